/*
 * Reuses WebUrlActivity unchanged apart from reading the address from "url" and fixing the title.
 */
package com.teltavia.cq.activity.welcome;

import com.teltavia.cq.activity.webview.WebUrlActivity;

/**
 * 地图网页：由新闻项（JumpControl）和网页（JsInterfaceUtils，类型"9"）打开，地址为extra "url"
 */
public class MapActivity extends WebUrlActivity {

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected String getPageTitle() {
		return "地图";
	}
}
