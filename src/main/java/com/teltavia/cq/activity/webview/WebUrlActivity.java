/*
 * Shows one web page in a WebView under a title bar with a back arrow; subclasses change only
 * getPageUrl and getPageTitle, which onCreate calls once each. Page loads show and hide a progress
 * dialog, tel: links go to the dialer, and the back key steps back through the page history before
 * closing. The back arrow and the back key both end in close, and so in finish, where the backMenu
 * flag is acted on.
 */
package com.teltavia.cq.activity.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;

/**
 * 网页页面：加载extra "intentUrl"，标题为extra "title"。
 * extra "backMenu"为true时（启动页广告打开，启动页已关闭），离开本页时进入首页。
 * BottomLifeWebView、MapActivity只是取地址和标题的extra不同，共用本页面。
 */
public class WebUrlActivity extends BaseActivity {

	protected WebView webView;
	private TextView titleView;
	private boolean backMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_url_activity);
		backMenu = getIntent().getBooleanExtra("backMenu", false);

		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		String title = getPageTitle();
		// A null title becomes empty text so that onPageFinished can later fill in the page's own
		// title.
		titleView.setText(title == null ? "" : title);

		webView = (WebView) findViewById(R.id.wv_web_url);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialogMyy();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialogMyy();
				// 没有传标题时显示网页自己的标题
				if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(view.getTitle())) {
					titleView.setText(view.getTitle());
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话链接交给拨号界面，其余在本页打开
				if (url != null && url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				return false;
			}
		});

		String url = getPageUrl();
		if (TextUtils.isEmpty(url)) {
			showToast("链接地址为空");
		} else {
			// Only surrounding whitespace is removed; the address is otherwise loaded as given.
			webView.loadUrl(url.trim());
		}
	}

	/**
	 * 要打开的地址
	 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("intentUrl");
	}

	/**
	 * 页面标题
	 */
	protected String getPageTitle() {
		return getIntent().getStringExtra("title");
	}

	private void close() {
		finish();
		// The slide animation must follow finish to replace the default closing transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键先在网页内后退
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				close();
			}
			// Returning true without calling super stops the default back handling, so a step back
			// inside the page does not also close the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 启动页打开本页时启动页已关闭，离开（返回键、返回按钮或右滑）时进入首页
	 */
	@Override
	public void finish() {
		// isFinishing and clearing backMenu stop a second finish call from opening the home screen
		// twice.
		if (backMenu && !isFinishing()) {
			backMenu = false;
			startActivity(new Intent(this, MainActicityBottomMenu.class));
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is stopped and destroyed here so its page does not keep loading after
			// the screen is gone.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
