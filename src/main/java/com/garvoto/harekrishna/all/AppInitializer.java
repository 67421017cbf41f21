package com.garvoto.harekrishna.all;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online and, when it is, has NetworkChange fetch the wallpaper list.
 */
public class AppInitializer {

	Context context;

	public AppInitializer(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * NetworkChange itself skips the fetch when a list is already stored.
	 */
	public void initialize() {
		if (isNetworkAvailable()) {
			context.sendBroadcast(new Intent(context, NetworkChange.class));
		}
	}
}
