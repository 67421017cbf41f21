/*
 * Shows a screen of extra options: buttons open other screens, share a recommendation text, open a
 * color picker, and two toggles change settings. The language toggle stores its choice in the
 * language field and starts LanguageUpdateTask. That task calls postLanguage off the UI thread to
 * send the language and regId as JSON. Only when a non-empty answer comes back does it save "type"
 * in the "krishna" preferences and show a toast. On the next onCreate, that saved "type" sets the
 * toggle's starting state. The other toggle sets the static notifyEnabled flag.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.colorpicker.dialog.ColorPickerDialog;
import com.example.krishanupdate.About;
import com.feedback.FeedBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreFuntion extends Activity {

	Button aboutButton, feedButton, rateButton, tellButton, ringButton,
			shlokaButton;
	/**
	 * Static, so its value belongs to the class rather than to one screen instance; it starts true
	 * and in this file changes only through toggleButton's listener.
	 */
	public static boolean notifyEnabled = true;
	ToggleButton toggleButton, typeButton;
	Animation waveAnimation;
	Handler handler = new Handler();
	/**
	 * language is set on the UI thread just before each LanguageUpdateTask starts, then read in
	 * doInBackground and again when saving; regId is set once in onCreate.
	 */
	String language, regId;
	AppInitializer networkChecker;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_funtion);

		AdView mAdView;
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		waveAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.wave_scale);

		aboutButton = (Button) findViewById(R.id.about);
		feedButton = (Button) findViewById(R.id.feed);
		rateButton = (Button) findViewById(R.id.rate);
		tellButton = (Button) findViewById(R.id.tell);
		ringButton = (Button) findViewById(R.id.ring);
		shlokaButton = (Button) findViewById(R.id.shloka);
		toggleButton = (ToggleButton) findViewById(R.id.tog_btn);
		typeButton = (ToggleButton) findViewById(R.id.type_btn);

		// The same "krishna" preferences file is also read and written by NetworkChange.
		prefs = getSharedPreferences("krishna", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// All three posts use the same 1000 ms delay and the same Animation object, so the three
		// buttons start waving together about one second after creation.
		handler.postDelayed(new Runnable() {
			public void run() {
				tellButton.startAnimation(waveAnimation);
			}
		}, 1000);

		handler.postDelayed(new Runnable() {
			public void run() {
				ringButton.startAnimation(waveAnimation);
			}
		}, 1000);

		handler.postDelayed(new Runnable() {
			public void run() {
				shlokaButton.startAnimation(waveAnimation);
			}
		}, 1000);

		String android_id = Settings.Secure.getString(getContentResolver(),

		Settings.Secure.ANDROID_ID);

		// When no "passreg" value is stored, the device's ANDROID_ID is sent as the registration
		// id instead.
		regId = prefs.getString("passreg", android_id);

		// A missing "type" defaults to "hindi", so on first launch the toggle shows checked, and
		// checked means Hindi.
		if (prefs.getString("type", "hindi").equals("hindi")) {

			typeButton.setChecked(true);
		} else {

			typeButton.setChecked(false);

		}
		
		// The listener is attached only after setChecked above, so restoring the saved state does
		// not post anything; each later user flip starts a new task.
		typeButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							language = "hindi";
							new LanguageUpdateTask().execute();
							Log.d("hindi cond", language);
						} else {

							language = "english";
							new LanguageUpdateTask().execute();
							Log.d("English cond", language);

						}
					}
				});

		// postLanguage uses this checker to skip the request and show a toast when there is no
		// network.
		networkChecker = new AppInitializer(getApplicationContext());
		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MoreFuntion.this, About.class);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}
		});

		LinearLayout backlay = (LinearLayout) findViewById(R.id.back_lay);
		backlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		feedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MoreFuntion.this, FeedBack.class);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}

			
		});
		// This button opens the color picker dialog rather than any rating page.
		rateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showColorPicker();
			}
		});
		tellButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any exception while building the intent or launching the chooser is caught, and
				// the screen stays as it is.
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Krishna Wallpaper HD : Android app");
					sendIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"\n\n Hi,"
											+ "\n"
											+ "Currently I am using this very good app so I recommend you this application"
											+ "\n\n"
											+ "https://play.google.com/store/apps/details?id=com.garvoto.harekrishna.all&hl=en"
											+ "\n\n");
					startActivity(Intent.createChooser(sendIntent, "Share Via"));

				} catch (Exception e) {
				}
			}
		});
		ringButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MoreFuntion.this, Ringtone.class);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}
		});
		shlokaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MoreFuntion.this,
						NotificationActivity.class);
				startActivity(i);

				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}
		});

		// This toggle's state is not restored from preferences; notifyEnabled simply follows
		// whatever checked state the user sets.
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							notifyEnabled = true;
						} else {

							notifyEnabled = false;

						}
					}
				});

	}

	/**
	 * The dialog is shown through the platform fragment manager under the tag "dialog", with its
	 * background taken from the back1 color resource.
	 */
	private void showColorPicker() {
		new ColorPickerDialog.Builder(this)
				.setCancelable(true).setShowTitle(false)
				.setTitleColor(Color.BLACK)
				.setBackgroundColor(getResources().getColor(R.color.back1))
				.setTextColor(Color.WHITE)
				.setButtonColor(Color.BLACK)
				.setDividerColor(Color.DKGRAY).build()
				.show(getFragmentManager(), "dialog");
	}

	/**
	 * response is written in doInBackground and read on the UI thread in onPostExecute, after the
	 * background step has finished.
	 */
	private class LanguageUpdateTask extends AsyncTask<Void, Void, Void> {
		String response;

		@Override
		protected Void doInBackground(Void... params) {
			response = postLanguage(language, regId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onLanguageUpdated(result);
		}

		protected void onLanguageUpdated(Void result) {
			// postLanguage answers "" when offline or when the post failed or was refused, and
			// nothing is stored.
			if (response.length() == 0) {
				return;
			}
			Toast.makeText(getApplicationContext(),
					"notification langauge successfully changed ",
					Toast.LENGTH_LONG).show();
			// The language is saved only after the server answered, so a failed post leaves the
			// toggle to reopen at the old value; commit writes to storage synchronously.
			prefsEditor.putString("type", language);
			prefsEditor.commit();
			super.onPostExecute(result);
		}

	}

	/**
	 * Runs on the background thread, which is why the offline toast goes through runOnUiThread. It
	 * returns "" when offline or when any exception occurs, including the IOException thrown for a
	 * non-200 status. A null body gives "Did not work!", and otherwise the body text is returned.
	 * For example, with no network it shows the toast and returns "", so the task stores nothing.
	 */
	public String postLanguage(String type, String regid) {
		String result = "";
		if (!networkChecker.isNetworkAvailable()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Network error! Please check connection",
							Toast.LENGTH_LONG).show();

				}
			});

		} else {
			InputStream inputStream = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();

				// make POST request to the given URL
				HttpPost httpPost = new HttpPost(
						"http://backend.example/android/krishna/gcm/language.php");

				String json = "";

				// build jsonObject
				JSONObject jsonObject = new JSONObject();
				// On a fresh object accumulate behaves like put, so the body is
				// {"type":"hindi","regid":"<id>"} for a switch to Hindi.
				jsonObject.accumulate("type", type);
				jsonObject.accumulate("regid", regid);

				// convert JSONObject to JSON to String
				json = jsonObject.toString();
				StringEntity se = new StringEntity(json);

				// set json to StringEntity
				httpPost.setEntity(se);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				// execute blocks until the server answers, so this method must not run on the UI
				// thread.
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// Any other answer than 200 means the server did not take the change.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					throw new IOException(httpResponse.getStatusLine().toString());

				inputStream = httpResponse.getEntity().getContent();

				if (inputStream != null)
					result = readStream(inputStream);
				else
					result = "Did not work!";

			} catch (Exception e) {
				Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));

			}

		}
		return result;
	}

	/**
	 * Lines are joined with their line breaks dropped, so a body "ok\nyes" becomes "okyes"; the
	 * stream is closed in finally even if reading throws.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		String line = "";
		String response = "";
		try {
			while ((line = br.readLine()) != null) {
				response += line;
			}
		} finally {
			is.close();
		}
		return response;
	}
}
