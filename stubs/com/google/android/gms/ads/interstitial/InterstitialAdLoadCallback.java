// Stand-in for the Google Mobile Ads SDK class InterstitialAdLoadCallback: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Result of InterstitialAd.load. Both methods have empty bodies and may be overridden.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

}
