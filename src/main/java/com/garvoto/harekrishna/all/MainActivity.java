/*
 * Home screen: prepares two ad objects, starts a rotation animation on the main image and wires
 * three buttons that each open another screen and trigger an ad. Each creation saves the device's
 * ANDROID_ID in the "krishna" preferences and in a static field, and reads the saved language into
 * another static field. It then picks an image set name and URL from screen density and aspect
 * ratio. A broadcast receiver registered in onCreate and removed in onDestroy logs text sent with
 * DISPLAY_MESSAGE_ACTION, and startAppAd is told of every resume and pause.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.constant.ImageConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

public class MainActivity extends Activity {

	/**
	 * Action of the broadcast that messageReceiver logs; it carries the text in "message".
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.garvoto.harekrishna.all.DISPLAY_MESSAGE";

	/**
	 * Twenty drawable resource ids in order from 1 to 20; public and static so they can be read
	 * without an instance.
	 */
	public static Integer[] krishnaImages = { R.drawable.krishna_1t,
			R.drawable.krishna_2t, R.drawable.krishna_3t, R.drawable.krishna_4t,
			R.drawable.krishna_5t, R.drawable.krishna_6t, R.drawable.krishna_7t,
			R.drawable.krishna_8t, R.drawable.krishna_9t, R.drawable.krishna_10t,
			R.drawable.krishna_11t, R.drawable.krishna_12t, R.drawable.krishna_13t,
			R.drawable.krishna_14t, R.drawable.krishna_15t, R.drawable.krishna_16t,
			R.drawable.krishna_17t, R.drawable.krishna_18t, R.drawable.krishna_19t,
			R.drawable.krishna_20t, };

	Button wallpaperButton, ringtoneButton, geetaButton;
	AppInitializer appInitializer;
	SharedPreferences prefs;
	/**
	 * Static and refreshed on every onCreate from the "type" preference, with "hindi" when none is
	 * saved.
	 */
	public static String language;
	SharedPreferences.Editor prefsEditor;
	public static String deviceId;
	String imageUrl;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	private StartAppAd startAppAd;
	DialogHelper helper = new DialogHelper();
	public static String imageSetName;

	String[] constants = ImageConstants.IMAGE_URLS;
	Context context;
	float density;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		prefs = getSharedPreferences("krishna", MODE_PRIVATE);
		// The interstitial belongs to this activity and takes its unit id from a string resource.
		// One request object is built here and reused on every wallpaper tap.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		adRequest = new AdRequest.Builder().build();
		
		prefsEditor = prefs.edit();
		
		// Initialise customised class object
		appInitializer = new AppInitializer(getApplicationContext());

		//initialise startAppAd and do necessary settings
		startAppAd = new StartAppAd(this);
		appInitializer.initialize();
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotation);
		ImageView mainImage = (ImageView) findViewById(R.id.rot_image);
		// setAnimation attaches the animation so it runs when the image is next drawn.
		mainImage.setAnimation(anim);
		wallpaperButton = (Button) findViewById(R.id.btnwall);
		ringtoneButton = (Button) findViewById(R.id.btnring);
		geetaButton = (Button) findViewById(R.id.btn_geeta);

		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Loading is asynchronous. The listener set just after shows the ad once it
				// arrives, while the wallpaper screen is started at once without waiting.
				interstitialAd.loadAd(adRequest);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						showInterstitial();
					}
				});
				Intent i = new Intent(MainActivity.this,
						com.example.krishanupdate.MainActivity.class);
				startActivity(i);

			}
		});

		// ringtone button
		ringtoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, Ringtone.class);
				startActivity(i);

				// The ad loaded earlier is shown, and then the next one is loaded for a later tap.
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});
		
		geetaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(i);

                startAppAd.showAd();
                startAppAd.loadAd();
            }
        });

		// This local shadows the static field. this.deviceId below writes the static through the
		// instance, so other classes reading MainActivity.deviceId see it.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d("unique id", deviceId+"");
		this.deviceId = deviceId;
		this.language = prefs.getString("type", "hindi");

		// Stored under "passreg" and committed synchronously on every launch.
		prefsEditor.putString("passreg", deviceId);
		prefsEditor.commit();

		// Replaces the instance created earlier in this method. The listeners read the field at
		// click time, so they use this one, as do onResume and onPause.
		startAppAd = new StartAppAd(this);
		context = this;
        /** Defining Animation */
        final ScaleAnimation anim2= new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(300);
        anim2.setInterpolator(new OvershootInterpolator());

        getWindow().getDecorView().setAnimation(anim2);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        float scale=getResources().getDisplayMetrics().density;
        density = scale;

        // Density is compared exactly and checked in order. A value not listed, such as 2.625,
        // falls to the else branch. Each branch logs which case matched.
        if(scale==.75){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","0.75");
        }
        else if(scale==1){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","1.0");
        }
        else if(scale==1.5){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","1.5");
        }
        else if(scale==2.0){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","2.0");
        }

        else if(scale==3.0){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","3.0");
        }
        else if(scale==4.0){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside", "4.0");
        }
        else {
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
            Log.d("I m inside","else");
        }
        // This check runs after the density branches and assigns both values again, so its result
        // is what remains. The float cast avoids integer division. Example: 1080×1920 gives 1.78,
        // above 1.6; 800×1280 gives exactly 1.6, which goes to else.
        if ((float)height/width > 1.6){
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
        }else{
            imageUrl = "http://www.wallpaper-host.example/android/krishna/krishna_high.php";
            imageSetName = "krishna_high";
        }
		// Registered here and unregistered in onDestroy. The pair must stay matched, or the
		// receiver leaks when the activity is destroyed.
		registerReceiver(messageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));
	}

	/**
	 * Called from onAdLoaded. The isLoaded check keeps show from running on an ad that is not
	 * ready.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getExtras().getString("message");
            // The wake lock is held only around the log call.
            WakeLockHelper.acquire(getApplicationContext());
            Log.d("new message", msg + "\n");
            WakeLockHelper.release();
        }
    };

	
	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first. The transition is then set, and the other app-list
		// screen is started from the finishing activity.
		super.onBackPressed();
		overridePendingTransition(R.anim.righttoleft,R.anim.stable);
		Intent i = new Intent(MainActivity.this, apps.list.MainActivity.class);
		startActivity(i);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Forwards the resume and pause callbacks so startAppAd follows this activity's lifecycle.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

}
