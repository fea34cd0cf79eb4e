package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONObject;

/**
 * Banner loader that walks the network queue. Each load failure advances to the next network and
 * retries in the same group.
 */
public class BannerAd extends AdQueue {

    public BannerAd(Activity activity, JSONObject data) {
        super(activity);
        if (data != null) {
            try {
                parseNetworks(data);
            } catch (Exception e) {
                Log.e("Banner", e.toString());
            }
        }
    }

    /**
     * The adaptive anchored size takes a width in dp. For example, 1080 px at density 2.75 gives
     * 392.7, truncated to 392.
     */
    public final AdSize createAdSize() {
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth);
    }

    /**
     * Creates a banner in the provided ViewGroup.
     * @param group The ViewGroup to construct the banner in.
     * @param animate True if the old views of the group should be removed before the new banner is added.
     * @return True if a banner is being loaded, false otherwise.
     */
    public boolean loadBanner(ViewGroup group, boolean animate){

        if (networks.isEmpty()) return false;

        // After advance has set index to -1 (every network failed), a later load starts again
        // from the first network.
        if (index < 0) index = 0;
        String networkId, adUnitId;
        try {
            networkId = networks.get(index);
            adUnitId = adUnitIds.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e("Banner", "Index out of bounds in loadBanner");
            return false;
        }

        switch (networkId) {
            case "admob":
                // Returns false without advancing when the network at the current index has not
                // finished initializing.
                if (!AdManager.isInitialized("admob")) return false;

                AdView adView = new AdView(this.activity);
                adView.setAdSize(createAdSize());
                adView.setAdUnitId(adUnitId);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(adError);
                        System.out.println("banner failed to load");

                        // The failed view is discarded. The retry chain ends because advance
                        // returns false after the last entry.
                        adView.destroy();
                        if (advance()) loadBanner(group, animate);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        System.out.println("banner loaded");

                        // Old views are removed only once the new banner has loaded, so the
                        // previous banner stays visible while loading.
                        if (animate) removeBanners(group);
                        group.addView(adView);
                    }

                });

                adView.loadAd(adRequest);
                return true;

            case "appodeal":
                if (!AdManager.isInitialized("appodeal")) return false;

                // Callbacks are set before the cache call so the load result reaches them.
                Appodeal.setBannerCallbacks(new BannerCallbacks() {
                    @Override
                    public void onBannerLoaded(int i, boolean b) {
                        if (animate) removeBanners(group);
                        BannerView bannerView = Appodeal.getBannerView(activity);
                        group.addView(bannerView);
                        Appodeal.show(activity, Appodeal.BANNER_VIEW);
                    }

                    @Override
                    public void onBannerFailedToLoad() {
                        if (advance()) loadBanner(group, animate);
                    }

                    @Override
                    public void onBannerExpired() {
                        // Expiry reloads from the current index without advancing.
                        loadBanner(group, animate);
                    }

                    @Override
                    public void onBannerClicked() {}

                    @Override
                    public void onBannerShown() {}

                    @Override
                    public void onBannerShowFailed() {}

                });
                Appodeal.cache(this.activity, Appodeal.BANNER);
                return true;

            // parseNetworks admits only names in supportedNetworks, so this branch is reached only
            // if that set grows.
            default:
                return true;
        }
    }

    /**
     * Removes the old views of group, destroying the admob banners among them.
     */
    private static void removeBanners(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AdView) ((AdView) group.getChildAt(i)).destroy();
        }
        group.removeAllViews();
    }

}
