/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry).
 * Here: one fix as made by the stand-in LocationClient from the configured device position
 * (system properties stub.location.*); it is always a network fix (TypeNetWorkLocation, 161).
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;
	private final String city;
	private final String locationDescribe;
	private final List<Poi> poiList;

	BDLocation(String time, int locType, double latitude, double longitude, float radius,
			String addrStr, String city, String locationDescribe, List<Poi> poiList) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
		this.city = city;
		this.locationDescribe = locationDescribe;
		this.poiList = poiList;
	}

	/** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Known for GPS fixes only; a network fix has none. */
	public float getSpeed() {
		return 0f;
	}

	/** Known for GPS fixes only; -1 for a network fix. */
	public int getSatelliteNumber() {
		return -1;
	}

	/** Known for GPS fixes only; Double.MIN_VALUE for a network fix. */
	public double getAltitude() {
		return Double.MIN_VALUE;
	}

	/** Known for GPS fixes only; -1 for a network fix. */
	public float getDirection() {
		return -1f;
	}

	/** Full address, null unless the option asked for the address. */
	public String getAddrStr() {
		return addrStr;
	}

	/** City, null unless the option asked for the address. */
	public String getCity() {
		return city;
	}

	/** Mobile operator; 0 is unknown. */
	public int getOperators() {
		return 0;
	}

	/** "在…附近", null unless the option asked for it. */
	public String getLocationDescribe() {
		return locationDescribe;
	}

	/** Places near the fix, null unless the option asked for them. */
	public List<Poi> getPoiList() {
		return poiList;
	}

	/** The address as a structure; its fields are null unless the option asked for the address. */
	public Address getAddress() {
		return new Address(addrStr, city);
	}
}
