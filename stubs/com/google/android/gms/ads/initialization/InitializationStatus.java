// Stand-in for the Google Mobile Ads SDK class InitializationStatus: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads.initialization;

/**
 * Passed to the completion listener. It carries nothing in this stand-in.
 */
public interface InitializationStatus {
}
