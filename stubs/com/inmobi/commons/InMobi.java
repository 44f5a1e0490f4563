// Stand-in for the InMobi SDK: only the members this library calls.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
    public static void initialize(Activity activity, String appId) {
        Log.i("InMobi", "Initialized: " + appId);
    }
}
