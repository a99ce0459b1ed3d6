/*
 * Listens for a login-success broadcast and, when its flag is set, runs a JavaScript callback in
 * the held WebView with the session id and token of stored user record 1.
 */
package com.teltavia.cq.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;

public class JavasriptBroadcastReceiver extends BroadcastReceiver {
	private WebView webView;
	private Activity activity;

	// Builds the stored session as a single-quoted JSON string argument for the page's callback.
	private String buildSessionArgs() {
		// Stays empty if the lookup or a getter throws, including on a null user, so the callback
		// then runs with no argument.
		String arg = "";
		try {
			UserClass user = new UserDao(activity).queryForId(1);
			arg = " '{\"sessionId\":\""
					+ (TextUtils.isEmpty(user.getSessionId()) ? "" : user
							.getSessionId())
					+ "\",\"token\":\""
					+ (TextUtils.isEmpty(user.getToken()) ? ""
							: user.getToken()) + "\"}'";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess",
					false);
			// The extra defaults to false, so a login broadcast without it is ignored.
			if (action.equals(AppConstants.loginSuccessAction) && isLoginSuccess) {
				buildSessionArgs();
				// WebView methods must run on the UI thread, so the load is posted through the
				// activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:"
								+ JsInterfaceUtils.sessionTokenCallback + "("
								+ buildSessionArgs() + ")");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
