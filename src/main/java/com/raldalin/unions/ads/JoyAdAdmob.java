/*
 * Loads and shows an AdMob interstitial ad. initAd reads the appId from the "admob" entry of
 * mCfgSetAdKey and checks that the SDK class is present, then registers this adapter through
 * addSupportAd. It then builds a listener, a request that can carry a test device ID from
 * properties, and an InterstitialAd bound to the activity. showAd only starts a load on the main
 * thread; the listener shows the ad once loading finishes, so each showAd call loads a fresh ad
 * and then displays it. initAd must run first, because showAd uses mInterstitialAd and mAdRequest,
 * which initAd creates.
 */
package com.raldalin.unions.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldalin.unions.mix.JoyAdCfgElement;
import com.raldalin.unions.util.PropertyUtil;

/**
 * Admob广告的实现类
 */
public class JoyAdAdmob extends JoyAdAdapter {
    private static final String TAG = "JoyAdAdmob";
    private static JoyAdAdmob mInstance;

    private Activity activity;

    private Context mAppContext;
    private String mAppId;
    private AdRequest mAdRequest;
    private AdListener mAdListener;
    private InterstitialAd mInterstitialAd;

    @Override
    public void destoryAd() {
        Log.i(TAG, "destroy complete");
    }

    private JoyAdAdmob(Activity act) {
        activity = act;
        mAppContext = activity.getApplicationContext();
    }

    /**
     * The first activity passed is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static JoyAdAdmob getInstance(Activity act) {
        if (mInstance == null) {
            mInstance = new JoyAdAdmob(act);
        }
        return mInstance;
    }

    @Override
    public void initAd() {
        Log.i(TAG, "start init ad");

        if (mCfgSetAdKey.containsKey("admob")) {
            JoyAdCfgElement cfg = mCfgSetAdKey.get("admob");
            mAppId = cfg.appId;
        }

        // A missing or empty appId ends init before registration, so mInterstitialAd stays null.
        if (mAppId == null || mAppId.equals("")) {
            Log.e(TAG, "appId is not exist");
            return;
        }

        try {
            // The SDK is probed by class name; the adapter is registered only if the class loads.
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            addSupportAd("admob", this);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "JoyAdAdmob sdk not found!");
            return;
        }
        
        mAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "Ad Failed To Load");
            }

            @Override
            public void onAdLoaded() { // 广告加载完成后立即显示。
                // The show happens inside the load callback, so display always follows a completed
                // load.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    Log.w(TAG, "Show Interstitial Ad:" + this);
                }
            }
        };
        
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        String testDevice = PropertyUtil.getProperty(mAppContext, "admob_test_device", "");
        if(!"".equals(testDevice)){
        	requestBuilder = requestBuilder.addTestDevice(testDevice);
        }
        mAdRequest = requestBuilder.build();
           
        if(activity != null){
            mInterstitialAd = new InterstitialAd(activity);
            // The config appId is used as the ad unit ID.
            mInterstitialAd.setAdUnitId(mAppId);
            mInterstitialAd.setAdListener(mAdListener);
        }
        Log.i(TAG, "Init success");
    }

    @Override
    public void showAd() {
        // A main-looper Handler makes loadAd run on the UI thread whatever thread calls showAd.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(mAdRequest);
            }
        });
    }

    @Override
    public void resumeAd() {
        
    }

}
