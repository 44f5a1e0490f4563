/*
 * Keeps one shared frame that points at the activity from the latest getInstance call. destroy
 * drops that reference, so getInstance must be called again before the next destroy.
 */
package com.zennoza.promote.prize;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Singleton prize frame. The activity is held only weakly.
 */
public class JoyPrizeFrame {

	private static final String TAG = "Joy_PrizeFrame";

	private static JoyPrizeFrame mInstance = new JoyPrizeFrame();

	private WeakReference<Activity> mActivityRef;

	private JoyPrizeFrame() {
	}

	public static JoyPrizeFrame getInstance(Activity activity) {
		mInstance.mActivityRef = new WeakReference<Activity>(activity);
		return mInstance;
	}

	public void destroy() {
		mActivityRef.clear();
		mActivityRef = null;
		Log.i(TAG, "Destroy Complete");
	}
}
