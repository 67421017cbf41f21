/*
 * Creating NotifyService with a stored message posts one notification built from that message and
 * stops the service within create. The notification's tap intent targets NotificationActivity.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    @Test
    public void postsTheStoredMessageAndItsTapOpensTheShlokas() {
        // Both preferences are set before create(), the only lifecycle call made here.
        prefs().edit().putString("type", "english").putString("messagecoming", "Act appsbazaar without attachment").commit();
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        // The service stops itself during create, with no start command delivered.
        assertTrue(shadowOf(service).isStoppedBySelf());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        // The ticker is the whole stored message, marker included, while the title is the app
        // name.
        assertEquals("Act appsbazaar without attachment", notification.tickerText.toString());
        assertEquals(app().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent exposes the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), className(tap));
    }
}
