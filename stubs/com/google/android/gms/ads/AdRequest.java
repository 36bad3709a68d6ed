/*
 * Stand-in for Google Play services' ads AdRequest and its Builder (Google Mobile Ads). It lets
 * the app's code run under Robolectric. A request only carries the test device ids it was built
 * with; no ad is ever served for it.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        this.testDevices = new ArrayList<>(builder.testDevices);
    }

    public static final class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
