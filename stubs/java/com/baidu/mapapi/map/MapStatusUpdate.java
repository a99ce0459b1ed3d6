/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is not served by any registry).
 * Here: a change of the map's status, made by MapStatusUpdateFactory and applied by
 * BaiduMap.animateMapStatus (at once: the stand-in does not animate).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	/** New centre. */
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target, status.zoom);
	}
}
