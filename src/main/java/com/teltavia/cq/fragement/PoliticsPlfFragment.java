/*
 * Shows a server web page inside the header of a pull-to-refresh list, gives that page a
 * JavaScript bridge, and uploads photos the page asks the user to take or pick. onCreateView
 * inflates the layouts once and calls initWebView, which wires the views, sizes the WebView,
 * splits touch handling between page and list, and loads the first URL with the stored session id.
 * Each page start records its URL in strRefreshUrl, which a pull-to-refresh reloads, and each page
 * finish stops the refresh and the progress dialog. onActivityResult matches request codes held by
 * the bridge, compresses and Base64-encodes the image, and posts it through uploadImg. The upload
 * callback, flagged 2, hands the returned URL back to the bridge.
 */
package com.teltavia.cq.fragement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.bean.response.UrlResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.url.UrlConfig;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.FileBase64;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.XListView;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PoliticsPlfFragment extends BaseFragement implements
        OnClickListener  {


    private LinearLayout lleditcontent;
    private EditText etinputcommont;
    private TextView tvcommentcancel;
    /**
     * Root view inflated only once, so repeated onCreateView calls reuse it and initWebView runs a
     * single time.
     */
    private View view;
    private XListView mxlvGoverMment;
    /**
     * Its height, checked on every global layout, decides whether the bottom menu is shown.
     */
    private View rlFragmentPolitics;
    private RelativeLayout rlcommentview,comment_bg;
    /**
     * URL of the page most recently started, seeded with the initial list URL; pull-to-refresh
     * reloads it.
     */
    private String strRefreshUrl;
    private WebView mWebView;

    /**
     * Bridge object shared with onActivityResult: it holds the request codes and the imagePath of
     * the pending photo.
     */
    private JsInterfaceUtils javascriptInterfaceUtils;
    private WebSettings settings;
    private TextView tv_top_titile;
    /**
     * Separately inflated layout that holds the WebView; it becomes the list's header view.
     */
    private View mGovernMentView;

    /**
     * Y of the last touch-down and of the latest other event in the WebView, both reset to 0 on
     * touch-up; their difference gives the drag direction.
     */
    float actionDown_y = 0;
    float actionScroll_y = 0;

    /**
     * Filled in initWebView; used to size the WebView and as the half-screen threshold in the
     * layout listener.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    /**
     * 关闭下拉刷新
     */
    private void closeRefresh() {
        mxlvGoverMment.setPullRefreshEnable(false);
    }

    /**
     * Request callback whose flag picks the messages and parsing: 2 marks an image upload, other
     * values get generic texts. The extra argument is not stored.
     */
    private class callBack implements ProgressCallback<String> {

        int flag = -1;

        public callBack(int flag, String extra) {
            this.flag = flag;
        }


        public void onCancelled(CancelledException cex) {

        }

        public void onError(Throwable ex, boolean isOnCallback) {
            if(flag == 2){
                CommonUtil.getInstance().showToast(getActivity(), "图片上传中发送错误");
            }else {
                CommonUtil.getInstance().showToast(getActivity(), "当前网络不佳");
            }

        }

        public void onFinished() {
            // Runs after success or error, so the progress dialog is closed on both paths.
            dismissProgressDialogMyy();
        }

        public void onLoading(long total, long current, boolean isUploading) {

        }

        public void onStarted() {
        }

        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                // Only upload replies are parsed; code 0 passes data.url to the bridge, any other
                // code shows the server message.
                if(flag == 2) {
                    final UrlResponseBean urlResponseBean = new Gson().fromJson(result, UrlResponseBean.class);
                    if (urlResponseBean != null && urlResponseBean.code == 0) {
                        javascriptInterfaceUtils.getPhotoUploadMethod(urlResponseBean.data.url);
                    } else {
                        CommonUtil.getInstance().showToast(getActivity(), urlResponseBean.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or handing over the reply ends here with a single
                // parse-error toast.
                CommonUtil.getInstance().showToast(getActivity(), "数据解析错误");
            }

        }

        public void onWaiting() {
            // Upload requests get their own waiting text.
            if(flag == 2) {
                CommonUtil.getInstance().showLoading(getActivity(), null, "正在上传图片，请稍后...");
            }else {
                CommonUtil.getInstance().showLoading(getActivity(), null, "网络交互中，请稍后...");
            }

        }

    }

    /**
     * 压缩图片，返回压缩后的文件路径
     */
    private String getCompressImg(String imagePath) {
        // Builds a sibling path by dropping the last four characters and adding a suffix, e.g.
        // "/sdcard/a.png" becomes "/sdcard/a_beifen.jpg". A path shorter than four characters
        // makes substring throw.
        String compressPath = imagePath.substring(0, imagePath.length() - 4) + "_beifen.jpg";
        try {
            BitmapUtil.compressImage(imagePath, compressPath, 1024, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressPath;
    }

    /**
     * Needs view and mGovernMentView already inflated; it ends by showing the progress dialog and
     * loading the first URL, which onPageFinished later closes.
     */
    private void initWebView() {
        tv_top_titile = (TextView) view.findViewById(R.id.tv_top_title);
        tv_top_titile.setText("问政");
        view.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PoliticsPlfFragment.this.onDetach();
            }
        });
        // Stored user row with id 1; its sessionId goes into the initial URL, and a missing row
        // gives an empty sessionId.
        UserDao udao = new UserDao(getActivity());
        UserClass uc = udao.queryForId(1);

        mxlvGoverMment = (XListView) view.findViewById(R.id.xlvGoverMment);
        rlFragmentPolitics = (RelativeLayout) view.findViewById(R.id.rlFragmentPolitics);
        rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
        comment_bg = (RelativeLayout) view.findViewById(R.id.comment_bg);
        etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
        lleditcontent = (LinearLayout) view.findViewById(R.id.lleditcontent);
        tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
        tvcommentcancel.setOnClickListener(this);
        rlcommentview.setVisibility(View.GONE);
        comment_bg.setVisibility(View.GONE);
        mxlvGoverMment.setPullLoadEnable(false);

        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        keyHeight = screenHeight/3;

        mWebView = (WebView) mGovernMentView.findViewById(R.id.mWebView);

        LinearLayout.LayoutParams webLp = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        // The WebView fills the screen less 65 dp; if 65 dp converts to 195 px on a 1920 px
        // screen, the page gets 1725 px.
        webLp.height = screenHeight - CommonUtil.getInstance().dp2px(getActivity(), 65);
        mWebView.setLayoutParams(webLp);


        mxlvGoverMment.addHeaderView(mGovernMentView);

        // Lets the list intercept a gesture only when the finger moves down and the page is
        // scrolled to its top, so pull-to-refresh works there while other drags scroll the page.
        // Example: down at y=300, move to y=340, scrollY 0 gives a delta of 40, so the list may
        // take over. Returning false leaves the WebView's own handling intact.
        mWebView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    actionDown_y = 0;
                    actionScroll_y = 0;
                    mxlvGoverMment.requestDisallowInterceptTouchEvent(false);
                }else if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    actionDown_y = event.getY();
                }
                else {
                    actionScroll_y = event.getY();
                    if((actionScroll_y-actionDown_y)>0&&mWebView.getScrollY() == 0){
                        mxlvGoverMment.requestDisallowInterceptTouchEvent(false);
                    }else {
                        mxlvGoverMment.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });

        mxlvGoverMment.setAdapter(null);
        mxlvGoverMment.setPullLoadEnable(true);
        mxlvGoverMment.setPullRefreshEnable(true);
        // Refresh is enabled while the footer stays hidden, since the list has no rows of its own.
        mxlvGoverMment.mFooterView.hide();


        etinputcommont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the comment field hides the activity's bottom menu to make room for
                // typing.
                MainActicityBottomMenu.instance.hideBottomMenu();
            }
        });

        mxlvGoverMment.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Reloads the last started page rather than the initial list URL.
                mWebView.loadUrl(strRefreshUrl);
            }

            @Override
            public void onLoadMore() {
            }
        });

        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024 * 9);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 供网页调用的JS接口
        javascriptInterfaceUtils = new JsInterfaceUtils(this, this.getActivity(), mWebView,null,rlcommentview,mxlvGoverMment);
        // Scripts in the page reach the bridge under the name "AppJsObj".
        mWebView.addJavascriptInterface(javascriptInterfaceUtils, "AppJsObj");


        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page ends both the pull-to-refresh animation and the progress dialog.
                stopLoadAndRefresh();
                dismissProgressDialogMyy();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mxlvGoverMment.setPullRefreshEnable(true);
                // Remembers the page being loaded so a later pull-to-refresh reloads it.
                strRefreshUrl = url;
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that CommonUtil opens elsewhere are consumed; all others load in this same
                // WebView. Both paths return true.
                if (CommonUtil.getInstance().openOtherHostOutside(getActivity(), view, url)) {
                    return true;
                }
                view.loadUrl(url);

                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Replaces the page's alert with a native dialog that cannot be cancelled;
            // result.confirm runs only from the ok button, and returning true marks the alert as
            // handled.
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                Log.i("onJsAlert--->", "进入onJsAlert");
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext()).setTitle(
                        "详情提示：").setMessage(message).setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
        });
        // Treats a root height above half the screen as keyboard closed and shows the bottom menu;
        // otherwise hides it. Example: screen 1920, layout shrunk to 900 by the keyboard, 900 is
        // not above 960, so the menu hides.
        rlFragmentPolitics.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (rlFragmentPolitics.getHeight() > screenHeight / 2) {
                    MainActicityBottomMenu.instance.showBottomMenu();
                } else {
                    MainActicityBottomMenu.instance.hideBottomMenu();
                }
            }
        });


        String strUrl = "";

        if (uc != null) {
            // appId carries the app version code; sessionId comes from the stored user.
            strUrl = UrlConfig.wenzhengListUrl + "?appId=" + AppConstants.appVersionCode + "&sessionId=" + uc.sessionId;
        } else {
            strUrl = UrlConfig.wenzhengListUrl + "?appId=" + AppConstants.appVersionCode + "&sessionId=";
        }

        // Seeds the refresh URL before any page has started loading.
        strRefreshUrl = strUrl;

        showProgressDialogMyy();

        mWebView.loadUrl(strUrl);
    }
    /**
     * 停止刷新
     */
    private void stopLoadAndRefresh() {
        mxlvGoverMment.stopRefresh();
        mxlvGoverMment.stopRefresh();
        mxlvGoverMment.mFooterView.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three request codes live on the bridge; returning from login triggers its session
        // callback.
        if (requestCode == this.javascriptInterfaceUtils.redirectLoginRequestCode) {
            this.javascriptInterfaceUtils.invokeGetSessionCallback();
        } else if (requestCode == this.javascriptInterfaceUtils.photoCaptureRequestCode) {
            // Camera result: the bridge set imagePath before launching capture. The compressed
            // copy is uploaded, the original is announced to the gallery, and imagePath is cleared
            // so a later result does not upload it again.
            if (this.javascriptInterfaceUtils.imagePath != null) {
                String strBase64 = FileBase64.encodeFileToBase64(getCompressImg(this.javascriptInterfaceUtils.imagePath));
                uploadImg(strBase64);
                galleryAddPic(this.javascriptInterfaceUtils.imagePath);
                this.javascriptInterfaceUtils.imagePath = null;
            }
        } else if (requestCode == this.javascriptInterfaceUtils.photoPickRequestCode) {
            if (data != null) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    // Gallery pick: the content URI is resolved to a file path via the MediaStore
                    // DATA column. An empty cursor or a query failure returns without uploading,
                    // and the cursor is closed in finally on every path.
                    String[] proj = { MediaStore.Images.Media.DATA };

                    // 根据Uri查询图片的本地路径
                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                    String imgPath;
                    try {
                        if (!cursor.moveToFirst()) {
                            return;
                        }
                        int index = cursor.getColumnIndex(proj[0]);
                        imgPath = cursor.getString(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        cursor.close();
                    }

                    // The bridge's imagePath is set to the compressed copy of the picked file.
                    this.javascriptInterfaceUtils.imagePath = getCompressImg(imgPath);
                    String strBase64 = FileBase64.encodeFileToBase64(this.javascriptInterfaceUtils.imagePath);
                    uploadImg(strBase64);
                }
            }
        }
    }
    // 通知媒体库扫描新图片
    private void galleryAddPic(String imagePath) {
        // Broadcasts a media-scanner request for the file so it appears in the device gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Despite its name, the argument is the Base64 image content, sent as body field "pic"; the
     * callback's flag 2 routes the reply to the bridge.
     */
    private void uploadImg(String strPicPath) {
        String strUrl = "https://api.newsapp.example/my/uploadImg.html";
        RequestParams ucRP = new RequestParams(strUrl);
        ucRP.addBodyParameter("pic", strPicPath);
        try {
            x.http().post(ucRP, new callBack(2, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvcommentcancel:
                // Cancel hides the comment panel and closes the keyboard on its input.
                rlcommentview.setVisibility(View.GONE);
                KeyboardUtil.toggleKeyboard(etinputcommont, "close");
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates and initialises only on first creation; later calls detach the kept view from
        // its old parent before returning it, so the WebView keeps its page.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_government_affairs, container, false);
            mGovernMentView = inflater.inflate(R.layout.item_government_webview, null);
            initWebView();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void  onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Any open progress dialog is closed whenever the fragment is hidden or shown.
        dismissProgressDialogMyy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dismissProgressDialogMyy();
        // When the fragment leaves view, the bottom menu comes back and the keyboard closes; the
        // null check covers calls made before onCreateView.
        if (!isVisibleToUser) {
            MainActicityBottomMenu.instance.showBottomMenu();
            if (etinputcommont != null)
                KeyboardUtil.toggleKeyboard(etinputcommont, "close");
        }
    }


}
