/*
 * Holds the two image lists the grid draws from: a fixed array of packaged thumbnails and a
 * growable list of downloaded URLs that starts empty. Both are static, so every screen in the
 * process reads and writes the same instances.
 */
package com.constant;

import com.garvoto.harekrishna.all.R;

import java.util.ArrayList;

public class ImageConstants {

	/**
	 * The 20 bundled thumbnails, in the order of the grid's first cells.
	 */
	public static final String[] IMAGE_URLS = {
			"drawable://" + R.drawable.krishna_1t, "drawable://" + R.drawable.krishna_2t,
			"drawable://" + R.drawable.krishna_3t, "drawable://" + R.drawable.krishna_4t,
			"drawable://" + R.drawable.krishna_5t, "drawable://" + R.drawable.krishna_6t,
			"drawable://" + R.drawable.krishna_7t, "drawable://" + R.drawable.krishna_8t,
			"drawable://" + R.drawable.krishna_9t, "drawable://" + R.drawable.krishna_10t,
			"drawable://" + R.drawable.krishna_11t, "drawable://" + R.drawable.krishna_12t,
			"drawable://" + R.drawable.krishna_13t, "drawable://" + R.drawable.krishna_14t,
			"drawable://" + R.drawable.krishna_15t, "drawable://" + R.drawable.krishna_16t,
			"drawable://" + R.drawable.krishna_17t, "drawable://" + R.drawable.krishna_18t,
			"drawable://" + R.drawable.krishna_19t, "drawable://" + R.drawable.krishna_20t };

	/**
	 * Downloaded image URLs, filled by Splash and NetworkChange.
	 */
	public static ArrayList<String> imageUrls = new ArrayList<String>();
}
