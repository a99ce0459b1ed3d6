/*
 * Shows and manages the comment thread for one piece of content: a news item, a joke or a "shoot"
 * post. Users can write comments or replies, attach one photo from the camera or gallery, tag a
 * location, praise, collect, copy and report. onCreate calls initView. initView reads the intent
 * extras and the stored user, wires the listeners, then loads the comments and a detail record
 * whose endpoint is chosen by fromType. Every request except the shoot lookup posts with a
 * CallBack whose integer flag selects the response branch. State shared across these paths
 * includes sessionId/token, the reply target fields, collectState, selectedItemIds and
 * commentPicPath.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.callback.CommentListView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass.CommentsInfo;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListViewActivity;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.XlvCommentListvView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论列表
 */
public class NewCommentActivity extends BaseActivity implements View.OnClickListener, CommentListView {

    @ID("iv_back")
    private ImageView ivBackView;

    @ID("tv_top_title")
    private TextView tvTopTitle;
    @ID("tv_top_title")
    private TextView tvCloseView;

    /**
     * Selected state tracks collectState: selected when collectState is "0" (collected),
     * unselected when it is "1".
     */
    @ID("ivcollect")
    private ImageView collectIcon;
    @ID("ivcommentshare")
    private ImageView ivShareView;
    @ID("ivnewszan")
    private ImageView ivPraiseView;
    /**
     * Both the collect and share containers are hidden in initView, so their icons are only
     * reachable through code paths that set them.
     */
    @ID("rlmycollect")
    private RelativeLayout rlMyCollect;
    @ID("llcommentshare")
    private RelativeLayout rlShare;

    /**
     * Made invisible in initView and given an image-span label; its clickability is turned off
     * while the write panel is open and restored when that panel is dismissed through
     * rlcommentview.
     */
    @ID("tv_right")
    private TextView tvRightTitleView;
    /**
     * Custom comment list that is fed request context by setCommentListData and loads itself;
     * sendCommentRefresh reloads it after a successful save and on every onResume.
     */
    @ID("xlvnewsdetailcomments")
    private XlvCommentListvView xlvNewsDetailCommentListView;
    /**
     * Overlay panel for writing a comment; whether it is shown decides what the back key does in
     * onKeyDown and whether a tap on it discards the draft.
     */
    @ID("rlcommentview")
    private RelativeLayout rlCommentView;
    @ID("llwritecomment")
    private LinearLayout llCommentView;
    @ID("lleditcontent")
    private LinearLayout llEditComment;
    @ID("etinputcommont")
    private EditText edtInputcomment;
    /**
     * Disabled as soon as a send starts; every CallBack.onFinished and onResume enable it again,
     * so a finished request of any kind unlocks it.
     */
    @ID("btsendcomment")
    private Button btSendComment;
    @ID("flCommentShow")
    private FrameLayout flCommentShow;
    /**
     * Reply and praise counters in the bottom bar, filled from the detail responses (flags 8 and
     * 9) or from CallBackShootInfo.
     */
    @ID("tvreplyCount")
    private TextView tvReplyCountView;
    @ID("tvlistcommont")
    private TextView tvListCommontView;
    @ID("tvpraiseCount")
    private TextView tvPraiseCountView;

    /**
     * Holding the literal "点击获取位置" means no place is chosen; the send path then posts an empty
     * place.
     */
    @ID("tvplaceposition")
    private TextView tvPlacePositionView;
    /**
     * Tapping it resets the place text to the placeholder, hides itself and restores the default
     * location icon.
     */
    @ID("lldellocation")
    private LinearLayout llDellocation;
    @ID("ivlocation")
    private ImageView ivLocation;

    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPicView;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    /**
     * Absolute path of the attached picture, set by openCamera before the capture starts or taken
     * from the gallery result; an empty or null value means no picture.
     */
    private String commentPicPath;
    /**
     * Receives the gallery selection; only its first entry is used because the picker is opened
     * with picNum 1.
     */
    private ArrayList<String> pictureList;
    /**
     * Base64 text of the picture, computed from commentPicPath only at send time and reset to ""
     * once a comment is saved or the picture is removed.
     */
    private String commentPic;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    /**
     * When the intent passes "governance", onCreate applies AppConstants.limitInputLength to the
     * comment box.
     */
    private String fromWhere;

    @ID("llplaceposition")
    private LinearLayout llPlacePosition;
    /**
     * Its checked state becomes the string "true" or "false" for the isAnonymous form field.
     */
    @ID("cbwhetheranonymous")
    private CheckBox cbWhetherAnonymous;

    /**
     * User row with id 1 from UserDao; sessionId and token copied from it go into every request,
     * and an empty token is treated as logged out by the collect and comment paths.
     */
    private UserClass currentUser;
    private String sessionId;
    private String token;
    /**
     * Configured by initLocationOption for a single fix; started only from the place row click and
     * stopped in the listener once a fix arrives.
     */
    public LocationClient locationClient = null;
    /**
     * Created at field initialisation so that initView can register it before the client is ever
     * started.
     */
    public BDLocationListener locationListener = new MyLocationListener();
    private LocationClientOption option;

    /**
     * 评论相关属性
     */
    private String replyCommentId;// 回复评论ID
    /**
     * Reply target: all three are empty for a top-level comment and set from a CommentsInfo when
     * replying; replyCommentId is also the id a report is filed against.
     */
    private String replyUserName; // 回复评论人
    private String replyUserId; // 回复评论人ID
    /**
     * newsId (the content's id) is what sendComment, the detail lookups and collect send as the
     * source, whereas sourceId comes from getInformationId and is used by comment loading and
     * praise.
     */
    private String newsId;// 新闻id
    private String sourceId; // 信息ID
    /**
     * Starts empty and is replaced by newsInfo.sourceType in initView when the intent carries
     * content.
     */
    private String sourceType = "";// 信息类型
    private String title; // 信息标题
    private String columnsId; // 父列ID
    /**
     * Reply count as text, taken from the detail responses and raised by one after a save whose
     * response includes a message.
     */
    private String commentCount; // 评论数

    private String place; // 发表评论的地点
    /**
     * POI names gathered by MyLocationListener and handed to MyLocationActivity; cleared before
     * each location request so a request never shows names left over from an earlier one.
     */
    private ArrayList<String> poiNames;
    /**
     * Passed to CommonUtil.reportUserVisit when there is no session; when invoked it reloads the
     * user and retries the initial loads.
     */
    private CommonUtil.WorkCallback actionListenerLogin;
    /**
     * Root of the report dialog layout, tinted by applyNightMode according to the stored
     * night-style setting.
     */
    private LinearLayout llDayNightMode;

    @ID("tvcommentcancel")
    private TextView tvCommentCaceView;

    private Context context;
    private DialogView reportDialog;
    private BottomDiaogThreeButton bottomDiaog;
    private View reportDialogView;
    /**
     * Report reason codes "1" to "11" currently chosen in the report dialog, in the order they
     * were tapped; the option handlers keep it at three entries or fewer.
     */
    private ArrayList<String> selectedItemIds;
    /**
     * Theme colour as a quoted integer string, inserted into the font tag of passive-reply text;
     * set in onCreate before initView binds any row.
     */
    private String commentColor = ""; // 回复评论颜色值

    /**
     * newsIndex is echoed in the comment-count broadcast; politicsId goes into the browse
     * broadcast; position is only passed on to the list view.
     */
    private int newsIndex;
    private long politicsId; // 发送广播所需要的ID
    private int position;

    private ImageView bottomCollectIcon;
    private ImageView bottomPraiseIcon;
    private TextView noPicModeText;
    private ImageView noPicModeIcon;

    /**
     * 举报选项
     */
    private RelativeLayout rlAdvertisement;
    /**
     * Option rows of the report dialog; each toggles one code in selectedItemIds.
     */
    private RelativeLayout rlObsolete;
    private RelativeLayout rlRepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private RelativeLayout rlcontentformaterror;
    private RelativeLayout rlArticlesuspectedplagiarism;
    private RelativeLayout rlArticlequalitydifference;
    private RelativeLayout rlclosedialog;
    private Button btreportsubmit;

    /**
     * 获取位置信息
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Location callback that logs a diagnostic text and publishes the fix: GPS and network
         * fixes write latitude and longitude into AppConstants, which sendComment later posts. POI
         * names are gathered into poiNames. The client is then stopped and MyLocationActivity is
         * opened for request 1000.
         */
        String cityname = "";
        private String locationAddress;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The StringBuffer only feeds the debug log at the end; none of the values appended to
            // it drive behaviour.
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
            // GPS fix: address, city and coordinates are stored; the coordinates are kept as
            // strings, for example 29.56 becomes "29.56".
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                // Network fix stores coordinates like the GPS branch and also puts the address
                // into AppConstants.cityName.
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                // Offline and failure branches only describe the outcome; they leave
                // locationAddress and the AppConstants coordinates unchanged, so any earlier
                // values stay in place.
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
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // Every POI name is appended to poiNames; the click handler clears that list before
            // starting the client, so these are the names for this fix only.
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    poiNames.add(p.getName());
                }
            }
            // With no POIs, the address becomes the single choice; locationAddress is only set by
            // the GPS and network branches, so after other outcomes it holds an earlier address or
            // null.
            if (poiNames.size() == 0) {
                poiNames.add(locationAddress);
            }
            // The picker's choice returns through onActivityResult case 1000, which writes it into
            // tvPlacePositionView.
            Intent nowIntent = new Intent(context, MyLocationActivity.class);
            nowIntent.putExtra("listlocation", poiNames);
            // The client is stopped before the picker opens, so no further fix can start another
            // picker while this one is open.
            locationClient.stop();
            startActivityForResult(nowIntent, 1000);
            Log.i("BaiduLocationApiDem", sb.toString());
        }
    }

    /**
     * 发送浏览评论的广播
     */
    private void sendBrowseBroadcast(long politicsId) {
        // Broadcasts that a comment was made on this politics item; it is sent only after a
        // successful save when fromType is "polotocs".
        Intent intent = new Intent(AppConstants.browseCommentAction);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId", politicsId);
        sendBroadcast(intent);
    }

    /**
     * Posts a new comment or reply and routes the response to CallBack flag 7. sourceType comes
     * from newsInfo, not from the sourceType field, so newsInfo must be non-null. checkNetwork
     * only warns, so the request is posted even when the network looks down.
     */
    private void saveComment(String sourceId, String place, String lng, String lat, String replyId, String passiveReplyName,
                             String passiveReplyId, String content, String isAnonymous, String img) {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        RequestParams params = new RequestParams("https://api.portal.example//commentSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", isAnonymous);
        params.addBodyParameter("img", img);
        // isAdd is false and no views are passed because flag 7 works on the activity's own
        // fields.
        x.http().post(params, new CallBack(false, 7, null, null, null));
    }

    /**
     * 和加载评论相关的属性
     */
    private List<CommentsInfo> comments; // 评论列表
    /**
     * Binds each entry of comments through commentHandleCallBack into item_deliciouscomment rows;
     * the flag 1 response refreshes it.
     */
    private CommonAdapter commentAdapter; // 评论Adapter
    /**
     * Flag for comment-list responses; it is also the only flag whose onFinished closes the
     * progress dialog that initView shows.
     */
    final static int LOADCOMMET = 1;

    /**
     * Sends the draft. The picture is encoded only if a path is set; otherwise commentPic keeps
     * its current value, which is null before the first reset and "" after one. The content is
     * trimmed, and the reply fields decide whether this is a top-level comment or a reply.
     */
    private void sendComment(String isAnonymous) {
        if (!TextUtils.isEmpty(commentPicPath)) {
            commentPic = BitmapUtil.bitmapToBase64(commentPicPath);
        }
        saveComment(newsId, place, AppConstants.longitude, AppConstants.latitude, replyCommentId, replyUserName, replyUserId, edtInputcomment.getText().toString().trim(), isAnonymous, commentPic);
    }

    /**
     * Files a report with comma-terminated codes such as "1,4," and routes the answer to flag 5;
     * content is always empty.
     */
    private void reportComment(String reportCodes, String type, String sourceId) {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        RequestParams params = new RequestParams("https://api.portal.example//commentReport.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("type", type);
        params.addBodyParameter("reportCodes", reportCodes);
        x.http().post(params, new CallBack(false, 5, null, null, null));
    }

    /**
     * Fetches comments for sourceId/sourceType; isAdd false makes the flag 1 handler replace the
     * list, and true appends to it. lastReplyId is the paging cursor, empty for the first page.
     */
    private void loadComments(boolean isAdd, String lastReplyId) {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        // 创建请求路径
        RequestParams params = new RequestParams("https://api.portal.example/comments.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        x.http().post(params, new CallBack(isAdd, LOADCOMMET, null, null, null));
    }

    /**
     * 段子内容详情
     */
    private void loadJokeInfo(boolean isAll, String lastOnlineTime, String lastId) {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        // 创建请求路径
        RequestParams params = new RequestParams("https://api.portal.example/jokeInfo.html");
        // Joke detail for newsId; of the arguments, lastOnlineTime and lastId reach the form, and
        // the response is handled by flag 9.
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", newsId);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBack(false, 9, null, null, null));
    }

    /**
     * Toggles the collected state on the server. The type field sends the current collectState,
     * "0" when collected and "1" when not, and may be null before a detail response has set it.
     * The flag 4 handler flips collectState and updates the passed icon.
     */
    private void collectItem(boolean isAdd, String title, String resourceId, ImageView ivCollectView, String parentColumnId) {
        // 如果网络不可用 提示用户请检查网络
        checkNetwork();
        // 创建请求连接
        RequestParams params = new RequestParams("https://api.portal.example/collect.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", collectState);
        params.addBodyParameter("columnsId", parentColumnId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", resourceId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        // The icon passed here is updated in the flag 4 response; collectIcon is always updated
        // alongside it.
        x.http().post(params, new CallBack(isAdd, 4, ivCollectView, null, null));
    }

    // 点赞接口
    private void doPraise(boolean isAdd, String resourceUserId, String title, String resourceId, ImageView ivDoPraise,
                          TextView tvPraiseCount, LinearLayout llClikeZan) {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        // Praise request for a resource; type is fixed to "1". Flag 2 receives the icon, the
        // optional count text and the optional row so it can show the praise and re-enable the
        // row.
        RequestParams params = new RequestParams("https://api.portal.example//doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", resourceUserId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", resourceId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        x.http().post(params, new CallBack(isAdd, 2, ivDoPraise, tvPraiseCount, llClikeZan));
    }

    /**
     * 新闻类加载新闻详情接口
     */
    private void loadBusinessDetail() {
        // 如果网络不可用，提示用户请检查网络
        checkNetwork();
        // Detail lookup for non-joke, non-shoot content; flag 8 fills the counts, praise and
        // collect state and broadcasts the reply count.
        RequestParams params = new RequestParams("https://api.portal.example//getBusinessDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsId);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(false, 8, null, null, null));
    }

    /**
     * 获取我的拍数据
     */
    private void loadShootInfo(boolean isAll, String appId, String sessionId, String token, String groupId, String type,
                               String lastId) {
        // Shoot detail; appId comes from AppConstants, while sessionId and token come from the
        // parameters, which shadow the fields of the same names. The answer goes to
        // CallBackShootInfo instead of CallBack.
        RequestParams params = new RequestParams("https://api.portal.example//shootInfo.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("shootInfoId", newsId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBackShootInfo());
    }

    /**
     * Response handler for loadShootInfo; only onSuccess acts, and it reads the first element of
     * the returned list.
     */
    private class CallBackShootInfo implements ProgressCallback<String> {

        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String arg0) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(arg0);
            // Only a non-empty list is used; otherwise the server message, if any, is shown as a
            // toast.
            if (null != nlidc.data && null != nlidc.data.dataList && nlidc.data.dataList.size() > 0) {
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).priseCount)) {
                    tvPraiseCountView.setText(nlidc.data.dataList.get(0).priseCount);
                } else {
                    tvPraiseCountView.setText("");
                }

                // Praised state is the string "1"; anything else, including null, shows as not
                // praised.
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).isPraised)
                        && nlidc.data.dataList.get(0).isPraised.equals("1")) {
                    ivPraiseView.setSelected(true);
                } else {
                    ivPraiseView.setSelected(false);
                }

                // The reply count is shown and also saved under "listdatatypecount", the same key
                // the flag 8 and 9 handlers use.
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).replyCount)) {
                    tvReplyCountView.setText(nlidc.data.dataList.get(0).replyCount);
                    SharedPrefsUtil.saveSharedData(context, "listdatatypecount", nlidc.data.dataList.get(0).replyCount);
                    tvListCommontView.setText(" 评论(" + nlidc.data.dataList.get(0).replyCount + ")");
                } else {
                    tvReplyCountView.setText("");
                    tvListCommontView.setText("评论(0)");
                }
            } else {
                if (!TextUtils.isEmpty(nlidc.msg)) {
                    showToast(nlidc.msg);
                }
            }
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * Re-reads user row 1 and normalises a null or empty session or token to "". If the row or its
     * fields cannot be read, the exception is logged and sessionId and token keep their previous
     * values.
     */
    private void loadUser() {
        try {
            UserDao userDao = new UserDao(getApplicationContext());
            currentUser = userDao.queryForId(1);
            if (TextUtils.isEmpty(currentUser.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = currentUser.getSessionId();
            }

            if (TextUtils.isEmpty(currentUser.getToken())) {
                token = "";
            } else {
                token = currentUser.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String fromType;
    private String collectState;

    private void initView() {
        // context is this activity; the permission requests later cast it to Activity.
        context = NewCommentActivity.this;
        pictureList = new ArrayList<String>();
        ivCommentCamera.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);
        // Extras default to 0 when absent.
        newsIndex = getIntent().getIntExtra("newsIndex", 0);
        politicsId = getIntent().getLongExtra("politicsId", 0);
        position = getIntent().getIntExtra("position", 0);
        // Registered here and unregistered in onDestroy.
        registerReplyReceiver();
        /**
         * 登录回调：重新读取用户信息并加载数据
         */
        actionListenerLogin = new CommonUtil.WorkCallback() {
            @Override
            public void doMyWork() {
                // Login callback: it reloads the user and, if there is still no session, hands
                // itself back to reportUserVisit, so it repeats until a session exists. The detail
                // request below runs whether or not a session was found.
                loadUser();
                if (TextUtils.isEmpty(sessionId)) {
                    CommonUtil.getInstance().reportUserVisit(context, actionListenerLogin);
                } else {
                    loadComments(false, "");
                }

                // fromType "myshoot" uses the shoot endpoint, "SatinDetailActivity" the joke
                // endpoint, and any other value, including null, the business detail.
                if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
                    loadShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
                } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
                    // 段子详情
                    loadJokeInfo(false, "", "");
                } else {
                    loadBusinessDetail();
                }
            }
        };
        // fromType is read after the callback is built, but the callback reads the field only when
        // invoked, so it sees this value.
        fromType = getIntent().getStringExtra("fromType");
        tvTopTitle.setText("评论列表");
        tvTopTitle.setTextSize(20);
        // tv_close is shown with empty text.
        tvCloseView = (TextView) findViewById(com.teltavia.cq.R.id.tv_close);
        tvCloseView.setVisibility(View.VISIBLE);
        tvCloseView.setText("");
        // Unlike loadUser, this keeps a null session or token as null; the TextUtils.isEmpty
        // checks below treat null and "" the same.
        currentUser = new UserDao(getApplicationContext()).queryForId(1);
        sessionId = currentUser.getSessionId();
        token = currentUser.getToken();
        // 获取位置信息
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocationOption();
        comments = new ArrayList<CommentsInfo>();
        poiNames = new ArrayList<String>();
        // Requires the intent to carry extras; newsInfo can still be null, and then newsId,
        // sourceId and title stay null.
        newsInfo = (NewListInfo) getIntent().getExtras().getSerializable("newscontent");
        if (newsInfo != null) {
            newsId = newsInfo.id;
            sourceId = newsInfo.getInformationId() + "";
            title = newsInfo.title;
            sourceType=newsInfo.sourceType;
        }
        columnsId = getIntent().getStringExtra("columnsId");
        selectedItemIds = new ArrayList<String>();
        tvRightTitleView.setVisibility(View.INVISIBLE);
        flCommentShow.setVisibility(View.GONE);
        rlMyCollect.setVisibility(View.GONE);
        rlShare.setVisibility(View.GONE);

        tvRightTitleView.setOnClickListener(this);
        ivShareView.setOnClickListener(this);
        ivPraiseView.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        llCommentView.setOnClickListener(this);
        llDellocation.setOnClickListener(this);
        rlCommentView.setOnClickListener(this);
        // A null listener still makes the edit area clickable on Android, so taps inside it are
        // consumed and never reach rlCommentView, whose click discards the draft.
        llEditComment.setOnClickListener(null);
        btSendComment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        llPlacePosition.setOnClickListener(this);
        tvCommentCaceView.setOnClickListener(this);
        // The comment box is made focusable and requests focus so typing can start as soon as the
        // panel opens.
        edtInputcomment.setFocusable(true);
        edtInputcomment.setFocusableInTouchMode(true);
        edtInputcomment.requestFocus();
        tvRightTitleView.setText("");
        // Draws an ellipsis icon in the right title by covering all four characters of "icon"
        // (span 0 to 4) with an ImageSpan.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.teltavia.cq.R.drawable.icon_ellipse);
        ImageSpan imageSpan = new ImageSpan(NewCommentActivity.this, bitmap);
        String str = "icon";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRightTitleView.setText(spannableString);
        ivBackView.setOnClickListener(this);
        // The adapter keeps the comments list itself, so later clear/addAll plus
        // notifyDataSetChanged update the rows.
        commentAdapter = new CommonAdapter(getApplicationContext(), comments, com.teltavia.cq.R.layout.item_deliciouscomment, ViewHolderListComment.class, commentHandleCallBack);

        // Same choice as the login callback: without a session the visit is reported first and the
        // loads happen in the callback; with one they start now.
        if (TextUtils.isEmpty(sessionId)) {
            CommonUtil.getInstance().reportUserVisit(context, actionListenerLogin);
        } else {
            loadComments(false, "");
            if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
                loadShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
            } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
                // 段子详情
                loadJokeInfo(false, "", "");
            } else {
                loadBusinessDetail();
            }
        }
        // Stays up until a flag 1 request finishes or the list view calls dismissProgress.
        showProgressDialogMyy();
        // The report dialog is inflated once and reused; every option row and the submit button
        // click through onClick.
        reportDialogView = LayoutInflater.from(context).inflate(com.teltavia.cq.R.layout.item_report_view, null);
        llDayNightMode = (LinearLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.lldaynighmode);
        reportDialog = new DialogView(context, reportDialogView);
        rlAdvertisement = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rladvertisement);
        rlAdvertisement.setOnClickListener(this);
        rlObsolete = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlobsolete);
        rlObsolete.setOnClickListener(this);
        rlRepeat = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlrepeat);
        rlRepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlcontentformaterror = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlContentformaterror);
        rlcontentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) reportDialogView
                .findViewById(com.teltavia.cq.R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) reportDialogView.findViewById(com.teltavia.cq.R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) reportDialogView.findViewById(com.teltavia.cq.R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
        // The list view gets the request context and this activity as its CommentListView, so
        // replyComment and the progress methods are called back from it.
        xlvNewsDetailCommentListView.setCommentListData(fromType, sessionId, token, newsInfo, columnsId, politicsId, position, this);
        xlvNewsDetailCommentListView.getDataFromNet();
    }

    /**
     * Single-shot (scan span 0) high-accuracy fix in bd09ll coordinates, with address, location
     * description and POI list requested, since the listener uses all three.
     */
    private void initLocationOption() {
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(0);// 只定位一次
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Content being commented on, read from the "newscontent" extra; its sourceType is sent by
     * save, report, collect and praise.
     */
    private NewListInfo newsInfo;

    /**
     * 重置举报选项
     */
    private void resetReportSelection() {
        // Deselects all eleven option rows; it does not touch selectedItemIds, so callers clear
        // that list as well.
        rlAdvertisement.setSelected(false);
        rlRepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlcontentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlObsolete.setSelected(false);
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        // Only warns; it does not stop the caller, so requests are still posted without a network.
        if (!isNetworkAvailable(context)) {// 如果网络不可用，提示用户请检查网络
            showToast("网络不可用");
        }
    }

    /**
     * 网络请求回调，flag 区分请求类型
     */
    private class CallBack implements ProgressCallback<String> {
        /**
         * flag picks the response branch: 1 comment list, 2 praise, 3 collected-state query, 4
         * collect toggle, 5 report, 6 praised-state query, 7 comment save, 8 business detail, 9
         * joke detail. The view fields are null unless the caller passes them.
         */
        private int flag = 1;
        private ImageView imageView;
        private boolean isAdd;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(boolean isAdd, int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
            this.isAdd = isAdd;
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            // Cancellation and errors of a praise request re-enable the row that was disabled when
            // it was tapped.
            if (flag == 2 && linearLayout != null) {
                linearLayout.setEnabled(true);
                linearLayout.setClickable(true);
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            if (flag == 2 && linearLayout != null) {
                linearLayout.setEnabled(true);
                linearLayout.setClickable(true);
            }
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel alike, so the send button is unlocked after any
            // request, not only after a save.
            btSendComment.setEnabled(true);
            if (flag == 1) {
                dismissProgressDialogMyy();
            }
            if (flag == 1) {
            } else if (flag == 2 && linearLayout != null) {
                linearLayout.setEnabled(true);
            }
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @SuppressLint("UseValueOf")
        @Override
        public void onSuccess(String arg0) {
            // Replaces or appends comments only when code is "0" and the list is non-empty; an
            // empty page leaves the current list on screen.
            if (flag == LOADCOMMET) {
                System.out.print(arg0);
                GetCommentsDataClass gcdc = new GetCommentsDataClass();
                gcdc.getDataClassFromStr(arg0);
                if (null != gcdc.data && gcdc.data.dataList.size() > 0 && null != gcdc.code
                        && gcdc.code.equals("0")) {
                    if (!isAdd) {
                        comments.clear();
                    }
                    comments.addAll(gcdc.data.dataList);
                    commentAdapter.notifyDataSetChanged();
                } else if (null != gcdc.data && null != gcdc.code && gcdc.code.equals("0")) {

                } else if (TextUtils.isEmpty(gcdc.msg)) {
                }
            } else if (flag == 2) {
                // Praise success reloads the first page of comments and bumps the count text
                // locally. For example "12" becomes "13", "9999" becomes "1万", text that does not
                // parse becomes "1", and text already containing "万" is left unchanged.
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                if (null != dpdc && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    showToast("点赞成功");
                    loadComments(false, "");
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                        linearLayout.setClickable(true);
                    }
                    if (textView != null && !textView.getText().toString().contains("万")) {
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            int doPraiseCount;
                            try {
                                doPraiseCount = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                                doPraiseCount = 1;
                            }
                            textView.setText("" + doPraiseCount);
                        }
                    }
                    // Every caller of doPraise passes a non-null icon, so this call is reached
                    // with a real view.
                    imageView.setSelected(true);
                    if (bottomPraiseIcon != null) {
                        bottomPraiseIcon.setSelected(true);
                    }
                } else {
                    // On failure the row is enabled again and the server message, or the generic
                    // network message, is shown.
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    } else {
                        showToast(AppConstants.networkErrorMessage);
                    }
                }
            } else if (flag == 3) {
                // Query result for the collected state: true maps to collectState "0" and a
                // selected icon, false to "1".
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (null != cdc && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
                        collectState = "0";
                        imageView.setSelected(true);
                    } else {
                        imageView.setSelected(false);
                        collectState = "1";
                    }
                } else {
                    bottomCollectIcon.setSelected(false);
                    collectIcon.setSelected(false);
                    collectState = "1";
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            } else if (flag == 4) {// 收藏或取消收藏
                // Collect toggle: when the server returns true, the result depends on the previous
                // state. A previous "0" becomes "1" with an "uncollected" toast, and anything else
                // becomes "0" with a "collected" toast. A false result or a failure always ends as
                // "1" with the icons deselected.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
                        if (!TextUtils.isEmpty(collectState) && collectState.equals("0")) {
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            collectIcon.setSelected(false);
                            collectState = "1";
                            showToast("取消收藏");
                        } else {
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            collectIcon.setSelected(true);
                            collectState = "0";
                            showToast("收藏成功");
                        }
                    } else {
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        collectIcon.setSelected(false);
                        showToast("取消收藏");
                        collectState = "1";
                    }

                } else {
                    collectState = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    collectIcon.setSelected(false);
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            } else if (flag == 5) {// 举报评论
                // Both report dialogs are closed before the response is parsed, so they close
                // whether or not the report succeeded.
                if (bottomDiaog != null && bottomDiaog.isShowing()) {
                    bottomDiaog.dismiss();
                }
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                }
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                // On success the chosen codes and row highlights are reset so the next report
                // starts empty.
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    selectedItemIds.clear();
                    resetReportSelection();
                    if (bottomDiaog != null && bottomDiaog.isShowing()) {
                        bottomDiaog.dismiss();
                    }
                } else {
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("举报失败");
                    }
                }
            } else if (flag == 6) {
                // Praised-state query: true selects the praise icon; false or failure deselects
                // it.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
                        ivPraiseView.setSelected(true);
                    } else {
                        ivPraiseView.setSelected(false);
                    }
                } else {
                    ivPraiseView.setSelected(false);
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            } else if (flag == 7) {
                // Save success: the politics broadcast fires only for fromType "polotocs". When
                // the server sends a message, that message is shown and commentCount goes up by
                // one; for example "12" becomes "13", and a null or non-numeric count is caught
                // and left as is.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (!TextUtils.isEmpty(fromType) && fromType.equals("polotocs")) {
                        sendBrowseBroadcast(politicsId);
                    }
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                        try {
                            int count = Integer.parseInt(commentCount) + 1;
                            commentCount = count + "";
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("评论成功");
                    }
                    // The draft, including the picture, is cleared and the list is refreshed so
                    // the new comment appears.
                    clearCommentInput();
                    xlvNewsDetailCommentListView.sendCommentRefresh();
                } else {
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论失败");
                    }
                    // Returning on failure skips the steps below, so the panel, the typed text and
                    // the keyboard stay for another try.
                    return;
                }
                // Only after success: the box is emptied, the panel hidden and the soft keyboard
                // closed.
                edtInputcomment.setText("");
                rlCommentView.setVisibility(View.GONE);
                // 隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(edtInputcomment.getWindowToken(), 0);
            } else if (flag == 8) {
                // Business detail: the reply count is saved, shown, kept in commentCount and
                // broadcast with newsIndex under addCommentAction, the action
                // registerReplyReceiver listens for. Praise and collect flags set the icons, and a
                // collected item sets collectState to "0".
                InfomationDetailDataClass iddc = new InfomationDetailDataClass();
                iddc.getDataClassFromStr(arg0);
                if (null != iddc && !TextUtils.isEmpty(iddc.code) && iddc.code.equals("0")) {
                    if (!TextUtils.isEmpty(iddc.data.replyCount)) {
                        SharedPrefsUtil.saveSharedData(context, "listdatatypecount", iddc.data.replyCount);
                        tvReplyCountView.setText(iddc.data.replyCount);
                        tvListCommontView.setText(" 评论(" + iddc.data.replyCount + ")");
                        commentCount = iddc.data.replyCount;
                        Intent intentCommentCount = new Intent(AppConstants.addCommentAction);
                        intentCommentCount.putExtra("addcommentnum", iddc.data.replyCount);
                        intentCommentCount.putExtra("newsIndex", newsIndex);
                        sendBroadcast(intentCommentCount);
                    } else {
                        tvReplyCountView.setText("");
                        tvListCommontView.setText("评论(0)");
                    }
                    if (!TextUtils.isEmpty(iddc.data.praiseCount)) {
                        tvPraiseCountView.setText(iddc.data.praiseCount);
                    } else {
                        tvPraiseCountView.setText("");
                    }

                    if (iddc.data.isPraised) {
                        ivPraiseView.setSelected(true);
                    } else {
                        ivPraiseView.setSelected(false);
                    }
                    if (iddc.data.isCollected) {
                        collectState = "0";
                        collectIcon.setSelected(true);
                    } else {
                        collectIcon.setSelected(false);
                        collectState = "1";
                    }
                } else {
                    if (null != iddc && !TextUtils.isEmpty(iddc.msg)) {
                        showToast(iddc.msg);
                    } else {
                        showToast("获取数据失败");
                    }
                }
            } else if (flag == 9) {
                // Joke detail: only the reply count is used, from the first list element, and only
                // when the list is non-empty.
                SatinDataClass sdc = new SatinDataClass();
                sdc.getDataClassFromStr(arg0);
                if (null != sdc && !TextUtils.isEmpty(sdc.code) && sdc.code.equals("0")) {
                    if (null != sdc.data && null != sdc.data.dataList && sdc.data.dataList.size() > 0) {
                        if (!TextUtils.isEmpty(sdc.data.dataList.get(0).replyCount)) {
                            SharedPrefsUtil.saveSharedData(context, "listdatatypecount", sdc.data.dataList.get(0).replyCount);
                            tvReplyCountView.setText(sdc.data.dataList.get(0).replyCount);
                            tvListCommontView.setText(" 评论(" + sdc.data.dataList.get(0).replyCount + ")");
                            commentCount = sdc.data.dataList.get(0).replyCount;
                        } else {
                            tvReplyCountView.setText("");
                            tvListCommontView.setText("评论(0)");
                        }
                    }
                } else {
                    if (null != sdc && !TextUtils.isEmpty(sdc.msg)) {
                        showToast(sdc.msg);
                    } else {
                        showToast("获取数据失败");
                    }
                }
            }
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * 取消注册Broadcast
     */
    @Override
    protected void onDestroy() {
        // Releases the location listener and client, then unregisters the receiver registered in
        // registerReplyReceiver; the exception is caught because that registration may have
        // failed.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        try {
            unregisterReceiver(NewListViewActivity.instance.mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is first forwarded to UMShareAPI, then handled here only if it belongs to one
        // of the three request codes.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera: the photo was written to commentPicPath by openCamera, so that file is
                // shown; clearing the image first keeps the old picture from showing while the new
                // one loads.
                case 0:// 拍照
                    llAddCommentShowPic.setVisibility(View.VISIBLE);
                    ivAddCommentPicView.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file://" + commentPicPath, ivAddCommentPicView);
                    break;
                // Gallery: only the first selected path is kept, and the preview is shown only
                // when at least one path came back.
                case 1008:// 读取本地图片
                    pictureList = data.getStringArrayListExtra("selectorpicture");
                    if (pictureList != null && pictureList.size() > 0) {
                        commentPicPath = pictureList.get(0);
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPicView.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + commentPicPath, ivAddCommentPicView);
                    }
                    break;
                // Location: the picked text is shown. If it is the placeholder, the delete control
                // is hidden and the default icon restored; otherwise the delete control appears.
                case 1000:// 地址
                    String nowlocation = data.getStringExtra("location");
                    tvPlacePositionView.setText(nowlocation);
                    if (!TextUtils.isEmpty(tvPlacePositionView.getText().toString())
                            && tvPlacePositionView.getText().toString().equals("点击获取位置")) {
                        llDellocation.setVisibility(View.GONE);
                        ivLocation.setBackground(getResources().getDrawable(com.teltavia.cq.R.drawable.location_bg));
                    } else {
                        llDellocation.setVisibility(View.VISIBLE);
                        ivLocation.setBackground(getResources().getDrawable(com.teltavia.cq.R.drawable.comment_location));
                    }
                    // 弹出软键盘输入评论
                    edtInputcomment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtInputcomment.setFocusable(true);
                            edtInputcomment.setFocusableInTouchMode(true);
                            edtInputcomment.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) edtInputcomment.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edtInputcomment, 0);
                        }
                    }, 1000);
                    break;

                default:
                    break;
            }
        } else {
            switch (requestCode) {
                // A cancelled or failed capture clears the path so an empty file is not sent.
                case 0:// 拍照
                    commentPicPath = "";
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resets the draft: picture data, path, preview and text; the panel's visibility is left to
     * the caller.
     */
    private void clearCommentInput() {
        commentPic = "";
        commentPicPath = "";
        ivAddCommentPicView.setImageResource(0);
        llAddCommentShowPic.setVisibility(View.GONE);
        edtInputcomment.setText("");
    }

    /**
     * Tints the report dialog by setting row 1: isNightStyle 0 gives a fully transparent
     * background, and any other value gives black at alpha 0x99 (153 of 255). If the row cannot be
     * read, the exception is caught and the tint stays unchanged.
     */
    private void applyNightMode() {
        try {
            if (new SettingDao(context).queryForId(1).isNightStyle == 0) {
                if (llDayNightMode != null)
                    llDayNightMode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (llDayNightMode != null)
                    llDayNightMode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // flag is only reused as the loop index when the report codes are joined.
        int flag;
        flag = 0;
        switch (v.getId()) {
            // Praises the content itself; no count view or row is passed, so only the praise icon
            // changes on success.
            case com.teltavia.cq.R.id.ivnewszan:
                doPraise(false, "", title, sourceId, ivPraiseView, null, null);
                break;
            case com.teltavia.cq.R.id.llplaceposition:
                // A result other than 0 (PERMISSION_GRANTED) requests the permission with code
                // 100. onRequestPermissionsResult only shows a toast, so the user must tap again
                // after granting.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            100);
                } else {
                    // POI names from a previous fix are cleared before a new one is requested.
                    poiNames.clear();
                    locationClient.start();
                }
                break;
            case com.teltavia.cq.R.id.lldellocation:
                tvPlacePositionView.setText("点击获取位置");
                llDellocation.setVisibility(View.GONE);
                ivLocation.setBackground(getResources().getDrawable(com.teltavia.cq.R.drawable.location_bg));
                break;
            // Leaving returns RESULT_OK to the caller, as the back key does.
            case com.teltavia.cq.R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            // Collecting requires a non-empty token; without one the click stops here with a
            // toast.
            case com.teltavia.cq.R.id.ivcollect:
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    return;
                }
                collectItem(false, title, newsId, collectIcon, columnsId);
                break;
            case com.teltavia.cq.R.id.llpopclickzan:
                doPraise(false, "", title, sourceId, ivPraiseView, null, null);
                break;
            // The user is reloaded first so a login made in LoginActivity is seen. A logged-in
            // user gets a fresh top-level draft, because the reply target is cleared, and the
            // keyboard is toggled open.
            case com.teltavia.cq.R.id.llwritecomment:
                loadUser();
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后评论");
                    startActivity(new Intent(NewCommentActivity.this, LoginActivity.class));
                } else {
                    replyCommentId = "";
                    replyUserName = "";
                    replyUserId = "";
                    rlCommentView.setVisibility(View.VISIBLE);
                    // On this branch the token is non-empty, so the anonymity checkbox is made
                    // visible.
                    if (TextUtils.isEmpty(token)) {
                        cbWhetherAnonymous.setVisibility(View.GONE);
                    } else {
                        cbWhetherAnonymous.setVisibility(View.VISIBLE);
                    }
                    // 弹出软键盘 输入评论
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    tvRightTitleView.setClickable(false);
                }
                break;
            // A tap on the overlay outside the edit area, which consumes its own taps, discards
            // the draft, closes the keyboard and makes the right title clickable again.
            case com.teltavia.cq.R.id.rlcommentview:
                if (rlCommentView.isShown()) {
                    clearCommentInput();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtInputcomment.getWindowToken(), 0);
                    rlCommentView.setVisibility(View.GONE);
                    tvRightTitleView.setClickable(true);
                }
                break;
            case com.teltavia.cq.R.id.btsendcomment: // 发送评论
                // Whitespace-only input is rejected and the box is emptied of the spaces.
                if (TextUtils.isEmpty(edtInputcomment.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    edtInputcomment.setText("");
                } else {
                    try {
                        // The placeholder text is turned into an empty place; any other text, such
                        // as a picked POI name, is sent as is.
                        if (!TextUtils.isEmpty(tvPlacePositionView.getText().toString())
                                && tvPlacePositionView.getText().toString().equals("点击获取位置")) {
                            place = "";
                        } else {
                            place = tvPlacePositionView.getText().toString();
                        }
                        String isAnonymous = "false";
                        if (cbWhetherAnonymous.isChecked()) {
                            isAnonymous = "true";
                        } else {
                            isAnonymous = "false";
                        }
                        // The button stays disabled until the request's onFinished runs.
                        btSendComment.setEnabled(false);
                        sendComment(isAnonymous);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same reset as clearCommentInput, plus the panel is hidden and the keyboard closed.
            case com.teltavia.cq.R.id.tvcommentcancel: // 返回 返回评论列表 并使软键盘消失
                commentPic = "";
                commentPicPath = "";
                ivAddCommentPicView.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                edtInputcomment.setText("");
                rlCommentView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtInputcomment.getWindowToken(), 0);
                break;
            // Removes the attached picture but keeps the typed text.
            case com.teltavia.cq.R.id.tvDeleteCommentPic:
                commentPic = "";
                commentPicPath = "";
                ivAddCommentPicView.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            // Only the CAMERA grant is checked, but both camera and storage are requested together
            // with code 102; with the camera granted the capture starts at once.
            case com.teltavia.cq.R.id.ivCommentCamera: // 拍照
                CommonUtil.getInstance().hideKeyboard(v);
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != 0) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    } else {
                        openCamera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Storage must be granted (code 101); the picker then allows one picture and answers
            // with request 1008.
            case com.teltavia.cq.R.id.ivCommentGallery: // 本地照片
                CommonUtil.getInstance().hideKeyboard(v);
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    } else {
                        Intent intent = new Intent(this, ReadLocalImageActivity.class);
                        intent.putExtra("picNum", 1);
                        startActivityForResult(intent, 1008);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            /** 举报 * */
            case com.teltavia.cq.R.id.rlclosedialog:
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                }
                break;
            // Each reason row toggles its own code: "1" here through "11" for article quality.
            // With three codes chosen, tapping an unselected row does nothing, while tapping a
            // selected one frees a slot. For example, with "1","4","7" chosen, rlrepeat is ignored
            // and rlTypos removes "4".
            case com.teltavia.cq.R.id.rladvertisement:// 广告
                if (selectedItemIds.size() == 3 && !rlAdvertisement.isSelected()) {
                } else {
                    if (rlAdvertisement.isSelected()) {
                        rlAdvertisement.setSelected(false);
                        // remove(Object) deletes the matching code by value, not by index.
                        selectedItemIds.remove("1");
                    } else {
                        rlAdvertisement.setSelected(true);
                        selectedItemIds.add("1");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlobsolete:// 时效已过
                // Same rule as the advertisement row, for code "2".
                if (selectedItemIds.size() == 3 && !rlObsolete.isSelected()) {
                } else {
                    if (rlObsolete.isSelected()) {
                        rlObsolete.setSelected(false);
                        selectedItemIds.remove("2");
                    } else {
                        rlObsolete.setSelected(true);
                        selectedItemIds.add("2");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlrepeat:// 重复
                if (selectedItemIds.size() == 3 && !rlRepeat.isSelected()) {
                } else {
                    if (rlRepeat.isSelected()) {
                        rlRepeat.setSelected(false);
                        selectedItemIds.remove("3");
                    } else {
                        rlRepeat.setSelected(true);
                        selectedItemIds.add("3");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlTypos:// 错别字
                if (selectedItemIds.size() == 3 && !rlTypos.isSelected()) {
                } else {
                    if (rlTypos.isSelected()) {
                        rlTypos.setSelected(false);
                        selectedItemIds.remove("4");
                    } else {
                        rlTypos.setSelected(true);
                        selectedItemIds.add("4");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlObscene:// 低俗色情话题
                if (selectedItemIds.size() == 3 && !rlObscene.isSelected()) {
                } else {
                    if (rlObscene.isSelected()) {
                        rlObscene.setSelected(false);
                        selectedItemIds.remove("5");
                    } else {
                        rlObscene.setSelected(true);
                        selectedItemIds.add("5");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlTitleexaggeration:// 标题夸张
                if (selectedItemIds.size() == 3 && !rlTitleexaggeration.isSelected()) {
                } else {
                    if (rlTitleexaggeration.isSelected()) {
                        rlTitleexaggeration.setSelected(false);
                        selectedItemIds.remove("6");
                    } else {
                        rlTitleexaggeration.setSelected(true);
                        selectedItemIds.add("6");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlErropointview:// 内容有错误
                // Same three-item limit and toggle, for code "7".
                if (selectedItemIds.size() == 3 && !rlErropointview.isSelected()) {
                } else {
                    if (rlErropointview.isSelected()) {
                        rlErropointview.setSelected(false);
                        selectedItemIds.remove("7");
                    } else {
                        rlErropointview.setSelected(true);
                        selectedItemIds.add("7");
                    }
                }
                break;
            case com.teltavia.cq.R.id.rlopposedfact:// 观点事实有异议
                if (selectedItemIds.size() == 3 && !rlopposedfact.isSelected()) {
                } else {
                    if (rlopposedfact.isSelected()) {
                        rlopposedfact.setSelected(false);
                        selectedItemIds.remove("8");
                    } else {
                        rlopposedfact.setSelected(true);
                        selectedItemIds.add("8");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlContentformaterror:// 内容格式错误
                if (selectedItemIds.size() == 3 && !rlcontentformaterror.isSelected()) {
                } else {
                    if (rlcontentformaterror.isSelected()) {
                        rlcontentformaterror.setSelected(false);
                        selectedItemIds.remove("9");
                    } else {
                        rlcontentformaterror.setSelected(true);
                        selectedItemIds.add("9");
                    }
                }
                break;
            case com.teltavia.cq.R.id.rlArticlesuspectedplagiarism:// 文章涉嫌抄袭
                if (selectedItemIds.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                } else {
                    if (rlArticlesuspectedplagiarism.isSelected()) {
                        rlArticlesuspectedplagiarism.setSelected(false);
                        selectedItemIds.remove("10");

                    } else {
                        rlArticlesuspectedplagiarism.setSelected(true);
                        selectedItemIds.add("10");
                    }

                }
                break;
            case com.teltavia.cq.R.id.rlArticlequalitydifference:// 文章质量不高
                if (selectedItemIds.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                } else {
                    if (rlArticlequalitydifference.isSelected()) {
                        rlArticlequalitydifference.setSelected(false);
                        selectedItemIds.remove("11");
                    } else {
                        rlArticlequalitydifference.setSelected(true);
                        selectedItemIds.add("11");
                    }

                }
                break;
            // At least one code is required. The codes are joined in tap order, each followed by a
            // comma; for example "2" then "5" gives "2,5,". The report targets replyCommentId, the
            // comment last chosen as reply or report target.
            case com.teltavia.cq.R.id.btreportsubmit:// 提交
                if (selectedItemIds.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                } else {
                    String reportArrays = "";
                    for (flag = 0; flag < selectedItemIds.size(); flag++) {
                        reportArrays += selectedItemIds.get(flag) + ",";
                    }
                    reportComment(reportArrays, "1", replyCommentId);
                }
                break;
            // Bottom-bar collect, the same as ivcollect but updating bottomCollectIcon.
            case com.teltavia.cq.R.id.llcollect:
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    return;
                }
                collectItem(false, title, newsId, bottomCollectIcon, columnsId);
                break;
            // Flips isNoPic in setting row 1 between 1 and 0, updates the label and icon to match,
            // and stores the row; failures are caught and logged.
            case com.teltavia.cq.R.id.llhas_image:// 无图模式
                try {
                    SettingClass sc = new SettingDao(context).queryForId(1);
                    if (sc.getIsNoPic() == 1) {
                        noPicModeText.setText("有图模式");
                        noPicModeIcon.setImageResource(com.teltavia.cq.R.drawable.photo);
                        sc.setIsNoPic(0);
                        new SettingDao(context).update(sc);
                    } else {
                        noPicModeText.setText("无图模式");
                        noPicModeIcon.setImageResource(com.teltavia.cq.R.drawable.non_photo);
                        sc.setIsNoPic(1);
                        new SettingDao(context).update(sc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the report dialog with all selections cleared and the night tint applied.
            case com.teltavia.cq.R.id.llrepoetnewsdetail:
                resetReportSelection();
                selectedItemIds.clear();
                applyNightMode();
                reportDialog.show();
                break;
            default:
                break;
        }
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        commentPicPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
        File file = new File(commentPicPath);
        if (!file.exists()) {
            File underDirectory = new File(file.getParent());
            underDirectory.mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // 图片路径，带图片的名称
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 0);
    }

    /**
     * 控制返回键
     * 写评论界面打开时，返回键只关闭该界面；否则设置结果并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the write panel is shown, back only hides it and returns false. Otherwise back
        // sets RESULT_OK and finishes, and every key is also passed to the superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && rlCommentView.isShown()) {// 是否触发按键为back键
            rlCommentView.setVisibility(View.GONE);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_OK);
                finish();
            }
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Row holder for item_deliciouscomment; CommonAdapter is given this class and passes an
     * instance back to commentHandleCallBack.handle for each row.
     */
    public static class ViewHolderListComment {
        ImageView ivdoPraise;
        LinearLayout llclickzan;
        CircleImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;
        TextView tvpraise;
        TextView tvreplyCount;
        LinearLayout llReplyComment;
        TextView tvcommentlocation;
        LinearLayout llcommentlocation;
        TextView tvcontent;
        TextView tvpassiveReplyContent;
        LinearLayout llpassiveReplyview;
    }


    private CommonAdapter.HandleCallBack commentHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder, Object item) {
            // Binds one comment row: avatar, texts, passive-reply quote, place, praise state and
            // the praise, reply and row click handlers.
            final ViewHolderListComment vh = (ViewHolderListComment) holder;
            final CommentsInfo ci = (CommentsInfo) item;

            // Avatar from the comment's URL; an empty URL or a failed load falls back to a bundled
            // drawable.
            if (!TextUtils.isEmpty(ci.headerImg)) {
                ImageLoader.getInstance().displayImage(ci.headerImg, vh.ivheaderImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        vh.ivheaderImg.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        ImageLoader.getInstance().displayImage("drawable://2130838097", vh.ivheaderImg);
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130838097", vh.ivheaderImg);
            }
            vh.tvuserName.setText(ci.userName);
            vh.tvcommentTime.setText(ci.commentTime);
            vh.tvpraise.setText(ci.praise);
            vh.tvcontent.setText(ci.content);
            // tvpraise is set twice; praiseCount, set last, is what the row shows.
            vh.tvpraise.setText(ci.praiseCount);
            vh.tvreplyCount.setText(ci.replyCount);
            // Tapping the row opens the copy/reply/report sheet for this comment.
            convertView.setOnClickListener(new ItemOnClick(ci.content, ci));
            // Rows that quote another comment show "回复 <name> 的评论：<content>", with the name
            // coloured by commentColor; rows without a passive name hide the quote. Both fromType
            // branches show it the same way.
            if (TextUtils.isEmpty(ci.passiveReplyName)) {// 没有被动回复评论
                vh.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
                    vh.llpassiveReplyview.setVisibility(View.VISIBLE);
                } else {
                    vh.llpassiveReplyview.setVisibility(View.VISIBLE);
                }
                // commentColor is a signed colour int in quotes; for example a colour of
                // 0xFF00A0E7 gives "'-16736025'".
                vh.tvpassiveReplyContent.setText(Html.fromHtml("回复  " + "<font color=" + commentColor + ">" + ci.passiveReplyName
                        + "</font>" + "  " + "的评论：" + ci.passiveReplyContent));
            }
            // The location line is shown only when the comment has a place.
            if (TextUtils.isEmpty(ci.place)) {
                vh.llcommentlocation.setVisibility(View.GONE);
            } else {
                vh.llcommentlocation.setVisibility(View.VISIBLE);
                vh.tvcommentlocation.setText(ci.place);
            }
            if (!TextUtils.isEmpty(ci.isPraised) && ci.isPraised.equals("1")) {
                vh.ivdoPraise.setSelected(true);
            } else {
                vh.ivdoPraise.setSelected(false);
            }
            // The row is disabled before the request so repeated taps cannot send duplicates; the
            // flag 2 handlers enable it again.
            vh.llclickzan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    vh.llclickzan.setEnabled(false);
                    vh.llclickzan.setClickable(false);
                    doPraise(false, ci.userId, ci.content, ci.replyId, vh.ivdoPraise, vh.tvpraise, vh.llclickzan);
                }
            });

            /** 回复评论 * */
            vh.llReplyComment.setOnClickListener(new View.OnClickListener() {

                // Reply from the row button: unlike the sheet and replyComment, it does not reload
                // the user or require a login; it only sets the target and opens the panel and
                // keyboard.
                @SuppressLint({"NewApi", "String"})
                @Override
                public void onClick(View v) {
                    // 弹出软键盘 输入评论
                    replyCommentId = ci.replyId;
                    replyUserName = ci.userName;
                    replyUserId = ci.userId;
                    rlCommentView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        cbWhetherAnonymous.setVisibility(View.GONE);
                    } else {
                        cbWhetherAnonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager inputMthodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMthodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }

    };

    /**
     * Per-row sheet: each tap builds a new BottomDiaogThreeButton and stores it in bottomDiaog, so
     * the flag 5 handler can close the one currently shown.
     */
    private class ItemOnClick implements View.OnClickListener {
        private String commentStr;
        private CommentsInfo ci;

        public ItemOnClick(String commentStr, CommentsInfo ci) {
            this.commentStr = commentStr;
            this.ci = ci;
        }

        @Override
        public void onClick(View v) {
            bottomDiaog = new BottomDiaogThreeButton(NewCommentActivity.this);
            bottomDiaog.btn_cancel_Listener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomDiaog.dismiss();
                }
            });
            Button btn1 = (Button) bottomDiaog.getButton1();
            Button btn2 = (Button) bottomDiaog.getButton2();
            Button btn3 = (Button) bottomDiaog.getButton3();
            Button btn4 = (Button) bottomDiaog.getButtonCancel();
            btn1.setText("复制");
            btn2.setText("回复");
            btn3.setText("举报");
            btn1.setTextColor(Color.parseColor("#00a0e7"));
            btn2.setTextColor(Color.parseColor("#00a0e7"));
            btn3.setTextColor(Color.parseColor("#00a0e7"));
            btn4.setTextColor(Color.parseColor("#FF4711"));
            bottomDiaog.btn_1_Listener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text-package ClipboardManager copies the raw comment text.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.getText();
                    clipboard.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    bottomDiaog.dismiss();
                }
            });
            bottomDiaog.btn_2_Listener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same login rule as writing: without a token the login screen opens and the
                    // sheet stays. With one, this comment becomes the reply target.
                    loadUser();
                    if (TextUtils.isEmpty(token)) {
                        showToast("请登录后评论");
                        Intent intent = new Intent(NewCommentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        bottomDiaog.dismiss();
                        edtInputcomment.setFocusable(true);
                        edtInputcomment.setFocusableInTouchMode(true);
                        edtInputcomment.requestFocus();
                        replyCommentId = ci.replyId;
                        replyUserName = ci.userName;
                        replyUserId = ci.userId;
                        rlCommentView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(token)) {
                            cbWhetherAnonymous.setVisibility(View.GONE);
                        } else {
                            cbWhetherAnonymous.setVisibility(View.VISIBLE);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS, the same flag the
                        // other reply paths pass by name.
                        imm.toggleSoftInput(0, 2);
                    }
                }
            });
            bottomDiaog.btn_3_Listener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets this comment as the report target before opening the cleared report
                    // dialog.
                    replyCommentId = ci.replyId;
                    resetReportSelection();
                    selectedItemIds.clear();
                    applyNightMode();
                    reportDialog.show();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant only shows a toast; the location, gallery or camera action is not retried
        // automatically.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;

            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册Broadcast
     */
    public void registerReplyReceiver() {
        // Registers the list screen's receiver for addCommentAction under this activity, so the
        // count broadcast from flag 8 reaches it. Any failure, such as a missing instance, is
        // caught and logged.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.addCommentAction);
        try {
            registerReceiver(NewListViewActivity.instance.mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void replyComment(CommentsInfo ci) {
        // Called by the list view: it checks login like the sheet's reply, then sets the reply
        // target and opens the keyboard through KeyboardUtil.
        loadUser();
        if (TextUtils.isEmpty(token)) {
            showToast("请登录后评论");
            Intent intent = new Intent(NewCommentActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            edtInputcomment.setFocusable(true);
            edtInputcomment.setFocusableInTouchMode(true);
            edtInputcomment.requestFocus();
            replyCommentId = ci.replyId;
            replyUserName = ci.userName;
            replyUserId = ci.userId;
            rlCommentView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(token)) {
                cbWhetherAnonymous.setVisibility(View.GONE);
            } else {
                cbWhetherAnonymous.setVisibility(View.VISIBLE);
            }
            KeyboardUtil.toggleKeyboard(edtInputcomment, "open");
        }
    }

    @Override
    public void dismissProgress() {//进度条消失
        // Lets the list view close the same dialog that initView opens.
        dismissProgressDialogMyy();
    }

    @Override
    public void showProgress() { //显示进度条
        showProgressDialogMyy();
    }

    @Override
    public void goToCommentList() { //到评论列表（无操作）

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and commentColor computed before initView, which uses the views
        // and starts binding rows.
        super.onCreate(savedInstanceState);
        setContentView(com.teltavia.cq.R.layout.activity_newcomment);
        commentColor = "'" + getResources().getColor(com.teltavia.cq.R.color.app_theme_color) + "'";
        initView();
        // fromWhere is read after initView, so the input limit is applied once the box is already
        // set up.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("governance")) {
            AppConstants.limitInputLength(edtInputcomment);
        }
    }

    @Override
    protected void onResume() {
        // Coming back, for example from login or a picker, unlocks the send button and reloads the
        // comment list.
        super.onResume();
        btSendComment.setEnabled(true);
        xlvNewsDetailCommentListView.sendCommentRefresh();
    }
}
