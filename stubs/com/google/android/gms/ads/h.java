package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' initialiser; there is nothing to set up.
 */
public class h {

    public static void a(Context context, String appId) {
    }
}
