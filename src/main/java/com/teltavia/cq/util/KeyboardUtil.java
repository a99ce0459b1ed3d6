/*
 * Static helpers that keep no state and do not call each other, built on system services and
 * display metrics. handleIntent is the only one that starts a screen: it puts the link from a VIEW
 * intent in a bundle for WebUrlActivity.
 */
package com.teltavia.cq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teltavia.cq.activity.webview.WebUrlActivity;

/**
 * Soft keyboard, wifi state, dp conversion, and the links the app is opened with.
 */
public class KeyboardUtil {

	/** "open" shows the soft keyboard for the field; any other state hides it. */
	public static void toggleKeyboard(EditText editText, String state) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		if ("open".equals(state)) {
			// The field is made focusable and focused first, because showSoftInput acts on the
			// view that has focus.
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Hiding goes by the field's window token, so it does not depend on which view holds
			// focus.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when no network is active, when it is not connected, or when it is mobile or any
		// other type than wifi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * A VIEW intent the app was opened with: a web link is shown in WebUrlActivity.
	 */
	public static void handleIntent(Activity activity, Intent intent) {
		if (activity == null || intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
			return;
		}
		Uri uri = intent.getData();
		if (uri == null || uri.getScheme() == null) {
			return;
		}
		String scheme = uri.getScheme();
		// Links with any other scheme are ignored.
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return;
		}
		Intent web = new Intent(activity, WebUrlActivity.class);
		Bundle bundle = new Bundle();
		// The new screen gets an empty title, the full link under intentUrl, and backMenu set to
		// true.
		bundle.putString("title", "");
		bundle.putString("intentUrl", uri.toString());
		bundle.putBoolean("backMenu", true);
		web.putExtras(bundle);
		activity.startActivity(web);
	}

	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5, where plain truncation would give 4.
		return (int) (dp * density + 0.5f);
	}
}
