// Stand-in for the Google Mobile Ads SDK class AdListener: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

/**
 * Banner events. Every method has an empty body, so subclasses override only what they need and
 * may call super.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

}
