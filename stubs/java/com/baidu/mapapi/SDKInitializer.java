/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served by any registry).
 * Here: the stand-in map draws itself with android.graphics and needs no engine, key check or
 * native library, so initialize only checks its argument.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
	}
}
