/*
 * Tests the wallpaper pager in PagerActivityData against the local ContentServer. The image list
 * is loaded into the adapter and cached under "json_array_image", and a page's image is downloaded
 * to .krishna_image/<id>.jpg with its path recorded in MessageDatabase. Several downloads, or a
 * failed one, must each keep their own file name. Offline with no cached list, the screen shows a
 * toast and sets no adapter.
 */
package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.data.db.MessageDatabase;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityDataTest {

    @Test
    public void aListedPageIsDownloadedAndRecordedWhenSwipedTo() {
        ContentServer.start();
        PagerActivityData data = Robolectric.buildActivity(PagerActivityData.class).setup().get();
        ViewPager pager = (ViewPager) data.findViewById(R.id.pager);
        // The adapter is set only after the list arrives in the background, so the test polls for
        // it.
        waitFor("the image list", () -> pager.getAdapter() != null);
        // The served list gives 24 pages.
        assertEquals(24, pager.getAdapter().getCount());
        assertNotNull(prefs().getString("json_array_image", null));

        // The pager moves to page 1, idles, and then jumps to page 19; the test then waits for
        // image id "1" to be recorded.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(19, false);
        MessageDatabase database = new MessageDatabase(app());
        waitFor("the recorded image", () -> database.getImage("1").getCount() == 1);
        File image = new File(Environment.getExternalStorageDirectory(), ".krishna_image/1.jpg");
        // The saved .jpg has the same byte length as the served .png, so the bytes are written
        // unchanged.
        assertEquals(new File("stubs/contentserver/data/images/1.png").length(), image.length());
        Cursor row = database.getImage("1");
        row.moveToFirst();
        // Column 1 of the image row holds the saved file path.
        assertEquals(image.getPath(), row.getString(1));
    }

    @Test
    public void openedAtAListedPageEachNearbyPageGetsItsOwnImageAndRow() {
        ContentServer.start();
        MessageDatabase database = new MessageDatabase(app());
        // Id "2" already has a row with a null path, so its download must fill in that existing
        // row while id "1" gets a new one.
        database.insertImage("2", null);
        // Opening at position 20 loads the nearby pages, whose images are ids "1" and "2".
        PagerActivityData data = open(20);
        waitFor("both recorded images", () -> path(database, "1") != null && path(database, "2") != null);
        File images = new File(Environment.getExternalStorageDirectory(), ".krishna_image");
        assertEquals(new File(images, "1.jpg").getPath(), path(database, "1"));
        assertEquals(new File(images, "2.jpg").getPath(), path(database, "2"));

        ViewPager pager = (ViewPager) data.findViewById(R.id.pager);
        int downloadedShown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable shown = ((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable();
            // A bitmap 64 pixels wide counts as a downloaded image; exactly two pager children
            // must show one.
            if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64) {
                downloadedShown++;
            }
        }
        assertEquals(2, downloadedShown);
    }

    @Test
    public void aDownloadThatCannotConnectLeavesTheNextPageItsOwnFileName() {
        ContentServer.start();
        // The cached list has two entries, the first on a host that cannot be reached, so its
        // download fails.
        prefs().edit().putString("json_array_image", "[{\"id\":\"5\",\"image_path\":\"http://unreachable.example/5.png\"},"
                + "{\"id\":\"1\",\"image_path\":\"http://www.imagestore.example/android/krishna/images/1.png\"}]").commit();
        // The network is switched off after the list is cached. The failed id "5" download must
        // not pass its file name on, so id "1" still ends up as 1.jpg.
        goOffline();
        open(20);
        MessageDatabase database = new MessageDatabase(app());
        waitFor("the recorded image", () -> path(database, "1") != null);
        File images = new File(Environment.getExternalStorageDirectory(), ".krishna_image");
        assertEquals(new File(images, "1.jpg").getPath(), path(database, "1"));
    }

    /**
     * Builds the activity with the "position" extra so that it opens at the given page.
     */
    private static PagerActivityData open(int position) {
        return Robolectric.buildActivity(PagerActivityData.class,
                new Intent(app(), PagerActivityData.class).putExtra("position", position)).setup().get();
    }

    /** The saved path recorded for an image id, or null. */
    private static String path(MessageDatabase database, String id) {
        // Reads the first row's column 1, or returns null when the id has no row.
        Cursor row = database.getImage(id);
        return row.moveToFirst() ? row.getString(1) : null;
    }

    @Test
    public void offlineWithNoCachedListTellsToConnect() {
        goOffline();
        PagerActivityData data = Robolectric.buildActivity(PagerActivityData.class).setup().get();
        assertEquals("please connect to internet for ringtones", ShadowToast.getTextOfLatestToast());
        // With no list there is nothing to page, so the adapter stays unset.
        assertNull(((ViewPager) data.findViewById(R.id.pager)).getAdapter());
    }
}
