/*
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not served by any registry).
 * Here: the base of what BaiduMap.addOverlay puts on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
