/*
 * Shows Chartboost interstitial ads. initAd requires the INTERNET permission in mPermissions and
 * reads appId and appSignatures from the "chartboost" config entry. It registers through
 * addSupportAd only when both values are non-empty and the SDK class loads. showAd runs on the UI
 * thread, where it takes the shared Chartboost object and calls onCreate and onStart with the
 * stored credentials and the delegate, then caches and shows an interstitial. The delegate permits
 * every request and display, logs events, and caches again after a dismissal. destoryAd clears the
 * activity, the Chartboost reference and the singleton.
 */
package com.raldalin.unions.ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.raldalin.unions.mix.JoyAdCfgElement;

import java.util.ArrayList;

/**
 * Chartboost广告的实现类
 */
public class JoyAdChartboost extends JoyAdAdapter {
    private static final String TAG = "JoyAdChartboost";
    private static JoyAdChartboost mInstance = null;
    private String appId;
    private String appSignatures;
    private Activity activity;
    private Chartboost chartboost;

    @Override
    public void destoryAd() {
        chartboost = null;
        activity = null;
        // Clearing the singleton makes the next getInstance build a new adapter for the activity
        // it is given; an old reference to this instance now has a null activity.
        mInstance = null;
        Log.i(TAG, "destroy complete");
    }

    private JoyAdChartboost(Activity act) {
        activity = act;
    }

    /**
     * The first activity is kept until destoryAd; calls before that return the same instance and
     * ignore their argument.
     */
    public static JoyAdChartboost getInstance(Activity act) {
        if (mInstance == null) {
            mInstance = new JoyAdChartboost(act);
        }
        return mInstance;
    }

    @Override
    public void initAd() {
        Log.i(TAG, "start init ad");

        // Check permission
        ArrayList<String> requiredList = new ArrayList<String>();
        requiredList.add("android.permission.INTERNET");
        // With a one-element list this reduces to whether INTERNET is in mPermissions.
        boolean hasPermissions = mPermissions.containsAll(requiredList);
        
        requiredList.clear();
        if (!hasPermissions) {
            Log.e(TAG, "JoyAdChartboost not support!");
        } else {
            //设置平台广告参数
            if (mCfgSetAdKey.containsKey("chartboost")) {
                JoyAdCfgElement cfg = mCfgSetAdKey.get("chartboost");
                appId = cfg.appId;
                appSignatures = cfg.appSignatures;
            }

            // Both values must be non-empty; if either is missing, init returns before the SDK
            // check and no registration happens.
            if (appId == null || appId.equals("") || appSignatures == null || appSignatures.equals("")) {
                Log.e(TAG, "JoyAdChartboost appId is not exist");
                return;
            }

            try {
                Class.forName("com.chartboost.sdk.Chartboost");
                addSupportAd("chartboost", this);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "JoyAdChartboost sdk not found!");
            }
        }
    }

    @Override
    public void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is reused across calls; after destoryAd it is fetched again from
                // sharedChartboost.
                if (chartboost == null) {
                    chartboost = Chartboost.sharedChartboost();
                }
                // onCreate and onStart run on every showAd call, each time with the stored appId,
                // appSignatures and this delegate.
                chartboost.onCreate(activity, appId, appSignatures, chartBoostDelegate);
                chartboost.onStart(activity);
                
                // Caching and showing happen in the same UI-thread task, with no location
                // argument.
                chartboost.cacheInterstitial();
                chartboost.showInterstitial();
            }
        });
    }
    
    @Override
    public void resumeAd() {
    }
    
    
    /**
     * Every should-callback below returns true except the confirmation check, so the SDK requests
     * and displays ads with no extra gating here.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
        }

        @Override
        public void didDismissInterstitial(String location) {
            // 当广告下一次获得显示机会时，好将这个广告序列提前缓存下来 
            chartboost.cacheInterstitial(location);
            // The location that was dismissed is cached again on the line above, before this log.
            Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
        }

        @Override
        public void didShowInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
        }

        // Load failures leave no log entry and take no action here.
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        }

        // The more-apps callbacks allow the loading view, requests and display, and only log the
        // other events.
        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }

        @Override
        public boolean shouldRequestMoreApps() {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps() {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
            return true;
        }

        @Override
        public void didCacheMoreApps() {
            Log.i(TAG, "MORE APPS CACHED");
        }

        @Override
        public void didDismissMoreApps() {
            Log.i(TAG, "MORE APPS DISMISSED");
        }

        @Override
        public void didCloseMoreApps() {
            Log.i(TAG, "MORE APPS CLOSED");
        }

        @Override
        public void didClickMoreApps() {
            Log.i(TAG, "MORE APPS CLICKED");
        }

        @Override
        public void didShowMoreApps() {
            Log.i(TAG, "MORE APPS SHOWED");
        }

        @Override
        public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        }

        // 是否展示兼容Chartboost必要的规范认证（告知某些类型的域的显示）的弹窗
        @Override
        public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation howToProceed) {
            return false;
        }

        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
            // Returning true lets interstitials be requested during the first session too.
            return true;
        }
    };

}
