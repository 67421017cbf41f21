package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Mends a host bug: Robolectric 4.18.1's WallpaperManager shadow at SDK 35 names this class, which
 * android-all 35 lacks (NoClassDefFoundError). Test class path only.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
