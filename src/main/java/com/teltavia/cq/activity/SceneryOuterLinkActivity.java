/*
 * Shows a scenic spot's external link in a WebView, with a comment bar below and a share menu
 * behind the title-bar icon. onCreate reads the SceneryContentVo extra, normalises its link,
 * builds a NewListInfo from it and then sets up the views and the WebView, in that order, because
 * both setups take that NewListInfo. The JavaScript bridge "AppJsObj" stays attached only while
 * pages stay on the host of the original link. Activity results go to the comment view first, then
 * drive reloads, login and session callbacks in the page.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.callback.PageControl;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SceneryContentVo;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.view.CommentBottomView;

import java.io.File;

/**
 * 景区外链接
 */
public class SceneryOuterLinkActivity extends BaseActivity implements OnClickListener, PageControl {

    WebView webView;
    WebSettings webSettings;
    TextView titleView;
    ImageView searchButton;
    LinearLayout backLayout;

    /**
     * Link taken from the scenery content; its host is the only one allowed to keep the JavaScript
     * bridge.
     */
    String linkUrl;

    SceneryContentVo sceneryContent;

    /**
     * Built in initNewsInfo and shared by the comment view, the JS bridge and the share dialog;
     * stays null when no scenery extra arrives.
     */
    NewListItemDataClass.NewListInfo newsInfo;

    /**
     * Set by stop() before the camera starts, and handed to the comment view in onActivityResult
     * so it can find the captured file.
     */
    private String photoPath;

    private CommentBottomView commentView;

    private void initViews() {
        titleView = findViewById(R.id.tv_top_title);
        titleView.setText("");

        backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        searchButton = findViewById(R.id.tv_main_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        searchButton.setImageBitmap(bt);

        commentView = findViewById(R.id.comment_bottom_view);

        // The fallback fills imgs, not images, so showShareDialog still sees images as empty; for
        // example, images "" and scenery image "a.jpg" give imgs "a.jpg".
        if (newsInfo != null && TextUtils.isEmpty(newsInfo.images)) {
            if (sceneryContent != null && !TextUtils.isEmpty(sceneryContent.getImageUrl())) {
                newsInfo.imgs = sceneryContent.getImageUrl();
            }
        }

        commentView.setData(newsInfo, this);
    }

    private void initWebView() {
        webView = findViewById(R.id.scenery_webview);
        webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // 1024 * 1024 * 9 = 9,437,184 bytes of app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 9);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Covers the first load of linkUrl; later navigations re-check the bridge through
        // updateJsInterface.
        webView.addJavascriptInterface(new JsInterfaceUtils(null, mContext, null, newsInfo, null, null), "AppJsObj");
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialogMyy();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialogMyy();
            }

            // Each navigation re-checks the bridge and records the new URL as shareUrl, so sharing
            // uses the page now shown rather than the first link.
            public boolean shouldOverrideUrlLoading(final WebView view, String shareUrl) {
                updateJsInterface(view, shareUrl);
                view.loadUrl(shareUrl);
                newsInfo.shareUrl = shareUrl;
                return false;
            }
        });
        webView.loadUrl(linkUrl);
    }

    private void updateJsInterface(WebView view, String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String allowedHost = linkUrl == null ? null : Uri.parse(linkUrl).getHost();
        if (host != null && host.equalsIgnoreCase(allowedHost)) {
            view.addJavascriptInterface(new JsInterfaceUtils(null, mContext, null, newsInfo, null, null), "AppJsObj");
        } else {
            view.removeJavascriptInterface("AppJsObj");
        }
    }

    private void initNewsInfo() {
        // shareUrl starts as linkUrl, so this must run after onCreate has normalised linkUrl; id
        // and informationId both carry the scenery id.
        if (sceneryContent != null) {
            newsInfo = new NewListItemDataClass.NewListInfo();
            newsInfo.id = String.valueOf(sceneryContent.getId());
            newsInfo.informationId = String.valueOf(sceneryContent.getId());
            newsInfo.title = sceneryContent.getName();
            newsInfo.content = sceneryContent.getSynopsis();
            newsInfo.sourceType = String.valueOf(sceneryContent.getSourceType());
            newsInfo.detailViewType = String.valueOf(sceneryContent.getDetailViewType());
            newsInfo.shareUrl = linkUrl;
            newsInfo.synopsis = sceneryContent.getSynopsis();
            newsInfo.url=sceneryContent.getUrl();
            newsInfo.commentType=""+sceneryContent.getCommentType();
        }
    }

    /**
     * Without storage write permission this only requests it (code 101); with it, it opens the
     * local image picker for one picture, result code 1008.
     */
    @Override
    public void start() {
        try {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, 1008);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showShareDialog(NewListItemDataClass.NewListInfo newsInfo, String photoUrl) {
        String[] reportItems = new String[]{"举报"};
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        // Picks the first comma-separated entry of images ("a.jpg,b.jpg" gives "a.jpg"), else the
        // scenery image URL, else AppConstants.iconUrl; an empty scenery image URL is still used
        // as is once sceneryContent exists.
        String imageUrl = !TextUtils.isEmpty(newsInfo.images) ? newsInfo.images.split(",")[0] : sceneryContent != null ? sceneryContent.getImageUrl() : AppConstants.iconUrl;
        shareDialogBean.shareUrl = newsInfo.shareUrl;
        shareDialogBean.shareImageUrl = imageUrl;
        shareDialogBean.shareTitle = newsInfo.title;
        shareDialogBean.shareContext = newsInfo.synopsis;
        shareDialogBean.newsId = newsInfo.id;
        shareDialogBean.informationId = newsInfo.informationId;
        // Only the exact string "1" marks the item as praised in the dialog.
        if ("1".equals(newsInfo.isPraised)) {
            shareDialogBean.setPraised(true);
        }
        shareDialogBean.sourceType = newsInfo.sourceType;
        CommonUtil.getInstance().showShareDialog(mContext, null, reportItems, shareDialogBean, shareListener, 0, null);
    }

    /**
     * Without camera permission this requests camera and storage (code 102); otherwise it starts a
     * capture writing to a new file, result code 0.
     */
    @Override
    public void stop() {
        try {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//没有拍照权限
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // A timestamp makes each capture path distinct under the external "myimage"
                // folder.
                photoPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File file = new File(photoPath);
                // A new path only needs its folder created; a file already at that path is deleted
                // so the camera writes a fresh one.
                if (!file.exists()) {// 文件不存在时先创建其目录
                    file.getParentFile().mkdirs();
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Uri imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment view receives every result, including cancelled ones, before this activity
        // checks its own request codes.
        commentView.onActivityResult(requestCode, resultCode, data, photoPath);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A reload of the original link re-checks the bridge first, since the page may
                // have moved to another host.
                case 1001:
                    if (data != null) {
                        boolean freshLoad = data.getBooleanExtra("freshLoad", false);
                        if (freshLoad) {
                            updateJsInterface(webView, linkUrl);
                            webView.loadUrl(linkUrl);
                        }
                    }
                    break;
                // Runs the page's own loginCallBack function.
                case 10000:
                    webView.loadUrl("javascript:loginCallBack()");
                    break;
                case 10001:
                    // A fresh JsInterfaceUtils bound to this WebView delivers the session callback
                    // to the page.
                    JsInterfaceUtils jsInterfaceUtils = new JsInterfaceUtils(mContext, webView);
                    jsInterfaceUtils.invokeSessionCallback();
                    break;
            }
        }

    }

    /*分享回调*/
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass shareItem, Boolean isLiked, int position) {
            // Items are matched by their shown name; "删除" does nothing, and a like only ever sets
            // isPraised to "1", never clears it.
            String context = shareItem.getShareName();
            if ("删除".equals(context)) {

            } else if ("赞".equals(context)) {
                if (isLiked) {
                    newsInfo.isPraised = "1";
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The ellipsis icon, re-skinned from the search button in initViews, opens the share
        // dialog.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_main_search:
                showShareDialog(newsInfo, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.scenery_out_link_activity);
        // Without the "sceneryContentVo" extra, linkUrl and newsInfo stay null.
        sceneryContent = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");
        if (sceneryContent != null) {
            linkUrl = sceneryContent.getLinkUrl();
            if(!linkUrl.contains("http://") && !linkUrl.contains("https://"))
                linkUrl="http://"+linkUrl ;
        }

        // Order matters: newsInfo must exist before initViews and initWebView hand it on.
        initNewsInfo();
        // 初始化控件
        initViews();

        // 初始化webview
        initWebView();
    }


    /**
     * Back goes only to the comment view and returns false without calling super; every other key
     * gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentView.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Returning false leaves fling gestures unhandled here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
