package com.teltavia.cq.http;

import com.google.gson.Gson;
import com.teltavia.cq.dataclass.DataClass;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply of an HttpHelper post read into T, the type argument the subclass names (a DataClass is
 * filled through its own getDataClassFromStr, anything else through Gson). Runs on the main
 * thread.
 */
public abstract class HttpCallBack<T> {

	public abstract void onSuccess(T result);

	/** The request failed (network or server error); msg says why. */
	public void onFailure(String msg) {
	}

	@SuppressWarnings("unchecked")
	T parse(String json) throws Exception {
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		if (type instanceof Class && DataClass.class.isAssignableFrom((Class<?>) type)) {
			DataClass dc = (DataClass) ((Class<?>) type).newInstance();
			dc.getDataClassFromStr(json);
			return (T) dc;
		}
		return (T) new Gson().fromJson(json, type);
	}
}
