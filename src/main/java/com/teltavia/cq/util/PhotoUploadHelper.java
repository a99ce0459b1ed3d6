package com.teltavia.cq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.teltavia.cq.activity.ReadLocalImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures for a web page's upload button (JS appUpload on AppJsObj): showPickDialog offers the
 * camera (request 1011) or the picture picker (request 1010); the host screen's onActivityResult
 * hands the answer to onPhotoTaken / onPicturesSelected, which send the pictures as a JSON array of
 * Base64 JPEG text to the page's upload callback (JsInterfaceUtils.invokeUploadCallback).
 */
public class PhotoUploadHelper {

	public static final int REQUEST_PICK_PICTURES = 1010;
	public static final int REQUEST_TAKE_PHOTO = 1011;

	/** File the camera writes the last photo to; "" when no photo is pending. */
	public static String photoPath = "";

	public void showPickDialog(final Activity activity, final int count) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									takePhoto(activity);
								} else {
									Intent intent = new Intent(activity, ReadLocalImageActivity.class);
									intent.putExtra("picNum", count > 0 ? count : 1);
									activity.startActivityForResult(intent, REQUEST_PICK_PICTURES);
								}
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
	}

	private void takePhoto(Activity activity) {
		photoPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
		File file = new File(photoPath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** Answer of the picture picker: its "selectorpicture" paths go to the page. */
	public void onPicturesSelected(Context context, Intent data, JsInterfaceUtils jsInterface) {
		if (data == null || jsInterface == null) {
			return;
		}
		ArrayList<String> paths = data.getStringArrayListExtra("selectorpicture");
		if (paths == null || paths.isEmpty()) {
			return;
		}
		jsInterface.invokeUploadCallback(toJsonArray(paths));
	}

	/** Answer of the camera: the photo at photoPath goes to the page. */
	public void onPhotoTaken(Context context, Intent data, JsInterfaceUtils jsInterface) {
		String path = photoPath;
		photoPath = "";
		if (TextUtils.isEmpty(path) || !new File(path).exists() || jsInterface == null) {
			return;
		}
		List<String> paths = new ArrayList<String>();
		paths.add(path);
		jsInterface.invokeUploadCallback(toJsonArray(paths));
	}

	private static String toJsonArray(List<String> paths) {
		StringBuilder sb = new StringBuilder("[");
		for (String path : paths) {
			String base64 = BitmapUtil.bitmapToBase64(path);
			if (TextUtils.isEmpty(base64)) {
				continue;
			}
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append('"').append(base64).append('"');
		}
		return sb.append(']').toString();
	}
}
