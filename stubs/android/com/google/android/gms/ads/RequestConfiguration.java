// Stand-in for Google Mobile Ads' RequestConfiguration: its Builder takes test device ids and keeps nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }
    }
}
