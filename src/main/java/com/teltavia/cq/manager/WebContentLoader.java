package com.teltavia.cq.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Article pages: load puts a detail screen's page (url plus the no-picture parameter) into its
 * WebView; loadedUrls holds the urls of the articles tapped in the lists (NewsListAdapter and
 * JumpControl append to it, comma-separated).
 */
public class WebContentLoader {

	/** Comma-separated urls of the article pages opened from the lists in this run of the app. */
	public static String loadedUrls = "";

	public static void load(Activity activity, WebView webView, String url) {
		if (activity == null || activity.isFinishing() || webView == null || TextUtils.isEmpty(url)) {
			return;
		}
		webView.loadUrl(url);
	}
}
