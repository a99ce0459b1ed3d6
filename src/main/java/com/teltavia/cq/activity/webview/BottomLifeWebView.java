/*
 * Overrides WebUrlActivity's two hooks, taking the first non-empty extra in a fixed order for the
 * address and for the title.
 */
package com.teltavia.cq.activity.webview;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 生活服务等外部网页。地址的extra随调用方不同："url"（注册成功、邀请流程、区县下载等）、
 * "qmt"（融媒体、外链栏目）或"MyGridViewAdapter2"（便民格子）；标题为"location"或"topTitleName"。
 */
public class BottomLifeWebView extends WebUrlActivity {

	@Override
	protected String getPageUrl() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = intent.getStringExtra("qmt");
		}
		// If all three are empty, an empty or null value is returned and WebUrlActivity shows its
		// toast instead of loading.
		if (TextUtils.isEmpty(url)) {
			url = intent.getStringExtra("MyGridViewAdapter2");
		}
		return url;
	}

	@Override
	protected String getPageTitle() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("location");
		if (TextUtils.isEmpty(title)) {
			title = intent.getStringExtra("topTitleName");
		}
		return title;
	}
}
