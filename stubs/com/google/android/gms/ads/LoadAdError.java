// Stand-in for the Google Mobile Ads SDK class LoadAdError: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

/**
 * The error reported when a load fails, which in this stand-in means the ad unit id was empty.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

}
