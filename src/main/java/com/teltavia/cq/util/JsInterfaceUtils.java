/*
 * Bridges a WebView page and native Android screens: JavaScript calls the @JavascriptInterface
 * methods to open native detail, image, map, comment and login screens, pick or capture photos,
 * start a location fix, show toasts and dialogs, share, or begin a WeChat OAuth login. Most bridge
 * methods remember the name of a page function. Native code later answers by loading a
 * "javascript:name(args)" URL into the same WebView, posted to the UI thread with runOnUiThread.
 * Several callback names live in static fields, so every instance sees the latest name registered
 * by any of them. The hosting activity or fragment receives results through the request codes used
 * here and then calls the static helpers or the invoke methods to reply to the page.
 */
package com.teltavia.cq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.AnswerActivity;
import com.teltavia.cq.activity.AuthenticatedActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.NewCommentActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.webview.ActWebView;
import com.teltavia.cq.activity.welcome.MapActivity;
import com.teltavia.cq.bean.Html5ShareParam;
import com.teltavia.cq.callback.AuthorizationCallback;
import com.teltavia.cq.callback.GradeReplyView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.AppCloseWeb;
import com.teltavia.cq.dataclass.Html5ReturnParam;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.PushToControllerDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.SinaGetInfoDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.teltavia.cq.governance.model.HtmlGoToActivity;
import com.teltavia.cq.governance.model.HtmlGoToFamous;
import com.teltavia.cq.view.BottomDialog;
import com.teltavia.cq.view.XListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one activity and WebView; the constructor chosen decides which optional
 * collaborators (fragment, news item, list views, reply callback, share API, auth callback) are
 * present, and methods that need an absent one are only usable from pages hosted with a fuller
 * constructor.
 */
public class JsInterfaceUtils {

    /**
     * Read from the host intent's "columnsId" extra by the fragment-style constructors and passed
     * on by openBigPic; the two activity-only constructors leave it null.
     */
    String columnsId;
    public Activity activity;
    /**
     * Static, so the last getSessionToken call from any instance decides which page function
     * invokeGetSessionCallback runs.
     */
    public static String sessionCallback = "";// 重新获取sessionToken和token的回调
    /**
     * Set by getPosition and read by the static callJsCallback once the location screen returns
     * its result.
     */
    public static String positionCallback = "";// 获取当前位置的回调方法
    /**
     * Set by appSessionToken; invokeSessionCallback passes the session JSON to this function,
     * including after a login launched with request code 10001.
     */
    public static String sessionTokenCallback = "";// 带回新sessionToken和token的回调
    /**
     * Set by appUpload and used by invokeUploadCallback, which wraps the upload result in single
     * quotes as one string argument.
     */
    private static String uploadCallback = "";// 上传图片的JS回调方法
    /**
     * Registered by selectPic before the photo dialog opens; getPhotoUploadMethod later sends data
     * to it.
     */
    private String photoUploadCallback = "";// 拍照图片上传的回调方法
    /**
     * Public so the host can match these codes in onActivityResult: 291 for redirectLogin, 292 for
     * camera capture and 293 for gallery pick, both started through the fragment.
     */
    public int redirectLoginRequestCode = 291;// 重新登录后的requeseCode
    public int photoCaptureRequestCode = 292;
    public int photoPickRequestCode = 293;
    /**
     * The news item given to the fragment constructors; openNewComment and getPhotoImagePathArray
     * attach it as the "newscontent" extra, while redirectUrl builds its own item instead.
     */
    private NewListItemDataClass.NewListInfo newsInfo;
    private WebView webView;
    /**
     * Absolute path of the file the camera was told to write into, kept so the capture result
     * handler can find it; null when the file could not be created.
     */
    public String imagePath = null;

    private String sessionId; // 用户唯一标识
    private String token; // 用户 token

    private Fragment fragment;
    private XListView listView;
    private RelativeLayout rootLayout;

    /**
     * Holds the parsed pushToController request; reset to an empty object after a "goToFamous"
     * jump.
     */
    private HtmlGoToActivity pushParam;
    // 百度地图相关
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = null;
    private LocationClientOption locationOption;
    // 提问跳转到名人
    private HtmlGoToFamous famousParam;
    // 是否已完成过定位
    private boolean locating = false;
    // 友盟授权参数
    private SHARE_MEDIA shareMedia = null;
    /**
     * Both are supplied only by the constructors taking UMShareAPI and AuthorizationCallback; the
     * WeChat login path requires them.
     */
    private UMShareAPI shareApi = null;
    private AuthorizationCallback weChatAuthCallback = null;
    /**
     * Page function name stored by weixinSessionToken and handed to weChatAuthCallback after the
     * profile has been fetched.
     */
    private String weChatCallbackName;
    // 用户登录和注册使用的参数
    private String openId; // qq 微博 微信 的用户 id
    private String unionId; // 微信用户的唯一id
    private String loginType; // 登录类型
    private String nickname; // 昵称
    private String avatarUrl; // 头像url

    /**
     * First stage of the third-party login: once OAuth succeeds, it asks the share API for the
     * user's profile, which arrives in loginAuthListener.
     */
    private UMAuthListener shareAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1,
                               Map<String, String> arg2) {
            shareApi.getPlatformInfo(activity, arg0, loginAuthListener);
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Toast.makeText(activity, arg0 + "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Toast.makeText(activity, arg0 + "授权失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Second stage: copies the profile map into openId, loginType, nickname and avatarUrl
     * according to the platform name, then notifies weChatAuthCallback. Cancel and error are
     * ignored here, so the page gets no reply in those cases.
     */
    private UMAuthListener loginAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1,
                               Map<String, String> arg2) {
            // Login types are coded as "2" for QQ, "0" for WEIXIN and "1" for SINA; any other
            // platform leaves the previous field values and still reaches the callback.
            if (!TextUtils.isEmpty(arg0.toString()) && arg0.toString().equals("QQ")) {
                openId = arg2.get("openid");
                loginType = "2";
                nickname = arg2.get("screen_name");
                avatarUrl = arg2.get("profile_image_url");
            } else if (!TextUtils.isEmpty(arg0.toString()) && arg0.toString().equals("WEIXIN")) {
                openId = arg2.get("openid");
                unionId = arg2.get("unionid");
                // The WeChat unionid is written into user row 1: the row is created with id 1 if
                // absent and updated otherwise, so later code can read the same row.
                UserDao userDao = new UserDao(activity);
                UserClass userClass = userDao.queryForId(1);
                if (userClass == null) {
                    userClass = new UserClass();
                    userClass.setId(1);
                    userClass.setUnionId(unionId);
                    new UserDao(activity).create(userClass);
                } else {
                    userClass.setUnionId(unionId);
                    new UserDao(activity).update(userClass);
                }
                loginType = "0";
                nickname = arg2.get("nickname");
                avatarUrl = arg2.get("headimgurl");
            } else if (!TextUtils.isEmpty(arg0.toString()) && arg0.toString().equals("SINA")) {
                // The SINA profile arrives as one JSON string under "result"; the data class
                // parses it, and openId comes from the nested status object.
                String value = arg2.get("result");
                SinaGetInfoDataClass sinaGetInfo = new SinaGetInfoDataClass();
                sinaGetInfo.getDataClassFromStr(value);
                loginType = "1";
                openId = sinaGetInfo.status.idstr;
                nickname = sinaGetInfo.screen_name;
                avatarUrl = sinaGetInfo.profile_image_url;
            }
            // Throws when the instance was built without an AuthorizationCallback, so only the
            // constructors that take one can complete a login.
            if (weChatAuthCallback == null) {
                throw new RuntimeException("NullPointerException（weChatAuth）");
            }
            weChatAuthCallback.callBackAuthorization(weChatCallbackName);
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
        }
    };
    private GradeReplyView replyCallback;

    /**
     * Minimal constructor for an activity hosting the page; it has no fragment, so the photo
     * dialog cannot be used, and no share API, so WeChat login cannot be used.
     */
    public JsInterfaceUtils(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Every constructor clears the "isPhoneLogined" preference, so each new bridge starts with
        // that flag false.
        setPhoneLoggedOut(activity);
        System.out.println("======JavascriptInterfaceUtils========");
    }

    public JsInterfaceUtils(Activity activity, WebView webView, UMShareAPI api, AuthorizationCallback weChatAuth) {
        this.activity = activity;
        this.webView = webView;
        shareApi = api;
        weChatAuthCallback = weChatAuth;
        setPhoneLoggedOut(activity);
        System.out.println("======JavascriptInterfaceUtils========");
    }

    /**
     * Fragment-hosted variant; result-producing screens such as login and the photo dialog are
     * started through the fragment so its onActivityResult sees them.
     */
    public JsInterfaceUtils(Fragment fragment, Activity activity, WebView webView, NewListItemDataClass.NewListInfo newsInfo, RelativeLayout rootLayout, XListView listView) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
        this.newsInfo = newsInfo;
        this.listView = listView;
        this.rootLayout = rootLayout;
        columnsId = activity.getIntent().getStringExtra("columnsId");
        setPhoneLoggedOut(activity);
    }

    public JsInterfaceUtils(Fragment fragment, Activity activity, WebView webView, NewListItemDataClass.NewListInfo newsInfo, RelativeLayout rootLayout, XListView listView, UMShareAPI api, AuthorizationCallback weChatAuth) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
        this.newsInfo = newsInfo;
        this.listView = listView;
        this.rootLayout = rootLayout;
        shareApi = api;
        weChatAuthCallback = weChatAuth;
        columnsId = activity.getIntent().getStringExtra("columnsId");
        setPhoneLoggedOut(activity);
    }

    public JsInterfaceUtils(Fragment fragment, Activity activity, WebView webView, NewListItemDataClass.NewListInfo newsInfo, RelativeLayout rootLayout, XListView listView, GradeReplyView replyCallback) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
        this.newsInfo = newsInfo;
        this.listView = listView;
        this.rootLayout = rootLayout;
        this.replyCallback = replyCallback;
        columnsId = activity.getIntent().getStringExtra("columnsId");
        setPhoneLoggedOut(activity);
    }


    public JsInterfaceUtils(Fragment fragment, Activity activity, WebView webView, NewListItemDataClass.NewListInfo newsInfo, RelativeLayout rootLayout, XListView listView, GradeReplyView replyCallback, UMShareAPI api, AuthorizationCallback weChatAuth) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
        this.newsInfo = newsInfo;
        this.listView = listView;
        this.rootLayout = rootLayout;
        this.replyCallback = replyCallback;
        shareApi = api;
        weChatAuthCallback = weChatAuth;
        columnsId = activity.getIntent().getStringExtra("columnsId");
        setPhoneLoggedOut(activity);
    }

    /**
     * Also used as the album folder name under the public Pictures directory for captured photos.
     */
    public String getLogTag() {
        return "XinHuaLong";
    }

    /**
     * Stores the callback first because the camera or gallery result arrives asynchronously and
     * getPhotoUploadMethod later needs this name.
     */
    @JavascriptInterface
    public void selectPic(String cbName) {
        this.photoUploadCallback = cbName;
        showPicDialog();
    }

    /**
     * Sets the shared preference flag that setPhoneLoggedIn sets to true; constructors and
     * appUpload reset it.
     */
    public static void setPhoneLoggedOut(Activity activity) {
        SharedPrefsUtil.saveSharedData(activity, "isPhoneLogined", false);
    }

    /**
     * Meant for the host's onActivityResult: an empty "callBackFun" extra reloads the page,
     * otherwise the named function runs with "par" as its raw argument text. For example,
     * callBackFun "done" and par "1" load "javascript:done(1)". A null intent is ignored, and
     * exceptions such as missing extras are only printed.
     */
    public static void handleLoginResult(Intent data, final Activity activity, final WebView w) {
        if (data != null) {
            try {
                final String callBackFun = data.getExtras().getString("callBackFun");
                final String par = data.getExtras().getString("par");
                if (TextUtils.isEmpty(callBackFun)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            w.reload();
                        }
                    });

                } else {
                    // par is inserted unquoted, so it must already be valid JavaScript such as a
                    // number or a quoted string.
                    w.loadUrl("javascript:" + callBackFun + "(" + par + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes data, already formatted as JavaScript, to the page function stored by getPosition;
     * the data is not quoted here.
     */
    public static void callJsCallback(final String data, final Activity activity, final WebView w) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                w.loadUrl("javascript:" + positionCallback + "(" + data + ");");
            }
        });
    }

    public static void setPhoneLoggedIn(Activity activity) {
        SharedPrefsUtil.saveSharedData(activity, "isPhoneLogined", true);
    }

    @android.webkit.JavascriptInterface
    public void getSessionToken(final String callback) {
        sessionCallback = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The session JSON is a quoted string literal, so the page receives one string
                // argument rather than an object.
                webView.loadUrl("javascript:" + callback + "(" + buildSessionJson() + ")");
            }
        });
    }

    /**
     * Requires the constructors that take a GradeReplyView; "openCommentPage" forwards the whole
     * parsed request, "openGradeDialog" only asks for the grade dialog, and other names do
     * nothing.
     */
    @android.webkit.JavascriptInterface
    public void showNativeView(String pushToControllers) {
        PushToControllerDataClass pushParams = new PushToControllerDataClass();
        pushParams.getDataClassFromStr(pushToControllers);
        if (pushParams != null && !TextUtils.isEmpty(pushParams.Android)) {
            if (pushParams.Android.equals("openCommentPage")) {// 点击评论框
                replyCallback.callbackReplyComment(pushParams);
            } else if (pushParams.Android.equals("openGradeDialog")) { // 显示评分弹窗
                replyCallback.showGradeDialog();
            }
        }
    }

    /**
     * Parses the page's JSON with fastjson, Base64-decodes title and synopsis, copies the fields
     * into a fresh news item and opens a screen chosen by the codes. If parsing itself throws, the
     * field stays null and the method returns after a toast. If a later step throws, dispatch
     * still runs with the fields copied so far.
     */
    @JavascriptInterface
    public void redirectUrl(String url) {
        NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
        Html5ReturnParam html5ReturnParam = null;
        try {
            html5ReturnParam = JSON.parseObject(url, Html5ReturnParam.class);
            if (!TextUtils.isEmpty(html5ReturnParam.title)) {
                byte[] titleBytes = Base64.decode(html5ReturnParam.title.getBytes(), Base64.DEFAULT);
                html5ReturnParam.title = new String(titleBytes);
            }
            newListInfo.id = html5ReturnParam.id;
            newListInfo.informationId = html5ReturnParam.sourceId;
            newListInfo.sourceType = html5ReturnParam.sourceType;
            newListInfo.type = html5ReturnParam.detailViewType;
            newListInfo.commentType = html5ReturnParam.commentType;
            // Setting row 1 controls no-image mode; when isNoPic is 1, the suffix from
            // AppConstants is appended to the detail URL before it is stored.
            int isNoPic = new SettingDao(activity).queryForId(1).isNoPic;
            if (isNoPic == 1) {
                html5ReturnParam.url = html5ReturnParam.url + AppConstants.getNoImgSuffix(html5ReturnParam.url);
            }
            newListInfo.url = html5ReturnParam.url;
            newListInfo.shareUrl = html5ReturnParam.shareUrl;
            newListInfo.images = html5ReturnParam.shareImgUrl;
            newListInfo.title = html5ReturnParam.title;
            if (!TextUtils.isEmpty(html5ReturnParam.synopsis)) {
                byte[] synopsisBytes = Base64.decode(html5ReturnParam.synopsis.getBytes(), Base64.DEFAULT);
                newListInfo.synopsis = new String(synopsisBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.getInstance().showToast(activity, "子新闻参数解析错误");
        }
        if (html5ReturnParam == null) {
            return;
        }
        // contextType "3" takes precedence over every detailViewType. The remaining codes are: 1
        // big picture, 2 text detail, 3 topic, 8 question detail, 12 live, 9 map, 6 linked page,
        // 99 activity page. Any other code opens nothing.
        if ("3".equals(html5ReturnParam.getContextType())) {
            openChainWeb(html5ReturnParam, newListInfo);
        } else if ("1".equals(html5ReturnParam.getDetailViewType())) {
            // 打开大图
            openBigPic(null, newListInfo);
        } else if ("2".equals(html5ReturnParam.getDetailViewType())) {
            // 打开新闻详情：普通文本
            openNewsDetail(html5ReturnParam, newListInfo);
        } else if ("3".equals(html5ReturnParam.getDetailViewType())) {
            // 打开新闻专题
            openSpecialTopic(html5ReturnParam, newListInfo);
        } else if ("8".equals(html5ReturnParam.getDetailViewType())) {
            // Copied into a final local so the anonymous Runnable can read it; the result comes
            // back to the host with request code 1001.
            final Html5ReturnParam answerParam = html5ReturnParam;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 打开提问详情
                    Intent intent = new Intent(activity, AnswerActivity.class);
                    intent.putExtra("url", answerParam.url);
                    activity.startActivityForResult(intent, 1001);
                }
            });
        } else if ("12".equals(html5ReturnParam.getDetailViewType())) {  // 直播
            openSeeding(html5ReturnParam, newListInfo);

        } else if ("9".equals(html5ReturnParam.getDetailViewType())) {  // 地图
            Intent intent = new Intent(activity, MapActivity.class);
            intent.putExtra("url", html5ReturnParam.url);
            activity.startActivity(intent);
        } else if ("6".equals(html5ReturnParam.detailViewType)) {  // 跳转页面链接
            openChainWeb(html5ReturnParam, newListInfo);
        } else if ("99".equals(html5ReturnParam.getDetailViewType())) {  // 活动
            // The activity page is started with request code 20001 and receives both the source id
            // and the news item.
            Intent intent = new Intent(activity, ActWebView.class);
            intent.putExtra("informationId", html5ReturnParam.sourceId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", newListInfo);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 20001);
        }
    }

    /*
     * 打开子新闻直播页面
     */
    private void openSeeding(final Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        // The live screen receives the item's id under "columnsId", unlike openChainWeb and
        // openNewsDetail, which send only the source id.
        Intent intent = new Intent(activity, DirectSeedingActivity.class);
        intent.putExtra("informationId", html5ReturnParam.sourceId);
        intent.putExtra("columnsId", newListInfo.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 媒体照片
     *
     * @param url
     */
    @android.webkit.JavascriptInterface
    public void viewImageContent(String url, int index) {
        // Expects a JSON array of objects with "imgUrl" and "desc". For example,
        // [{"imgUrl":"a","desc":"x"},{"imgUrl":"b","desc":"y"}] becomes "a,b," and "x,y,", each
        // keeping a trailing comma. An empty array opens nothing, and a missing key throws
        // JSONException, which is caught before any screen opens.
        NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
        // 准备图片参数
        String photoImages = "";
        String photoImagesdesc = "";
        try {
            JSONArray pArray = new JSONArray(url);
            if (pArray != null && pArray.length() > 0) {
                for (int i = 0; i < pArray.length(); i++) {
                    photoImages += ((JSONObject) pArray.get(i)).getString("imgUrl") + ",";
                    photoImagesdesc += ((JSONObject) pArray.get(i)).getString("desc") + ",";
                }
                newListInfo.images = photoImages;
                if (!TextUtils.isEmpty(photoImages)) {
                    Intent intent = new Intent(activity, BigPicActivity2.class);
                    intent.putExtra("strImage", photoImages);
                    intent.putExtra("strImagedescs", photoImagesdesc);
                    intent.putExtra("typeclass", "0");
                    intent.putExtra("savedetail", "00");
                    intent.putExtra("fromActivtiy", "newdetail");
                    // Index of the image to show first, passed through from the page unchanged.
                    intent.putExtra("indexStart", index);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", newListInfo);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开子新闻页面
     */
    public void openChainWeb(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        // Shared by redirectUrl for contextType "3" and for detailViewType "6"; both open the same
        // linked-page screen.
        Intent intent = new Intent(activity, ChainWebView.class);
        intent.putExtra("informationId", html5ReturnParam.sourceId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开新闻评论
     */
    public void openNewComment(String sourceId) {
        // Uses the constructor-supplied newsInfo rather than an item parsed from the page; the
        // comment screen returns with request code 1004.
        Intent intent = new Intent(activity, NewCommentActivity.class);
        intent.putExtra("columnsId", sourceId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newsInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1004);
    }

    /**
     * 打开新闻详情：普通文本类型
     */
    public void openNewsDetail(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        Intent intent = new Intent(activity, NewDetailActivity.class);
        intent.putExtra("informationId", html5ReturnParam.sourceId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开新闻专题
     */
    public void openSpecialTopic(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        Intent intent = new Intent(activity, NewDetailZhuanTiActivity_AndroidCreate.class);
        intent.putExtra("informationId", html5ReturnParam.sourceId);
        intent.putExtra("columnsId", newListInfo.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * 打开大图
     */
    public void openBigPic(String photoImages, NewListItemDataClass.NewListInfo newListInfo) {
        // The photoImages argument is not read; the screen gets the item's informationId and this
        // instance's columnsId.
        Intent intent = new Intent(activity, BigPicActivity.class);
        intent.putExtra("informationId", newListInfo.informationId);
        intent.putExtra("columnsId", columnsId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
    }


    /**
     * 图集对应的图片列表和当前要显示的图片索引
     *
     * @param data
     */
    @JavascriptInterface
    public void getPhotoImagePathArray(String data, int index) {
        // Unlike viewImageContent, data is passed through as the ready image string, and an empty
        // string does nothing.
        if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent(activity, BigPicActivity2.class);
            intent.putExtra("strImage", data);
            intent.putExtra("typeclass", "0");
            intent.putExtra("savedetail", "00");
            intent.putExtra("fromActivtiy", "newdetail");
            intent.putExtra("indexStart", index);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", newsInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        }
    }

    /**
     * 把数据传给选图时登记的 JS 回调
     *
     * @param data
     */
    @JavascriptInterface
    public String getPhotoUploadMethod(final String data) {
        // The page's JavaScript call runs off the UI thread, so loadUrl is posted to it; "true"
        // returns to the page before the callback has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is wrapped in single quotes, so it must not itself contain a single quote
                // or line break, or the generated script will not parse.
                String callBackMethod = "javascript: " + photoUploadCallback + "('" + data + "')";
                webView.loadUrl(callBackMethod);
            }
        });

        return "true";
    }

    private File createCaptureFile() throws IOException {
        return createTempImageFile();
    }

    /**
     * Builds a unique .jpg such as "IMG_20240101_120000_<random>.jpg" in the album folder; if the
     * folder is null, File.createTempFile falls back to the system temporary directory.
     */
    private File createTempImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File albumF = ensureImageDirectory();
        File imageF = File.createTempFile(imageFileName, ".jpg",
                albumF);
        return imageF;
    }

    /**
     * mkdirs returns false both on failure and when the folder already exists, so exists()
     * separates the two. Unmounted storage or a failed create yields null.
     */
    private File ensureImageDirectory() {
        File storageDir = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageDir = getPublicPictureFile(getLogTag());
            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("XinHuaLong", "failed to create directory");
                        return null;
                    }
                }
            }
        }
        return storageDir;
    }

    /**
     * Returns text like " '{"sessionId":"s","token":"t"}'", a JavaScript string literal with a
     * leading space, and also refreshes the sessionId and token fields that appSessionToken reads.
     * Missing values become empty strings. If row 1 is absent, the exception is printed and "" is
     * returned, so the page function is called with no argument.
     */
    private String buildSessionJson() {
        String rtnStr = "";
        try {
            UserDao userDao = new UserDao(activity);
            UserClass userClass = userDao.queryForId(1);
            if (TextUtils.isEmpty(userClass.getSessionId())) sessionId = "";
            else sessionId = userClass.getSessionId();
            if (TextUtils.isEmpty(userClass.getToken())) token = "";
            else token = userClass.getToken();
            rtnStr = " '{\"sessionId\":\"" + sessionId + "\",\"token\":\"" + token + "\"}'";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnStr;
    }

    @JavascriptInterface
    public void appBackApply(BackApplyParam arg) {
        Gson gson = new Gson();
        // Gson turns the param into an object literal such as {"payload":"x"}; a null payload is
        // omitted by Gson's default settings, giving {}.
        final String json = gson.toJson(arg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appBackApply(" + json + ")");
            }
        });
    }

    @JavascriptInterface
    public void appShowMessage(String message, int duration) {
        // The toast is cancelled after duration milliseconds; this can only shorten it, because
        // LENGTH_SHORT already sets its full length.
        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        };
        handler.postDelayed(runnable, duration);
    }

    public File getPublicPictureFile(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        return file;
    }

    /**
     * Replies to the function stored by getSessionToken, typically after a login finishes, with
     * freshly read session data.
     */
    public void invokeGetSessionCallback() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callBackMethod = "javascript:" + sessionCallback + "(" + buildSessionJson() + ")";
                webView.loadUrl(callBackMethod);
            }
        });
    }

    public void invokeUploadCallback(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callBackMethod = "javascript: " + uploadCallback + "('" + data + "')";
                webView.loadUrl(callBackMethod);
            }
        });
    }

    /**
     * The first buildSessionJson call refreshes the fields right away; the string actually sent is
     * rebuilt on the UI thread when the Runnable runs.
     */
    public void invokeSessionCallback() {
        buildSessionJson();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callBackMethod = "javascript:" + sessionTokenCallback + "(" + buildSessionJson() + ")";
                webView.loadUrl(callBackMethod);
            }
        });
    }

    @JavascriptInterface
    public void getPosition(String cbName) {
        // The callback name is kept statically because the reply comes after MyLocationActivity
        // returns with request code 30000 and the host calls callJsCallback.
        positionCallback = cbName;
        Intent intent = new Intent(activity, MyLocationActivity.class);
        activity.startActivityForResult(intent, 30000);
    }

    /**
     * Drops any earlier client and listener before creating new ones, so only one listener is
     * registered. If a fix was already received earlier, the new client is stopped right after
     * start.
     */
    @JavascriptInterface
    public void openLocationService() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        locationClient = new LocationClient(activity);
        locationListener = new LocationCallback();
        locationClient.registerLocationListener(locationListener);
        configureLocation();
        locationClient.start();
        if (locating) {
            locationClient.stop();
        }
    }

    /**
     * Must run after locationClient is assigned, because it finishes by applying the options to
     * that client.
     */
    private void configureLocation() {
        locationOption = new LocationClientOption();
        // 设置定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型
        locationOption.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为0
        locationOption.setScanSpan(0);
        // 设置是否需要地址信息
        locationOption.setIsNeedAddress(true);
        // 设置是否打开Gps
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        // 设置是否需要位置语义化结果
        locationOption.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果
        locationOption.setIsNeedLocationPoiList(true);
        // 设置是否在stop的时候杀死这个进程
        locationOption.setIgnoreKillProcess(false);
        // 设置是否收集CRASH信息
        locationOption.SetIgnoreCacheException(false);
        // 设置是否允许模拟Gps
        locationOption.setEnableSimulateGps(false);
        // 设置定位参数
        locationClient.setLocOption(locationOption);
    }

    @JavascriptInterface
    public void pushToController(String nativeParam) {
        // 处理推送的跳转模块
        try {
            // iOS and Android keys are required; a missing key throws JSONException, which is
            // printed and skips the remaining parsing.
            JSONObject jsonObject = new JSONObject(nativeParam);
            pushParam = new HtmlGoToActivity();
            pushParam.setIOS(jsonObject.getString("iOS"));
            pushParam.setAndroid(jsonObject.getString("Android"));
            // Only "goToGovernance" reads the nested "par" object with wenzhengId and title.
            if (pushParam.getAndroid().equals("goToGovernance")) {// 跳转问政页面的参数和其他有些不同
                HtmlGoToActivity.ParEntity parEntity = new HtmlGoToActivity.ParEntity();
                parEntity.setWenzhengId(jsonObject.getJSONObject("par").getString("wenzhengId"));
                parEntity.setTitle(jsonObject.getJSONObject("par").getString("title"));
                pushParam.setPar(parEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushParam.getAndroid().equals("goToAuthenticatedActivity")) {  // 跳转认证页面
            Intent intents = new Intent(activity, AuthenticatedActivity.class);
            activity.startActivityForResult(intents, 110);
        } else if (pushParam.getAndroid().equals("goToGovernance")) {  // 跳转问政页面
            PoliticsHomeVo politicsHomeVo = new PoliticsHomeVo();
            // wenzhengId is parsed as an int, so it must be numeric text; the issue screen returns
            // with request code 272.
            politicsHomeVo.setId(Integer.parseInt(pushParam.getPar().getWenzhengId()));
            politicsHomeVo.setTitle(pushParam.getPar().getTitle() + "");
            Intent intent = new Intent(activity, GovernancePoliticsIssueActivity.class);
            intent.putExtra("politicsHomeVo", politicsHomeVo);
            activity.startActivityForResult(intent, 272);

        } else if (pushParam.getAndroid().equals("goToFamous")) {// 提问页面点击回复跳转名人
            try {
                // The whole request is parsed again with Gson because this jump needs
                // HtmlGoToFamous's own par shape; its id becomes the comment screen's columnsId.
                famousParam = new Gson().fromJson(nativeParam, HtmlGoToFamous.class);
                openNewComment(famousParam.getPar().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Replaces the stored request with an empty one once this jump has been handled.
            pushParam = new HtmlGoToActivity();
        }
    }

    @JavascriptInterface
    public void doBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the page's own doBack function instead of navigating natively, so the page
                // decides what going back means.
                webView.loadUrl("javascript:doBack()");
            }
        });
    }

    @JavascriptInterface
    public void answerGoBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes the host with RESULT_OK and "freshLoad" true, so the opener can reload
                // its list.
                Intent intent = new Intent();
                intent.putExtra("freshLoad", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void redirectLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // When a fragment hosts the page, the login result goes to the fragment's onActivityResult
        // under code 291; otherwise it goes to the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, redirectLoginRequestCode);
        } else {
            activity.startActivityForResult(intent, redirectLoginRequestCode);
        }
    }

    @JavascriptInterface
    public void appCloseWeb(String arg) {
        // type "0" finishes the host, returning "callBackFun" and "par" when a callback is named.
        // type "1" returns both as empty strings, which handleLoginResult treats as a reload.
        // Other types or a null parse do nothing. These extras use the keys handleLoginResult
        // reads.
        final AppCloseWeb closeWeb = new Gson().fromJson(arg, AppCloseWeb.class);
        if (closeWeb != null && closeWeb.type.equals("0")) {
            if (!TextUtils.isEmpty(closeWeb.callBackFun)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("callBackFun", closeWeb.callBackFun);
                        intent.putExtra("par", closeWeb.par);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });

            }
        } else if (closeWeb != null && closeWeb.type.equals("1")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("callBackFun", "");
                    intent.putExtra("par", "");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void appShowMessage(String arg) {
        Toast.makeText(activity, arg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void appConfirm(String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            String title = jsonObject.getString("title");
            // A blank or whitespace-only title is replaced with the default heading.
            if (TextUtils.isEmpty(title.trim())) {
                title = "提示";
            }
            String msg = jsonObject.getString("msg");
            final String callback = jsonObject.getString("callback");
            // Cancel just closes the dialog. Confirm sends the session JSON to the named callback.
            // setCancelable(false) stops back or outside taps from closing it without a choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:" + callback + "(" + buildSessionJson() + ")");
                                }
                            });
                        }
                    }).setCancelable(false);
            builder.create();
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appAlert(String msg) {
        try {
            // If the alert cannot be shown, the same message falls back to a toast.
            CommonUtil.getInstance().showAlert(activity, "提示", msg);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.getInstance().showToast(activity, msg);
        }
    }

    @JavascriptInterface
    public void appSessionToken(String fun, int code) {
        sessionTokenCallback = fun;
        // code 0 replies at once; code 1 replies only if a token is stored, otherwise it opens
        // login; code 2 replies only if user row 1 holds a valid phone number, otherwise it opens
        // a phone-only login. Logins use request code 10001, after which the host can call
        // invokeSessionCallback.
        if (code == 0) {
            invokeSessionCallback();
        } else if (code == 1) {
            // Called for its side effect of refreshing the token field that the next check reads.
            buildSessionJson();
            if (!TextUtils.isEmpty(token)) {
                invokeSessionCallback();
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 10001);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (code == 2) {  // 验证是否登录手机号,如果未登录弹出登录页面
            UserClass userClass = new UserDao(activity).queryForId(1);
            if (!TextUtils.isEmpty(userClass.telephone) && CommonUtil.getInstance().isPhoneNumber(userClass.telephone)) {
                invokeSessionCallback();
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("isOnlyPhoneLogin", true);
                // The phone flag is set before launching the phone-only login, while constructors
                // and appUpload reset it.
                setPhoneLoggedIn(activity);
                activity.startActivityForResult(intent, 10001);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            Toast.makeText(activity, "传递的参数不合法", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void appUpload(int count, String fun) {
        setPhoneLoggedOut(activity);
        // The chosen image count is saved in preferences under AppConstants.apiKey, where the pick
        // flow can read it; the callback name is stored for invokeUploadCallback.
        SharedPrefsUtil.saveSharedData(activity, AppConstants.apiKey, count);
        uploadCallback = fun;
        new PhotoUploadHelper().showPickDialog(activity, count);
    }

    @JavascriptInterface
    public void share(String arg) {
        try {
            Gson gson = new Gson();
            Html5ShareParam shareParam = gson.fromJson(arg, Html5ShareParam.class);
            String realIcon = "";
            if (!TextUtils.isEmpty(shareParam.icon)) {
                // Only the first of several comma-separated icons is used, for example
                // "a.jpg,b.jpg" gives "a.jpg"; with no icon, the app's default icon URL is used.
                realIcon = shareParam.icon.split(",")[0];
            } else {
                realIcon = AppConstants.iconUrl;
            }
            final ShareDialogBean bean = new ShareDialogBean();
            bean.shareUrl = shareParam.url;
            bean.shareImageUrl = realIcon;
            bean.shareTitle = shareParam.title;
            bean.shareContext = shareParam.content;
            bean.newsId = "";
            bean.informationId = "";
            bean.sourceType = "1";
            // The page's success and error function names travel with the bean so the share dialog
            // can report the outcome back through the WebView.
            bean.errorFun = shareParam.error;
            bean.successFun = shareParam.success;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.getInstance().showShareDialog(activity, webView, null, bean, null, 0, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a constructor that supplied UMShareAPI and throws otherwise; the OAuth result then
     * flows through shareAuthListener and loginAuthListener.
     */
    private void startWeixinAuth() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareApi == null) {
                    throw new RuntimeException("NullPointerException（mShareAPI）");
                }
                System.out.println("微信登录");
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareApi.doOauthVerify(activity, shareMedia, shareAuthListener);
            }
        });
    }

    @JavascriptInterface
    public void weixinSessionToken(String callback) {
        // The name must be stored before authorization starts, because loginAuthListener reads it
        // when the profile arrives.
        weChatCallbackName = callback;
        startWeixinAuth();
    }

    @JavascriptInterface
    private void showPicDialog() {
        // Requires a fragment-hosting constructor, since both choices start their activity through
        // the fragment with codes 292 and 293.
        final BottomDialog dialog = new BottomDialog(activity);
        Button photoBtn = (Button) dialog.getButton1();
        Button pictureBtn = (Button) dialog.getButton2();
        photoBtn.setText("拍照");
        pictureBtn.setText("图库");

        // 拍照
        dialog.btn_1_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On IOException imagePath is cleared and the capture intent is still launched,
                // only without an output file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imgFile = null;
                try {
                    imgFile = createCaptureFile();
                    imagePath = imgFile.getAbsolutePath();
                    Log.d("path", imagePath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    imagePath = null;
                }
                fragment.startActivityForResult(intent, photoCaptureRequestCode);
                dialog.dismiss();
            }
        });

        // 图库选择
        dialog.btn_2_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, photoPickRequestCode);
                dialog.dismiss();
            }
        });

        // 取消
        dialog.btn_cancel_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Gson-mapped argument for appBackApply; its single field is serialized back to the page.
     */
    public static class BackApplyParam {
        public String payload;
    }

    /**
     * Handles one location result: it builds a diagnostic text, updates the shared coordinates in
     * AppConstants for GPS and network fixes, sends them to the page's openBaiduMap, then stops
     * the client.
     */
    public class LocationCallback implements BDLocationListener {

        String city = "";
        private String address;

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Only GPS and network fixes update latitude and longitude; a network fix also stores
            // its address string as AppConstants.cityName.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                city = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                address = location.getAddrStr();
                AppConstants.cityName = address;
                sb.append("网络定位成功");
                city = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // Runs for every result type, so on failure the page receives whatever coordinates
            // AppConstants already held.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:openBaiduMap(" + AppConstants.latitude + "," + AppConstants.longitude + ")");
                }
            });

            // Marks that a fix has arrived and stops the client, so each openLocationService call
            // yields a single result.
            locating = true;
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }
}
