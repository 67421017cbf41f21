/*
 * Tests the MoreFuntion screen with the local ContentServer running and the registration id
 * "reg-7" stored under "passreg". The language toggle must tell the server before it stores the
 * language. Offline, the toggle must show one network error and store nothing. The other buttons
 * open their screens, share the app's store link and show a rating dialog.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.example.krishanupdate.About;
import com.feedback.FeedBack;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFuntionTest {

    @Before
    public void setUp() {
        // The server starts and the id is stored before any activity is built, so the language
        // request carries "reg-7" and languageOf can look it up.
        ContentServer.start();
        prefs().edit().putString("passreg", "reg-7").commit();
    }

    @Test
    public void theLanguageToggleTellsTheServerThenStoresTheLanguage() {
        MoreFuntion more = Robolectric.buildActivity(MoreFuntion.class).setup().get();
        ToggleButton language = (ToggleButton) more.findViewById(R.id.type_btn);
        // With no "type" stored yet, the toggle starts checked.
        assertTrue(language.isChecked());

        language.performClick();
        // The request runs off the main thread, so the test polls the preference; the server then
        // reporting "english" for reg-7 shows it was told first. The toast text is matched
        // exactly, including its spelling and trailing space.
        waitFor("the stored language", () -> "english".equals(prefs().getString("type", null)));
        assertEquals("english", ContentServer.languageOf("reg-7"));
        assertEquals("notification langauge successfully changed ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheLanguageToggleTellsOfTheNetworkErrorAndStoresNothing() throws Exception {
        goOffline();
        MoreFuntion more = Robolectric.buildActivity(MoreFuntion.class).setup().get();
        more.findViewById(R.id.type_btn).performClick();
        // After the first toast, the sleep and idle give a possible second toast time to appear,
        // so a count of exactly one shows the error is reported once.
        waitFor("the error toast", () -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network error! Please check connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(prefs().getString("type", null));
    }

    @Test
    public void itsButtonsOpenTheirScreensAndShareTheApp() {
        MoreFuntion more = Robolectric.buildActivity(MoreFuntion.class).setup().get();
        int[] buttons = { R.id.about, R.id.feed, R.id.ring, R.id.shloka };
        Class<?>[] screens = { About.class, FeedBack.class, Ringtone.class, NotificationActivity.class };
        // buttons and screens are parallel arrays; each click must start exactly the matching
        // activity, and nextStartedActivity takes them in order.
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), className(nextStartedActivity()));
        }

        more.findViewById(R.id.tell).performClick();
        // The tell button starts a chooser whose EXTRA_INTENT carries the plain text share intent.
        Intent share = ((Intent) nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.garvoto.harekrishna.all"));

        more.findViewById(R.id.rate).performClick();
        // The dialog fragment is added through a fragment transaction, so the main looper is idled
        // before findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) more.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(picker.getDialog().isShowing());
    }
}
