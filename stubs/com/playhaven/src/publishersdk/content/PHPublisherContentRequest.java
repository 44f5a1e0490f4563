// Stand-in for the PlayHaven SDK: a content request logs its placement.
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

import com.playhaven.src.common.PHConfig;

public class PHPublisherContentRequest {
    private final String placement;

    public PHPublisherContentRequest(Activity activity, String placement) {
        this.placement = placement;
    }

    /**
     * Only logs; the SDK requests and shows content.
     */
    public void send() {
        Log.i("PlayHaven", "Content shown: " + placement + " for token " + PHConfig.token);
    }
}
