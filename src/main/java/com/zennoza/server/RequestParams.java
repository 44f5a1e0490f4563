/*
 * Builds the ampersand-joined query string sent to the ad notification server. It holds device
 * identifiers, the package name, the default locale, and channel, app and version values read from
 * bundled property files, followed by any caller-supplied pairs.
 */
package com.zennoza.server;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raldalin.unions.util.PropertyUtil;

import java.util.Locale;

public class RequestParams
{
	public static final String REQUEST_AD_DIALOG_URL = "http://ads.example/notify/index.php/notify/params";
	public static final String COUNT_AD_DIALOG_URL = "http://ads.example/notify/index.php/notify/stats";

	public static String initRequestParams(Context context, String requestData){
		StringBuilder requestParams = new StringBuilder();
		
		// A null identifier is appended as the text "null" by string concatenation.
		String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String pkgName =  context.getPackageName();
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		requestParams.append("imei=" + imei);
		requestParams.append("&");
		requestParams.append("imsi=" + imsi);
		requestParams.append("&");
		requestParams.append("androidId=" + androidId);
		requestParams.append("&");
		requestParams.append("packageName=" + pkgName);
		requestParams.append("&");
		requestParams.append("language=" + language);
		requestParams.append("&");
		requestParams.append("country=" + country);
		requestParams.append("&");
		// channelId and appId are both looked up in cha.txt, while version comes from
		// joyad/default.properties.
		requestParams.append("channelId=" + getChannelId(context));
		requestParams.append("&");
		requestParams.append("appId=" + getGameId(context));
		requestParams.append("&");
		requestParams.append("version=" + getVersionCode(context));
		
		// Blank or whitespace-only extras are dropped. Otherwise the extras are appended
		// untrimmed, e.g. "...&version=1.0.1&package=com.x&view=3&ok=1".
		if(requestData != null && !requestData.trim().equals("")){
			requestParams.append("&");
			requestParams.append(requestData);
		}
		return requestParams.toString();
	}

	private static String getChannelId(Context context) {
		return PropertyUtil.getProperty(context, "channelId", "-1", "cha.txt");
	}
	
	private static String getGameId(Context context) {
		return PropertyUtil.getProperty(context, "gameId", "-1", "cha.txt");
	}
	
	private static String getVersionCode(Context context) {
		return PropertyUtil.getProperty(context, "dialog_version", "1.0.1", "joyad/default.properties");
	}
	
}
