// Stand-in for the more-games wall SDK: a show logs.
package com.letang.shellad.api;

import android.app.Activity;
import android.util.Log;

public class MoreGame {
    public static void show(Activity activity) {
        Log.i("MoreGame", "More games shown for " + activity.getPackageName());
    }
}
