// Stand-in for the Appodeal SDK class BannerCallbacks: not served here; a plain local replacement that lets the app's ad code run.
package com.appodeal.ads;

/**
 * Banner events reported by Appodeal. This stand-in never reports clicks or expiry.
 */
public interface BannerCallbacks {

    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerExpired();

    void onBannerClicked();

    void onBannerShown();

    void onBannerShowFailed();

}
