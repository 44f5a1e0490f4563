// Stand-in for the Chartboost SDK: a show asks the delegate, then logs and reports it shown.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String LOCATION = "Default";
    private static Chartboost sInstance;
    private String appId;
    private ChartboostDelegate delegate;

    public interface CBAgeGateConfirmation {
    }

    public static Chartboost sharedChartboost() {
        if (sInstance == null) {
            sInstance = new Chartboost();
        }
        return sInstance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.appId = appId;
        this.delegate = delegate;
    }

    public void onStart(Activity activity) {
    }

    public void cacheInterstitial() {
        cacheInterstitial(LOCATION);
    }

    /**
     * Reports the location cached at once without loading anything, unlike the Chartboost SDK,
     * which fetches the ad first.
     */
    public void cacheInterstitial(String location) {
        delegate.didCacheInterstitial(location);
    }

    public void showInterstitial() {
        if (delegate.shouldDisplayInterstitial(LOCATION)) {
            Log.i("Chartboost", "Interstitial shown: " + appId);
            delegate.didShowInterstitial(LOCATION);
        }
    }
}
