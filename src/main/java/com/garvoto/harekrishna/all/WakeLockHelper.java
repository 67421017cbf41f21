/*
 * Keeps at most one screen-on wake lock in a static field: acquire releases any held lock before
 * taking a new one, and release drops it and clears the field so repeated calls do nothing.
 */
package com.garvoto.harekrishna.all;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockHelper{

	private static PowerManager.WakeLock wakeLock = null;

    public static void acquire(Context context) {
            if (wakeLock != null) wakeLock.release();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
                                      PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                      PowerManager.ON_AFTER_RELEASE, "WakeLock");

            wakeLock.acquire();
    }

    public static void release() {
            if (wakeLock != null) wakeLock.release(); 
            wakeLock = null;
    }


}
