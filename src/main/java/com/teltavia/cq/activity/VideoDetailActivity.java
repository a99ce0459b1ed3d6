/*
 * Shows one video item with its player, comments, praise, collect, share and report actions, plus
 * related and recommended lists, all fed by intent extras and xUtils POST requests. initView reads
 * the extras into newsInfo and the id fields, binds listeners and sends the first detail,
 * view-count and recommendation requests; onResume then reloads the session, the comments and the
 * detail state each time the screen comes back. Most content requests share CallBack, whose flag
 * picks how onSuccess parses the reply. Playback uses VideoSuperPlayer views over the media player
 * held by VideoPlayerUtil, and MyVideoPlayCallback records the active player so the lifecycle
 * methods can pause and resume it.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.RecommendVideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.PicAndViideoDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.VideoSuperPlayer;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyListView;
import com.teltavia.cq.view.XListViewScrollview;
import com.teltavia.cq.view.XListViewScrollview.IXListViewListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for almost every control and for the report and mobile-data dialogs,
 * all routed through one onClick switch on view id, and as the item listener of the
 * recommended-video list.
 */
public class VideoDetailActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	
	/**
	 * Confirmation dialog shown instead of playing when the network is up but not Wi-Fi; its start
	 * button plays in inlinePlayer.
	 */
	private DialogView netNoteDialog;	//在使用手机网络的时候，弹出的dalog
	private View netNoteView;
	private TextView startPlayView,stopPlayView;	//开始播放按钮，和取消按钮
	//播放视频相关
	private VideoSuperPlayer sharedVideoPlayer;	//播放视频组件、
	/**
	 * Player and button captured by the MyOnclick constructor in initView, so the mobile-data
	 * start button can begin playback later without knowing which row was tapped.
	 */
	private VideoSuperPlayer inlinePlayer;
	private ImageView inlinePlayButton;
	
	
	
	@BaseActivity.ID("tvcommentcancel")
	private TextView commentCancelView;
	@BaseActivity.ID("llcommentview")
	private LinearLayout commentListLayout;
	@BaseActivity.ID("tvcommentmore")
	private TextView commentMoreView;
	@BaseActivity.ID("llAddCommentPic")
	private LinearLayout addCommentPicLayout;
	@BaseActivity.ID("ivCommentCamera")
	private ImageView commentCameraIcon;
	@BaseActivity.ID("llAddCommentShowPic")
	private LinearLayout addCommentShowLayout;
	@BaseActivity.ID("ivAddCommentPic")
	private ImageView addCommentPicView;
	@BaseActivity.ID("ivCommentGallery")
	private ImageView commentGalleryIcon;
	/**
	 * Local file path of the picture attached to the next comment: a camera output path or the
	 * first gallery pick. Empty or null means no picture.
	 */
	private String picturePath;
	/**
	 * Paths returned by the gallery screen; only the first entry is used.
	 */
	private ArrayList<String> selectedPictures;
	/**
	 * Base64 form of picturePath, built just before the comment is sent and reset to empty with
	 * the input.
	 */
	private String pictureBase64;
	@BaseActivity.ID("xlvnewsdetailcomments")
	private XListViewScrollview commentScrollView;
	
	
	private RelativeLayout adLayout;			//广告或屏蔽内容
	private RelativeLayout obsoleteLayout;		//旧闻
	private RelativeLayout repeatLayout;		//交叉重复
	private RelativeLayout typoLayout;			//错别字
	private RelativeLayout obsceneLayout;		//低俗黄暴
	private RelativeLayout exaggerationLayout;	//标题夸张
	private RelativeLayout errorPointLayout;	//知识性错误
	private RelativeLayout opposedFactLayout;	//正常事实提出质疑
	private RelativeLayout formatErrorLayout;	//内容格式错误
	private RelativeLayout plagiarismLayout;	//文章疑似抄袭
	private RelativeLayout qualityLayout;		//文章质量差
	private RelativeLayout closeReportLayout;	//关闭按钮
	private Button reportSubmitButton;			//提交按钮
	/**
	 * Selected report codes "1" to "11", in tap order. The toggle cases in onClick keep it at
	 * three entries or fewer.
	 */
	private ArrayList<String> reportReasons;
	
	
	private View reportView;		//举报对应的view
	private DialogView reportDialog;//举报对应的dialog
	@BaseActivity.ID("llwritecomment")
	private LinearLayout writeCommentLayout;
	@BaseActivity.ID("rlcommentview")
	private RelativeLayout commentPanel;
	@BaseActivity.ID("lleditcontent")
	private LinearLayout editContentLayout;
	@BaseActivity.ID("etinputcommont")
	private EditText commentInput;
	@BaseActivity.ID("btsendcomment")
	private Button sendCommentButton;
	@BaseActivity.ID("flCommentShow")
	private FrameLayout commentShowFrame;
	/**
	 * Target of a reply: empty strings mean a top-level comment. Set by the row menu or the row
	 * reply button, cleared by the write-comment bar.
	 */
	private String replyId;
	private String replyUserName;
	private String replyUserId;
	@BaseActivity.ID("tvreplyCount")
	private TextView replyCountView;
	@BaseActivity.ID("tvlistcommont")
	private TextView commentListTitleView;
	
	private String videoTitle;
	private String videoUrl;
	private Context context;

	@BaseActivity.ID("lldellocation")
	private LinearLayout locationClearLayout;
	@BaseActivity.ID("ivlocation")
	private ImageView locationIcon;
	@BaseActivity.ID("llaboutread")
	private LinearLayout aboutReadLayout;
	/**
	 * Screen width in pixels, used to give the player and cover a 16:9 height.
	 */
	private int screenWidth;
	
	/**
	 * Item from the "newsinfo" extra. Many requests read its sourceType, so the extra must be
	 * present; onItemClick overwrites its fields when a recommended video is opened.
	 */
	private NewListItemDataClass.NewListInfo newsInfo;
	
	/**
	 * Share popup whose dismissal also restores window alpha; it is never created in this class,
	 * so the branches that use it are guarded by a null check.
	 */
	private PopupWindow sharePopupWindow;
	
	/**
	 * informationId of the item; used as sourceId for loading comments and praising, while
	 * contentId is used for detail, collect and view count.
	 */
	private String infoId;
	
	// 声明LocationClient类
	public LocationClient locationClient = null;
	/**
	 * Listener created at field init, so it exists before initView registers it with the location
	 * client.
	 */
	public BDLocationListener locationListener = new MyLocationListener();

	// 声明LocationClientOption类
	private LocationClientOption locationOption;

	// 地点位置
	private String commentPlace;
	/**
	 * When true, a comment page reply is appended to commentList instead of replacing it.
	 */
	private boolean loadingMore = false;
	
	//控制视频播放的变量
	private int playingPosition = -1;	//当前播放视频的位置，默认离开时为-1
	/**
	 * Set by onActivityResult when the full-screen player returns; onResume reads and clears it to
	 * decide whether to resume playback.
	 */
	private boolean returnedFromFullscreen = false; //是否是从全屏幕界面退出的
	@BaseActivity.ID("myCorrelation")
	private MyListView correlationListView;
	@BaseActivity.ID("video_list")
	private MyListView videoListView;
	/**
	 * Adapter of the related-reading list; its rows are bound by correlationHandler.
	 */
	private CommonAdapter correlationAdapter;
	private List<NewListInfo> correlationItems;
	/**
	 * Names offered in MyLocationActivity: POI names from the last fix, or the address when there
	 * were none. Cleared before every new fix.
	 */
	private ArrayList<String> poiNames;
	/**
	 * Same object as correlationAdapter; onResume refreshes it after writing back a reply count.
	 */
	private BaseAdapter listAdapter;
	@BaseActivity.ID("video")
	private VideoSuperPlayer videoPlayer;
	@BaseActivity.ID("play_btn")
	private ImageView playbtn;
	@BaseActivity.ID("icon")
	private ImageView videoIcon;
	/**
	 * True from the moment a play is requested until the player closes, finishes or the screen is
	 * left.
	 */
	private boolean videoPlaying;
	/**
	 * Views marked with BaseActivity.ID are dereferenced inside initView, so it runs only after
	 * the layout has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_videdetail);
		initView();
	}
	@BaseActivity.ID("ivnewszan")
	private ImageView praiseIcon;
	@BaseActivity.ID("tvplaceposition")
	private TextView placeView;
	@BaseActivity.ID("llplaceposition")
	private LinearLayout placeLayout;
	@BaseActivity.ID("cbwhetheranonymous")
	private CheckBox anonymousCheckBox;

	
	private String coverImageUrl;
	
	@BaseActivity.ID("tvDeleteCommentPic")
	private TextView deletePicView;
	private UserClass currentUser; 
	/**
	 * Empty string, never null, once loadUserInfo has run without error; every request posts it as
	 * is.
	 */
	private String sessionId; // 当前用户的sessionId
	private String token; // 当前用户的token

	/**
	 * Run after the visit report when no session is stored, so user info, comments and detail
	 * state are reloaded with the new session.
	 */
	private CommonUtil.WorkCallback loginCallback; // 会话信息更新后执行的回调

	/**
	 * Set after a comment is saved; the next detail reply sees it and opens the full comment
	 * screen once.
	 */
	private boolean commentPosted = false;
	
	/**
	 * Read from the "position" extra with default 0.
	 */
	private int position;

	private void initView(){
		context = this;
		// The extras "newsinfo", "id", "videourl", "videoimage", "videotitle", "informationId",
		// "title" and "columnsId" all come from the launching intent.
		position = getIntent().getIntExtra("position", 0);
		selectedPictures = new ArrayList<String>();
		commentCameraIcon.setOnClickListener(this);
		commentGalleryIcon.setOnClickListener(this);
		deletePicView.setOnClickListener(this);
		addCommentPicLayout.setVisibility(View.VISIBLE);
		loginCallback = new CommonUtil.WorkCallback() {
			@Override
			public void doMyWork() {
				//重新获得用户信息
				loadUserInfo();
				//刷新列表信息
				loadComments("");
				//加载点赞和收藏状态
				loadBusinessDetail();
			}
		};
		titleView.setText("");
		// Throws if the intent has no extras bundle; refreshVideoInfo and every request rely on
		// this object.
		newsInfo = (NewListInfo) getIntent().getExtras().getSerializable("newsinfo");
		reportReasons = new ArrayList<String>();
		
		locationClearLayout.setOnClickListener(this);
		commentMoreView.setOnClickListener(this);
		contentId = getIntent().getStringExtra("id");
		videoUrl = getIntent().getStringExtra("videourl");
		coverImageUrl = getIntent().getStringExtra("videoimage");
		videoTitle = getIntent().getStringExtra("videotitle");
		// Runs before videoBean exists; it only reads newsInfo, videoTitle and coverImageUrl.
		refreshVideoInfo();
		videoBean = new VideoBean(videoUrl);
		
		
		screenWidth = ScreenUtil.getScreenWidth(context);  //手机屏幕的宽度
		UserDao userDao = new UserDao(getApplicationContext());
		// The local user store keeps the current user under id 1.
		currentUser = userDao.queryForId(1); // id取值是1，
		
		loadUserInfo();
		
		// The application context keeps the location client from holding this activity; onDestroy
		// unregisters the listener and stops it.
		locationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		locationClient.registerLocationListener(locationListener);
		initLocation();
		
		poiNames = new ArrayList<String>();
		commentList = new ArrayList<GetCommentsDataClass.CommentsInfo>();
		
		//相关阅读的Adapter
		correlationItems = new ArrayList<NewListItemDataClass.NewListInfo>();
		correlationAdapter = new CommonAdapter(context, correlationItems, R.layout.item_correlation, 
				ViewHolderCorrelation.class, correlationHandler);
		// The related-reading list and listAdapter share one adapter, so refreshing either
		// refreshes the list on screen.
		listAdapter = correlationAdapter;
		correlationListView.setAdapter(correlationAdapter);
		
		infoId = getIntent().getStringExtra("informationId");
		contentTitle = getIntent().getStringExtra("title");
		columnsId = getIntent().getStringExtra("columnsId");
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		writeCommentLayout.setOnClickListener(this);
		commentPanel.setOnClickListener(this);
		// setOnClickListener, even with null, marks the edit area clickable, so taps inside it are
		// consumed and do not reach the outer panel, whose click closes the comment input.
		editContentLayout.setOnClickListener(null);
		sendCommentButton.setOnClickListener(this);
		commentShowFrame.setOnClickListener(this);
		commentCancelView.setOnClickListener(this);
		placeLayout.setOnClickListener(this);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();

		rightTextView.setText("");

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
		// The span covers the four characters of "icon", indices 0 to 4, so the right title button
		// shows only the bitmap and none of the text.
		ImageSpan span = new ImageSpan(this, bitmap);
		String text = "icon";
		SpannableString str = new SpannableString(text);
		str.setSpan(span, 0, 0 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rightTextView.setText(str);
		backIcon.setOnClickListener(this);
		commentAdapter = new CommonAdapter(getApplicationContext(),
				commentList, R.layout.item_deliciouscomment, ViewHolderListComment.class, commentHandler);
		
		// Both pull gestures are off, so onLoadMore only runs if something else triggers it; a
		// load passes the last shown replyId as the page cursor, or starts fresh when the list is
		// empty.
		commentScrollView.setPullLoadEnable(false);
		commentScrollView.setPullRefreshEnable(false);
		commentScrollView.mFooterView.hide();
		commentScrollView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if (commentList != null && commentList.size() > 0) {
					loadingMore = true;
					loadComments(commentList.get(commentList.size() - 1).replyId);
				} else {
					loadingMore = false;
					loadComments("");
				}
			}
		});
		// Stamp shown as the list's last refresh time, formatted from the current clock when the
		// screen is built.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String dstring = format.format(date);
		commentScrollView.setRefreshTime(dstring);
		commentScrollView.setAdapter(commentAdapter);
		
		
		//初始化举报对话框对应的view
		reportView = LayoutInflater.from(context).inflate(R.layout.item_report_view, null);
		// The report dialog is built once and reused; each of its eleven reason rows and its close
		// and submit buttons route back to onClick.
		reportDialog = new DialogView(context,reportView);
		adLayout = (RelativeLayout) reportView.findViewById(R.id.rladvertisement);
		adLayout.setOnClickListener(this);
		obsoleteLayout = (RelativeLayout) reportView.findViewById(R.id.rlobsolete);
		obsoleteLayout.setOnClickListener(this);
		repeatLayout = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
		repeatLayout.setOnClickListener(this);
		typoLayout = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
		typoLayout.setOnClickListener(this);
		obsceneLayout = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
		obsceneLayout.setOnClickListener(this);
		exaggerationLayout = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration);
		exaggerationLayout.setOnClickListener(this);
		errorPointLayout = (RelativeLayout) reportView.findViewById(R.id.rlErropointview);
		errorPointLayout.setOnClickListener(this);
		opposedFactLayout = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact);
		opposedFactLayout.setOnClickListener(this);
		formatErrorLayout = (RelativeLayout) reportView.findViewById(R.id.rlContentformaterror);
		formatErrorLayout.setOnClickListener(this);
		plagiarismLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlesuspectedplagiarism);
		plagiarismLayout.setOnClickListener(this);
		qualityLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlequalitydifference);
		qualityLayout.setOnClickListener(this);
		closeReportLayout = (RelativeLayout) reportView.findViewById(R.id.rlclosedialog);
		closeReportLayout.setOnClickListener(this);
		reportSubmitButton = (Button) reportView.findViewById(R.id.btreportsubmit);
		reportSubmitButton.setOnClickListener(this);		
		
		
		// Shows the cover from the intent extra, or a fixed drawable URI when no cover URL was
		// passed.
		if(!TextUtils.isEmpty(coverImageUrl)){
			ImageLoader.getInstance().displayImage(coverImageUrl, videoIcon);
		}else{
			ImageLoader.getInstance().displayImage("drawable://2130837859", videoIcon);
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoPlayer.getLayoutParams();
		// 16:9 height minus 20 px by integer math: a 1080 px wide screen gives 1080 * 9 / 16 =
		// 607, then 587.
		params.height = (screenWidth * 9 / 16)-20;
		videoPlayer.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)videoIcon.getLayoutParams();
		params2.height = (screenWidth * 9 / 16)-20;
		videoIcon.setLayoutParams(params2);
		
		//播放点击
		playbtn.setOnClickListener(new MyOnclick(videoIcon, playbtn, videoPlayer, 0));
		// playingPosition is still -1 here, so the player starts hidden and closed and only the
		// cover and play button show.
		if(playingPosition!=-1){
			videoPlayer.setVisibility(View.VISIBLE);
		}else{
			videoPlayer.setVisibility(View.GONE);
			videoPlayer.close();
		}
		 
		//流量弹出对话框设置
		netNoteView = LayoutInflater.from(context).inflate(R.layout.item_video_netnote, null);
		// The start and stop views of the mobile-data dialog are handled in onClick as
		// tvstartplayvideo and tvstopplayvideo.
		startPlayView = (TextView) netNoteView.findViewById(R.id.tvstartplayvideo);
		stopPlayView = (TextView) netNoteView.findViewById(R.id.tvstopplayvideo);
		startPlayView.setOnClickListener(this);
		stopPlayView.setOnClickListener(this);
		 netNoteDialog = new DialogView(context, netNoteView);
		 //推荐相关视频
		recommendAdapter = new RecommendVideoAdapter(this,recommendItems);
		// Row taps on recommended videos go to onItemClick, which switches this screen to that
		// video.
		videoListView.setAdapter(recommendAdapter);
		videoListView.setOnItemClickListener(this);
		// Loads praise, collect, view and reply counts; onResume sends the same request again, so
		// it can run twice on first show.
		loadBusinessDetail();
		//增加浏览次数
		increaseViewCount(contentId);
		//加载推荐视频
		loadRecommendVideos(contentId);
	}

	/**
	 * 将某个textview设置成直播显示的样式
	 * @param textView
	 */
	@TargetApi(21)
	private void setDirectSeedingStyle(TextView textView) {
		// Drawables from setCompoundDrawables need explicit bounds, so the icon is sized to its
		// minimum width and height below before it is attached.
		Drawable liveStatus;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			liveStatus = context.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
		} else {
			liveStatus = context.getResources().getDrawable(R.drawable.icon_direct_seeding);
		}
		liveStatus.setBounds(0, 0, liveStatus.getMinimumWidth(), liveStatus.getMinimumHeight());
		textView.setCompoundDrawables(null, null, liveStatus, null);
		textView.setBackgroundResource(R.drawable.shape_direct_seeding_press);
		textView.setCompoundDrawablePadding(5);
		textView.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Undoes setDirectSeedingStyle; correlationHandler calls it first on every live row so a
	 * recycled view does not keep the highlighted look.
	 */
	private void resetDirectSeedingStyle(TextView textView) {
		textView.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
		textView.setTextColor(Color.parseColor("#b3b3b3"));
		textView.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * isArticle false adds five extra menu entries to the share dialog, true adds none; the
	 * tv_right button passes false and the comment share icon passes true.
	 */
	private void showShareDialog(Boolean isArticle) {
		String[] moreShareItems = null;
		if (!isArticle) {
			moreShareItems = new String[5];
			moreShareItems[0] = "无图模式";
			moreShareItems[1] = "收藏";
			moreShareItems[2] = "夜间模式";
			moreShareItems[3] = "字体设置";
			moreShareItems[4] = "举报";
		}

		ShareDialogBean mdata = new ShareDialogBean();
		// 选择分享图片
		String shareImgUrl = "";
		// Share image falls back in order: the item's share image, then the first URL of the
		// comma-separated images string, then the app icon URL from AppConstants.
		if (!TextUtils.isEmpty(newsInfo.shareImgUrl)) {
			shareImgUrl = newsInfo.shareImgUrl;
		} else if (!TextUtils.isEmpty(newsInfo.shareImgUrl)) {
			shareImgUrl = newsInfo.shareImgUrl;
		} else if (!TextUtils.isEmpty(newsInfo.images)) {
			shareImgUrl = newsInfo.images.split(",")[0];
		} else {
			shareImgUrl = AppConstants.iconUrl;
		}
		mdata.shareUrl = newsInfo.shareUrl;
		mdata.shareImageUrl = shareImgUrl;
		mdata.shareTitle = newsInfo.shareTitle;
		mdata.shareContext = newsInfo.synopsis;
		mdata.newsId = newsInfo.id;
		mdata.informationId = newsInfo.informationId;
		mdata.sourceType = newsInfo.sourceType;

		// Menu taps come back through shareDialogListener.
		CommonUtil.getInstance().showShareDialog(this, null, moreShareItems, mdata, shareDialogListener, 0, null);
		
	}

	/**
	 * Only the night or day mode entry is handled here; other share dialog entries do nothing in
	 * this screen.
	 */
	ShareDialog.MyDialogListener shareDialogListener = new ShareDialog.MyDialogListener() {
		@Override
		public void onClick(ShareItemDataClass view, Boolean state, int position) {
			if (view.getShareName().equals("夜间模式") || view.getShareName().equals("日间模式")) {
				applyDayNightMode();
			}

		}
	};
	
	/**
	 * 提交评论
	 */
	private void submitComment(String content){
		// The picture is encoded only at send time, so a picture removed earlier leaves
		// picturePath empty and nothing is attached.
		if(!TextUtils.isEmpty(picturePath)){
			pictureBase64 = BitmapUtil.bitmapToBase64(picturePath);
		}
		// Source type is fixed to "1". The comment text is read from the input field; the content
		// parameter carries the anonymous flag "true" or "false" into isAnonymous. Coordinates
		// come from the last location fix in AppConstants.
		saveComment(contentId, "1", commentPlace, AppConstants.longitude, AppConstants.latitude, replyId, replyUserName, replyUserId, commentInput.getText().toString().trim(), content, pictureBase64);
	}
	
	/**
	 * Rows shown in the comment list; the adapter is built over this same list object, so changes
	 * need only notifyDataSetChanged.
	 */
	private List<GetCommentsDataClass.CommentsInfo> commentList;
	private String contentId;
	private String contentTitle;
	/**
	 * "0" while the item is collected, "1" while it is not, as set by the detail reply and by each
	 * collect reply; null until the first detail reply arrives.
	 */
	private String collectFlag;
	private CommonAdapter commentAdapter;
	private String columnsId;
	
	/**
	 * Never assigned in this class, so the llcollect branch passes null and the collect reply then
	 * updates only collectIcon.
	 */
	private ImageView bottomCollectIcon;
	/**
	 * Never assigned here; the praise reply checks it for null before selecting it.
	 */
	private ImageView secondaryPraiseIcon;
	private TextView noPicTextView;	//当前设置为有图模式还是无图模式
	private ImageView noPicIcon;
	@BaseActivity.ID("iv_back")
	private ImageView backIcon;
	@BaseActivity.ID("ivcommentshare")
	private ImageView shareIcon;
	@BaseActivity.ID("tvpraiseCount")
	private TextView praiseCountView;
	@BaseActivity.ID("tvpraiseCount1")
	private TextView topPraiseCountView;
	@BaseActivity.ID("tv_right")
	private TextView rightTextView;
	@BaseActivity.ID("ivcollect")
	private ImageView collectIcon;
	@BaseActivity.ID("tv_top_title")
	private TextView titleView;
	@BaseActivity.ID("video_viewcount")
	private TextView viewCountView;
	@BaseActivity.ID("tvvideotitle")
	private TextView videoTitleView;
	@BaseActivity.ID("video_detail_source")
	private TextView sourceView;
	@BaseActivity.ID("video_issuance_time")
	private TextView issueTimeView;
	
	/**
	 * replyId is the paging cursor: an empty string asks for the first page, the last shown
	 * comment's replyId asks for the page after it.
	 */
	private void loadComments(String replyId) {
		RequestParams mParams = new RequestParams("https://api.newsapp.example/comments.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("sourceId", infoId);
		mParams.addBodyParameter("sourceType", newsInfo.sourceType);
		mParams.addBodyParameter("lastReplyId", replyId);
		// Reply handled by CallBack case 1.
		x.http().post(mParams, new CallBack(1, null, null, null));
	}
	
	/**
	 * Reloads the stored user and turns a missing session or token into an empty string; any
	 * exception keeps the previous values, which are null before the first successful call.
	 */
	private void loadUserInfo(){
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
	
	/**
	 * Long menu for one comment row with copy, reply and report; the report choice makes this
	 * comment's replyId the report target.
	 */
	private class ItemOnClick implements OnClickListener {
		private String commentStr;
		private GetCommentsDataClass.CommentsInfo info;
		public ItemOnClick(String str,GetCommentsDataClass.CommentsInfo info) {
			commentStr = str;
			this.info = info;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// A new bottom dialog is built on every tap.
			final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(
					VideoDetailActivity.this);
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
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.getText(); // 粘贴
					// setText on the clipboard manager replaces the clipboard with the comment
					// text; the getText before it has no effect on the result.
					clip.setText(commentStr); // 复制
					showToast("成功复制到剪贴板");
					dialog.dismiss();
				}
			});
			dialog.btn_2_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					commentInput.setFocusable(true);
					commentInput.setFocusableInTouchMode(true);
					commentInput.requestFocus();
					// Records who is being replied to, so the next send posts a reply instead of a
					// top-level comment.
					replyId = info.replyId;
					replyUserName = info.userName;
					replyUserId = info.userId;
					commentPanel.setVisibility(View.VISIBLE);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// The anonymous option only shows when a token exists.
					if (TextUtils.isEmpty(token)) {
						anonymousCheckBox.setVisibility(View.GONE);
					} else {
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					// Toggles the soft keyboard rather than forcing it open, so it opens when
					// hidden.
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			dialog.btn_3_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment's replyId becomes the sourceId that reportComment sends.
					replyId = info.replyId;
					// Reasons chosen on a previous report are cleared so each report starts empty.
					clearReportSelection();
					reportReasons.clear();
					reportDialog.show();
				}
			});
		}

	}
	
	/**
	 * Binds one comment row and attaches the row menu, the praise button and the reply button for
	 * that comment.
	 */
	private CommonAdapter.HandleCallBack commentHandler  = new CommonAdapter.HandleCallBack() {
		
		@Override
		public void handle(int postion, View v, ViewGroup parent, Object holder, Object data) {
			final ViewHolderListComment viewHolder = (ViewHolderListComment) holder;
			final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) data;
			ImageLoader.getInstance().displayImage(info.headerImg,
					viewHolder.ivheaderImg);
			viewHolder.tvuserName.setText(info.userName);
			viewHolder.tvcommentTime.setText(info.commentTime);
			viewHolder.tvpraise.setText(info.praise);
			viewHolder.tvcontent.setText(info.content);
			// Sets the same view as the line above, so praiseCount is the value that stays
			// displayed.
			viewHolder.tvpraise.setText(info.praiseCount);
			viewHolder.tvreplyCount.setText(info.replyCount);
			v.setOnClickListener(new ItemOnClick(info.content,info));
			if (TextUtils.isEmpty(info.passiveReplyName)) {
				viewHolder.llpassiveReplyview.setVisibility(View.GONE);
			} else {
				viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
				// Both user-supplied strings are HTML-escaped before Html.fromHtml, so only the
				// coloured font tag is parsed as markup.
				viewHolder.tvpassiveReplyContent.setText(Html
						.fromHtml("回复  <font color='"
								+ "#5BCDB3" + "'>"
								+ TextUtils.htmlEncode(String.valueOf(info.passiveReplyName))
								+ "</font>  的评论："
								+ TextUtils.htmlEncode(String.valueOf(info.passiveReplyContent))));
			}
			if (TextUtils.isEmpty(info.place)) {
				viewHolder.llcommentlocation.setVisibility(View.GONE);
			} else {
				viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
				viewHolder.tvcommentlocation.setText(info.place);
			}
			// Praised state comes only from the string "1"; null, empty or other values show not
			// praised.
			if (!TextUtils.isEmpty(info.isPraised)
					&& info.isPraised.equals("1")) {
				viewHolder.ivdoPraise.setSelected(true);
			} else {
				viewHolder.ivdoPraise.setSelected(false);
			}
			viewHolder.llclickzan
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The button stays disabled until the praise reply, error, cancel or
							// finish callback enables it again, which prevents double sends.
							viewHolder.llclickzan.setEnabled(false);
							// Type "1" marks a comment praise; the content praise in onClick sends
							// "0".
							doPraise(info.userId, info.content,
									info.replyId, "0",
									viewHolder.ivdoPraise,
									viewHolder.tvpraise,
									viewHolder.llclickzan, "1");
						}
					});
			viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					replyId = info.replyId;
					replyUserName = info.userName;
					replyUserId = info.userId;
					commentPanel.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						anonymousCheckBox.setVisibility(View.GONE);
					} else {
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
		}
	};
	
	
	/**
	 * Binds one related-reading row. Items of type "4" are live items shown by liveStatus: "0" not
	 * started with start time, "1" live in highlighted style, "2" ended, "-1" shown like a normal
	 * item; other types get the normal layout.
	 */
	private CommonAdapter.HandleCallBack  correlationHandler = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(final int position, View v, ViewGroup parent, Object holder, Object data) {
			final ViewHolderCorrelation viewHolder = (ViewHolderCorrelation) holder;
			final NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) data;
			viewHolder.tvcorrelationcomment.setText(info.replyCount);
			viewHolder.tvcorrelationcontent.setText(info.title);
			viewHolder.tvcorrelationViewNum.setText(info.viewCount);
			viewHolder.tvcorrelationtime.setText(info.onlineDate);
			if (info != null && !TextUtils.isEmpty(info.type) && info.type.equals("4")) {
				viewHolder.tvDirectSeedingStatus.setVisibility(View.VISIBLE);
				viewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
				viewHolder.llCommentViews.setVisibility(View.GONE);
				viewHolder.tvcorrelationtime.setVisibility(View.GONE);
				// Rows are recycled, so the live style is reset before the status below may apply
				// it again.
				resetDirectSeedingStyle(viewHolder.tvDirectSeedingStatus);
				if (!TextUtils.isEmpty(info.liveStatus)) {
					if (info.liveStatus.equals("0")) {
						viewHolder.tvDirectSeedingStatus.setText("直播未开始");
						viewHolder.tvdirectSeedingMsg.setText("开播时间：" + info.liveBeginTime);
					} else if (info.liveStatus.equals("1")) {
						viewHolder.tvDirectSeedingStatus.setText("正在直播");
						setDirectSeedingStyle(viewHolder.tvDirectSeedingStatus);
						viewHolder.tvdirectSeedingMsg.setText(info.viewCount + "人参与");
					} else if (info.liveStatus.equals("2")) {
						viewHolder.tvDirectSeedingStatus.setText("直播结束");
						viewHolder.tvdirectSeedingMsg.setText(info.viewCount + "人参与");
					} else if (info.liveStatus.equals("-1")) {
						viewHolder.tvDirectSeedingStatus.setVisibility(View.GONE);
						viewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
						viewHolder.llCommentViews.setVisibility(View.VISIBLE);
						viewHolder.tvcorrelationtime.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder.tvDirectSeedingStatus.setVisibility(View.GONE);
				viewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
				viewHolder.llCommentViews.setVisibility(View.VISIBLE);
				viewHolder.tvcorrelationtime.setVisibility(View.VISIBLE);
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Bumps the row's local view count by one; a non-numeric count is left
					// unchanged and only logged.
					if (correlationItems != null
							&& correlationItems.size() > position
							&& !TextUtils
							.isEmpty(correlationItems
							.get(position).viewCount)) {
						try {
						int viewCount = Integer.parseInt(correlationItems
						.get(position).viewCount) + 1;
						correlationItems
						.get(position)
						.setViewCount(
						viewCount + "");
						} catch (NumberFormatException e) {
						e.printStackTrace();
						}
					}
					// The tapped row index is saved so onResume can write a new reply count back
					// into this row.
					SharedPrefsUtil.saveSharedData(context, "listdatatypeindex", position);
					// Destination by item: detailViewType "1" goes to the big-picture screen,
					// contextType "3" to the web view, detailViewType "3" to the topic screen,
					// anything else to the plain detail screen; checks run in that order.
					if (!TextUtils.isEmpty(info.detailViewType)
							&& info.detailViewType.equals("1")) {
						Intent intent = new Intent(context,
								BigPicActivity.class);
						intent.putExtra("informationId",
								info.informationId);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("newscontent", info);
						intent.putExtras(bundle2);
						// The scale and alpha animation is applied only when opening the
						// big-picture screen.
						startActivityForResult(intent, 1006);
						((Activity) context)
								.overridePendingTransition(
										R.anim.my_scale_action,
										R.anim.my_alpha_action);
					} else if (!TextUtils
							.isEmpty(info.contextType)
							&& info.contextType
							.equals("3")) {
						Intent intent = new Intent(context,
								ChainWebView.class);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("newscontent", info);
						intent.putExtras(bundle2);
						startActivityForResult(intent, 1006);
					} else if (!TextUtils
							.isEmpty(info.detailViewType)
							&& info.detailViewType
							.equals("3")) {
						Intent intent = new Intent(context,
								NewDetailZhuanTiActivity_AndroidCreate.class);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("newscontent", info);
						intent.putExtras(bundle2);
						startActivityForResult(intent, 1006);
					} else {
						Intent intent = new Intent(context,
								NewDetailActivity.class);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle01 = new Bundle();
						bundle01.putSerializable("newscontent", info);
						intent.putExtras(bundle01);
						startActivityForResult(intent, 1006);
					}
				}
			});
		}


	};
	
	/**
	 * Collect and un-collect share one request; the server decides the result from the current
	 * collectFlag sent as type, and CallBack case 4 flips the icons from the reply.
	 */
	private void collectItem(String title,String sourceId,String collectType,ImageView imageView,String columnsId){
		RequestParams mParams = new RequestParams("https://api.newsapp.example/collect.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("type", collectFlag);
		mParams.addBodyParameter("columnsId", columnsId);
		mParams.addBodyParameter("title", title);
		mParams.addBodyParameter("sourceId", sourceId);
		mParams.addBodyParameter("sourceType", newsInfo.sourceType);
		// imageView is the icon to update with the result; it may be null.
		x.http().post(mParams, new CallBack(4, imageView, null, null));
	}
	
	/**
	 * One xUtils callback for the comment, praise, collect, report, save-comment and detail
	 * requests; flag 1, 2, 4, 5, 7 or 8 chooses the reply branch.
	 */
	private class CallBack implements
			org.xutils.common.Callback.ProgressCallback<String> {

		private int flag;
		private ImageView imageView;
		private TextView textView;
		private LinearLayout linearLayout;

		/**
		 * imageView, textView and linearLayout are the row or header views to update; only the
		 * praise flow passes all three, others pass null.
		 */
		public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
			this.linearLayout = linearLayout;
		}

		/**
		 * For praise, the disabled button is enabled again so the user can retry; every flag shows
		 * the same failure toast.
		 */
		@Override
		public void onCancelled(CancelledException arg0) {
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
			Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
			Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		}

		/**
		 * Runs after success, error or cancel for every flag, so the share button, send button and
		 * list footer are always restored even when the reply was not handled.
		 */
		@Override
		public void onFinished() {
			rightTextView.setClickable(true);
			sendCommentButton.setEnabled(true);
			commentScrollView.mFooterView.hide();
			commentScrollView.stopLoadMore();
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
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
			switch (flag) {
			// Comment page. An empty dataList hides the whole comment block; a non-empty one
			// replaces the list unless loadingMore, then adds at most five rows.
			case 1:
				GetCommentsDataClass get=new GetCommentsDataClass();
				get.getDataClassFromStr(arg0);
				commentScrollView.mFooterView.hide();
				if (get.data != null && get.data.dataList.size() > 0) {
					commentScrollView.mFooterView.hide();
					if (get.code != null && get.code.equals("0") && get.data.dataList.size() > 0) {
						if (!loadingMore) {
							commentList.clear();
						}
						// At most five comments are shown here and the "more" link appears; with 8
						// returned, rows 0 to 4 are added and the link opens the full comment
						// screen.
						if (get.data.dataList.size() > 5) {
							commentMoreView.setVisibility(View.VISIBLE);
							for (int i = 0; i < 5; i++) {
								commentList.add(get.data.dataList.get(i));
							}
						} else {
							commentMoreView.setVisibility(View.GONE);
							commentList.addAll(get.data.dataList);
						}
						commentAdapter.notifyDataSetChanged();
					} else if (!TextUtils.isEmpty(get.msg)) {
						showToast(get.msg);
					} else {
						showToast(AppConstants.networkErrorMessage);
					}
					commentListLayout.setVisibility(View.VISIBLE);
				} else {
					commentListLayout.setVisibility(View.GONE);
				}
				break;
			// Praise: on code "0", the count view goes up by one and the comments reload so row
			// states refresh.
			case 2: // 点赞
				DoPraiseDataClass praiseData = new DoPraiseDataClass();
				praiseData.getDataClassFromStr(arg0);
				if (praiseData != null && !TextUtils.isEmpty(praiseData.code)
						&& praiseData.code.equals("0")) {
					showToast("点赞成功");
					if (linearLayout != null) {
						linearLayout.setEnabled(true);
					}
					loadComments("");
					if (textView != null) {
						// Counts already written with "万" are left alone, "9999" becomes "1万",
						// other numbers rise by one, e.g. "41" becomes "42"; non-numbers become
						// "1". The header count mirrors the new value.
						if (!textView.getText().toString().contains("万")) {
							if (textView.getText().toString().equals("9999")) {
								textView.setText("1万");
							} else {
								int praiseCount = 0;
								try {
									praiseCount = Integer
											.parseInt(textView.getText()
													.toString()) + 1;
									topPraiseCountView.setText("" + praiseCount);
								} catch (Exception e) {
									topPraiseCountView.setText("" + 1);
									praiseCount = 1;
								}
								textView.setText("" + praiseCount);
							}
						}
					}
					// imageView must not be null on this path; both praise callers pass an icon.
					imageView.setSelected(true);
					if (secondaryPraiseIcon != null) {
						secondaryPraiseIcon.setSelected(true);
					}
				} else {
					if (linearLayout != null) {
						linearLayout.setEnabled(true);
					}
					if (praiseData != null
							&& !TextUtils.isEmpty(praiseData.msg)) {
						showToast(praiseData.msg);
					} else {
						showToast(AppConstants.networkErrorMessage);
					}
				}
				break;
			// Collect: a true data value toggles the icons against collectFlag, so "0" turns into
			// "1" and unselected, anything else into "0" and selected; a false value always leaves
			// it un-collected.
			case 4: // 收藏
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(arg0);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code)
						&& collectedDataClass.code.equals("0")) {
					if (collectedDataClass.data) {
						if (!TextUtils.isEmpty(collectFlag) && collectFlag.equals("0")) {
							if (imageView != null) {
								imageView.setSelected(false);
							}
							collectIcon.setSelected(false);
							collectFlag = "1";
							showToast("取消收藏");
						} else {
							if (imageView != null) {
								imageView.setSelected(true);
							}
							collectIcon.setSelected(true);
							collectFlag = "0";
							showToast("收藏成功");
						}
					} else {
						if (imageView != null) {
							imageView.setSelected(false);
						}
						collectIcon.setSelected(false);
						showToast("取消收藏");
						collectFlag = "1";
					}
				} else {
					if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
						showToast(collectedDataClass.msg);
					} else {
						showToast(AppConstants.networkErrorMessage);
					}
				}

				break;
			// Report: on success the reasons and row highlights are cleared and the report dialog
			// closes; on failure the dialog stays open for another try.
			case 5: // 举报评论
				CollectedDataClass collectedData = new CollectedDataClass();
				collectedData.getDataClassFromStr(arg0);
				if (collectedData != null && !TextUtils.isEmpty(collectedData.code)
						&& collectedData.code.equals("0")) {
					showToast("举报成功");
					reportReasons.clear();
					clearReportSelection();
					if (reportDialog != null && reportDialog.isShowing()) {
						reportDialog.dismiss();
					}
				} else {
					if (collectedData != null
							&& !TextUtils.isEmpty(collectedData.msg)) {
						showToast(collectedData.msg);
					} else {
						showToast("举报失败");
					}
				}
				break;

			// Saved comment: the input and picture are cleared whether the save worked or not, and
			// the panel and keyboard are closed.
			case 7:
				resetCommentInput();
				CollectedDataClass collectedData2 = new CollectedDataClass();
				collectedData2.getDataClassFromStr(arg0);
				if (collectedData2 != null && !TextUtils.isEmpty(collectedData2.code)
						&& collectedData2.code.equals("0")) {
					if (!TextUtils.isEmpty(collectedData2.msg)) {
						showToast(collectedData2.msg);
					} else {
						showToast("评论成功");
					}
					// The next comment load replaces the list, and commentPosted makes the
					// following detail reply open the full comment screen.
					loadingMore = false;
					commentPosted = true;
					loadBusinessDetail();
				} else if (collectedData2 != null && !TextUtils.isEmpty(collectedData2.msg)) {
					showToast(collectedData2.msg);
				} else {
					showToast("评论失败");
				}
				// 清空输入框
				commentInput.setText("");
				commentPanel.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				break;

		    // Detail state: view, reply and praise counts plus praise and collect flags; missing
		    // counts show "0" or blank.
		    case 8:
				//加载点赞和收藏状态，浏览数量，评论总数之类
				InfomationDetailDataClass mInfoDataClass = new InfomationDetailDataClass();
				mInfoDataClass.getDataClassFromStr(arg0);
				if(mInfoDataClass!=null && !TextUtils.isEmpty(mInfoDataClass.code) && mInfoDataClass.code.equals("0")){
					//浏览数量
					if(!TextUtils.isEmpty(mInfoDataClass.data.viewCount)){
						viewCountView.setText(mInfoDataClass.data.viewCount);
					}else{
						viewCountView.setText("0");
					}
					//评论总数量
					if(!TextUtils.isEmpty(mInfoDataClass.data.replyCount)){
						// The reply count is also saved under "listdatatypecount", which onResume
						// reads to update a related-reading row.
						SharedPrefsUtil.saveSharedData(context, "listdatatypecount", mInfoDataClass.data.replyCount);
						replyCountView.setText(mInfoDataClass.data.replyCount);
						commentListTitleView.setText(" 评论("+mInfoDataClass.data.replyCount+")");
					}else{
						replyCountView.setText("");
						commentListTitleView.setText("评论(0)");
					}
					
					//赞的数量
					if(!TextUtils.isEmpty(mInfoDataClass.data.praiseCount)){
						praiseCountView.setText(mInfoDataClass.data.praiseCount);
						topPraiseCountView.setText(mInfoDataClass.data.praiseCount);
					}else{
						praiseCountView.setText("");
						topPraiseCountView.setText("");
					}
					//点赞状态
					if(mInfoDataClass.data.isPraised){
						praiseIcon.setSelected(true);
					}else{
						praiseIcon.setSelected(false);
					}
					
					//设置此篇文章收藏的标志
					if(mInfoDataClass.data.isCollected){
						// collectFlag follows the server state so the next collect request toggles
						// from it.
						collectFlag = "0";
						collectIcon.setSelected(true);
					}else{
						collectIcon.setSelected(false);
						collectFlag = "1";
					}
				}else{
					if(mInfoDataClass!=null && !TextUtils.isEmpty(mInfoDataClass.msg)){
						showToast(mInfoDataClass.msg);
					}else{
						showToast("获取数据失败");
					}
				}
				// Runs after either detail outcome, so a posted comment still opens the full
				// comment screen when the detail request failed.
				if(commentPosted){
					commentPosted = false;
					pauseVideo();
					Intent intent = new Intent(context, NewCommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", newsInfo);
					intent.putExtras(bundle);
					intent.putExtra("columnsId", columnsId);
					context.startActivity(intent);
				}
				break;
			}

		}

		@Override
		public void onWaiting() {

		}
	}
	
	/**
	 * compareUserId is the author's id for a comment praise and empty for the item itself; type
	 * "1" is for a comment, "0" for the item. The careId argument is not sent.
	 */
	private void doPraise(String compareUserId,String title, String sourceId, String careId, ImageView imageView, TextView textView, LinearLayout linearLayout , String type) {
		RequestParams mParams = new RequestParams("https://api.newsapp.example//doPraise.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("userId", compareUserId);
		mParams.addBodyParameter("title", title);
		mParams.addBodyParameter("type", type);
		mParams.addBodyParameter("sourceId", sourceId);
		mParams.addBodyParameter("sourceType", newsInfo.sourceType);
		// Views passed here are updated by CallBack case 2.
		x.http().post(mParams, new CallBack(2, imageView, textView, linearLayout));
	}
	
	/**
	 * Every value is posted as given; replyId, passiveReplyName and passiveReplyId are empty
	 * strings for a top-level comment.
	 */
	private void saveComment(String sourceId,String sourceType,String place,String lng,String lat,String replyId,String passiveReplyName,String passiveReplyId,String content,String isAnonymous,String img) {
		RequestParams mParams = new RequestParams(
				"https://api.newsapp.example//commentSave.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("sourceId", sourceId);
		mParams.addBodyParameter("sourceType", sourceType);
		mParams.addBodyParameter("place", place);
		mParams.addBodyParameter("lng", lng);
		mParams.addBodyParameter("lat", lat);
		mParams.addBodyParameter("replyId", replyId);
		mParams.addBodyParameter("passiveReplyName", passiveReplyName);
		mParams.addBodyParameter("passiveReplyId", passiveReplyId);
		mParams.addBodyParameter("content", content);
		mParams.addBodyParameter("isAnonymous", isAnonymous);
		mParams.addBodyParameter("img", img);
		x.http().post(mParams, new CallBack(7, null, null, null));
	}
	
	/**
	 * reportCodes is the comma-joined list from the report dialog, e.g. "1,5,"; type is fixed to
	 * "1" and content is empty.
	 */
	private void reportComment(String reportCodes,String sourceId) {
		RequestParams params = new RequestParams("https://api.newsapp.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("reportCodes", reportCodes);
		x.http().post(params, new CallBack(5,null,null,null));
	}
	
	/**
	 * 加载当前内容的点赞、收藏状态以及浏览数和评论数
	 */
	private void loadBusinessDetail(){
		// Uses contentId and the current session, so it must run after loadUserInfo for the praise
		// and collect state to match the logged-in user.
		RequestParams mParams = new RequestParams(
				"https://api.newsapp.example//getBusinessDetail.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("sourceId", contentId);
		mParams.addBodyParameter("sourceType", newsInfo.sourceType);
		x.http().post(mParams, new CallBack(8, null, null, null));
	}
	
	/**
	 * Single handler for views in the layout, the report dialog and the mobile-data dialog; ids
	 * from popups that are never shown here fall through harmlessly.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right: //分享
			pauseVideo();
			showShareDialog(false);
			break;
		case R.id.tvcommentmore:
			pauseVideo();
			Intent intent = new Intent(context, NewCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newsInfo);
			intent.putExtras(bundle);
			intent.putExtra("columnsId", columnsId);
			context.startActivity(intent);
			break;
		// Praises the item itself with informationId as sourceId; the header icon and count are
		// updated on success.
		case R.id.ivnewszan:
			doPraise("", contentTitle, infoId, "2", praiseIcon, praiseCountView, null , "0");
			break;
			//获取当前位置
		case R.id.llplaceposition:
			pauseVideo();
			// Without coarse location permission it only requests it with code 100; the user must
			// tap again after granting to start the fix.
			if (ContextCompat.checkSelfPermission(VideoDetailActivity.this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// 没有获取到权限，向系统请求
				ActivityCompat
						.requestPermissions(
								VideoDetailActivity.this,
								new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, },
								100);
			} else {
				// Old POI names are cleared so the chooser only lists results from this fix.
				poiNames.clear();
				locationClient.start();
			}
			
			break;
		// Resets the place to the prompt text, which the send branch turns back into an empty
		// place.
		case R.id.lldellocation:
			placeView.setText("点击获取位置");
			locationClearLayout.setVisibility(View.GONE);
			locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
			break;
		// Stops and releases the shared media player before finishing so playback does not go on
		// after the screen closes.
		case R.id.iv_back:
			playingPosition = -1;
			videoPlaying = false;
			videoPlayer.pausePlay();
			videoPlayer.stopPlay();
			VideoPlayerUtil.release();
			CommonUtil.getInstance().hideKeyboard(backIcon);
			finish();
			
			break;
		case R.id.flCommentShow:
			pauseVideo();
			Intent intent2 = new Intent(context, NewCommentActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("newscontent", newsInfo);
			intent2.putExtras(bundle2);
			intent2.putExtra("columnsId", columnsId);
			context.startActivity(intent2);
			break;
		// Without a token the user is sent to login with code 1003; onResume reloads the session
		// afterward.
		case R.id.ivcollect:
			if (TextUtils.isEmpty(token)) {
				pauseVideo();
				showToast("请登录后收藏");
				startActivityForResult(new Intent(context,
						LoginActivity.class), 1003);
			} else {
				collectItem(contentTitle, contentId, "0", collectIcon, columnsId);
			}
			break;
		case R.id.ivcommentshare:
			pauseVideo();
			showShareDialog(true);
			break;
		case R.id.llwritecomment:
			// User info is reloaded first so a login finished on another screen is seen before the
			// token check.
			loadUserInfo();
			if (!TextUtils.isEmpty(token)) {
				// An empty target makes the next send a top-level comment.
				replyId = "";
				replyUserName = "";
				replyUserId = "";
				commentInput.setFocusable(true);
				commentPanel.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(token)) {
					anonymousCheckBox.setVisibility(View.GONE);
				} else {
					anonymousCheckBox.setVisibility(View.VISIBLE);
				}
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The share button stays disabled while the panel is open; cancel, outside tap or
				// any CallBack finish enables it again.
				rightTextView.setClickable(false);
			} else {
				showToast("请登录后评论");
				startActivity(new Intent(VideoDetailActivity.this,
						LoginActivity.class));
			}
			break;
		// Tap on the dimmed area around the editor: clears the draft and picture, then hides the
		// panel and keyboard if it was shown.
		case R.id.rlcommentview:
			resetCommentInput();
			if (commentPanel.isShown()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				commentPanel.setVisibility(View.GONE);
				rightTextView.setClickable(true);
			}
			break;
		case R.id.btsendcomment:
			// Whitespace-only input counts as empty and is cleared.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				showToast("请输入评论内容");
				commentInput.setText("");
			} else {
				try {
					// The prompt text means no place was chosen, so an empty place is sent.
					if (!TextUtils.isEmpty(placeView.getText().toString()) && placeView.getText().toString().equals("点击获取位置")) {
						commentPlace = "";
					} else {
						commentPlace = placeView.getText().toString();
					}
					String isArticle = "";
					if (anonymousCheckBox.isChecked()) {
						isArticle = "true";
					} else {
						isArticle = "false";
					}
					// The send button stays disabled until CallBack.onFinished or onResume enables
					// it, so one tap sends once.
					sendCommentButton.setEnabled(false);
					submitComment(isArticle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.tvcommentcancel:
			resetCommentInput();
			rightTextView.setClickable(true);
			commentPanel.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			break;
		// Removes the attached picture without touching the typed text.
		case R.id.tvDeleteCommentPic:
			pictureBase64 = "";
			picturePath = "";
			addCommentPicView.setImageResource(0);
			addCommentShowLayout.setVisibility(View.GONE);
			break;
		case R.id.ivCommentCamera:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// Camera needs both CAMERA and external storage permissions, requested together
				// with code 102; after granting the user taps again.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// 没有获取到权限，向系统请求
					ActivityCompat
							.requestPermissions(
									(Activity) context,
									new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },
									102);
				} else {
					openCamera();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ivCommentGallery:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// Gallery needs storage permission (code 101); the picker is asked for one picture
				// and returns with code 1008.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// 没有获取到权限，向系统请求
					ActivityCompat
					.requestPermissions(
							(Activity) context,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE },
							101);
				} else {
					Intent editIntent = new Intent(this, ReadLocalImageActivity.class);
					editIntent.putExtra("picNum", 1);
					startActivityForResult(editIntent, 1008);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rlclosedialog://举报对话框中关闭按钮
			if(reportDialog!=null && reportDialog.isShowing()){
				reportDialog.dismiss();
			}
			break;
		// Reason rows toggle a code in reportReasons. With three codes already chosen, tapping an
		// unselected row does nothing; a selected row can always be cleared. Codes run "1" for
		// this row to "11" for the quality row.
		case R.id.rladvertisement://广告或屏蔽内容
			if(reportReasons.size()==3 && !adLayout.isSelected()){
			}else{
				if(adLayout.isSelected()){
					adLayout.setSelected(false);
					reportReasons.remove("1");
				}else{
					adLayout.setSelected(true);
					reportReasons.add("1");
				}
			}
			break;
		case R.id.rlobsolete://旧闻
			if(reportReasons.size()==3 && !obsoleteLayout.isSelected()){
			}else{
				if(obsoleteLayout.isSelected()){
					obsoleteLayout.setSelected(false);
					reportReasons.remove("2");
				}else{
					obsoleteLayout.setSelected(true);
					reportReasons.add("2");
				}
			}
			break;
		case R.id.rlrepeat://交叉重复
			if(reportReasons.size()==3 && !repeatLayout.isSelected()){
			}else{
				if(repeatLayout.isSelected()){
					repeatLayout.setSelected(false);
					reportReasons.remove("3");
				}else{
					repeatLayout.setSelected(true);
					reportReasons.add("3");
				}
				
			}
			break;
		case R.id.rlTypos://错别字
			if(reportReasons.size()==3 && !typoLayout.isSelected()){
			}else{
				if(typoLayout.isSelected()){
					typoLayout.setSelected(false);
					reportReasons.remove("4");
				}else{
					typoLayout.setSelected(true);
					reportReasons.add("4");
				}
			}
			break;
		case R.id.rlObscene://低俗黄暴
			if(reportReasons.size()==3 && !obsceneLayout.isSelected()){
			}else{
				if(obsceneLayout.isSelected()){
					obsceneLayout.setSelected(false);
					reportReasons.remove("5");
				}else{
					obsceneLayout.setSelected(true);
					reportReasons.add("5");
				}
			}
			break;
		case R.id.rlTitleexaggeration://标题夸张
			if(reportReasons.size()==3 && !exaggerationLayout.isSelected()){
			}else{
				if(exaggerationLayout.isSelected()){
					exaggerationLayout.setSelected(false);
					reportReasons.remove("6");
				}else{
					exaggerationLayout.setSelected(true);
					reportReasons.add("6");
				}
			}
			break;
		case R.id.rlErropointview://知识性错误
			if(reportReasons.size()==3 && !errorPointLayout.isSelected()){
			}else{
				if(errorPointLayout.isSelected()){
					errorPointLayout.setSelected(false);
					reportReasons.remove("7");
				}else{
					errorPointLayout.setSelected(true);
					reportReasons.add("7");
				}
			}
			break;
		case R.id.rlopposedfact://正常事实提出质疑
			if(reportReasons.size()==3 && !opposedFactLayout.isSelected()){
			}else{
				if(opposedFactLayout.isSelected()){
					opposedFactLayout.setSelected(false);
					reportReasons.remove("8");
				}else{
					opposedFactLayout.setSelected(true);
					reportReasons.add("8");
				}
			}
			break;
		case R.id.rlContentformaterror://内容格式错误
			if(reportReasons.size()==3 && !formatErrorLayout.isSelected()){
			}else{
				if(formatErrorLayout.isSelected()){
					formatErrorLayout.setSelected(false);
					reportReasons.remove("9");
				}else{
					formatErrorLayout.setSelected(true);
					reportReasons.add("9");
				}
			}
			break;
		case R.id.rlArticlesuspectedplagiarism://文章疑似抄袭
			if(reportReasons.size()==3 && !plagiarismLayout.isSelected()){
			}else{
				if(plagiarismLayout.isSelected()){
					plagiarismLayout.setSelected(false);
					reportReasons.remove("10");
				}else{
					plagiarismLayout.setSelected(true);
					reportReasons.add("10");
				}
			}
			break;
		case R.id.rlArticlequalitydifference://文章质量差
			if(reportReasons.size()==3 && !qualityLayout.isSelected()){
			}else{
				if(qualityLayout.isSelected()){
					qualityLayout.setSelected(false);
					reportReasons.remove("11");
				}else{
					qualityLayout.setSelected(true);
					reportReasons.add("11");
				}
			}
			break;
		// Codes are joined in tap order with a trailing comma, e.g. ["2","7"] gives "2,7,"; the
		// target is whatever replyId was set last.
		case R.id.btreportsubmit://举报评论
			if(reportReasons.size()==0){
				showToast("至少选择一个举报类型才可以提交");
			}else{
				String reportStr = "";
				for(int i=0;i<reportReasons.size();i++){
					reportStr += reportReasons.get(i)+",";
				}
				reportComment(reportStr, replyId);
			}
			break;
			
		case R.id.tvstopplayvideo:
			//停止按钮
			netNoteDialog.dismiss();
			break;
		// Plays only after the user accepts mobile data; the shared player is released first so
		// only one stream runs.
		case R.id.tvstartplayvideo:
			//开始播放
			
			netNoteDialog.dismiss();
			VideoPlayerUtil.release();
			inlinePlayer.setVisibility(View.VISIBLE);
			inlinePlayer.loadAndPlay(VideoPlayerUtil.getMediaPlayer(), videoBean.getUrl(), 0, false);
			inlinePlayer.setVideoPlayCallback(new MyVideoPlayCallback(playbtn, inlinePlayer, videoBean));              
			break;
			//点赞
		case R.id.llpopclickzan:
			doPraise("", contentTitle, infoId, "2", praiseIcon, praiseCountView, null ,"0");
			break;
		case R.id.llcollect :
			if (TextUtils.isEmpty(token)) {
				pauseVideo();
				showToast("请登录后收藏");
				startActivityForResult(new Intent(context,
						LoginActivity.class), 1003);
			} else {
				collectItem(contentTitle, contentId, "0", bottomCollectIcon, columnsId);
			}
			break;
			//无图模式
			case R.id.llhas_image:
				//在有图模式与无图模式之间的来回切换
				try {
					// Toggles the stored no-picture flag of settings row 1 between 1 and 0,
					// updating the label and icon to match.
					SettingClass settingClass = new SettingDao(context).queryForId(1);
					if(settingClass.getIsNoPic()==1){//无图模式，切换为有图模式
						noPicTextView.setText("有图模式");
						noPicIcon.setImageResource(R.drawable.photo);
						settingClass.setIsNoPic(0);
						new SettingDao(context).update(settingClass);
					}else{//有图模式，切换为无图模式
						noPicTextView.setText("无图模式");
						noPicIcon.setImageResource(R.drawable.non_photo);
						settingClass.setIsNoPic(1);
						new SettingDao(context).update(settingClass);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			//举报新闻弹出dialog
		case R.id.llrepoetnewsdetail:
			// Item-level report: selection is reset, and the target is the replyId set last.
			clearReportSelection();
			reportReasons.clear();
			reportDialog.show();
			break;
		default:
			break;
			
		// Restores full window alpha when dismissing the share popup; a case after default is
		// still matched by its id.
		case R.id.llsharecancel:
			if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				sharePopupWindow.dismiss();
				sharePopupWindow = null;
			}
			break;
		}
	}

	/**
	 * 清楚举报选中效果
	 */
	private void clearReportSelection() {
		// Clears the highlight on all eleven reason rows; callers clear reportReasons separately.
		adLayout.setSelected(false);
		repeatLayout.setSelected(false);
		typoLayout.setSelected(false);
		obsceneLayout.setSelected(false);
		exaggerationLayout.setSelected(false);
		errorPointLayout.setSelected(false);
		opposedFactLayout.setSelected(false);
		formatErrorLayout.setSelected(false);
		plagiarismLayout.setSelected(false);
		qualityLayout.setSelected(false);
		obsoleteLayout.setSelected(false);
	}

	/**
	 * Releases the shared media player and detaches the location listener so no fix arrives after
	 * the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VideoPlayerUtil.release();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Keeps whether the video was paused when the screen is left, so the full screen page
		// and the return here carry on the same way; the pause below is the screen's own.
		if (sharedVideoPlayer != null) {
			// Stores true when the video was not playing, false when it was; onResume reads it
			// after a full-screen return.
			SharedPrefsUtil.saveSharedData(context, "videopause", !sharedVideoPlayer.isPlaying());
		}
		pauseVideo();
		// Cleared on every pause so a stale value does not stop playback on a later return.
		SharedPrefsUtil.saveSharedData(context, "screenOffStopVideo", false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes a disabled send button left by a request that did not finish while away.
		sendCommentButton.setEnabled(true);
		// onActivityResult runs before onResume, so the flag set there for a full-screen return is
		// visible here.
		if (returnedFromFullscreen) {
			returnedFromFullscreen = false;
			// Resumes only when both stored flags are false; otherwise playback stays paused and
			// the flags are reset for next time.
			if(!(Boolean)SharedPrefsUtil.getSharedData(context, "videopause", false) && !(Boolean)SharedPrefsUtil.getSharedData(context, "screenOffStopVideo", false)){
				SharedPrefsUtil.saveSharedData(context, "videopause", false);
				resumeVideo();
			}else{
				pauseVideo();
				SharedPrefsUtil.saveSharedData(context, "videopause", true);
				SharedPrefsUtil.saveSharedData(context, "screenOffStopVideo", false);
			}
		}
		loadUserInfo();
		loadingMore = false;
		// With no session the visit is reported first and loginCallback reloads after it; with a
		// session, comments and detail state reload at once.
		if (TextUtils.isEmpty(sessionId)) {
			CommonUtil.getInstance().reportUserVisit(context, loginCallback);
		}else{
			loadComments("");
			loadBusinessDetail();
		}
		//刷新评论数量
		if(listAdapter != null){
			// Writes the reply count saved by the detail reply into the related row tapped last,
			// if that index is still in range; the index is reset to -1 after use and the count is
			// always cleared.
			if(!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(context, "listdatatypecount", "").toString())
					&& ((Integer)SharedPrefsUtil.getSharedData(context, "listdatatypeindex", -1)) != -1
					&& ((Integer)SharedPrefsUtil.getSharedData(context, "listdatatypeindex", -1)) < correlationItems.size()){
				correlationItems.get((Integer)SharedPrefsUtil.getSharedData(context, "listdatatypeindex", -1)).setReplyCount(SharedPrefsUtil.getSharedData(context, "listdatatypecount", "").toString());
				SharedPrefsUtil.saveSharedData(context, "listdatatypeindex", -1);
				
				}
				SharedPrefsUtil.saveSharedData(context, "listdatatypecount", "");
				listAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Row views for a comment, filled by CommonAdapter and bound in commentHandler.
	 */
	public static class ViewHolderListComment {
		CircleImageView ivheaderImg;
		TextView tvuserName;
		TextView tvcommentTime;
		ImageView ivdoPraise;
		LinearLayout llclickzan;
		TextView tvpraise;
		TextView tvcontent;
		TextView tvreplyCount;
		LinearLayout llpassiveReplyview;
		LinearLayout llReplyComment;
		TextView tvpassiveReplyContent;
		LinearLayout llcommentlocation;
		TextView tvcommentlocation;
	}
	
	
	/**
	 * 根据夜间模式设置切换遮罩颜色
	 */
	private void applyDayNightMode(){
		// Reads the night flag of settings row 1: value 1 clears the overlay to transparent, any
		// other value lays a translucent black overlay over the content.
		try {
			SettingClass settingClass = new SettingDao(context)
					.queryForId(1);
			if (settingClass.getIsNightStyle() == 1) {
				((LinearLayout) findViewById(R.id.lldaynighmode))
						.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				((LinearLayout) findViewById(R.id.lldaynighmode))
						.setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Row views for a related-reading item, bound in correlationHandler.
	 */
	public static class ViewHolderCorrelation {
		TextView tvcorrelationcomment;
		TextView tvcorrelationcontent;
		TextView tvcorrelationViewNum;
		TextView tvcorrelationtime;
		LinearLayout llCommentViews;
		TextView tvDirectSeedingStatus;
		TextView tvdirectSeedingMsg;

	}
	/**
	 * Every result is first passed to the share SDK; an IllegalStateException there is logged and
	 * handling goes on.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			UMShareAPI.get(VideoDetailActivity.this).onActivityResult(requestCode,
					resultCode, data);
		}catch (IllegalStateException e){
			e.printStackTrace();
		}

		Log.d("result", "onActivityResult");
		// Request codes: 0 camera, 1 full-screen player, 1000 place chooser, 1008 gallery.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			
			// The camera wrote its picture to picturePath, set in openCamera, so it is loaded from
			// that file.
			case 0:
				//拍照返回
				addCommentShowLayout.setVisibility(View.VISIBLE);
				addCommentPicView.setImageResource(0);
				ImageLoader.getInstance().displayImage("file://"+picturePath, addCommentPicView);
				break;
			case 1:
				//从全屏播放界面返回，继续播放进度
				returnedFromFullscreen = true;
				// Carries on from the position the full-screen player reached.
				VideoPlayerUtil.getMediaPlayer().seekTo(data.getIntExtra("position", 0));
				break;
				//地理位置
			case 1000: 
				String place = data.getStringExtra("location");
				placeView.setText(place);
				// The prompt text means the place was cleared, so the clear button hides and the
				// plain icon returns.
				if (!TextUtils.isEmpty(placeView.getText().toString())
						&& placeView.getText().toString()
								.equals("点击获取位置")) {
					locationClearLayout
							.setVisibility(View.GONE);
					locationIcon.setBackground(getResources()
							.getDrawable(R.drawable.location_bg));
				} else {
					locationClearLayout
							.setVisibility(View.VISIBLE);
					locationIcon
							.setBackground(getResources().getDrawable(R.drawable.comment_location));
				}
				// After a one-second delay the input regains focus and the keyboard is shown again
				// once this screen is back in front.
				commentInput.postDelayed(new Runnable() {

					@Override
					public void run() {
						commentInput.setFocusable(true);
						commentInput.setFocusableInTouchMode(true);
						commentInput.requestFocus();
						//唤起软件盘
						((InputMethodManager) commentInput.getContext()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE))
								.showSoftInput(commentInput, 0);
					}
				}, 1000);
				break;
			case 1008:
				//从相册选择图片返回
				selectedPictures = data.getStringArrayListExtra("selectorpicture");
				// Only the first picked path is used.
				if(selectedPictures!=null && selectedPictures.size()>0){
					picturePath = selectedPictures.get(0);
					addCommentShowLayout.setVisibility(View.VISIBLE);
					addCommentPicView.setImageResource(0);
					ImageLoader.getInstance().displayImage("file://"+picturePath, addCommentPicView);
				}
				break;
			default:
				break;
			}
		}else{
			// A cancelled camera shot clears the path so no missing file is attached to the next
			// comment.
			switch (requestCode) {
			case 0:
				picturePath = "";
				break;
			default:
				break;
			}
		}
	}
	
	
	

	/**
	 * Builds a new file path under external storage named by the current time, e.g.
	 * ".../myimage/1700000000000.jpg", and passes it to the camera app as the output target; the
	 * result returns with code 0.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		picturePath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
		File file = new File(picturePath);
		// Creates the folder when the file is new, or removes an existing file at that path.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}

		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Clears the draft text and picture; the reply target and place are left as they are.
	 */
	private void resetCommentInput(){
		pictureBase64 = "";
		picturePath = "";
		addCommentPicView.setImageResource(0);
		addCommentShowLayout.setVisibility(View.GONE);
		commentInput.setText("");
	}
	
	
	/**
	 * Receives the single fix started from the place row, collects place names and opens the
	 * chooser screen with code 1000.
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Holds the city of the last GPS or network fix.
		 */
		String cityname = "";
		private String locationAddress;

		@Override
		public void onReceiveLocation(BDLocation location) {

			// The buffer only builds a log line; the values that matter are the coordinates,
			// address and POI names.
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
			// Only GPS and network fixes update the shared coordinates and the address; other
			// result types leave earlier values.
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
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				AppConstants.latitude = location.getLatitude() + "";
				AppConstants.longitude = location.getLongitude() + "";

				sb.append("\ndescribe : ");
				locationAddress = location.getAddrStr();
				// Network fixes also store the address as the shared city name.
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
			// Each POI name is added, so the chooser lists them in the order the SDK returned.
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					poiNames.add(p.getName());
				}
			}
			// With no POI the address of this or an earlier fix is offered, and it can be null if
			// no GPS or network fix has happened yet.
			if (poiNames.size() == 0) {
				poiNames.add(locationAddress);
			}
			Intent intent = new Intent(context, MyLocationActivity.class);
			intent.putExtra("listlocation", poiNames);
			// The client is stopped after the first result so the chooser opens only once per tap.
			locationClient.stop();
			startActivityForResult(intent, 1000);

			Log.i("BaiduLocationApiDem", sb.toString());
		}
	}
	
	/**
	 * Must run after the client is created in initView; the options ask for high accuracy, bd09ll
	 * coordinates, address, description and POI list.
	 */
	private void initLocation() {
		locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		locationOption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// A scan span of 0 asks for one fix instead of repeated updates.
		int span = 0;
		locationOption.setScanSpan(span);// 设置发起定位请求的间隔
		locationOption.setIsNeedAddress(true);// 需要地址信息
		locationOption.setOpenGps(true);// 使用gps
		locationOption.setLocationNotify(true);
		locationOption.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		locationOption.setIsNeedLocationPoiList(true);// 需要POI结果
		locationOption.setIgnoreKillProcess(false);

		locationOption.SetIgnoreCacheException(false);
		locationOption.setEnableSimulateGps(false);
		locationClient.setLocOption(locationOption);
	}
	
	//--------------------------------------------下面是关于视频播放文件的相关代码---------------------------------------------
	class MyOnclick implements View.OnClickListener {
        TextView tvvideotitle;
        VideoSuperPlayer mSuperVideoPlayer;
        ImageView mPlayBtnView;
        ImageView icon;
        int position;

        /**
         * Also stores the player and button in the activity fields used by the mobile-data start
         * button.
         */
        public MyOnclick(ImageView icon, ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int position) {
            this.position = position;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.mPlayBtnView = mPlayBtnView;
            this.icon = icon;
            inlinePlayer = mSuperVideoPlayer;
            inlinePlayButton = mPlayBtnView;

        }

        @Override
        public void onClick(View v) {
        	// Any earlier playback is released before this one starts.
        	VideoPlayerUtil.release();
			playingPosition = position;
			videoPlaying = true;
            // No network gives a toast only; Wi-Fi plays at once; other networks show the
            // mobile-data dialog first.
            if (!BaseActivity.isNetworkAvailable(context)) {
				Toast.makeText(context, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
			} else {
            	if (KeyboardUtil.isWifiConnected(context)) {
            		mPlayBtnView.setVisibility(View.GONE);
                    mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    mSuperVideoPlayer.loadAndPlay(VideoPlayerUtil.getMediaPlayer(), videoBean.getUrl(), 0,
                                 false);
                    mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, videoBean));	
				}else{
					netNoteDialog.show();
				}
            }
        }
    }
	
	/**
	 * Playback events for one player; creating it makes that player the one pauseVideo and
	 * resumeVideo act on.
	 */
	class MyVideoPlayCallback implements VideoSuperPlayer.PlayCallback {
        VideoBean info;
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoBean info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            sharedVideoPlayer = mSuperVideoPlayer;

        }

        /**
         * On close the media player is released, the cover button returns and the player is no
         * longer tracked.
         */
        @Override
        public void onCloseVideo() {
        	videoPlaying = false;
            playingPosition = -1;
            mSuperVideoPlayer.close();
            VideoPlayerUtil.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            sharedVideoPlayer = null;
        }

        /**
         * Opens full screen only from portrait, passing the video and current position; the result
         * comes back with code 1 and is sought to.
         */
        @Override
        public void onSwitchPageType() {

            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(context, FullVideoActivity.class));
                intent.putExtra("video", info);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                ((Activity) context).startActivityForResult(intent,1);
            }

        }

        /**
         * Same reset as closing, so a finished video shows its play button again.
         */
        @Override
        public void onPlayFinish() {
        	videoPlaying = false;
            playingPosition = -1;
            mSuperVideoPlayer.close();
            VideoPlayerUtil.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            sharedVideoPlayer = null;
        }
    }
	
	/**
	 * Holds the URL of the video now shown; onItemClick changes it in place when another video is
	 * picked.
	 */
	VideoBean videoBean;
	
	
	/**
	 * Does nothing when no player is tracked, e.g. before the first play or after close.
	 */
	private void pauseVideo(){
		if (sharedVideoPlayer != null) {
			sharedVideoPlayer.pausePlay();
		}
	}
	private void resumeVideo(){
		if (sharedVideoPlayer != null) {
			sharedVideoPlayer.resumePlay();
		}
	}
	/**
	 * Back first closes an open comment panel or share popup and returns false; volume keys store
	 * a flag and return false. Any other key, including a plain back, stops and releases the
	 * player before default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && commentPanel.isShown()) {
			commentPanel.setVisibility(View.GONE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && sharePopupWindow != null && sharePopupWindow.isShowing()) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
			sharePopupWindow.dismiss();
			sharePopupWindow = null;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			SharedPrefsUtil.saveSharedData(context, "isVideoPopShow", true);
		} else {
			playingPosition = -1;
			videoPlaying = false;
			videoPlayer.pausePlay();
			videoPlayer.stopPlay();
			VideoPlayerUtil.release();
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Only shows a result toast for codes 100, 101 and 102; the action that asked is not repeated.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 100:
			// If request is canceled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 一个被允许了
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		case 101:
			// If request is canceled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 一个被允许了
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		case 102:
			// If request is canceled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 一个被允许了
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		default:
		}
	}
	/**
	 * Turns the screen into the picked recommended video: the current playback stops, newsInfo and
	 * the id fields take the item's values, and all data is reloaded for the new id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		PicAndViideoDataClass.DataListBean item = (PicAndViideoDataClass.DataListBean) parent.getItemAtPosition(position);
		videoPlayer.pausePlay();
		videoPlayer.stopPlay();
		VideoPlayerUtil.release();
		// Set before the network check, so with no network the flags change even though nothing
		// plays.
		playingPosition = position;
		videoPlaying = true;
		if (!BaseActivity.isNetworkAvailable(context)) {
			Toast.makeText(context, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			newsInfo.setId(String.valueOf(item.getId()));
			newsInfo.setInformationId(String.valueOf(item.getInformationId()));
			newsInfo.setTitle(String.valueOf(item.getTitle()));
			newsInfo.setDetailTitle(String.valueOf(item.getDetailTitle()));
			newsInfo.setContentUrl(String.valueOf(item.getContentUrl()));
			newsInfo.setInfoSource(String.valueOf(item.getInfoSource()));
			newsInfo.setOnlineDate(String.valueOf(item.getOnlineDate()));
			newsInfo.setOnlineTime(String.valueOf(item.getOnlineTime()));
			newsInfo.setImages(String.valueOf(item.getImages()));
			newsInfo.setUrl(String.valueOf(item.getUrl()));
			newsInfo.setShareUrl(String.valueOf(item.getShareUrl()));
			newsInfo.setShareImgUrl(String.valueOf(item.getShareImgUrl()));
			newsInfo.setSourceType(item.getSourceType());
			newsInfo.setShareTitle(item.getShareTitle());
			// Same rule as the praise count: "9999" becomes "1万", numbers rise by one, e.g. "120"
			// becomes "121", counts with "万" stay, anything else becomes "1".
			String tempString = String.valueOf(item.getViewCount());
			if (!tempString.contains("万")) {
				if (tempString.equals("9999")) {
					tempString = "1万";
				} else {
					try {
						tempString = String.valueOf(Integer.parseInt(tempString) + 1);
					} catch (Exception e) {
						tempString = "1";
					}
				}
			}
			newsInfo.setViewCount(tempString);
			newsInfo.setReplyCount(String.valueOf(item.getReplyCount()));
			contentTitle = item.getTitle();
			infoId = String.valueOf(item.getInformationId());
			// contentId and columnsId both take the item id here, while infoId takes its
			// informationId.
			columnsId = String.valueOf(item.getId());
			coverImageUrl = item.getImages();
			videoTitle = item.getTitle();
			contentId = String.valueOf(item.getId());
			videoBean.setUrl(item.getContentUrl());
			// Without Wi-Fi the dialog's start button plays inlinePlayer, the same view as
			// videoPlayer, using the URL just set in videoBean.
			if (!KeyboardUtil.isWifiConnected(context)) {
				netNoteDialog.show();
			} else {
				playbtn.setVisibility(View.GONE);
				videoPlayer.setVisibility(View.VISIBLE);
				videoPlayer.loadAndPlay(VideoPlayerUtil.getMediaPlayer(), item.getContentUrl(), 0, false);
				videoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(playbtn, videoPlayer, videoBean));
			}
			// Old comments are dropped at once so the previous video's rows do not show while the
			// new page loads.
			commentList.clear();
			commentAdapter.notifyDataSetChanged();
			refreshVideoInfo();
			loadBusinessDetail();
			loadComments("");
			increaseViewCount(contentId);
			loadRecommendVideos(contentId);
		}
	
	}
	
	/**
	 * 刷新视频的显示的内容
	 */
	private void refreshVideoInfo() {
		// Source line hides when the source is empty; date, title and view count come from
		// newsInfo and the fields set with it.
		if (TextUtils.isEmpty(newsInfo.getInfoSource())) {
			sourceView.setVisibility(View.GONE);
		} else {
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(newsInfo.getInfoSource());
		}
		issueTimeView.setText(newsInfo.getOnlineDate());
		videoTitleView.setText(videoTitle);
		viewCountView.setText(newsInfo.getViewCount());
		
		if (!TextUtils.isEmpty(coverImageUrl)) {
			ImageLoader.getInstance().displayImage(coverImageUrl, videoIcon);
		} else {
			ImageLoader.getInstance().displayImage("drawable://2130837859",
					videoIcon);
		}
	}
	
	private RecommendVideoAdapter recommendAdapter;
	private List<PicAndViideoDataClass.DataListBean> recommendItems = new ArrayList<PicAndViideoDataClass.DataListBean>();
	@BaseActivity.ID("video_recommend_layout")
	private LinearLayout recommendLayout;

	/**
	 * Asks for videos related to contentId; the reply goes to RecommendVideoCallBack, not to
	 * CallBack.
	 */
	private void loadRecommendVideos(String contentId) {
		RequestParams mParams = new RequestParams(
				"http://api.newsapp.example/getImagAndVideoCorrelation.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("id", contentId);
		x.http().post(mParams, new RecommendVideoCallBack());
	}
	
	private class RecommendVideoCallBack implements
			org.xutils.common.Callback.ProgressCallback<String> {
		@Override
		public void onCancelled(CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// On error the recommendation block hides; a cancel leaves it as it was.
			recommendLayout.setVisibility(View.GONE);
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
			PicAndViideoDataClass mPicAndViideoDataClass = new PicAndViideoDataClass();
			mPicAndViideoDataClass.getDataClassFromStr(arg0);
			// Code 0 with a non-empty list shows the block and replaces the adapter's items; any
			// other result hides it.
			if (Integer.parseInt(mPicAndViideoDataClass.code) == 0) {
				if (mPicAndViideoDataClass.data.dataList.size() != 0) {
					recommendLayout.setVisibility(View.VISIBLE);
					recommendItems.clear();
					recommendItems.addAll(mPicAndViideoDataClass.data.dataList);
					recommendAdapter.refreshInfo(recommendItems);
				} else {
					recommendLayout.setVisibility(View.GONE);
				}
			} else {
				recommendLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onWaiting() {
		}

	}
	/**
	 * Source type is fixed to "1"; the reply is only printed and nothing on screen changes.
	 */
	private void increaseViewCount(String id) {
		RequestParams mParams = new RequestParams(
				"https://api.newsapp.example/increaseViewCount.html");
		mParams.addBodyParameter("appId", AppConstants.appVersionCode);
		mParams.addBodyParameter("sessionId", sessionId);
		mParams.addBodyParameter("token", token);
		mParams.addBodyParameter("sourceType", "1");
		mParams.addBodyParameter("sourceId", id);
		x.http().post(mParams, new CallBackIncreaseViewCount());
	}
	
	private class CallBackIncreaseViewCount implements
			org.xutils.common.Callback.ProgressCallback<String> {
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
			System.out.print(arg0);
		}

		@Override
		public void onWaiting() {
		}
	}

	// 相关阅读列表的回调
	private class CallBackCorrelation implements
			org.xutils.common.Callback.ProgressCallback<String> {
		/**
		 * Parses a related-reading page: on code "0" with rows it replaces correlationItems and
		 * refreshes the list.
		 */
		public CallBackCorrelation() {
		}

		@Override
		public void onCancelled(CancelledException arg0) {
			showToast("获取数据失败");
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			showToast("获取数据失败");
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
			NewListItemDataClass mNewListItemDataClass = new NewListItemDataClass();
			try {
				mNewListItemDataClass.getDataClassFromStr(arg0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// aboutReadLayout is set to GONE in both branches, so the related block stays hidden
			// whatever the reply.
			if (mNewListItemDataClass.data != null && !TextUtils.isEmpty(mNewListItemDataClass.code)
					&& mNewListItemDataClass.code.equals("0") && mNewListItemDataClass.data != null
					&& mNewListItemDataClass.data.dataList != null && mNewListItemDataClass.data.dataList.size() > 0) {
				aboutReadLayout.setVisibility(View.GONE);
				correlationItems.clear();
				correlationItems.addAll(mNewListItemDataClass.data.dataList);
				correlationAdapter.notifyDataSetChanged();
			} else {
				aboutReadLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onWaiting() {
		}
	}
}
