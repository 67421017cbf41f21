package com.constant;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader with its default memory and disk caches.
 */
public class CacheSetup {

	/**
	 * ImageLoader keeps the first configuration; later calls leave it as it is.
	 */
	public static void setup(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
