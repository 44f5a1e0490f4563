package com.raldalin.unions.mix;

/**
 * One ad platform's settings: <name>_appid and <name>_appsignatures.
 */
public class JoyAdCfgElement {
	/**
	 * Set by JoyAdAdapter.initConfig for each listed platform.
	 */
	public String appId;
	public String appSignatures;
}
