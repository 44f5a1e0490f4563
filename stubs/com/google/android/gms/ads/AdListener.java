// Stand-in for the Google Mobile Ads SDK (Admob): only the members this library calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
