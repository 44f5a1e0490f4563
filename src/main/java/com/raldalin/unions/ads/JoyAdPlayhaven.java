/*
 * Wraps PlayHaven as an interstitial platform held in one shared instance. initAd takes the token
 * and secret from the playhaven config entry, and registers the instance only when both are
 * non-empty and the PlayHaven SDK class can be loaded. showAd, on the activity's UI thread, sets
 * the token and secret in PHConfig and sends a content request for the game_launch placement.
 * destoryAd drops the activity and the instance, so the next getInstance builds a new one.
 */
package com.raldalin.unions.ads;

import android.app.Activity;
import android.util.Log;

import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.raldalin.unions.mix.JoyAdCfgElement;

/**
 * PlayHaven广告的实现类
 */
public class JoyAdPlayhaven extends JoyAdAdapter {
    private static final String TAG = "JoyAdPlayhaven";
    private static final String PLACEMENT = "game_launch";
    private static JoyAdPlayhaven mInstance = null;
    private String token;
    private String secret;
    private Activity activity;

    @Override
    public void destoryAd() {
        activity = null;
        mInstance = null;
        Log.i(TAG, "destroy complete");
    }

    private JoyAdPlayhaven(Activity act) {
        activity = act;
    }

    /**
     * The activity is kept only from the first call; later calls with another activity get back
     * the instance bound to the old one.
     */
    public static JoyAdPlayhaven getInstance(Activity act) {
        if (mInstance == null) {
            mInstance = new JoyAdPlayhaven(act);
        }
        return mInstance;
    }

    @Override
    public void initAd() {
        Log.i(TAG, "start init ad");

        if (mCfgSetAdKey.containsKey("playhaven")) {
            JoyAdCfgElement cfg = mCfgSetAdKey.get("playhaven");
            token = cfg.appId;
            secret = cfg.appSignatures;
        }

        if (token == null || token.equals("") || secret == null || secret.equals("")) {
            Log.e(TAG, "JoyAdPlayhaven token is not exist");
            return;
        }

        try {
            Class.forName("com.playhaven.src.common.PHConfig");
            addSupportAd("playhaven", this);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "JoyAdPlayhaven sdk not found!");
        }
    }

    @Override
    public void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PHConfig.token = token;
                PHConfig.secret = secret;
                new PHPublisherContentRequest(activity, PLACEMENT).send();
            }
        });
    }

    @Override
    public void resumeAd() {
    }

}
