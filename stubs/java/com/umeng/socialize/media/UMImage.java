/*
 * Stand-in for the Umeng social SDK's UMImage (the SDK is not served by any registry).
 * Here: the image attached to a share, kept as its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}
}
