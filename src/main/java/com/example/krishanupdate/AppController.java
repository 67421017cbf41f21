/*
 * Application subclass that stores itself in a static field when created and lazily builds one
 * Volley RequestQueue from the application context, tagging every request added through it with
 * TAG.
 */
package com.example.krishanupdate;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

	public static final String TAG = "AppController";

	private RequestQueue requestQueue;

	private static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		// The queue is created on first use, not in onCreate.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
   }
