/*
 * Drives the grid screen in two states: with a stored JSON list of two entries, and offline with
 * nothing stored. Each launch polls the main looper until the grid has an adapter and child views,
 * because its content comes from work off the main thread.
 */
package com.example.krishanupdate;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.garvoto.harekrishna.all.MoreFuntion;
import com.garvoto.harekrishna.all.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LIST = "[{\"id\":\"1\",\"thumb_path\":\"http://www.wallpaper-host.example/android/krishna/thumbs/1.png\"},"
            + "{\"id\":\"2\",\"thumb_path\":\"http://www.wallpaper-host.example/android/krishna/thumbs/2.png\"}]";

    @Before
    public void setUp() {
        ContentServer.start();
        // Set before any launch, because the grid animates its window's decor view.
        useRealViewAnimations();
    }

    @After
    public void tearDown() {
        // The loader is a process-wide singleton; destroying it lets the next test's launch
        // configure it again.
        ImageLoader.getInstance().destroy();
    }

    private static GridView launchGrid(MainActivity grid) {
        GridView view = (GridView) grid.findViewById(R.id.grid);
        waitFor("the grid", () -> view.getAdapter() != null && view.getChildCount() > 0);
        return view;
    }

    @Test
    public void bundledThumbsAndListedOnesFillTheGridAndATapOpensThePager() {
        // commit writes synchronously, so the list is stored before the screen is built.
        prefs().edit().putString("json_array", LIST).commit();
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView view = launchGrid(grid);
        // 22 cells: the 20 bundled thumbnails plus the 2 listed entries.
        assertEquals(22, view.getAdapter().getCount());
        ImageView first = (ImageView) view.getChildAt(0).findViewById(R.id.image);
        // The drawable becomes a BitmapDrawable only once the loader has decoded the thumbnail.
        waitFor("the first thumb", () -> first.getDrawable() instanceof BitmapDrawable);

        view.getChildAt(1).findViewById(R.id.image).performClick();
        Intent pager = nextStartedActivity();
        assertEquals(PagerActivity.class.getName(), className(pager));
        // The tapped index travels as the position extra; the default of -1 makes a missing extra
        // fail the check.
        assertEquals(1, pager.getIntExtra("position", -1));

        grid.findViewById(R.id.more_opt).performClick();
        assertEquals(MoreFuntion.class.getName(), className(nextStartedActivity()));
    }

    @Test
    public void offlineWithNoStoredListAListedCellTellsThereIsNoNetwork() {
        goOffline();
        GridView view = launchGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(20, view.getAdapter().getCount());
        // performItemClick calls the listener directly, so position 20, one past the last bundled
        // cell, reaches the listed-entry handling even though no view exists for it.
        view.performItemClick(null, 20, 20);
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        // After the toast, no screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
