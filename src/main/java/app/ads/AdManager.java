/*
 * Coordinates ad setup for the app. The constructor builds a banner queue and an interstitial
 * controller from sections of a JSON config, then starts the AdMob SDK and, when an Appodeal app
 * id is configured, the Appodeal SDK. Each SDK reports through onNetworkInitialized, which records
 * it in a static list shared by all instances; once that list reaches requiredNetworks, a listener
 * parked by initialize runs. initialize can play a splash ad before releasing its caller, and
 * resume can release that caller early. Banner and interstitial calls are forwarded to their
 * controllers.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.libs.ads.AppOpenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AdManager {

    public interface InitListener {
        void onReady();
    }

    public interface AdCallback {
        void onLoaded();
        void onDismissed();
        void onFailed();
    }

    /**
     * Static, so every AdManager sees the same entries. The list may hold duplicates and the
     * placeholder "unknown", and each entry counts toward allInitialized.
     */
    public static final List<String> initializedNetworks = new ArrayList<>();
    public final List<String> testDeviceIds = null;
    public static final Set<String> supportedNetworks =
            new HashSet<>(Arrays.asList("admob", "appodeal"));

    public final BannerAd bannerAd;
    public final InterstitialAdController interstitialAd;

    /**
     * Holds a single parked listener, so a second initialize call made before readiness replaces
     * the first one.
     */
    public InitListener pendingInit;
    public final JSONObject config;

    public final boolean showSplash;

    /**
     * Non-null while a caller of initialize waits for the splash to end. Whichever of resume or a
     * splash callback runs first calls it and clears it.
     */
    public InitListener splashCallback = null;

    /**
     * Starts at 1 for AdMob. The constructor raises it by one on each run that finds an Appodeal
     * app id, and being static the raised value is shared by all instances.
     */
    public static int requiredNetworks = 1;

    public static boolean enabled = true;

    public final Activity activity;

    public AdManager(Application application, Activity activity, JSONObject config, boolean showSplash) {

        this.activity = activity;
        this.showSplash = showSplash;

        this.config = config;

        JSONObject bannerConfig = null;
        if (this.config.has("banner")) {
            try {
                bannerConfig = this.config.getJSONObject("banner");
            } catch (Exception e) {
                Log.e("Ads", e.toString());
            }
        }
        // A missing or unreadable section reaches the controllers as null, which leaves their
        // network lists empty.
        this.bannerAd = new BannerAd(this.activity, bannerConfig);

        JSONObject interstitialConfig = null;
        if (this.config.has("interstitial")) {
            try {
                interstitialConfig = this.config.getJSONObject("interstitial");
            } catch (Exception e) {
                Log.e("Ads", e.toString());
            }
        }
        this.interstitialAd = new InterstitialAdController(this.activity, interstitialConfig);

        // Skipped when an earlier instance already brought every required network up, since the
        // counters are static.
        if (!allInitialized()) {

            // Clears entries from an earlier incomplete attempt so they are not counted a second
            // time.
            initializedNetworks.clear();

            String openAdId = "0";
            if (config.has("admobOpenAdId")) {
                try {
                    openAdId = config.getString("admobOpenAdId");
                } catch (Exception e) {
                    Log.e("Ads", e.toString());
                }
            }

            try {
                if (this.testDeviceIds != null) {
                    RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(requestConfiguration);
                }
                String finalOpenAdId = openAdId;
                // The listener runs asynchronously, so AdMob is usually recorded after the
                // Appodeal block below has already reported.
                MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // The open-ad id is passed on only when the config supplied one, and
                        // AppOpenManager is not constructed when hasInstance already reports one.
                        if (!AppOpenManager.hasInstance()) {
                            if (!finalOpenAdId.equals("0")) AppOpenManager.setAdUnitId(finalOpenAdId);
                            new AppOpenManager(application);
                        }
                        onNetworkInitialized("admob");
                    }
                });
            } catch (Exception e) {
                Log.e("Ads", e.toString());
                // A failed start still adds an entry, so the count can still reach
                // requiredNetworks and waiting callers are released.
                onNetworkInitialized("unknown");
            }

            String appodealAppId = null;
            if (config.has("appodealAppId")) {
                try {
                    appodealAppId = this.config.getString("appodealAppId");
                } catch (Exception e) {
                    Log.e("Ads", e.toString());
                }
            }
            if (appodealAppId != null) {
                // Raised before either SDK reports, so the AdMob listener, which may fire later,
                // compares against the new total. Example: with an app id, requiredNetworks
                // becomes 2; Appodeal reports synchronously (count 1), then the AdMob listener
                // brings the count to 2 and fires pendingInit.
                requiredNetworks += 1;

                try {
                    Log.i("Ads", "appodeal init");
                    Appodeal.setTesting(false); // test mode
                    Appodeal.disableLocationPermissionCheck();
                    Appodeal.disableWriteExternalStoragePermissionCheck();
                    Appodeal.setAutoCache(903, false);
                    Appodeal.initialize(this.activity, appodealAppId,
                            Appodeal.INTERSTITIAL | Appodeal.BANNER);
                    // Reported right after Appodeal.initialize returns, without waiting for any
                    // Appodeal callback.
                    onNetworkInitialized("appodeal");
                } catch (Exception e) {
                    Log.e("Ads", e.toString());
                    onNetworkInitialized("unknown");
                }

            }

        }

    }

    /**
     * Called once per SDK start. pendingInit runs every time the count is at or above the target,
     * and it is not cleared here.
     */
    public final void onNetworkInitialized(String network) {
        Log.i("Ads", network + " initialized");
        addInitialized(network);
        if (allInitialized()) {
            Log.i("Ads", "all ad networks initialized");
            // pendingInit re-enters initialize, which now takes the ready branch.
            if (this.pendingInit != null) this.pendingInit.onReady();
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Runs the provided callback once all ad networks are initialized,
     * after a splash ad if one is configured and enabled.
     */
    public void initialize(InitListener callback) {
        Log.i("Ads", "initialize()");
        // Set before the readiness check so resume can release the caller even while the splash ad
        // is loading or showing.
        this.splashCallback = callback;
        if (allInitialized()) {
            Log.i("Ads", "all networks already initialized");
            JSONObject splashConfig = null;
            if (this.config.has("splash")) {
                try {
                    splashConfig = this.config.getJSONObject("splash");
                } catch (Exception e) {
                    Log.e("Ads", e.toString());
                }
            }
            // Without a splash section, or with showSplash false, the caller is released at once.
            if (splashConfig == null || !this.showSplash) {
                this.splashCallback = null;
                callback.onReady();
            } else {
                SplashAdController splashAd = new SplashAdController(this.getActivity(), splashConfig);
                // onLoaded stays empty because SplashAdController shows the ad itself once it
                // loads; the caller is released on dismissal or failure.
                splashAd.load(new AdCallback() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onDismissed() {
                        // resume may already have called the caller and cleared the field, and
                        // this check stops a second call.
                        if (splashCallback == null) return;
                        setSplashCallback(null);
                        callback.onReady();
                    }

                    @Override
                    public void onFailed() {
                        if (splashCallback == null) return;
                        setSplashCallback(null);
                        callback.onReady();
                    }
                });
            }
        } else {
            Log.i("Ads", "initializing, put into delegate");
            // Parks a listener that retries initialize with the same callback once
            // onNetworkInitialized sees every network ready.
            this.pendingInit = new InitListener() {
                @Override
                public void onReady() {
                    initialize(callback);
                }
            };
        }
    }

    public boolean showBanner(ViewGroup group) {
        return showBannerWithAnimation(group, true);
    }

    /**
     * Loads a banner ad in the provided ViewGroup.
     * @param group The view group to construct the banner at.
     * @param animate True if the old views of the group should be removed first.
     * @return True if a banner is being loaded, false otherwise.
     */
    public boolean showBannerWithAnimation(ViewGroup group, boolean animate) {
        return this.bannerAd.loadBanner(group, animate);
    }

    /**
     * Loads an interstitial ad.
     * @param callback Callback for the ad's load, dismiss and failure events.
     * @return The interstitial ad's state.
     */
    public InterstitialAdController.AdState showInterstitial(final AdCallback callback) {
        return this.interstitialAd.load(callback);
    }

    /**
     * Execute this function in onResume to automatically reload ads
     * when the user returns to the app from another screen.
     */
    public void resume() {
        // Releases the caller if the splash has not ended yet. The splash callbacks then find this
        // field cleared and do not call it again.
        if (this.splashCallback != null) {
            // Waits until all networks are up, so a caller still parked in pendingInit is not
            // released before readiness.
            if (this.allInitialized()) {
                this.splashCallback.onReady();
                this.splashCallback = null;
            }
        }
        // reload is called without enforcing, so it only loads when the interstitial is UNLOADED.
        if (this.interstitialAd != null && this.interstitialAd.isAutoReload()) {
            this.interstitialAd.reload(false);
        }
    }

    private void setSplashCallback(InitListener splashCallback) {
        this.splashCallback = splashCallback;
    }

    public static void addInitialized(String network) {
        initializedNetworks.add(network);
    }

    public static int countInitialized() {
        return initializedNetworks.size();
    }

    public static boolean isInitialized(String network) {
        return initializedNetworks.contains(network);
    }

    public static boolean allInitialized() {
        // Compares the number of entries, not distinct networks: two "unknown" entries satisfy a
        // target of 2.
        return countInitialized() >= requiredNetworks;
    }

    public static boolean isSupported(String network) {
        return supportedNetworks.contains(network);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AdManager.enabled = enabled;
    }

    public void showInterstitialIfEnabled() {
        // Checks the static enabled flag; when it is off, nothing is shown and no callback is
        // sent.
        if (isEnabled()) this.interstitialAd.show();
    }

}
