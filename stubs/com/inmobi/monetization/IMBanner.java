// Stand-in for the InMobi SDK: a banner view whose load answers succeeded on the main looper.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class IMBanner extends View {
    private final String appId;
    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
        this.appId = appId;
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports success, unlike InMobi, which fetches an ad and may report failure.
     */
    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.i("InMobi", "Banner loaded: " + appId);
                listener.onBannerRequestSucceeded(IMBanner.this);
            }
        });
    }
}
