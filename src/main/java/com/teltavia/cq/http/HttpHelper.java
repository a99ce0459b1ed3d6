/*
 * Both post overloads go through send, which turns the map into a form body and posts it with
 * xUtils. Each overload wraps the caller's callback in a Reply adapter; the typed one first runs
 * the text through HttpCallBack.parse. Replies are dropped once gone sees a finishing Activity,
 * and cancellation and completion are ignored, so a callback may get no call at all.
 */
package com.teltavia.cq.http;

import android.app.Activity;
import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Form posts through xUtils. When the context given is an Activity that is finishing by the time
 * the reply comes, the reply is dropped.
 */
public class HttpHelper {

	/**
	 * Created on the first getInstance; the synchronized getter keeps two threads from each making
	 * one.
	 */
	private static HttpHelper instance;

	public static synchronized HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	public void post(Context context, String url, Map<String, String> params, final RequestCallBack callBack) {
		send(context, url, params, new Reply() {
			@Override
			public void success(String result) {
				callBack.onSuccess(result);
			}

			@Override
			public void failure(String msg) {
				callBack.onFailure(msg);
			}
		});
	}

	public <T> void post(Context context, String url, Map<String, String> params, final HttpCallBack<T> callBack) {
		send(context, url, params, new Reply() {
			@Override
			public void success(String result) {
				T value;
				try {
					// A parse error is reported through onFailure, and the return keeps onSuccess
					// from also running.
					value = callBack.parse(result);
				} catch (Exception e) {
					callBack.onFailure("数据解析失败");
					return;
				}
				callBack.onSuccess(value);
			}

			@Override
			public void failure(String msg) {
				callBack.onFailure(msg);
			}
		});
	}

	private interface Reply {
		void success(String result);

		void failure(String msg);
	}

	private void send(final Context context, String url, Map<String, String> params, final Reply reply) {
		RequestParams requestParams = new RequestParams(url);
		// A null map posts an empty form.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (!gone(context)) {
					reply.success(result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!gone(context)) {
					// Falls back to a fixed message when xUtils gives no exception or one without
					// text, so onFailure never gets null here.
					reply.failure(ex == null || ex.getMessage() == null ? "网络请求失败" : ex.getMessage());
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Only an Activity can count as gone; an application or service context always lets the reply
	 * through.
	 */
	private static boolean gone(Context context) {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
