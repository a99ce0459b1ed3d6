package com.teltavia.cq.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's pictures (MediaStore, newest first) for ReadLocalImageActivity. The scan is
 * kept: getImagePaths(false) returns it, getImagePaths(true) scans again. A rescan refills the
 * same list, so an adapter built on the returned list shows the new pictures.
 */
public class ImageScanner {

	private static ImageScanner instance;

	private final Context context;
	private final List<String> imagePaths = new ArrayList<String>();
	private boolean scanned;

	private ImageScanner(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ImageScanner getInstance(Context context) {
		if (instance == null) {
			instance = new ImageScanner(context);
		}
		return instance;
	}

	public synchronized List<String> getImagePaths(boolean refresh) {
		if (refresh || !scanned) {
			scan();
		}
		return imagePaths;
	}

	private void scan() {
		imagePaths.clear();
		scanned = true;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor == null) {
				return;
			}
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataColumn);
				if (!TextUtils.isEmpty(path)) {
					imagePaths.add(path);
				}
			}
		} catch (Exception e) {
			// No permission to read the pictures, or no media provider: the list stays empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Forgets the scan; the next getInstance scans afresh. */
	public void release() {
		synchronized (ImageScanner.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
