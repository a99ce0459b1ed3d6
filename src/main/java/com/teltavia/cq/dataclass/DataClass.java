/*
 * Base for the JSON response models. It holds the shared code and message. getDataClassFromStr
 * parses a string into a fresh instance of the subclass, then copy moves the values into this
 * object by reflection, so subclasses need no per-field code.
 */
package com.teltavia.cq.dataclass;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public abstract class DataClass {

	@Expose
	@SerializedName("code")
	public String code;
	@Expose
	@SerializedName("message")
	public String msg;

	/**
	 * Sets code and msg, then copies each field declared directly on the argument's runtime class.
	 * A single field that fails is printed and skipped. Returns false only for null input, even
	 * when some fields failed.
	 */
	public boolean copy(DataClass d) {
		boolean target = false;
		if (d != null) {
			this.code = d.code;
			this.msg = d.msg;
			Field[] fArray = d.getClass().getDeclaredFields();
			for (Field f : fArray) {
				f.setAccessible(true);
				try {
					f.set(this, f.get(d));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			target = true;
		}

		return target;
	}

	public void getDataClassFromStr(String str) {
		try {
			if (!TextUtils.isEmpty(str)) {
				Gson gson;
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				DataClass data = gson.fromJson(str, this.getClass());
				copy(data);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 从json字符串中获取原始的DataClass类，（需要手动创建）
	 */
	public void getDataKeyAndValueFromStr(String str) {

	}
}
