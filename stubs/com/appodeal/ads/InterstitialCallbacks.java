// Stand-in for the Appodeal SDK class InterstitialCallbacks: not served here; a plain local replacement that lets the app's ad code run.
package com.appodeal.ads;

/**
 * Interstitial events reported by Appodeal. This stand-in never reports clicks, expiry or show
 * failures; a show that cannot happen is signalled by Appodeal.show returning false.
 */
public interface InterstitialCallbacks {

    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialClicked();

    void onInterstitialShown();

    void onInterstitialFailedToLoad();

    void onInterstitialShowFailed();

    void onInterstitialClosed();

    void onInterstitialExpired();

}
