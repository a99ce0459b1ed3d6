/*
 * Inflates the layout once, sets up its WebView and loads the "loadUrl" argument if it is
 * non-empty. The root view is kept between onCreateView calls, so the page loads once and the same
 * WebView returns when the fragment's view is rebuilt. The WebView is destroyed in onDestroy, and
 * BaseFragement's progress dialog is shown while each page loads.
 */
package com.teltavia.cq.fragement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;

/**
 * Shows one web page inside a tab: the URL comes in the argument "loadUrl"; links open in the
 * same view.
 */
public class WebViewFragment extends BaseFragement {

    private View rootView;
    private WebView webView;

    public WebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and loads; later calls return the kept view as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.webview_fragment, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview_fragment_webview);
            initWebView();
            String url = getArguments() == null ? null : getArguments().getString("loadUrl");
            if (url != null && url.length() > 0) {
                webView.loadUrl(url);
            }
        }
        // A kept root view may still be attached to its old container; it is detached first
        // because adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A wide viewport with overview mode lays the page out at its declared width and then
        // zooms out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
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
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this tab instead
                // of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
