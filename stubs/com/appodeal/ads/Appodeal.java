// Stand-in for the Appodeal SDK class Appodeal: not served here; a plain local replacement that lets the app's ad code run.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * initialize with a non-empty app key marks the given ad types initialized; with an empty or null
 * key nothing is initialized. cache reports a load on the main thread after it returns: success
 * for an initialized type, failure otherwise. Nothing is cached automatically, whatever
 * setAutoCache says. show returns false when nothing of that type is loaded; otherwise it returns
 * true and, for an interstitial, reports shown then closed, or for the banner view, makes the view
 * from getBannerView visible and reports shown.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    private static final int BANNER_HEIGHT_DP = 50;

    private static int initializedTypes = 0;
    private static boolean interstitialLoaded = false;
    private static boolean bannerLoaded = false;
    private static BannerView bannerView;
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;

    private Appodeal() {
    }

    public static void setTesting(boolean testing) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        if (appKey != null && !appKey.isEmpty()) {
            initializedTypes |= adTypes;
        }
    }

    public static boolean isInitialized(int adTypes) {
        return adTypes != 0 && (initializedTypes & adTypes) == adTypes;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static BannerView getBannerView(Context context) {
        bannerView = new BannerView(context);
        return bannerView;
    }

    public static void cache(Activity activity, int adTypes) {
        Handler handler = new Handler(Looper.getMainLooper());
        if ((adTypes & INTERSTITIAL) != 0) {
            final boolean success = isInitialized(INTERSTITIAL);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialLoaded = success;
                    if (interstitialCallbacks == null) return;
                    if (success) {
                        interstitialCallbacks.onInterstitialLoaded(false);
                    } else {
                        interstitialCallbacks.onInterstitialFailedToLoad();
                    }
                }
            });
        }
        if ((adTypes & BANNER) != 0) {
            final boolean success = isInitialized(BANNER);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bannerLoaded = success;
                    if (bannerCallbacks == null) return;
                    if (success) {
                        bannerCallbacks.onBannerLoaded(BANNER_HEIGHT_DP, false);
                    } else {
                        bannerCallbacks.onBannerFailedToLoad();
                    }
                }
            });
        }
    }

    public static boolean show(Activity activity, int adTypes) {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean shown = false;
        if ((adTypes & INTERSTITIAL) != 0 && interstitialLoaded) {
            interstitialLoaded = false;
            shown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialShown();
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialClosed();
                }
            });
        }
        if ((adTypes & BANNER_VIEW) != 0 && bannerLoaded && bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            shown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerCallbacks != null) bannerCallbacks.onBannerShown();
                }
            });
        }
        return shown;
    }

}
