/*
 * Sends one package's ad dialog counts, its shows and its accepts, to the stats URL along with the
 * common device parameters. The counts are fixed at construction. Each send rebuilds the URL and
 * data and goes through HttpUtil as a POST or a GET, returning its result.
 */
package com.zennoza.server.count;

import android.content.Context;

import com.zennoza.server.BaseRequestServer;
import com.zennoza.server.RequestParams;
import com.raldalin.unions.util.HttpUtil;

/**
 * 请求服务器发送广告统计数据
 */
public class CountRequestServer extends BaseRequestServer
{
	private Context mContext;
	private String mPkgName;
	private int mShowTimes = 0;
	private int mOkTimes = 0;

	public CountRequestServer(Context context, String pkgName, int showTimes, int okTimes)
	{
		mContext = context;
		mPkgName = pkgName;
		mShowTimes = showTimes;
		mOkTimes = okTimes;
	}

	@Override
	public String sendPostToServer()
	{
		return HttpUtil.sendPost(getRequestUrl(), getRequestData());
	}

	@Override
	public String sendGetToServer()
	{
		return HttpUtil.sendGet(getRequestUrl(), getRequestData());
	}

	@Override
	protected String getRequestUrl()
	{
		return RequestParams.COUNT_AD_DIALOG_URL;
	}

	@Override
	protected String getRequestData()
	{
		// The counts follow the common parameters. Package com.x with 3 shows and 1 ok adds
		// "package=com.x&view=3&ok=1", and a null package name appears as "package=null".
		return RequestParams.initRequestParams(mContext, buildRequestData());
	}

	private String buildRequestData()
	{
		String packageParam = "package=" + mPkgName;
		String viewParam = "view=" + mShowTimes;
		String okParam = "ok=" + mOkTimes;
		
		return packageParam + "&" + viewParam + "&" + okParam;
	}
}
