/*
 * Listens for a broadcast and downloads a JSON array of image entries when the network is up and
 * no "json_array" is cached yet in the "krishna" preferences. JsonDownloadTask fetches the array
 * in the background into the shared jsonArray field. It copies each entry's "image_path" into
 * ImageConstants.imageUrls and records the list size under "data". Back on the UI thread, it saves
 * the array text under both "json_array" and "json_array_image". After that, later broadcasts find
 * the cache and start nothing.
 */
package com.garvoto.harekrishna.all;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.constant.ImageConstants;

import org.json.JSONArray;

public class NetworkChange extends BroadcastReceiver {

	AppInitializer networkChecker;
	String jsonUrl, highResKey;
	JSONArray jsonArray;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onReceive(Context context, Intent intent) {
		networkChecker = new AppInitializer(context);
		jsonUrl = "http://www.backend.example/android/krishna/krishna_high.php";
		highResKey = "krishna_high";
		prefs = context.getSharedPreferences("krishna",
				Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();
		Log.d("i am in reciver", "get");
		// Inside this block the cache is already known to be absent, so the else branch is the one
		// that runs.
		if (networkChecker.isNetworkAvailable() && prefs.getString("json_array", null) == null) {
			if (prefs.getString("json_array", null) != null) {
				Log.d("i am in reciver", "get");
				new JsonDownloadTask().execute(jsonUrl);

			} else {
				
				
				new JsonDownloadTask().execute(jsonUrl);
			}
		}

	}

	/**
	 * The task works through the receiver's jsonArray and prefsEditor fields, which onReceive sets
	 * before the task starts.
	 */
	public class JsonDownloadTask extends AsyncTask<String, Integer, Boolean> {
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... args) {
			return fetchImageUrls(args);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			saveJson(result);
		}

		protected void saveJson(Boolean result) {
			try {

				// If the fetch left jsonArray null, toString throws here, the exception is caught
				// and nothing is saved.
				String json_array = jsonArray.toString();

				prefsEditor.putString("json_array", json_array);
				prefsEditor.putString("json_array_image", json_array);
				prefsEditor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

		protected Boolean fetchImageUrls(String... args) {
			com.jsonparser.JsonFetcher fetcher = new com.jsonparser.JsonFetcher();
			String url = jsonUrl;

			Log.d("url", url);

			jsonArray = fetcher.fetchJsonArray(url);

			try {
				Log.e("Inside asyn", "Error parsing data " + jsonArray);
				// Each URL is inserted at index i, and "data" is rewritten on every pass so it
				// ends as the list size; three entries added to an empty list leave "data" at 3.
				for (int i = 0; i < jsonArray.length(); i++) {

					String imgUrl = jsonArray.getJSONObject(i).getString(
							"image_path");

					ImageConstants.imageUrls.add(i, imgUrl);
					Log.e("Inside asyn", "Url find " + imgUrl);

					prefsEditor.putInt("data", ImageConstants.imageUrls.size());
					prefsEditor.commit();

				}
			} catch (Exception e) {
				Log.e("Inside asyn", "Error parsing data " + e.toString());
			}

			return null;
		}

	}

}
