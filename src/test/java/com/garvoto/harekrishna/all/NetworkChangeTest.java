/*
 * Checks both branches of that handoff. With nothing stored, the list served by the local
 * ContentServer is saved under both "json_array" and "json_array_image". With a list already
 * stored, a broadcast sent straight to NetworkChange is logged and leaves both keys as they were.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Home hands the connection to NetworkChange (AppInitializer.initialize), which stores the
 * wallpaper list when none is stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Before
    public void startServer() {
        ContentServer.start();
        useRealViewAnimations();
    }

    @Test
    public void withNoStoredListHomeHasTheListFetched() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The list is fetched in the background, so the test polls until "json_array" is written.
        waitFor("the wallpaper list", () -> prefs().getString("json_array", null) != null);
        JSONArray list = new JSONArray(prefs().getString("json_array", null));
        // The server lists four wallpapers, and the first entry's image_path is kept as served.
        assertEquals(4, list.length());
        assertEquals("http://www.backend.example/android/krishna/images/1.png",
                list.getJSONObject(0).getString("image_path"));
        // The same JSON string is stored under both keys.
        assertEquals(prefs().getString("json_array", null), prefs().getString("json_array_image", null));
    }

    @Test
    public void withAStoredListNothingIsFetched() throws Exception {
        prefs().edit().putString("json_array", "[]").commit();
        // An explicit intent reaches the receiver directly, with no connectivity change needed.
        app().sendBroadcast(new Intent(app(), NetworkChange.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("i am in reciver").size());
        // The sleep and second idle give any background fetch time to finish, so the unchanged
        // values show that nothing was fetched.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", prefs().getString("json_array", null));
        assertNull(prefs().getString("json_array_image", null));
    }
}
