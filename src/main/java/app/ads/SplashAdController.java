/*
 * Specializes the interstitial controller for a splash shown at startup. Each load wraps the
 * caller's callback so that a loaded ad is shown at once when ads are enabled. When an
 * AppOpenManager instance exists and is enabled, the AdMob entry loads as an app-open ad using
 * AppOpenManager's ad unit id. Otherwise, and for Appodeal, the work goes to the inherited
 * interstitial path. show applies the same test, so each ad is shown by the path that loaded it,
 * and nothing reloads after a splash.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.libs.ads.AppOpenManager;

import org.json.JSONObject;

public class SplashAdController extends InterstitialAdController {
    
    public AppOpenAd appOpenAd;
    
    public SplashAdController(Activity activity, JSONObject data) {
        super(activity, data);

        // Turned off so a dismissal does not start another load and resume does not reload the
        // splash.
        this.autoReload = false;
        this.appOpenAd = null;
    }
    
    @Override
    public AdState load(AdManager.AdCallback callback) {
        
        this.listener = callback;
        String networkId;
        try {
            // Read before the empty check: with no networks the lookup throws and the catch
            // returns the current state.
            networkId = networks.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e("AdSplash", "Index out of bounds in loadInterstitial");
            return getState();
        }
        
        AdManager.AdCallback wrapped = new AdManager.AdCallback() {
            @Override
            public void onDismissed() {
                callback.onDismissed();
            }
            
            @Override
            public void onLoaded() {
                // Shows the ad as soon as it loads. When ads are disabled, the caller only
                // receives onLoaded and nothing is displayed.
                if (AdManager.isEnabled()) {
                    show();
                }
                callback.onLoaded();
            }
            
            @Override
            public void onFailed() {
                callback.onFailed();
            }
        };
        
        if (this.networks.isEmpty()) {
            return getState();
        }

        // Without an enabled AppOpenManager, the queue runs as plain interstitials with the
        // wrapper as listener.
        if (!AppOpenManager.hasInstance() || !AppOpenManager.isEnabled()) {
            return super.load(wrapped);
        }

        if (getState() == AdState.LOADING) {
            return getState();
        }
        
        setState(AdState.LOADING);
        
        switch (networkId) {
            case "admob":
                AdRequest adRequest = new AdRequest.Builder().build();
                // The unit id comes from AppOpenManager rather than from this queue's id list, and
                // the orientation is fixed to portrait.
                AppOpenAd.load(this.activity, AppOpenManager.getAdUnitId(), adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                        
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            
                            ad.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
    
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            setState(AdState.UNLOADED);
                                            wrapped.onDismissed();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            setState(AdState.UNLOADED);
                                            // A failed show drops the stored ad so show does not
                                            // try it again.
                                            setAppOpenAd(SplashAdController.this, null);
                                            wrapped.onDismissed();
                                        }

                                    }
                            );
    
                            // The state and the stored ad are set before onLoaded because the
                            // wrapper calls show at once, and show needs appOpenAd.
                            setState(AdState.LOADED);
                            setAppOpenAd(SplashAdController.this, ad);
                            wrapped.onLoaded();
                        }
                        
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            setState(AdState.UNLOADED);
                            if (advance()) {
                                // Retries with the original callback, which builds a new wrapper;
                                // if the next entry is Appodeal, it goes through the default
                                // branch below.
                                load(callback);
                            } else {
                                wrapped.onFailed();
                            }
                        }
                        
                })
                ;
                break;
            case "appodeal":
            default:
                // Undoes the LOADING set above; without this, super.load would stop at its LOADING
                // guard and never request the ad.
                setState(AdState.UNLOADED);
                return super.load(wrapped);
        }
        
        return getState();
    }
    
    @Override
    public void show() {
        
        if (networks.isEmpty()) {
            listener.onDismissed();
            return;
        }

        String networkId;
        try {
            networkId = networks.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e("AdSplash", "Index out of bounds in loadInterstitial");
            listener.onDismissed();
            return;
        }

        // Same test as load, so an ad loaded on the interstitial path is shown on it.
        if (!AppOpenManager.hasInstance() || !AppOpenManager.isEnabled()) {
            super.show();
            return;
        }

        switch (networkId) {
            case "admob":
                if (appOpenAd != null) {
                    try {
                        appOpenAd.show(activity);
                    } catch (Exception e) {
                        listener.onDismissed();
                    }
                } else {
                    listener.onDismissed();
                }
                return;
            case "appodeal":
            default:
                super.show();
        }
        
    }
    
    /**
     * Static setter used by the anonymous callbacks above; it returns the ad it stored.
     */
    public static AppOpenAd setAppOpenAd(SplashAdController self, AppOpenAd ad) {
        self.appOpenAd = ad;
        return ad;
    }
    
}
