/*
 * Loads and shows full-screen interstitials, trying each configured network in order until one
 * loads. State moves from UNLOADED to LOADING when load starts a request, then to LOADED in the
 * network's load callback. It returns to UNLOADED when the ad is shown, dismissed, expired or
 * fails to load. The listener field carries the caller's callbacks into every asynchronous SDK
 * callback; load replaces it and showWithCallback may wrap it. A failed load advances the
 * inherited queue index and retries, and a dismissal reloads when autoReload is set.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

public class InterstitialAdController extends AdQueue {

    public enum AdState {
        UNLOADED, LOADING, LOADED
    }

    /**
     * Subclasses clear it to stop reloading after dismissal and in resume.
     */
    public boolean autoReload = true;

    public AdState state;
    public InterstitialAd interstitialAd;

    /**
     * Shared by every SDK callback, so the latest load or showWithCallback decides who is
     * notified, including for requests started earlier.
     */
    public AdManager.AdCallback listener;

    public InterstitialAdController(Activity activity, JSONObject data) {
        super(activity);
        setState(AdState.UNLOADED);
        this.interstitialAd = null;
        if (data != null){
            try {
                parseNetworks(data);
            } catch (Exception e) {
                Log.e("Interstitial", e.toString());
            }
        }
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    /**
     * Reloads the interstitial ad if it is unloaded, or always if enforce is true.
     */
    public void reload(boolean enforce) {
        // has to be unloaded unless the reload is enforced
        if (getState() == AdState.UNLOADED || enforce) {
            // Forcing UNLOADED first lets an enforced reload get past the LOADING guard in load.
            setState(AdState.UNLOADED);
            load(listener);
        }
    }

    public void show() {
        showWithCallback(null);
    }

    public void showWithCallback(AdManager.InitListener callback) {

        // A no-op default lets the branches below call listener without a null check.
        if (listener == null) {
            listener = new AdManager.AdCallback() {
                public void onDismissed() {}
                public void onLoaded() {}
                public void onFailed() {}
            };
        }

        AdManager.AdCallback previous = listener;

        // The wrapper sends dismissals to callback instead of the earlier listener, while load and
        // failure events still go to the earlier one. It stays in listener, so later loads and
        // dismissals use it too.
        if (callback != null) {
            listener = new AdManager.AdCallback() {
                public void onLoaded() {
                    previous.onLoaded();
                }
                public void onDismissed() {
                    callback.onReady();
                }
                public void onFailed() {
                    previous.onFailed();
                }
            };
        }

        // When no ad is ready, the caller gets onDismissed at once so it can continue without an
        // ad. While LOADING, the load call only stores listener and returns, so the running
        // request reports to it.
        if (getState() != AdState.LOADED) {
            if (getState() != AdState.UNLOADED && isAutoReload()) load(listener);
            if (listener != null) listener.onDismissed();
            return;
        }

        if (networks.isEmpty()) {
            if (listener != null) listener.onDismissed();
            return;
        }

        String networkId;

        try {
            // An index left at -1 by advance lands in the catch below.
            networkId = networks.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e("Interstitial", "Index out of bounds in loadInterstitial");
            listener.onDismissed();
            return;
        }

        switch (networkId) {
            case "admob":
                // interstitialAd is set by the AdMob load callback and cleared once the ad shows,
                // so null means nothing is cached.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(activity);
                    } catch (Exception e) {
                        Log.e("Interstitial", e.toString());
                        listener.onDismissed();
                    }
                }
                else {
                    listener.onDismissed();
                }
                return;

            case "appodeal":
                if (Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                    try {
                        // When Appodeal.show returns false nothing was shown, so the caller is
                        // released here; otherwise the Appodeal callbacks report the dismissal.
                        if (!Appodeal.show(activity, Appodeal.INTERSTITIAL)) {
                            listener.onDismissed();
                        }
                    } catch (Exception e) {
                        Log.e("Interstitial", e.toString());
                        listener.onDismissed();
                    }
                }
                else {
                    listener.onDismissed();
                }
                return;
        }
    }

    /**
     * Loads and caches an interstitial ad
     * @param callback Callback to return to when the ad is loaded
     * @return the ad's state (loading or unloaded if it failed)
     */
    public AdState load(AdManager.AdCallback callback) {
        // Stored even when returning early, so the newest callback receives the result of a
        // request already in flight.
        this.listener = callback;

        if (networks.isEmpty()) {
            return getState();
        }

        // Blocks a second request while one is pending. A LOADED state passes this guard and
        // starts a fresh request.
        if (getState() == AdState.LOADING) {
            return getState();
        }
        else if (index < 0){
            // if a previous ad unit failed to load, start again from index 0
            index = 0;
        }

        String networkId;
        String adUnitId;

        try {
            networkId = networks.get(index);
            adUnitId = adUnitIds.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e("Interstitial", "Index out of bounds in loadInterstitial");
            return getState();
        }

        // Set before the request so a repeated call during the wait stops at the guard above.
        setState(AdState.LOADING);

        switch (networkId) {
            case "admob":
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this.activity, adUnitId, adRequest,
                        new InterstitialAdLoadCallback() {

                            @Override
                            public void onAdLoaded(InterstitialAd loadedInterstitial) {
                                // Kept for show, and the full-screen callback below is attached
                                // before LOADED is announced.
                                interstitialAd = loadedInterstitial;
                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback(){

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                // In the normal flow the state is already UNLOADED
                                                // from onAdShowedFullScreenContent. The reload
                                                // starts before onDismissed, so the next ad is
                                                // requested while the caller resumes.
                                                setState(AdState.UNLOADED);
                                                if (autoReload) load(listener);
                                                listener.onDismissed();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                listener.onDismissed();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                                // A shown ad is dropped, so later shows report
                                                // onDismissed until a new ad loads.
                                                interstitialAd = null;
                                                setState(AdState.UNLOADED);
                                            }

                                        }
                                );
                                // LOADED is set before onLoaded because a listener may call show
                                // at once, and show requires LOADED.
                                setState(AdState.LOADED);
                                listener.onLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                InterstitialAdController.this.interstitialAd = null;
                                setState(AdState.UNLOADED);
                                // Example with networks admob then appodeal: admob fails, advance
                                // moves index to 1 and appodeal is tried. If that also fails,
                                // advance sets index to -1 and onFailed is sent, and the next load
                                // starts again from 0.
                                if (advance()) load(listener);
                                else listener.onFailed();
                            }

                        });
                // Returns LOADING, since the result arrives later through the callback.
                return getState();

            case "appodeal":
                // Registered through a static Appodeal call on every load; listener is read only
                // when each event fires.
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean b) {
                        // Same order as the AdMob path: LOADED comes before onLoaded so an
                        // immediate show succeeds.
                        setState(AdState.LOADED);
                        listener.onLoaded();
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialShown() {
                        setState(AdState.UNLOADED);
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        setState(AdState.UNLOADED);
                        // Moves to the next configured network in the same way as the AdMob
                        // failure path.
                        if (advance()) {
                            load(listener);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onInterstitialShowFailed() {
                        listener.onDismissed();
                    }

                    @Override
                    public void onInterstitialClosed() {
                        setState(AdState.UNLOADED);
                        if (autoReload) load(listener);
                        listener.onDismissed();
                    }

                    @Override
                    public void onInterstitialExpired() {
                        setState(AdState.UNLOADED);
                    }

                });
                // Starts caching, and the state stays LOADING until one of the callbacks above
                // reports.
                Appodeal.cache(this.activity, Appodeal.INTERSTITIAL);

        }

        return getState();

    }

}
