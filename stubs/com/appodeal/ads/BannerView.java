// Stand-in for the Appodeal SDK class BannerView: not served here; a plain local replacement that lets the app's ad code run.
package com.appodeal.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A plain view showing the word "Ad". It starts hidden (GONE) and becomes visible when
 * Appodeal.show is called with Appodeal.BANNER_VIEW after a banner has loaded.
 */
public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setVisibility(View.GONE);
    }

}
