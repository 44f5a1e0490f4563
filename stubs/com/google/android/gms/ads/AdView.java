// Stand-in for the Google Mobile Ads SDK (Admob): a banner view whose load answers loaded on the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and always reports loaded, unlike Admob, which fetches an ad and may
     * report failure.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.i("Admob", "Banner loaded: " + adUnitId + " " + adSize.width + "x" + adSize.height);
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        Log.i("Admob", "Banner destroyed: " + adUnitId);
    }
}
