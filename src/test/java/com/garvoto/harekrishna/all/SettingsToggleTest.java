package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsToggleTest {

    @Test
    public void aTapFlipsThePreferenceAndTapsDuringTheAnimationAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsToggle toggle = new SettingsToggle(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.preferenceKey, "notify")
                .addAttribute(R.attr.labelText, "Notifications")
                .addAttribute(R.attr.labelColor, "#FFFFFF").build());
        activity.setContentView(toggle);
        assertEquals("Notifications", ((TextView) toggle.findViewById(R.id.text)).getText().toString());
        SharedPreferences settings = app().getSharedPreferences(app().getString(R.string.preferences_key), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        toggle.findViewById(R.id.layout).performClick();
        assertTrue(settings.getBoolean("notify", false));
        toggle.findViewById(R.id.layout).performClick();
        assertTrue(settings.getBoolean("notify", false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toggle.findViewById(R.id.layout).performClick();
        assertFalse(settings.getBoolean("notify", false));
    }
}
