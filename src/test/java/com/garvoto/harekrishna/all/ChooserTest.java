/*
 * Exercises the Chooser screen under Robolectric against a single fake content provider that
 * answers for both the media store and the contacts provider, so each test can read back what
 * Chooser inserted or updated. setUp registers that provider under both authorities, copies a
 * sample sound into the krishna_ring folder on external storage, and starts Chooser with that
 * file's path as the "uri" extra. The tests then click its toggles and check the default ringtone
 * settings, the stored "ring" name, toasts, the player field and contact updates. The provider
 * must be registered before the activity is built so that Chooser's resolver calls reach it.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /** The device's media store and contacts, as far as Chooser uses them. */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Every ContentValues passed to an accepted insert, in call order; tests read the media
         * store entry Chooser created from index 0.
         */
        final List<ContentValues> inserted = new ArrayList<>();
        /**
         * Every ContentValues passed to update, so a contact ringtone assignment shows up here as
         * one entry.
         */
        final List<ContentValues> updated = new ArrayList<>();
        /**
         * URI returned by the latest accepted insert, compared with the default ringtone settings
         * and the contact's custom ringtone.
         */
        Uri lastInserted;
        /**
         * When true, insert records nothing and returns null, as a media store that rejects the
         * new entry would.
         */
        boolean refuseInserts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has one row, whatever the URI or selection, laid out in the caller's
            // projection. The first column is the URI's last segment, the second "Radha" and the
            // third 1, so the projection must have exactly three columns or addRow throws. For a
            // picked contact URI ending in "42", the first column is "42" and the name "Radha" is
            // what the assignment toast reports.
            MatrixCursor contact = new MatrixCursor(projection);
            contact.addRow(new Object[] { uri.getLastPathSegment(), "Radha", 1 });
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same MIME type.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The refusal is checked before anything is recorded, so a refused insert leaves
            // inserted and lastInserted untouched.
            if (refuseInserts) {
                return null;
            }
            inserted.add(values);
            // The id is the list size after adding, so the first insert under URI U returns U/1,
            // the second U/2.
            lastInserted = ContentUris.withAppendedId(uri, inserted.size());
            return lastInserted;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // No rows are ever deleted; zero is reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the values and reports one changed row, whatever the selection.
            updated.add(values);
            return 1;
        }
    }

    /** Settings as on a device where the app may not write them. */
    @Implements(Settings.System.class)
    public static class RefusingSettings {
        @Implementation
        protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int user) {
            throw new SecurityException("android.permission.WRITE_SETTINGS not granted");
        }
    }

    /**
     * One instance serves both authorities, so inserted and updated collect calls made to either.
     */
    private final DeviceProvider device = new DeviceProvider();
    private Chooser chooser;
    private String sound;

    @Before
    public void setUp() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, device);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, device);
        // The copied content keeps the .mp3 name, and that file name is what the ringtone test
        // expects under the "ring" preference.
        File file = new File(Environment.getExternalStorageDirectory(), "krishna_ring/om.mp3");
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/contentserver/data/ringtones/om.wav"), file.toPath());
        sound = file.getPath();
        // setup() runs create, start and resume, so the toggle views exist when the tests look
        // them up.
        chooser = Robolectric.buildActivity(Chooser.class, new Intent(app(), Chooser.class).putExtra("uri", sound)).setup().get();
    }

    @Test
    public void checkingRingtoneMakesTheSoundTheRingtoneAndUncheckingRestoresTheDefault() {
        // Checking the toggle inserts the sound into the media store once, records its file path
        // in the DATA column and points the default ringtone at the returned URI.
        chooser.findViewById(R.id.phn_btn).performClick();
        assertEquals("om.mp3", chooser.getSharedPreferences("data", 0).getString("ring", null));
        assertEquals(1, device.inserted.size());
        assertEquals(sound, device.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(device.lastInserted,
                RingtoneManager.getActualDefaultRingtoneUri(chooser, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone assigned", ShadowToast.getTextOfLatestToast());

        // Unchecking resets the setting to the system default URI instead of leaving the inserted
        // sound assigned.
        chooser.findViewById(R.id.phn_btn).performClick();
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI,
                RingtoneManager.getActualDefaultRingtoneUri(chooser, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void uncheckingNotificationRestoresTheDefaultNotificationSound() {
        chooser.findViewById(R.id.not_btn).performClick();
        assertEquals(device.lastInserted,
                RingtoneManager.getActualDefaultRingtoneUri(chooser, RingtoneManager.TYPE_NOTIFICATION));
        chooser.findViewById(R.id.not_btn).performClick();
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI,
                RingtoneManager.getActualDefaultRingtoneUri(chooser, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    @Config(shadows = RefusingSettings.class)
    public void aRefusedSettingsWriteSetsTheToggleBackAndStoresNoName() {
        ToggleButton ringtone = (ToggleButton) chooser.findViewById(R.id.phn_btn);
        ringtone.performClick();
        assertFalse(ringtone.isChecked());
        assertNull(chooser.getSharedPreferences("data", 0).getString("ring", null));
        assertEquals("Ringtone not assigned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedMediaStoreInsertAssignsNothing() {
        // With inserts refused there is no media URI to assign, so the alarm default stays unset
        // and the toggle unchecks.
        device.refuseInserts = true;
        ToggleButton alarm = (ToggleButton) chooser.findViewById(R.id.alarm_btn);
        alarm.performClick();
        assertFalse(alarm.isChecked());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(chooser, RingtoneManager.TYPE_ALARM));

        chooser.findViewById(R.id.contact_btn).performClick();
        // getNextStartedActivityForResult returns the pick request, and receiveResult delivers a
        // contact URI ending in "42" as if the user had picked it.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        // The contact is not updated either, since the sound could not first be inserted.
        assertTrue(device.updated.isEmpty());
        assertEquals("Ringtone not assigned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSoundThatCannotBeOpenedDoesNotClaimToPlay() {
        // addException makes the shadow player throw when given this file as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound), new IOException("no such file"));
        ToggleButton play = (ToggleButton) chooser.findViewById(R.id.play_btn);
        play.performClick();
        assertFalse(play.isChecked());
        // The player field is read directly and must be cleared after the failed open.
        assertNull(chooser.player);
        assertNotEquals("Playing", ((TextView) chooser.findViewById(R.id.play)).getText().toString());
        assertEquals("Unable to play this sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStartsTheSoundAndPauseStopsIt() {
        // MediaInfo(300, 0) gives the sound a 300 ms duration and no preparation delay, so
        // playback can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        chooser.findViewById(R.id.play_btn).performClick();
        assertTrue(chooser.player.isPlaying());
        assertEquals("Playing", ((TextView) chooser.findViewById(R.id.play)).getText().toString());

        // The second click stops playback, clears the player field and sets the label to "Pause".
        chooser.findViewById(R.id.play_btn).performClick();
        assertNull(chooser.player);
        assertEquals("Pause", ((TextView) chooser.findViewById(R.id.play)).getText().toString());
    }

    @Test
    public void aPickedContactGetsTheSoundAsItsRingtone() {
        chooser.findViewById(R.id.contact_btn).performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        assertEquals(1, device.updated.size());
        // The contact's custom ringtone holds the inserted media URI as a string, so the sound is
        // inserted into the media store before the contact is updated.
        assertEquals(device.lastInserted.toString(),
                device.updated.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE));
        assertEquals("Ringtone assigned to: Radha", ShadowToast.getTextOfLatestToast());
    }
}
