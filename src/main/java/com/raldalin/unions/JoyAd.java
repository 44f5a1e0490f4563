/*
 * Wraps several ad platforms behind a two-step lifecycle in which initAd must run before showAd
 * can show pop-up ads. initAd loads config and initialises the platforms on a background thread,
 * and a pop-up request made before that finishes is held in memoryAdType and replayed when init
 * completes. showAd opens a browser or market page for four link types; for other types it rolls
 * against a configured setting, then asks AdDialog for an ad and falls back to the JoyAdAdapter
 * chosen for the type. destroyAd clears the flags and the Activity reference so initAd can run
 * again, and getProps grants coins at most once per 180 seconds, tracked in shared preferences.
 */
package com.raldalin.unions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zennoza.dialog.AdDialog;
import com.zennoza.promotion.Promotion;
import com.raldalin.unions.ads.JoyAdAdapter;
import com.raldalin.unions.ads.JoyAdAdmob;
import com.raldalin.unions.ads.JoyAdChartboost;
import com.raldalin.unions.ads.JoyAdPlayhaven;
import com.raldalin.unions.mix.JoyCommonFunc;
import com.raldalin.unions.util.PropertyUtil;
import com.raldalin.unions.util.UnionsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 广告接口类,提供初始化和显示广告的功能 第一步.先初始化 initAd(); 第二步.再显示 showAd();
 * 
 */
public class JoyAd {
	protected static final String TAG = "JoyAd";

	@SuppressWarnings("unused")
	private static final boolean IS_DEMO = false;

	private static final String VERSION = "zennoza v2.0.4";
	private WeakReference<Activity> mActivityRef;

	// 内存当前显示广告类型, mem memory
	private String memoryAdType = null;
	/**
	 * Set true only at the end of the background init thread; showAd reads it to choose between
	 * showing now and recording the type.
	 */
	private boolean isInitialized = false;
	// 初始化中...
	private boolean isInitializing = false;

	/**
	 * 初始化广告
	 * 
	 * @param act
	 */
	public void initAd(final Activity act) {
		// Replaced before the early return, so a repeated initAd still points later calls at the
		// newest Activity.
		mActivityRef = new WeakReference<Activity>(act);
		// 初始化中... 还未初始化完成时
		if (isInitialized || isInitializing) {
			// A call while init is running or after it finished does nothing else.
			return;
		}
		// 记录初始化状态
		isInitialized = false;
		isInitializing = true;
		// Without network nothing is initialised and isInitializing is reset, so a later initAd call
		// tries again. Pop-up types are only recorded until then.
		if (JoyCommonFunc.isNetworkAvaliable(mActivityRef.get())) {
			// 启动子线程，初始化广告库
			new Thread() {
				// Config is loaded before any platform is initialised, and both flags change only
				// after all platforms are done.
				public void run() {
					Log.i(TAG, ">>>>>>>> Start init ad <<<<<<<<");
					Log.i(TAG, "Current sdk version:" + VERSION);
					// 初始化属性配置
					JoyAdAdapter.initConfig(act);
					// 初始化所有广告平台
					initAllAdPlatform(act);
					// 恢复初始化状态
					isInitialized = true;
					isInitializing = false;
					Log.w(TAG, "Init ad complete");

					// 广告初始化完成后，再显示之前记录的广告
					if (memoryAdType != null) {
						// Replayed from the background thread, and only the last recorded type is
						// kept because each early showAd overwrites memoryAdType.
						showAd(memoryAdType);
						// 清空显示广告类型
						memoryAdType = null;
					}

				};
			}.start();

			// The stats request goes out as soon as the init thread starts, not when it finishes,
			// with the phone info appended as the query string.
			String server_url = "http://adconfig.example/pop/putstats";
			UnionsUtil.noticeServer(server_url + "?"
					+ UnionsUtil.getPhoneInfo(mActivityRef.get()), "GET");

		} else {
			Log.e(TAG, "Network id unavaliable");
			isInitializing = false;
		}

		// Runs whether or not the network was available.
		showPrize();

	}

	/**
	 * 按配置自动显示推广
	 */
	private void showPrize() {
		String autoload = PropertyUtil.getProperty(mActivityRef.get(),
				"promotion_auto_show", "false");
		Log.i(TAG, "Auto load promotion:" + autoload);
		// Only the exact string "true" enables the promotion.
		if ("true".equals(autoload)) {
			mActivityRef.get().runOnUiThread(new Runnable() {
				public void run() {
					int tag = 3;// 默认为组合样式
					String promotePosition = PropertyUtil.getProperty(
							mActivityRef.get(), "promotion_position", "3");
					try {
						// A non-numeric promotion_position leaves tag at 3.
						tag = Integer.parseInt(promotePosition);
					} catch (Exception e) {
					}

					Promotion.getInstance(mActivityRef.get()).show(tag);
				}
			});

		}
	}

	/**
	 * 初始化所有广告平台
	 */
	private void initAllAdPlatform(Activity act) {
		// 所有广告平台
		ArrayList<JoyAdAdapter> adList = new ArrayList<JoyAdAdapter>();

		// Admob
		JoyAdAdmob admob = JoyAdAdmob.getInstance(act);
		adList.add(admob);
		// PlayHaven
		JoyAdPlayhaven playhaven = JoyAdPlayhaven.getInstance(act);
		adList.add(playhaven);
		// Chartboost
		JoyAdChartboost chartboost = JoyAdChartboost.getInstance(act);
		adList.add(chartboost);

		// Platforms are initialised in list order, Admob, PlayHaven, then Chartboost, all on the
		// caller's thread.
		for (JoyAdAdapter ad : adList) {
			// 初始化所有广告平台
			ad.initAd();
		}
	}

	/**
	 * 显示广告
	 * 
	 * @param adType
	 */
	public void showAd(final String adType) {
		Log.w(TAG, "Display ad type: " + adType);
		// These link types skip the initialisation check and the probability roll and open a page
		// straight away.
		if ("gamedefault".equals(adType) || "gamemore".equals(adType)) {
			String scheme = "http";
			String authority = "://list.promo";
			String path = ".example/android?language=en&tag=mobappbox";

			Uri uri = Uri.parse(scheme + authority + path);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mActivityRef.get().startActivity(intent);
			Log.w(TAG, adType);
			Log.i(TAG, "Uri: " + uri.toString());

		} else if ("gamedetail".equals(adType) || "gamescore".equals(adType)) {
			// Opens the store page for this app's own package.
			Uri uri = Uri.parse("market://details?id="
					+ mActivityRef.get().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mActivityRef.get().startActivity(intent);
			Log.w(TAG, adType);
			Log.i(TAG, "Uri: " + uri.toString());
		}

		else {
			/**
			 * 未初始化广告完毕就调用显示广告接口 没办法，要等初始化完毕后才能显示
			 */
			if (!isInitialized) {
				Log.i(TAG, "Init incomplete! Memory ad type: " + adType);
				// 保存广告类型
				memoryAdType = adType;
			} else {
				// 生成随机数
				int showProb = (int) ((Math.random() * 100) + 1);
				String setProb = "0";
				if ("gamestart".equals(adType)) {
					setProb = PropertyUtil
							.getProperty(mActivityRef.get()
									.getApplicationContext(), "ifshow_gamestart",
									"0");
				} else if ("gameexit".equals(adType)) {
					setProb = PropertyUtil
							.getProperty(mActivityRef.get()
									.getApplicationContext(), "ifshow_gameexit",
									"0");
				} else if ("gamepause".equals(adType)) {
					setProb = PropertyUtil
							.getProperty(mActivityRef.get()
									.getApplicationContext(), "ifshow_gamepause",
									"0");
				} else if ("gamegift".equals(adType)) {
					setProb = PropertyUtil
							.getProperty(mActivityRef.get()
									.getApplicationContext(), "ifshow_gamegift",
									"0");
				}

				// The ad shows when the setting is "0" or below the roll. With 30, rolls 1..30
				// skip and 31..100 show, about 70%. With 100 it never shows. Types other than the
				// four above keep "0", as a point without its setting does.
				if ("0".equals(setProb)
						|| Integer.parseInt(setProb) < showProb) {

					// init comes before the listener is set, and the listener callbacks decide
					// whether the fallback adapter is used.
					AdDialog.getInstance(mActivityRef.get()).init();
					// 注册加载广告成功后回调的监听
					AdDialog.getInstance(mActivityRef.get()).setAdListener(
							new AdDialog.AdListener() {

								@Override
								public void onAdLoaded() {
									// A false result means the dialog could not pop up, so the
									// adapter for this type is tried instead.
									if (AdDialog.getInstance(
											mActivityRef.get()).showAd(
											mActivityRef.get())) {
										// showAd弹出成功
									} else {
										// showAd弹出失败
										final JoyAdAdapter adapter = JoyAdAdapter
												.getSupportAd(adType);
										if (adapter == null) {
											Log.e(TAG, "No display advertising");
										} else {
											// The adapter is shown through runOnUiThread.
											mActivityRef.get().runOnUiThread(
													new Runnable() {
														@Override
														public void run() {
															adapter.showAd();
															Log.w(TAG,
																	"Show ad: "
																			+ adapter.toString());
														}
													});
										}
									}

								}

								@Override
								public void onAdLoadeFailed() {
									// A failed load takes the same fallback as a failed pop-up.
									final JoyAdAdapter adapter = JoyAdAdapter
											.getSupportAd(adType);
									if (adapter == null) {
										Log.e(TAG, "No display advertising");
									} else {
										mActivityRef.get().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														adapter.showAd();
														Log.w(TAG, "Show ad: "
																+ adapter.toString());
													}
												});
									}

								}
							});
				} else {
					// 概率未到
					Log.w(TAG, "Display conditions are not satisfied.");
				}
			}
		}
	}

	/**
	 * resume广告
	 * 
	 * @param mAdAct
	 */
	public void resumeAd(Activity mAdAct) {
	}

	/**
	 * 销毁广告申请的资源
	 */
	public void destroyAd() {
		// 1.销毁广告就行资源释放
		JoyAdAdapter.releaseAd();
		// 2.初始化各种状态量
		isInitialized = false;
		// Clearing both flags lets a later initAd run a full initialisation again.
		isInitializing = false;
		memoryAdType = null;
		if (mActivityRef != null) {
			// 3.释放Activity引用
			mActivityRef.clear();
			mActivityRef = null;
		}

		Log.i(TAG, "destroy complete");
	}

	/**
	 * 是否有广告可以显示
	 * 
	 * @return true,有广告显示 false,无广告显示
	 */
	public boolean haveSupportAd() {
		// Returns false without network, whatever the adapters report.
		if (JoyCommonFunc.isNetworkAvaliable(mActivityRef.get())) {
			return JoyAdAdapter.haveSupportAd();
		}

		return false;
	}

	/**
	 * 获得轮播时间
	 * 
	 * @return
	 */
	public int getSwitchTime() {
		// A fixed value that no setting changes.
		return 10000;
	}

	/**
	 * Holds the last getProps result and is reset to 0 on every call.
	 */
	int rcoin = 0;

	/**
	 * 免费金币接口，打开更多游戏页面，并按时间间隔奖励金币
	 * 
	 * @return 奖励的金币数
	 */
	public int getProps() {
		Log.i(TAG, "getProps()");
		// The more-games page opens on every call, even when no coins are granted.
		showAd("gamemore");

		rcoin = 0;
		// 广告奖励界面弹出来的频率控制，以及具体增加多少金币。 -------------------------------
		SharedPreferences sharedPreferences = mActivityRef.get()
				.getSharedPreferences("joy_ad_config", Context.MODE_PRIVATE);

		long currentTime = System.currentTimeMillis();
		long oldGiveTime = sharedPreferences.getLong("last_give_coins_time", 0);
		long diffTime = currentTime - oldGiveTime;
		// The gap is in milliseconds, 180000 here. With the last grant at time t, a call at t+120s
		// gives a diff of 120000 and returns 0, while a call at t+200s grants coins. On the first
		// call the stored default of 0 makes the diff large, so coins are granted.
		if (diffTime > 1000 * 180) {
			// 间隔180秒
			sharedPreferences.edit()
					.putLong("last_give_coins_time", System.currentTimeMillis())
					.commit();

			// 可配置
			String coins = PropertyUtil.getProperty(mActivityRef.get()
					.getApplicationContext(), "props_give_conis_number", "500");

			Log.e(TAG, coins);

			// The default passed to getProperty is "500"; a value that comes back empty gives 1000
			// instead.
			rcoin = 1000;
			if (coins == null || coins.equals("")) {
				rcoin = 1000;
			} else {
				rcoin = Integer.parseInt(coins);
			}

			final int coins1 = rcoin;
			mActivityRef.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivityRef.get(), "+" + coins1
							+ " COINS", Toast.LENGTH_LONG).show();
				}
			});

		}

		// Returns 0 when the interval has not passed.
		return rcoin;

	}
}
