/*
 * Reads a whole file and returns it as one Base64 string without line breaks, or null when the
 * file is missing or a read fails.
 */
package com.teltavia.cq.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileBase64 {
	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	public static String encodeFileToBase64(String srcPath) {
		Log.d("srcPath:",srcPath);
		String imageBase64 = null;
		InputStream is;
		try {
			is = new FileInputStream(srcPath);
			// Reads in 8 KB chunks into a growing buffer, so the whole file is held in memory
			// before encoding.
			byte[] buff = new byte[8192];

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int len = 0;
			try {
				while ((len = is.read(buff)) != -1) {
					os.write(buff, 0, len);
				}
				is.close();
				byte[] data = os.toByteArray();

				imageBase64 = Base64.encodeToString(data, 0, data.length,
						Base64.NO_WRAP);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		return imageBase64;
	}
}
