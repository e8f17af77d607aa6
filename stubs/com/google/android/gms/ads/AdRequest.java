// Stand-in for the ad SDK's ad request (not served here): it only records its test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public List<String> testDevices;

    public static class Builder {

        public final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String id) {
            testDevices.add(id);
            return this;
        }

        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.testDevices = testDevices;
            return request;
        }
    }
}
