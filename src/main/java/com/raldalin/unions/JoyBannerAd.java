/*
 * Picks one banner platform from the "banner_type" setting, admob by default or inmobi, and
 * forwards init, show, close and release to that adapter. initBannerAd creates the adapter on
 * first use and replaces it, releasing the old one, whenever the position differs from the last
 * one stored; mBannerType then records which adapter showBannerAd drives. Close and destroy act on
 * the admob adapter when it exists, and on the inmobi one otherwise.
 */
package com.raldalin.unions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldalin.unions.bannerads.JoyBannerAdAdapter;
import com.raldalin.unions.bannerads.JoyBannerAdAdmob;
import com.raldalin.unions.bannerads.JoyBannerAdInmobi;
import com.raldalin.unions.util.PropertyUtil;

import java.lang.ref.WeakReference;

public class JoyBannerAd {

	private String TAG = "JoyBannerAd";
	private WeakReference<Activity> mActivityReference;

	// admob
	private JoyBannerAdAdapter admobBanner = null;
	/**
	 * Stays "banner" until an init matches a platform; until then showBannerAd only logs it.
	 */
	private String mBannerType = "banner";
	private boolean mFirstAdmob = true;
	private JoyBannerAdPosition mPosition = JoyBannerAdPosition.POS_LEFT_TOP;

	// inmobi
	private boolean mFirstInmobi = true;
	private JoyBannerAdAdapter inmobiBanner = null;

	public Activity getmActivity() {
		return mActivityReference.get();
	}

	public void initBannerAd(Activity activity, JoyBannerAdPosition pos) {
		initBannerAd(activity, pos, "banner");
	}

	public void initBannerAd(Activity activity, JoyBannerAdPosition pos,
			String bannerpoint) {

		Log.e(TAG, ">>>>>>>>>> init BannerAd detail <<<<<<<<<<");

		// The reference is rebuilt only when a different Activity is passed.
		if (mActivityReference == null || mActivityReference.get() != activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		String typeString = PropertyUtil.getProperty(activity, "banner_type",
				"admob");

		// An empty setting falls back to admob, while any other unrecognised value initialises no
		// adapter.
		if (typeString == null || typeString.equals("")) {
			typeString = "admob";
		}

		if (typeString.trim().equals("admob")) {

			if (mFirstAdmob) {
				admobBanner = new JoyBannerAdAdmob();
				mFirstAdmob = false;
			}

			// A position other than the stored one releases and replaces the adapter. For example,
			// init at POS_LEFT_TOP reuses the adapter, while a later init at another position
			// builds a new one.
			if (!mPosition.equals(pos)) {

				if (admobBanner != null) {
					admobBanner.releaseBannerAd();
				}

				admobBanner = new JoyBannerAdAdmob();
				mFirstAdmob = false;

			}

			mPosition = pos;

			admobBanner.initBannerAd(mActivityReference.get(), pos, bannerpoint);
			mBannerType = "admob";
		}
		// inmobi
		else if (typeString.trim().equals("inmobi")) {

			if (mFirstInmobi) {
				inmobiBanner = new JoyBannerAdInmobi();
				mFirstInmobi = false;
			}

			if (!mPosition.equals(pos)) {

				if (inmobiBanner != null) {
					inmobiBanner.releaseBannerAd();
				}
				inmobiBanner = new JoyBannerAdInmobi();
				mFirstInmobi = false;
			}

			mPosition = pos;

			if (inmobiBanner == null) {
				Log.e("Joy", "inmobiBanner null");
			}

			if (mActivityReference.get() == null) {
				Log.e("Joy", "mActivityReference.get() null");
			}

			if (bannerpoint == null) {
				Log.e("Joy", "bannerpoint null");
			}
			if (pos == null) {
				Log.e("Joy", "pos null");
			}

			inmobiBanner.initBannerAd(mActivityReference.get(), pos, bannerpoint);
			mBannerType = "inmobi";
		}

	}

	// 任意位置的banner的显示 -----------------------------------------------------
	public void showBannerAd() {

		Log.i(TAG, "ready to showbanner");

		if (mBannerType.trim().equals("admob")) {
			admobBanner.showBannerAd();
		}
		if (mBannerType.trim().equals("inmobi")) {
			inmobiBanner.showBannerAd();
		} else {
			Log.i(TAG, mBannerType);
		}

	}

	// 投递到主线程关闭banner
	public void closeBannerAd() {
		// Posted to the main looper so it can be called from any thread. Only one adapter is
		// closed, with admob checked first.
		if (admobBanner != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					admobBanner.closeBannerAd();
				}
			});

		} else if (inmobiBanner != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					inmobiBanner.closeBannerAd();
				}
			});
		}
	}

	public void destroyBannerAd() {
		Log.i(TAG, "destroy banner ad");
		// Mirrors closeBannerAd by releasing the admob adapter if present, otherwise the inmobi
		// one.
		if (admobBanner != null) {
			admobBanner.releaseBannerAd();
		} else if (inmobiBanner != null) {
			inmobiBanner.releaseBannerAd();
		}
	}

}
