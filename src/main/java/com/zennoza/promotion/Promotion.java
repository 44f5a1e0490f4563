/*
 * Shows a draggable, animated 64dp icon as a floating window over the current Activity and opens
 * MoreGame when it is tapped. getInstance keeps a weak reference to the latest Activity, and on
 * its first call only it reads the application context and screen metrics. show builds the icon
 * once, places it at one of the preset positions and adds it to that Activity's window manager;
 * destroy removes it. Screen size and density stay as cached on that first call, and the touch
 * listener clamps drags to those bounds.
 */
package com.zennoza.promotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.letang.shellad.api.MoreGame;
import com.raldalin.unions.util.CommonUtil;

import java.lang.ref.WeakReference;

public class Promotion {

	private static final String TAG = "Joy_Promotion";

	/**
	 * Must run before show or destroy, which read mActivityRef, mAppContext and the cached metrics
	 * it fills in.
	 */
	public static Promotion getInstance(Activity activity) {

		if (mInstance.mActivityRef == null
				|| activity != mInstance.mActivityRef.get()) {
			mInstance.mActivityRef = new WeakReference<Activity>(activity);
		}

		if (!mInstance.hasInit) {
			mInstance.hasInit = true;
			mInstance.init();
		}

		return mInstance;
	}

	private void init() {

		mAppContext = mActivityRef.get().getApplicationContext();

		DisplayMetrics dm = mActivityRef.get().getResources()
				.getDisplayMetrics();
		density = dm.density;

		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
	}

	public void show(int pos) {

		// The icon is built once from the application context and reused across every later show
		// and Activity.
		if (mIcon == null) {
			mIcon = new ImageView(mAppContext);

			mIcon.setBackgroundDrawable(CommonUtil.getResourceDrawable(
					mAppContext, "ltad_promotion_icon"));

			// The drawable resource must be an AnimationDrawable or this cast throws. Starting it
			// from the pre-draw callback means the view is attached and about to draw; returning
			// true lets that draw go ahead.
			final AnimationDrawable iconBackground = (AnimationDrawable) mIcon
					.getBackground();
			mIcon.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {
							iconBackground.start();

							return true;
						}
					});

			mIcon.setOnTouchListener(touchListener);
			mIcon.setOnClickListener(clickListener);
		}

		// An icon still attached from an earlier show leaves that window first.
		if (mIcon.getParent() != null) {
			// The icon belongs to the manager saved by the previous show, so removal has to happen
			// before manager is replaced on the next line.
			manager.removeView(mIcon);
		}
		manager = mActivityRef.get().getWindowManager();

		Log.i(TAG, "manager:" + manager.toString());

		mIconParams = new WindowManager.LayoutParams();
		mIconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		/* 设置window type */
		mIconParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		/* 设置图片格式，效果为背景透明 */
		mIconParams.format = PixelFormat.RGBA_8888;
		/* 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作） */
		/* 调整悬浮窗口至左上角 */
		mIconParams.gravity = Gravity.LEFT | Gravity.TOP;
		/* 以屏幕左上角为原点，设置x、y初始值 */
		/* 设置悬浮窗口长宽数据 */
		mIconParams.width = (int) (width * density);
		// At density 2.0, 64dp gives a 128 by 128 pixel icon.
		mIconParams.height = (int) (height * density);

		setPosition(pos);

		// An icon that fails to attach stays detached until the next show.
		try {
			// Failures are only logged.
			manager.addView(mIcon, mIconParams);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

	/**
	 * On a 1080x1920 screen at density 3, the icon is 192px: pos 4 gives x=(1080-192)/2=444 and
	 * y=(1920-192)/2=864. Pos 2 or any unlisted value falls to the default, the top right at
	 * x=888, y=0.
	 */
	private void setPosition(int pos) {
		int x = 0, y = 0;
		/* 图标的宽，高（像素） */
		float iconWidth = width * density;
		float iconHeight = height * density;

		/* pos：1上中 3左中 4正中 5右中 6左下 7下中 8右下，其余为右上 */
		switch (pos) {
		case 1:
			x = (int) ((widthPixels - iconWidth) / 2);
			break;

		case 3:
			y = (int) ((heightPixels - iconHeight) / 2);
			break;

		case 4:
			x = (int) ((widthPixels - iconWidth) / 2);
			y = (int) ((heightPixels - iconHeight) / 2);
			break;

		case 5:
			x = (int) (widthPixels - iconWidth);
			y = (int) ((heightPixels - iconHeight) / 2);
			break;

		case 6:
			y = (int) (heightPixels - iconHeight);
			break;

		case 7:
			x = (int) ((widthPixels - iconWidth) / 2);
			y = (int) (heightPixels - iconHeight);
			break;

		case 8:
			x = (int) (widthPixels - iconWidth);
			y = (int) (heightPixels - iconHeight);
			break;

		default:
			x = (int) (widthPixels - iconWidth);
			break;
		}

		mIconParams.x = x;
		mIconParams.y = y;
	}

	/**
	 * Removes the icon from its window. The icon view and singleton are kept for a later show.
	 */
	public void destroy() {
		// Removal uses the manager from the most recent show.
		if (mIcon != null && mIcon.getParent() != null) {
			manager.removeView(mIcon);
		}

		Log.i(TAG, "Destroy Complete");
	}

	private static Promotion mInstance = new Promotion();

	private boolean hasInit = false;
	private float density;
	private int widthPixels;
	private int heightPixels;
	private Context mAppContext;

	private ImageView mIcon;
	private WindowManager.LayoutParams mIconParams;
	private WindowManager manager;
	private WeakReference<Activity> mActivityRef;

	private final int width = 64, height = 64;

	private Promotion() {
	}

	private OnTouchListener touchListener = new OnTouchListener() {

		private float x, y;
		private long time;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean consumed = false;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Down coordinates are relative to the icon, which moves with its window, so each
				// move step adds only the finger's offset from this point.
				x = event.getX();
				y = event.getY();
				time = System.currentTimeMillis();

				break;

			case MotionEvent.ACTION_MOVE:
				// Compound assignment truncates the float delta to int. The clamps below keep the
				// icon fully on the cached screen.
				mIconParams.x += event.getX() - x;
				mIconParams.y += event.getY() - y;

				if (mIconParams.x < 0) {
					mIconParams.x = 0;
				}
				if (mIconParams.x > widthPixels - dp2px(width)) {
					mIconParams.x = (int) (widthPixels - dp2px(width));
				}

				if (mIconParams.y < 0) {
					mIconParams.y = 0;
				}
				if (mIconParams.y > heightPixels - dp2px(height)) {
					mIconParams.y = (int) (heightPixels - dp2px(height));
				}

				manager.updateViewLayout(mIcon, mIconParams);

				break;

			case MotionEvent.ACTION_UP:

				// A press held longer than 150 ms is consumed, so the view never sees the up event
				// and no click fires. A shorter tap returns false and goes on to the click
				// listener.
				if (System.currentTimeMillis() - time > 150) {
					consumed = true;
				}

				break;

			default:
				break;
			}

			return consumed;
		}

		private float dp2px(float dp) {
			return dp * density;
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			MoreGame.show(mActivityRef.get());
		}
	};

}
