/*
 * Stand-in for the JPush SDK's JPushInterface (the SDK is not served by any registry).
 * Here: no push service exists, so nothing is received; init keeps that it ran (isInited),
 * stopPush/resumePush keep the on/off state (isPushStopped), and setDebugMode and the page calls
 * onResume/onPause do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static volatile boolean inited;
	private static volatile boolean pushStopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
