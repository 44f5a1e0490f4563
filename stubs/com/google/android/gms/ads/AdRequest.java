// Stand-in for the Google Mobile Ads SDK (Admob): only the members this library calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The device is ignored here, unlike the SDK.
         */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
