// Stand-in for the Google Mobile Ads SDK class OnInitializationCompleteListener: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads.initialization;

/**
 * Called once MobileAds.initialize has completed.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);

}
