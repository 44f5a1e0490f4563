/*
 * Turns on the floating promotion icon, which AdTestBase otherwise turns off, with position 8. It
 * then finds the icon among the window manager's views and checks three things: it sits at the
 * bottom-right corner less 64 dp, drags are clamped to the screen, and a click shows more games.
 */
package com.raldalin.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class PromotionTest extends AdTestBase {

	@Test
	public void iconShownAtBottomRightHeldOnScreenAndOpensMoreGames() throws Exception {
		settings().setProperty("promotion_auto_show", "true");
		settings().setProperty("promotion_position", "8");
		initAds();
		idle();
		View icon = null;
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (view instanceof ImageView) {
				icon = view;
			}
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// For example, at 320 px wide and density 1, the expected x is 320 - 64 = 256.
		int right = dm.widthPixels - (int) (64 * dm.density);
		int bottom = dm.heightPixels - (int) (64 * dm.density);
		assertPlace(icon, right, bottom);

		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag by (490, 890) would push the icon past the bottom-right corner, so it must stay
		// where it was.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 900, 0));
		assertPlace(icon, right, bottom);
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
		assertPlace(icon, 0, 0);

		icon.performClick();
		assertTrue(logged("MoreGame", "More games shown"));
	}

	private static void assertPlace(View icon, int x, int y) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(x, params.x);
		assertEquals(y, params.y);
	}
}
