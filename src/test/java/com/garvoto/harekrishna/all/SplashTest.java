package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.constant.ImageConstants;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @Test
    public void firstLaunchAsksTheLanguageFetchesTheListAndOpensHome() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((RadioButton) dialog.findViewById(R.id.hindi)).performClick();
        assertEquals("hindi", prefs().getString("type", null));
        assertTrue(prefs().getBoolean("isdone", false));
        assertFalse(dialog.isShowing());

        waitFor("the wallpaper list", () -> prefs().getString("json_array", null) != null);
        JSONArray list = new JSONArray(prefs().getString("json_array", null));
        assertEquals(4, list.length());
        assertTrue(ImageConstants.imageUrls.contains(list.getJSONObject(0).getString("image_path")));
        long stored = System.currentTimeMillis();

        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), className(home));
        assertTrue(System.currentTimeMillis() - stored > 2500);
    }

    @Test
    public void offlineWithALanguageChosenOpensHomeWithoutAFetch() {
        prefs().edit().putBoolean("isdone", true).commit();
        goOffline();
        long launched = System.currentTimeMillis();
        Robolectric.buildActivity(Splash.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), className(nextStartedActivity()));
        assertTrue(System.currentTimeMillis() - launched >= 3000);
        assertNull(prefs().getString("json_array", null));
    }
}
