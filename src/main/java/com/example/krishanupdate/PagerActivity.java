/*
 * Shows a swipeable full-screen gallery whose first twenty pages are bundled drawables and whose
 * remaining pages are URLs read from a JSON array in shared preferences, and lets the user set the
 * current page as wallpaper or share it. onCreate wires views, ads and listeners, then starts
 * LoadImagesTask, which parses the URLs into imagePaths on a background thread and attaches
 * ImagePagerAdapter only in onPostExecute, so the page count includes them. The shared position
 * field, updated by onPageSelected, picks the image that setWallpaper and shareImage use; remote
 * bitmaps come from bitmapCache, which fills only as pages finish loading. One Handler and
 * hideRunnable, rescheduled by scheduleHide on touches, scrolls and visibility changes, hide the
 * header through FullscreenHelper after a delay.
 */
package com.example.krishanupdate;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.colorpicker.dialog.ColorPickerDialog;
import com.constant.CacheSetup;
import com.constant.ImageConstants;
import com.example.krishanupdate.util.FullscreenHelper;
import com.feedback.FeedBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garvoto.harekrishna.all.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagerActivity extends Activity implements View.OnClickListener {

    ViewPager pager;
    String[] imageUrls = ImageConstants.IMAGE_URLS;
    DisplayImageOptions displayOptions;
    /**
     * Selects which branch of PageTransformer.transformPage runs; onCreate installs DEPTH.
     */
    enum PageEffect {FLOW, DEPTH, ZOOM, SLIDE_OVER}

    private FullscreenHelper slider;
    RelativeLayout mainLayout;
    RelativeLayout hiddenLayout;
    ImageButton shareButton, listButton;
    ArrayList<Bitmap> loadedBitmaps = new ArrayList<>();
    ImageButton wallpaperButton;
    /**
     * Index of the page on screen, seeded from the "position" intent extra and updated by
     * onPageSelected; click handlers read it at click time.
     */
    int position;
    private AdView adView;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Holds twenty entries, matching the literal 20 that instantiateItem, setWallpaper and
     * shareImage use as the boundary between bundled pages 0..19 and remote pages.
     */
    Integer[] imageResIds = new Integer[]{
            R.drawable.krishna_1, R.drawable.krishna_2,
            R.drawable.krishna_3, R.drawable.krishna_4, R.drawable.krishna_5, R.drawable.krishna_6, R.drawable.krishna_7, R.drawable.krishna_8,
            R.drawable.krishna_9, R.drawable.krishna_10, R.drawable.krishna_11, R.drawable.krishna_12, R.drawable.krishna_13, R.drawable.krishna_14, R.drawable.krishna_15, R.drawable.krishna_16, R.drawable.krishna_17, R.drawable.krishna_18, R.drawable.krishna_19, R.drawable.krishna_20
    };
    /**
     * Filled by LoadImagesTask off the main thread; remote page p shows imagePaths.get(p - 20), so
     * page 23 uses index 3.
     */
    ArrayList<String> imagePaths;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    PopupWindow popupWindow;
    Button feedbackButton;
    Button aboutButton;
    Button colorButton;
    Button shareAppButton;
    RelativeLayout header;
    Animation headerAnimation;
    Context context;
    /**
     * Keyed by page index, not by imagePaths index, and filled only when a remote page finishes
     * loading, so setWallpaper and shareImage find a remote bitmap only after its page has been
     * displayed.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are cached in memory and on disk and decoded as RGB_565 (2 bytes per pixel
        // instead of 4). They are scaled exactly to the view and fade in over 300 ms, and empty
        // URIs and failed loads show the placeholder drawables.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .build();
        setContentView(R.layout.activity_pager);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        String[] PERMISSION = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Write access to external storage is what shareImage needs when it inserts a bitmap into
        // MediaStore.
        ActivityCompat.requestPermissions(this, PERMISSION, 123);

        // Runs before LoadImagesTask starts, so it completes before ImagePagerAdapter first calls
        // ImageLoader.
        CacheSetup.setup(getApplicationContext());
        context = this;
        prefs = getSharedPreferences("krishna", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        imagePaths = new ArrayList<>();
        LoadImagesTask imagesTask = new LoadImagesTask();
        // execute runs onPreExecute at once on this thread, which builds the dialog from context.
        // doInBackground reads prefs, prefsEditor and imagePaths, so all four must be assigned
        // above this line.
        imagesTask.execute();
        Intent pagerIntent = getIntent();
        // The pager has no adapter yet; onLoadFinished reads the same extra again to select the
        // starting page.
        position = pagerIntent.getIntExtra("position", 0);
        hiddenLayout = (RelativeLayout) findViewById(R.id.hid);
        listButton = (ImageButton) findViewById(R.id.list);
        shareButton = (ImageButton) findViewById(R.id.share);

        pager = (ViewPager) findViewById(R.id.pager);
        // onPostCreate also calls scheduleHide(100); because scheduleHide drops any pending hide
        // first, only the later call takes effect.
        scheduleHide(100);
        wallpaperButton = (ImageButton) findViewById(R.id.button1);

        mainLayout = (RelativeLayout) findViewById(R.id.main_lay);
        header = (RelativeLayout) findViewById(R.id.header);
        // Captured once and reused by the visibility listener, which resets the header to a
        // 37-pixel top margin on every change.
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) header.getLayoutParams();
        // Logs the URL count saved by an earlier LoadImagesTask run, not the current one.
        Log.d("data", "" + prefs.getInt("data", 0));

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetWallpaperTask wallpaperTask = new SetWallpaperTask();
                wallpaperTask.execute();
            }
        });
        // Logged right after execute, so the background task may not have added any URL yet.
        Log.d("array list size", " " + imagePaths.size());

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous class reads the position field when clicked, so it shares whatever
                // page is current then, not the page at registration.
                shareImage(position);
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopup(v);
            }
        });

        // Scroll movement pushes the hide to 6 s and each scroll-state change sets it to 400 ms;
        // since scheduleHide replaces the pending hide, whichever call comes last decides the
        // delay.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                position = arg0;
                Log.d("new positon", String.valueOf(position));
                Log.d("array list e", " " + imagePaths.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                scheduleHide(6000);
                Log.d("array list size ", " " + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                scheduleHide(400);
            }
        });
        pager.setPageTransformer(false, new PageTransformer(
                PageEffect.DEPTH));

        // Passes the system UI flags that hide the navigation bar and the status bar.
        slider = FullscreenHelper
                .getInstance(this, mainLayout,
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        slider.setup();
        slider.setOnVisibilityChangeListener(new FullscreenHelper.FullscreenListener() {

            int headerHeight;
            int animTime;

            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
            @Override
            public void onVisibilityChange(boolean isVisible) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    if (headerHeight == 0) {
                        headerHeight = wallpaperButton.getHeight();
                    }
                    if (animTime == 0) {
                        // Read once on the first callback and kept in this listener for later
                        // calls.
                        animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    }
                    // Moves the header to 0 when shown and to -30 px when hidden, over the
                    // platform's short animation time.
                    header.animate().translationY(
                            isVisible ? 0 : -30).setDuration(animTime);
                    if (isVisible) {
                        header.setVisibility(View.VISIBLE);
                    } else {
                        header.setVisibility(View.GONE);
                    }
                    lp0.setMargins(0, 37, 0, 0);
                    header.setLayoutParams(lp0);
                } else {
                    // Below API 18 the same slide-out animation plays for both showing and hiding,
                    // and only the visibility change tells them apart.
                    headerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_bottom);
                    header.startAnimation(headerAnimation);
                    if (isVisible) {
                        header.setVisibility(View.VISIBLE);
                    } else {
                        header.setVisibility(View.GONE);
                    }
                    lp0.setMargins(0, 37, 0, 0);
                    header.setLayoutParams(lp0);
                }
                // Each time the header appears, a hide is queued 3 s later, so it disappears on
                // its own unless a touch reschedules it.
                if (isVisible) {
                    scheduleHide(3000);
                }
            }
        });

        pager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slider.toggle();
                Log.d("pager click", "yes");

            }
        });
        // Both views share touchListener, so touching either one delays the hide again without
        // taking over the touch.
        findViewById(R.id.button1).setOnTouchListener(touchListener);
        hiddenLayout.setOnTouchListener(touchListener);
    }

    /**
     * Builds a new PopupWindow on every call and stores it in popupWindow, which onClick later
     * dismisses; all four buttons route to this activity's onClick. The empty BitmapDrawable
     * background is set next to setOutsideTouchable, because on older platform versions
     * PopupWindow only dismisses on outside touches when a background is present. The popup is
     * anchored below rV.
     */
    protected void showListPopup(View rV) {
        popupWindow = new PopupWindow(this);
        popupWindow.setAnimationStyle(R.style.Slide);
        View view = getLayoutInflater().inflate(R.layout.pop_lay_res, null);
        popupWindow.setContentView(view);
        feedbackButton = (Button) view.findViewById(R.id.rot01);
        aboutButton = (Button) view.findViewById(R.id.rot901);
        colorButton = (Button) view.findViewById(R.id.rot1801);
        shareAppButton = (Button) view.findViewById(R.id.rot2701);
        feedbackButton.setOnClickListener(PagerActivity.this);
        aboutButton.setOnClickListener(PagerActivity.this);
        colorButton.setOnClickListener(PagerActivity.this);
        shareAppButton.setOnClickListener(PagerActivity.this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(rV);
    }

    /**
     * ViewPager passes each page's offset from the current one: 0 is centred, -1 is one full page
     * to the left, and 1 is one full page to the right.
     */
    class PageTransformer implements ViewPager.PageTransformer {

        private final PageEffect effect;

        PageTransformer(PageEffect effect) {
            this.effect = effect;
        }

        @Override
        public void transformPage(View page, float position) {
            float scale;
            float alpha;
            float trans;
            switch (effect) {
                case DEPTH:
                    // Only a page entering from the right (0 < p < 1) is changed. Translating by
                    // -width * p cancels the pager's own slide so the page stays put, shrinks and
                    // fades. For p = 0.4: scale = 0.75 + 0.25 * 0.6 = 0.9, alpha = 0.6,
                    // translation = -0.4 * width.
                    if (position <= 0 || position >= 1) {
                        scale = 1f;
                        alpha = 1f;
                        trans = 0f;
                    } else {
                        scale = 0.75f + 0.25f * (1 - Math.abs(position));
                        trans = -page.getWidth() * position;
                        alpha = 1 - position;
                    }
                    page.setAlpha(alpha);
                    page.setTranslationX(trans);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    break;
                case FLOW:
                    // Turns the page by -30 degrees per page of offset, so p = 0.5 gives -15
                    // degrees around the Y axis.
                    page.setRotationY(position * -30);
                    break;
                case SLIDE_OVER:
                    // Only a page leaving to the left (-1 < p < 0) is changed; it is held in place
                    // while the next page slides over it. For p = -0.5: scale = 0.85 + 0.5 * 0.15
                    // = 0.925, alpha = max(0.35, 0.5) = 0.5, translation = 0.5 * width.
                    if (position >= 0 || position <= -1) {
                        scale = 1f;
                        alpha = 1f;
                        trans = 0f;
                    } else {
                        scale = 0.85f + (Math.abs(Math.abs(position) - 1)) * (1 - 0.85f);
                        alpha = Math.max(0.35f, 1 - Math.abs(position));
                        final float width = -page.getWidth();
                        trans = (position) * width;
                        // width is negative here, while trans is positive for -1 < p < 0, so the
                        // computed value is kept.
                        trans = trans > width ? trans : 0;
                    }
                    page.setAlpha(alpha);
                    page.setTranslationX(trans);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    break;
                case ZOOM:
                    // Pages beyond one page away are reset. Closer ones shrink to at least 85 %,
                    // with alpha mapped linearly from 0.5 to 1 over that scale range. For p = 0.1:
                    // scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67. From |p| = 0.15 on,
                    // they stay at scale 0.85 and alpha 0.5.
                    if (position < -1 || position > 1) {
                        scale = 1f;
                        alpha = 1f;
                        trans = 0f;
                    } else {
                        final float MIN_SCALE = 0.85f;
                        final float MIN_ALPHA = 0.5f;
                        scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                        final float vertMargin = page.getHeight() * (1 - scale) / 2;
                        final float horzMargin = page.getWidth() * (1 - scale) / 2;
                        // The shift uses the horizontal margin freed by the shrink, offset by half
                        // the vertical one, and pulls the page toward the centre from either side.
                        trans = position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2;
                        alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
                    }
                    page.setAlpha(alpha);
                    page.setTranslationX(trans);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    break;
            }
        }
    }

    /**
     * onPreExecute shows a modal dialog on the main thread before setWallpaper runs on a worker
     * thread, and onPostExecute removes it once that returns.
     */
    private class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = null;

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            setWallpaper();
            return null;
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Setting Wallpaper...");
            progressDialog.show();
            super.onPreExecute();
        }

        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Pairs one page's image and spinner so that page's loading listener can toggle them; a new
     * holder is made per instantiateItem.
     */
    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

    /**
     * Created only in onLoadFinished, after imagePaths is filled, so getCount already includes the
     * remote URLs; 20 bundled images plus 15 URLs give 35 pages.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view instantiateItem returned, since the adapter uses each view as
            // its own key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imagePaths.size() + imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final ViewHolder holder = new ViewHolder();
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            holder.imageView = (ImageView) imageLayout.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // Pages 0..19 are set directly from resources, with no loader or spinner.
            if (position < 20) {
                try {
                    holder.imageView.setImageResource(imageResIds[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // ImageLoader fetches asynchronously and calls this listener back, which shows the
                // spinner while loading and hides it on success or failure.
                ImageLoader.getInstance().displayImage(imagePaths.get(position - 20), holder.imageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Network error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Internal Error occured.Please restart the app";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                        loadedBitmaps.add(loadedImage);
                        // Stored under the page index, the same key that setWallpaper and
                        // shareImage look up with position.
                        bitmapCache.put(position, loadedImage);
                        holder.imageView.setImageBitmap(loadedImage);
                    }
                });
            }

            // The position in the container does not matter, because pages are matched through
            // isViewFromObject rather than by child order.
            view.addView(imageLayout, 0);
            // Tapping the picture toggles the fullscreen UI, the same as the pager's own click
            // listener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slider.toggle();
                    Log.d("pager click image", "yes");

                }
            });
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Both methods keep no adapter state; the page list is rebuilt from preferences by
         * LoadImagesTask on each onCreate.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Initializing...");
            progressDialog.show();
            // Prevents dismissal by outside touches, so the pager stays covered until
            // onLoadFinished removes the dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the key is absent or the JSON is malformed, the parse fails and the catch
                // below absorbs it. An error in a later entry stops the loop but keeps the URLs
                // added so far, and the pager then shows only those plus the bundled images.
                String serverResponse = prefs.getString("json_array", null);
                Log.d("pager json", " " + serverResponse);
                JSONArray jsonArray = new JSONArray(serverResponse);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String url = jsonObject.getString("image_path");
                    // The list starts empty and i equals its current size, so this appends in JSON
                    // order.
                    imagePaths.add(i, url);
                    Log.e("Inside asyn", "Url find " + url);
                    // Saves the running URL count after each entry; commit writes it
                    // synchronously, and onCreate logs this value on the next launch.
                    prefsEditor.putInt("data", imagePaths.size());
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, which is why the adapter is attached here and not in
            // doInBackground.
            onLoadFinished(result);
            super.onPostExecute(result);
        }

        protected void onLoadFinished(Void result) {
            progressDialog.dismiss();
            pager.setAdapter(new ImagePagerAdapter());
            // ViewPager clamps the requested index into the page range.
            pager.setCurrentItem(getIntent().getIntExtra("position", 0));
            Log.d("positon", String.valueOf(position));
        }
    }

    /**
     * Called on SetWallpaperTask's worker thread. It takes a remote page's bitmap from bitmapCache
     * or decodes a bundled one, then stretches it to the exact screen pixel size, e.g. 1080 x
     * 1920, without keeping its aspect ratio. Any exception, including a null bitmap for a remote
     * page that has not loaded yet, is caught and logged, and the wallpaper is left unchanged.
     */
    private void setWallpaper() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            Bitmap bitmap;
            if (position >= 20) {
                bitmap = bitmapCache.get(position);
            } else {
                bitmap = BitmapFactory.decodeResource(
                        context.getResources(), imageResIds[position]);
            }
            Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            // Asks for a wallpaper exactly the screen size and a single offset step, so there is
            // no extra width to pan across home screens.
            myWallpaperManager.setWallpaperOffsetSteps(1, 1);
            myWallpaperManager.suggestDesiredDimensions(width, height);
            try {
                myWallpaperManager.setBitmap(b);
                // The scaled copy is recycled only after setBitmap succeeds.
                b.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Alex", e.toString());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and hides the header 100 ms after start-up.
        scheduleHide(100);
    }

    /**
     * Returns false so the touch still reaches the view's own handling, such as a button's click.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            scheduleHide(3000);
            return false;
        }
    };
    /**
     * Created during field initialisation on the main thread, so hideRunnable runs there.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slider.hide();
        }
    };

    /**
     * Removing first keeps at most one pending hide, so the latest delay wins: scheduleHide(3000)
     * followed by scheduleHide(100) hides after 100 ms.
     */
    private void scheduleHide(int delay) {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delay);
    }

    /**
     * Inserts the chosen bitmap into MediaStore to get a content URI string, then sends it with
     * ACTION_SEND. If insertion fails or returns null, path stays null, and Uri.parse in the
     * second block throws into that block's catch.
     */
    public void shareImage(int pos) {
        String path = null;
        if (pos >= 20) {
            try {
                path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmapCache.get(pos), "Krishna Wallpaper", null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "unable to share image", Toast.LENGTH_LONG).show();
            }
        } else {
            try {

                path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(
                                context.getResources(), imageResIds[pos]), "Krishna Wallpaper", null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "unable to share image", Toast.LENGTH_LONG).show();
            }
        }
        try {
            Uri shareUri = Uri.parse(path);
            Intent shareIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            // NEW_TASK lets the receiving app start in its own task.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType("image/png");
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share the image.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the popup buttons built in showListPopup.
     */
    @Override
    public void onClick(View v) {
        // Every branch dismisses popupWindow, which showListPopup assigns, so these buttons only
        // act after a popup has been shown.
        switch (v.getId()) {
            case R.id.rot01:
                Intent feedBackIntent = new Intent(PagerActivity.this, FeedBack.class);
                popupWindow.dismiss();
                startActivity(feedBackIntent);
                // The new screen slides in from the right while this one stays still.
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                break;
            case R.id.rot1801:
                popupWindow.dismiss();
                showColorDialog();
                break;
            case R.id.rot2701:
                popupWindow.dismiss();
                try {
                    // Shares a plain-text recommendation through a chooser; any failure here is
                    // swallowed silently.
                    Intent shareAppIntent = new Intent(
                            Intent.ACTION_SEND);
                    shareAppIntent.setType("text/plain");
                    shareAppIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_SUBJECT,
                                    "Krishna Wallpaper HD : Android app");
                    shareAppIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "\n\n Hi,\nCurrently I am using this very good app so I recommend you this application\n\n"
                                            + "https://play.google.com/store/apps/details?id=com.example.wallpaper&hl=en"
                                            + "\n\n");
                    startActivity(Intent.createChooser(shareAppIntent,
                            "Share Via"));
                } catch (Exception e) {

                }
                break;
            case R.id.rot901:
                Intent about = new Intent(PagerActivity.this, About.class);
                startActivity(about);
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                popupWindow.dismiss();
                break;
        }
    }

    private void showColorDialog() {
        // A new cancelable, untitled colour picker is built on each call and shown through the
        // platform fragment manager under the tag "dialog".
        new ColorPickerDialog.Builder(this).setCancelable(true).setShowTitle(false).setTitleColor(Color.BLACK).setBackgroundColor(getResources().getColor(R.color.back1)).setTextColor(Color.WHITE).setButtonColor(Color.BLACK).setDividerColor(Color.DKGRAY).build().show(getFragmentManager(), "dialog");
    }
}
