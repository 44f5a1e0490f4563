/*
 * Declares a banner platform's operations: setup with an activity, position and banner point, then
 * show, close and release, plus whether it is showing.
 */
package com.raldalin.unions.bannerads;

import android.app.Activity;

import com.raldalin.unions.JoyBannerAdPosition;

/**
 * Banner platform adapter, driven by JoyBannerAd.
 */
public abstract class JoyBannerAdAdapter {

	public abstract void initBannerAd(Activity act, JoyBannerAdPosition pos, String bannerpoint);

	public abstract void showBannerAd();

	public abstract void releaseBannerAd();

	public abstract void closeBannerAd();

	public abstract boolean getShowState();
}
