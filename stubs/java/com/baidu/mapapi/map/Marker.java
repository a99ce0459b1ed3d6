/*
 * Stand-in for the Baidu map SDK's Marker (the SDK is not served by any registry).
 * Here: an icon placed on the map at a position, bottom centre on the point; a tap on it goes to
 * BaiduMap's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
