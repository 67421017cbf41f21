/*
 * Draws a two-state switch bound to one boolean in a shared preferences file, under the key given
 * by the preferenceKey attribute. The constructor inflates the layout, applies the styled
 * attributes, and calls refreshState to place the thumb and background from the stored value with
 * a 1 ms fade. Each click on the container flips the stored value, slides the thumb between 0 and
 * half of settings_toggle_width, and cross-fades the on and off backgrounds. Clicks are ignored
 * while a slide or a fade is running.
 */
package com.garvoto.harekrishna.all;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingsToggle extends RelativeLayout implements View.OnClickListener {

    private String prefKey;
    View offBackground, onBackground, thumb;
    TextView label;
    FrameLayout container;
    int thumbTravel;
    private ObjectAnimator offAnimator, onAnimator;
    private SharedPreferences prefs;
    /**
     * Set true when a cross-fade starts and false when the hidden view's fade ends. Together with
     * the two animators, it gates onClick.
     */
    private Boolean animating = false;

    public SettingsToggle(Context context) {
        this(context, null);
    }

    public SettingsToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_toggle, this, true);

        // The background attributes are drawable names given as strings and resolved by
        // getIdentifier. An unknown name gives id 0, and getDrawable then throws
        // Resources.NotFoundException.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsToggle);
        String offBg = attributes.getString(R.styleable.SettingsToggle_offBackground);
        String onBg = attributes.getString(R.styleable.SettingsToggle_onBackground);
        prefKey = attributes.getString(R.styleable.SettingsToggle_preferenceKey);
        String labelText = attributes.getString(R.styleable.SettingsToggle_labelText);
        String labelColor = attributes.getString(R.styleable.SettingsToggle_labelColor);
        attributes.recycle();
        offBackground = findViewById(R.id.background_oval_off);
        onBackground = findViewById(R.id.background_oval_on);
        thumb = findViewById(R.id.toggleCircle);
        label = (TextView) findViewById(R.id.text);
        container = (FrameLayout) findViewById(R.id.layout);

        if (offBg != null) {
            int resourceId = getResources().getIdentifier(offBg, "drawable", context.getPackageName());
            offBackground.setBackground(getResources().getDrawable(resourceId));
        }
        if (onBg != null) {
            int resourceId = getResources().getIdentifier(onBg, "drawable", context.getPackageName());
            onBackground.setBackground(getResources().getDrawable(resourceId));
        }
        label.setText(labelText);
        // labelColor must be a string Color.parseColor accepts, such as "#RRGGBB", otherwise it
        // throws IllegalArgumentException.
        if (labelColor != null) label.setTextColor(Color.parseColor(labelColor));

        container.setOnClickListener(this);
        thumbTravel = getResources().getDimensionPixelSize(R.dimen.settings_toggle_width);

        // Both animators move the thumb's x between 0 and half the width over 250 ms. For example,
        // a 100 px width gives a 50 px slide.
        offAnimator = ObjectAnimator.ofFloat(thumb, "x", thumbTravel/2, 0).setDuration(250);
        onAnimator = ObjectAnimator.ofFloat(thumb, "x", 0, thumbTravel/2).setDuration(250);

        // The file name comes from a string resource, so every toggle uses the same preference
        // file.
        prefs = context.getSharedPreferences(context.getString(R.string.preferences_key), Context.MODE_PRIVATE);
        refreshState();
    }

    public void refreshState() {
        // Skipped in the layout editor, where no preferences are read.
        if (isInEditMode()) return;
        if (prefs.getBoolean(prefKey, false)) {
            thumb.setX(thumbTravel/2);
            crossFade(offBackground, onBackground, 1);
        } else {
            thumb.setX(0);
            crossFade(onBackground, offBackground, 1);
        }
    }

    private void crossFade(final View hide, final View show, int duration) {
        animating = true;
        // The shown view starts fully transparent and fades to opaque. The hidden one fades out
        // and is set GONE when its fade ends.
        show.setAlpha(0f);
        show.setVisibility(VISIBLE);
        show.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null);
        hide.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hide.setVisibility(GONE);
                        animating = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (offAnimator.isRunning() || onAnimator.isRunning() || animating) return;
        SharedPreferences.Editor editor = prefs.edit();

        boolean prefBool = prefs.getBoolean(prefKey, false);
        if (prefBool) {
            offAnimator.start();
            crossFade(onBackground, offBackground, 110);
            thumb.setBackgroundResource(R.drawable.notification_on1);
        } else {
            onAnimator.start();
            crossFade(offBackground, onBackground, 400);
            thumb.setBackgroundResource(R.drawable.notification_off1);
        }
        // Stores the inverse of the value read before the animation started. apply updates the
        // in-memory copy at once, so a later refreshState already sees the new value.
        editor.putBoolean(prefKey, !prefBool);
        editor.apply();
    }

}
