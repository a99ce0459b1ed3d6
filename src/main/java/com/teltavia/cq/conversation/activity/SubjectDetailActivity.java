/*
 * Shows one topic's detail page: it takes the topic from the launching intent, loads its tags,
 * text and images, its collected state, its reply count and a first page of comments, and lets the
 * user comment, reply, like, copy, report, collect and share. Every server reply comes back on the
 * main thread into CallBackTopicInfoDetail, CallBackBusinessDetail or CallBack, and CallBack picks
 * its branch by the integer flag given when the request was built. initControl must run first,
 * because it sets newsid, sourceType, sessionId and token, which every request reads. onResume
 * then re-reads the credentials and reloads the count and the comments. The reply fields,
 * typecollect and the selected report codes are fields that the click handlers set and that later
 * requests and callbacks read.
 */
package com.teltavia.cq.conversation.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.NewCommentActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.customview.ShrinkTextView;
import com.teltavia.cq.conversation.customview.XCFlowLayout;
import com.teltavia.cq.conversation.vo.SubjectContentVo;
import com.teltavia.cq.conversation.vo.SubjectTopListVo;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.TopicInfoDetailDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.XListViewScrollview;
import com.teltavia.cq.view.XListViewScrollview.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single onClick switch handles every view registered with this, including the rows of the
 * separately inflated report dialog. The views are matched by resource id.
 */
public class SubjectDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Shown in place of flSubjectView when no network is found. Tapping it runs the retry branch
     * of onClick.
     */
    @ID(value = "icErrorView")
    private RelativeLayout icErrorView;
    @ID(value = "flSubjectView")
    private FrameLayout flSubjectView;
    @ID(value = "rlcommentview")
    private RelativeLayout rlcommentview;
    @ID(value = "flCommentShow")
    private FrameLayout flCommentShow;
    /**
     * Backed by mListMyComment. Row binding is done by mHandleCallBackListComment, and
     * notifyDataSetChanged is called after each comment page is merged in.
     */
    private CommonAdapter mCommonAdaptercomment;
    @ID(value = "rlmycollect")
    private RelativeLayout rlmycollect;
    @ID(value = "llwritecomment")
    private LinearLayout llwritecomment;
    @ID(value = "etinputcommont")
    private EditText etinputcommont;
    @ID(value = "btsendcomment")
    private Button btsendcomment;
    @ID(value = "scrollview_linnear")
    private LinearLayout scrollview_linnear;
    @ID(value = "tvtopicname")
    private TextView tvtopicname;
    @ID(value = "xcSubjectFlowlayout")
    private XCFlowLayout xcSubjectFlowlayout;
    @ID(value = "stTextViewContent")
    private ShrinkTextView stTextViewContent;
    @ID(value = "tvreplyCount")
    private TextView tvreplyCount;
    /**
     * Filled from the extras when tag is 1, or built by convertSubjectContentVo when tag is 0. It
     * stays null for any other tag, which leaves newsid and sourceType at "" and mNewListInfo
     * unfilled.
     */
    private SubjectContentVo mSubjectContentVo;
    private String informationId;
    // 栏目id
    private String columnsId;
    private ShareItemDataClass mShareItemInfo;// 分享项实体类
    /**
     * Holds the topic in the shape that NewCommentActivity and showShare expect. initControl
     * copies it field by field from mSubjectContentVo.
     */
    private NewListInfo mNewListInfo;
    private Button btreportsubmit;
    private UserClass user;
    private SubjectTopListVo subjectTopListVo;
    /**
     * The topic id as text. It is sent as id or sourceId by the detail, collection, reply-count
     * and comment requests. It stays "" when no topic came in the extras.
     */
    private String newsid = "";
    private String sourceType = "";
    @ID(value = "subject_title_back")
    private ImageView iv_back;
    @ID(value = "subject_title_tv_name")
    private TextView subject_title_tv_name;
    @ID(value = "subject_title_tv_issue")
    private TextView tv_right;
    @ID(value = "ivcollect")
    private ImageView ivcollect;
    private ImageView ivcollectpop;
    @ID(value = "ivcommentshare")
    private ImageView ivcommentshare;
    private String title;
    /**
     * Holds "0" or "1", set from the server by the flag 6 answer: collected gives "0" and not
     * collected gives "1". getDataCollect sends it as type, and a successful flag 4 answer flips
     * it. So "1" is sent to add the topic and "0" to remove it. While it is still null,
     * getDataCollect asks again instead of posting.
     */
    private String typecollect;
    @ID(value = "tvcommentmore")
    private TextView tvcommentmore;
    // 获取评论信息
    @ID(value = "xlvnewsdetailcomments")
    private XListViewScrollview xlvnewsdetailcomments;
    /**
     * The comments on screen, at most five added per response. The replyId of the last element is
     * sent as lastReplyId when more comments are pulled in.
     */
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
    @ID(value = "tvcommentcancel")
    private TextView tvcommentcancel;
    /**
     * 0 means the extras carry a SubjectTopListVo under "subjectTopInfo". 1 means they carry a
     * SubjectContentVo under "subjectContentInfo".
     */
    private int tag;// 接收状态，从哪里进入评论界面的标识
    private View mReportView;
    private DialogView mDialogReport;
    private RelativeLayout rladvertisement;
    private RelativeLayout rlrepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private RelativeLayout rlContentformaterror;
    private RelativeLayout rlArticlesuspectedplagiarism;
    private RelativeLayout rlArticlequalitydifference;
    private RelativeLayout rlclosedialog;
    private RelativeLayout rlobsolete;
    // *************************************************************************
    // 定位
    private static final int GETLOCATION = 1000;
    @ID(value = "llplaceposition")
    private LinearLayout llplaceposition;
    @ID(value = "tvplaceposition")
    private TextView tvplaceposition;
    /**
     * Created and configured in initControl, started by a tap on llplaceposition, stopped by the
     * listener after one fix, and stopped and unregistered in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption option;
    /**
     * Candidate place names handed to MyLocationActivity. The llplaceposition click clears it
     * before each start, so names from an earlier fix do not pile up.
     */
    private ArrayList<String> mListLocation;
    private String location;
    /**
     * Codes of the report reasons currently ticked, from "1" to "11", one per row of the report
     * dialog. The row handlers cap it at three entries. btreportsubmit joins them with a trailing
     * comma.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * Gets each fix from the location client. It writes a log text, and for GPS and network fixes
     * it stores latitude and longitude in AppConstants, which sendCommentSave later sends. It then
     * gathers POI names as place choices and opens MyLocationActivity for a result.
     */
    public class MyLocationListener implements BDLocationListener {
        String cityname = "";
        private String locationAddress;
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer only feeds the log line written below; nothing on screen reads it.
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
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 获取海拔高度信息，单位米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 获取方向信息，单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // For GPS fixes the address becomes the fallback place choice used when no POI
                // arrives.
                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";

                cityname = location.getCity();// 获取城市

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                // Only the network branch writes AppConstants.cityName, and it gets the full
                // address string, not the value of getCity().
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();// 获取城市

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
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            // POI names are added in the order the SDK returns them. MyLocationActivity receives
            // them in that order.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    mListLocation.add(p.getName());
                }
            }
            // With no POIs, the list gets a single entry, the address. For example, a network fix
            // with no POI list yields one choice: its address string.
            if (mListLocation.size() == 0) {
                mListLocation.add(locationAddress);
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            Intent mIntent = new Intent(mContext, MyLocationActivity.class);
            mIntent.putExtra("listlocation", mListLocation);
            // The scan span is 0, so one fix is wanted. Stopping here keeps the client idle until
            // the next tap on llplaceposition starts it again.
            mLocationClient.stop();
            startActivityForResult(mIntent, GETLOCATION);
        }
    }
    /**
     * 得到设备的宽度高度
     */
    private int screeWidth;
    /**
     * Holds the status bar height that ScreenUtil.getStatusBarHeight returns.
     */
    private int screeHeight;
    private int screentWidth;// 页面宽度
    /**
     * Collects the image URLs in server order as each detail response is shown.
     */
    private ArrayList<String> mListPicStr;
    // *****************************************************************************
    /**
     * 初始化控件
     */
    private void initControl() {
        subject_title_tv_name.setText("话题详情");
        // 无网络点击事件
        icErrorView.setOnClickListener(this);
        // The network check only swaps the visible views and shows a toast. The rest of the setup,
        // including the requests at the end, still runs.
        if (!isNetworkAvailable(mContext)) {
            icErrorView.setVisibility(View.VISIBLE);
            flSubjectView.setVisibility(View.GONE);
            showToast("网络不可用");
        } else {
            icErrorView.setVisibility(View.GONE);
            flSubjectView.setVisibility(View.VISIBLE);
        }
        mNewListInfo = new NewListInfo();
        mListPicStr = new ArrayList<>();
        // 设备的宽度高度
        screeWidth = ScreenUtil.getScreenWidth(mContext);// 定义屏幕宽度
        screeHeight = ScreenUtil.getStatusBarHeight(mContext);
        //从哪里进入评论模块的接收参数
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing "toporlist" takes the tag 0
        // branch.
        tag = bundle.getInt("toporlist");
        if (tag == 0) {
            subjectTopListVo = (SubjectTopListVo) bundle.getSerializable("subjectTopInfo");
            convertSubjectContentVo();
        } else if (tag == 1) {
            mSubjectContentVo = (SubjectContentVo) bundle.getSerializable("subjectContentInfo");
        }
        // 用于具体话题详情
        if (mSubjectContentVo != null) {
            // The same topic id fills both id and informationId. showShare copies both into the
            // share dialog bean.
            mNewListInfo.id = mSubjectContentVo.getId() + "";
            mNewListInfo.informationId = mSubjectContentVo.getId() + "";
            mNewListInfo.nickname = mSubjectContentVo.getName();
            mNewListInfo.replyCount = mSubjectContentVo.getReplyCount();
            mNewListInfo.createTime = mSubjectContentVo.getCreateTime();
            mNewListInfo.shareUrl = mSubjectContentVo.getShareUrl();
            mNewListInfo.detailViewType = mSubjectContentVo.getDetailViewType();
            mNewListInfo.sourceType = mSubjectContentVo.getSourceType();
            mNewListInfo.title = mSubjectContentVo.getTitle();
            mNewListInfo.synopsis = mSubjectContentVo.getSynopsis();
            mNewListInfo.commentType = mSubjectContentVo.getCommentType();

        }
        if (mSubjectContentVo != null) {
            newsid = mSubjectContentVo.getId() + "";
            sourceType = mSubjectContentVo.getSourceType();
        }
        // From here on mContext is this activity. The calls above this line use whatever mContext
        // held before.
        mContext = this;
        lldellocation.setOnClickListener(this);
        tvcommentmore.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        etinputcommont.setHint("写评论");
        mListLocation = new ArrayList<String>();
        mListrReportCode = new ArrayList<>();
        // sessionid
        user = (new UserDao(getApplicationContext())).queryForId(1);
        sessionId = user.getSessionId();
        // 得到token
        if (!TextUtils.isEmpty(user.getToken())) {
            token = user.getToken();
        } else {
            token = "";
        }
        // 定位
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mListMyComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
        title = mNewListInfo.title;
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        ivcommentshare.setOnClickListener(this);
        rlmycollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // Passing null still makes the edit area clickable, so taps inside it are taken there and
        // do not reach rlcommentview, whose click closes the composer.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        tv_right.setText("");
        // The four characters of "icon" are covered by an ImageSpan, so tv_right shows the
        // icon_more_white drawable in place of text.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
        ImageSpan imgSpan = new ImageSpan(this, bitmap);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(spanString);
        iv_back.setOnClickListener(this);
        // 设置适配器
        mCommonAdaptercomment = new CommonAdapter(getApplicationContext(), mListMyComment, R.layout.item_deliciouscomment, ViewHolderListComment.class, this.mHandleCallBackListComment);
        // 评论上拉刷新
        xlvnewsdetailcomments.setPullLoadEnable(true);
        xlvnewsdetailcomments.setPullRefreshEnable(false);
        xlvnewsdetailcomments.mFooterView.hide();
        xlvnewsdetailcomments.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {// 加载更多评论
                showProgressDialogMyy();
                if (mListMyComment != null && mListMyComment.size() > 0) {
                    isAddCOMMENT = true;
                    getDataComments(mListMyComment.get(mListMyComment.size() - 1).replyId);
                } else {
                    isAddCOMMENT = false;
                    getDataComments("");
                }
            }
        });
        // 设置刷新时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xlvnewsdetailcomments.setRefreshTime(format.format(date));
        xlvnewsdetailcomments.setAdapter(mCommonAdaptercomment);
        // 初始化举报弹框
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
        // 获取话题详情
        showProgressDialogMyy();
        getTopicInfoDetail(AppConstants.appVersionCode, sessionId, token, newsid);
        // 是否收藏
        isCollected(newsid, sourceType);

    }
    /**
     * 判断是否已经收藏
     */
    private void isCollected(String sourceId, String sourcetype) {
        RequestParams params = new RequestParams("https://api.news.example/isCollected.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourcetype);
        x.http().post(params, new CallBack(6, null, null, null));
    }
    /**
     * 获取评论数
     */
    private void getBusinessDetail() {
        RequestParams params = new RequestParams("http://api.news.example/getReplyCount.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBackBusinessDetail());
    }
    /**
     * 评论数请求回调
     */
    private class CallBackBusinessDetail implements ProgressCallback<String> {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("data")) {
                    tvreplyCount.setText(json.getInt("data") + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }
        @Override
        public void onWaiting() {
        }

        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable ex, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }
    }
    /**
     * true makes the flag 1 answer append to mListMyComment. false makes it clear the list first.
     * Each caller of getDataComments sets it just before calling.
     */
    private boolean isAddCOMMENT = false;// 加载更多时或第一次加载时
    private ImageView ivpopzan;

    /**
     * Pass "" for the first page or a replyId to continue after that comment. noNetNote only shows
     * a toast, so the request is sent even when offline.
     */
    private void getDataComments(String replyid) {
        noNetNote();
        RequestParams params = new RequestParams("https://api.news.example/comments.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastReplyId", replyid);
        x.http().post(params, new CallBack(1, null, null, null));
    }

    /**
     * 点赞
     */
    private void getDataDoPraise(String userid, String title, String replayid, ImageView img, TextView tv, LinearLayout ll, String likes) {
        noNetNote();
        RequestParams params = new RequestParams("https://api.news.example/doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userid);// 用户id
        params.addBodyParameter("title", title);// 评论内容
        params.addBodyParameter("type", likes);
        params.addBodyParameter("sourceId", replayid);// 评论id
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(2, img, tv, ll));
    }
    /**
     * 网络请求回调，flag区分请求类型
     */
    private class CallBack implements ProgressCallback<String> {
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;
        public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
        }
        @Override
        public void onSuccess(String result) {
            // Only a non-empty list with code "0" changes the list. An empty or missing list
            // leaves the list and the "more" label as they were, with no toast.
            if (flag == 1) {
                GetCommentsDataClass gcdc = new GetCommentsDataClass();
                gcdc.getDataClassFromStr(result);
                xlvnewsdetailcomments.mFooterView.hide();
                if (gcdc.data != null && gcdc.data.dataList.size() > 0) {
                    xlvnewsdetailcomments.mFooterView.hide();
                    if (gcdc.code != null && gcdc.code.equals("0") && gcdc.data.dataList.size() > 0) {
                        if (!isAddCOMMENT) {
                            mListMyComment.clear();
                        }
                        // 根据评论数量决定更多评论是否显示
                        if (gcdc.data.dataList.size() > 5) {
                            tvcommentmore.setVisibility(View.VISIBLE);
                            for (int i = 0; i < 5; i++) {
                                mListMyComment.add(gcdc.data.dataList.get(i));
                            }
                        } else {
                            tvcommentmore.setVisibility(View.GONE);
                            mListMyComment.addAll(gcdc.data.dataList);
                        }
                        // 刷新适配器
                        mCommonAdaptercomment.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(gcdc.msg)) {
                            showToast(gcdc.msg);
                        } else {
                            showToast(AppConstants.networkErrorMessage);
                        }
                    }
                }

            } else if (flag == 2) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    // 局部刷新
                    showToast("点赞成功");
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    // 刷新评论
                    isAddCOMMENT = false;
                    showProgressDialogMyy();
                    getDataComments("");
                    // Counts already shown in the 万 (ten-thousand) form are left alone. "9999"
                    // becomes "1万". Otherwise the text is parsed and raised by one, so "12"
                    // becomes "13", and text that does not parse becomes "1".
                    if (textView != null && !textView.getText().toString().contains("万")) {
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            int i = 1;
                            try {
                                i = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                            }
                            textView.setText(i + "");
                        }
                    }
                    // Stores "1" under isPraisedSuccess and the row's new count text under
                    // isPraisedCount in shared preferences.
                    SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "1");// 点赞成功标识
                    SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", textView.getText().toString());// 带点赞成功的点赞总数
                    imageView.setSelected(true);
                    if (ivpopzan != null) {
                        ivpopzan.setSelected(true);
                    }
                } else {
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    } else {
                        showToast(AppConstants.networkErrorMessage);
                    }
                }
            } else if (flag == 4) {// 收藏状态接口
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // On code "0" with data true, the icon and typecollect flip. For example,
                // typecollect "1" is sent, success marks the icon selected, and typecollect
                // becomes "0" for the next tap. imageView is null-checked because callers may pass
                // ivcollectpop.
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    // 收藏成功要改变ui
                    if (cdc.data) {
                        if (typecollect.equals("0")) {
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            ivcollect.setSelected(false);
                            typecollect = "1";
                        } else {
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            ivcollect.setSelected(true);
                            typecollect = "0";
                        }
                    }
                } else if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("-1")) {
                    ivcollect.setSelected(true);
                    typecollect = "0";
                }
                // Closes the progress dialog that the llcollect path opens before calling
                // getDataCollect.
                dismissProgressDialogMyy();
            } else if (flag == 5) {// 举报
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // 状态改变
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (mDialogReport != null && mDialogReport.isShowing()) {
                        mDialogReport.dismiss();// 关闭举报弹框
                    }
                } else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                    showToast(cdc.msg);
                } else {
                    showToast("举报失败");
                }
            } else if (flag == 6) {// 是否收藏，根据返回值决定收藏图标状态
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // Reads data without checking code. Any answer whose data is not true shows the
                // topic as not collected, with typecollect "1".
                if (cdc.data) {
                    ivcollect.setSelected(true);
                    typecollect = "0";
                } else {
                    ivcollect.setSelected(false);
                    typecollect = "1";
                }
            } else if (flag == 7) {// 评论
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // On success it reloads the first comment page and opens NewCommentActivity with
                // the topic. Whatever the outcome, the steps after this block clear the input,
                // hide the composer and hide the keyboard.
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论成功");
                    }
                    isAddCOMMENT = false;
                    // 刷新评论信息
                    showProgressDialogMyy();
                    getDataComments("");
                    // 跳转到评论页面
                    Intent intent11 = new Intent(mContext, NewCommentActivity.class);
                    intent11.putExtra("columnsId", columnsId);
                    Bundle bundlevalue = new Bundle();
                    bundlevalue.putSerializable("newscontent", mNewListInfo);
                    intent11.putExtras(bundlevalue);
                    mContext.startActivity(intent11);
                } else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                    showToast(cdc.msg);
                } else {
                    showToast("评论失败");
                }
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
        }
        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }
        @Override
        public void onWaiting() {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
            dismissProgressDialogMyy();
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }
        @Override
        public void onFinished() {
            btsendcomment.setEnabled(true);
            tv_right.setEnabled(true);
            xlvnewsdetailcomments.mFooterView.hide();
            xlvnewsdetailcomments.stopLoadMore();
            if (flag == 1) {
                dismissProgressDialogMyy();
            } else if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }
    }
    /**
     * 请求设置是否收藏接口
     */
    private void getDataCollect(String title, String newsid, ImageView imageView, String columnsidStr) {
        noNetNote();
        if (TextUtils.isEmpty(typecollect)) {
            dismissProgressDialogMyy();
            isCollected(newsid, sourceType);
            return;
        }
        RequestParams params = new RequestParams("https://api.news.example/collect.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(4, imageView, null, null));
    }
    // 请求获取话题详情信息
    private void getTopicInfoDetail(String appId, String sessionId, String token, String id) {
        RequestParams params = new RequestParams("https://api.news.example/topicInfoDetail.html");
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        x.http().post(params, new CallBackTopicInfoDetail());
    }

    private class CallBackTopicInfoDetail implements ProgressCallback<String> {
        @SuppressLint("NewApi")
        @Override
        public void onSuccess(String result) {
            TopicInfoDetailDataClass mTopicInfoDetailDataClass = new TopicInfoDetailDataClass();
            mTopicInfoDetailDataClass.getDataClassFromStr(result);
            if (mTopicInfoDetailDataClass != null && !TextUtils.isEmpty(mTopicInfoDetailDataClass.code) && mTopicInfoDetailDataClass.code.equals("0")) {
                tvtopicname.setText(mTopicInfoDetailDataClass.data.name);
                stTextViewContent.setText(mTopicInfoDetailDataClass.data.content);
                if (!TextUtils.isEmpty(mTopicInfoDetailDataClass.data.types)) {

                    String strSquare = mTopicInfoDetailDataClass.data.types;
                    // For example, "news,city" gives two chips. The flow layout is emptied first,
                    // so a repeated answer does not double the chips. The margins of 5 and the
                    // padding of 40 by 18 are raw pixels.
                    String[] arrSquare = strSquare.split(",");
                    if (arrSquare != null && arrSquare.length > 0) {
                        xcSubjectFlowlayout.removeAllViews();
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 5;
                        layoutParams.rightMargin = 5;
                        layoutParams.topMargin = 5;
                        layoutParams.bottomMargin = 5;
                        for (int i = 0; i < arrSquare.length; i++) {
                            TextView tv = new TextView(mContext);
                            tv.setText(arrSquare[i]);
                            tv.setBackground(getResources().getDrawable(R.drawable.bt_subject_border));
                            tv.setTextColor(getResources().getColor(R.color.subject_detail_tv_font));
                            tv.setTextSize(17);
                            tv.setPadding(40, 18, 40, 18);

                            xcSubjectFlowlayout.addView(tv, layoutParams);
                        }
                    }
                }

                if (!TextUtils.isEmpty(mTopicInfoDetailDataClass.data.imageUrls)) {
                    final String imageStr = mTopicInfoDetailDataClass.data.imageUrls;
                    String strPics = imageStr;
                    // Each URL gets a square view of screeWidth / 3, so a 1080-pixel-wide screen
                    // gives 360 by 360. The views are added to scrollview_linnear and the URLs to
                    // mListPicStr, and neither is emptied here first.
                    String[] listViewpageImageUrl = strPics.split(",");
                    if (listViewpageImageUrl != null && listViewpageImageUrl.length > 0) {
                        // 初始化控件大小
                        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(screeWidth / 3, screeWidth / 3);
                        // 初始化view上面的图片ImageView
                        for (int i = 0; i < listViewpageImageUrl.length; i++) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
                            ImageLoader.getInstance().displayImage(listViewpageImageUrl[i], imageView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The loaded bitmap is set in the completion callback.
                                    // Failures and cancellations leave the ImageView as the layout
                                    // inflated it.
                                    imageView.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            view.setLayoutParams(relParams);
                            // Copying i into a final variable lets the click handler open the
                            // viewer at the image that was tapped.
                            final int finalI = i;
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String temStrImage = "";
                                    if (!TextUtils.isEmpty(imageStr)) {
                                        String strImageSquare = imageStr;
                                        String[] arrayimageStrSquare = strImageSquare.split(",");
                                        if (arrayimageStrSquare != null && arrayimageStrSquare.length > 0) {
                                            for (int i = 0; i < arrayimageStrSquare.length; i++) {
                                                // Each URL has the part from its last "_" up to its
                                                // last "." removed, but only when both marks exist,
                                                // "_" comes first, and they are fewer than 10
                                                // characters apart. For example,
                                                // "a/photo_200x200.jpg" has "_" at 7 and "." at 15,
                                                // a gap of 8, so it becomes "a/photo.jpg". Other
                                                // URLs are kept as they are. Every entry gets a
                                                // trailing comma.
                                                if (!TextUtils.isEmpty(arrayimageStrSquare[i]) && (-1 != arrayimageStrSquare[i].lastIndexOf("_")) && (-1 != arrayimageStrSquare[i].lastIndexOf(".")) && arrayimageStrSquare[i].lastIndexOf("_") < arrayimageStrSquare[i].lastIndexOf(".")
                                                        && arrayimageStrSquare[i].lastIndexOf(".") - arrayimageStrSquare[i].lastIndexOf("_") < 10) {
                                                    String str = arrayimageStrSquare[i].substring(0, arrayimageStrSquare[i].lastIndexOf("_"));
                                                    str += arrayimageStrSquare[i].substring(arrayimageStrSquare[i].lastIndexOf("."), arrayimageStrSquare[i].length());
                                                    temStrImage += str + ",";
                                                } else {
                                                    temStrImage += arrayimageStrSquare[i] + ",";
                                                }
                                            }
                                        }
                                    } else {
                                        temStrImage = imageStr;
                                    }
                                    // 跳转到大图
                                    Intent intent = new Intent(mContext, BigPicActivity2.class);
                                    intent.putExtra("strImage", temStrImage);
                                    intent.putExtra("strImagedescs", "");
                                    intent.putExtra("indexStart", finalI);
                                    intent.putExtra("fromActivtiy", "readilyshoot");
                                    intent.putExtra("typeclass", "0");
                                    intent.putExtra("savedetail", "00");
                                    mContext.startActivity(intent);
                                    mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                                }
                            });
                            scrollview_linnear.addView(view);
                            mListPicStr.add(listViewpageImageUrl[i]);
                        }

                    }
                }
            } else if (mTopicInfoDetailDataClass != null && !TextUtils.isEmpty(mTopicInfoDetailDataClass.msg)) {
                showToast(mTopicInfoDetailDataClass.msg);
            } else {
                showToast(AppConstants.emptyDataText);
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onFinished() {

        }

    }

    // 更多弹框监听
    ShareDialog.MyDialogListener shareListener =
            new ShareDialog.MyDialogListener() {
                @Override
                public void onClick(ShareItemDataClass item, Boolean b, int i) {
                    if ("删除".equals(item.getShareName())) {
                    } else if ("赞".equals(item.getShareName())) {
                        if (b) {
                            mNewListInfo.isPraised = "1";
                        }
                    }
                }
            };

    /**
     * 创建点击事件回调
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View itemView, final ViewGroup parent, Object hlder, final Object item) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) hlder;
            final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) item;
            ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg);
            viewHolder.tvuserName.setText(info.userName);
            viewHolder.tvcommentTime.setText(info.commentTime);
            viewHolder.tvpraise.setText(info.praise);
            viewHolder.tvcontent.setText(info.content);
            viewHolder.tvpraise.setText(info.praiseCount);
            viewHolder.tvreplyCount.setText(info.replyCount);

            itemView.setOnClickListener(new ItemOnClick(info.content, info));
            // 显示回复
            if (TextUtils.isEmpty(info.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                // The user-supplied name and content pass through htmlText before Html.fromHtml,
                // so markup in them shows as text. For example, a name "<b>" is shown literally.
                // Only the coloured font tag is parsed.
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color='#5BCDB3'>" + htmlText(info.passiveReplyName) + "</font>  的评论：" + htmlText(info.passiveReplyContent)));
            }
            // 显示评论位置
            if (TextUtils.isEmpty(info.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(info.place);
            }
            // 设置点赞的状态，isPraised为1表示已经点赞
            if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }
            // 点击点赞
            viewHolder.llclickzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled so repeated taps cannot send several likes before the
                    // answer comes back. Every CallBack path for flag 2 re-enables it.
                    viewHolder.llclickzan.setEnabled(false);
                    getDataDoPraise(info.userId, info.content, info.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan, "1");

                }
            });
            // 点击回复
            viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the comment and its author as the reply target that the send button
                    // later passes to sendCommentSave, then opens the composer. The anonymous
                    // checkbox appears only when a token is present.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    // 是否显示匿名 判断有没有token
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }

                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });
        }
    };

    /**
     * Returns "" for null. Otherwise it escapes characters that are special in HTML, so the text
     * can be placed inside markup.
     */
    private static String htmlText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Opens a bottom menu for one comment, with copy, reply and report buttons and a cancel
     * button. commentStr is the comment's text, and info supplies the reply and report target.
     */
    private class ItemOnClick implements OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo info;
        public ItemOnClick(String str, GetCommentsDataClass.CommentsInfo info) {
            this.commentStr = str;
            this.info = info;
        }
        @Override
        public void onClick(View arg0) {
            final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(SubjectDetailActivity.this);
            dialog.btn_cancel_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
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
            dialog.btn_1_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the text-only clipboard service to place the comment text on the
                    // clipboard.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.getText();
                    cmb.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            dialog.btn_2_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    // Sets the same reply target and shows the same composer as the row's reply
                    // button. It also focuses the input before toggling the keyboard.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    // 是否显示匿名 判断有没有token
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            dialog.btn_3_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report is filed against this comment, because getReportNews sends
                    // replyId as sourceId. The ticks and codes are reset before the dialog opens.
                    replyId = info.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();
                    mDialogReport.show();
                }
            });
        }
    }
    @ID(value = "lleditcontent")
    private LinearLayout lleditcontent;
    private String token;// token
    private String sessionId;// sessionid
    @ID(value = "cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    /**
     * "" when writing a top-level comment from llwritecomment. Otherwise it holds the replyId of
     * the comment being answered or reported.
     */
    private String replyId;// 回复评论的id
    private String passiveReplyName;// 被回复人的名字
    private String passiveReplyId;// 被回复人的id
    @ID(value = "lldellocation")
    private LinearLayout lldellocation;// 点击地址消失框
    @ID(value = "ivlocation")
    private ImageView ivlocation;
    /**
     * CommonAdapter supplies one instance per row to mHandleCallBackListComment.handle. Each field
     * is one view of item_deliciouscomment.
     */
    public static class ViewHolderListComment {
        ImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;// 评论时间
        ImageView ivdoPraise;// 点赞图标
        TextView tvpraise;// 多少人点赞
        TextView tvcontent;// 评论内容
        LinearLayout llReplyComment;// 回复评论
        LinearLayout llcommentlocation;
        TextView tvcommentlocation;
        LinearLayout llclickzan;
        LinearLayout llpassiveReplyview;
        TextView tvpassiveReplyContent;// 被回复人的名字和评论内容
        TextView tvreplyCount;// 回复数量
    }

    /**
     * 关闭评论界面返回键 监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭评论界面
     */
    private void openOrCloseWriteComment() {
        // 隐藏软键盘 关闭输入文字框
        if (rlcommentview.isShown()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            rlcommentview.setVisibility(View.GONE);
            tv_right.setEnabled(true);

        }
    }

    @ID(value = "svNewDetail")
    private ScrollView svNewDetail;
    //点击一键转发实现
    public void showShare(NewListInfo article, String type) {
        String[] names = null;
        if ("随手拍广场".equals(type)) {
            names = new String[]{"举报"};
        } else if ("我的随手拍".equals(type)) {
            names = new String[]{"删除", "举报"};
        }
        ShareDialogBean dialogBean = new ShareDialogBean();
        //分享标题、内容、图片的url链接
        String imgUrl = !TextUtils.isEmpty(article.imgs) ? article.imgs.split(",")[0] : AppConstants.iconUrl;

        dialogBean.shareUrl = article.shareUrl;
        dialogBean.shareImageUrl = imgUrl;

        dialogBean.shareTitle = article.shareTitle;
        dialogBean.shareContext = article.synopsis;

        dialogBean.newsId = article.id;
        dialogBean.informationId = article.informationId;
        if ("1".equals(article.isPraised)) {
            dialogBean.setPraised(true);
        }
        dialogBean.sourceType = article.sourceType;
        CommonUtil.getInstance().showShareDialog(SubjectDetailActivity.this,
                null,
                names,
                dialogBean,
                shareListener,
                0,
                null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initControl, which reads the annotated view fields.
        this.setContentView(R.layout.activity_subjectdetail);
        initControl();
        Config.dialogSwitch = false;
    }

    /**
     * Copies the list-item fields into a new SubjectContentVo so the tag 0 path can share the tag
     * 1 code. Synopsis, detailViewType and commentType are not copied, so mNewListInfo gets
     * whatever the new object holds for them.
     */
    private void convertSubjectContentVo() {
        // 首页话题数据转换成话题详情数据
        mSubjectContentVo = new SubjectContentVo();
        mSubjectContentVo.setId(subjectTopListVo.getId());
        mSubjectContentVo.setName(subjectTopListVo.getName());
        mSubjectContentVo.setListImageUrl(subjectTopListVo.getListImageUrl());
        mSubjectContentVo.setTopImageUrl(subjectTopListVo.getTopImageUrl());
        mSubjectContentVo.setRecommendImageUrl(subjectTopListVo.getRecommendImageUrl());
        mSubjectContentVo.setReplyCount(subjectTopListVo.getReplyCount());
        mSubjectContentVo.setCreateTime(subjectTopListVo.getCreateTime());
        mSubjectContentVo.setCreateTimeStr(subjectTopListVo.getCreateTimeStr());
        mSubjectContentVo.setSourceType(subjectTopListVo.getSourceType());
        mSubjectContentVo.setTitle(subjectTopListVo.getTitle());
        mSubjectContentVo.setShareUrl(subjectTopListVo.getShareUrl());
    }

    /**
     * 提示无网络
     */
    private void noNetNote() {
        boolean isNetWorkAvailable = isNetworkAvailable(mContext);
        if (!isNetWorkAvailable) {
            showToast("网络不可用");
        }
    }
    @SuppressLint("NewApi") @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icErrorView:// 无网络时点击事件
                // Retry after a network failure. It re-reads the credentials and reloads the reply
                // count and the first comment page. The topic detail is not requested again here.
                boolean isNetWorkAvailable = isNetworkAvailable(mContext);
                if (!isNetWorkAvailable) {
                    icErrorView.setVisibility(View.VISIBLE);
                    flSubjectView.setVisibility(View.GONE);
                    showToast("网络不可用");
                } else {
                    icErrorView.setVisibility(View.GONE);
                    flSubjectView.setVisibility(View.VISIBLE);
                    getSessionIdAndToken();
                    isAddCOMMENT = false;
                    getBusinessDetail();
                    getDataComments("");
                }
                break;
            case R.id.tvcommentmore:// 显示更多评论
                Intent intent1 = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("newscontent", mNewListInfo);
                intent1.putExtras(bundle1);
                intent1.putExtra("columnsId", columnsId);
                mContext.startActivity(intent1);
                break;
            case R.id.llmoreone:// 部分用户举报功能
                final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(SubjectDetailActivity.this);
                dialog.btn_cancel_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button button1 = (Button) dialog.getButton1();
                Button button2 = (Button) dialog.getButton2();
                Button button3 = (Button) dialog.getButton3();
                Button buttonCancel = (Button) dialog.getButtonCancel();
                button1.setText("");
                button2.setText("");
                button3.setText("删除");
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                dialog.btn_3_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The report dialog opens without changing replyId, so a report from this menu
                // targets whichever comment was last set as the target.
                dialog.btn_3_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {// 举报
                        setReportSelectFalse();
                        mListrReportCode.clear();// 清空已选的举报类型
                        mDialogReport.show();
                    }
                });
                break;
            case R.id.llplaceposition:
                // The list is cleared before the single fix. The listener refills it and opens
                // MyLocationActivity.
                mListLocation.clear();
                mLocationClient.start();
                break;
            case R.id.lldellocation:
                // Putting the placeholder text back is enough to drop the place: the send branch
                // treats that exact text as "no place".
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.llshareview:// 我的分享返回，返回刷新
                SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
                this.finish();
                break;
            case R.id.flCommentShow:// 评论
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                intent.putExtra("columnsId", columnsId);
                mContext.startActivity(intent);
                break;
            case R.id.rlmycollect:// 收藏
                // Collecting needs a token. Without one, LoginActivity opens with request code
                // 1003, and onActivityResult then reloads the credentials and the collected state.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                } else {
                    getDataCollect(title, newsid, ivcollect, columnsId);
                }
                break;
            case R.id.ivcommentshare:// 分享
                showShare(mNewListInfo, "");
                break;
            case R.id.llwritecomment:// 写评论
                // Clearing the reply target makes the next send a top-level comment. tv_right
                // stays disabled until the composer closes or a request finishes.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                // 是否显示匿名 判断有没有token
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                tv_right.setEnabled(false);
                break;
            case R.id.rlcommentview:// 关闭评论事件
                openOrCloseWriteComment();
                break;
            case R.id.btsendcomment:// 发送评论
                // Text that is empty after trimming is refused and the box is emptied. Sent text
                // is trimmed as well.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    break;
                } else {
                    try {
                        // 取位置字符串
                        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                            location = "";
                        } else {
                            location = tvplaceposition.getText().toString();
                        }
                        // 判断是否匿名
                        String isAnonymousStr;
                        if (cbwhetheranonymous.isChecked()) {
                            isAnonymousStr = "true";
                        } else {
                            isAnonymousStr = "false";
                        }
                        // Disabled to stop double sending. CallBack.onFinished turns it back on.
                        btsendcomment.setEnabled(false);
                        sendCommentSave(newsid, location, AppConstants.longitude, AppConstants.latitude, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), isAnonymousStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.tvcommentcancel:// 取消评论
                openOrCloseWriteComment();
                break;
            case R.id.rlclosedialog:// 关闭dialog
                if (mDialogReport != null && mDialogReport.isShowing()) {// 对话框显示
                    mDialogReport.dismiss();
                }
                break;
            case R.id.rladvertisement:// 广告
                // All report rows follow the same rule. A tick is refused once three codes are
                // held, and tapping a ticked row removes its code. For example, with "1", "4" and
                // "7" held, tapping rlObscene does nothing, while tapping rlTypos removes "4".
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    break;
                } else {
                    if (rladvertisement.isSelected()) {
                        rladvertisement.setSelected(false);
                        mListrReportCode.remove("1");
                    } else {

                        rladvertisement.setSelected(true);
                        mListrReportCode.add("1");
                    }
                }
                break;
            case R.id.rlobsolete:// 过时
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    break;
                } else {
                    if (rlobsolete.isSelected()) {
                        rlobsolete.setSelected(false);
                        mListrReportCode.remove("2");
                    } else {
                        rlobsolete.setSelected(true);
                        mListrReportCode.add("2");
                    }
                }
                break;
            case R.id.rlrepeat:// 重复
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    break;
                } else {
                    if (rlrepeat.isSelected()) {
                        rlrepeat.setSelected(false);
                        mListrReportCode.remove("3");
                    } else {
                        rlrepeat.setSelected(true);
                        mListrReportCode.add("3");
                    }
                }
                break;
            case R.id.rlTypos:// 错别字
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
                    break;
                } else {
                    if (rlTypos.isSelected()) {
                        rlTypos.setSelected(false);
                        mListrReportCode.remove("4");
                    } else {
                        rlTypos.setSelected(true);
                        mListrReportCode.add("4");
                    }
                }
                break;
            case R.id.rlObscene:// 色情低俗
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
                    break;
                } else {
                    if (rlObscene.isSelected()) {
                        rlObscene.setSelected(false);
                        mListrReportCode.remove("5");
                    } else {
                        rlObscene.setSelected(true);
                        mListrReportCode.add("5");
                    }
                }
                break;
            case R.id.rlTitleexaggeration:// 标题夸张
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    break;
                } else {
                    if (rlTitleexaggeration.isSelected()) {
                        rlTitleexaggeration.setSelected(false);
                        mListrReportCode.remove("6");
                    } else {
                        rlTitleexaggeration.setSelected(true);
                        mListrReportCode.add("6");
                    }
                }
                break;
            case R.id.rlErropointview:// 错误观点
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    break;
                } else {
                    if (rlErropointview.isSelected()) {
                        rlErropointview.setSelected(false);
                        mListrReportCode.remove("7");
                    } else {
                        rlErropointview.setSelected(true);
                        mListrReportCode.add("7");
                    }
                }
                break;
            case R.id.rlopposedfact:// 与事实相悖
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    break;
                } else {
                    if (rlopposedfact.isSelected()) {
                        rlopposedfact.setSelected(false);
                        mListrReportCode.remove("8");
                    } else {
                        rlopposedfact.setSelected(true);
                        mListrReportCode.add("8");
                    }
                }
                break;
            case R.id.rlContentformaterror:// 内容格式错误
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    break;
                } else {
                    if (rlContentformaterror.isSelected()) {
                        rlContentformaterror.setSelected(false);
                        mListrReportCode.remove("9");
                    } else {
                        rlContentformaterror.setSelected(true);
                        mListrReportCode.add("9");
                    }
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:// 文章涉嫌剽窃
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    break;
                } else {
                    if (rlArticlesuspectedplagiarism.isSelected()) {
                        rlArticlesuspectedplagiarism.setSelected(false);
                        mListrReportCode.remove("10");
                    } else {
                        rlArticlesuspectedplagiarism.setSelected(true);
                        mListrReportCode.add("10");
                    }
                }
                break;
            case R.id.rlArticlequalitydifference:// 文章质量差
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    break;
                } else {
                    if (rlArticlequalitydifference.isSelected()) {
                        rlArticlequalitydifference.setSelected(false);
                        mListrReportCode.remove("11");
                    } else {
                        rlArticlequalitydifference.setSelected(true);
                        mListrReportCode.add("11");
                    }
                }
                break;
            // Nothing is sent until at least one code is ticked. For example, "2" and "5" are
            // joined to "2,5," and sent as reportCodes, with replyId as the reported comment.
            case R.id.btreportsubmit:// 举报提交
                if (mListrReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                    break;
                } else {
                    String str = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        str += mListrReportCode.get(i) + ",";
                    }
                    getReportNews(str, replyId);// 举报
                }
                break;
            case R.id.llcollect:// 收藏列收藏
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                } else {
                    showProgressDialogMyy();
                    getDataCollect(title, newsid, ivcollectpop, columnsId);
                }
                break;
            case R.id.subject_title_back:// 返回
                this.finish();
                break;
            case R.id.subject_title_tv_issue:// 分享
                // The "isMyShoot" preference decides whether the menu also offers delete. A
                // missing value counts as false.
                boolean isMyShootNew = (boolean) SharedPrefsUtil.getSharedData(mContext, "isMyShoot", false);
                if (isMyShootNew) {
                    showShare(mNewListInfo, "我的随手拍");
                } else {
                    showShare(mNewListInfo, "随手拍广场");
                }
                break;
        }
    }
    /**
     * 重置选中false
     */
    private void setReportSelectFalse() {
        rladvertisement.setSelected(false);// 广告
        rlrepeat.setSelected(false);// 重复
        rlTypos.setSelected(false);// 错别字
        rlObscene.setSelected(false);// 色情
        rlTitleexaggeration.setSelected(false);// 标题夸张
        rlErropointview.setSelected(false);// 错误观点
        rlopposedfact.setSelected(false);// 与事实相悖
        rlContentformaterror.setSelected(false);// 内容格式错误
        rlArticlesuspectedplagiarism.setSelected(false);// 文章涉嫌剽窃
        rlArticlequalitydifference.setSelected(false);// 文章质量差
        rlobsolete.setSelected(false);// 过时
    }
    /**
     * 举报接口
     */
    private void getReportNews(String content, String sourceId) {
        noNetNote();
        RequestParams params = new RequestParams("https://api.news.example//commentReport.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");// 举报内容
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("reportCodes", content);
        x.http().post(params, new CallBack(5, null, null, null));
    }

    /**
     * 获取session和token
     */
    private void getSessionIdAndToken() {
        try {
            user = (new UserDao(getApplicationContext())).queryForId(1);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();// 获取session和token
        isAddCOMMENT = false;
        getBusinessDetail();// 获取评论数
        getDataComments("");
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
        if (resultCode == -1) {
            switch (requestCode) {
                case GETLOCATION:
                    String locationStr = data.getStringExtra("location");
                    tvplaceposition.setText(locationStr);
                    // 判断显示
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    KeyboardUtil.toggleKeyboard(etinputcommont, "open");
                    break;
                case 1003:
                    getSessionIdAndToken();
                    isCollected(newsid, sourceType);
                    break;
            }
        }
    }
    /**
     * 定位客户端设置
     */
    private void initLocation() {
        option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(0);// 设置发起定位请求的间隔，0为仅定位一次
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * 请求发表评论接口
     */
    private void sendCommentSave(String sourceId, String place, String lng, String lat, String replyId, String passiveReplyName, String passiveReplyId, String title, String isAnonymous) {
        noNetNote();
        RequestParams params = new RequestParams("https://api.news.example//commentSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", title);
        params.addBodyParameter("isAnonymous", isAnonymous);
        x.http().post(params, new CallBack(7, null, null, null));
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
