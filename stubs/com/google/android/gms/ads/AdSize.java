// Stand-in for the Google Mobile Ads SDK class AdSize: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp. The anchored adaptive size keeps the given width and uses a fixed height.
 */
public class AdSize {

    private static final int ANCHORED_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ANCHORED_HEIGHT_DP);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

}
