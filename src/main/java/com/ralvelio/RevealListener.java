/*
 * A callback taking a Fragment and an x, y position.
 */
package com.ralvelio;

import android.app.Fragment;

public interface RevealListener {
    void onReveal(Fragment f, float x, float y);
}
