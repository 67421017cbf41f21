package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener; a() is called when an ad has loaded.
 */
public interface a_2 {

    void a();
}
