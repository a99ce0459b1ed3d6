/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the SDK is not served by any registry).
 * Here: page sessions are not reported anywhere, so the calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
