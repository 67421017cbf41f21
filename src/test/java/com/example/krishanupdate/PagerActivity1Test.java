/*
 * Checks the auto-hiding bars of the second viewer on the paused main looper's clock. The bars are
 * hidden within 100 ms of launch, a tap shows them, and they hide again 3000 ms after the tap.
 */
package com.example.krishanupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garvoto.harekrishna.all.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerActivity1Test {

    /**
     * Whole flag values are compared, so any extra flag the viewer set would fail the check.
     */
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void controlsHideSoonAfterLaunchAndATapShowsThemForThreeSeconds() {
        PagerActivity1 viewer = Robolectric.buildActivity(PagerActivity1.class).setup().get();
        View content = viewer.findViewById(R.id.fullscreen_content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HIDDEN, content.getSystemUiVisibility());

        content.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, content.getSystemUiVisibility());
        // The bars are still shown 2900 ms after the tap, and 100 ms more hides them, so the delay
        // falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, content.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HIDDEN, content.getSystemUiVisibility());
    }
}
