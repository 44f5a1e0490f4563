package com.raldalin.unions.util;

import android.content.Context;
import android.util.Log;

import com.zennoza.server.RequestParams;

public class UnionsUtil {
	private static final String TAG = "Joy_UnionsUtil";

	/**
	 * Sends the request on a background thread: GET through sendGet, any other method through
	 * sendPost.
	 */
	public static void noticeServer(final String url, final String method) {
		// Runs off the calling thread because Android forbids network access on the main thread.
		// The answer is only logged.
		new Thread() {
			public void run() {
				// The match is case-sensitive, so "get" goes through sendPost.
				String result = "GET".equals(method) ? HttpUtil.sendGet(url, null) : HttpUtil
						.sendPost(url, null);
				Log.i(TAG, "Notice server: " + url + " answered: " + result);
			}
		}.start();
	}

	public static String getPhoneInfo(Context context) {
		return RequestParams.initRequestParams(context, null);
	}
}
