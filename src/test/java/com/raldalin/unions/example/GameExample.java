package com.raldalin.unions.example;

import static com.raldalin.unions.AdTestBase.idle;
import static com.raldalin.unions.AdTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.raldalin.unions.JoyAd4Unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import adserver.StandInAdServer;

/**
 * The game's part, as a Unity game plays it, against the stand-in ad server. Started by the
 * README's command; it prints what happens and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private static final String AD_PACKAGE = "com.other.game";

	@Test
	public void play() throws Exception {
		StandInAdServer server = new StandInAdServer(
				new String[] { AD_PACKAGE, "Other Game", "Try our other game!" });
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Sends Robolectric's captured Log output to standard output, so the run prints it.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		JoyAd4Unity.InitAdunionUnity(activity);
		JoyAd4Unity.ShowAd("gamestart");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Game: the player presses OK on \"" + shadowOf(dialog).getTitle() + "\"");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("Game: page opened: " + shadowOf(activity).getNextStartedActivity().getDataString());

		JoyAd4Unity.ShowBannerAd(7);
		idle();
		System.out.println("Game: banner shown: " + activity.findViewById(4096).isShown());
		JoyAd4Unity.CloseBannerAd();
		idle();
		System.out.println("Game: banner shown after close: " + activity.findViewById(4096).isShown());

		// Waits for both counts, since they arrive from background threads and DestroyAds could
		// otherwise come first.
		waitFor(() -> server.oks(AD_PACKAGE) == 1 && server.reports(activity.getPackageName()) == 1);
		JoyAd4Unity.DestroyAds();
		idle();
		System.out.println("Game: totals for " + AD_PACKAGE + ": " + server.views(AD_PACKAGE) + " view, "
				+ server.oks(AD_PACKAGE) + " OK; device reports from " + activity.getPackageName() + ": "
				+ server.reports(activity.getPackageName()));
		server.stop();
	}
}
