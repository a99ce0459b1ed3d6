/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served by any registry).
 * Here: the callback a LocationClient calls, on the main looper, with each fix it reports.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
