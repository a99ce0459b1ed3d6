/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is not served by any registry).
 * Here: the image of a marker, as a Bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
