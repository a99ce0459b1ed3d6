/*
 * Stand-in for the Baidu map SDK's MapView (the SDK is not served by any registry).
 * Here: a plain View (layouts can hold it) that draws its BaiduMap without map tiles: a plain
 * background, the my-location dot with its accuracy circle, and each marker's icon at its
 * position (simple equirectangular projection around the map centre at the status zoom). A tap
 * on a marker icon goes to the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		setClickable(true);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to pause: the stand-in has no render thread. */
	public void onPause() {
	}

	/** Nothing to resume: the stand-in has no render thread. */
	public void onResume() {
	}

	/** Nothing to release; the map's state stays readable after the screen is gone. */
	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));

		MyLocationData location = map.getLocationData();
		if (map.myLocationEnabled && location != null) {
			PointF p = toScreen(location.latitude, location.longitude);
			float accuracyPx = (float) (location.accuracy * pixelsPerMetre());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1E, 0x90, 0xFF));
			canvas.drawCircle(p.x, p.y, accuracyPx, paint);
			paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
			canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
		}

		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Bitmap icon = marker.getIcon().getBitmap();
				RectF r = iconRect(marker);
				canvas.drawBitmap(icon, r.left, r.top, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
			List<Overlay> overlays = map.getOverlays();
			// The last added is drawn on top, so it gets the tap.
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				if (overlay instanceof Marker && iconRect((Marker) overlay).contains(event.getX(), event.getY())) {
					map.markerClickListener.onMarkerClick((Marker) overlay);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/** Where a marker's icon is drawn: bottom centre on the marker's position. */
	private RectF iconRect(Marker marker) {
		LatLng position = marker.getPosition();
		PointF p = toScreen(position.latitude, position.longitude);
		Bitmap icon = marker.getIcon().getBitmap();
		float left = p.x - icon.getWidth() / 2f;
		float top = p.y - icon.getHeight();
		return new RectF(left, top, left + icon.getWidth(), p.y);
	}

	private PointF toScreen(double latitude, double longitude) {
		MapStatus status = map.getMapStatus();
		float centreX = map.paddingLeft + (getWidth() - map.paddingLeft - map.paddingRight) / 2f;
		float centreY = map.paddingTop + (getHeight() - map.paddingTop - map.paddingBottom) / 2f;
		double perDegree = pixelsPerMetre() * 111320.0;
		double cosLat = Math.cos(Math.toRadians(status.target.latitude));
		float x = (float) (centreX + (longitude - status.target.longitude) * perDegree * cosLat);
		float y = (float) (centreY - (latitude - status.target.latitude) * perDegree);
		return new PointF(x, y);
	}

	/** Screen pixels per metre at the status zoom (zoom 18 is about 1 metre per pixel). */
	private double pixelsPerMetre() {
		return Math.pow(2, map.getMapStatus().zoom - 18);
	}
}
