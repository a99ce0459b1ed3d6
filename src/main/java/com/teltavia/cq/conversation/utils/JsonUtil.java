package com.teltavia.cq.conversation.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists read out of reply JSON.
 */
public class JsonUtil {

	/** The array under key of the object, each entry read as cls; empty when the key is absent. */
	public static <T> List<T> getListObject(Class<T> cls, JSONObject object, String key) {
		JSONArray array = object == null ? null : object.optJSONArray(key);
		if (array == null) {
			return new ArrayList<T>();
		}
		List<T> list = new Gson().fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
		return list == null ? new ArrayList<T>() : list;
	}

	/** The same, from the reply text. */
	public static <T> List<T> getListObject(Class<T> cls, String json, String key) throws JSONException {
		return getListObject(cls, new JSONObject(json), key);
	}

	/**
	 * Adds each entry of the array under key to the two lists: its code (or id) to ids and its
	 * name to names, in order, so that names.get(i) is shown for ids.get(i).
	 */
	public static void getDictionaryListObject(List<String> ids, List<String> names, JSONObject object, String key) {
		JSONArray array = object == null ? null : object.optJSONArray(key);
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			String id = item.has("code") ? item.optString("code") : item.optString("id");
			ids.add(id);
			names.add(item.optString("name"));
		}
	}
}
