// Stand-in for the app-open ad library class com.libs.ads.AppOpenManager: not served here; a plain local replacement that lets the app's ad code run.
package com.libs.ads;

import android.app.Application;

/**
 * Holds the app-open ad unit id and records that an instance was created. The id is empty until
 * setAdUnitId is called, so app-open loads fail without one. App-open ads are enabled until
 * setEnabled(false) is called; this stand-in shows nothing on its own when the app comes to the
 * foreground.
 */
public class AppOpenManager {

    private static AppOpenManager instance;
    private static String adUnitId = "";
    private static boolean enabled = true;

    private final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
        instance = this;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static void setAdUnitId(String id) {
        adUnitId = id;
    }

    public static String getAdUnitId() {
        return adUnitId;
    }

    public static void setEnabled(boolean enabled) {
        AppOpenManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
