package com.teltavia.cq.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teltavia.cq.R;

/**
 * Universal Image Loader display presets: list pictures, user pictures, large and thumbnail
 * pictures. All cache in memory and on disk.
 */
public class ImageOptions {

	/** List and detail pictures, with the 4:3 placeholder while loading or on failure. */
	public static DisplayImageOptions getOptions() {
		return base(R.drawable.icon_default4x3).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** User pictures, with the default head. */
	public static DisplayImageOptions getAvatarOptions() {
		return base(R.drawable.personal_head_default).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** Pictures shown across the screen: decoded at full size, fading in. */
	public static DisplayImageOptions getLargeImageOptions() {
		return base(R.drawable.icon_default4x3).imageScaleType(ImageScaleType.NONE_SAFE)
				.displayer(new FadeInBitmapDisplayer(200)).build();
	}

	/** Small pictures in rows: decoded down to the view size. */
	public static DisplayImageOptions getThumbnailOptions() {
		return base(R.drawable.icon_default4x3).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	private static DisplayImageOptions.Builder base(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
