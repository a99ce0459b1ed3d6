/*
 * Stand-in for the Baidu map SDK's MapStatus (the SDK is not served by any registry).
 * Here: what the stand-in map shows: its centre (target) and zoom level. Read through
 * BaiduMap.getMapStatus().
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
