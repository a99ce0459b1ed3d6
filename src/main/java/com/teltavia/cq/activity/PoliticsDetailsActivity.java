/*
 * Shows one public-affairs item in a WebView and adds a native comment panel with praise, reply,
 * copy, report, favourite, share and an optional location for new comments. onCreate turns the
 * serialized item extra into a news record, loads its page, then wires the views, the location
 * client and the report dialog. Every server call posts form fields through xUtils into one
 * CallBack class, and an integer flag picks which result branch runs. Shared fields tie the steps
 * together: sessionId and token go into every request, replyId names the comment being replied to
 * or reported, and type holds the next favourite action. onResume reloads the comment count and
 * the first comment page, so both refresh each time the screen comes back into view.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewPoliticsPlfFragment;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.XListViewScrollview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PoliticsDetailsActivity extends BaseActivity implements OnClickListener {

	// 返回
	@ID("subject_title_back")
	private ImageView imgback;
	// title
	@ID("subject_title_tv_name")
	private TextView title;

	/**
	 * Header action shown as an image span instead of text. Tapping it opens the share dialog, and
	 * it is disabled while the comment input is open and enabled again by hideCommentInput or a
	 * finished request.
	 */
	@ID("subject_title_tv_issue")
	private TextView issue;

	// 设置页面分享按钮
	@ID("ivcommentshare")
	private ImageView ivcommentShare;

	@ID("llwritecomment")
	private LinearLayout llcommentwrite;

	@ID("rlcommentview")
	private RelativeLayout rlcommentview;

	@ID("lleditcontent")
	private LinearLayout lleditcontent;

	@ID("etinputcommont")
	private EditText etinputcommont;

	@ID("btsendcomment")
	private Button btsendcomment;

	// 取消编辑评论
	@ID("tvcommentcancel")
	private TextView tvcommentcancel;

	// 点击展示全部评论
	@ID("flCommentShow")
	private FrameLayout flCommentShow;

	// 评论总数
	@ID("tvreplyCount")
	private TextView tvreplyCount;
	// 是否匿名
	@ID("cbwhetheranonymous")
	private CheckBox cbwhetheranonymous;
	/**
	 * Taken from the local user row with id 1. The session and token are then copied out and
	 * posted with every request; an empty token is treated as logged out.
	 */
	private UserClass userClassFromDB;
	private String sessionId;
	private String token;

	@ID("lldellocation")
	private LinearLayout lldellocation; // 删除位置按钮

	// 手机定位获取位置列表
	@ID("llplaceposition")
	private LinearLayout llplaceposition; // 获取位置按钮
	
	@ID("tvplaceposition")
	private TextView tvplaceposition; // 展示我的位置


	//定位列表中的数据
	private ArrayList<String> locationlist=null;
	/**
	 * Address text sent with a new comment. It is empty when the location label still shows its
	 * placeholder.
	 */
	private String place;// 定位获取的位置

	// 定位对象
	private LocationClientOption mOption;

	//获取百度定位信息
	public LocationClient mLocationClient = null;
	/**
	 * Receives the single location fix started from the position button, then hands the place
	 * names to the picker screen.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	// 美味评论数据源
	private CommonAdapter commentsAdapter;
	/**
	 * Backs the comment adapter. Its last element's replyId is the cursor for loading the next
	 * page.
	 */
	private List<GetCommentsDataClass.CommentsInfo> commentsList;

	@ID("ivlocation")
	private ImageView ivlocation; // 定位按钮

	// 详情信息
	private NewListItemDataClass.NewListInfo newsContent;

	// 评论
	@ID("tvcommentmore")
	private TextView tvcommentmore;
	/**
	 * Item passed in under the extra key "politcsdetail". When it is missing, newsContent stays
	 * empty and sourceId and sourceType stay "".
	 */
	private PoliticsHomeVo politicsHomeVo;

	@ID("flPoliticsView")
	private FrameLayout flPoliticsView;
	@ID("icErrorView")
	private RelativeLayout icErrorView;
	// 问政列表webview
	private WebView webView;
	private WebSettings webSettings;

	// 评论列表
	@ID("tvlistcommont")
	private TextView tvlistcommont;

	/**
	 * Target of the next comment. All three are empty for a top-level comment and are set from a
	 * row for a reply; replyId is also reused as the comment id for reports.
	 */
	private String replyId;
	private String replyUserName;
	private String replyUserId;
	/**
	 * Copy/reply/report sheet for the last tapped comment. The report result handler dismisses it,
	 * so it must be created before a report is sent.
	 */
	private BottomDiaogThreeButton bottomDiaogThreeButton;

	// 日夜间模式
	private LinearLayout lldaynighmode;

	// 收藏类型
	private String type;

	// 评论列表展示更多(listView)
	@ID("xlvnewsdetailcomments")
	private XListViewScrollview xlvnewsdetailcomments;
	/**
	 * True when a page should be appended to commentsList. When false, the list is cleared before
	 * the result is added.
	 */
	private boolean loadingMore = false;

	private String newstitle;
	@ID("ivcollect")
	private ImageView ivcollect;

	// 点赞图标
	private ImageView ivzans;

	@ID("rlmycollect")
	private RelativeLayout rlcollect; // 收藏按钮

	// 举报弹出框
	private DialogView reportDialog;
	private View reportView;
	private RelativeLayout rladvertisement, rlrepeat, rlTypos, rlObscene, rlclosedialog;
	private RelativeLayout rlTitleexaggeration, rlErropointview, rlopposedfact, rlContentformaterror,rlArticlesuspectedplagiarism,rlArticlequalitydifference, rlobsolete;

	// 举报文字选择
	private ArrayList<String> selectReportSubject;
	/**
	 * Submit button of the report dialog. Its text colour flips on each tap through isrecomment,
	 * whether or not a report is sent.
	 */
	private Button btreportsubmit;
	// 举报提交按钮颜色切换
	private boolean isrecomment = false;

	private String columnsId; // 栏目id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_details_activity);
		// Theme colour as a quoted decimal int, ready to be dropped into the font color attribute
		// of the reply-quote HTML built for each row.
		themeColorStr = "'" + getResources().getColor(R.color.app_theme_color) + "'";

		newsContent = new NewListItemDataClass.NewListInfo();
		politicsHomeVo = (PoliticsHomeVo) getIntent().getSerializableExtra("politcsdetail");

		title.setText("问政详情");
		// The title view is set and then hidden; the header shows only the back and share actions.
		title.setVisibility(View.GONE);

		// newsContent must be filled before initWebView, because that method builds the page URL
		// from newsContent.url.
		if (politicsHomeVo != null) {
			bindNewsInfo();
		}

		icErrorView.setOnClickListener(this);
		// Offline start shows the error view instead of the content; tapping it retries the page
		// and comment loads.
		if (!isNetworkAvailable(mContext)) {
			// 显示网络错误页面和webview
			icErrorView.setVisibility(View.VISIBLE);
			flPoliticsView.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			flPoliticsView.setVisibility(View.VISIBLE);
		}

		// initWebView runs before initViews, so the JS bridge receives newsContent already filled
		// by bindNewsInfo.
		initWebView();
		initViews();
		Config.dialogSwitch = false;
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.politics_webview);
		webSettings = webView.getSettings();
		// JavaScript is needed for the page to reach the "AppJsObj" bridge, which wraps
		// newsContent so page scripts act on this item.
		webSettings.setJavaScriptEnabled(true);
		// 注册 JS 接口
		webView.addJavascriptInterface(new JsInterfaceUtils(null, mContext, null, newsContent, null, null), "AppJsObj"); // AppJsObj要对应html中的一致
		// 设置缓存
		webSettings.setDomStorageEnabled(true);
		// 启动本地缓存
		webSettings.setAppCacheEnabled(true);

		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 9 = 9,437,184 bytes of application cache for the page.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 9);

		// 自适应界面
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Keeps links on the item's own host inside this WebView and sends any other host to an
		// external viewer.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri target = Uri.parse(url);
				// The host comparison ignores case. If pageUrl has no host, every link goes to the
				// external viewer.
				String pageHost = Uri.parse(pageUrl).getHost();
				if (pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning true in both branches means the WebView never loads the URL on its
				// own; the same-host branch loads it explicitly.
				return true;
			}
		});
		if (newsContent != null) {
			// Adds the library's no-image query parameter to the item URL; for example, an item
			// URL plus a parameter from AppConstants becomes one combined URL.
			pageUrl = newsContent.url + AppConstants.getNoImgParam(mContext, newsContent, newsContent.url);
		}
		// pageUrl is kept so the 1001 activity result can reload the same address later.
		webView.loadUrl(pageUrl);
	}

	/**
	 * 初始化控件和数据
	 */
	private void initViews() {
		// The broadcast receiver is registered first so the list fragment's receiver can get the
		// browse-volume broadcast sent at the end of this method.
		registerBroadcast();
		if (politicsHomeVo != null) {
			// Ids are kept as strings because every request posts them as form body parameters.
			sourceId = "" + politicsHomeVo.getId();
			sourceType = "" + politicsHomeVo.getSourceType();
		}
		mContext = PoliticsDetailsActivity.this;
		lldellocation.setOnClickListener(this); // 删除位置文字
		tvcommentmore.setOnClickListener(this); // 评论更多
		tvcommentcancel.setOnClickListener(this);
		etinputcommont.setHint("写评论");
		locationlist = new ArrayList<String>();
		selectReportSubject = new ArrayList<String>();
		 /******************************** 获取用户Sessionid和用户信息    *************/
		UserDao userDao = new UserDao(getApplicationContext());
		// No null check is made here, unlike refreshUserInfo, which catches failures and keeps the
		// previous values.
		userClassFromDB = userDao.queryForId(1);
		sessionId = userClassFromDB.getSessionId();

		// A missing token becomes "", which later hides the anonymous checkbox and sends favourite
		// taps to login.
		if (!TextUtils.isEmpty(userClassFromDB.getToken())) {
			token = userClassFromDB.getToken();
		} else {
			token = "";
		}

		/*******************************获取手机定位位置信息******************************/
		mLocationClient = new LocationClient(getApplicationContext());
		// 监听函数，有新位置的时候格式化成字符串，输出到屏幕中
		mLocationClient.registerLocationListener(myListener);
		// Only configures the client; a fix is requested when the position button calls
		// mLocationClient.start().
		initLocation();

		commentsList = new ArrayList<GetCommentsDataClass.CommentsInfo>();
		newstitle = newsContent.title;

		issue.setOnClickListener(this);
		issue.setVisibility(View.VISIBLE);

		ivcommentShare.setOnClickListener(this);
		rlcollect.setOnClickListener(this);

		llcommentwrite.setOnClickListener(this); // 评论输入框
		rlcommentview.setOnClickListener(this); // 隐藏虚拟键盘
		// Clearing the listener on the inner edit area keeps taps there from reaching the
		// surrounding panel, whose click closes the input.
		lleditcontent.setOnClickListener(null);// 蓝色区域禁止点击事件
		btsendcomment.setOnClickListener(this); // 发送评论

		flCommentShow.setOnClickListener(this);
		llplaceposition.setOnClickListener(this);

		// Makes the input able to take focus so the keyboard opened by the write-comment tap goes
		// to it.
		etinputcommont.setFocusable(true);
		etinputcommont.setFocusableInTouchMode(true);
		etinputcommont.requestFocus();

		issue.setText("");
		// Replaces the four characters of "icon" (span 0 to 4) with the white "more" drawable, so
		// the header action shows an image only.
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
		ImageSpan imgSpan = new ImageSpan(this, mBitmap);
		SpannableString spanString = new SpannableString("icon");
		spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		issue.setText(spanString);

		imgback.setOnClickListener(this); // 返回
		// 美味评论
		commentsAdapter = new CommonAdapter(getApplicationContext(), commentsList, R.layout.item_deliciouscomment,
				PoliticsDetailsActivity.ViewHolderListComment.class, commentHanldeCallBack);
		/********************************** 评论列表 **************************************/
		xlvnewsdetailcomments.setPullLoadEnable(true);
		// Pull-to-refresh is off and only load-more is used. The footer starts hidden, and every
		// finished request hides it again.
		xlvnewsdetailcomments.setPullRefreshEnable(false);
		xlvnewsdetailcomments.mFooterView.hide();
		xlvnewsdetailcomments.setXListViewListener(new XListViewScrollview.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				showProgressDialogMyy();
				// Pages by cursor: with three loaded comments, the third's replyId is sent as
				// lastReplyId and the result is appended. With an empty list, the first page is
				// requested instead.
				if (commentsList != null && commentsList.size() > 0) {
					loadingMore = true;
					loadComments(commentsList.get(commentsList.size() - 1).replyId);
				} else {
					loadingMore = false;
					loadComments("");
				}
			}
		});
		// Shows the current local time in the list's refresh-time label.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		xlvnewsdetailcomments.setRefreshTime(date);
		xlvnewsdetailcomments.setAdapter(commentsAdapter);

		/******************************** 举报 *************************************/
		reportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
		lldaynighmode = (LinearLayout) reportView.findViewById(R.id.lldaynighmode);

		try {
			SettingDao settingDao = new SettingDao(getApplicationContext());
			// Setting row 1 chooses the report sheet's background: isNightStyle 0 gives a fully
			// transparent one, and any other value gives a translucent black one. A failed lookup
			// leaves the layout's default.
			if (settingDao.queryForId(1).isNightStyle == 0) {
				// 白天模式
				if (lldaynighmode != null) {
					lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else {
				if (lldaynighmode != null) {
					lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 举报dialog
		reportDialog = new DialogView(mContext, reportView);

		// 举报类型最多选3个
		rladvertisement = (RelativeLayout) reportView.findViewById(R.id.rladvertisement); // 广告
		rladvertisement.setOnClickListener(this); // 广告点击事件
		rlobsolete = (RelativeLayout) reportView.findViewById(R.id.rlobsolete); // 过时点击事件
		rlobsolete.setOnClickListener(this); // 过时点击事件
		rlrepeat = (RelativeLayout) reportView.findViewById(R.id.rlrepeat); // 重复事件
		rlrepeat.setOnClickListener(this);
		rlTypos = (RelativeLayout) reportView.findViewById(R.id.rlTypos); // 错别字
		rlTypos.setOnClickListener(this);
		rlObscene = (RelativeLayout) reportView.findViewById(R.id.rlObscene); // 淫秽色情
		rlObscene.setOnClickListener(this);
		rlTitleexaggeration = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration); // 标题夸张
		rlTitleexaggeration.setOnClickListener(this);
		rlErropointview = (RelativeLayout) reportView.findViewById(R.id.rlErropointview); // 观点错误
		rlErropointview.setOnClickListener(this);
		rlopposedfact = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact); // 事实相悖
		rlopposedfact.setOnClickListener(this);
		rlContentformaterror = (RelativeLayout) reportView.findViewById(R.id.rlContentformaterror); // 内容格式错误
		rlContentformaterror.setOnClickListener(this);
		rlArticlesuspectedplagiarism = (RelativeLayout) reportView.findViewById(R.id.rlArticlesuspectedplagiarism); // 文章疑似剽窃
		rlArticlesuspectedplagiarism.setOnClickListener(this);
		rlArticlequalitydifference = (RelativeLayout) reportView.findViewById(R.id.rlArticlequalitydifference); // 文章质量差
		rlArticlequalitydifference.setOnClickListener(this);


		// 关闭举报dialog
		rlclosedialog = (RelativeLayout) reportView.findViewById(R.id.rlclosedialog);
		rlclosedialog.setOnClickListener(this);
		// 举报提交
		btreportsubmit = (Button) reportView.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);

		// The dialog is not closed by the favourite check. It is closed by a later callback that
		// calls dismissProgressDialogMyy, such as the comment load started in onResume.
		showProgressDialogMyy();
		// 查询是否已经收藏
		checkCollected(sourceId, sourceType);

		// 发广播-浏览量
		sendBrowseVolumeBroadcast();
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// Rereads user row 1 so a login done in another screen takes effect. Empty values become
		// "", and a failed read keeps the previous session and token.
		try {
			UserDao userDao = new UserDao(getApplicationContext());
			userClassFromDB = userDao.queryForId(1);
			if (TextUtils.isEmpty(userClassFromDB.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = userClassFromDB.getSessionId();
			}
			if (TextUtils.isEmpty(userClassFromDB.getToken())) {
				token = "";
			} else {
				token = userClassFromDB.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideCommentInput() {
		// Does nothing when the panel is already hidden. Otherwise it closes the keyboard, hides
		// the panel and re-enables the header share action.
		if (rlcommentview.isShown()) {
			// 收起键盘
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
			rlcommentview.setVisibility(View.GONE); // 隐藏
			issue.setEnabled(true);
		}
	}

	/**
	 * Binds one comment row per adapter call: texts, avatar, optional quoted reply, optional
	 * place, praise state and the row's click handlers.
	 */
	private CommonAdapter.HandleCallBack commentHanldeCallBack = new CommonAdapter.HandleCallBack() {

		@Override
		public void handle(int position, View itemView, ViewGroup parent,
				Object holder, Object data) {
			final ViewHolderListComment itemViewHolder = (ViewHolderListComment) holder;
			final GetCommentsDataClass.CommentsInfo itemData = (GetCommentsDataClass.CommentsInfo) data;

			ImageLoader.getInstance().displayImage(itemData.headerImg, itemViewHolder.ivheaderImg);

			itemViewHolder.tvuserName.setText(itemData.userName);
			itemViewHolder.tvcommentTime.setText(itemData.commentTime);
			itemViewHolder.tvpraise.setText(itemData.praise);
			itemViewHolder.tvcontent.setText(itemData.content);
			itemViewHolder.tvpraise.setText(itemData.praiseCount);

			itemViewHolder.tvreplyCount.setText(itemData.replyCount);

			// 点击条目弹出复制、回复、举报
			itemView.setOnClickListener(new ItemOnClick(itemData.content, itemData));

			// The quote block appears only when the comment replies to someone. The replied-to
			// name is coloured with themeColorStr through a font tag.
			if (TextUtils.isEmpty(itemData.passiveReplyName)) {
				itemViewHolder.llpassiveReplyview.setVisibility(View.GONE);
			} else {
				itemViewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
				itemViewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color=" + themeColorStr + ">" + itemData.passiveReplyName + "</font>  的评论：" + itemData.passiveReplyContent));
			}

			if (TextUtils.isEmpty(itemData.place)) {
				itemViewHolder.llcommentlocation.setVisibility(View.GONE);
			} else {
				itemViewHolder.llcommentlocation.setVisibility(View.VISIBLE);
				itemViewHolder.tvcommentlocation.setText(itemData.place);
			}

			// Only the exact value "1" marks the row as praised; null, empty or other values clear
			// the selected state.
			if (!TextUtils.isEmpty(itemData.isPraised) && itemData.isPraised.equals("1")) {
				itemViewHolder.ivdoPraise.setSelected(true);
			} else {
				itemViewHolder.ivdoPraise.setSelected(false);
			}

			// The praise area is disabled until CallBack flag 2 re-enables it on success, error,
			// cancel or finish, which blocks repeat taps while a request is running.
			itemViewHolder.llclickzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					itemViewHolder.llclickzan.setEnabled(false);
					doPraise(itemData.userId, itemData.content, itemData.replyId, itemViewHolder.ivdoPraise, itemViewHolder.tvpraise, itemViewHolder.llclickzan, "1");
				}
			});

			// Points the next comment at this row and opens the input. The anonymous checkbox
			// appears only for users with a token.
			itemViewHolder.llReplyComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					replyId = itemData.replyId;
					replyUserName = itemData.userName;
					replyUserId = itemData.userId;

					rlcommentview.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						cbwhetheranonymous.setVisibility(View.GONE);
					} else {
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}
					// 模拟点击事件，弹起虚拟键盘
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput shows the keyboard when it is hidden, so this depends on the
					// keyboard being closed when the panel opens.
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});


		}
	};

	/**
	 * 评论条目点击：复制、回复、举报
	 */
	private class ItemOnClick implements OnClickListener {
		private String commentContentStr;
		private GetCommentsDataClass.CommentsInfo itemData;

		public ItemOnClick(String commentContentStr, GetCommentsDataClass.CommentsInfo itemData) {
			this.commentContentStr = commentContentStr;
			this.itemData = itemData;
		}

		@Override
		public void onClick(View view) {
			// Builds a fresh three-button sheet on each tap and keeps it in the field, so the
			// report result can dismiss the sheet that started it.
			bottomDiaogThreeButton = new BottomDiaogThreeButton(mContext);
			bottomDiaogThreeButton.btn_cancel_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bottomDiaogThreeButton.dismiss();
				}
			});
			Button button1 = (Button) bottomDiaogThreeButton.getButton1();
			Button button2 = (Button) bottomDiaogThreeButton.getButton2();
			Button button3 = (Button) bottomDiaogThreeButton.getButton3();
			Button buttonCancel = (Button) bottomDiaogThreeButton.getButtonCancel();
			button1.setText("复制");
			button2.setText("回复");
			button3.setText("举报");
			button1.setTextColor(Color.parseColor("#00a0e7"));
			button2.setTextColor(Color.parseColor("#00a0e7"));
			button3.setTextColor(Color.parseColor("#00a0e7"));
			buttonCancel.setTextColor(Color.parseColor("#FF4711"));
			bottomDiaogThreeButton.btn_1_Listener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Uses the older text clipboard API and replaces the clipboard with the
					// comment body; the previous text is read but not used.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					CharSequence text = cmb.getText();
					cmb.setText(commentContentStr);
					showToast("成功复制到剪贴板");
					bottomDiaogThreeButton.dismiss();
				}
			});

			bottomDiaogThreeButton.btn_2_Listener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					bottomDiaogThreeButton.dismiss();
					//显示虚拟键盘
					etinputcommont.setFocusable(true);
					etinputcommont.setFocusableInTouchMode(true);
					etinputcommont.requestFocus();

					replyId = itemData.replyId;
					replyUserName = itemData.userName;
					replyUserId = itemData.userId;

					rlcommentview.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						cbwhetheranonymous.setVisibility(View.GONE);
					} else {
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}
					// 模拟点击事件，弹起虚拟键盘
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});

			//对评论进行举报
			bottomDiaogThreeButton.btn_3_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the reported comment's id in replyId, which btreportsubmit later
					// passes to reportComment. Old selections are cleared first so each report
					// starts empty.
					replyId = itemData.replyId;
					// 清除选择
					clearReportSubject();
					selectReportSubject.clear();
					reportDialog.show();
				}
			});
		}
	}

	/**
	 * Holder class handed to CommonAdapter; the bind callback casts each holder to it and reads
	 * these views.
	 */
	public static class ViewHolderListComment {
		ImageView ivheaderImg;// 头像
		LinearLayout llcommentlocation; // 评论位置
		TextView tvuserName;// 用户名
		TextView tvcommentTime; // 评论时间
		TextView tvpraise;// 点赞数

		TextView tvcontent;// 评论内容

		TextView tvpassiveReplyContent;// 被回复者的评论内容

		ImageView ivdoPraise;// 点赞
		LinearLayout llclickzan; // 点赞
		LinearLayout llReplyComment;// 回复评论
		LinearLayout llpassiveReplyview;//回复内容

		TextView tvreplyCount;//回复评论数
		TextView tvcommentlocation;//展示位置
	}

	/**
	 * 获取所有评论和赞
	 *
	 * @param replyId
	 */
	private void loadComments(String replyId) {
		// checkNetwork only shows a toast, so the request is still posted while offline and fails
		// through onError.
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example/comments.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);
		// An empty lastReplyId asks for the first page; a row id asks for the comments after that
		// row.
		params.addBodyParameter("lastReplyId", replyId);

		x.http().post(params, new CallBack(1, null, null, null));
	}

	/**
	 * 查询是否被收藏
	 */
	private void checkCollected(String sourceId, String sourceType) {
		// Sent without a network check or a progress dialog of its own. Flag 6 sets the star and
		// the next action in type from the boolean result.
		RequestParams params = new RequestParams("https://api.newsapp.example/isCollected.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);

		x.http().post(params, new CallBack(6, null, null, null));
	}

	/**
	 * 收藏或取消收藏
	 */
	private void toggleCollect(String title, String sourceId, ImageView imageView, String columns) {
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example/collect.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		// type holds the action for this request: "0" is sent while the item is favourited, "1"
		// while it is not, as set by the flag 6 and flag 4 handlers.
		params.addBodyParameter("type", type);
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);

		// The tapped star view goes to the callback, so both it and ivcollect are updated on
		// success.
		x.http().post(params, new CallBack(4, imageView, null, null));
	}

	/**
	 * 点赞列表
	 *
	 * @param sourceId
	 * @param type（1）
	 */
	private void doPraise(String userId, String title, String sourceId, ImageView imageView, TextView textView, LinearLayout linearLayout, String type) {
		// The row id is sent as sourceId together with this item's sourceType; type "1" is what
		// the row praise button passes.
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example/doPraise.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", type);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);

		// The praise row's image, count text and tap area go to the callback, so the result
		// updates that row and re-enables its button.
		x.http().post(params, new CallBack(2, imageView, textView, linearLayout));
	}

	/**
	 * 添加评论
	 */
	private void saveComment(String sourceId, String place, String lng, String lat, String replyId,
							 String passiveReplyName, String passiveReplyId, String content, String isAnonymous) {

		// The send button was disabled by the caller; CallBack.onFinished enables it again
		// whatever the outcome.
		checkNetwork();

		RequestParams params = new RequestParams("https://api.newsapp.example/commentSave.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		// Empty reply fields post a top-level comment; a row's id, name and user id make it a
		// reply to that comment.
		params.addBodyParameter("replyId", replyId);
		params.addBodyParameter("passiveReplyName", passiveReplyName);
		params.addBodyParameter("passiveReplyId", passiveReplyId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);

		x.http().post(params, new CallBack(7, null, null, null));
	}

	/**
	 * 用问政数据初始化详情信息
	 */
	private void bindNewsInfo() {
		// Copies the serialized item into the news record used by the WebView bridge, sharing and
		// the comment screen; numeric fields become strings with String.valueOf.
		newsContent.id = String.valueOf(politicsHomeVo.getId());
		newsContent.informationId = String.valueOf(politicsHomeVo.getId());
		newsContent.title = politicsHomeVo.getTitle();
		newsContent.content = politicsHomeVo.getContent();

		newsContent.sourceType = String.valueOf(politicsHomeVo.getSourceType());
		newsContent.detailViewType = String.valueOf(politicsHomeVo.getDetailViewType());
		newsContent.replyCount = String.valueOf(politicsHomeVo.getReplyCount());
		newsContent.viewCount = String.valueOf(politicsHomeVo.getViewCount());
		newsContent.createTime = politicsHomeVo.getCreateTime();

		newsContent.shareUrl = politicsHomeVo.getShareUrl();
		newsContent.url = politicsHomeVo.getUrl();
		// commentType is fixed to "0" for every item shown here.
		newsContent.commentType = "0";
	}


	/**
	 * 评论举报
	 *
	 * @param reportCode
	 * @param replyId
	 */
	private void reportComment(String reportCode, String replyId) {
		// Reports a single comment: its id goes in sourceId, type is "1", content is empty, and
		// reportCodes is the comma-joined string built in btreportsubmit.
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceId", replyId);
		params.addBodyParameter("sourceType", sourceType);
		params.addBodyParameter("reportCodes", reportCode);
		x.http().post(params, new CallBack(5, null, null, null));

	}

	/**
	 * 回调处理
	 * 评论 回复 收藏 取消收藏 举报
	 * 点赞
	 */
	private class CallBack implements Callback.ProgressCallback<String> {
		/**
		 * Result code picked by each request: 1 comment page, 2 praise, 4 favourite toggle, 5
		 * report, 6 favourite check, 7 new comment.
		 */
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
		public void onCancelled(Callback.CancelledException cex) {
			// Cancel and error re-enable the praise button as well, so a failed praise never
			// leaves it stuck disabled.
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
			dismissProgressDialogMyy();
		}

		@Override
		public void onFinished() {
			// Runs for every flag after success or failure: it re-enables send and share and stops
			// the list's load-more state, whichever request just ended.
			btsendcomment.setEnabled(true);
			issue.setEnabled(true);
			xlvnewsdetailcomments.mFooterView.hide();
			xlvnewsdetailcomments.stopLoadMore();
			if (flag == 1) {
				// 获取评论列表
				dismissProgressDialogMyy();
			} else if (flag == 2) {
				// 点赞
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		/**
		 * 异步加载完成返回结果
		 *
		 * @param result
		 */
		@Override
		public void onSuccess(String result) {
			// A page with no rows changes nothing; the list and the "more" link keep their earlier
			// state.
			if (flag == 1) {
				GetCommentsDataClass getCommentsDataClass = new GetCommentsDataClass();
				getCommentsDataClass.getDataClassFromStr(result);
				xlvnewsdetailcomments.mFooterView.hide();
				if (getCommentsDataClass.data != null && getCommentsDataClass.data.dataList.size() > 0) {
					xlvnewsdetailcomments.mFooterView.hide();
					if (getCommentsDataClass.code != null && getCommentsDataClass.code.equals("0") && getCommentsDataClass.data.dataList.size() > 0) {

						//评论列表
						if (loadingMore) {
						} else {
							commentsList.clear();
						}
						// At most five rows are added per result: with 8 rows, the first 5 are
						// added and the "more" link is shown; with 4, all 4 are added and the link
						// is hidden.
						if (getCommentsDataClass.data.dataList.size() > 5) {
							tvcommentmore.setVisibility(View.VISIBLE); //显示展示更多
							for (int i = 0;i<5;i++){
								commentsList.add(getCommentsDataClass.data.dataList.get(i));
							}
						} else{
							tvcommentmore.setVisibility(View.GONE); //不大于5都显示，当前列表总数
							commentsList.addAll(getCommentsDataClass.data.dataList);
						}
						commentsAdapter.notifyDataSetChanged();
					} else {
						// 加载失败
						if (!TextUtils.isEmpty(getCommentsDataClass.msg)) {
							showToast(getCommentsDataClass.msg);

						} else {
							showToast(AppConstants.networkErrorMessage);
						}
					}
				}


			} else if (flag == 2) {
				// 点赞
				DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				// On success the row's count and icon are updated locally, and the first comment
				// page is reloaded from the server.
				if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
					showToast("点赞成功");
					// 改变点赞UI
					if (linearLayout != null) {
						linearLayout.setEnabled(true);
					}
					//刷新评论
					showProgressDialogMyy();
					loadComments("");

					// Local count bump: "12" becomes "13", "9999" becomes "1万", text already
					// containing "万" is left alone, and text that does not parse becomes "1".
					if (textView != null) {
						if (!textView.getText().toString().contains("万")) {
							if (textView.getText().toString().equals("9999")) {
								textView.setText("1万");
							} else {
								int a;
								try {
									a = Integer.parseInt(textView.getText().toString()) + 1;
								} catch (Exception e) {
									a = 1;
								}
								textView.setText("" + a);
							}
						}
					}
					// Stores the praised state and the new count in shared preferences under fixed
					// keys for other screens.
					SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "1");
					SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", textView.getText().toString());
					imageView.setSelected(true);
					if (ivzans != null) {
						ivzans.setSelected(true);
					}
				} else {
					if (linearLayout != null) {
						linearLayout.setEnabled(true);
					}
					if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.msg)) {
						showToast(doPraiseDataClass.msg);

					} else {
						showToast(AppConstants.networkErrorMessage);
					}
				}

			} else if (flag == 4) {
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					// The boolean data reports whether the toggle took effect. If type was "0" the
					// item was just removed, so the star clears and the next action becomes "1";
					// otherwise the reverse happens.
					if (collectedDataClass.data) {
						if ("0".equals(type)) {
							if (imageView != null) {
								imageView.setSelected(false);
							}
							ivcollect.setSelected(false);
							type = "1";
						} else {
							if (imageView != null) {
								imageView.setSelected(true);
							}
							ivcollect.setSelected(true);
							type = "0";
						}
					}
				} else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("-1")) {
					// Code "-1" is treated as already favourited: the star is set and the next tap
					// sends "0".
					ivcollect.setSelected(true);
					type = "0";
				}
				dismissProgressDialogMyy();
			} else if (flag == 5) {
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				// Only a "0" code clears the selection. On every outcome the report dialog and the
				// comment action sheet are dismissed.
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					showToast("举报成功");
					selectReportSubject.clear();
					clearReportSubject();
				} else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
					showToast(collectedDataClass.msg);
				} else {
					showToast("举报失败");
				}
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				bottomDiaogThreeButton.dismiss();
			} else if (flag == 6) {
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				// Reads the boolean data without checking the code, so a failed response with data
				// false shows the item as not favourited.
				if (collectedDataClass.data) {
					ivcollect.setSelected(true);
					type = "0";
				} else {
					ivcollect.setSelected(false);
					type = "1";
				}
			} else if (flag == 7) {
				// 发表评论
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				// On success it updates the list screen's comment count by broadcast and opens the
				// full comment screen with this item and its politics id.
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					if (!TextUtils.isEmpty(collectedDataClass.msg)) {
						showToast(collectedDataClass.msg);
					} else {
						showToast("评论成功");
					}
					// loadingMore is reset so the next page load after returning replaces the list
					// instead of appending to it.
					sendBrowseCommentBroadcast();
					loadingMore = false;
					Intent intent = new Intent(mContext, NewCommentActivity.class);
					intent.putExtra("columnsId", columnsId);
					intent.putExtra("politicsId", politicsHomeVo.getId()); //问政id
					intent.putExtra("fromType", "polotocs");
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", newsContent);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				} else {
					if (collectedDataClass!= null && !TextUtils.isEmpty(collectedDataClass.msg)) {
						showToast(collectedDataClass.msg);
					} else {
						showToast("评论失败");
					}
				}
				// Runs on success and failure, so typed text is lost after a failed send as well.
				etinputcommont.setText("");
				rlcommentview.setVisibility(View.GONE);
				InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
			}
		}

		@Override
		public void onWaiting() {

		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open comment panel instead of leaving. Volume, delete and power keys
		// return false without calling super, and any other key sets RESULT_OK and finishes.
		boolean returnflag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
			rlcommentview.setVisibility(View.GONE);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ||keyCode == KeyEvent.KEYCODE_DEL||keyCode == KeyEvent.KEYCODE_POWER) {
			// 电源键、删除键
			// 音量增大，降低
		} else {
			// 返回上一界面
			setResult(RESULT_OK);
			finish();
			// The default handling runs only in the finishing branch, and its return value becomes
			// the result.
			returnflag = super.onKeyDown(keyCode, event);
		}
		return returnflag;
	}

	/**
	 * 页面可见时刷新用户信息、评论数和评论列表
	 */
	@Override
	protected void onResume() {
		// Runs after onCreate and after each return to this screen, so the first comment page and
		// count always come from here, with loadingMore reset to replace the list.
		super.onResume();
		refreshUserInfo();
		loadingMore = false;
		loadReplyCount();

		loadComments("");
	}

	@Override
	protected void onDestroy() {

		// Detaches the listener and stops the client so no fix arrives after the screen is gone.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();

		// Mirrors registerBroadcast: the receiver is unregistered only when the list fragment
		// exists, the same condition under which it was registered.
		if (NewPoliticsPlfFragment.instance != null) {// 由列表页打开时才注册过
			unregisterReceiver(NewPoliticsPlfFragment.instance.mBroadcastReceiver);
		}
	}

	/**
	 * 获取评论数
	 */
	private void loadReplyCount() {
		// Asks only for the total reply count; CallBackBusinessDetail writes it into the badge and
		// the list header.
		RequestParams params = new RequestParams("http://api.newsapp.example/getReplyCount.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);
		x.http().post(params, new CallBackBusinessDetail());
	}


	/**
	 * 评论数回调
	 */
	private class CallBackBusinessDetail implements Callback.ProgressCallback<String> {

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Missing "data" leaves both labels unchanged, and a body that does not parse is
				// only logged.
				if (jsonObject.has("data")) {
					//回复数
					tvreplyCount.setText("" + jsonObject.getInt("data"));
					//评论数
					tvlistcommont.setText("评论（" + jsonObject.getInt("data") + "）");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWaiting() {

		}
	}

	/**
	 * 配置定位参数
	 */
	private void initLocation() {
		// Configures one high-accuracy fix (scan span 0) in bd09ll coordinates with address,
		// description and POI list, GPS on and simulated GPS rejected.
		mOption = new LocationClientOption();
		//定位模式：高精度
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		//坐标类型：百度经纬度坐标
		mOption.setCoorType("bd09ll");

		//定位请求间隔，0 表示单次定位
		mOption.setScanSpan(0);

		//需要地址信息
		mOption.setIsNeedAddress(true);

		//使用gps
		mOption.setOpenGps(true);

		//卫星定位有效时输出卫星定位结果
		mOption.setLocationNotify(true);

		//需要位置语义化信息
		mOption.setIsNeedLocationDescribe(true);

		//需要POI数据
		mOption.setIsNeedLocationPoiList(true);

		//stop的时候是否杀死定位进程
		mOption.setIgnoreKillProcess(false);

		mOption.SetIgnoreCacheException(false);

		//不允许模拟GPS
		mOption.setEnableSimulateGps(false);

		mLocationClient.setLocOption(mOption);
	}

	//清除举报
	private void clearReportSubject() {
		// Clears the selected state of all eleven report options; callers also clear
		// selectReportSubject so the view state and codes stay in step.
		rladvertisement.setSelected(false);
		rlrepeat.setSelected(false);
		rlTypos.setSelected(false);
		rlObscene.setSelected(false);
		rlTitleexaggeration.setSelected(false);
		rlErropointview.setSelected(false);
		rlopposedfact.setSelected(false);
		rlContentformaterror.setSelected(false);
		rlArticlesuspectedplagiarism.setSelected(false);
		rlArticlequalitydifference.setSelected(false);
		rlobsolete.setSelected(false);
	}

	/**
	 * 检查网络
	 */
	private void checkNetwork() {
		// Only warns the user; callers go on to post their request anyway.
		if (!isNetworkAvailable(mContext)) {
			showToast("网络不可用");
		}
	}

	/**
	 * 收藏
	 */
	private ImageView ivcollects;


	//surce id，source type
	private String sourceId = "";
	private String sourceType = "";

	/**
	 * 浏览量
	 */
	private void sendBrowseVolumeBroadcast() {
			// Tells the list screen that this item was viewed; the receiver matches politicsFlag
			// and politicsId.
			Intent intent = new Intent(AppConstants.politicsListAction);
			intent.putExtra("politicsFlag", "BrowseVolume");
			intent.putExtra("politicsId", politicsHomeVo.getId());
			sendBroadcast(intent);
	}

    /**
     * 评论数
     */
    private void sendBrowseCommentBroadcast(){
        Intent intent = new Intent(AppConstants.politicsListAction);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId", politicsHomeVo.getId());
        sendBroadcast(intent);
    }

	/**
	 * 注册广播OnReceiver，更新点赞
	 */
	public void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.politicsListAction);
		// The fragment's static instance is null when the screen is opened from elsewhere, and
		// then no receiver is registered.
		if (NewPoliticsPlfFragment.instance != null) {// 问政列表页（如我的问政打开时不在）
			registerReceiver(NewPoliticsPlfFragment.instance.mBroadcastReceiver, intentFilter);
		}
	}


	/**
	 * 展示分享dialog
	 */
	public void showShareDialog(NewListItemDataClass.NewListInfo newsItem, final String str) {
		// The share sheet always gets one extra item, "举报".
		String[] items = null;
		String[] jubao = {"举报"};
		items = jubao;
		ShareDialogBean mShareDialogBean = new ShareDialogBean();
		String shareThumUrl = "";
		// imgs is comma separated, and the first entry is the thumbnail: "a.jpg,b.jpg" gives
		// "a.jpg". Without images the app icon URL is used.
		if (!TextUtils.isEmpty(newsItem.imgs)) {
			String[] splits = newsItem.imgs.split(",");
			shareThumUrl = splits[0];
		} else {
			shareThumUrl = AppConstants.iconUrl;
		}
		mShareDialogBean.shareUrl = newsItem.shareUrl;
		mShareDialogBean.shareImageUrl = shareThumUrl;
		mShareDialogBean.shareTitle = newsItem.shareTitle;
		mShareDialogBean.shareContext = newsItem.synopsis;
		mShareDialogBean.newsId = newsItem.id;
		mShareDialogBean.informationId = newsItem.informationId;

		// 点赞
		if ("1".equals(newsItem.isPraised)) {
			mShareDialogBean.setPraised(true);
		}
		mShareDialogBean.sourceType = newsItem.sourceType;
		// Tapped items come back through shareDialogListener, which records a praise from the
		// sheet in newsContent.
		CommonUtil.getInstance().showShareDialog(mContext, null, items, mShareDialogBean, shareDialogListener, 0, null);
	}

	// 分享点击Item之后回调
	ShareDialog.MyDialogListener shareDialogListener = new ShareDialog.MyDialogListener() {
		@Override
		public void onClick(ShareItemDataClass bean, Boolean integral, int item) {
			// 删除
			if ("删除".equals(bean.getShareName())) {

			} else {
				// 点赞
				if ("赞".equals(bean.getShareName())) {
					// The praise flag is set only when the callback reports integral as true.
					if (integral) {
						newsContent.isPraised = "1";
					}
				}
			}

		}
	};

	/**
	 * 页面返回结果处理
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share library's result handler runs first for every request code, including results
		// that were not OK.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				// 选择位置返回
				String place = data.getStringExtra("location");
				// The picker's choice replaces the label. If it is the placeholder, the delete
				// button hides and the plain location icon returns; any other text shows the
				// delete button and the active icon.
				tvplaceposition.setText(place);
				if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
					lldellocation.setVisibility(View.GONE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				} else {
					lldellocation.setVisibility(View.VISIBLE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
				}
				KeyboardUtil.toggleKeyboard(etinputcommont, "open");
			} else if (requestCode == 1001) {
				// Reloads the page only when the returning screen sets "freshLoad" to true.
				if (data != null && data.getBooleanExtra("freshLoad", false)) {
					webView.loadUrl(pageUrl);
				}
			} else if (requestCode == 1003) {
				// 登录返回后刷新用户信息和评论数
				refreshUserInfo();
				loadReplyCount();

			} else if (requestCode == 10000) {
				// Request 10000 calls the page's loginCallBack script, and 10001 lets the JS
				// bridge run its session callback, so page scripts learn the result.
				webView.loadUrl("javascript:loginCallBack()");
			} else if (requestCode == 10001) {
				JsInterfaceUtils jsInterfaceUtils = new JsInterfaceUtils(mContext, webView);
				jsInterfaceUtils.invokeSessionCallback();
			}
		}
	}

	private String pageUrl = "";
	private String themeColorStr = "";

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches every click registered with this listener by view id; ids not listed do
		// nothing.
		switch (v.getId()) {
			case R.id.icErrorView:
				if (!isNetworkAvailable(mContext)) {
					// 显示网络错误页面和webview
					icErrorView.setVisibility(View.VISIBLE);
					flPoliticsView.setVisibility(View.GONE);
					showToast("网络不可用");
				} else {
					icErrorView.setVisibility(View.GONE);
					flPoliticsView.setVisibility(View.VISIBLE);
					// Retrying from the error view reloads the item URL without the no-image
					// parameter, then resets paging and reloads the count and first page.
					webView.loadUrl(newsContent.getUrl()); //重新加载
					refreshUserInfo();
					loadingMore = false;
					loadReplyCount();
					loadComments("");
				}
				break;
			case R.id.ivcommentshare:
				//分享
				showShareDialog(newsContent, "");
				break;
			// Opening the input from the footer clears the reply target, so the comment is posted
			// at top level.
			case R.id.llwritecomment:
				// 调键盘，发送评论
				replyId = "";
				replyUserName = "";
				replyUserId = "";

				rlcommentview.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(token)) {
					cbwhetheranonymous.setVisibility(View.GONE);
				} else {
					cbwhetheranonymous.setVisibility(View.VISIBLE);
				}
				// 模拟点击事件，弹起虚拟键盘
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// The share action stays disabled until the panel closes or a request finishes.
				issue.setEnabled(false);
				break;
			case R.id.rlcommentview:
				//关闭评论输入弹框
				hideCommentInput();
				break;
			// Whitespace-only text is rejected and cleared. Otherwise the place, the anonymous
			// flag and the coordinates last stored by the location listener are sent.
			case R.id.btsendcomment:
				// 评论文本不能为空
				if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
					showToast("请输入评论内容");
					etinputcommont.setText("");
					return;
				}

				try {
					// The placeholder label means no place was chosen, so an empty place is sent.
					if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
						place = "";
					} else {
						place = tvplaceposition.getText().toString();
					}

					String isAnonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
					// Disabled until CallBack.onFinished, which blocks double submission while the
					// request runs.
					btsendcomment.setEnabled(false);
					saveComment(sourceId, place, AppConstants.longitude, AppConstants.latitude, replyId, replyUserName, replyUserId, etinputcommont.getText().toString().trim(), isAnonymous);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.tvcommentcancel:
				hideCommentInput();
				break;
			case R.id.rlclosedialog:
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				break;
			// Without a token, login opens with request 1003, and its result refreshes the session
			// and count. With a token, the favourite is toggled using the current type.
			case R.id.rlmycollect:
				//进入收藏
				if (TextUtils.isEmpty(token)) {
					showToast("请登录后收藏");
					Intent loginintent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(loginintent, 1003);
				} else {
					toggleCollect(newstitle, sourceId,ivcollect, columnsId);
				}
				break;
			// Each report option toggles its code in selectReportSubject, with at most three
			// codes. When three are chosen, tapping an unselected option does nothing, while a
			// selected one can still be cleared.
			case R.id.rladvertisement:
				// 点击广告按钮
				if (selectReportSubject.size() == 3 && ! rladvertisement.isSelected()){

				}else{
					if (rladvertisement.isSelected()) {
						rladvertisement.setSelected(false);
						selectReportSubject.remove("1");
					} else {
						rladvertisement.setSelected(true);
						selectReportSubject.add("1");
					}
				}
				break;
			case R.id.rlrepeat:
				// 重复
				if (selectReportSubject.size() == 3 && ! rlrepeat.isSelected()){

				}else{
					if (rlrepeat.isSelected()) {
						rlrepeat.setSelected(false);
						selectReportSubject.remove("3");
					} else {
						rlrepeat.setSelected(true);
						selectReportSubject.add("3");
					}
				}
				break;
			case R.id.rlTypos:
				//错别字
				if (selectReportSubject.size() == 3 && ! rlTypos.isSelected()){

				}else{
					if (rlTypos.isSelected()) {
						rlTypos.setSelected(false);
						selectReportSubject.remove("4");
					} else {
						rlTypos.setSelected(true);
						selectReportSubject.add("4");
					}
				}
				break;
			case R.id.rlObscene:
				// 淫秽色情

				if (selectReportSubject.size() == 3 && ! rlObscene.isSelected()){

				}else{
					if (rlObscene.isSelected()) {
						rlObscene.setSelected(false);
						selectReportSubject.remove("5");
					} else {
						rlObscene.setSelected(true);
						selectReportSubject.add("5");
					}
				}
				break;
			case R.id.rlTitleexaggeration:
				// 标题夸张
				if (selectReportSubject.size() == 3 && ! rlTitleexaggeration.isSelected()){
				}else{
					if (rlTitleexaggeration.isSelected()) {
						rlTitleexaggeration.setSelected(false);
						selectReportSubject.remove("6");
					} else {
						rlTitleexaggeration.setSelected(true);
						selectReportSubject.add("6");
					}
				}

				break;
			case R.id.rlErropointview:
				// 观点错误
				if (selectReportSubject.size() == 3 &&  ! rlErropointview.isSelected()){
				}else{
					if (rlErropointview.isSelected()) {
						rlErropointview.setSelected(false);
						selectReportSubject.remove("7");
					} else {
						rlErropointview.setSelected(true);
						selectReportSubject.add("7");
					}
				}
				break;
			case R.id.rlopposedfact:
				// 事实相悖
				if (selectReportSubject.size() == 3 && ! rlopposedfact.isSelected()){

				}else{
					if (rlopposedfact.isSelected()) {
						rlopposedfact.setSelected(false);
						selectReportSubject.remove("8");
					} else {
						rlopposedfact.setSelected(true);
						selectReportSubject.add("8");
					}
				}
				break;
			case R.id.rlContentformaterror:
				// 内容格式错误
				if (selectReportSubject.size() == 3 && ! rlContentformaterror.isSelected()){

				}else{
					if (rlContentformaterror.isSelected()) {
						rlContentformaterror.setSelected(false);
						selectReportSubject.remove("9");
					} else {
						rlContentformaterror.setSelected(true);
						selectReportSubject.add("9");
					}
				}
				break;
			case R.id.rlArticlesuspectedplagiarism:
				// 文章疑似剽窃
				if (selectReportSubject.size() == 3 && ! rlArticlesuspectedplagiarism.isSelected()){

				}else{
					if (rlArticlesuspectedplagiarism.isSelected()) {
						rlArticlesuspectedplagiarism.setSelected(false);
						selectReportSubject.remove("10");
					} else {
						rlArticlesuspectedplagiarism.setSelected(true);
						selectReportSubject.add("10");
					}
				}
				break;
			case R.id.rlArticlequalitydifference:
				// 文章似质量差
				if (selectReportSubject.size() == 3 && ! rlArticlequalitydifference.isSelected()){

				}else{
					if (rlArticlequalitydifference.isSelected()) {
						rlArticlequalitydifference.setSelected(false);
						selectReportSubject.remove("11");
					} else {
						rlArticlequalitydifference.setSelected(true);
						selectReportSubject.add("11");
					}
				}
				break;
			case R.id.rlobsolete:
				// 过时
				if (selectReportSubject.size() == 3 && ! rlobsolete.isSelected()){

				}else{
					if (rlobsolete.isSelected()) {
						rlobsolete.setSelected(false);
						selectReportSubject.remove("2");
					} else {
						rlobsolete.setSelected(true);
						selectReportSubject.add("2");
					}
				}
				break;
			// The colour flip runs before the empty check, so it changes even when the submit is
			// refused.
			case R.id.btreportsubmit:
				// 提交
				if (!isrecomment) {
					isrecomment = true;
					btreportsubmit.setTextColor(getResources().getColor(R.color.darkgrey));
				} else {
					isrecomment = false;
					btreportsubmit.setTextColor(getResources().getColor(R.color.white));
				}

				// 选择类型如果是0 ，禁止提交
				if (selectReportSubject.size() == 0) {
					showToast("至少选择一个举报类型才可以提交");
					return;
				}

				// Codes are joined in selection order with a trailing comma: choosing
				// advertisement then typos gives "1,4,".
				String subjectstring = "";
				for (int i = 0; i < selectReportSubject.size(); i++) {
					subjectstring = subjectstring + selectReportSubject.get(i) + ",";
				}
				reportComment(subjectstring, replyId); // 评论提交选中提交的code
				break;
			// Same as the header favourite, except it shows a progress dialog and passes
			// ivcollects as the extra view to update.
			case R.id.llcollect:
				// 收藏
				if (TextUtils.isEmpty(token)) {
					showToast("请登录后收藏");
					Intent loginintent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(loginintent, 1003);
				} else {
					showProgressDialogMyy();
					toggleCollect(newstitle, sourceId,ivcollects,columnsId);
				}
				break;
			// Builds a sheet with only the third button, labelled "删除", whose final listener opens
			// the report dialog with cleared selections.
			case R.id.llmoreone:
				//问政举报
				final BottomDiaogThreeButton bottomDiaog = new BottomDiaogThreeButton(mContext);
				bottomDiaog.btn_cancel_Listener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						bottomDiaog.dismiss();
					}
				});
				Button button1 = (Button) bottomDiaog.getButton1();
				Button button2 = (Button) bottomDiaog.getButton2();
				Button button3 = (Button) bottomDiaog.getButton3();
				Button buttonCancel = (Button) bottomDiaog.getButtonCancel();
				button1.setText("");
				button2.setText("");
				button3.setText("删除");
				button1.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);
				bottomDiaog.btn_3_Listener(new OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				//更多删除变举报
				bottomDiaog.btn_3_Listener(new OnClickListener() {
					// This listener is set last for the third button, after an empty one.
					@Override
					public void onClick(View view) {

						clearReportSubject();
						selectReportSubject.clear();
						reportDialog.show();
					}
				});

				break;
			// Opens the full comment screen with the item and column id; the comment-area tap
			// below does the same.
			case R.id.tvcommentmore:
				//评论更多
				Intent intent = new Intent(mContext, NewCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent", newsContent);
				intent.putExtras(bundle);
				intent.putExtra("columnsId",columnsId);
				mContext.startActivity(intent);
				break;
			case R.id.flCommentShow:
				//评论更多列表点击
				intent = new Intent(mContext, NewCommentActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("newscontent", newsContent);
				intent.putExtras(bundle);
				intent.putExtra("columnsId", columnsId);
				mContext.startActivity(intent);
				break;
			// Starts a single fix; MyLocationListener fills locationlist and opens the picker,
			// whose answer comes back as request 1000.
			case R.id.llplaceposition:
				// 获取手机gps位置,点击获取位置
				locationlist.clear(); //清空位置
				mLocationClient.start();
				break;
			// Restores the placeholder text, which the send handler turns into an empty place.
			case R.id.lldellocation:
				// 清空位置
				tvplaceposition.setText("点击获取位置");
				lldellocation.setVisibility(View.GONE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				break;
			// Stores false under "isMyShoot" and closes the screen.
			case R.id.llshareview:
				SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
				finish();
				break;
			case R.id.subject_title_tv_issue:
				showShareDialog(newsContent, "");
				break;
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			case R.id.subject_title_back: // 返回,点击返回把键盘也收起
				setResult(RESULT_OK);
				// 收起键盘
				CommonUtil.getInstance().hideKeyboard(v);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 点击获取位置
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * City from the last GPS or network fix; it is stored but not used elsewhere here.
		 */
		String cityname = "";
		private String locationAddress;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Builds a log string of the fix; only the GPS and network branches change app state.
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
			// GPS and network fixes store latitude and longitude as strings in AppConstants, which
			// the send handler posts with a comment. Offline or failed fixes leave the earlier
			// values.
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
				AppConstants.latitude = location.getLatitude() + "";
				AppConstants.longitude = location.getLongitude() + "";
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				cityname = location.getCity();

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				//得到最终的地址,需要传递给后台
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				// Only a network fix also writes the address into AppConstants.cityName.
				AppConstants.latitude = location.getLatitude() + "";
				AppConstants.longitude = location.getLongitude() + "";
				sb.append("\ndescribe : ");
				locationAddress = location.getAddrStr();
				AppConstants.cityName = locationAddress;
				sb.append("网络定位成功");
				cityname = location.getCity();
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
			sb.append("\nlocationdescribe : ");// 位置语义化信息
			sb.append(location.getLocationDescribe());
			List<Poi> list = location.getPoiList();// POI数据
			// Each POI name becomes one choice in the picker, in the order the library returns
			// them.
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					locationlist.add(p.getName());
				}
			}
			// Without POIs the plain address is the only choice; it may be null if no successful
			// fix set it.
			if (locationlist.size() == 0) {
				locationlist.add(locationAddress);
			}

			Log.i("BaiduLocationApiDem", sb.toString());


			// 定位完成后跳转到位置选择页面
			Intent intent = new Intent(mContext, MyLocationActivity.class);
			intent.putExtra("listlocation", locationlist);
			// The client is stopped before the picker opens, so each button tap yields one fix and
			// one picker screen.
			mLocationClient.stop();
			startActivityForResult(intent, 1000);


		}

	}
}
