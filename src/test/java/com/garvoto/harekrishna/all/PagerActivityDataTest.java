package com.garvoto.harekrishna.all;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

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
        waitFor("the image list", () -> pager.getAdapter() != null);
        assertEquals(24, pager.getAdapter().getCount());
        assertNotNull(prefs().getString("json_array_image", null));

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(19, false);
        MessageDatabase database = new MessageDatabase(app());
        waitFor("the recorded image", () -> database.getImage("1").getCount() == 1);
        File image = new File(Environment.getExternalStorageDirectory(), ".krishna_image/1.jpg");
        assertEquals(new File("stubs/contentserver/data/images/1.png").length(), image.length());
        Cursor row = database.getImage("1");
        row.moveToFirst();
        assertEquals(image.getPath(), row.getString(1));
    }

    @Test
    public void offlineWithNoCachedListTellsToConnect() {
        goOffline();
        PagerActivityData data = Robolectric.buildActivity(PagerActivityData.class).setup().get();
        assertEquals("please connect to internet for ringtones", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) data.findViewById(R.id.pager)).getAdapter());
    }
}
