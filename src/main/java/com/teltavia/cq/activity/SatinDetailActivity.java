/*
 * Shows one joke item with its praise, despise and reply counts, a preview of at most five
 * comments and a related-reading list, and lets the user praise, despise, collect, comment or
 * reply, report and share it. onCreate loads the stored session and runs initViews, which reads
 * the intent extras into satinInfo. onResume then re-reads the session and requests the joke info,
 * the first comment page and the collected state. The comment, praise, despise, collect, report
 * and submit requests are xUtils POSTs answered by CallBack, whose integer flag selects the
 * parsing branch in onSuccess. Fields such as sessionId, token, collectState, replyCount, the
 * reply target and reportTypes carry state between user actions and those responses.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.CommonAdapter.HandleCallBack;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass.CommentsInfo;
import com.teltavia.cq.dataclass.GetCorrelationDataClass;
import com.teltavia.cq.dataclass.GetCorrelationDataClass.NewListCorrelationInfo;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.dataclass.SatinDataClass.SatinInfo;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.ShareLogDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyListView;
import com.teltavia.cq.view.XListViewScrollview;
import com.teltavia.cq.view.XListViewScrollview.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 趣闻详情
public class SatinDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Dialog built around reportView in initViews. It is shown from the report entries after the
     * selections are reset, and it is dismissed by the close row or by a successful report
     * response (flag 5).
     */
    private DialogView reportDialog;
    private View reportView;
    private RelativeLayout advertisementLayout;//广告内容
    private RelativeLayout obsoleteLayout;//已过期
    private RelativeLayout repeatLayout;//标题重复
    private RelativeLayout typosLayout;//错别字
    private RelativeLayout obsceneLayout;//淫秽色情
    private RelativeLayout titleExaggerationLayout;//标题夸张
    private RelativeLayout errorPointLayout;//观点错误
    private RelativeLayout opposedFactLayout;//历史或事实相悖
    private RelativeLayout contentFormatErrorLayout;//内容来源格式错误
    private RelativeLayout plagiarismLayout;// 疑似抄袭
    private RelativeLayout qualityDifferenceLayout;//文章质量差
    /**
     * Close row inside reportView. Its click dismisses reportDialog only while it is showing.
     */
    private RelativeLayout closeDialogLayout;

    /**
     * Submit button of the report dialog. onClick refuses to send while reportTypes is empty.
     */
    private Button reportSubmitButton;

    /**
     * Report reason codes picked in the dialog, "1" to "11", one per reason layout. The onClick
     * cases cap the list at three entries. On submit they are joined with a trailing comma, e.g.
     * ["2","5"] is sent as "2,5,".
     */
    private ArrayList<String> reportTypes;
    @ID(value = "llwritecomment")
    private LinearLayout writeCommentLayout;
    //评论输入框布局
    @ID(value = "rlcommentview")
    private RelativeLayout commentViewLayout;
    /**
     * Inner box of the comment editor. Its null click listener is registered in initViews so taps
     * inside it do not fall through to commentViewLayout.
     */
    @ID(value = "lleditcontent")
    private LinearLayout editContentLayout;
    //评论框
    @ID(value = "etinputcommont")
    private EditText commentInput;
    //发送评论
    @ID(value = "btsendcomment")
    private Button sendCommentButton;
    //整个评论视图
    @ID(value = "flCommentShow")
    private FrameLayout commentShowFrame;
    //回复评论Id
    private String replyCommentId;
    //评论人的Id
    private String replyUserId;
    //评论人的名称
    private String replyUserName;
    //当前趣闻item实体
    private NewListInfo newsInfo;
    //当前趣闻信息实体
    private SatinInfo satinInfo;
    //跳转到评论的按钮
    @ID(value = "tvcommentmore")
    private TextView commentMoreText;
    //每一个item的点击事件的布局
    @ID(value = "icviewnewdetail")
    private RelativeLayout newDetailView;
    // 来源页面标识
    private String fromActivity;
    //昼夜模式的文字
    private TextView dayNightText;
    //昼夜模式的布局
    private LinearLayout dayNightLayout;
    //当前趣闻的内容
    private TextView contentText;
    /**
     * Reply count shown on the page. It is set from the replyCount field when a comment page
     * arrives and from the server value in the flag 8 branch.
     */
    @ID(value = "tvreplyCount")
    private TextView replyCountText;
    @ID(value = "tvlistcommont")
    private TextView commentListTitle;
    //点赞数
    @ID(value = "tvpraiseCount")
    private TextView praiseCountText;
    private TextView despiseCountText;
    @ID(value = "tvplaceposition")
    private TextView placeText;
    @ID(value = "llplaceposition")
    private LinearLayout placeLayout;
    /**
     * Anonymous option of the comment editor. It is visible only when token is non-empty, and its
     * checked state is posted as the string "true" or "false".
     */
    @ID(value = "cbwhetheranonymous")
    private CheckBox anonymousCheckBox;
    @ID(value = "llcommentlistparent")
    private LinearLayout commentListParent;
    //User实体类
    private UserClass user;
    /**
     * Location settings built once in initLocationOption and applied to locationClient.
     */
    private LocationClientOption locationOption;
    /**
     * Place text posted with a comment. It is set to "" when the place label still shows the
     * "点击获取位置" placeholder.
     */
    private String placeValue;
    //相关阅读的listview
    @ID(value = "myCorrelation")
    private MyListView correlationList;
    /**
     * Adapter over correlationInfos using item_correlation rows bound by correlationCallBack.
     */
    private CommonAdapter correlationAdapter;
    //相关阅读数据集
    private List<NewListCorrelationInfo> correlationInfos;
    /**
     * POI names gathered by MyLocationListener and handed to MyLocationActivity. The list is
     * cleared before each locationClient.start(), so names from an earlier fix do not pile up.
     */
    private ArrayList<String> locationPoiNames;
    //举报的目标类型
    private String reportTarget;
    @ID(value = "tvcommentcancel")
    private TextView cancelCommentText;
    @ID(value = "lldellocation")
    private LinearLayout deleteLocationLayout;
    @ID(value = "ivlocation")
    private ImageView locationIcon;
    /**
     * Listener with an empty body. onResume passes it to abandonAudioFocus.
     */
    private OnAudioFocusChangeListener audioFocusListener;
    /**
     * JSON-style text of the form '{"sessionId":"…","token":"…"}' wrapped in single quotes,
     * rebuilt by loadUserSession each time the session is read.
     */
    private String sessionJson;
    @ID(value = "llaboutread")
    private LinearLayout relatedLayout;
    /**
     * Share dialog callback. It acts only on the night-mode and day-mode items, matched by their
     * display name, and re-applies the overlay colour through applyNightStyle.
     */
    ShareDialog.MyDialogListener shareDialogListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass dataClass, Boolean isMyself, int position) {

            if (dataClass.getShareName().equals("夜间模式") || dataClass.getShareName().equals("日间模式")) {
                applyNightStyle();
            }

        }
    };
    //趣闻ID
    private String newsId;
    // 当前栏目的id
    private String columnsId;
    //分享弹窗
    private PopupWindow sharePopup;
    //评论列表
    @ID(value = "xlvnewsdetailcomments")
    private XListViewScrollview commentListView;
    private RelativeLayout nightBackgroundView;
    private ImageView popupPraiseIcon;
    private ImageView nightModeIcon;
    private TextView noPicText;
    private ImageView noPicIcon;
    //返回按钮
    @ID(value = "iv_back")
    private ImageView backButton;
    //评论适配器
    private CommonAdapter commentAdapter;
    //评论列表数据集
    private List<CommentsInfo> commentList;
    //相关阅读/评论的Id
    private String sourceId;
    @ID(value = "ivcommentshare")
    private ImageView shareButton;
    @ID(value = "tv_right")
    private TextView rightText;
    @ID(value = "ivnewszan")
    private ImageView praiseButton;
    private ImageView despiseButton;
    //标题
    @ID(value = "tv_top_title")
    private TextView titleText;
    //收藏Icon
    @ID(value = "ivcollect")
    private ImageView collectButton;
    private ImageView collectIconPopup;
    /**
     * Collected state as a string: "0" means currently collected and "1" means not collected. It
     * is written by the flag 3, 4 and 8 responses and posted as "type" by the collect request
     * (type 4), so the server receives the current state to toggle from.
     */
    private String collectState;
    /**
     * Extras read in initViews. Only loadWebUrl is used further, copied into loadUrl when
     * non-empty.
     */
    private String myCollectionFlag = "";
    private String loadUrl = "";
    //用户Id
    private String sessionId = "";
    //用户标示
    private String token = "";
    private String flagResult = "";
    private String newsIdResult = "";
    private String loadWebUrl = "";
    private String extraInfo = "";
    /**
     * Written by JavaScript.getSynopsis.
     */
    private String synopsis = "";//摘要
    // 点赞、收藏时提交的标题
    private String contentSummary;
    /**
     * Reply count kept as a string. It starts from satinInfo.replyCount, is replaced by the joke
     * info response, and after a successful comment it goes up by one (e.g. "12" becomes "13"); a
     * non-numeric value is left unchanged.
     */
    private String replyCount = "";
    /**
     * Created in initViews on the application context. It is started by a tap on the place row and
     * stopped in onPause and after the first location result.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new MyLocationListener();
    //是否是加载更多
    private boolean isLoadingMore = false;
    //是否需要刷新评论内容
    private boolean needRefreshComments = false;
    //获取评论回调
    private HandleCallBack commentCallBack = new HandleCallBack() {

        @Override
        public void handle(int position, View convertView, ViewGroup parent,
                           Object holderTemp, Object data) {
            // Binds one comment row: it fills the texts, sets the avatar, shows or hides the
            // quoted reply and the place, sets the praise state, and wires the row, praise and
            // reply taps to this row's CommentsInfo.
            final ViewHolderListComment viewHolder = (ViewHolderListComment) holderTemp;
            final CommentsInfo info = (CommentsInfo) data;
            if (!TextUtils.isEmpty(info.headerImg)) {
                ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head, viewHolder.ivheaderImg);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        viewHolder.ivheaderImg.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head, viewHolder.ivheaderImg);
            }

            viewHolder.tvuserName.setText(info.userName);
            viewHolder.tvcommentTime.setText(info.commentTime);
            viewHolder.tvcontent.setText(info.content);
            viewHolder.tvpraise.setText(info.praiseCount);
            viewHolder.tvreplyCount.setText(info.replyCount);
            // 评论条目的点击事件
            convertView.setOnClickListener(new ItemOnClick(info.content, info));
            // The quoted block appears only when passiveReplyName is set. The name is wrapped in
            // an HTML font tag so Html.fromHtml colours it.
            if (TextUtils.isEmpty(info.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  " + "<font color='#5BCDB3'>"
                        + info.passiveReplyName + "</font> " + " 的评论：" + info.passiveReplyContent));
            }
            if (TextUtils.isEmpty(info.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(info.place);
            }
            // Only the exact string "1" marks the comment as already praised. Null, empty or any
            // other value clears the selected state.
            if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }
            viewHolder.llclickzan.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Disabled at once so repeated taps cannot send duplicate praises. CallBack
                    // flag 2 enables it again in onSuccess, onCancelled and onFinished. The
                    // request posts type "1", sourceId set to the comment's replyId and sourceType
                    // "5".
                    viewHolder.llclickzan.setEnabled(false);
                    // 评论点赞
                    doPraiseWithTitle("", "1", info.userId, info.content, info.replyId, "5", viewHolder.ivdoPraise, "", viewHolder.tvpraise, viewHolder.llclickzan);
                }
            });
            // 回复评论
            viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the reply target that btsendcomment passes to submitComment as
                    // replyId, passiveReplyName and passiveReplyId.
                    replyCommentId = info.replyId;
                    replyUserName = info.userName;
                    replyUserId = info.userId;
                    commentViewLayout.setVisibility(View.VISIBLE);
                    // Anonymous posting is offered only to a logged-in user, which is judged by a
                    // non-empty token.
                    if (TextUtils.isEmpty(token)) {
                        anonymousCheckBox.setVisibility(View.GONE);
                    } else {
                        anonymousCheckBox.setVisibility(View.VISIBLE);
                    }
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示或者隐藏输入法
                }
            });

        }
    };


    //相关阅读数据回调方法
    private HandleCallBack correlationCallBack = new HandleCallBack() {

        @Override
        public void handle(int arg0, View arg1, ViewGroup arg2, Object arg3,
                           Object arg4) {
            final ViewHolderCorrelation holderCorrelation = (ViewHolderCorrelation) arg3;
            // The first row hides its divider view so the list does not start with a separator.
            if (arg0 == 0) {
                holderCorrelation.viewcorrelation.setVisibility(View.GONE);
            } else {
                holderCorrelation.viewcorrelation.setVisibility(View.VISIBLE);
            }
            final NewListCorrelationInfo correlationInfoInfo = (NewListCorrelationInfo) arg4;
            holderCorrelation.tvcorrelationcomment.setText(correlationInfoInfo.replyCount);
            holderCorrelation.tvcorrelationcontent.setText(correlationInfoInfo.title);
            holderCorrelation.tvcorrelationtime.setText(correlationInfoInfo.onlineDate);

            arg1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens another instance of this activity for the related item. Only a
                    // NewListInfo with id, title and informationId is passed and no "SatinInfo"
                    // extra, so the new instance's initViews builds satinInfo from this
                    // NewListInfo.
                    NewListInfo newdetail = new NewListInfo();
                    newdetail.id = correlationInfoInfo.id;
                    newdetail.title = correlationInfoInfo.title;
                    newdetail.informationId = correlationInfoInfo.informationId;
                    final Intent intent;
                    intent = new Intent(mContext, SatinDetailActivity.class);
                    // 栏目的Id
                    intent.putExtra("columnsId", correlationInfoInfo.id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", newdetail);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    };

    //加载字体设置
    private void loadFontSize() {

        try {

            // Reads settings row 1 and maps fontsize 1, 2 and 3 to 14, 16 and 20 sp; any other
            // value gives 16 (e.g. 3 gives 20). A missing row throws inside the try and leaves the
            // text size as it was.
            SettingClass ms = (SettingClass) DatabaseHelper.getHelper(this).getDao(SettingClass.class).queryForId(1);
            int fontsize = ms.getFontsize();
            if (fontsize == 1) {
                contentText.setTextSize(14);
            } else if (fontsize == 2) {
                contentText.setTextSize(16);
            } else if (fontsize == 3) {
                contentText.setTextSize(20);
            } else {
                contentText.setTextSize(16);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享
    private void showShareDialog(Boolean isMyself) {
        // isMyself true (the share icon) leaves itemArray null. false (the top-right menu) adds
        // the no-image, night, font and report entries to the share dialog.
        String[] itemArray = null;
        // 如果不是自己该菜单应该有无图模式和夜间模式
        if (!isMyself) {
            itemArray = (String[]) new String[]{"无图模式", "夜间模式", "字体设置", "举报"};
        }
        ShareDialogBean shareData = new ShareDialogBean();
        // 为业务设置分享的url
        shareData.shareUrl = satinInfo.shareUrl;
        // 设置分享的logoico
        shareData.shareImageUrl = AppConstants.iconUrl;
        shareData.shareTitle = satinInfo.title;
        shareData.shareContext = satinInfo.synopsis;
        shareData.newsId = satinInfo.id;
        shareData.informationId = satinInfo.id;
        shareData.sourceType = satinInfo.sourceType;
        CommonUtil.getInstance().showShareDialog(this, null, itemArray, shareData, shareDialogListener, 0, null);


    }

    //相关阅读接口
    private void loadCorrelation(String id) {
        // Posts the item id. CallBackCorrelation fills correlationInfos, or hides the related
        // section on an empty list or a failure.
        RequestParams params = new RequestParams(
                "http://api.portal.example/getCorrelation.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("id", id);
        x.http().post(params, new CallBackCorrelation());
    }

    /**
     * 按类型发起请求 1.获取评论列表（replyId 上一页最后一条评论的id） 2.点赞 3.是否收藏 4.收藏
     */
    private void requestByAction(String replyId, int type, String userId, String title, String sourceId, String sourceType, ImageView imageView, String extraInfo, TextView textview, LinearLayout linaerLayout) {
        // Dispatches on type, and the CallBack flag equals the type. Only type 1 uses replyId, as
        // the paging cursor. Type 1 posts the sourceId field and satinInfo.sourceType rather than
        // its parameters. Type 4 posts collectState as "type".
        if (type == 1) {
            RequestParams params = new RequestParams("https://api.portal.example/comments.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);  //客户端标识
            params.addBodyParameter("sessionId", sessionId);  //	用户ID
            params.addBodyParameter("token", token);//	用户标识
            params.addBodyParameter("sourceId", this.sourceId); // 内容ID
            params.addBodyParameter("sourceType", satinInfo.sourceType); // 内容类型
            params.addBodyParameter("lastReplyId", replyId); //
            x.http().post(params,
                    new CallBack(type, null, null, null));

        } else if (type == 2) {
            RequestParams params = new RequestParams(
                    "https://api.portal.example//doPraise.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId); //	用户ID
            params.addBodyParameter("token", token);
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("title", title);
            params.addBodyParameter("sourceId", sourceId); //	对应的内容id
            params.addBodyParameter("sourceType", sourceType); //	源内容类型
            x.http().post(params,
                    new CallBack(type, imageView, textview, linaerLayout));

        } else if (type == 3) {
            RequestParams params = new RequestParams("https://api.portal.example//isCollected.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("sourceId", sourceId);
            params.addBodyParameter("sourceType", sourceType);
            x.http().post(params,
                    new CallBack(type, imageView, null, null));

        } else if (type == 4) {
            RequestParams params = new RequestParams(
                    "https://api.portal.example/collect.html");

            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("type", collectState);

            params.addBodyParameter("title", title);
            params.addBodyParameter("sourceId", sourceId);
            params.addBodyParameter("sourceType", sourceType);
            x.http().post(params, new CallBack(type, imageView, null, null));

        }
    }

    // 查询是否已收藏
    private void checkCollected(String newsId2, String sourceType2, ImageView imageView, TextView textview, LinearLayout linaerLayout) {
        // Sends the same request as requestByAction type 3 and is answered by the flag 3 branch,
        // which sets collectState and the selected state of imageView.
        RequestParams params = new RequestParams(
                "https://api.portal.example//isCollected.html");

        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsId2);
        params.addBodyParameter("sourceType", sourceType2);
        x.http().post(params, new CallBack(3, imageView, null, null));
    }

    //举报
    private void reportComment(String reportTarget2, String reportTypes2, String sourceType2) {
        // The report always posts an empty content and the newsId field as sourceId. reportTypes2
        // is the comma-joined code list, and the flag 5 branch handles the reply.
        RequestParams params = new RequestParams(
                "https://api.portal.example//commentReport.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", ""); //评论内容
        params.addBodyParameter("type", reportTarget2); //被举报类型
        params.addBodyParameter("sourceId", newsId); //资讯ID
        params.addBodyParameter("sourceType", sourceType2); //	源内容类型
        params.addBodyParameter("reportCodes", reportTypes2); // 举报子类型

        x.http().post(params, new CallBack(5, null, null, null));
    }

    /**
     * 给当前段子点赞
     */
    private void doPraise(String userId, String type, String title, String sourceId, String sourceType, ImageView imageView, final TextView textview) {
        // Praise for the joke itself. The flag 10 branch selects praiseButton and sets
        // praiseCountText to textview's number plus one.
        RequestParams params = new RequestParams(
                "https://api.portal.example//doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId); //	用户ID
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", sourceId); //	对应的内容id
        params.addBodyParameter("sourceType", sourceType); //	源内容类型
        x.http().post(params, new CallBack(10, imageView, textview, null));
    }

    /**
     * 给评论点赞
     */
    private void doPraiseWithTitle(String replyId, String type, String userId, String title, String sourceId, String sourceType, ImageView imageView, String extraInfo, TextView textview, LinearLayout linaerlayout) {
        // Praise for a comment or from the popup. It is answered by flag 2, which increments
        // textview, selects imageView and enables linaerlayout again.
        RequestParams params = new RequestParams(
                "https://api.portal.example//doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId); //	用户ID
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", sourceId); //	对应的内容id
        params.addBodyParameter("sourceType", sourceType); //	源内容类型
        x.http().post(params, new CallBack(2, imageView, textview, linaerlayout));
    }

    /**
     * 给当前段子点踩
     */
    private void doDespise(String userId, String type, String title, String sourceId, String sourceType, ImageView imageView, TextView textview) {
        // Despise for the joke. The flag 11 branch selects despiseButton and sets despiseCountText
        // to textview's number plus one.
        RequestParams params = new RequestParams(
                "https://api.portal.example//doDespise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(11, imageView, textview, null));
    }

    //提交评论
    private void submitComment(String newsId2, String sourceType2, String placeValue2, String longgitude, String latitude2, String replayCommentId, String replyUserName2, String replayUserId, String commentInput2, String isAnonymous) {

        // Posts a new comment or a reply. Empty reply fields, as set by the write-comment row,
        // make it a top-level comment. The coordinates come from AppConstants, which
        // MyLocationListener fills on a GPS or network fix. The reply is handled by flag 7.
        RequestParams params = new RequestParams(
                "https://api.portal.example//commentSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId); //当前登录用户ID
        params.addBodyParameter("token", token); //	sessionToken
        params.addBodyParameter("sourceId", newsId2);//评论的内容ID
        params.addBodyParameter("sourceType", sourceType2);//内容类型
        params.addBodyParameter("place", placeValue2);
        params.addBodyParameter("lng", longgitude);//经度
        params.addBodyParameter("lat", latitude2);//纬度
        params.addBodyParameter("replyId", replayCommentId); //被回复的评论ID
        params.addBodyParameter("passiveReplyName", replyUserName2);
        params.addBodyParameter("passiveReplyId", replayUserId);
        params.addBodyParameter("content", commentInput2);
        params.addBodyParameter("isAnonymous", isAnonymous);
        x.http().post(params, new CallBack(7, null, null, null));
    }

    // 请求當前段子的相關信息
    private void loadJokeInfo(boolean boolean1, String commentTime, String replayid) {
        // Empty lastOnlineTime and lastId, as passed by onResume, ask for the current item.
        // satinInfo must be non-null because its id is posted.
        RequestParams params = new RequestParams(
                "https://api.portal.example/jokeInfo.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", satinInfo.id);//id
        params.addBodyParameter("lastOnlineTime", commentTime);
        params.addBodyParameter("lastId", replayid);
        x.http().post(params, new CallBackJokeInfo(boolean1));
    }

    //初始化View
    @SuppressLint("NewApi")
    private void initViews() {
        // The progress dialog shown here is dismissed by the CallBack paths for the comment page
        // (flag 1), errors and cancellation.
        showProgressDialogMyy();

        despiseButton = (ImageView) findViewById(R.id.ivnewscai);
        despiseButton.setOnClickListener(this);
        commentMoreText.setOnClickListener(this);
        despiseCountText = (TextView) findViewById(R.id.tvdespiseCount);

        contentText = (TextView) findViewById(R.id.tv_satin_detail);
        newDetailView.setOnClickListener(this);
        // Assigned before the adapters, the report dialog inflation and the click handlers below,
        // which use mContext.
        mContext = this;
        titleText.setText("");

        reportTypes = new ArrayList<String>();
        audioFocusListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        commentInput.setHint("评论");

        myCollectionFlag = getIntent().getStringExtra("MyCollectionActivity");
        // 获取点首页进入详细页面的状态标识
        fromActivity = getIntent().getStringExtra("fromactivity");
        flagResult = getIntent().getStringExtra("flagResult");
        newsIdResult = getIntent().getStringExtra("newsIdResult");
        loadWebUrl = getIntent().getStringExtra("loadWebUrl");
        // 从列表上点击的所有的Content对象
        newsInfo = (NewListInfo) getIntent().getExtras().getSerializable(
                "newscontent");
        // A full SatinInfo extra wins. Otherwise a minimal one is built from newsInfo with only
        // id, content and sourceType. getExtras() is used directly, so the launching intent must
        // carry an extras bundle.
        if (getIntent().getExtras().getSerializable("SatinInfo") != null) {
            satinInfo = (SatinInfo) getIntent().getExtras().getSerializable(
                    "SatinInfo");
        }
        if (satinInfo == null && newsInfo != null) {
            satinInfo = new SatinInfo();
            satinInfo.id = newsInfo.id;
            satinInfo.content = newsInfo.content;
            satinInfo.sourceType = newsInfo.sourceType;
        }
        // onResume, the share dialog and the comment page read satinInfo without a null check, so
        // one of the two extras must be present. With neither, newsId and sourceId stay null.
        if (satinInfo != null) {
            newsId = satinInfo.id;
            sourceId = satinInfo.id;
            contentText.setText(satinInfo.content);
            praiseCountText.setText(satinInfo.praiseCount);
            despiseCountText.setText(satinInfo.despiseCount);
            replyCount = satinInfo.replyCount;
        }

        // Runs before onResume so the collect icon state can be requested with the session loaded
        // in onCreate. "5" is the sourceType this screen uses for every joke request.
        checkCollected(newsId, "5", collectButton, null, null);
        // The listener is registered before initLocationOption applies the options. Nothing is
        // located until the place row calls start().
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        initLocationOption();
        if (!("").equals(loadWebUrl) && !TextUtils.isEmpty(loadWebUrl)) {
            loadUrl = loadWebUrl;
        }
        locationPoiNames = new ArrayList<String>();
        commentList = new ArrayList<CommentsInfo>();
        correlationInfos = new ArrayList<NewListCorrelationInfo>();
        correlationAdapter = new CommonAdapter(mContext, correlationInfos, R.layout.item_correlation, ViewHolderCorrelation.class, correlationCallBack);
        correlationList.setAdapter(correlationAdapter);
        columnsId = getIntent().getStringExtra("columnsId");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        cancelCommentText.setOnClickListener(this);
        // 添加分享和收藏的点击事件
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        // 添加发表评论的事件
        writeCommentLayout.setOnClickListener(this);
        commentViewLayout.setOnClickListener(this);
        // A null listener still makes the view clickable, so taps inside the edit box are used up
        // here and do not reach commentViewLayout, whose click hides the editor.
        editContentLayout.setOnClickListener(null);
        // 发送评论
        sendCommentButton.setOnClickListener(this);
        commentShowFrame.setOnClickListener(this);
        deleteLocationLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        rightText.setText("");
        // 右上角的文字替换为图标
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse1);
        ImageSpan imageSpan1 = new ImageSpan(this, bitmap1);
        SpannableString sb = new SpannableString("icon");
        sb.setSpan(imageSpan1, 0, 4, 33);

        rightText.setText(sb);
        backButton.setOnClickListener(this);
        // Comment rows use item_deliciouscomment and are bound by commentCallBack. Pull-to-refresh
        // is off and only load-more is enabled, with the footer hidden until the list asks for it.
        commentAdapter = new CommonAdapter(getApplicationContext(),
                commentList, R.layout.item_deliciouscomment,
                ViewHolderListComment.class, commentCallBack);
        commentListView.setPullLoadEnable(true);
        commentListView.setPullRefreshEnable(false);
        commentListView.mFooterView.hide();// 隐藏加载更多
        commentListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The last loaded replyId is the paging cursor, e.g. with five comments the fifth
                // one's replyId goes as lastReplyId and the page is appended. An empty list asks
                // for page one and replaces the list.
                if (commentList != null && commentList.size() > 0) {
                    showProgressDialogMyy();
                    isLoadingMore = true;
                    requestByAction(commentList.get(commentList.size() - 1).replyId, 1, "", "", "", "", null, "", null,
                            null);
                } else {
                    showProgressDialogMyy();
                    isLoadingMore = false;
                    requestByAction("", 1, "", "", "", "", null, "", null, null);
                }
            }
        });

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        commentListView.setRefreshTime(mSimpleDateFormat.format(new Date()));

        commentListView.setAdapter(commentAdapter);

        try {
            SettingDao setdao = new SettingDao(mContext);
            SettingClass ms = setdao.queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 通过该 View 实例化
        reportView = LayoutInflater.from(mContext).inflate(
                R.layout.item_report_view, null);
        reportDialog = new DialogView(mContext, reportView);
        advertisementLayout = (RelativeLayout) reportView.findViewById(R.id.rladvertisement);
        advertisementLayout.setOnClickListener(this);
        obsoleteLayout = (RelativeLayout) reportView.findViewById(R.id.rlobsolete);
        obsoleteLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
        repeatLayout.setOnClickListener(this);
        typosLayout = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
        typosLayout.setOnClickListener(this);
        obsceneLayout = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
        obsceneLayout.setOnClickListener(this);
        titleExaggerationLayout = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration);
        titleExaggerationLayout.setOnClickListener(this);
        errorPointLayout = (RelativeLayout) reportView.findViewById(R.id.rlErropointview);
        errorPointLayout.setOnClickListener(this);
        opposedFactLayout = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact);
        opposedFactLayout.setOnClickListener(this);
        contentFormatErrorLayout = (RelativeLayout) reportView.findViewById(R.id.rlContentformaterror);
        contentFormatErrorLayout.setOnClickListener(this);
        plagiarismLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        plagiarismLayout.setOnClickListener(this);
        qualityDifferenceLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlequalitydifference);
        qualityDifferenceLayout.setOnClickListener(this);
        closeDialogLayout = (RelativeLayout) reportView.findViewById(R.id.rlclosedialog);
        closeDialogLayout.setOnClickListener(this);
        reportSubmitButton = (Button) reportView.findViewById(R.id.btreportsubmit);
        reportSubmitButton.setOnClickListener(this);
    }

    /**
     * Holder of callback methods that act on this activity: they store a synopsis, show an alert,
     * open login or open the big-picture screen. mContext here is its own field, set through the
     * constructor.
     */
    public class JavaScript {
        Context mContext;

        JavaScript(Context c) {
            mContext = c;
        }

        //当文章摘要存在时调用
        public void getSynopsis(String synopsisValue) {
            // Overwrites the activity's synopsis field and prints it to standard output.
            synopsis = synopsisValue;
            System.out.println("js回调的摘要-Synopsis---" + synopsis);
        }

        /**
         * JS调用android的方法 提示信息的js 接口
         *
         * @param message
         */
        public void appAlert(String message) {

            CommonUtil.getInstance().showAlert(mContext, "提示", message);
        }

        //跳转登录界面
        public void redirectLogin() {
            // Starts LoginActivity from the outer activity with a slide-in-right and
            // slide-out-left transition.
            Intent inten = new Intent(mContext, LoginActivity.class);
            startActivity(inten);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

        //获取sessionId和token
        public void getSessionToken(String sessionTokenValue) {
        }

        // 当查看大图前调用
        public void getPhotoImagePathArray(String image) {
            // A non-empty image string opens BigPicActivity in single-image mode ("0") and passes
            // the current newsInfo along. Empty input does nothing.
            if (!TextUtils.isEmpty(image)) {
                final Intent intent;
                intent = new Intent(SatinDetailActivity.this,
                        BigPicActivity.class);
                intent.putExtra("strImage", image);
                // 单图显示
                intent.putExtra("typeclass", "0");
                intent.putExtra("savedetail", "00");
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", newsInfo);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        Intent intent;
        // One switch serves every view registered with this listener, including the report dialog
        // rows and the popup ids.
        switch (view.getId()) {
            //查看相关阅读
            case R.id.icviewnewdetail://点击每一个子条目触发的事件

                // Re-reads the session before loading related items. Any CallBack success also
                // hides this row (newDetailView).
                loadUserSession();

                loadCorrelation(newsId);

                break;
            // 时间与评论-更多（跳转到详情的评论界面）
            case R.id.tvcommentmore:
                openCommentEditor();
                break;
            // 返回的动作（返回到首页接口）
            case R.id.iv_back:
                // When opened from a push ("myreceiver") and this is the only activity in the
                // application's list, the main screen is started before finishing, so leaving does
                // not end with no screen of the app.
                if (!TextUtils.isEmpty(fromActivity)
                        && fromActivity.equals("myreceiver")) {
                    if (XinhualongApplication.getInstanceSync().activities != null && XinhualongApplication.getInstanceSync().activities.size() == 1) {
                        intent = new Intent(mContext, MainActicityBottomMenu.class);
                        startActivity(intent);
                        finish();
                    }
                }
                if (!("").equals(newsIdResult) && !TextUtils.isEmpty(newsIdResult)) {
                }
                finish();
                break;
            // 更多菜单
            case R.id.tv_right:
                showShareDialog(false);
                break;
            // 段子 点赞
            case R.id.ivnewszan:
                // Praise for the whole joke: type "0", sourceType "5". The response increments
                // praiseCountText.
                doPraise("", "0", "", newsId, "5", praiseButton, praiseCountText);
                break;
            case R.id.rlcommentview:
                // Tapping the dimmed area around the editor hides the keyboard and the editor and
                // makes the top-right menu clickable again.
                if (commentViewLayout.isShown()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    commentViewLayout.setVisibility(View.GONE);
                    rightText.setClickable(true);
                }
                break;
            // 段子 踩
            case R.id.ivnewscai:
                doDespise("", "0", "", newsId, "5", despiseButton, despiseCountText);
                break;
            case R.id.llwritecomment:
                // Resize mode keeps the editor above the keyboard. The reply fields are cleared so
                // the next send is a top-level comment, and the top-right menu is locked while the
                // editor is open.
                mContext.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                replyCommentId = "";
                replyUserName = "";
                replyUserId = "";
                commentViewLayout.setVisibility(View.VISIBLE);
                commentInput.setFocusable(true);
                if (TextUtils.isEmpty(token)) {
                    anonymousCheckBox.setVisibility(View.GONE);
                } else {
                    anonymousCheckBox.setVisibility(View.VISIBLE);
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示或者隐藏输入法
                rightText.setClickable(false);
                break;
            case R.id.btsendcomment:
                // Whitespace-only input is refused, and the field is cleared so stray spaces do
                // not remain.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    commentInput.setText("");
                    return;
                }
                try {
                    // The placeholder text means no place was picked, so "" is sent. Any other
                    // label text is sent as the place.
                    if (!TextUtils.isEmpty(placeText.getText().toString())
                            && placeText.getText().toString().equals("点击获取位置")) {
                        placeValue = "";
                    } else {
                        placeValue = placeText.getText().toString();
                    }
                    String isAnonymous;
                    if (anonymousCheckBox.isChecked()) {
                        isAnonymous = "true";
                    } else {
                        isAnonymous = "false";
                    }

                    submitComment(newsId, "5", placeValue, AppConstants.longitude, AppConstants.latitude, replyCommentId, replyUserName, replyUserId, commentInput.getText().toString().trim(), isAnonymous);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // 评论回复取消
            case R.id.tvcommentcancel:
                commentViewLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                break;
            // 查看评论
            case R.id.flCommentShow:
                openCommentEditor();
                break;
            // 地址定位
            case R.id.llplaceposition:
                // Clears the earlier POI names and starts one location request. MyLocationListener
                // stops the client and opens the picker.
                locationPoiNames.clear();
                locationClient.start();
                break;
            case R.id.lldellocation:
                // Resets the label to the placeholder, which the send path treats as no place, and
                // restores the plain location icon.
                placeText.setText("点击获取位置");
                deleteLocationLayout.setVisibility(View.GONE);
                locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            // 收藏
            case R.id.ivcollect:
                // A guest is sent to login with a request code. A logged-in user toggles the
                // collect state with type 4, posting satinInfo.content as the title.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                } else {
                    requestByAction("", 4, "", satinInfo.content, newsId, "5", collectButton, columnsId, null, null);
                }
                break;
            // 分享
            case R.id.ivcommentshare:
                showShareDialog(true);
                break;
            // 关闭举报对话框
            case R.id.rlclosedialog:
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                }
                break;
            // 举报类型选择，最多选三个
            case R.id.rladvertisement:// 广告
                if (reportTypes.size() == 3 && advertisementLayout.isSelected() == false) {
                    return;
                }
                if (advertisementLayout.isSelected() == false) {
                    advertisementLayout.setSelected(true);
                    reportTypes.add("1");
                } else {
                    advertisementLayout.setSelected(false);
                    // reportTypes holds Strings, so remove("1") removes by value, not by index.
                    reportTypes.remove("1");
                }
                break;
            case R.id.rlobsolete:// 过期
                if (reportTypes.size() == 3 && obsoleteLayout.isSelected() == false) {
                    return;
                }
                if (obsoleteLayout.isSelected() == false) {
                    obsoleteLayout.setSelected(true);
                    reportTypes.add("2");
                } else {
                    obsoleteLayout.setSelected(false);
                    reportTypes.remove("2");
                }
                break;
            case R.id.rlrepeat:// 重复
                if (reportTypes.size() == 3 && repeatLayout.isSelected() == false) {
                    return;
                }
                if (repeatLayout.isSelected() == false) {
                    repeatLayout.setSelected(true);
                    reportTypes.add("3");
                } else {
                    repeatLayout.setSelected(false);
                    reportTypes.remove("3");
                }

                break;
            case R.id.rlTypos:// 错别字
                if (reportTypes.size() == 3 && typosLayout.isSelected() == false) {
                    return;
                }
                if (typosLayout.isSelected() == false) {
                    typosLayout.setSelected(true);
                    reportTypes.add("4");
                } else {
                    typosLayout.setSelected(false);
                    reportTypes.remove("4");
                }
                break;
            case R.id.rlObscene:// 淫秽色情
                if (reportTypes.size() == 3 && obsceneLayout.isSelected() == false) {
                    return;
                }
                if (obsceneLayout.isSelected() == false) {
                    obsceneLayout.setSelected(true);
                    reportTypes.add("5");
                } else {
                    obsceneLayout.setSelected(false);
                    reportTypes.remove("5");
                }
                break;
            case R.id.rlTitleexaggeration:// 标题夸张
                if (reportTypes.size() == 3 && titleExaggerationLayout.isSelected() == false) {
                    return;
                }
                if (titleExaggerationLayout.isSelected() == false) {
                    titleExaggerationLayout.setSelected(true);
                    reportTypes.add("6");
                } else {
                    titleExaggerationLayout.setSelected(false);
                    reportTypes.remove("6");
                }
                break;
            case R.id.rlErropointview:// 观点错误
                if (reportTypes.size() == 3 && errorPointLayout.isSelected() == false) {
                    return;
                }
                if (errorPointLayout.isSelected() == false) {
                    errorPointLayout.setSelected(true);
                    reportTypes.add("7");
                } else {
                    errorPointLayout.setSelected(false);
                    reportTypes.remove("7");
                }
                break;
            case R.id.rlopposedfact:// 历史或事实相悖
                if (reportTypes.size() == 3 && opposedFactLayout.isSelected() == false) {
                    return;
                }
                if (opposedFactLayout.isSelected() == false) {
                    opposedFactLayout.setSelected(true);
                    reportTypes.add("8");
                } else {
                    opposedFactLayout.setSelected(false);
                    reportTypes.remove("8");
                }
                break;
            case R.id.rlContentformaterror:// 内容格式错误
                if (reportTypes.size() == 3 && contentFormatErrorLayout.isSelected() == false) {
                    return;
                }
                if (contentFormatErrorLayout.isSelected() == false) {
                    contentFormatErrorLayout.setSelected(true);
                    reportTypes.add("9");
                } else {
                    contentFormatErrorLayout.setSelected(false);
                    reportTypes.remove("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:// 疑似抄袭
                if (reportTypes.size() == 3 && plagiarismLayout.isSelected() == false) {
                    return;
                }
                if (plagiarismLayout.isSelected() == false) {
                    plagiarismLayout.setSelected(true);
                    reportTypes.add("10");
                } else {
                    plagiarismLayout.setSelected(false);
                    reportTypes.remove("10");
                }
                break;
            case R.id.rlArticlequalitydifference:// 文章质量差
                if (reportTypes.size() == 3 && qualityDifferenceLayout.isSelected() == false) {
                    return;
                }
                if (qualityDifferenceLayout.isSelected() == false) {
                    qualityDifferenceLayout.setSelected(true);
                    reportTypes.add("11");
                } else {
                    qualityDifferenceLayout.setSelected(false);
                    reportTypes.remove("11");
                }
                break;
            case R.id.btreportsubmit:
                // Joins the codes with a trailing comma, e.g. ["3","9"] gives "3,9,". reportTarget
                // is posted as the report type.
                if (reportTypes.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                } else {
                    String reportTypess = "";
                    for (int i = 0; i < reportTypes.size(); i++) {
                        reportTypess = reportTypess + reportTypes.get(i)
                                + ",";
                    }
                    // 调用提交举报接口
                    String type = reportTarget;
                    reportComment(type, reportTypess, "5");
                }
                break;
            // 点赞
            case R.id.llpopclickzan:
                // Popup praise through requestByAction type 2. No layout is passed, so only
                // praiseButton is updated on success.
                requestByAction("", 2, "", contentSummary, sourceId, "5", praiseButton, "", null, null);
                break;
            // 收藏事件
            case R.id.llcollect:
                // Popup collect. Unlike the toolbar icon, a guest only gets a toast and is not
                // sent to login.
                if (TextUtils.isEmpty(token)) {
                    showToast("没有登录不允许收藏");
                } else {
                    requestByAction("", 4, "", contentSummary, newsId, "5", collectIconPopup, columnsId, null, null);
                }
                break;
            // 无图模式
            case R.id.llhas_image:
                // Flips isNoPic in settings row 1 between 1 and 0 and saves it: coming from 1 the
                // label becomes "有图模式" with the photo icon, coming from 0 it becomes "无图模式". A
                // missing row or view throws inside the try and nothing is saved.
                try {
                    SettingDao setdao = new SettingDao(mContext);
                    SettingClass mo = setdao.queryForId(1);
                    if (mo.getIsNoPic() == 1) {
                        noPicText.setText("有图模式");
                        noPicIcon.setImageResource(R.drawable.photo);
                        mo.setIsNoPic(0);
                        SettingDao setdao2 = new SettingDao(mContext);
                        setdao2.update(mo);
                    } else {
                        noPicText.setText("无图模式");
                        noPicIcon.setImageResource(R.drawable.non_photo);
                        mo.setIsNoPic(1);
                        SettingDao setdao2 = new SettingDao(mContext);
                        setdao2.update(mo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 日间夜间模式处理
            case R.id.llday_night:
                try {
                    SettingDao setDao = new SettingDao(mContext);
                    SettingClass scs2 = setDao.queryForId(1);
                    // Flips isNightStyle in settings row 1 and recolours the page. Switching to
                    // night uses #444444 backgrounds and a #99000000 overlay on lldaynighmode;
                    // switching to day uses white backgrounds and a transparent overlay.
                    if (scs2.getIsNightStyle() == 1) {
                        scs2.setId(1);
                        scs2.setIsNightStyle(0);
                        new SettingDao(mContext).update(scs2);
                        nightModeIcon.setSelected(false);
                        dayNightText.setText("日间模式");
                        nightBackgroundView.setBackgroundColor(Color.parseColor("#ffffff"));
                        dayNightLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#00000000"));
                    } else {
                        scs2.setId(1);
                        scs2.setIsNightStyle(1);
                        new SettingDao(mContext).update(scs2);
                        nightModeIcon.setSelected(true);
                        dayNightText.setText("夜间模式");
                        nightBackgroundView.setBackgroundColor(Color.parseColor("#444444"));
                        dayNightLayout.setBackgroundColor(Color.parseColor("#444444"));
                        ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#99000000"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 举报评论
            case R.id.llrepoetnewsdetail:
                // Selections from an earlier report are cleared, both the row states and the code
                // list, before the dialog opens.
                resetReportSelection();
                reportTypes.clear();
                reportDialog.show();
                break;
            // 取消分享
            case R.id.llsharecancel:
                // The share popup dims the window, so alpha is set back to 1.0. The reference is
                // nulled so the back-key check treats the popup as gone.
                if (sharePopup != null && sharePopup.isShowing()) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                    sharePopup.dismiss();
                    sharePopup = null;
                }
                break;
            default:
                break;
        }
    }

    /*
    * Activity生命周期方法重写*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satin_newdetail);
        // The session is loaded before initViews so the collected check started there posts the
        // stored sessionId and token.
        loadUserSession();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean isVolumeKeyDown = (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP);
        // Back first closes an open comment editor, then an open share popup (restoring window
        // alpha). Each returns without calling super, so that press does nothing else.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentViewLayout.isShown()) {
            commentViewLayout.setVisibility(View.GONE);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && sharePopup != null && sharePopup.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
            sharePopup.dismiss();
            sharePopup = null;
            return false;
        } else if (isVolumeKeyDown) {
            return false;
        } else {
            // 从消息推送跳过来的
            if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("myreceiver")) {
                if (XinhualongApplication.getInstanceSync().activities != null && XinhualongApplication.getInstanceSync().activities.size() == 1) {
                    Intent intent = new Intent(mContext, MainActicityBottomMenu.class);
                    startActivity(intent);
                    finish();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with JPushInterface.onResume. The location client is stopped so no fix arrives
        // while the screen is paused.
        JPushInterface.onPause(SatinDetailActivity.this);
        locationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(SatinDetailActivity.this);
        // The session is re-read first, since the user may have logged in on another screen, and
        // then the joke info, page one of the comments (isLoadingMore reset so the list is
        // replaced) and the collected state are requested.
        loadUserSession();
        loadJokeInfo(false, "", "");
        isLoadingMore = false;
        requestByAction("", 1, "", "", "", "", null, "", null, null);
        requestByAction("", 3, "", satinInfo.content, newsId, "5", collectButton, columnsId, null, null);
        // Font size and the audio focus release happen only on API levels above 7. Focus is
        // abandoned with the empty listener created in initViews.
        if (Build.VERSION.SDK_INT > 7) {
            loadFontSize();
            // 放弃音频焦点
            AudioManager audioManagerResume = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManagerResume != null) {
                audioManagerResume
                        .abandonAudioFocus(audioFocusListener);
            }
        }
    }

    //获取保存的用户数据
    private void loadUserSession() {
        // Reads user row 1. Empty values become "". If the row is missing the exception is caught
        // and the earlier sessionId and token are kept. E.g. sessionId "abc" and token "t1" give '
        // {"sessionId":"abc","token":"t1"}'.
        try {
            UserDao dao = new UserDao(getApplicationContext());
            user = dao.queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            sessionJson = " '{" + "\"sessionId\":\"" + sessionId + "\"," + "\"token\":\"" + token + "\"}" + "'";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据日夜间设置切换遮罩颜色
    private void applyNightStyle() {
        try {
            SettingDao setdao = new SettingDao(mContext);
            SettingClass ms = setdao.queryForId(1);
            // isNightStyle 1 clears the overlay to transparent and any other value sets the
            // #99000000 overlay. Read or view errors are caught and printed.
            if (ms.getIsNightStyle() == 1) {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址定位设置
     */
    private void initLocationOption() {
        // High accuracy with bd09ll coordinates, with address, location description and POI list
        // turned on because MyLocationListener reads all three. The client is stopped after the
        // first result, so each start() gives a single fix.
        locationOption = new LocationClientOption();
        // 设置定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型
        locationOption.setCoorType("bd09ll");
        // 设置发起定位请求的间隔
        locationOption.setScanSpan(0);
        // 设置是否需要地址信息
        locationOption.setIsNeedAddress(true);
        // 设置是否使用gps
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        // 设置是否需要位置描述
        locationOption.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locationOption);
    }

    /**
     * 取消所有的举报选择
     */
    private void resetReportSelection() {
        // Deselects all eleven reason rows. reportTypes is not touched, so callers clear it
        // separately.
        advertisementLayout.setSelected(false);
        repeatLayout.setSelected(false);
        typosLayout.setSelected(false);
        obsceneLayout.setSelected(false);
        titleExaggerationLayout.setSelected(false);
        errorPointLayout.setSelected(false);
        opposedFactLayout.setSelected(false);
        contentFormatErrorLayout.setSelected(false);
        plagiarismLayout.setSelected(false);
        qualityDifferenceLayout.setSelected(false);
        obsoleteLayout.setSelected(false);
    }

    // 跳转到评论页面
    private void openCommentEditor() {
        // Copies satinInfo into a NewListInfo for NewCommentActivity and marks the caller with
        // fromType. It runs after a successful comment and when flag 8 finds needRefreshComments
        // set.
        NewListInfo newdetail = new NewListInfo();
        newdetail.id = satinInfo.id;
        newdetail.informationId = satinInfo.id;
        newdetail.content = satinInfo.content;
        newdetail.replyCount = satinInfo.replyCount;
        newdetail.onlineTime = satinInfo.onlineTime;
        newdetail.isPraised = satinInfo.isPraised;
        newdetail.url = satinInfo.url;
        newdetail.shareUrl = satinInfo.shareUrl;
        newdetail.detailViewType = satinInfo.detailViewType;
        newdetail.sourceType = satinInfo.sourceType;
        final Intent intent;
        intent = new Intent(mContext, NewCommentActivity.class);
        intent.putExtra("columnsId", columnsId);
        intent.putExtra("fromType", "SatinDetailActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", newdetail);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
    *onActivity方法的重写
    *
    * @param requestCode
    * @param resultCode
    * @param data
    */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. The picker must return an intent,
        // since data is read directly. A result equal to the placeholder hides the delete row and
        // restores the plain icon; anything else shows both.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    String value = data.getStringExtra("location");
                    placeText.setText(value);
                    if (!TextUtils.isEmpty(placeText.getText().toString())
                            && placeText.getText().toString().equals("点击获取位置")) {
                        deleteLocationLayout.setVisibility(View.GONE);
                        locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        deleteLocationLayout.setVisibility(View.VISIBLE);
                        locationIcon.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    // Focus and the keyboard are requested one second later through the input
                    // view's handler, after the return from the picker has been processed.
                    commentInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //执行的代码
                            commentInput.setFocusable(true);
                            commentInput.setFocusableInTouchMode(true);
                            commentInput.requestFocus();
                            ((InputMethodManager) commentInput.getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
                        }
                    }, 1000L);
                    break;
            }
        }
    }

    //设置地址定位类
    public class MyLocationListener implements BDLocationListener {
        String cityname = "";
        private String locationAddress;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The StringBuffer only collects a readable summary. GPS and network fixes also set
            // AppConstants latitude and longitude and locationAddress, and a network fix also
            // stores the address in AppConstants.cityName.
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
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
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
                locationAddress = location.getAddrStr();
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
            List<Poi> list = location.getPoiList();// POI数据
            // Every POI name is added to locationPoiNames. With no POIs the address is added
            // instead, which is the value from the last GPS or network fix, or null if none has
            // happened.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    locationPoiNames.add(p.getName());
                }
            }
            if (locationPoiNames.size() == 0) {
                locationPoiNames.add(locationAddress);
            }
            Intent intent = new Intent(mContext, MyLocationActivity.class);
            intent.putExtra("listlocation", locationPoiNames);
            // Stops the client before launching the picker with request code 1000, so one tap
            // produces one picker screen.
            locationClient.stop();
            startActivityForResult(intent, 1000);

        }
    }

    /**
     * Shared response handler. flag selects the branch: 1 comment page, 2 comment or popup praise,
     * 3 collected check, 4 collect toggle, 5 report, 7 comment submit, 8 detail counts, 9 share
     * log, 10 joke praise, 11 despise. imageView, textView and linearLayout are the views that
     * branch updates.
     */
    private class CallBack implements ProgressCallback<String> {
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(int flag, ImageView imageView, TextView textview, LinearLayout linaerLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textview;
            this.linearLayout = linaerLayout;
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            // A cancelled comment praise enables its praise row again, so it is not left disabled.
            if (flag == 2 && linearLayout != null) {
                linearLayout.setEnabled(true);
            }
            dismissProgressDialogMyy();
        }

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            dismissProgressDialogMyy();
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error and cancel. The load-more footer is
            // hidden and stopped here for every flag, and the comment praise row is enabled again.
            commentListView.mFooterView.hide();// 隐藏加载更多
            commentListView.stopLoadMore();
            if (flag == 2 && linearLayout != null) {
                linearLayout.setEnabled(true);
            }
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onSuccess(String arg0) {
            // Any successful response, whatever its flag, hides newDetailView.
            newDetailView.setVisibility(View.GONE);
            if (flag == 1) {
                GetCommentsDataClass dc = new GetCommentsDataClass();
                dc.getDataClassFromStr(arg0);
                commentListView.mFooterView.hide();// 隐藏加载更多
                if (dc != null && dc.data != null && dc.data.dataList.size() > 0) {
                    commentListView.mFooterView.hide();// 隐藏加载更多
                    if (dc != null && dc.code != null
                            && dc.code.equals("0") && dc != null
                            && dc.data != null && dc.data.dataList.size() > 0) {
                        // A first-page load replaces the list, and load-more appends to it.
                        if (!isLoadingMore) {
                            commentList.clear();
                        }
                        // 只贴5条评论
                        if (dc.data.dataList.size() > 5) {
                            commentMoreText.setVisibility(View.VISIBLE);
                            for (int i = 0; i < 5; i++) {
                                commentList.add(dc.data.dataList.get(i));
                            }
                        } else {
                            commentMoreText.setVisibility(View.GONE);
                            commentList.addAll(dc.data.dataList);
                        }
                        replyCountText.setText(replyCount);
                        commentListTitle.setText(" 评论(" + replyCount + ")");
                        commentAdapter.notifyDataSetChanged();
                        commentListParent.setVisibility(View.VISIBLE);
                        dismissProgressDialogMyy();
                    } else {
                        if (!TextUtils.isEmpty(dc.msg)) {
                            showToast(dc.msg);
                        }
                    }
                } else {
                    commentMoreText.setVisibility(View.GONE);
                    dismissProgressDialogMyy();
                }
            } else if (flag == 2) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    showToast("点赞成功");
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    // Counts already shown in "万" are not touched. "9999" becomes "1万", a number
                    // goes up by one ("12" becomes "13"), and non-numeric text becomes "1".
                    if (textView != null && !textView.getText().toString().contains("万")) {
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            int count = 1;
                            try {
                                count = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                            }
                            textView.setText(count + "");
                        }
                    }
                    try {
                        int number = Integer.parseInt(praiseCountText.getText().toString());
                        number = number + 1;
                    } catch (Exception e) {
                    }
                    // Selects whichever praise icon the request was made with, and the popup
                    // praise icon too when it exists.
                    imageView.setSelected(true);
                    if (popupPraiseIcon != null) {
                        popupPraiseIcon.setSelected(true);
                    }

                } else {
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    }
                }
            } else if (flag == 3) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    // data true means the item is collected, giving collectState "0". false gives
                    // "1". A failed check also resets both icons to not collected.
                    if (cdc.data) {
                        // 已收藏
                        collectState = "0";
                        imageView.setSelected(true);
                    } else {
                        // 未收藏
                        collectState = "1";
                        imageView.setSelected(false);
                    }
                } else {
                    if (collectIconPopup != null) {
                        collectIconPopup.setSelected(false);
                    }
                    collectButton.setSelected(false);
                    collectState = "1";
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            } else if (flag == 4) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {

                    // The toggle direction is chosen from the state before the request: with
                    // collectState "0" a success with data true means the item was removed
                    // ("取消收藏", state "1"), otherwise it was added (state "0"). data false is
                    // always treated as not collected.
                    if (cdc.data) {
                        if (!TextUtils.isEmpty(collectState) && collectState.equals("0")) {
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            collectButton.setSelected(false);
                            collectState = "1";
                            showToast("取消收藏");
                        } else {
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            collectButton.setSelected(true);
                            collectState = "0";
                            showToast("收藏成功");
                        }
                    } else {
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        collectButton.setSelected(false);
                        showToast("取消收藏");
                        collectState = "1";
                    }
                } else {
                    collectState = "1";
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    collectButton.setSelected(false);
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }

                }

            } else if (flag == 5) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                // A successful report clears the codes and row states and closes the dialog. A
                // failure keeps the dialog open with the server message or a default.
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    reportTypes.clear();
                    resetReportSelection();
                    if (reportDialog != null && reportDialog.isShowing()) {
                        reportDialog.dismiss();
                    }

                } else {
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("举报失败");
                    }

                }
            } else if (flag == 7) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                // code "0" clears the input, closes the editor, raises replyCount and
                // satinInfo.replyCount by one (non-numeric values stay) and opens the comment
                // page. code "1" closes the editor and sets the refresh flag but keeps the text
                // and the counts.
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论成功");
                    }
                    commentInput.setText("");
                    rightText.setClickable(true);
                    commentViewLayout.setVisibility(View.GONE);
                    try {
                        replyCount = Integer.parseInt(replyCount) + 1 + "";
                    } catch (NumberFormatException e) {
                    }

                    if (satinInfo != null) {
                        try {
                            satinInfo.replyCount = Integer.parseInt(satinInfo.replyCount) + 1 + "";
                        } catch (NumberFormatException e) {
                        }
                    }
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    isLoadingMore = false;
                    needRefreshComments = true;
                    openCommentEditor();
                } else if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("1")) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论成功");
                    }
                    rightText.setClickable(true);
                    commentViewLayout.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    isLoadingMore = false;
                    needRefreshComments = true;
                } else {
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论失败");
                    }
                }
            } else if (flag == 8) {
                InfomationDetailDataClass useridsdc = new InfomationDetailDataClass();
                useridsdc.getDataClassFromStr(arg0);

                if (useridsdc != null && !TextUtils.isEmpty(useridsdc.code)
                        && useridsdc.code.equals("0")) {
                    // An empty reply count shows "" on the page and "评论(0)" in the list title. A
                    // non-empty one is also saved to shared preferences under "listdatatypecount".
                    if (!TextUtils.isEmpty(useridsdc.data.replyCount)) {
                        // 评论数
                        replyCountText.setText(useridsdc.data.replyCount);
                        commentListTitle.setText(" 评论(" + useridsdc.data.replyCount + ")");
                        SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", useridsdc.data.replyCount);
                    } else {
                        replyCountText.setText("");
                        commentListTitle.setText("评论(0)");
                    }
                    if (!TextUtils.isEmpty(useridsdc.data.praiseCount)) {
                        // 点赞数
                        praiseCountText.setText(useridsdc.data.praiseCount);
                    } else {
                        praiseCountText.setText("");
                    }
                    // 是否点赞
                    if (useridsdc.data.isPraised) {
                        praiseButton.setSelected(true);
                    } else {
                        praiseButton.setSelected(false);
                    }
                    // 是否收藏
                    if (useridsdc.data.isCollected) {
                        collectState = "0";
                        collectButton.setSelected(true);
                    } else {
                        collectButton.setSelected(false);
                        collectState = "1";
                    }
                } else {
                    if (useridsdc != null && !TextUtils.isEmpty(useridsdc.msg)) {
                        showToast(useridsdc.msg);
                    }
                }
                // Consumes the flag set by a comment submit, so the comment page opens once after
                // the counts are refreshed.
                if (needRefreshComments) {
                    needRefreshComments = false;
                    openCommentEditor();
                }
            } else if (flag == 9) {
                ShareLogDataClass shilog = new ShareLogDataClass();
                shilog.getDataClassFromStr(arg0);
                if (shilog != null && !TextUtils.isEmpty(shilog.code) && shilog.code.equals("0")) {
                }
            } else if (flag == 10) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                // textView is the count label passed by doPraise, praiseCountText for the joke.
                // Its number plus one is written back, e.g. "7" becomes "8". Empty or non-numeric
                // text leaves the count as it is.
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    // 点赞成功 ,更改点赞数量
                    showToast("点赞成功");
                    praiseButton.setSelected(true);
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        try {
                            int number = Integer.parseInt(textView.getText().toString());
                            number = number + 1;
                            praiseCountText.setText(number + "");
                        } catch (Exception e) {
                        }

                    }

                } else {
                    if (TextUtils.isEmpty(dpdc.msg)) {
                        showToast("点赞失败");
                    } else {
                        showToast(dpdc.msg);
                    }
                }
            } else if (flag == 11) {
                // 点踩
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                // Same update as the praise branch, for despiseCountText: e.g. "3" becomes "4".
                // Empty or non-numeric text is left alone.
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    // 点踩成功 ,更改点踩数量
                    showToast("点踩成功");
                    despiseButton.setSelected(true);
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        try {
                            int number = Integer.parseInt(textView.getText().toString());
                            number = number + 1;
                            despiseCountText.setText(number + "");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(dpdc.msg)) {
                        showToast("点踩失败");
                    } else {
                        showToast(dpdc.msg);
                    }
                }
            }

        }

        @Override
        public void onWaiting() {
        }

    }

    //相关阅读回调
    private class CallBackCorrelation implements ProgressCallback<String> {

        public CallBackCorrelation() {
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onSuccess(String arg0) {
            // Parse errors are caught, so a bad body falls through to the checks. The related
            // section is shown only for code "0" with a non-empty list, and errors or cancellation
            // hide it.
            GetCorrelationDataClass dc = new GetCorrelationDataClass();
            try {
                dc.getDataClassFromStr(arg0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dc != null && !TextUtils.isEmpty(dc.code) && dc.code.equals("0") && dc.data != null && dc.data.dataList != null && dc.data.dataList.size() > 0) {
                relatedLayout.setVisibility(View.VISIBLE);
                correlationInfos.clear();
                correlationInfos.addAll(dc.data.dataList);
                correlationAdapter.notifyDataSetChanged();
            } else {
                relatedLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            relatedLayout.setVisibility(View.GONE);
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            relatedLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFinished() {

        }
    }


    private class CallBackJokeInfo implements ProgressCallback<String> {
        private boolean isAdd;

        public CallBackJokeInfo(boolean boolean1) {
            this.isAdd = boolean1;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onSuccess(String arg0) {
            SatinDataClass dc = new SatinDataClass();
            dc.getDataClassFromStr(arg0);

            if (dc != null && dc.data != null && dc.data.dataList != null && dc.data.dataList.size() > 0) {
                // Only the first item is used. isPraised "0" selects praise, "1" selects despise,
                // and anything else clears both. An empty or missing list gives the "没有更多数据了"
                // toast.
                if (dc.code.equals("0") && dc.data.dataList.size() > 0) {
                    praiseCountText.setText(dc.data.dataList.get(0).praiseCount);
                    despiseCountText.setText(dc.data.dataList.get(0).despiseCount);
                    replyCount = dc.data.dataList.get(0).replyCount;
                    if ("0".equals(dc.data.dataList.get(0).isPraised)) {
                        praiseButton.setSelected(true);
                    } else if ("1".equals(dc.data.dataList.get(0).isPraised)) {
                        despiseButton.setSelected(true);
                    } else {
                        praiseButton.setSelected(false);
                        despiseButton.setSelected(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(dc.msg)) {
                        showToast(dc.msg);
                    }
                }
            } else {
                showToast("没有更多数据了");
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // Any transport error shows a poor-network toast and leaves the counts as they were.
            showToast("网络不佳");
        }

        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onFinished() {
        }
    }

    private class ItemOnClick implements OnClickListener {
        private String commentStr;
        private CommentsInfo info;

        public ItemOnClick(String content, CommentsInfo info) {
            this.commentStr = content;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            // Bottom dialog with copy, reply and report buttons for the tapped comment.
            // reportTarget is set to "1" as soon as it opens.
            final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(
                    SatinDetailActivity.this);
            // 取消的点击事件
            dialog.btn_cancel_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            reportTarget = "1";
            Button button1 = (Button) dialog.getButton1();
            Button button2 = (Button) dialog.getButton2();
            Button button3 = (Button) dialog.getButton3();
            Button buttonCancel = (Button) dialog.getButtonCancel();
            button1.setText("复制");
            button2.setText("回复");
            button3.setText("举报");
            button1.setTextColor(Color.parseColor("#00a0e7"));
            button2.setTextColor(Color.parseColor("#00a0e7"));
            button3.setTextColor(Color.parseColor("#00a0e7"));
            buttonCancel.setTextColor(Color.parseColor("#FF4711"));
            // 复制
            dialog.btn_1_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the android.text ClipboardManager to put the comment text on the
                    // clipboard, then closes the dialog.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    CharSequence charSequence = clipboard.getText();
                    clipboard.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            // 回复
            dialog.btn_2_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same reply setup as the row's reply button: it stores the target, opens the
                    // editor and offers anonymity only with a token, but opens the keyboard
                    // through KeyboardUtil.
                    dialog.dismiss();
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.requestFocus();
                    replyCommentId = info.replyId;
                    replyUserName = info.userName;
                    replyUserId = info.userId;
                    commentViewLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        anonymousCheckBox.setVisibility(View.GONE);
                    } else {
                        anonymousCheckBox.setVisibility(View.VISIBLE);
                    }
                    KeyboardUtil.toggleKeyboard(commentInput, "open"); // 软键盘的打开
                }
            });
            // 举报
            dialog.btn_3_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the report dialog with fresh selections. The report is sent by
                    // btreportsubmit in onClick, using reportTarget "1".
                    resetReportSelection();
                    reportTypes.clear();
                    reportDialog.show();
                }
            });
        }
    }

    /**
     * Row holder type given to CommonAdapter for item_deliciouscomment. commentCallBack casts the
     * holder object to it and writes to its views.
     */
    public static class ViewHolderListComment {
        //评论人的头像
        CircleImageView ivheaderImg;
        //评论人的名字
        TextView tvuserName;
        //评论时间
        TextView tvcommentTime;
        //评论内容
        TextView tvcontent;
        //评论点赞数
        TextView tvpraise;
        //点赞
        ImageView ivdoPraise;
        //评论数
        TextView tvreplyCount;
        //获取地址的容器
        LinearLayout llcommentlocation;
        //评论位置
        TextView tvcommentlocation;
        //回复评论容器
        LinearLayout llpassiveReplyview;
        //回复的评论容器
        TextView tvpassiveReplyContent;
        //点赞的点击事件
        LinearLayout llclickzan;
        /**
         * Reply button of a row. commentCallBack sets the reply target from this row's comment.
         */
        LinearLayout llReplyComment;
    }

    /**
     * Row holder type given to CommonAdapter for item_correlation. correlationCallBack hides
     * viewcorrelation on the first row.
     */
    public static class ViewHolderCorrelation {
        //相关阅读
        View viewcorrelation;
        //回复数
        TextView tvcorrelationcomment;
        //内容
        TextView tvcorrelationcontent;
        //时间
        TextView tvcorrelationtime;
    }
}
