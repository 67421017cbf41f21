/*
 * Drives the home MainActivity with the network switched off and real view animations. The tests
 * check that the device's ANDROID_ID is stored under "passreg" and that each button starts its
 * screen. They also check that back finishes home and opens the more-apps list, and that a
 * DISPLAY_MESSAGE_ACTION broadcast is logged under a wake lock only while home is alive.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Applied in setUp so every home activity built in these tests runs with it.
        useRealViewAnimations();
    }

    @Test
    public void buttonsOpenTheirScreensAndTheDeviceIdIsStored() {
        // The secure ANDROID_ID is seeded before the activity is built so that onCreate can read
        // and store it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("device-42", prefs().getString("passreg", null));

        home.findViewById(R.id.btnwall).performClick();
        // Two classes named MainActivity exist in different packages, so the expected one is
        // written with its full package.
        assertEquals(com.example.krishanupdate.MainActivity.class.getName(), className(nextStartedActivity()));
        home.findViewById(R.id.btnring).performClick();
        assertEquals(Ringtone.class.getName(), className(nextStartedActivity()));
        home.findViewById(R.id.btn_geeta).performClick();
        assertEquals(NotificationActivity.class.getName(), className(nextStartedActivity()));
    }

    @Test
    public void backOpensTheMoreAppsScreen() {
        goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(apps.list.MainActivity.class.getName(), className(nextStartedActivity()));
    }

    @Test
    public void aPushedMessageIsLoggedUnderAWakeLockUntilHomeCloses() {
        goOffline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        app().sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).putExtra("message", "Hare Krishna"));
        // The broadcast is handled apart from the test thread, so waitFor polls until exactly one
        // entry is logged; the logged text gains a trailing newline.
        waitFor("the logged message", () -> ShadowLog.getLogsForTag("new message").size() == 1);
        assertEquals("Hare Krishna\n", ShadowLog.getLogsForTag("new message").get(0).msg);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        // A lock was created but is no longer held, so it was acquired and released around the
        // handling of the message.
        assertFalse(lock.isHeld());

        // After destroy the receiver must no longer react. Idling the main looper delivers any
        // pending broadcast before the log is counted, so a count still at one shows the second
        // message was ignored.
        controller.destroy();
        app().sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).putExtra("message", "again"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("new message").size());
    }
}
