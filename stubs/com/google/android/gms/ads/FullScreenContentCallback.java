// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Events of a shown interstitial or app-open ad. Every method has an empty body, so subclasses
 * override only what they need and may call super.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    /**
     * The stand-ins' show: reports shown, then dismissed, on the main thread after show returns.
     */
    public static void showAndDismiss(final FullScreenContentCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

}
