package com.example.krishanupdate;

import android.app.Application;

import com.b.a.a.k;
import com.b.a.l;
import com.b.a.m;

public class AppController extends Application {

	public static final String TAG = "AppController";

	private m requestQueue;

	private static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until the application has been created.
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public m getRequestQueue() {
		// Created on first use from the application context, then reused.
		if (requestQueue == null) {
			requestQueue = k.a(getApplicationContext());
		}

		return requestQueue;
	}

	public <T> void addToRequestQueue(l<T> req) {
		req.a((Object) TAG);
		getRequestQueue().a(req);
	}
   }
