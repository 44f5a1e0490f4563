/*
 * Keeps the shared state for interstitial ad platforms. initConfig fills an app id and signature
 * for each known platform from the settings, using empty strings when a setting is absent, and
 * also records the app's requested permissions. Subclasses read that config in initAd and, when
 * usable, register themselves through addSupportAd. getSupportAd then picks a platform for each ad
 * point, and releaseAd destroys every registered platform and empties the registry. The registry
 * methods share the class lock, but initConfig does not take it.
 */
package com.raldalin.unions.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.raldalin.unions.mix.JoyAdCfgElement;
import com.raldalin.unions.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Interstitial platform adapter. The static part holds the platform config and the platforms
 * that registered themselves, in the order they registered.
 */
public abstract class JoyAdAdapter {
	private static final String TAG = "JoyAdAdapter";
	/**
	 * Only these names get a config entry; a platform that looks up any other name in mCfgSetAdKey
	 * finds none.
	 */
	private static final String[] PLATFORMS = { "admob", "playhaven", "chartboost" };

	// 平台名 -> 平台参数
	protected static HashMap<String, JoyAdCfgElement> mCfgSetAdKey = new HashMap<String, JoyAdCfgElement>();
	// 应用申请的权限
	protected static ArrayList<String> mPermissions = new ArrayList<String>();
	// 已注册的广告平台
	private static LinkedHashMap<String, JoyAdAdapter> mSupportAds = new LinkedHashMap<String, JoyAdAdapter>();
	/**
	 * Set by initConfig; getSupportAd reads the platform_<adType> setting through it.
	 */
	private static Context mAppContext;

	public abstract void initAd();

	public abstract void showAd();

	public abstract void resumeAd();

	public abstract void destoryAd();

	/**
	 * Reads each platform's <name>_appid and <name>_appsignatures, and the app's requested
	 * permissions.
	 */
	public static void initConfig(Context context) {
		mAppContext = context.getApplicationContext();
		mPermissions.clear();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				// requestedPermissions is null when the manifest requests none, and the list then
				// stays empty.
				mPermissions.addAll(Arrays.asList(info.requestedPermissions));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Exception:" + e.getMessage());
		}

		mCfgSetAdKey.clear();
		for (String name : PLATFORMS) {
			JoyAdCfgElement cfg = new JoyAdCfgElement();
			cfg.appId = PropertyUtil.getProperty(context, name + "_appid", "");
			cfg.appSignatures = PropertyUtil.getProperty(context, name + "_appsignatures", "");
			mCfgSetAdKey.put(name, cfg);
		}
	}

	protected static synchronized void addSupportAd(String name, JoyAdAdapter ad) {
		mSupportAds.put(name, ad);
		Log.i(TAG, "Support ad: " + name);
	}

	/**
	 * The registered platform named by platform_<adType>; else the first one registered; null
	 * when none is.
	 */
	public static synchronized JoyAdAdapter getSupportAd(String adType) {
		if (mSupportAds.isEmpty()) {
			return null;
		}
		String name = PropertyUtil.getProperty(mAppContext, "platform_" + adType, "");
		JoyAdAdapter ad = mSupportAds.get(name);
		// An unset or unknown name makes get return null, so the fallback is the earliest
		// registration, since the LinkedHashMap keeps insertion order.
		return ad != null ? ad : mSupportAds.values().iterator().next();
	}

	public static synchronized boolean haveSupportAd() {
		return !mSupportAds.isEmpty();
	}

	public static synchronized void releaseAd() {
		for (JoyAdAdapter ad : mSupportAds.values()) {
			ad.destoryAd();
		}
		// After this, haveSupportAd is false until platforms call addSupportAd again.
		mSupportAds.clear();
	}
}
