/*
 * Runs the launch sequence: it starts the ad SDKs, goes fullscreen, then branches on network state
 * and on whether a language is saved in the "krishna" preferences. On a first run a language
 * pop-up appears, and its choice or cancellation either opens MainActivity at once (offline) or
 * starts DataLoadTask (online). DataLoadTask hands off to fetchImageList, which fetches the
 * wallpaper JSON with Volley, copies each image path into ImageConstants.imageUrls, saves the
 * array text and opens MainActivity after delayMs. All these paths share the prefs editor and the
 * timer field.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.constant.ImageConstants;
import com.example.krishanupdate.AppController;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that asks for a language once, then opens MainActivity, loading the wallpaper list
 * first when online.
 */
public class Splash extends Activity {

	/**
	 * Holds the last parsed "krishna_high" array; it stays null until a response parses, and the
	 * error path saves whatever it holds.
	 */
	JSONArray imageArray;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Context context;

	/**
	 * A wait of 3000 ms, three seconds, before each timed switch to MainActivity.
	 */
	private final int delayMs = 3000;
	String dataUrl;
	String dataKey;
	AppInitializer networkChecker;
	boolean isDone;
	Dialog dialog;
	String type;
	String text = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		MobileAds.initialize(this,
				getString(R.string.admob_app_id));
		getWindow().setBackgroundDrawable(null);
		// Android requires window features to be requested before setContentView, so this order
		// cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		dataUrl = "http://www.content-server.example/android/krishna/krishna_high.php";
		dataKey = "krishna_high";
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE);

		prefs = getSharedPreferences("krishna", MODE_PRIVATE);
		dialog = new Dialog(this, R.style.ActivityDialog);

		prefsEditor = prefs.edit();

		// The default of false means a first launch, or one after cleared data, always gets the
		// language pop-up.
		isDone = prefs.getBoolean("isdone", false);
		type = prefs.getString("type", "Hindi");
		context = this;

		// Check for Internet Connection

		networkChecker = new AppInitializer(getApplicationContext());
		// Four cases: offline and new shows the pop-up with "no"; offline and set waits, then
		// opens MainActivity; online and new shows it with "yes"; online and set loads the list.
		if (!networkChecker.isNetworkAvailable()) {
			if (!isDone) {
				// Language Type Popup
				showLanguageDialog("no");

			}else{
				// Open MainActivity after a short delay
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						finish();
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						overridePendingTransition(R.anim.righttoleft, R.anim.stable);
						startActivity(intent);
						// Its one task has run, so the timer's thread ends too.
						timer.cancel();
					}
				
				}, delayMs);
				
			}
		} else {
			if (!isDone) {
				// Language Type Popup
				showLanguageDialog("yes");
			} else {
				//Load the wallpaper list from server
				new DataLoadTask().execute(dataUrl);
			}
		}

	}

	/**
	 * The flag decides what follows the pop-up: "no" opens MainActivity directly, and any other
	 * value starts DataLoadTask. Choosing a language saves it; cancelling does the same follow-up
	 * but saves nothing, so the pop-up returns on the next launch.
	 */
	public void showLanguageDialog(final String flag) {

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_up);
		// Only the back key can cancel, which triggers the listener below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// dismiss() after a radio choice does not call onCancel, so the choice path and this
		// cancel path never both run.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (flag.equals("no")) {
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					

					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					startActivity(intent);
					Log.d("im in", "cancle");

				}else{
					// Load the wallpaper list from server
					new DataLoadTask().execute(dataUrl);
				}
			}
		});
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		radioGroup = (RadioGroup) dialog.findViewById(R.id.myRadioGroup);
		radioGroup
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.hindi) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											"Hindi shloka activated",
											Toast.LENGTH_SHORT).show();
								}
							});
							// commit writes synchronously, so the saved choice is stored before
							// MainActivity or the list load begins.
							prefsEditor.putBoolean("isdone", true);
							prefsEditor.putString("type", "hindi");
							prefsEditor.commit();
							dialog.dismiss();

							if (flag.equals("no")) {
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								overridePendingTransition(R.anim.righttoleft,
										R.anim.stable);
								startActivity(intent);

							}else{
								// Load the wallpaper list from server
								new DataLoadTask().execute(dataUrl);
							}
						} else if (checkedId == R.id.eng) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											"English shloka activated",
											Toast.LENGTH_SHORT).show();
								}
							});
							prefsEditor.putBoolean("isdone", true);
							prefsEditor.putString("type", "english");
							prefsEditor.commit();
							dialog.dismiss();
							if (flag.equals("no")) {
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);

								overridePendingTransition(R.anim.righttoleft,
										R.anim.stable);
								startActivity(intent);

							}else{
								// Load the wallpaper list from server
								new DataLoadTask().execute(dataUrl);
							}
						}
					}
				});

	}

	private RadioGroup radioGroup;

	/**
	 * Does no background work: doInBackground returns null, so result is always null, and the task
	 * only serves to call fetchImageList from onPostExecute on the main thread.
	 */
	public class DataLoadTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishLoading(result);
		}

		protected void finishLoading(Boolean result) {

			fetchImageList();
			// The base onPostExecute does nothing here; the request above runs asynchronously, so
			// this returns before any response arrives.
			super.onPostExecute(result);
		}

	}

	/**
	 * Shared by the offline launch and both request callbacks; each schedule replaces the previous
	 * Timer object.
	 */
	private Timer timer;

	// Fetch the wallpaper list and then pass Intent to Next Activity
	private void fetchImageList() {
		 
		// A null body makes this a plain GET; Volley delivers both listeners on the main thread.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dataUrl, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						 Log.d("vd",response.toString());

						try {
							// If the key is missing, the exception is logged and imageArray keeps
							// its earlier value, null on a first load, so the loop below throws
							// and its empty catch skips it.
							imageArray = response.getJSONArray("krishna_high");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							for (int i = 0; i < imageArray.length(); i++) {
								String tImgUrl = imageArray.getJSONObject(i)
										.getString("image_path");
								// Each path is inserted at position i, so a response of 5 entries
								// into an empty list puts the paths at 0 to 4 and "data" ends as
								// 5.
								ImageConstants.imageUrls.add(i, tImgUrl);
								Log.e("Inside asyn", "Url find " + tImgUrl);
								// Rewritten and committed on each pass, so a failure midway still
								// leaves the count of paths added so far.
								prefsEditor.putInt("data",
										ImageConstants.imageUrls.size());
								prefsEditor.commit();
							}

						} catch (Exception e1) {

						}

						try {
							String json = imageArray.toString();
							prefsEditor.putString("json_array", json);
							prefsEditor.putString("json_array_image", json);
							prefsEditor.commit();

						} catch (Exception e) {
							e.printStackTrace();
						}

						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								overridePendingTransition(R.anim.righttoleft,
										R.anim.stable);
								startActivity(intent);
								timer.cancel();
							}

						}, delayMs);
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Saves the array from any earlier response; with none, imageArray is
						// null, toString throws, and the catch skips the save.
						try {
							String json = imageArray.toString();
							prefsEditor.putString("json_array", json);
							prefsEditor.putString("json_array_image", json);
							prefsEditor.commit();

						} catch (Exception e) {
							e.printStackTrace();
						}

						// On error the app still moves on to MainActivity after delayMs, so a
						// failed request does not leave the user on the splash.
						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								overridePendingTransition(R.anim.righttoleft,
										R.anim.stable);
								startActivity(intent);
								timer.cancel();
							}

						}, delayMs);

						VolleyLog.d("dsf",
								"Error: " + error.getMessage());
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});

		// Queued through the shared request queue from AppController; nothing is sent until this
		// call.
		AppController.getInstance().addToRequestQueue(request);

	}

}
