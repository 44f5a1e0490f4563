package com.zennoza.server;

/**
 * A request to the ad server: its URL, its data, and the two ways of sending it.
 */
public abstract class BaseRequestServer
{
	public abstract String sendPostToServer();

	public abstract String sendGetToServer();

	protected abstract String getRequestUrl();

	protected abstract String getRequestData();
}
