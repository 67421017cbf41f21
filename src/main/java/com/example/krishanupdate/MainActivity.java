/*
 * Shows a grid of wallpaper thumbnails and opens PagerActivity at the tapped cell. The first 20
 * cells load from the fixed ImageConstants.IMAGE_URLS array; after them come thumbnail URLs that
 * ThumbLoadTask parses in the background from the JSON array stored under "json_array" in the
 * "krishna" preferences. The ThumbAdapter is attached only when that task finishes, so the cell
 * count, 20 plus the parsed paths, reflects the loaded list. Taps on cells past the fixed set need
 * that stored JSON; without it a toast reports no network.
 */
package com.example.krishanupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.constant.CacheSetup;
import com.constant.ImageConstants;
import com.garvoto.harekrishna.all.AppInitializer;
import com.garvoto.harekrishna.all.DialogHelper;
import com.garvoto.harekrishna.all.MoreFuntion;
import com.garvoto.harekrishna.all.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Thumbnail URLs from the stored JSON, in array order; a cell at position p of 20 or more
     * shows entry p - 20.
     */
    ArrayList<String> thumbPaths;
    GridView gridView;
    private StartAppAd startAppAd;
    String baseUrl;
    float density;
    /**
     * The activity itself, kept so the task and listeners can build dialogs and toasts with it.
     */
    Context context;
    DialogHelper helper = new DialogHelper();
    AppInitializer contentManager;
    SharedPreferences prefs;
    /**
     * Used only to write the parsed thumbnail count under "data".
     */
    SharedPreferences.Editor prefsEditor;
    DisplayImageOptions imageOptions;
    ImageView moreOptionsButton;
    /**
     * Image set name chosen in onCreate; static and public so it can be read without an instance
     * of this activity.
     */
    public static String imageSet;
    /**
     * Source for the first 20 grid cells, indexed by position, so it needs at least 20 entries.
     */
    String[] imageUrls = ImageConstants.IMAGE_URLS;




    /**
     * Twenty drawable ids for the built-in thumbnails, exposed as a public static array.
     */
    public static Integer[] krishnaThumbs = {
            R.drawable.krishna_1t,
            R.drawable.krishna_2t,
            R.drawable.krishna_3t,
            R.drawable.krishna_4t,
            R.drawable.krishna_5t,
            R.drawable.krishna_6t,
            R.drawable.krishna_7t,
            R.drawable.krishna_8t,
            R.drawable.krishna_9t,
            R.drawable.krishna_10t,
            R.drawable.krishna_11t,
            R.drawable.krishna_12t,
            R.drawable.krishna_13t,
            R.drawable.krishna_14t,
            R.drawable.krishna_15t,
            R.drawable.krishna_16t,
            R.drawable.krishna_17t,
            R.drawable.krishna_18t,
            R.drawable.krishna_19t,
            R.drawable.krishna_20t,
           };





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared by every grid cell: placeholder images for empty or failed URIs, the old bitmap
        // cleared before a recycled view loads, disk caching, RGB_565 at 2 bytes per pixel instead
        // of 4 for ARGB_8888, and a 300 ms fade-in.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        setContentView(R.layout.activity_main);
        ImageView backButton=(ImageView)findViewById(R.id.back);

        // Both the back image and the icon go through onBackPressed, so the ad hook and exit
        // transition run as well.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });
        ImageView icon=(ImageView)findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // Initialization and cache setup run before ThumbLoadTask is started further down.
        contentManager = new AppInitializer(getApplicationContext());
        contentManager.initialize();
        CacheSetup.setup(getApplicationContext());

        // This activity reads "json_array" from this file and writes only the "data" count.
        prefs = getSharedPreferences("krishna", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        startAppAd = new StartAppAd(this);
        StartAppAd.showSlider(this);
        // Must be assigned before ThumbLoadTask runs, since onPreExecute builds its ProgressDialog
        // from this context.
        context = this;
        // Scales the whole window from 0 to full size about its centre over 300 ms; the overshoot
        // interpolator makes it pass full size briefly before settling.
        ScaleAnimation fade_in =  new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        fade_in.setDuration(300);     // animation
        fade_in.setInterpolator(new OvershootInterpolator());
        getWindow().getDecorView().setAnimation(fade_in);



        // Screen size in pixels, used below for the height-to-width ratio.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        density  = getResources().getDisplayMetrics().density;




         moreOptionsButton = (ImageView) findViewById(R.id.more_opt);
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MoreFuntion.class);
                startActivity(intent);
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
            }
        });



            // Every branch, including the fallback, sets the same URL and set name; only the
            // logged label differs. Values such as 0.75 or 1.5 compare exactly because they are
            // representable in binary.
            if (density == 0.75) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "0.75");
            } else if (density == 1.0) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "1.0");
            } else if (density == 1.5) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "1.5");
            } else if (density == 2.0) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "2.0");
            } else if (density == 3.0) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "3.0");
            } else if (density == 4.0) {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "4.0");
            }
            else {
                baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
                imageSet = "krishna_high";
                Log.d("I m inside", "else");
            }

        // Height over width, e.g. 1920 by 1080 gives about 1.78, above 1.6. This check runs after
        // the density one and overwrites its values, though both branches again assign the same
        // pair.
        float resolution=(float) height / (float) width;
        if (resolution > 1.6) {
            baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSet = "krishna_high";


        } else {
            baseUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSet = "krishna_high";
        }
        //Creates a new ArrayList to store thumnail resource paths
        thumbPaths = new ArrayList<String>();
        //AsyncTask is instantiated to load data to list adapter
        new ThumbLoadTask().execute();
        // Looked up after the task starts, but onPostExecute runs on the main thread only after
        // onCreate returns, so gridView is set before the adapter is attached.
        gridView = (GridView) findViewById(R.id.grid);
        Log.d("Resolution",""+resolution+String.valueOf(height%width)+"  "+height+" "+width);

        //Sets the OnClick listener on the grid
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MainActivity.this, PagerActivity.class);

                // Cells 0 to 19 always open the pager; a later cell, e.g. position 23 showing
                // remote entry 3, opens it only when the JSON list is stored, otherwise a toast is
                // shown. The pager gets the raw grid position under "position".
                if(position>19)
                {


                String json_array = prefs.getString("json_array", null);
                if (json_array == null){

                    Toast.makeText(context,"No network available",Toast.LENGTH_LONG).show();

                }
                else
                {

                    intent.putExtra("position", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                    Log.d("array list size", " " + ImageConstants.imageUrls.size());
                }

                }
                else
                {

                    intent.putExtra("position", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                    Log.d("array list size", " " + ImageConstants.imageUrls.size());


                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The ad SDK's back hook runs before the activity finishes; the transition is then applied
        // to the exit.
        startAppAd.onBackPressed();
        super.onBackPressed();
        overridePendingTransition(R.anim.righttoleft, R.anim.stable);

    }

    /**
     * Parses the stored thumbnail list off the main thread, then attaches the adapter back on the
     * main thread.
     */
    class ThumbLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = null;

        //Displays a progress dialog until the thumbnail paths are read
        @Override
        protected void onPreExecute() {
            // The dark Holo theme styles the dialog; it stays until onLoadFinished dismisses it.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Initializing...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        //Calls the main method to load the necessary data
        @Override
        protected Void doInBackground(Void... sourceUrl) {
            // Delegates to loadThumbPaths, which fills thumbPaths and always returns null.
            return loadThumbPaths(sourceUrl);
        }


        //Sets the grid adapter and dismisses the progress dialog
        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        /**
         * Attaching the adapter only now means getCount already sees the parsed list; an empty
         * list still gives the 20 fixed cells.
         */
        protected void onLoadFinished(Void result) {
            progressDialog.dismiss();
            gridView.setAdapter(new ThumbAdapter());
            super.onPostExecute(result);
        }

        /**
         * Reads "json_array" and, for each object, appends its "thumb_path" to thumbPaths. A
         * missing key, malformed JSON or an object without "thumb_path" throws into the catch,
         * which only prints it; paths added before the failure stay in the list.
         */
        protected Void loadThumbPaths(Void... urls) {



                try {

                        String json_array = prefs.getString("json_array", null);

                        Log.d("pager json", " "+json_array);
                        JSONArray jObjarray = new JSONArray(json_array);
                        for (int i = 0; i < jObjarray.length(); i++) {
                            JSONObject object = jObjarray.getJSONObject(i);
                            String path = object.getString("thumb_path");
                            // thumbPaths is created empty just before the task starts, so index i
                            // equals the current size and this appends.
                            thumbPaths.add(i, path);
                            Log.e("Inside asyn", "Url find " + path);
                            // The count is written and committed on every iteration; the last
                            // commit leaves "data" equal to the number of parsed paths, e.g. 15
                            // after 15 objects.
                            prefsEditor.putInt("data", thumbPaths.size());
                            prefsEditor.commit();
                        }




                } catch (Exception e) {
                    e.printStackTrace();
                }


            return null;
        }
    }

    /**
     * Grid adapter over two sources: positions below 20 index imageUrls, the rest index thumbPaths
     * offset by 20.
     */
    public class ThumbAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ThumbAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            // Twenty fixed cells plus one per parsed path; e.g. 15 paths give 35 cells.
            return thumbPaths.size()+20;

        }

        @Override
        public Object getItem(int position) {
            // No item object is provided; callers work from the position instead.
            return null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }




        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ThumbHolder holder;
            View v = convertView;
            // Recycles cells: a view is inflated and its child views cached in a ThumbHolder tag
            // only when none is passed in; otherwise the cached holder is reused.
            if (convertView == null) {
                v = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ThumbHolder();
                assert v != null;
                holder.thumbImage = (ImageView) v.findViewById(R.id.image);
                holder.loadingBar = (ProgressBar) v.findViewById(R.id.loading);
                v.setTag(holder);
            } else {
                holder = (ThumbHolder) v.getTag();

            }
            // For fixed cells the start callback does nothing, the progress bar is hidden on
            // completion, and a failure shows a toast for its type.
            if(position<20)
            {
                final ThumbHolder currentHolder = holder;

                ImageLoader.getInstance().displayImage(imageUrls[position], holder.thumbImage, imageOptions, new SimpleImageLoadingListener() {


                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                String message = null;
                                // Maps the loader's failure type to a short message for the toast.
                                switch (failReason.getType()) {
                                    case IO_ERROR:
                                        message = "Input/Output error";
                                        break;
                                    case DECODING_ERROR:
                                        message = "Image can't be decoded";
                                        break;
                                    case NETWORK_DENIED:
                                        message = "Downloads are denied";
                                        break;
                                    case OUT_OF_MEMORY:
                                       message="Internal Error Occured Please Restart the app";
                                        break;
                                    case UNKNOWN:
                                        message = "Unknown error";
                                        break;
                                }
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();


                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                currentHolder.loadingBar.setVisibility(View.GONE);


                            }


                        }
                );

            }
            else {
                // Remote cells show the progress bar while loading and hide it on both success and
                // failure.
                final ThumbHolder currentHolder = holder;
                ImageLoader.getInstance().displayImage(thumbPaths.get(position-20), holder.thumbImage, imageOptions, new SimpleImageLoadingListener() {


                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                currentHolder.loadingBar.setVisibility(View.VISIBLE);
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
                                currentHolder.loadingBar.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                currentHolder.loadingBar.setVisibility(View.GONE);
                                // The loaded bitmap is also set by hand on the holder's image
                                // view.
                                currentHolder.thumbImage.setImageBitmap(loadedImage);

                            }


                        }
                );

            }

            // A new listener is set on every bind with the same rule as the grid's item listener,
            // so a recycled view always carries the position it currently shows.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(MainActivity.this, PagerActivity.class);
                    if(position>19)
                    {


                        String json_array = prefs.getString("json_array", null);
                        if (json_array == null){

                            Toast.makeText(context,"No network available",Toast.LENGTH_LONG).show();

                        }
                        else
                        {

                            intent.putExtra("position", position);
                            startActivity(intent);
                            overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                            Log.d("array list size", " " + ImageConstants.imageUrls.size());
                        }

                    }
                    else
                    {



                        intent.putExtra("position", position);
                            startActivity(intent);
                            overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                            Log.d("array list size", " " + ImageConstants.imageUrls.size());


                    }

                    }

            });

            return v;
        }

    }

    /**
     * Holds a cell's image and progress bar so getView need not look them up again when a view is
     * recycled.
     */
    static class ThumbHolder {
        ImageView thumbImage;
        ProgressBar loadingBar;
    }

}
