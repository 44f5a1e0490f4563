package com.raldalin.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.raldalin.unions.ads.JoyAdAdapter;
import com.raldalin.unions.ads.JoyAdAdmob;
import com.raldalin.unions.ads.JoyAdChartboost;
import com.raldalin.unions.ads.JoyAdPlayhaven;
import com.zennoza.core.AdunionIns;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
		settings().setProperty("platform_gamegift", "unknown");
		assertSame(JoyAdAdmob.getInstance(activity), JoyAdAdapter.getSupportAd("gamegift"));
	}

	@Test
	public void initWithoutNetworkRegistersNothing() {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		ads = AdunionIns.GetInstance(activity);
		assertFalse(JoyAdAdapter.haveSupportAd());
		assertFalse(ads.haveSupportAd());
	}

	@Test
	public void interstitialShowsServerAdAndCountsViewAndOk() {
		initAds().ShowAds("gamestart");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Other Game", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + AD_PACKAGE,
				shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor(() -> server.oks(AD_PACKAGE) == 1);
		assertEquals(1, server.views(AD_PACKAGE));
	}

	@Test
	public void interstitialFallsBackToPlatformOfPointWithoutServerAd() throws Exception {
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
		assertEquals(500, initAds().getProps("gaincoins"));
		assertEquals("+500 COINS", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ads.getProps("gaincoins"));
		assertEquals(0, ads.getProps("other"));
	}

	@Test
	public void destroyReleasesPlatformsAndEmptiesBanner() {
		initAds().ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM);
		assertTrue(ads.haveSupportAd());
		assertEquals(10000, ads.getSwitchTime());

		ads.DestroyAd();
		ads = null;
		assertFalse(JoyAdAdapter.haveSupportAd());
		assertEquals(0, ((FrameLayout) activity.findViewById(4096)).getChildCount());
	}
}
