/*
 * Tests the shloka list in NotificationActivity. The first launch shows two seeded Hindi entries,
 * and the change_list toggle switches to a one-entry English list whose tap opens ShlokaActivity
 * with the text, source and language. A new intent reads the message stored under "messagecoming"
 * and appends it to the list being shown. A later launch still shows two Hindi entries, so seeding
 * does not repeat.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void firstLaunchListsTheSeededHindiShlokasAndTheToggleShowsEnglish() {
        NotificationActivity shlokas = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = (ListView) shlokas.findViewById(R.id.notification);
        assertEquals(2, list.getAdapter().getCount());

        shlokas.findViewById(R.id.change_list).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Idling lets the ListView lay out the rows of the new adapter before getChildAt(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStartedActivity();
        assertEquals(ShlokaActivity.class.getName(), className(detail));
        // The expected shloka and source are matched exactly, with the shloka's trailing space and
        // the source's two leading spaces.
        assertEquals("It is better to live your own destiny imperfectly than to live an imitation of somebody else's life with perfection ",
                detail.getStringExtra("shloka"));
        assertEquals("  Anonymous, The Bhagavad Gita", detail.getStringExtra("bhav"));
        assertEquals("English", detail.getStringExtra("type"));

        // A second launch still counts two rows, so the seeded entries are not added again.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.notification)).getAdapter().getCount());
    }

    @Test
    public void aNewIntentAddsTheStoredMessageToTheList() {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.notification);
        // The message is stored before newIntent because the activity reads it from preferences
        // when the intent arrives.
        prefs().edit().putString("messagecoming", "Naya shloka appsbazaar naya bhav").commit();

        controller.newIntent(new Intent(app(), NotificationActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        // The child count also reaches three after idling, so the shown views were refreshed, not
        // only the adapter.
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aNewIntentAfterTheToggleShowsTheListOfTheMessagesLanguage() {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.notification);
        // The toggle runs before the new message arrives, so the message must land in the list
        // shown after the toggle.
        controller.get().findViewById(R.id.change_list).performClick();
        prefs().edit().putString("messagecoming", "Naya shloka appsbazaar naya bhav").commit();

        controller.newIntent(new Intent(app(), NotificationActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 0);
        // The text before the " appsbazaar " marker becomes the shloka, here "Naya shloka " with
        // its trailing space.
        assertEquals("Naya shloka ", nextStartedActivity().getStringExtra("shloka"));
    }
}
