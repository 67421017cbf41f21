package com.example.krishanupdate.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars through the anchor view's system UI visibility flags, and tells
 * a listener when they change.
 */
public class FullscreenHelper {

    public interface FullscreenListener {
        void onVisibilityChange(boolean visible);
    }

    private final View anchor;
    private final int flags;
    private boolean visible = true;
    private FullscreenListener listener;

    private FullscreenHelper(View anchor, int flags) {
        this.anchor = anchor;
        this.flags = flags;
    }

    /**
     * flags are the View.SYSTEM_UI_FLAG_* values that hide() sets.
     */
    public static FullscreenHelper getInstance(Activity activity, View anchor, int flags) {
        return new FullscreenHelper(anchor, flags);
    }

    /**
     * Follows the bars when the system brings them back by itself, such as after an edge swipe.
     */
    public void setup() {
        anchor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & flags) == 0 && !visible) {
                    setVisible(true);
                }
            }
        });
    }

    public void hide() {
        anchor.setSystemUiVisibility(flags);
        setVisible(false);
    }

    public void show() {
        anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setVisible(true);
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(FullscreenListener listener) {
        this.listener = listener;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        if (listener != null) {
            listener.onVisibilityChange(visible);
        }
    }
}
