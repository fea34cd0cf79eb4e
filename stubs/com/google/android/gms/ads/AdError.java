// Stand-in for the Google Mobile Ads SDK class AdError: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

/**
 * An error with a code and a message, used when an ad cannot be shown.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }

}
