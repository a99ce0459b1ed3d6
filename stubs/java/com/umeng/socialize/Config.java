/*
 * Stand-in for the Umeng social SDK's Config (the SDK is not served by any registry).
 * Here: the SDK's global switches the app sets; the stand-in has no dialogs or web pages, so they
 * are kept only.
 */
package com.umeng.socialize;

public class Config {

	/** Whether a shared link is opened after sharing. */
	public static boolean isloadUrl = false;
	/** Whether the SDK shows its progress dialog while sharing. */
	public static boolean dialogSwitch = true;
	/** Sina Weibo's OAuth redirect URL. */
	public static String REDIRECT_URL = "";
}
