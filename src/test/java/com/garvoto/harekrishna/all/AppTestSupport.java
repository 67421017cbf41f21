package com.garvoto.harekrishna.all;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/**
 * What the tests share: the app's preferences, the network switch, started screens, and waiting
 * for work that the app hands to other threads (AsyncTask, Volley, the image loader, timers).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The "krishna" preferences that the app's screens share. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("krishna", Context.MODE_PRIVATE);
    }

    /**
     * Home and the grid animate their window's decor view; Robolectric's own view animations cast
     * its parent (ViewRootImpl) to View and fail, so screens that do run real view animations.
     */
    public static void useRealViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, moving its clock on, until done holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
