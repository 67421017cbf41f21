/*
 * Tests the Ringtone list against the local ContentServer. Tapping a row that is not downloaded
 * saves the sound to krishna_ring/<name>.mp3, records the path under the row's id, shows the size
 * and stores all row sizes in "size_array_list". Tapping the row again opens Chooser with that
 * path, and offline the cached list and sizes are shown again. Further tests cover a stored size
 * list shorter than the list, two downloads at once, a cached list of 45 entries and an offline
 * launch with nothing cached.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.data.db.MessageDatabase;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    /**
     * The list loads in the background, so the helper waits until the adapter is set and three
     * rows are laid out before returning.
     */
    private static ListView launchList() {
        Ringtone ringtone = Robolectric.buildActivity(Ringtone.class).setup().get();
        ListView list = (ListView) ringtone.findViewById(R.id.list);
        waitFor("the ringtone list", () -> list.getAdapter() != null && list.getChildCount() == 3);
        return list;
    }

    /**
     * Reads a row through getChildAt, so it only works for rows currently laid out on screen.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedRingtoneIsDownloadedRecordedSizedAndThenOpenedAlsoOffline() throws Exception {
        ContentServer.start();
        ListView list = launchList();
        assertEquals("bell", text(list, 0, R.id.image_path));
        // "0kb" marks a row whose sound has not been downloaded.
        assertEquals("0kb", text(list, 2, R.id.image_size));

        list.performItemClick(list.getChildAt(2), 2, 0);
        MessageDatabase database = new MessageDatabase(app());
        // findById returns the download row for the ringtone id, and column 1 holds the saved
        // path.
        waitFor("the recorded download", () -> database.findById("3").getCount() == 1);
        File sound = new File(Environment.getExternalStorageDirectory(), "krishna_ring/om.mp3");
        // The saved file is 2444 bytes, which the row shows as "[2.4 KB]".
        assertEquals(2444, sound.length());
        Cursor row = database.findById("3");
        row.moveToFirst();
        assertEquals(sound.getPath(), row.getString(1));
        assertEquals("[2.4 KB]", text(list, 2, R.id.image_size));
        // The stored sizes keep one entry per row in list order, and only row 2 has changed.
        assertEquals("[\"0kb\",\"0kb\",\"[2.4 KB]\"]", prefs().getString("size_array_list", null));

        // A tap on a row that is already downloaded opens Chooser with the saved path instead of
        // downloading again.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent chooser = nextStartedActivity();
        assertEquals(Chooser.class.getName(), className(chooser));
        assertEquals(sound.getPath(), chooser.getStringExtra("uri"));

        // Offline, the list is rebuilt from the cache with row 2's name and stored size.
        goOffline();
        ListView cached = launchList();
        assertEquals("om", text(cached, 2, R.id.image_path));
        assertEquals("[2.4 KB]", text(cached, 2, R.id.image_size));
    }

    @Test
    public void aRingtoneListedAfterTheSizesWereSavedShowsAsNotDownloadedAndDownloads() {
        ContentServer.start();
        // The stored lists have two entries while the server lists three, so the third row must
        // show as not downloaded. Downloading it extends the size list to three entries.
        prefs().edit().putString("size_array_list", "[\"0kb\",\"0kb\"]").putString("main_array", "[\"0kb\",\"0kb\"]").commit();
        ListView list = launchList();
        assertEquals("0kb", text(list, 2, R.id.image_size));

        list.performItemClick(list.getChildAt(2), 2, 0);
        waitFor("the recorded download", () -> new MessageDatabase(app()).findById("3").getCount() == 1);
        assertEquals("[\"0kb\",\"0kb\",\"[2.4 KB]\"]", prefs().getString("size_array_list", null));
    }

    @Test
    public void twoRowsTappedBeforeTheFirstDownloadEndsEachGetTheirOwnFileAndRow() {
        ContentServer.start();
        ListView list = launchList();
        // Both rows are tapped before either download ends, and each must still get its own file
        // and database row: row 0 becomes bell.mp3 under id "1", and row 1 stays untouched.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 0);
        MessageDatabase database = new MessageDatabase(app());
        waitFor("both recorded downloads",
                () -> database.findById("1").getCount() == 1 && database.findById("3").getCount() == 1);
        Cursor first = database.findById("1");
        first.moveToFirst();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "krishna_ring/bell.mp3").getPath(), first.getString(1));
        assertEquals("[2.4 KB]", text(list, 0, R.id.image_size));
        assertEquals("0kb", text(list, 1, R.id.image_size));
        assertEquals("[2.4 KB]", text(list, 2, R.id.image_size));
    }

    @Test
    public void offlineACachedListOfMoreThanFortyShowsEveryRowAsNotDownloaded() {
        // Builds a cached feed of 45 entries, r1 to r45, all with the same ringtone path.
        StringBuilder feed = new StringBuilder("[");
        for (int i = 1; i <= 45; i++) {
            feed.append(i > 1 ? "," : "").append("{\"id\":\"" + i + "\",\"ringtone_name\":\"r" + i
                    + "\",\"ringtone_path\":\"http://apps.example/android/krishna/ringtones/om.wav\"}");
        }
        prefs().edit().putString("json_array_ring", feed.append("]").toString()).commit();
        goOffline();
        Ringtone ringtone = Robolectric.buildActivity(Ringtone.class).setup().get();
        ListView list = (ListView) ringtone.findViewById(R.id.list);
        // getView is called directly for position 44 because that row need not be laid out on
        // screen; with no sizes stored, it must show "0kb".
        View last = list.getAdapter().getView(44, null, list);
        assertEquals("0kb", ((TextView) last.findViewById(R.id.image_size)).getText().toString());
    }

    @Test
    public void offlineWithNoCachedListTellsToConnect() {
        goOffline();
        Robolectric.buildActivity(Ringtone.class).setup();
        // With no network and no cached list, only the connect toast is expected.
        assertEquals("please connect to internet for ringtones", ShadowToast.getTextOfLatestToast());
    }
}
