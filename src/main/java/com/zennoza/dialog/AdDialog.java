package com.zennoza.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldalin.unions.util.HttpUtil;
import com.zennoza.server.RequestParams;
import com.zennoza.server.count.CountRequestServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Singleton in-house ad dialog, bound to the newest activity, which is held only weakly. init()
 * loads an ad from the ad server; showAd() shows it and reports its view and OK counts when the
 * dialog closes.
 */
public class AdDialog {

	private static final String TAG = "Joy_AdDialog";

	public interface AdListener {
		void onAdLoaded();

		void onAdLoadeFailed();
	}

	/**
	 * Created eagerly. Every getInstance returns this object, so the listener and the loaded ad
	 * are shared by all callers.
	 */
	private static AdDialog mInstance = new AdDialog();

	private WeakReference<Activity> mActivityRef;
	private AdListener mAdListener;
	// 当前加载的广告, null 为无广告
	private JSONObject mAd;

	private AdDialog() {
	}

	public static AdDialog getInstance(Activity activity) {
		// The reference is replaced when the activity differs or the held one has been collected.
		if (mInstance.mActivityRef == null
				|| activity != mInstance.mActivityRef.get()) {
			mInstance.mActivityRef = new WeakReference<Activity>(activity);
		}
		return mInstance;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * Loads an ad on a background thread, then calls the listener on the main thread. An empty
	 * answer, or one without "package", means no ad.
	 */
	public void init() {
		// Taken on the calling thread. The thread then holds the application context, not the
		// activity.
		final Context context = mActivityRef.get().getApplicationContext();
		new Thread() {
			public void run() {
				String result = HttpUtil.sendPost(RequestParams.REQUEST_AD_DIALOG_URL,
						RequestParams.initRequestParams(context, null));
				JSONObject ad = null;
				try {
					// An empty answer fails to parse, so it also leaves ad null.
					ad = new JSONObject(result);
					if (ad.optString("package").equals("")) {
						ad = null;
					}
				} catch (JSONException e) {
					Log.w(TAG, "No ad: " + result);
				}
				final JSONObject loaded = ad;
				// mAd and the listener are used only on the main thread, so showAd running there
				// sees a finished load.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Each load replaces the previous ad, with null when this one found none.
						mAd = loaded;
						Log.i(TAG, "Ad loaded: " + loaded);
						if (mAdListener == null) {
							return;
						}
						if (loaded != null) {
							mAdListener.onAdLoaded();
						} else {
							mAdListener.onAdLoadeFailed();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * @return false when no ad is loaded
	 */
	public boolean showAd(final Activity activity) {
		if (mAd == null || activity == null) {
			return false;
		}
		// mAd is never cleared here, so a later showAd shows the same ad again.
		final String pkg = mAd.optString("package");
		// An array so the click listener can set it: 1 after OK, 0 after cancel or any other
		// dismissal.
		final int[] oks = { 0 };
		new AlertDialog.Builder(activity)
				.setTitle(mAd.optString("title"))
				.setMessage(mAd.optString("message"))
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								oks[0] = 1;
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id=" + pkg)));
							}
						})
				.setNegativeButton(android.R.string.cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Runs after every close, OK or not, so each showing reports one view plus
					// oks[0].
					public void onDismiss(DialogInterface dialog) {
						final Context context = activity.getApplicationContext();
						new Thread() {
							public void run() {
								new CountRequestServer(context, pkg, 1, oks[0])
										.sendPostToServer();
								Log.i(TAG, "Count sent: " + pkg);
							}
						}.start();
					}
				}).show();
		Log.i(TAG, "Show ad: " + pkg);
		return true;
	}
}
