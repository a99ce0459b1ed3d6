/*
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK is not served by any registry).
 * Here: the state of one MapView: the overlays (markers) added, the map status (centre, zoom),
 * the my-location data and the marker click listener. Every change redraws the view. A test
 * reads the state through getOverlays(), getMapStatus() and getLocationData().
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** The SDK's start position: Beijing, zoom 12. */
	private static final MapStatus DEFAULT_STATUS = new MapStatus(new LatLng(39.914935, 116.403119), 12f);

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = DEFAULT_STATUS;
	private MyLocationData locationData;
	boolean myLocationEnabled;
	int mapType = MAP_TYPE_NORMAL;
	int paddingLeft, paddingTop, paddingRight, paddingBottom;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		view.postInvalidate();
	}

	/** Insets of the map's working area: the centre of the status is the centre of this area. */
	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		view.postInvalidate();
	}

	/** Applies the update at once (the stand-in does not animate). */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		mapStatus = update.applyTo(mapStatus);
		view.postInvalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		view.postInvalidate();
		return overlay;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.postInvalidate();
	}

	/** Removes every overlay; status and location data stay. */
	public void clear() {
		overlays.clear();
		view.postInvalidate();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** The overlays on the map, in the order added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}
}
