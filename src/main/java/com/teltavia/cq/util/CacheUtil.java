/*
 * Measures and clears an Android app's storage areas. calculateSize walks a directory tree and
 * sums file lengths, formatSize turns a byte count into an MB, GB or TB string, and getDataSize
 * chains the two over the app's data directory. Every clear method ends up in clearFilesIn or
 * deleteRecursive. There, the recursive flag decides whether subdirectories are emptied or only
 * top-level files and empty folders are removed. clearAll runs each clear step in turn, then
 * empties any extra paths it is given.
 */
package com.teltavia.cq.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
	
	/**
	 * 以递归调用的方式获取目录下所有文件的大小
	 * 
	 * @param newFile
	 * @return
	 */
	public static long calculateSize(File newFile) {
		long sum = 0;
		try {
			// listFiles returns null for a plain file or an unreadable path. The exception that
			// follows is caught and the sum gathered so far is returned, so a plain file gives 0.
			File[] files = newFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					sum = sum + calculateSize(files[i]);
				} else {
					sum = sum + files[i].length();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;

	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formatSize(double size) {

		double k = size / 1024;
		double m = k / 1024;
		double g = m / 1024;
		double t = g / 1024;

		// Anything under one GB is shown in MB. For example, 1572864 bytes gives m = 1.5 and
		// "1.50MB", and 512 KB gives "0.50MB". setScale mode 4 is half-up rounding to two places.
		if (g < 1) {
			BigDecimal decimal = new BigDecimal(Double.toString(m));
			return decimal.setScale(2, 4).toPlainString() + "MB";
		} else if (t < 1) {
			BigDecimal decimal = new BigDecimal(Double.toString(g));
			return decimal.setScale(2, 4).toPlainString() + "GB";
		} else {
			BigDecimal decimal = new BigDecimal(t);
			return decimal.setScale(2, 4).toPlainString() + "TB";
		}

	}

	/**
	 * 清除内部缓存
	 */
	public static void clearInternalCache(Context context) {

		File cacheDir = context.getCacheDir();

		clearFilesIn(cacheDir, true);

	}

	/**
	 * 全清理
	 * 
	 * @param context
	 * @param paths
	 */
	public static void clearAll(Context context, String... paths) {
		clearInternalCache(context);
		clearExternalCache(context);
		clearFilesDir(context);
		clearWebViewCache(context);
		if (paths != null && paths.length > 0) {
			for (String path : paths) {
				clearDirectory(path);
			}
		}
	}

	/**
	 * 清空目录
	 * 
	 * @param path
	 */
	public static void clearDirectory(String path) {
		clearFilesIn(new File(path), false);
	}

	/**
	 * 递归删除文件
	 * 
	 * @param fileName
	 * @param f
	 */
	public static void deleteRecursive(String fileName, boolean f) {
		if (!TextUtils.isEmpty(fileName)) {
			try {
				File file = new File(fileName);

				// Children are always deleted with true, depth first, so a directory is emptied
				// before the check below. f only decides whether fileName itself goes, and a
				// directory is removed only if nothing in it survived.
				if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						File f1 = files[i];
						deleteRecursive(f1.getAbsolutePath(), true);
					}
				}
				if (f) {
					if (!file.isDirectory()) {
						file.delete();

					} else {
						if (file.listFiles().length == 0) {
							file.delete();

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearWebViewCache(Context context) {
		File f1 = new File("/data/data/" + context.getPackageName()
				+ "/app_webview");
		File f2 = new File("/data/data/" + context.getPackageName()
				+ "/app_webview/Cache");
		// The top level of app_webview is cleared without recursion, so only its files and empty
		// subfolders go. The second pass then empties Cache fully.
		clearFilesIn(f1, false);
		clearFilesIn(f2, true);
	}

	/**
	 * 清理目录
	 * 
	 * @param dir
	 */
	private static void clearFilesIn(File dir, boolean recursive) {
		if (null != dir && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				// Without recursion, File.delete fails on non-empty subdirectories, so they and
				// their contents stay in place.
				if (recursive) {
					deleteRecursive(file.getAbsolutePath(), true);
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * 清理app存在的cachefiles
	 * 
	 * @param context
	 */
	public static void clearFilesDir(Context context) {
		String path = "/data/data/" + context.getPackageName() + "/files";
		deleteRecursive(path, true);
	}

	/**
	 * 清除外部缓存
	 * 
	 * @param context
	 */
	public static void clearExternalCache(Context context) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File externalCacheDir = context.getExternalCacheDir();
			clearFilesIn(externalCacheDir, true);
		}

	}

	/**
	 * 获取app所占总空间,包括cache files等
	 * 
	 * @param context
	 * @return
	 */
	public static String getDataSize(Context context) {
		File file = new File("/data/data/" + context.getPackageName());
		String size = "";
		try {
			// If measuring or formatting throws, the empty string is returned.
			size = formatSize(calculateSize(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
