package com.teltavia.cq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs in one preferences file. The type a value is stored and read as
 * follows the type of the value given (or of the default when reading): Boolean, Integer, Long,
 * Float, otherwise its text.
 */
public class SharedPrefsUtil {

	private static final String FILE_NAME = "share_data";

	public static void saveSharedData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static Object getSharedData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		try {
			if (defaultValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultValue);
			} else if (defaultValue instanceof Integer) {
				return sp.getInt(key, (Integer) defaultValue);
			} else if (defaultValue instanceof Long) {
				return sp.getLong(key, (Long) defaultValue);
			} else if (defaultValue instanceof Float) {
				return sp.getFloat(key, (Float) defaultValue);
			}
			return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
		} catch (ClassCastException e) {
			// Stored under another type: the caller gets its default.
			return defaultValue;
		}
	}
}
