/*
 * Fetches a URL with HTTP GET, joins the body into one string and pulls out a single JSON array
 * under a fixed key. Download and parse sit in separate try blocks, so a failed download leaves
 * the builder empty and the parse then fails as well. Exceptions in either step are logged and not
 * thrown.
 */
package com.jsonparser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFetcher {
	String jsonKey = "krishna_high";
	InputStream is = null;
	/**
	 * This is a field, so a call whose parse fails returns whatever array an earlier call on the
	 * same instance left here.
	 */
	JSONArray jArray = null;
	String result = "";

	/**
	 * Returns the array under jsonKey. It returns null on a non-200 status, a network error,
	 * or a body without that key, because an empty body fails to parse.
	 */
	public JSONArray fetchJsonArray(String url) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops the line breaks, so the joined text has none; JSON does not
					// need whitespace between its tokens.
					builder.append(line);
				}
				reader.close();
			} else {
				Log.e("==>", "Failed to download file");
			}
		} catch (Exception e) {

			Log.e("Main Method", "Error parsing data " + e.toString());

		}
		// Runs after both success and failure of the request, because the catch above lets control
		// fall through.
		client.getConnectionManager().shutdown();
		try {

			JSONObject dataobj = new JSONObject(builder.toString());
			jArray = dataobj.getJSONArray(jsonKey);

			Log.e("JSON Array", "Get json array " + jArray);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jArray;
	}
}
