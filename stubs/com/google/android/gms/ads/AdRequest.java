// Stand-in for the Google Mobile Ads SDK class AdRequest: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

/**
 * An empty request. Whether a load succeeds depends only on the ad unit id.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }

    }

}
