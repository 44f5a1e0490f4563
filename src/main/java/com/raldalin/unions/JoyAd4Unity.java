package com.raldalin.unions;

import android.app.Activity;

/*
 * 这个类是给Unity调用的接口类.
 */
public class JoyAd4Unity {
	private static JoyAd mAd = null;
	private static JoyBannerAd mBanner = null;
	private static Activity mAdAct = null;
	private static JoyBannerAdPosition mShowPosition = null;

	public JoyAd4Unity() {
	}

	public static void InitAdunionUnity(Activity act) {
		mAdAct = act;
	}

	public static void ShowAd(String adpoint) {
		// The first ShowAd, and the first after DestroyAds, creates and initializes JoyAd with the
		// Activity from InitAdunionUnity, which must already have been called.
		if (mAd == null) {
			mAd = new JoyAd();
			// 强制形参为Activity
			mAd.initAd(mAdAct);
		}
		mAd.showAd(adpoint);
	}

	public static void ShowPrize(int pos, int dragable) {
	}

	public static void ClosePrize() {
	}

	public static void ShowBannerAd(final int pos) {
		// 容错处理
		if (pos < 0 || pos > 8)
			mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
		else
			mShowPosition = JoyBannerAdPosition.values()[pos];
		mAdAct.runOnUiThread(new Runnable() {
			public void run() {
				// Each call releases the earlier JoyBannerAd and builds a new one.
				if (mBanner != null) {
					mBanner.destroyBannerAd();
				}
				mBanner = new JoyBannerAd();
				mBanner.initBannerAd(mAdAct, mShowPosition);
				mBanner.showBannerAd();
			}
		});
	}

	public static void CloseBannerAd() {
		if (mBanner != null) {
			mBanner.closeBannerAd();
		}
	}

	public static void DestroyAds() {
		if (mBanner != null) {
			mBanner.destroyBannerAd();
		}
		if (mAd != null) {
			mAd.destroyAd();
			mAd = null;
		}
	}

}
