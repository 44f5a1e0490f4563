/*
 * Checks the banner frame (view id 4096) for the AdMob AdView banner, placed by JoyAd4Unity's
 * index and hidden by CloseBannerAd. It also checks the InMobi banner chosen with banner_type. In
 * both cases a repeated show keeps a single child.
 */
package com.raldalin.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import org.junit.Test;

public class BannerTest extends AdTestBase {

	@Test
	public void admobBannerAtPosition7SitsBottomCentreUntilClosed() {
		JoyAd4Unity.InitAdunionUnity(activity);
		// Index 7 is POS_MID_BOTTOM in JoyBannerAdPosition's order, hence the bottom-centre
		// gravity checked below.
		JoyAd4Unity.ShowBannerAd(7);
		JoyAd4Unity.ShowBannerAd(7);
		FrameLayout frame = (FrameLayout) activity.findViewById(4096);
		assertEquals(1, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof AdView);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams()).gravity);

		JoyAd4Unity.CloseBannerAd();
		idle();
		assertEquals(View.GONE, frame.getVisibility());
		JoyAd4Unity.DestroyAds();
	}

	@Test
	public void inmobiBannerShownWhenConfigured() throws Exception {
		settings().setProperty("banner_type", "inmobi");
		initAds().ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM);
		ads.ShowBannerAd(JoyBannerAdPosition.POS_MID_BOTTOM);
		// The InMobi banner itself carries view id 4097, inside the 4096 frame.
		assertTrue(activity.findViewById(4097) instanceof IMBanner);
		assertEquals(1, ((FrameLayout) activity.findViewById(4096)).getChildCount());
	}
}
