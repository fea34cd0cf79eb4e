// Stand-in for the Google Mobile Ads SDK class RequestConfiguration: not served here; a plain local replacement that lets the app's ad code run.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the test device ids it was built with. Nothing reads them in this stand-in.
 */
public class RequestConfiguration {

    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {

        private List<String> testDeviceIds = new ArrayList<>();

        public Builder() {
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }

    }

}
