/*
 * Shows an AdMob banner in a transparent full-screen FrameLayout laid over the activity content.
 * initBannerAd stores the position and a weak activity reference, reads the ad unit ID from the
 * "admob_id" property, and checks that the AdView class exists. showBannerAd, on the UI thread,
 * finds or creates the container with ID 4096, replaces any earlier AdView, builds a request,
 * sizes the banner to 320 by 50 dp, and places it with getGravity before loading. releaseBannerAd
 * hides and empties the container and destroys the view, while closeBannerAd only hides it.
 * initBannerAd must come first, since showBannerAd reads the weak reference it sets.
 */
package com.raldalin.unions.bannerads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.raldalin.unions.JoyBannerAdPosition;
import com.raldalin.unions.util.PropertyUtil;

import java.lang.ref.WeakReference;

/**
 * Admob实现类
 */
public class JoyBannerAdAdmob extends JoyBannerAdAdapter {
    private String TAG = "JoyBannerAdAdmob";

    //Activity引用
    private WeakReference<Activity> mActivityReference;

    private FrameLayout frameLayout;

    private AdRequest mAdRequest;
    private AdView mAdView;
    private Context mAppContext;
    private String mAppId;
    private JoyBannerAdPosition mPosition;
    private FrameLayout.LayoutParams bannerLayoutParams;

    @Override
    public void initBannerAd(Activity act, JoyBannerAdPosition pos, String bannerpoint) {
    	Log.e(TAG, "initBannerAd111");
        mPosition = pos;
        // The position and activity reference are stored before any early return below.
        mActivityReference = new WeakReference<Activity>(act);
        mAppContext = act.getApplicationContext();

        // The ID comes from properties here, not from a config map.
        mAppId = PropertyUtil.getProperty(mAppContext, "admob_id", "");
        if ("".equals(mAppId)) {
            Log.e(TAG, "AppId is not exist");
            return;
        }
        
        try {
            // A missing SDK only logs and returns; no flag records the failure.
            Class.forName("com.google.android.gms.ads.AdView");
        } catch (ClassNotFoundException e1) {
            Log.e(TAG, "Exception:" + e1.getMessage());
            return;
        }
        
        Log.i(TAG, "Init success");
    }

    @Override
    public void showBannerAd() {
        Log.i(TAG, "showBannerAd()");
        final Activity activity = mActivityReference.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The fixed ID 4096 lets repeated calls reuse one overlay per activity instead
                    // of stacking new containers.
                    frameLayout = activity.findViewById(4096);
                    if (frameLayout == null) {
                        frameLayout = new FrameLayout(activity);
                        frameLayout.setId(4096);
                        frameLayout.setBackgroundColor(Color.TRANSPARENT);
                        activity.addContentView(frameLayout, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                    }
                    
                    //程序调用loadAd，传入一个AdRequest即可加载一个Ad
                    // Each call replaces this adapter's earlier AdView with a new one.
                    if (mAdView != null) {
                        frameLayout.removeView(mAdView);
                        mAdView.destroy();
                    }
                    mAdView = new AdView(activity);
                    mAdView.setAdSize(AdSize.BANNER);		//设置标准尺寸的广告
                    mAdView.setAdUnitId(mAppId);
                    mAdView.setAdListener(new AdListener(){
                    	//广告加载失败时调用
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e(TAG, "Ad Failed To Load");
                        }
                        
                        //广告加载成功时调用
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "Ad Loaded");
                        }
                    });
                    
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    String testDevice = PropertyUtil.getProperty(mAppContext, "admob_test_device", "");
                    if(!"".equals(testDevice)){ //测试中添加设备ID
                    	requestBuilder = requestBuilder.addTestDevice(testDevice);
                    }
                    mAdRequest = requestBuilder.build();
                    
                    //布局
                    float density = mAppContext.getResources().getDisplayMetrics().density;
                    // Pixel size is the dp size times density, truncated: at density 2.0 this is
                    // 640 by 100, and at 1.5 it is 480 by 75.
                    bannerLayoutParams = new FrameLayout.LayoutParams((int) (320.0F * density),
                            (int) (50.0F * density));
                    frameLayout.addView(mAdView, bannerLayoutParams);

                    // The gravity is set on the params after addView, so the updateViewLayout call
                    // below is what applies it to the view that is already attached.
                    bannerLayoutParams.gravity = getGravity();
                    mAdView.loadAd(mAdRequest);		
                    frameLayout.updateViewLayout(mAdView, bannerLayoutParams);
                    // The container is made visible again in case closeBannerAd or releaseBannerAd
                    // hid it.
                    frameLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Show banner complete");
                }
            });
        }
    }

    //转换位置
    private int getGravity() {
        // Unlisted positions fall back to top-left.
        int g;
        // Each position maps to a vertical and horizontal gravity pair; for example,
        // POS_MID_BOTTOM gives bottom with horizontal centering.
        switch (mPosition) {
        case POS_LEFT_TOP:
            g = Gravity.TOP | Gravity.LEFT;
            break;
        case POS_MID_TOP:
            g = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            break;
        case POS_RIGHT_TOP:
            g = Gravity.TOP | Gravity.RIGHT;
            break;
        case POS_LEFT_MID:
            g = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            break;
        case POS_MID_MID:
            g = Gravity.CENTER;
            break;
        case POS_MID_RIGHT:
            g = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            break;
        case POS_LEFT_BOTTOM:
            g = Gravity.BOTTOM | Gravity.LEFT;
            break;
        case POS_MID_BOTTOM:
            g = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            break;
        case POS_RIGHT_BOTTOM:
            g = Gravity.BOTTOM | Gravity.RIGHT;
            break;
        default:
            g = Gravity.TOP | Gravity.LEFT;
        }
        return g;
    }

    @Override
    public void releaseBannerAd() {
        if (mActivityReference != null) {
            Activity activity = mActivityReference.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                	@Override
                    public void run() {
                        // Any exception, such as a null container or view when showBannerAd never
                        // ran, is swallowed and the task ends.
                        try {
                            frameLayout.setVisibility(View.GONE);
                            // All views in container 4096 are removed, not only this adapter's
                            // AdView.
                            frameLayout.removeAllViews();
                            mAdView.destroy();
                            Log.i(TAG, "Close banner complete");
                        } catch (Exception ex) {
                            return;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void closeBannerAd() {
        // Only the container is hidden; the AdView stays attached until the next showBannerAd
        // replaces it.
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean getShowState() {
        // Returns true whether or not the banner is visible.
        return true;
    }
}
