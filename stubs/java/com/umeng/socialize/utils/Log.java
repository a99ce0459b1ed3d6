/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.utils.Log (the SDK is not served by
 * any registry). Here: passes the messages to android.util.Log.
 */
package com.umeng.socialize.utils;

public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
