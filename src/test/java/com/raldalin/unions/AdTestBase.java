package com.raldalin.unions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.raldalin.unions.util.PropertyUtil;
import com.zennoza.core.AdunionIns;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import adserver.StandInAdServer;

/**
 * Starts the stand-in ad server with one ad and points the code's URLs at it, builds an Activity,
 * and puts back the settings and singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	protected static final String AD_PACKAGE = "com.other.game";

	protected StandInAdServer server;
	protected Activity activity;
	protected AdunionIns ads;
	private final Properties saved = new Properties();

	@Before
	public void setUp() throws Exception {
		// The ad belongs to another package, so the ad server has something to offer this app.
		server = startServer(new String[] { AD_PACKAGE, "Other Game", "Play it now" });
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Copied before any test edits the settings. tearDown restores this copy.
		saved.putAll(settings());
		// The floating icon is one view for the whole process: only PromotionTest shows it.
		settings().setProperty("promotion_auto_show", "false");
	}

	@After
	public void tearDown() throws Exception {
		if (ads != null) {
			ads.DestroyAd();
		}
		// Runs the main-thread work that DestroyAd posted before the server stops.
		idle();
		server.stop();
		// Cleared and then refilled because settings() returns the object PropertyUtil keeps
		// loaded across tests.
		settings().clear();
		settings().putAll(saved);
	}

	protected StandInAdServer startServer(String[]... served) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new StandInAdServer(served);
		// HTTP from the code goes through this proxy, so its requests reach StandInAdServer
		// whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** The settings PropertyUtil has loaded, which a test may change. */
	@SuppressWarnings("unchecked")
	protected Properties settings() throws Exception {
		// Called first so that PropertyUtil has loaded the file before its private map is read.
		PropertyUtil.getProperty(activity, "", "");
		Field field = PropertyUtil.class.getDeclaredField("propertiesByFile");
		field.setAccessible(true);
		return ((Map<String, Properties>) field.get(null)).get("joyad/default.properties");
	}

	/** AdunionIns.GetInstance, and waits until its init thread is done. */
	protected AdunionIns initAds() {
		ads = AdunionIns.GetInstance(activity);
		// Waits for the log line because GetInstance returns before its init thread finishes.
		waitFor(() -> logged("JoyAd", "Init ad complete"));
		return ads;
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Checked before each sleep, so a stuck test fails after about 10 s instead of
			// hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling each round lets main-thread posts, such as AdDialog's listener call, run.
			idle();
		}
	}
}
