/*
 * Checks that DialogHelper.showAlert shows a dialog with the given title and message and sets an
 * icon depending on its last argument, and that WakeLockHelper holds one wake lock across repeated
 * acquire calls until release.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void showAlertShowsItsTitleAndMessageWithTheIconOnlyWhenAsked() {
        new DialogHelper().showAlert(app(), "Wallpaper", "Set as wallpaper", null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Wallpaper", shadowOf(alert).getTitle().toString());
        assertEquals("Set as wallpaper", shadowOf(alert).getMessage().toString());
        // A null last argument leaves the icon unset (id 0), while a non-null one, even
        // Boolean.FALSE, gives the launcher icon.
        assertEquals(0, shadowOf(alert).getIconId());

        new DialogHelper().showAlert(app(), "Wallpaper", "Set", Boolean.FALSE);
        assertEquals(R.drawable.ic_launcher, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());
    }

    @Test
    public void wakeLockHelperHoldsOneLockUntilReleased() {
        WakeLockHelper.acquire(app());
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        WakeLockHelper.acquire(app());
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        // The second acquire releases the first lock, so only the newest lock is held.
        assertFalse(first.isHeld());
        assertTrue(second.isHeld());

        WakeLockHelper.release();
        assertFalse(second.isHeld());
        // A second release after the lock is already released is expected to pass without
        // throwing.
        WakeLockHelper.release();
    }
}
