package com.teltavia.cq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files prepared for upload: scaled down and JPEG-compressed.
 */
public class BitmapUtil {

	/** Longest side, in pixels, of a picture sent as Base64. */
	private static final int UPLOAD_MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	/** The picture at path as Base64 JPEG text; "" when the file cannot be read. */
	public static String bitmapToBase64(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		Bitmap bitmap = decodeScaled(path, UPLOAD_MAX_SIDE);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Writes the picture at srcPath to destPath as JPEG, its longest side at most maxSide pixels;
	 * deleteSource removes the original afterwards.
	 */
	public static void compressImage(String srcPath, String destPath, int maxSide, boolean deleteSource)
			throws IOException {
		Bitmap bitmap = decodeScaled(srcPath, maxSide);
		if (bitmap == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		FileOutputStream out = new FileOutputStream(destPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} finally {
			out.close();
			bitmap.recycle();
		}
		if (deleteSource) {
			new File(srcPath).delete();
		}
	}

	private static Bitmap decodeScaled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > maxSide) {
			float scale = (float) maxSide / longest;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
