/*
 * Stand-in for the Umeng social SDK's PlatformConfig (the SDK is not served by any registry).
 * Here: takes the app keys of each platform; the stand-in sign-in and share reach no platform,
 * so the keys are not needed and not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
	}
}
