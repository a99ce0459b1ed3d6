/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (the SDK is not served by any
 * registry). Here: makes the status changes the callers ask for (a new centre).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		if (latLng == null) {
			throw new IllegalArgumentException("latLng can not be null");
		}
		return new MapStatusUpdate(latLng);
	}
}
