/*
 * Stand-in for the Baidu map SDK's LatLng (the SDK is not served by any registry).
 * Here: a geographic position (degrees, bd09ll as the callers use it).
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
