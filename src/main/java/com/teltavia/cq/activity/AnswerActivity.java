/*
 * Shows a web page inside a WebView, loading the address given in the "url" intent extra, with
 * JavaScript, DOM storage, AppCache and zoom turned on, and gives the page two bridge objects
 * named AppJsObj and New_AppJsObj. Link clicks are filtered: dial links go to the phone dialer,
 * and links to a host other than the start page's host open outside the app. Results from other
 * screens and authorization callbacks reach the page as JavaScript run through webView.loadUrl, so
 * they rely on onCreate having created the WebView first.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareAPI;
import com.teltavia.cq.R;
import com.teltavia.cq.callback.AuthorizationCallback;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.WebJsBridge;

/**
 * 自助答疑页面
 */
public class AnswerActivity extends BaseActivity implements AuthorizationCallback{

    private WebView webView;

    /**
     * The start address read in onCreate is the first page loaded and the reference host for
     * deciding which links stay in the WebView; a 1001 result can also reload it.
     */
    private String url = "";

    private WebSettings webSettings;

    /**
     * Kept as a field so onKeyDown can route the back key to its doBack method.
     */
    private JsInterfaceUtils jsBridge;

    private UMShareAPI shareApi;

    @Override
    public void callBackAuthorization(String callBackMethod) {
        // Builds a single-quoted JSON string literal and calls the named page function with it;
        // for unionId abc the script becomes callBackMethod( '{"unionId":"abc"}'). With no user
        // row 1 or an empty unionId the value is '{"unionId":""}', so the page is still called.
        if (webView != null) {
                UserClass uc = new UserDao(mContext).queryForId(1);
                String sessionId = " '{\"unionId\":\"";
                if (uc != null && !TextUtils.isEmpty(uc.getUnionId())) {
                    sessionId += uc.getUnionId() + "\"}'";
                } else {
                    sessionId += ("") + "\"}'";
                }
                webView.loadUrl("javascript:" + callBackMethod + "(" + sessionId + ")");
        }
    }

    @Override
    public void finish() {
        //在Activity销毁时，设置容器为空
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        // Clearing the decor view comes before super.finish, so the WebView is already out of the
        // window when onDestroy later destroys it.
        view.removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API receives every result, whatever the request code, before this screen
        // handles its own codes.
        shareApi.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A 10000 result with RESULT_OK calls the page's global loginCallBack function; other
            // result codes on this request change nothing.
            case 10000:
                if(resultCode== Activity.RESULT_OK){
                    webView.loadUrl("javascript:loginCallBack()");
                }
                break;
            // A 1001 result reloads the start address only when the returned intent has freshLoad
            // set to true; a missing extra counts as false.
            case 1001:
                if(resultCode == Activity.RESULT_OK){
                    if(data!=null){
                        boolean isFresh=data.getBooleanExtra("freshLoad",false);
                        if(isFresh){
                            webView.loadUrl(url);
                        }
                    }
                }
                break;
            case 10001:
                if(resultCode== Activity.RESULT_OK){
                    // A fresh bridge bound to the same WebView is created here instead of reusing
                    // jsBridge.
                    new JsInterfaceUtils(mContext, webView).invokeSessionCallback();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first, so the screen closes only when the page
        // has no earlier entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity);
        shareApi=UMShareAPI.get(this);
        webView = (WebView) findViewById(R.id.webView);
        url=getIntent().getStringExtra("url");
        // 设置WebView属性，能够执行Javascript脚本
        webSettings = webView.getSettings();
        //去掉scrollbar中空白
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //支持缩放
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//启用内置缩放装置
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        // 1024*1024*9 is 9,437,184 bytes, a 9 MB AppCache limit.
        webSettings.setAppCacheMaxSize(1024*1024*9);//网页缓存：AppCache
        webSettings.setAllowFileAccess(true);//可以在webview读取资源
        webSettings.setAppCacheEnabled(true);//AppCache的使用
        webSettings.setJavaScriptEnabled(true); //启用JavaScript
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //jsBridge初始化
        jsBridge=new JsInterfaceUtils(this,webView,shareApi,this);
        //注册javascript转接口对象
        webView.addJavascriptInterface(jsBridge, "AppJsObj");

        //添加一个New_AppJsObj对象
        WebJsBridge webJsBridge = new WebJsBridge(mContext, webView);
        webView.addJavascriptInterface(webJsBridge,"New_AppJsObj");

        WebViewClient wvc = new WebViewClient() {
            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog that onPageStarted showed for this load.
                dismissProgressDialogMyy();
            }
            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                showProgressDialogMyy();
            }
            //页面加载出错
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
                boolean isHandle = false;
                // 电话特殊处理
                if (newurl.contains("tel:")) {
                    Uri mData = Uri.parse(newurl);
                    Intent intent = new Intent(Intent.ACTION_DIAL, mData);
                    startActivity(intent);
                    isHandle = true;
                } else if (!TextUtils.equals(Uri.parse(newurl).getHost(), Uri.parse(url).getHost())) {
                    // 外部站点交给系统浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newurl)));
                    } catch (ActivityNotFoundException e) {
                    }
                    isHandle = true;
                }
                return isHandle;
            }
        };
        webView.setWebViewClient(wvc);
        webView.loadUrl(url);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key goes to the bridge's doBack, and false is returned without the
            // superclass handling this key.
            jsBridge.doBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
