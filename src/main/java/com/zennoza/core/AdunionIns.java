/*
 * Wraps one JoyAd and one JoyBannerAd behind a lazily created static instance that is bound to the
 * Activity first passed to GetInstance. Creating the instance calls initAd with that Activity and
 * builds the banner. Banner work is posted to the UI thread, and the banner is re-initialised only
 * on its first show or when the requested position changes. DestroyAd tears everything down and
 * clears the static instance, so the next GetInstance starts over.
 */
package com.zennoza.core;

import android.app.Activity;

import com.zennoza.promote.prize.JoyPrizeCallback;
import com.zennoza.promote.prize.JoyPrizeFrame;
import com.raldalin.unions.JoyAd;
import com.raldalin.unions.JoyBannerAd;
import com.raldalin.unions.JoyBannerAdPosition;

public class AdunionIns {

	private static AdunionIns instance = null;
	private Activity mAdAct = null;
	private boolean mIsBannerInited = false;
	private JoyBannerAd mBanner = null;
	private boolean mIsAdInit = false;
	private JoyBannerAdPosition mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
	private boolean mInitBanner = false;
	private JoyAd joyAd;

	/**
	 * On a fresh object every field holds its default, so each guard passes and initAd runs
	 * exactly once per instance created.
	 */
	private AdunionIns(Activity curact) {
		if (!this.mIsAdInit) {
			this.mIsAdInit = true;
			if (this.joyAd == null) {
				this.joyAd = new JoyAd();
			}
			this.mAdAct = curact;
			this.joyAd.initAd(this.mAdAct);
			if (this.mBanner == null) {
				this.mBanner = new JoyBannerAd();
			}
		}
	}

	/**
	 * Not synchronized, and act is used only when no instance exists: a later call with another
	 * Activity still gets the first one.
	 */
	public static AdunionIns GetInstance(Activity act) {
		if (instance == null) {
			instance = new AdunionIns(act);
		}
		return instance;
	}

	public void InitAds() {
	}

	public void ShowBannerAd(final JoyBannerAdPosition pos) {
		// Showing at POS_LEFT_TOP twice initialises the banner once; a different position then
		// sets mInitBanner and forces a second initBannerAd.
		if (!this.mShowPosition.equals(pos))
			mInitBanner = true;
		this.mShowPosition = pos;

		// The Runnable reads mShowPosition and mInitBanner when it runs rather than when it is
		// posted, so quick successive calls all show at the latest position.
		this.mAdAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null && ((!mIsBannerInited) || mInitBanner)) {
					mBanner.initBannerAd(mAdAct, mShowPosition);
					mIsBannerInited = true;
					mInitBanner = false;
				}

				if (mBanner != null && instance != null) {
					mBanner.showBannerAd();
				}
			}
		});
	}

	public void CloseBannerAd() {
		if ((mBanner != null) && (instance != null))
			mBanner.closeBannerAd();
	}

	public void ShowAds(String adpoint) {
		if ((instance == null) || (joyAd == null))
			return;
		joyAd.showAd(adpoint);
	}

	public void ResumeAd() {
		if ((instance == null) || (joyAd == null))
			return;
		joyAd.resumeAd(mAdAct);
	}

	public void DestroyAd() {
		if ((instance != null) && (joyAd != null)) {
			joyAd.destroyAd();
		}
		if ((instance != null) && (mBanner != null)) {
			mBanner.destroyBannerAd();
		}

		// This runs even when the instance was already destroyed, and it needs mAdAct before
		// mAdAct is cleared below.
		JoyPrizeFrame.getInstance(this.mAdAct).destroy();

		// With the static reference gone, the next GetInstance builds a new object with a new
		// JoyAd and banner.
		instance = null;
		mAdAct = null;
		mIsBannerInited = false;
		mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
		mBanner = null;
		joyAd = null;
		mIsAdInit = false;
	}

	public boolean haveSupportAd() {
		// After DestroyAd this creates a bare JoyAd that initAd never sees and keeps it in joyAd.
		if (this.joyAd == null) {
			this.joyAd = new JoyAd();
		}
		return this.joyAd.haveSupportAd();
	}

	public int getSwitchTime() {
		if (this.joyAd == null) {
			this.joyAd = new JoyAd();
		}
		return this.joyAd.getSwitchTime();
	}

	/**
	 * 推广
	 * 
	 * @param promote
	 *            "gaincoins"为获取设置的金币数目，其他值返回0
	 * 
	 * @return
	 */
	public int getProps(String promote) {
		// A null promote throws NullPointerException here.
		if (promote.equals("gaincoins")) {
			if (joyAd != null) {
				return this.joyAd.getProps();
			} else {
				return 0;
			}
		}
		return 0;
	}

	public void ShowPrize(int flag, JoyPrizeCallback callback, boolean showBtn) {
	}

	public void ClosePrize() {
	}
}
