package com.raldalin.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.raldalin.unions.ads.JoyAdAdapter;
import com.raldalin.unions.ads.JoyAdAdmob;
import com.raldalin.unions.ads.JoyAdChartboost;
import com.raldalin.unions.ads.JoyAdPlayhaven;
import com.zennoza.core.AdunionIns;
import com.zennoza.server.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class AdunionInsTest extends AdTestBase {

	@Test
	public void initRegistersPlatformsReportsDeviceAndShowsPointAskedBefore() throws Exception {
		// The init thread registers under JoyAdAdapter's lock, so it can't finish before ShowAds.
		synchronized (JoyAdAdapter.class) {
			ads = AdunionIns.GetInstance(activity);
			ads.ShowAds("gamestart");
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		waitFor(() -> server.reports(activity.getPackageName()) == 1);

		assertSame(JoyAdChartboost.getInstance(activity), JoyAdAdapter.getSupportAd("gamestart"));
		assertSame(JoyAdPlayhaven.getInstance(activity), JoyAdAdapter.getSupportAd("gamepause"));
		// An unknown platform name makes getSupportAd fall back to the first registered platform,
		// which the assertion expects to be AdMob.
		settings().setProperty("platform_gamegift", "unknown");
		assertSame(JoyAdAdmob.getInstance(activity), JoyAdAdapter.getSupportAd("gamegift"));
	}

	@Test
	public void initWithoutNetworkRegistersNothing() {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		ads = AdunionIns.GetInstance(activity);
		assertFalse(JoyAdAdapter.haveSupportAd());
		assertFalse(ads.haveSupportAd());

		// A later initAd, with the network back, still initialises.
		JoyAd ad = new JoyAd();
		ad.initAd(activity);
		shadowOf(manager).setActiveNetworkInfo(network);
		// The check only passes once registration has happened, so waitFor polls instead of
		// asserting at once.
		ad.initAd(activity);
		waitFor(JoyAdAdapter::haveSupportAd);
	}

	@Test
	public void interstitialShowsServerAdAndCountsViewAndOk() {
		initAds().ShowAds("gamestart");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Other Game", shadowOf(dialog).getTitle());

		// Pressing OK sets the OK count to 1 and opens the market page. Dismissal then sends the
		// counts from a background thread, which is why the test waits for the server's total.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + AD_PACKAGE,
				shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor(() -> server.oks(AD_PACKAGE) == 1);
		// AdDialog reports one view for each dismissed dialog, whichever button closed it.
		assertEquals(1, server.views(AD_PACKAGE));
		// channelId and gameId come from cha.txt, the version from the settings.
		assertTrue(RequestParams.initRequestParams(activity, null)
				.endsWith("&channelId=1&appId=1&version=1.0.1"));
	}

	@Test
	public void interstitialFallsBackToPlatformOfPointWithoutServerAd() throws Exception {
		// With no ads served, the server answers with an empty body, which AdDialog treats as no
		// ad. The test then expects the Chartboost platform's log and no dialog.
		startServer();
		initAds().ShowAds("gamestart");
		waitFor(() -> logged("JoyAdChartboost", "SHOWN"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void interstitialNeverShownWhenRollIs100() throws Exception {
		settings().setProperty("ifshow_gamestart", "100");
		initAds().ShowAds("gamestart");
		assertTrue(logged("JoyAd", "Display conditions are not satisfied."));
	}

	@Test
	public void interstitialForPointWithoutRollSettingShows() {
		initAds().ShowAds("gamewin");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void linkPointsOpenPromotionListAndOwnMarketPage() {
		initAds().ShowAds("gamemore");
		assertEquals("http://list.promo.example/android?language=en&tag=mobappbox",
				shadowOf(activity).getNextStartedActivity().getDataString());
		ads.ShowAds("gamedetail");
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void freeCoinsGivenOncePer180Seconds() {
		// The first call gives 500 coins and a toast. An immediate second call falls within the
		// 180-second gap and gives 0, as does an unknown prop name.
		assertEquals(500, initAds().getProps("gaincoins"));
		assertEquals("+500 COINS", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ads.getProps("gaincoins"));
		assertEquals(0, ads.getProps("other"));
	}

	@Test
	public void destroyReleasesPlatformsAndEmptiesBanner() {
		initAds().ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM);
		ads.ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM);
		// A second show keeps a single child in the frame with id 4096, so no second banner view
		// is added.
		assertEquals(1, ((FrameLayout) activity.findViewById(4096)).getChildCount());
		assertTrue(ads.haveSupportAd());
		assertEquals(10000, ads.getSwitchTime());

		ads.DestroyAd();
		ads = null;
		assertFalse(JoyAdAdapter.haveSupportAd());
		// DestroyAd empties the banner frame but leaves the frame itself in the layout.
		assertEquals(0, ((FrameLayout) activity.findViewById(4096)).getChildCount());
	}

	/** An Activity whose getApplicationContext holds other threads until released. */
	public static class HeldActivity extends Activity {
		/**
		 * Shared by every HeldActivity and counted down only once, so after the first release no
		 * later call waits.
		 */
		static final CountDownLatch released = new CountDownLatch(1);

		@Override
		public Context getApplicationContext() {
			// Only threads other than the main one wait, so the test thread and the main looper
			// keep running while the init thread is held.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				try {
					released.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			return super.getApplicationContext();
		}
	}

	@Test
	public void destroyBeforeInitThreadOrPostedBannerRuns() throws Exception {
		ads = AdunionIns.GetInstance(Robolectric.buildActivity(HeldActivity.class).setup().get());
		// DestroyAd runs while the init thread is still blocked in getApplicationContext. The
		// release then lets that thread finish, and releaseAd clears whatever it registered after
		// the destroy.
		ads.DestroyAd();
		HeldActivity.released.countDown();
		waitFor(() -> logged("JoyAd", "Init ad complete"));
		JoyAdAdapter.releaseAd();

		ads = initAds();
		// ShowBannerAd runs off the main thread, and DestroyAd runs before idle() lets the main
		// looper work; after that, no frame with id 4096 may exist.
		Thread game = new Thread(() -> ads.ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM));
		game.start();
		game.join();
		ads.DestroyAd();
		ads = null;
		idle();
		assertNull(activity.findViewById(4096));
	}

	@Test
	public void unityShowAdAfterDestroyAdsInitialisesAgain() {
		JoyAd4Unity.InitAdunionUnity(activity);
		JoyAd4Unity.ShowAd("gamedetail");
		waitFor(JoyAdAdapter::haveSupportAd);
		JoyAd4Unity.DestroyAds();

		// After DestroyAds, this second ShowAd must register the platforms again. Both calls open
		// the app's own market page, so the first page is taken off the queue before the second is
		// checked.
		JoyAd4Unity.ShowAd("gamedetail");
		waitFor(JoyAdAdapter::haveSupportAd);
		JoyAd4Unity.DestroyAds();
		shadowOf(activity).getNextStartedActivity(); // the first ShowAd's page
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
