/*
 * Launches the image pager at position 3 with the wallpaper and storage permissions granted, and
 * waits for its pages. It then checks each action: setting the wallpaper, sharing the image, the
 * four popup entries and the page transformer during a drag. After each test the shared image
 * loader is destroyed, so the next launch can configure it again.
 */
package com.example.krishanupdate;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feedback.FeedBack;
import com.garvoto.harekrishna.all.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    private PagerActivity pager;
    private ViewPager viewPager;

    @Before
    public void launch() {
        // Granted before the launch, so no action is refused for lack of permission.
        shadowOf(app()).grantPermissions(Manifest.permission.SET_WALLPAPER, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager = Robolectric.buildActivity(PagerActivity.class,
                new Intent(app(), PagerActivity.class).putExtra("position", 3)).setup().get();
        viewPager = (ViewPager) pager.findViewById(R.id.pager);
        waitFor("the pages", () -> viewPager.getAdapter() != null && viewPager.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void setWallpaperPutsThePageOnTheWallpaper() {
        // The pager has 20 pages here, one for each bundled image.
        assertEquals(20, viewPager.getAdapter().getCount());
        pager.findViewById(R.id.button1).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(app());
        // Setting the wallpaper runs off the main thread, so the test polls the shadow manager
        // until a system bitmap appears.
        waitFor("the wallpaper", () -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap page = BitmapFactory.decodeResource(pager.getResources(), R.drawable.krishna_4);
        // Only one pixel is compared, the source's top-left against the wallpaper's centre, as a
        // cheap sign that the fourth image was the one used.
        assertEquals(page.getPixel(0, 0), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
    }

    @Test
    public void shareSendsTheInsertedImage() {
        pager.findViewById(R.id.share).performClick();
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the image is passed through a content URI and not as a file path.
        assertEquals("content", image.getScheme());
    }

    @Test
    public void thePopupOpensFeedbackAboutTheColourPickerAndSharing() {
        // Each popupEntry call opens the list popup, taps one entry and returns the screen that
        // entry started, or null.
        assertEquals(FeedBack.class.getName(), className(popupEntry(R.id.rot01)));
        assertEquals(About.class.getName(), className(popupEntry(R.id.rot901)));

        // This entry starts no screen; it shows a dialog fragment tagged dialog.
        popupEntry(R.id.rot1801);
        DialogFragment picker = (DialogFragment) pager.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(picker.getDialog().isShowing());
        // The swatch row is found by its shape: a group with more than one child whose first child
        // is a clickable view that is neither a group nor text.
        View swatchRow = find(picker.getDialog().getWindow().getDecorView(),
                v -> v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 1 && !(((ViewGroup) v).getChildAt(0) instanceof ViewGroup)
                        && !(((ViewGroup) v).getChildAt(0) instanceof TextView) && ((ViewGroup) v).getChildAt(0).hasOnClickListeners());
        ((ViewGroup) swatchRow).getChildAt(0).performClick();
        // Text reading #FF0000 shows that tapping the first swatch wrote its colour back into the
        // dialog.
        assertNotNull(find(picker.getDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "#FF0000".equals(((TextView) v).getText().toString())));

        // The last entry shares the app itself through a chooser that wraps a send intent.
        Intent chooser = popupEntry(R.id.rot2701);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shareApp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Krishna Wallpaper HD : Android app", shareApp.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theDepthTransformerShrinksAndFadesTheIncomingPage() {
        int width = viewPager.getWidth();
        // The looper runs inside waitFor have already laid out the pager, so its width is known.
        assertTrue(width > 0);
        assertTrue(viewPager.beginFakeDrag());
        // A drag of half the width moves the next page halfway in. There the test expects half
        // opacity, a scale of 0.875 and a shift of minus half a width, which cancels the page's
        // slide so that it stays in place.
        viewPager.fakeDragBy(-width / 2f);
        // Works only if the incoming page is the one child of the pager that is partly
        // transparent.
        View incoming = find(viewPager, v -> v.getParent() == viewPager && v.getAlpha() < 1f);
        assertEquals(0.5f, incoming.getAlpha(), 0.02f);
        assertEquals(0.875f, incoming.getScaleX(), 0.01f);
        assertEquals(-width * 0.5f, incoming.getTranslationX(), width * 0.02f);
    }

    private Intent popupEntry(int id) {
        pager.findViewById(R.id.list).performClick();
        pager.popupWindow.getContentView().findViewById(id).performClick();
        // Tapping an entry must dismiss the popup before anything else is checked.
        assertFalse(pager.popupWindow.isShowing());
        // Idling runs the posted work, so the started screen gets recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Depth-first, checking a parent before its children; returns the first match in child order,
     * or null.
     */
    static View find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
