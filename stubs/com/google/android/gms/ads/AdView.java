// Stand-in for the Google Mobile Ads SDK class AdView: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A plain view showing the word "Ad". loadAd reports onAdLoaded when the ad unit id is non-empty
 * and onAdFailedToLoad when it is empty or null, on the main thread after loadAd returns.
 */
public class AdView extends TextView {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner reports no more load results. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean success = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                if (success) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "Ad unit id is empty"));
                }
            }
        });
    }

}
