/*
 * Shows an InMobi banner over an activity's content for the adapter base class. initBannerAd must
 * run first, storing the position, a weak reference to the activity and the app id from the
 * properties asset. showBannerAd then works on the UI thread: it finds or adds a transparent
 * full-screen overlay and swaps in a new, loading 320x50 dp banner placed by getGravity.
 * closeBannerAd hides the overlay, while releaseBannerAd also empties it.
 */
package com.raldalin.unions.bannerads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.raldalin.unions.JoyBannerAdPosition;
import com.raldalin.unions.util.PropertyUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class JoyBannerAdInmobi extends JoyBannerAdAdapter{
	private String TAG = "JoyBannerAdInmobi";
	
	private String mAppId;
	private JoyBannerAdPosition mPosition;
	/**
	 * Held weakly so this adapter does not keep a finished activity alive; show and release do
	 * nothing once it is cleared.
	 */
	private WeakReference<Activity> mActivityReference;
	private Context mAppContext;
	/**
	 * Overlay shared by show, close and release; null until the first show runs.
	 */
	private FrameLayout frameLayout;
	private FrameLayout.LayoutParams bannerLayoutParams;
	
	@Override
	public void initBannerAd(Activity act, JoyBannerAdPosition pos, String bannerpoint) {
		mPosition = pos;
		mActivityReference = new WeakReference<Activity>(act);
		mAppContext = act.getApplicationContext();
		mAppId = PropertyUtil.getProperty(mAppContext, "inmobi_appid", "");
		// An empty id only logs an error; the fields above are already set, so a later show still
		// builds a banner with it.
		if("".equals(mAppId)) {
			Log.e(TAG, "AppId is not exist");
		}else {
			try {
				 // Probes for the SDK on the classpath; if it is absent, this logs and returns but
				 // keeps the stored fields.
				 Class.forName("com.inmobi.commons.InMobi");
			}catch (ClassNotFoundException e) {
				Log.e(TAG, "Exception:"+e.getMessage());
				return;
			}
			Log.i(TAG, "Init success");
		}
	}

	@Override
	public void showBannerAd() {
		final Activity activity = mActivityReference.get();
		if(activity!=null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reuses the overlay if an earlier show added it, so repeated shows share one
					// container, and replaces the banner (id 4097) that an earlier show added.
					frameLayout=activity.findViewById(4096);
					if(frameLayout==null) {
						frameLayout = new FrameLayout(activity);
						frameLayout.setId(4096);
						frameLayout.setBackgroundColor(Color.TRANSPARENT);
						activity.addContentView(frameLayout, new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					}
					
					frameLayout.removeView(frameLayout.findViewById(4097));
					IMBanner inmobiView= getAdView(activity);
					// Converts dp to pixels by truncating: at density 1.5 the box is 480x75 px.
					float dipFactor = mAppContext.getResources().getDisplayMetrics().density;
					bannerLayoutParams = new FrameLayout.LayoutParams((int) (320 * dipFactor), (int) (50 * dipFactor));
					// These params replace the ones getAdView set, so this truncated size is the
					// one laid out.
					frameLayout.addView(inmobiView, bannerLayoutParams);
					bannerLayoutParams.gravity = getGravity();
					frameLayout.updateViewLayout(inmobiView, bannerLayoutParams);
					frameLayout.setVisibility(View.VISIBLE);
					Log.i(TAG, "Show banner complete");
				}
			});
		}
	}
	
	/**
	 * Builds banner 4097 with a listener that shows it on success and sets it GONE on failure, so
	 * an empty slot takes no space. It then starts a load whose result arrives through that
	 * listener. The SDK is initialized with the app id on every call. Sizes round to nearest: at
	 * density 1.33125, 50 dp gives 67 px here where showBannerAd gets 66.
	 */
	private IMBanner getAdView(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		float scale = metrics.density;
		int view_width = (int) (320 * scale + 0.5f); // banner width
		int view_height = (int) (50 * scale + 0.5f); // banner height
		IMBannerListener adBannerListener = new IMBannerListener() {
			@Override
			public void onShowBannerScreen(IMBanner banner) {
				Log.i(TAG, "onShowBannerScreen");
			}

			@Override
			public void onLeaveApplication(IMBanner banner) {
				Log.i(TAG, "onLeaveApplication");
			}

			@Override
			public void onDismissBannerScreen(IMBanner banner) {
				Log.i(TAG, "onDismissBannerScreen");
			}

			@Override
			public void onBannerRequestSucceeded(IMBanner banner) {
				Log.i(TAG, "onBannerRequestSucceeded");
				banner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBannerRequestFailed(IMBanner banner,
					IMErrorCode errorCode) {
				Log.i(TAG, "onBannerRequestFailed:"+errorCode);
				banner.setVisibility(View.GONE);
			}

			@Override
			public void onBannerInteraction(IMBanner banner,
					Map<String, String> params) {
				Log.i(TAG, "onBannerInteraction");
			}
		};
		InMobi.initialize(activity, mAppId);

		IMBanner adView = new IMBanner(activity,mAppId, 15);
		adView.setId(4097);
		adView.setLayoutParams(new FrameLayout.LayoutParams(view_width, view_height));
		adView.setIMBannerListener(adBannerListener);
		adView.loadBanner();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view_width, view_height);
		layoutParams.gravity = getGravity();
		adView.setLayoutParams(layoutParams);
		return adView;
	}
	
	/**
	 * Maps the stored position to Gravity flags; values without their own case fall back to
	 * left-top.
	 */
	private int getGravity() {
		int gravity;
		switch (mPosition) {
		case POS_LEFT_TOP:
			gravity=Gravity.LEFT | Gravity.TOP;
			break;
		case POS_MID_TOP:
			gravity=Gravity.CENTER | Gravity.TOP;
			break;
		case POS_RIGHT_TOP:
			gravity=Gravity.RIGHT | Gravity.TOP;
			break;
		case POS_LEFT_MID:
			gravity=Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case POS_MID_MID:
			gravity=Gravity.CENTER;
			break;
		case POS_MID_RIGHT:
			gravity=Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		case POS_LEFT_BOTTOM:
			gravity=Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POS_MID_BOTTOM:
			gravity=Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case POS_RIGHT_BOTTOM:
			gravity=Gravity.RIGHT | Gravity.BOTTOM;
			break;
		default:
			gravity=Gravity.LEFT | Gravity.TOP;
			break;
		}
		return gravity;
	}
	
	@Override
	public void releaseBannerAd() {
		if(mActivityReference != null) {
			Activity activity = mActivityReference.get();
			if(activity!=null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any exception is swallowed, including the one raised when no show has
						// run and frameLayout is still null.
						try {
							frameLayout.setVisibility(View.GONE);
							frameLayout.removeAllViews();
							Log.i(TAG, "Close banner complete");
						} catch (Exception e) {
						}
					}
				});
			}
		}
	}

	@Override
	public void closeBannerAd() {
		// Unlike release, keeps the banner in the overlay and runs on the caller's thread rather
		// than posting to the UI thread.
		frameLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean getShowState() {
		// Reports true in every case, without checking whether the overlay is visible.
		return true;
	}
}
