package com.teltavia.cq.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * The object a page sees as New_AppJsObj (ChainWebView, DirectSeedingActivity, AnswerActivity put
 * it beside AppJsObj). The tree calls only its constructor and holds no page that calls into it,
 * so it carries the screen and its WebView and offers no page method yet.
 */
public class WebJsBridge {

	private final Context context;
	private final WebView webView;

	public WebJsBridge(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}
}
