/*
 * Runs a bare full-screen screen in which tapping the content toggles the system UI through
 * FullscreenHelper, and hidden controls slide down by their own height. Each appearance, and each
 * touch on the dummy button, pushes the automatic hide 3 s later. onPostCreate queues the first
 * hide 100 ms after start-up, and scheduleHide keeps at most one pending hideRunnable on a
 * main-thread Handler.
 */
package com.example.krishanupdate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.example.krishanupdate.util.FullscreenHelper;
import com.garvoto.harekrishna.all.R;

/**
 * Full-screen activity that shows and hides its controls with user interaction.
 */
public class PagerActivity1 extends Activity{
    private FullscreenHelper fullscreenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pager_activity1);

        final View controlsView = findViewById(R.id.fullscreen_content_controls);
        final View contentView = findViewById(R.id.fullscreen_content);
        fullscreenHelper = FullscreenHelper.getInstance(this, contentView,
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        fullscreenHelper.setup();
        fullscreenHelper.setOnVisibilityChangeListener(new FullscreenHelper.FullscreenListener() {
            int controlsHeight;
            int animTime;

            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
            @Override
            public void onVisibilityChange(boolean isVisible) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    // Measured lazily because a view has no height before layout; the value is
                    // then kept, so hiding slides the controls down by exactly that amount, e.g.
                    // 120 px.
                    if (controlsHeight == 0) {
                        controlsHeight = controlsView.getHeight();
                    }
                    if (animTime == 0) {
                        animTime = getResources().getInteger(
                                android.R.integer.config_shortAnimTime);
                    }
                    controlsView.animate()
                            .translationY(isVisible ? 0 : controlsHeight)
                            .setDuration(animTime);
                } else {
                    // Below API 18 the controls switch visibility at once, with no animation.
                    controlsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }

                if (isVisible) {
                    scheduleHide(3000);
                }
            }
        });

        // Set up the user interaction to manually show or hide the UI.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               fullscreenHelper.toggle();
            }
        });

        // Upon interacting with UI controls, delay any scheduled hide()
        // operations to prevent the jarring behavior of controls going away
        // while interacting with the UI.
        findViewById(R.id.dummy_button).setOnTouchListener(touchListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        scheduleHide(100);
    }


    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            scheduleHide(3000);
            // Returns false so the dummy button still receives its own click.
            return false;
        }
    };
    Handler handler = new Handler();

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
           fullscreenHelper.hide();
        }
    };

    /**
     * Cancelling before posting means a later call replaces any earlier delay instead of adding a
     * second hide.
     */
    private void scheduleHide(int delay) {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delay);
    }
}
