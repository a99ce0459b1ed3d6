/*
 * Shows the page described by the intent's "newscontent" extra in a WebView, with native controls
 * for commenting, praising, collecting, sharing and reporting, and a related-reading list.
 * onCreate runs initViews, which builds articleUrl, configures the WebView and the location
 * client, and loads the page. Each finished load then requests comments, article detail and
 * related items. Every server call is an xUtils POST whose reply is routed by ResponseCallback's
 * loadType or by CorrelationCallback, and those replies update shared fields such as collectState
 * and commentList. loadUserInfo refreshes sessionId and token before most requests. sendComment
 * posts whatever reply target the reply entry points last stored, and child screens answer through
 * onActivityResult by request code.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.tracker.ArticleTracker;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.callback.CommentListView;
import com.teltavia.cq.callback.GradeReplyView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.PushToControllerDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.WebJsBridge;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyListView;
import com.teltavia.cq.view.XlvCommentListvScrollviewView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is the click listener for every control and for the report dialog's rows, all
 * dispatched by view id in onClick. It also implements the comment and grade callback interfaces,
 * whose methods (showProgress, replyComment, goToCommentList, callbackReplyComment and others) sit
 * near the end of the class.
 */
public class DirectSeedingActivity extends BaseActivity implements View.OnClickListener,CommentListView,GradeReplyView{
	/**
	 * Overwritten in onCreate with the most recently created instance, so when several of these
	 * screens are stacked it refers to the top one, not the first.
	 */
	public static DirectSeedingActivity activeInstance;
	private String articleUrl = "";//详情页面的url
	/**
	 * Filled by loadUserInfo from the stored user row, and reset to "" when that row has no
	 * session.
	 */
	private String sessionId = "";//sessionId，可以为空，为空值表示未登录状态
	/**
	 * An empty token is the test used before collecting or commenting: those actions send the user
	 * to LoginActivity instead of calling the server.
	 */
	private String token = "";//token用户登录返回，用于评论，点赞等操作
	private String fromWhere = "";
	//地图
	public LocationClient locationClient = null;//定位客户端
	/**
	 * Receives the one-shot fix started from the location row; it turns the fix into a list of
	 * nearby place names and opens the place picker.
	 */
	public BDLocationListener locationListener = new LocationReceiver();//监听实体
	@ID("llwritecomment")
	private LinearLayout writeCommentLayout;
	@ID("rlcommentview")
	private RelativeLayout commentPanel;
	@ID("lleditcontent")
	private LinearLayout editContentLayout;
	@ID("etinputcommont")
	private EditText commentInput;
	@ID("btsendcomment")
	private Button sendCommentButton;
	@ID("wvNewsDetail")
	private WebView webView;
	@ID("flCommentShow")
	private FrameLayout commentShowFrame;
	@ID("flllnewsdetail")
	private FrameLayout newsDetailFrame;
	@ID("llAddCommentPic")//创建发布时添加的图片
	private LinearLayout addCommentPicLayout;
	@ID("llAddCommentShowPic")//创建发布时添加的图片
	private LinearLayout addCommentShowPicLayout;
	@ID("ivAddCommentPic")//创建发布时添加的图片
	private ImageView addCommentPicView;
	@ID("tvDeleteCommentPic")//删除创建发布时添加的图片
	private TextView deleteCommentPicText;
	@ID("ivCommentCamera")//发评论图片，拍照
	private ImageView commentCameraIcon;
	@ID("ivCommentGallery")//发评论图片，相册
	private ImageView commentGalleryIcon;
	/**
	 * Set either by launchCamera before the camera starts or by the gallery result (request 1008).
	 * It is cleared on cancel, on deleting the picture, when the camera is cancelled, and after a
	 * comment is sent.
	 */
	private String commentPicPath;//评论的照片的地址
	/**
	 * Base64 text of the picture, produced only when a comment is sent and posted as the "img"
	 * field; it is reset to "" whenever the draft is cleared.
	 */
	private String commentPicEncoded;//评论的照片的编码
	private ArrayList<String> selectedPicturePaths;//发评论时选择的照片
	/**
	 * Read from the "fromactivity" extra. The value "myreceiver" makes back navigation open the
	 * main screen when this is the only activity left. "商情" or "活动" cut the share dialog's extra
	 * items down to the report entry alone.
	 */
	private String fromActivity;//显示是哪个页面跳转过来
	@ID("tvcommentmore")
	private TextView commentMoreText;
	@ID("llaboutComment")//点赞评论父布局
	private LinearLayout aboutCommentLayout;
	/**
	 * Created anew for each comment tap; the field keeps the latest one so a report reply can
	 * dismiss it.
	 */
	private BottomDiaogThreeButton bottomMenuDialog;
	@ID("tv_top_title")//顶部标题
	private TextView topTitleText;
	@ID("tv_close")
	private TextView closeText;
	@ID("tv_right")
	private TextView rightText;
	@ID("llcommentview")
	private LinearLayout commentListLayout;//评论布局
	@ID("iccommentview")
	private RelativeLayout commentView;
	@ID("llnewsdetail")
	private LinearLayout newsDetailLayout;//主界面布局
	@ID("icviewnewdetail")
	private RelativeLayout newsDetailErrorView;//网页打开错误提示界面
	@ID("llbottomCommentZanAboutRead")//底部点赞父布局对象
	private LinearLayout bottomCommentZanLayout;
	@ID("icon_messagecoumnet1")//评论图标
	private ImageView messageCommentIcon;
	@ID("ivnewszan")//赞图标
	private ImageView praiseIcon;
	@ID("ivcollect")//收藏图标
	private ImageView collectIcon;
	@ID("iv_back")
	private ImageView backIcon;
	@ID("ivcommentshare")
	private ImageView shareIcon;
	@ID("tvreplyCount")//回复评论数
	private TextView replyCountText;
	@ID("tvlistcommont")//评论标题
	private TextView commentTitleText;
	@ID("tvpraiseCount")//点赞数
	private TextView praiseCountText;
	@ID("tvplaceposition")//地址位置
	private TextView placePositionText;
	@ID("llplaceposition")//地址布局
	private LinearLayout placePositionLayout;
	@ID("cbwhetheranonymous")//是否匿名
	private CheckBox anonymousCheckBox;
	/**
	 * Row 1 of the user table, re-read on every loadUserInfo call.
	 */
	private UserClass currentUser;
	private WebSettings webSettings;
	private String appCachePath;
	private LocationClientOption locationOption;
	/**
	 * Taken from the place text at send time; the placeholder "点击获取位置" is turned into "" so no
	 * place is posted.
	 */
	private String locationText;//选择的位置
	@ID("myCorrelation")
	private MyListView correlationList;
	private CommonAdapter correlationAdapter;
	private List<NewListItemDataClass.NewListInfo> correlationItems;
	/**
	 * Cleared before each location request and filled by LocationReceiver with POI names; the list
	 * is handed to MyLocationActivity as "listlocation".
	 */
	private ArrayList<String> nearbyPlaces;//附近的位置列表
	private String commentTargetType;
	@ID("tvcommentcancel")
	private TextView cancelCommentText;
	@ID("lldellocation")//删除地址布局
	private LinearLayout deleteLocationLayout;
	@ID("ivlocation")//地址栏图标
	private ImageView locationIcon;
	private AudioManager.OnAudioFocusChangeListener audioFocusListener;
	/**
	 * Built by loadUserInfo as a single-quoted JSON object with a leading space. For example,
	 * sessionId "s1" and token "t1" give ' {"sessionId":"s1","token":"t1"}' with the outer quotes
	 * included.
	 */
	private String sessionJson;//sessionjson字符串
	private ImageView collectImageView;//收藏按钮图标
	private ImageView praiseIconView;//点赞按钮图标
	private TextView noPicModeText;//有图无图模式文字
	private ImageView noPicModeIcon;//有图无图模式图标
	/**
	 * The collect request sends this value as "type". The detail reply sets it to "0" when the
	 * article is already collected and "1" otherwise. Each successful collect reply then flips it,
	 * so the next tap does the opposite action.
	 */
	private String collectState;//收藏请求类型：1收藏，0取消收藏
	@ID("llaboutread")
	private LinearLayout aboutReadLayout;//相关阅读
	private String articleTitle;
	/**
	 * newsInfo.id, used as sourceId for the detail, collect and comment-save requests and as the
	 * related-reading key.
	 */
	private String articleId;//当前文章的ID
	private String columnsId;//父级栏目
	private NewListItemDataClass.NewListInfo newsInfo;//新闻详情
	/**
	 * Run by CommonUtil.reportUserVisit when no session exists yet, so user info, comments and
	 * detail are loaded after that visit report rather than before it.
	 */
	private CommonUtil.WorkCallback shareTask;
	/**
	 * Points at the related-reading adapter; onResume refreshes it after patching a reply count.
	 */
	private BaseAdapter currentAdapter;
	/**
	 * Set in onPageStarted when the URL contains "map.baidu". While true, the comment bar stays
	 * hidden and a fling gesture does not close the screen.
	 */
	private boolean mapPageShown;//是否显示地图页面
	private Bitmap commentPicBitmap;
	private ImageSpan commentPicSpan;
	private SpannableString iconSpannable;
	/**
	 * Captured once per page start by a one-shot layout listener; going back in WebView history
	 * restores the WebView to this height.
	 */
	private int webViewHeight;//webview的高度
	private CommentItemCallback commentItemCallback = new CommentItemCallback();
	@ID("xlvnewsdetailcomments")
	private XlvCommentListvScrollviewView commentsScroll;
	private List<GetCommentsDataClass.CommentsInfo> commentList;
	private CommonAdapter commentAdapter;
	/**
	 * The "position" extra (default 0), passed on to NewCommentActivity by goToCommentList.
	 */
	private int newsPosition;//新闻列表位置
	/**
	 * newsInfo.informationId, used as sourceId when fetching comments and when praising the
	 * article.
	 */
	private String informationId;//文章的ID
	/**
	 * Receives ScreenUtil.getScreenHeight's result; initViews sets the WebView height to this
	 * value minus 120 dp.
	 */
	private int screenWidth = 0;
	/**
	 * When false, a comments reply clears commentList before adding the new rows; when true, the
	 * rows are appended instead.
	 */
	private boolean appendingComments = false;
	/**
	 * When true, the next article-detail reply opens NewCommentActivity once and resets the flag.
	 */
	private boolean openCommentAfterLoad = false;
	/**
	 * commentsLoaded becomes true after any comments reply. commentsLoading is true from the
	 * request until ResponseCallback.onFinished for loadType 1.
	 */
	private boolean commentsLoaded,commentsLoading = false;//评论已经加载
	/**
	 * Binds one related-reading row. The separator is hidden only above the first row, and the
	 * reply count, title, view count and online date are filled in. The click handler opens the
	 * matching detail screen with request code 1006.
	 */
	private CommonAdapter.HandleCallBack correlationItemCallback = new CommonAdapter.HandleCallBack() {	
		@Override
		public void handle(final int position, View view, ViewGroup v, Object obj,
				Object itemData) {
			CorrelationViewHolder viewHolder = (CorrelationViewHolder) obj;
			if(position==0){
				viewHolder.separatorView.setVisibility(View.GONE);
			}else{
				viewHolder.separatorView.setVisibility(View.VISIBLE);
			}
			final NewListItemDataClass.NewListInfo newsItem = (NewListItemDataClass.NewListInfo)itemData;
			viewHolder.replyCountView.setText(newsItem.replyCount);
			viewHolder.titleView.setText(newsItem.title);
			viewHolder.viewCountView.setText(newsItem.viewCount);
			viewHolder.dateView.setText(newsItem.onlineDate);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position is saved under "listdatatypeindex". When the user returns,
					// onResume can copy the child screen's saved reply count into this row.
					SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", Integer.valueOf(position));
					Intent intent= null;
					//如果是活动
					if(!TextUtils.isEmpty(newsItem.type)&&newsItem.type.equals("4")){
						intent = new Intent(mContext,DirectSeedingActivity.class);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent",newsItem);
						intent.putExtras(bundle);
						mContext.startActivityForResult(intent,1006);
					}else{
						if(!TextUtils.isEmpty(newsItem.detailViewType)&&newsItem.detailViewType.equals("1")) {
							intent = new Intent(mContext,BigPicActivity.class);
							intent.putExtra("informationId", newsItem.informationId);
							intent.putExtra("columnsId",columnsId);
							Bundle bundle = new Bundle();
							bundle.putSerializable("newscontent",newsItem);
							intent.putExtras(bundle);
							mContext.startActivityForResult(intent,1006);
							mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
						}else{
							if(newsItem!=null&&!TextUtils.isEmpty(newsItem.type)&&newsItem.type.equals("4")){
								intent = new Intent(mContext,DirectSeedingActivity.class);
							}else{
								intent = new Intent(mContext,NewDetailActivity.class);
							}
							intent.putExtra("columnsId",columnsId);
							Bundle bundle = new Bundle();
							bundle.putSerializable("newscontent",newsItem);
							intent.putExtras(bundle);
							mContext.startActivityForResult(intent,1006);
						}
					}
				}
			});
		}
	};
	/**
	 * The report dialog's views are inflated once in initViews. Each selectable row below maps to
	 * a report code from "1" (advertisement) up to "11" (poor quality), in the order the fields
	 * are declared.
	 */
	private LinearLayout reportDayNightLayout;//为了设置白天和夜间
	private RelativeLayout adReportLayout;//广告
	private RelativeLayout obsoleteReportLayout;//过期
	private RelativeLayout repeatReportLayout;//重复
	private RelativeLayout typosReportLayout;//错别字
	private RelativeLayout obsceneReportLayout;//淫秽色情
	private RelativeLayout titleExaggerationLayout;//标题夸张
	private RelativeLayout errorPointLayout;//错误观点
	private RelativeLayout opposedFactLayout;//违背事实
	private RelativeLayout contentFormatLayout;//内容格式错误
	private RelativeLayout plagiarismLayout;//疑似抄袭
	private RelativeLayout qualityDiffLayout;//文章质量差
	private RelativeLayout closeReportLayout;//关闭举报按钮
	private Button submitReportButton;//提交按钮
	private DialogView reportDialog;//举报详情弹出框
	private View reportDialogView;
	/**
	 * The app theme colour as a decimal int wrapped in single quotes, inserted into the font
	 * colour attribute of the "reply to" HTML in comment rows.
	 */
	private String themeColorQuote = "";//主题色
	/**
	 * Static, so JS bridge code elsewhere can set it; request 1005 passes it to backCallFun and
	 * then resets it to "".
	 */
	public static String jsCallbackArg = "";//js回调的参数
	/**
	 * Sent to NewCommentActivity as "newsIndex"; it keeps its default of 0 unless set elsewhere.
	 */
	private int newsIndex;//新闻列表位置
	/**
	 * The comment being replied to: its reply id, author name and author id. All three are "" for
	 * a top-level comment. replyToId also serves as the sourceId of a comment report.
	 */
	private String replyToId,replyToName,replyToUserId;
	/**
	 * Holds up to three report codes; the row handlers refuse a fourth selection.
	 */
	private ArrayList<String> selectedReportTypes;
	private Activity hostActivity;
	/**
	 * Share-dialog callback; only the night/day item triggers a local change, which re-applies the
	 * day/night overlay.
	 */
	ShareDialog.MyDialogListener listener = new ShareDialog.MyDialogListener() {
		
		@Override
		public void onClick(ShareItemDataClass item, Boolean shareTopic,
				int isPlatform) {
			if(item.getShareName().equals("夜间模式")||item.getShareName().equals("日间模式")){
				applyDayNightMode();
			}    
		}
	};
	/**
	 * Row views for a comment item, filled by CommentItemCallback.handle for each bound row.
	 */
	public static class CommentViewHolder{
		CircleImageView headerImage;//头像
		ImageView praiseButton;//点赞按钮
		TextView userNameText;//用户名
		TextView timeText;//时间
		TextView replyCountView;//回复评论数
		TextView praiseCountView;//点赞数
		TextView contentText;//内容
		LinearLayout praiseLayout;//点赞布局
		LinearLayout replyButtonLayout;//回复按钮布局
		LinearLayout passiveReplyLayout;//被回复的内容布局
		TextView passiveReplyText;//被回复内容
		LinearLayout placeLayout;//位置布局
		TextView placeText;//位置
	}
	/**
	 * Row views for a related-reading item, filled by correlationItemCallback.
	 */
	public static class CorrelationViewHolder{
		TextView replyCountView;//回复评论数
		TextView titleView;//标题
		TextView dateView;//上线日期
		TextView viewCountView;//游览数
		View separatorView;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.icviewnewdetail:
			//网络判断
			if (!isNetworkAvailable(mContext)) {
				newsDetailErrorView.setVisibility(View.VISIBLE);
				newsDetailFrame.setVisibility(View.GONE);
				showToast("网络不可用，请稍后重试");
			}else {
				newsDetailErrorView.setVisibility(View.GONE);
				newsDetailFrame.setVisibility(View.VISIBLE);
				loadUserInfo();
				loadArticleDetail();
				webView.loadUrl(articleUrl);
			}
			break;
		case R.id.tv_right://绑定右上角按钮
            //先判断是否已经获取sd卡读写权限
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				try{
				ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						101);
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
			}else{
			  //分享
				showShareDialog(false);
			}
			break;
		case R.id.tvcommentmore://绑定评论更多按钮
			openCommentList();
			break;
		case R.id.ivnewszan://绑定点赞
			// Type "0" marks an article praise; praiseCountText is passed so the reply handler can
			// bump the visible count.
			praiseArticle("",articleTitle,informationId,praiseIcon,praiseCountText,null,"0");
			break;
		case R.id.llplaceposition:
			//先判断是否已经获取位置读写权限
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						100);
			}else{
				nearbyPlaces.clear();
				locationClient.start();
			}
			break;
		case R.id.lldellocation:
			// Restoring the placeholder text is enough to drop the place: sending treats that
			// exact text as no location.
			placePositionText.setText("点击获取位置");
			deleteLocationLayout.setVisibility(View.GONE);
			locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
			break;
		case R.id.iv_back://绑定返回按钮
			// Arriving from "myreceiver" with no other activity in the application list means
			// there is no screen beneath, so the main screen is started first.
			if (fromActivity != null && fromActivity.equals("myreceiver") && XinhualongApplication.getInstanceSync().activities != null
					&& XinhualongApplication.getInstanceSync().activities.size() == 1) {
					Intent myIntent = new Intent(mContext, MainActicityBottomMenu.class);
				    startActivity(myIntent);		
				    finish();	
			}
			// For a non-empty contextType other than "3", back walks WebView history first, and
			// the close text appears once history is exhausted. With no history, the screen
			// finishes.
			if (!TextUtils.isEmpty(newsInfo.contextType) && !newsInfo.contextType.equals("3")) {	
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
						if(!webView.canGoBack()){
							closeText.setVisibility(View.VISIBLE);
						}	
				}else{
					closeText.setVisibility(View.GONE);
					setResult(Activity.RESULT_OK);
					DirectSeedingActivity.this.finish();
				}
			}else if(!TextUtils.isEmpty(newsInfo.title)) {		
					if (webView != null && webView.canGoBack()) {
						System.out.print(articleUrl);
						Boolean b = webView.canGoBack();
						webView.goBack();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
						webView.setLayoutParams(params);
						if (null != newsInfo && !TextUtils.isEmpty(newsInfo.contextType) && newsInfo.contextType.equals("3")) {				
							closeText.setVisibility(View.GONE);
							setResult(Activity.RESULT_OK);
							DirectSeedingActivity.this.finish();
						} else if (!webView.canGoBack()) {
							closeText.setVisibility(View.VISIBLE);
						}
					}else{
						closeText.setVisibility(View.GONE);
						setResult(Activity.RESULT_OK);
						DirectSeedingActivity.this.finish();
					}
				} else {
					closeText.setVisibility(View.GONE);
					setResult(Activity.RESULT_OK);
					DirectSeedingActivity.this.finish();
				}
			// Whichever branch ran above, these last steps hide the keyboard and finish with
			// RESULT_OK and the launching intent.
			CommonUtil.getInstance().hideKeyboard(v);
		    setResult(Activity.RESULT_OK,getIntent());
			finish();
			break;	
		case R.id.flCommentShow://绑定完全显示布局
			openCommentList();
			break;	
		case R.id.ivcollect://绑定收藏
			// Collecting needs a login; the login screen returns on request 1003, which reloads
			// user info and the detail counters.
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				Intent intent  = new Intent(mContext,LoginActivity.class);
				startActivityForResult(intent,1003);	
			} else {
				collectArticle(articleTitle,articleId,collectIcon,columnsId);
			}		
			break;
		case R.id.ivcommentshare://底部分享
			showShareDialog(true);
			break;
		case R.id.llwritecomment://绑定编写评论
			// User info is refreshed first so a login made on another screen is seen here.
			loadUserInfo();
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后评论");
				Intent intent  = new Intent(DirectSeedingActivity.this,LoginActivity.class);
				startActivity(intent);
			} else {
				mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Clearing the reply target makes the draft a top-level comment rather than a
				// reply to an earlier one.
				replyToId = "";
				replyToName = "";
				replyToUserId = "";
				commentPanel.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);			
				if(TextUtils.isEmpty(token)){
					anonymousCheckBox.setVisibility(View.GONE);
				}else{
					anonymousCheckBox.setVisibility(View.VISIBLE);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// The share button is made unclickable while the comment panel is open; sending or
				// tapping the backdrop makes it clickable again.
				rightText.setClickable(false);
			}
			break;
		case R.id.rlcommentview:
			// A tap on the panel's backdrop discards the whole draft (text and picture) and closes
			// the keyboard; the edit area itself has a null listener, so taps inside it are not
			// routed here.
			if(commentPanel.isShown()){
				commentPicEncoded = "";
				commentPicPath = "";
				addCommentPicView.setImageResource(0);
				addCommentShowPicLayout.setVisibility(View.GONE);
				commentInput.setText("");
				hideSoftInput();
				InputMethodManager manager = ((InputMethodManager)getSystemService(
      				  Context.INPUT_METHOD_SERVICE));

			    manager.hideSoftInputFromWindow(
			      commentInput.getWindowToken(), 0);
			    commentPanel.setVisibility(View.GONE);
			    rightText.setClickable(true);
			}
			break;
		case R.id.btsendcomment:
			// Input that is empty after trimming is rejected before any request, so
			// whitespace-only comments never reach the server.
			if(TextUtils.isEmpty(commentInput.getText().toString().trim())){
				showToast("请输入评论内容");
				commentInput.setText("");
				break;
			}
			try{
				if(TextUtils.isEmpty(placePositionText.getText().toString())||placePositionText.getText().toString().equals("点击获取位置")){
					locationText = "";
				}else{
					locationText = placePositionText.getText().toString();
				}
				String anonymous;
				if(anonymousCheckBox.isChecked()){
					anonymous = "true";
				}else{
					anonymous = "false";
				}
				// The send button stays disabled until ResponseCallback.onFinished, which blocks
				// double submission while the save request is in flight.
				sendCommentButton.setEnabled(false);
				sendComment(anonymous);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.tv_close:
			setResult(Activity.RESULT_OK);
			DirectSeedingActivity.this.finish();
			break;
		case R.id.tvcommentcancel:
			commentPicPath = "";
			commentPicEncoded = "";
			addCommentPicView.setImageResource(0);
			addCommentShowPicLayout.setVisibility(View.GONE);
			commentInput.setText("");
			hideSoftInput();
			commentPanel.setVisibility(View.GONE);
			InputMethodManager manager = ((InputMethodManager)getSystemService(
    				  Context.INPUT_METHOD_SERVICE));

		    manager.hideSoftInputFromWindow(
		      commentInput.getWindowToken(), 0);
			break;
		case R.id.tvDeleteCommentPic://删除添加的图片
			commentPicPath = "";
			commentPicEncoded = "";
			addCommentPicView.setImageResource(0);
			addCommentShowPicLayout.setVisibility(View.GONE);
			break;
		case R.id.ivCommentCamera://编辑评论拍照
			 // Only the CAMERA permission is checked here, but the request asks for camera and
			 // storage together under code 102.
			 CommonUtil.getInstance().hideKeyboard(v);
			 try{
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
							102);
				}else{
					 launchCamera();
			     }
			 }catch(Exception e){
				 e.printStackTrace();
			 }   
			break;
		case R.id.ivCommentGallery://编辑评论打开图片
			CommonUtil.getInstance().hideKeyboard(v);
			try{
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							101);
					
				}else{
					// The local picker is limited to one picture; its paths return on request
					// 1008.
					Intent intent = new Intent(this,ReadLocalImageActivity.class);
					intent.putExtra("picNum", 1);
					startActivityForResult(intent, 1008);
			   }
			}catch(Exception e){
				 e.printStackTrace();
			}
			break; 
		case R.id.rlclosedialog:
			if(reportDialog!=null&&reportDialog.isShowing()){
				reportDialog.dismiss();
			}
			break;
		// Each report row toggles its code in selectedReportTypes. With three codes already
		// chosen, an unselected row ignores the tap, while a selected row can still be cleared.
		// For example, with "1","2","3" chosen, tapping typos does nothing until one of them is
		// deselected.
		case R.id.rladvertisement:if(selectedReportTypes.size()==3&&!adReportLayout.isSelected()){
			break;
		  }	if(adReportLayout.isSelected()){
			   adReportLayout.setSelected(false);
			   selectedReportTypes.remove("1");
		  }else{
			   adReportLayout.setSelected(true);
			   selectedReportTypes.add("1");
		  }
		  break;
		case R.id.rlobsolete:if(selectedReportTypes.size()==3&&!obsoleteReportLayout.isSelected()){
			break;
		   }	if(obsoleteReportLayout.isSelected()){
			    obsoleteReportLayout.setSelected(false);
			    selectedReportTypes.remove("2");
			 }else{
			    obsoleteReportLayout.setSelected(true);
			    selectedReportTypes.add("2");
			 }
		   break;
		case R.id.rlrepeat:if(selectedReportTypes.size()==3&&!repeatReportLayout.isSelected()){
			break;
			}if(repeatReportLayout.isSelected()){
			    repeatReportLayout.setSelected(false);
			    selectedReportTypes.remove("3");
			 }else{
			    repeatReportLayout.setSelected(true);
			    selectedReportTypes.add("3");
		      }
		   break;
		case R.id.rlTypos:if(selectedReportTypes.size()==3&&!typosReportLayout.isSelected()){
			break;
			 }if(typosReportLayout.isSelected()){
				typosReportLayout.setSelected(false);
			    selectedReportTypes.remove("4");
			 }else{
			    typosReportLayout.setSelected(true);
			    selectedReportTypes.add("4");
			 }
		   break;
		case R.id.rlObscene:if(selectedReportTypes.size()==3&&!obsceneReportLayout.isSelected()){
			break;
			}if(obsceneReportLayout.isSelected()){
				obsceneReportLayout.setSelected(false);
				 selectedReportTypes.remove("5");
			}else{
				obsceneReportLayout.setSelected(true);
				selectedReportTypes.add("5");
			}
		   break;
		case R.id.rlTitleexaggeration:if(selectedReportTypes.size()==3&&!titleExaggerationLayout.isSelected()){
			break;
			}if(titleExaggerationLayout.isSelected()){
				titleExaggerationLayout.setSelected(false);
				selectedReportTypes.remove("6");
			}else{
				titleExaggerationLayout.setSelected(true);
				selectedReportTypes.add("6");
			}
		   break;
		case R.id.rlErropointview:if(selectedReportTypes.size()==3&&!errorPointLayout.isSelected()){
		   break;
		  }if(errorPointLayout.isSelected()){
			  errorPointLayout.setSelected(false);
			  selectedReportTypes.remove("7");
		  }else{
			   errorPointLayout.setSelected(true);
			   selectedReportTypes.add("7");
		 }
		break;
	 case R.id.rlopposedfact:if(selectedReportTypes.size()==3&&!opposedFactLayout.isSelected()){
		break;
		 }if(opposedFactLayout.isSelected()){
			 opposedFactLayout.setSelected(false);
			 selectedReportTypes.remove("8");
		}else{
			opposedFactLayout.setSelected(true);
			selectedReportTypes.add("8");
		}
		break;
	 case R.id.rlContentformaterror:if(selectedReportTypes.size()==3&&!contentFormatLayout.isSelected()){
		break;
		 }if(contentFormatLayout.isSelected()){
			 contentFormatLayout.setSelected(false);
			 selectedReportTypes.remove("9");
		}else{
			contentFormatLayout.setSelected(true);
			selectedReportTypes.add("9");
		}
		break;
	 case R.id.rlArticlesuspectedplagiarism:if(selectedReportTypes.size()==3&&!plagiarismLayout.isSelected()){
			break;
			 }if(plagiarismLayout.isSelected()){
				 plagiarismLayout.setSelected(false);
				 selectedReportTypes.remove("10");
			}else{
				plagiarismLayout.setSelected(true);
				selectedReportTypes.add("10");
			}
			break;
	 case R.id.rlArticlequalitydifference:if(selectedReportTypes.size()==3&&!qualityDiffLayout.isSelected()){
			break;
			 }if(qualityDiffLayout.isSelected()){
				 qualityDiffLayout.setSelected(false);
				 selectedReportTypes.remove("11");
			}else{
				qualityDiffLayout.setSelected(true);
				selectedReportTypes.add("11");
			}
			break;
	 case R.id.btreportsubmit:
		// Codes are joined in selection order with a trailing comma, e.g. ["4","1"] gives "4,1,".
		// The target is replyToId, which is the comment chosen from the comment action menu.
		if(selectedReportTypes.size()==0){
			showToast("至少选择一个举报类型才可以提交");
			break;
		}
		String categoryItems = "";
		for(int i=0;i<selectedReportTypes.size();i++){
			categoryItems+=selectedReportTypes.get(i)+",";
		}
		reportComment(categoryItems,replyToId);
		break;	
		case R.id.llpopclickzan:
			// Praise from the popup menu passes no count view, so only the praise icons change on
			// success.
			praiseArticle("",articleTitle,informationId,praiseIcon,null,null,"0");		
			break;
		case R.id.llcollect:
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				Intent intent  = new Intent(mContext,LoginActivity.class);
				startActivityForResult(intent,1003);	
			} else {
				collectArticle(articleTitle,articleId,collectImageView,columnsId);
			}
			break;
		case R.id.llhas_image://有图无图模式切换
			try {
				// The no-picture setting is row 1 of the settings table; the tap flips isNoPic
				// between 0 and 1 and updates the label and icon to match.
				SettingClass setting = new SettingDao(mContext).queryForId(1);
				if (setting.getIsNoPic() == 1) {//无图模式
					noPicModeText.setText("有图模式");
					noPicModeIcon.setImageResource(R.drawable.photo);
					setting.setIsNoPic(0);
					new SettingDao(mContext).update(setting);
				} else {
					noPicModeText.setText("无图模式");
					noPicModeIcon.setImageResource(R.drawable.non_photo);
					setting.setIsNoPic(1);
					new SettingDao(mContext).update(setting);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.llday_night:
			applyDayNightMode();//设置夜间和白天模式
			break;
		case R.id.llrepoetnewsdetail:
			// The selection highlights and the code list are cleared together, so the dialog
			// always opens empty.
			resetReportSelection();	//清空举报
			selectedReportTypes.clear();
			applyReportDayNightMode();//设置举报框的昼夜背景
			reportDialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示分享对话框
	 * @param flag 为true时不显示附加功能项
	 */
	private void showShareDialog(Boolean flag) {
	    // SHARE_IMAGE stays null for the bottom share icon (flag true), so the dialog shows no
	    // extra function items.
	    String[] SHARE_IMAGE  = null;
	    if(!flag){
	        SHARE_IMAGE = new String[]{"无图模式", "夜间模式","字体设置","举报"};
	        if ("商情".equals(fromActivity)|| "活动".equals(fromActivity)) {
	            SHARE_IMAGE = new String[]{"举报"};
	        }
	    }
		
		ShareDialogBean bean = new ShareDialogBean();
		String shareImg;
		// Share image fallback: shareImgUrl first; then the first entry of the comma-separated
		// images, e.g. "a.jpg,b.jpg" gives "a.jpg"; then the app icon URL.
		if(!TextUtils.isEmpty(newsInfo.shareImgUrl)){			
			shareImg = newsInfo.shareImgUrl;
		} else if (!TextUtils.isEmpty(newsInfo.images)) {
			shareImg = newsInfo.images.split(",")[0];
		} else {
			shareImg = AppConstants.iconUrl;
		}
		bean.shareUrl = newsInfo.shareUrl;
		bean.shareImageUrl = shareImg;
		bean.shareTitle = newsInfo.title;
		bean.shareContext = newsInfo.synopsis;
		bean.newsId = newsInfo.id;
		bean.informationId = newsInfo.informationId;
		bean.sourceType = newsInfo.sourceType;
		CommonUtil.getInstance().showShareDialog(this,webView,SHARE_IMAGE,bean,listener,0,null);
	}

    /**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		// The value is later used as the basis for the WebView's height.
		screenWidth = ScreenUtil.getScreenHeight(mContext);
		commentsLoaded = false;
		// Deferred loading used when no session exists; onPageFinished hands it to
		// reportUserVisit.
		shareTask = new CommonUtil.WorkCallback() {
			@Override
			public void doMyWork() {
				loadUserInfo();
				loadComments("");
				loadArticleDetail();
			}
		};
		messageCommentIcon.setBackgroundResource(R.drawable.icon_messagecoumnet);
		newsPosition = getIntent().getIntExtra("position",0);
		// The comment picture icon is decoded here and wrapped in an ImageSpan; iconSpannable is
		// the "icon" text appended to each comment's content.
		commentPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_comment_pic);				   
		commentPicSpan = new ImageSpan(mContext,commentPicBitmap);
		iconSpannable = new SpannableString("icon");
		addCommentPicLayout.setVisibility(View.VISIBLE);
		addCommentShowPicLayout.setVisibility(View.GONE);
		addCommentPicLayout.setOnClickListener(this);
		selectedPicturePaths= new ArrayList<String>();
		praiseIcon.setOnClickListener(this);
		deleteCommentPicText.setOnClickListener(this);
		commentCameraIcon.setOnClickListener(this);
		mContext=this;
		newsDetailErrorView.setOnClickListener(this);//错误加载按钮
		commentMoreText.setOnClickListener(this);
		commentGalleryIcon.setOnClickListener(this);
		fromActivity = getIntent().getStringExtra("fromactivity");
		//判断网络
		if(!isNetworkAvailable(mContext)){
			newsDetailErrorView.setVisibility(View.VISIBLE);
			newsDetailFrame.setVisibility(View.GONE);
			showToast("网络不可用");
		}else{
			newsDetailErrorView.setVisibility(View.GONE);
			newsDetailFrame.setVisibility(View.VISIBLE);
		}
		mContext = this;
		topTitleText.setText("");
		selectedReportTypes=new ArrayList<String>();
		audioFocusListener= new AudioManager.OnAudioFocusChangeListener() {
			
			@Override
			public void onAudioFocusChange(int focusChange) {
			}
		};
		loadUserInfo();
	    commentInput.setHint("评论");
		// newsInfo comes from the "newscontent" extra. Many methods read its fields without a null
		// check, so this screen expects that extra to be present.
		newsInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
		if(newsInfo!=null){
			articleId = newsInfo.id;
			informationId = newsInfo.informationId;
			articleTitle = newsInfo.title;	
		}
		columnsId = getIntent().getStringExtra("columnsId");
		// The location client is created on the application context. Its listener is registered
		// and its options applied here, but it only starts when the location row is tapped.
		locationClient = new LocationClient(getApplicationContext());
	    //注册监听
		locationClient.registerLocationListener( locationListener );
		configureLocation();
		bottomCommentZanLayout.setVisibility(View.GONE);

		// The URL is the item URL plus the no-image query part from AppConstants; articleUrl stays
		// "" when newsInfo is null.
		if (null != newsInfo && !TextUtils.isEmpty(newsInfo.detailViewType) && newsInfo.detailViewType.equals("3")) {
			articleUrl = newsInfo.url+AppConstants.getNoImgParam(DirectSeedingActivity.this,newsInfo,newsInfo.url);
		} else if (null != newsInfo){
			articleUrl = newsInfo.url+AppConstants.getNoImgParam(DirectSeedingActivity.this,newsInfo,newsInfo.url);
		}
		nearbyPlaces = new ArrayList<String>();
		commentList = new ArrayList<GetCommentsDataClass.CommentsInfo>();
		correlationItems = new ArrayList<NewListItemDataClass.NewListInfo>();
		correlationAdapter = new CommonAdapter(mContext, correlationItems,
				R.layout.item_correlation, CorrelationViewHolder.class, correlationItemCallback);
		currentAdapter = correlationAdapter;
		correlationList.setAdapter(correlationAdapter);
		closeText.setOnClickListener(this);
		closeText.setTextColor(Color.parseColor("#c9131f"));
		rightText.setVisibility(View.VISIBLE);
		topTitleText.setVisibility(View.INVISIBLE);
		rightText.setOnClickListener(this);
		cancelCommentText.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		writeCommentLayout.setOnClickListener(this);
		commentPanel.setOnClickListener(this);
		editContentLayout.setOnClickListener(null);
		sendCommentButton.setOnClickListener(this);
		commentShowFrame.setOnClickListener(this);
		deleteLocationLayout.setOnClickListener(this);
		placePositionLayout.setOnClickListener(this);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();	
		rightText.setText("");
		// The "more" icon is drawn by an ImageSpan covering all four characters of the text
		// "icon".
		Bitmap topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
		ImageSpan imageSpan = new ImageSpan(this, topBitmap);
		SpannableString spanString = new SpannableString("icon");
		spanString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rightText.setText(spanString);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(this);
		// The comment adapter uses the application context and CommentItemCallback to bind each
		// comment row.
		commentAdapter = new CommonAdapter(getApplicationContext(), commentList,R.layout.item_deliciouscomment,CommentViewHolder.class,commentItemCallback);
		// The report dialog and its eleven selectable rows are built once here. Later show calls
		// reuse the same views, which is why selection state must be reset before each show.
		reportDialogView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
		reportDayNightLayout = (LinearLayout) reportDialogView.findViewById(R.id.lldaynighmode);//为了设置白天和夜间
		reportDialog = new DialogView(mContext,reportDialogView);
		adReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rladvertisement);
		adReportLayout.setOnClickListener(this);
		obsoleteReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlobsolete);
		obsoleteReportLayout.setOnClickListener(this);
		repeatReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlrepeat);
		repeatReportLayout.setOnClickListener(this);
		typosReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlTypos);
		typosReportLayout.setOnClickListener(this);
		obsceneReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlObscene);
		obsceneReportLayout.setOnClickListener(this);
		titleExaggerationLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlTitleexaggeration);
		titleExaggerationLayout.setOnClickListener(this);
		errorPointLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlErropointview);
		errorPointLayout.setOnClickListener(this);
		opposedFactLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlopposedfact);
		opposedFactLayout.setOnClickListener(this);
		contentFormatLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlContentformaterror);
		contentFormatLayout.setOnClickListener(this);
		plagiarismLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlArticlesuspectedplagiarism);
		plagiarismLayout.setOnClickListener(this);
		qualityDiffLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlArticlequalitydifference);
		qualityDiffLayout.setOnClickListener(this);
		closeReportLayout = (RelativeLayout)reportDialogView.findViewById(R.id.rlclosedialog);//关闭
		closeReportLayout.setOnClickListener(this);
		submitReportButton  = (Button)reportDialogView.findViewById(R.id.btreportsubmit);
		submitReportButton.setOnClickListener(this);
		webSettings = webView.getSettings();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//去除滚动条的宽度
		webView.getSettings()
		.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//去除webview中纵向滚动
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		//去除横向滚动
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// 1024*1024*9 = 9,437,184 bytes of application cache, stored in the private "cache"
		// directory.
		webSettings.setAppCacheMaxSize(1024*1024*9);//设置缓冲大小为9M
		appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath(); 
		webSettings.setAppCachePath(appCachePath); 
		webSettings.setAllowFileAccess(true); 
		webSettings.setAppCacheEnabled(true); 

		webSettings.setJavaScriptEnabled(true);   // 设置WebView属性，能够执行Javascript脚本
		webSettings.setDomStorageEnabled(true); 
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// The starting zoom depends on display width: 1080 or more gives 300, above 650 gives 180,
		// above 520 gives 160, above 450 gives 140, above 300 gives 120, and anything else gives
		// 100. For example, a 720-pixel display starts at 180 and a 300-pixel one at 100.
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = manager.getDefaultDisplay().getWidth();  
		if(displayWidth >= 1080){
			webView.setInitialScale(300);   
		}else if( displayWidth > 650 ){
			webView.setInitialScale(180);
		}else if( 520 < displayWidth){
			webView.setInitialScale(160);
		}else if( 450 < displayWidth){
			webView.setInitialScale(140);
		}else if( 300 < displayWidth){
			webView.setInitialScale(120);
		}else{
			webView.setInitialScale(100);
		}  

		//无网络时优先使用缓存
		if (CommonUtil.getInstance().isNetworkAvailable(DirectSeedingActivity.this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		//js调用一部份
		webView.addJavascriptInterface(new JsInterfaceUtils(null,hostActivity, webView,newsInfo,null,null,DirectSeedingActivity.this), "AppJsObj");
		webView.addJavascriptInterface(new WebJsBridge(mContext,webView), "New_AppJsObj");
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// backCallFun is called on the page one second after each load finishes, giving
				// the page's scripts time to set up.
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:backCallFun()");
					}
				}, 1000);
				dismissProgressDialogMyy();
				// A finished "tel:" URL is handed to the dialer; any other URL asks the page for
				// its height and may fetch comment data.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));   
					startActivity(intent);
				} else {
					webView.loadUrl("javascript:offsetHeight()");
					if(isNetworkAvailable(mContext)){				
						// Without a session, the visit is reported first and shareTask loads data
						// afterwards; with a session, comments, detail and related items are
						// fetched directly. Nothing is fetched while offline.
						if (TextUtils.isEmpty(sessionId)) {
							CommonUtil.getInstance().reportUserVisit(mContext,shareTask);
						} else {
							loadComments("");
							loadArticleDetail();
							loadCorrelation(articleId);
						}
					}
					// Unless a map page is open, the comment area and share button are shown again
					// after each load.
					if (!mapPageShown) {
						if (url.contains("wenzheng")) {
									
						} else if (url.contains("shop")) {
									
						} else {
									
						}
						commentView.setVisibility(View.VISIBLE);
						rightText.setVisibility(View.VISIBLE);
						topTitleText.setVisibility(View.INVISIBLE);
						aboutCommentLayout.setVisibility(View.VISIBLE);
					} else {
						rightText.setVisibility(View.GONE);
						topTitleText.setVisibility(View.VISIBLE);
					}
				}
				// Font size is re-applied after every load, since a new page does not keep the
				// earlier styling.
				AppConstants.applyFontSize(webView,DirectSeedingActivity.this);
				if (!TextUtils.isEmpty(newsInfo.contextType) && newsInfo.contextType.equals("3")) {

				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialogMyy();
				// Map pages hide the comment area; every other URL clears mapPageShown.
				if (!TextUtils.isEmpty(url) && url.contains("map.baidu")) {
					mapPageShown = true;
					commentView.setVisibility(View.GONE);
					aboutCommentLayout.setVisibility(View.GONE);
					hideMapView();
				} else {
					mapPageShown = false;
					showArticleViews();
				}
				// A fresh one-shot layout listener is added per page start. It removes itself on
				// its first callback, using the API 16 method name where available, and records
				// the WebView height.
				webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						if(android.os.Build.VERSION.SDK_INT >= 16){
							 webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}else{
							webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						webViewHeight = webView.getHeight();		
					}
				});
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//证书无效时不加载
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));   
					startActivity(intent);
					return true;
				} else {
					if (CommonUtil.getInstance().openOtherHostOutside(mContext, view, url)) {
						return true;
					}
					view.loadUrl(url);
					if (!TextUtils.isEmpty(newsInfo.contextType) && newsInfo.contextType.equals("3")) {	
						closeText.setVisibility(View.GONE);
					}
					return false;
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				Log.i("onJsAlert--->","进入onJsAlert");
				//用原生对话框显示js的alert
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
						.setTitle("详情提示：")
						.setMessage(message)
						.setPositiveButton("ok", 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								      result.confirm();//通知js弹出框已确认
								  }
								  });
								               builder.setCancelable(false);
											   builder.create();
											   builder.show();
											   return true; 
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		// The WebView height is the stored screen value minus 120 dp, converted to pixels, leaving
		// room for the native bars.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		params.height = screenWidth-CommonUtil.getInstance().dp2px(mContext,120.0F);
		webView.setLayoutParams(params);
		webView.loadUrl(articleUrl);
		loadArticleDetail();
	}
	private void loadComments(String lastReplyId) {
		// An empty lastReplyId asks for the first page; the reply is handled as loadType 1.
		commentsLoading = true;
		RequestParams params = new RequestParams("https://api.portal.example/comments.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        x.http().post(params,new ResponseCallback(1,null,null,null));
	}

	/**
	 * 获取当前用户信息
	 */
	private void loadUserInfo() {
		try {
			// Both values are normalised so empty or missing fields become "". If the row cannot
			// be read, the exception is logged and the previous sessionId and token stay in place.
			currentUser = new UserDao(getApplicationContext()).queryForId(1);
	        if(TextUtils.isEmpty(currentUser.getSessionId())){
	        	sessionId = "";
	        } else {
	        	sessionId = currentUser.getSessionId();  
	        }
	        if(TextUtils.isEmpty(currentUser.getToken())){
	        	token = "";
	        } else {
	        	token = currentUser.getToken();  
	        }
			sessionJson = " "+"'"+"{"+'"'+"sessionId"+'"'+":"+'"'+
					sessionId+'"'+","+'"'+"token"+'"'+":"+'"'
					+token+'"'+"}"+"'";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 拉取相关阅读内容
	 */
	private void loadCorrelation(String id) {
		// The reply goes to CorrelationCallback, which shows or hides the related-reading block.
		RequestParams params = new RequestParams("http://api.portal.example/getCorrelation.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("id", id);
		x.http().post(params,new CorrelationCallback());
	}

	/**
	 * 设置昼夜模式绑定
	 */
	private void applyDayNightMode() {
		try {
			// A stored night style of 1 makes the lldaynighmode overlay transparent; any other
			// value gives it semi-transparent black with alpha 0x99. The stored setting itself is
			// not changed here.
			SettingClass setting = new SettingDao(mContext).queryForId(1);
			if (setting.getIsNightStyle() == 1) {//是否为夜间模式
				LinearLayout ldl = (LinearLayout) findViewById(R.id.lldaynighmode);
			    ldl.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				LinearLayout ldl = (LinearLayout) findViewById(R.id.lldaynighmode);
			    ldl.setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 打开评论列表
     */
	private void openCommentList() {
		// Comment-list result 1004 reloads comments and the detail counters when this screen
		// resumes.
		Intent intent = new Intent(mContext,NewCommentActivity.class);
		intent.putExtra("columnsId",columnsId);
		intent.putExtra("newsIndex", newsIndex);
		if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("governance")) {
			intent.putExtra("fromWhere", "governance");
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("newscontent", newsInfo);
		intent.putExtras(bundle);
		mContext.startActivityForResult(intent,1004);
	}
	/**
	 * 加载文章详情
	 */
	private void loadArticleDetail() {
		// Article detail uses articleId as sourceId; loadType 8 refreshes the reply, praise and
		// collect state.
		RequestParams params = new RequestParams("https://api.portal.example//getBusinessDetail.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", articleId);
        params.addBodyParameter("sourceType",newsInfo.sourceType);
        x.http().post(params,new ResponseCallback(8,null,null,null));
	}
	private void configureLocation() {
		// The options are applied before the client starts; with scan span 0 each start gives one
		// fix, and LocationReceiver stops the client after using it.
		locationOption = new LocationClientOption();
		//设置定位模式为高精度
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//设置返回经纬度坐标类型为百度经纬度坐标
		locationOption.setCoorType("bd09ll");
		//设置为0代表单次定位，即仅定位一次
		locationOption.setScanSpan(0);
		//需要地址信息
		locationOption.setIsNeedAddress(true);
		//使用gps
		locationOption.setOpenGps(true);
		//当GPS有效时按照1S/1次频率输出GPS结果
		locationOption.setLocationNotify(true);
		//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		locationOption.setIsNeedLocationDescribe(true);
		//需要POI结果，可以在BDLocation.getPoiList里得到
		locationOption.setIsNeedLocationPoiList(true);
		//stop的时候是否不杀死定位进程
		locationOption.setIgnoreKillProcess(false);
		//是否不收集CRASH信息
		locationOption.SetIgnoreCacheException(false);
		//是否需要过滤卫星定位仿真结果
		locationOption.setEnableSimulateGps(false);
		locationClient.setLocOption(locationOption);
	}

	/**
	 * 设置举报框的昼夜背景
	 */
	private void applyReportDayNightMode() {
		try {
			// This uses the opposite test from applyDayNightMode: a night style of 0 gives a
			// transparent overlay and any other value dims it, which gives the same result for the
			// values 0 and 1.
			if (new SettingDao(mContext).queryForId(1).isNightStyle == 0) {
				if (reportDayNightLayout != null) {
					reportDayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (reportDayNightLayout != null) {
				reportDayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据文章id
	 *收藏文章
	 */
	private void collectArticle(String title,String id,ImageView imageView,String typeId) {
		// The request "type" is collectState, so it depends on an earlier detail reply having set
		// that field; the reply is handled as loadType 4 and updates imageView and the bottom
		// icon.
		RequestParams params = new RequestParams("https://api.portal.example/collect.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);   
        params.addBodyParameter("type",collectState);
        params.addBodyParameter("columnsId",typeId);
        params.addBodyParameter("title",title);
        params.addBodyParameter("sourceId",id);
        params.addBodyParameter("sourceType",newsInfo.sourceType);
        x.http().post(params,new ResponseCallback(4,imageView,null,null));
	}

	/**
	 * 点赞
	 */
	private void praiseArticle(String userId,String title,String sourceId,ImageView imageView,TextView praiseText,LinearLayout linearLayout,String type) {
		// type "0" praises the article and "1" praises a comment, with the comment's replyId as
		// sourceId. The views passed here are updated by the loadType 2 reply.
		RequestParams requestParams = new RequestParams("https://api.portal.example//doPraise.html");
		requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
		requestParams.addBodyParameter("sessionId", sessionId);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("userId", userId);
        requestParams.addBodyParameter("title",title);
        requestParams.addBodyParameter("type",type);
        requestParams.addBodyParameter("sourceId",sourceId);
        requestParams.addBodyParameter("sourceType",newsInfo.sourceType);
        x.http().post(requestParams,new ResponseCallback(2,imageView,praiseText,linearLayout));
	}

	private void sendComment(String isAnonymous) {
		// The picture is encoded only at send time, so a picture removed earlier never reaches the
		// request.
		if(!TextUtils.isEmpty(commentPicPath)){
			commentPicEncoded = BitmapUtil.bitmapToBase64(commentPicPath);
		}
        // Latitude and longitude come from AppConstants, which LocationReceiver fills after a GPS
        // or network fix.
        saveComment(articleId,"1",locationText,AppConstants.longitude,AppConstants.latitude,replyToId,replyToName,replyToUserId,commentInput.getText().toString().trim(),isAnonymous,commentPicEncoded);
	}
	
	/**
	 * 举报评论
	 */
	private void reportComment(String reportCodes,String sourceId) {
		// type "1" with an empty content field; the reply is handled as loadType 5, which closes
		// both dialogs.
		RequestParams params = new RequestParams("https://api.portal.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("type","1");
        params.addBodyParameter("sourceType",newsInfo.sourceType);
        params.addBodyParameter("reportCodes", reportCodes);
        x.http().post(params,new ResponseCallback(5,null,null,null));
	}
	
	/**
	 * 保存评论
	 */
	private void saveComment(String articleId,String type,String replyPlace,String replyLng,String replyLat,String replyId,String passiveReplyName,String passiveReplyId,String replyContent,String isAnonymous,String replyImgStream) {
		// User info is reloaded here so the token sent is the current one even if a login happened
		// after the panel was opened.
		loadUserInfo();
		RequestParams params = new RequestParams("https://api.portal.example/commentSave.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", articleId);
        params.addBodyParameter("sourceType",newsInfo.sourceType);
        params.addBodyParameter("place", replyPlace);
        params.addBodyParameter("lng", replyLng);
        params.addBodyParameter("lat", replyLat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", replyContent);
        params.addBodyParameter("isAnonymous", isAnonymous);
        params.addBodyParameter("img", replyImgStream);
        x.http().post(params,new ResponseCallback(7,null,null,null));
	}
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// Used whenever the comment panel closes, so the layout stops resizing for the keyboard.
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 发表评论后除去评论图片
	 */
	private void clearCommentDraft() {
		commentPicEncoded = "";
		commentPicPath = "";
		addCommentPicView.setImageResource(0);
		addCommentShowPicLayout.setVisibility(View.GONE);
		commentInput.setText("");
	}
	/**
	 * 拍照发表评论
	 */
	public void launchCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		// The photo path is external storage, then "/myimage/", then the current time in
		// milliseconds and ".jpg". A file already at that path is deleted; otherwise the folder is
		// created. The camera writes there and returns on request code 0.
		commentPicPath = Environment.getExternalStorageDirectory()+"/myimage/"+System.currentTimeMillis() + ".jpg";  
		File file = new File(commentPicPath);  
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));  
		startActivityForResult(intent, 0);
	}


    /**
     * One handler class serves every ResponseCallback request. loadType picks the branch (1
     * comments, 2 praise, 4 collect, 5 report, 7 comment save, 8 article detail), and the optional
     * views are the widgets that request should update.
     */
    private class ResponseCallback implements ProgressCallback<String>{
	    private int loadType;//不同网络请求的标识符
	    public ResponseCallback(int loadType,ImageView icon,TextView textView,LinearLayout layout){
	    	this.loadType = loadType;
	    	this.imageView = icon;
	    	this.textView = textView;
	    	this.layout = layout;
	    }
	    private ImageView imageView;
	    private TextView textView;
	    private LinearLayout layout;
		public void handleResponse(String resultResponse) {
			// Any successful reply first restores the main layout and hides the error view,
			// undoing an earlier onError.
			newsDetailErrorView.setVisibility(View.GONE);
			newsDetailLayout.setVisibility(View.VISIBLE);
			if (loadType == 1) {
				commentsLoaded = true;
				GetCommentsDataClass dataClass = new GetCommentsDataClass();
				dataClass.getDataClassFromStr(resultResponse);
				// At most five comments are kept. For example, eight rows show the first five plus
				// the "more" link, while three rows are all shown and the link is hidden.
				if(dataClass.data!=null&&dataClass.data.dataList.size()>0){
					commentListLayout.setVisibility(View.VISIBLE);
					if(dataClass.code!=null&&dataClass.code.equals("0")&&dataClass.data.dataList.size()>0){
						if (!appendingComments) {
							commentList.clear();
						}
						if(dataClass.data.dataList.size()>5){
							commentMoreText.setVisibility(View.VISIBLE);
							for(int i=0;i<5;i++){
								commentList.add(dataClass.data.dataList.get(i));
							}
						}else {
							commentMoreText.setVisibility(View.GONE);
							commentList.addAll(dataClass.data.dataList);
						}
						commentAdapter.notifyDataSetChanged();	
					}else{
						if(!TextUtils.isEmpty(dataClass.msg)){
							showToast(dataClass.msg);
						}
					}
				}else{
					// An empty reply keeps the list visible only if earlier comments are still
					// held.
					if (null != commentList && commentList.size() > 0) {
						commentListLayout.setVisibility(View.VISIBLE);
					} else {		
						commentListLayout.setVisibility(View.GONE);					
					}				
				}
			} else if (loadType == 2) {
				DoPraiseDataClass praiseDataClass = new DoPraiseDataClass();
				praiseDataClass.getDataClassFromStr(resultResponse);
				if (null != praiseDataClass && !TextUtils.isEmpty(praiseDataClass.code) 
						&& praiseDataClass.code.equals("0")) {
					showToast("点赞成功");
					if (layout != null) {
						layout.setEnabled(true);
					}
					loadComments("");
					// The count text is bumped by one: "9999" becomes "1万", text already
					// containing "万" is left as it is, and text that does not parse as an integer
					// becomes 1, e.g. "" gives 1.
					if (null != textView && !textView.getText().toString().contains("万")) {
						if (textView.getText().toString().equals("9999")) {
							textView.setText("1万");
						} else {
							int praiseCount = 1;
							try {
								praiseCount = Integer.parseInt(textView.getText().toString()) + 1;
							} catch (NumberFormatException e) {
							}
							textView.setText(String.valueOf(praiseCount));
						}
					}
					// imageView is used without a null check, so every praise call must pass an
					// icon.
					imageView.setSelected(true);
					if(praiseIconView!=null) {praiseIconView.setSelected(true);}
				}else{
					if (layout != null) {
						layout.setEnabled(true);
					}
					if (null != praiseDataClass && !TextUtils.isEmpty(praiseDataClass.msg)) {
						showToast(praiseDataClass.msg);
					}
				}
			} else if (loadType == 4) {//收藏
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(resultResponse);
			    if (null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.code) 
			    		&& collectedDataClass.code.equals("0")) {
			    	// When data is true, the collect state flips according to collectState. For
			    	// example, with "1" (not collected) the icons become selected and collectState
			    	// becomes "0". A false data value or a failed reply always leaves the article
			    	// shown as not collected.
			    	if (collectedDataClass.data) {
						if(!TextUtils.isEmpty(collectState)&&collectState.equals("0")){
							if (imageView != null) {
								imageView.setSelected(false);
							}
							collectIcon.setSelected(false);
							collectState = "1";
							showToast("取消收藏");
						}else{
							if (imageView != null) {
								imageView.setSelected(true);
							}
							collectIcon.setSelected(true);
							collectState = "0";
							showToast("收藏成功");
							}
			    	}else {
						if (imageView != null) {
							imageView.setSelected(false);
						}
						collectIcon.setSelected(false);
						showToast("取消收藏");
						collectState = "1";
					}
			    }else{
					collectState = "1";
					showToast("取消收藏");
			    	if (imageView != null) {
						imageView.setSelected(false);
					}
			    	collectIcon.setSelected(false);
			    	if (null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.msg)) {
			    		showToast(collectedDataClass.msg);
			    	}
			    }
			} else if (loadType == 5) {//举报
				// Both the comment menu and the report dialog are closed before the result is
				// shown; on success the codes and highlights are cleared.
				if(bottomMenuDialog!=null&&bottomMenuDialog.isShowing()){
					bottomMenuDialog.dismiss();
				}
				if(reportDialog!=null&&reportDialog.isShowing()){
					reportDialog.dismiss();
				}
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(resultResponse);
				 if (null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.code) 
				    		&& collectedDataClass.code.equals("0")) {			
							showToast("举报成功");
							selectedReportTypes.clear();
							resetReportSelection();
					}else if(null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.msg)){
						showToast(collectedDataClass.msg);
					}else{
						showToast("举报失败");
					}
			} else if (loadType == 7) {//发表评论
				// The page's comment callback runs both before and after parsing. The draft is
				// cleared and the panel closed whether or not the save succeeded. Only a
				// successful save reloads the detail counters.
				webView.loadUrl("javascript:liveH5_comment_Callback()");
				clearCommentDraft();
				commentPicPath = "";
				commentPicEncoded = "";
				addCommentPicView.setImageResource(0);
				addCommentShowPicLayout.setVisibility(View.GONE);
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(resultResponse);
				webView.loadUrl("javascript:liveH5_comment_Callback()");
				if (null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.code) 
						&& collectedDataClass.code.equals("0")) {				
					if (!TextUtils.isEmpty(collectedDataClass.msg)) {
						showToast(collectedDataClass.msg);
					} else {
						showToast("评论成功");
					}
					appendingComments = false;
					openCommentAfterLoad = false;
					loadArticleDetail();
				} else if (null != collectedDataClass && !TextUtils.isEmpty(collectedDataClass.msg)) {
					showToast(collectedDataClass.msg);
				} else {
					showToast("评论失败");
				}	
				commentsScroll.sendCommentRefresh();
				commentInput.setText("");
				rightText.setClickable(true);
				hideSoftInput();
				commentPanel.setVisibility(View.GONE);
				InputMethodManager manager = ((InputMethodManager)getSystemService(
		        				  Context.INPUT_METHOD_SERVICE));
		        manager.hideSoftInputFromWindow(
		        		commentInput.getWindowToken(), 0);	
			} else if (loadType ==8) {
				InfomationDetailDataClass infomationDetailDataClass = new InfomationDetailDataClass();
				infomationDetailDataClass.getDataClassFromStr(resultResponse);
				// On code "0", the reply count, praise count, praise state and collect state are
				// copied to the bottom bar. The reply count is also saved under
				// "listdatatypecount" for the screen underneath to pick up in its onResume.
				if (null != infomationDetailDataClass && !TextUtils.isEmpty(infomationDetailDataClass.code) 
						&& infomationDetailDataClass.code.equals("0")) {
					if(!TextUtils.isEmpty(infomationDetailDataClass.data.replyCount)) {
						replyCountText.setText(infomationDetailDataClass.data.replyCount);
						if(infomationDetailDataClass.data.isPraised){
							messageCommentIcon.setSelected(true);
						}else{
							messageCommentIcon.setSelected(false);
						}
						commentTitleText.setText(" 评论("+ infomationDetailDataClass.data.replyCount+")");
						SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", infomationDetailDataClass.data.replyCount);
					} else{
						replyCountText.setText("");
						commentTitleText.setText("评论(0)");
					}	
					if(!TextUtils.isEmpty(infomationDetailDataClass.data.praiseCount)) {
						praiseCountText.setText(infomationDetailDataClass.data.praiseCount);
					} else {
						praiseCountText.setText("");
					}
					if (infomationDetailDataClass.data.isPraised) {
						praiseIcon.setSelected(true); 
					} else {
						praiseIcon.setSelected(false);
					}
					if (infomationDetailDataClass.data.isCollected) {
						collectState = "0";
						collectIcon.setSelected(true);//收藏了
					} else {
						collectIcon.setSelected(false);
						collectState = "1";
					}
				} else if (null != infomationDetailDataClass && !TextUtils.isEmpty(infomationDetailDataClass.msg)) {
					showToast(infomationDetailDataClass.msg);
				}
				// Opening the comment list here, after the counts are fresh, is what
				// openCommentAfterLoad defers to.
				if (openCommentAfterLoad) {
					openCommentAfterLoad = false;
					Intent intent = new Intent(mContext,NewCommentActivity.class);
					intent.putExtra("columnsId",columnsId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", newsInfo);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent,1004);
				}
			}
		}


		@Override
		public void onCancelled(CancelledException cex) {
			// A cancelled praise must re-enable the comment's praise area, which its click handler
			// disabled.
			if (loadType == 2) {
				if (layout != null) {
					layout.setEnabled(true);
				}
			}	
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Errors show the error view. Failed praise only re-enables its area, a failed report
			// keeps the layout, and any other failure hides the main layout.
			newsDetailErrorView.setVisibility(View.VISIBLE);
			if (loadType == 2) {
				if (layout != null) {
					layout.setEnabled(true);
				}
			} else if (loadType != 5){
				newsDetailLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFinished() {
			// Every request type re-enables the send button once it ends, whether it succeeded or
			// failed.
			sendCommentButton.setEnabled(true);
			if (loadType == 1) {
				commentsLoading = false;
				dismissProgressDialogMyy();
			}
			if (loadType == 2) {
				if (layout != null) {
						layout.setEnabled(true);
					}
			}
		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}
}
    private class CorrelationCallback implements ProgressCallback<String> {
	    /**
	     * Parse exceptions are caught, so bad input falls through to the hidden state. The block
	     * is shown only for code "0" with a non-empty list, which replaces the previous items.
	     */
	    public void handleCorrelationResponse(String resultResponse) {		
			NewListItemDataClass dataClass = new NewListItemDataClass();
			 try {
				dataClass.getDataClassFromStr(resultResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != dataClass.data && !TextUtils.isEmpty(dataClass.code) 
					&& dataClass.code.equals("0") && null != dataClass.data
					&& null != dataClass.data.dataList && dataClass.data.dataList.size() > 0) {
				aboutReadLayout.setVisibility(View.VISIBLE);
				correlationItems.clear();
				correlationItems.addAll(dataClass.data.dataList);
				correlationAdapter.notifyDataSetChanged();
			} else {
				aboutReadLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
			// Cancellation and errors both hide the related-reading block, leaving no stale rows
			// on screen.
			aboutReadLayout.setVisibility(View.GONE);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			aboutReadLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onSuccess(String result) {
			handleCorrelationResponse(result);
		}

	       }

    private void hideMapView() {
   }
    
    /**
     * Only the highlight of the eleven rows is cleared here; callers clear selectedReportTypes
     * separately.
     */
    private void resetReportSelection() {
		 adReportLayout.setSelected(false);
		 repeatReportLayout.setSelected(false);
		 typosReportLayout.setSelected(false);
		 obsceneReportLayout.setSelected(false);
		 titleExaggerationLayout.setSelected(false);
		 errorPointLayout.setSelected(false);
		 opposedFactLayout.setSelected(false);
		 contentFormatLayout.setSelected(false);
		 plagiarismLayout.setSelected(false);
		 qualityDiffLayout.setSelected(false);
		 obsoleteReportLayout.setSelected(false);
	}
    private void showArticleViews() {
    }
	@Override
	public void callbackReplyComment(final PushToControllerDataClass pushToControllerDataClass) {
		// The work is posted to the UI thread so the view changes are safe from whatever thread
		// the callback arrives on. The reply target is taken from the pushed data's par fields.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUserInfo();
				if (TextUtils.isEmpty(token)) {
					showToast("请登录后评论");
					Intent intent  = new Intent(DirectSeedingActivity.this,LoginActivity.class);
					startActivity(intent);
				} else {
					DirectSeedingActivity.this.mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					commentInput.setFocusable(true);			
					commentInput.setFocusableInTouchMode(true);
					commentInput.requestFocus();
					replyToId = pushToControllerDataClass.par.replyId;
					replyToName = pushToControllerDataClass.par.passiveReplyName;
					replyToUserId = pushToControllerDataClass.par.passiveReplyId;
					commentPanel.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(token)){
						anonymousCheckBox.setVisibility(View.GONE);
					}else{
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		activeInstance = this;
		// The layout is set before initViews because initViews immediately uses the annotated view
		// fields.
		setContentView(R.layout.activity_direct_seeding);
		themeColorQuote = "'"+getResources().getColor(R.color.app_theme_color)+"'";
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		// Items with contextType "3" are recorded by ArticleTracker after setup.
		if (null != newsInfo && null != newsInfo.contextType
				&& newsInfo.contextType.equals("3")) {
			ArticleTracker.getInstance().track(hostActivity,newsInfo.id);
		}	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if( webView != null )
        {
            // Child views are removed before destroy so the WebView releases them at teardown.
            webView.removeAllViews();
            webView.destroy();
        }

	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
		// A rightward fling closes the screen when it is long enough and mostly horizontal. For
		// example, start x 100 and end x 400 give distanceX -300; with a vertical move of 50, 300
		// minus 100 = 200 > 50, so the screen finishes. Leftward flings do nothing.
		if (!mapPageShown) {
			float distanceX = startEvent.getX() - endEvent.getX();
			float distanceY = startEvent.getY() - endEvent.getY();
			//向右滑动关闭页面
			if (distanceX <= -200.0F && Math.abs(distanceX) - 100.0F > Math.abs(distanceY)) {
				finish();
			} else if (distanceX >= 200.0F && Math.abs(distanceX) - 100.0F > Math.abs(distanceY)) {
			}
		}
		return false;
	}

	@Override
	public void showProgress() {
		showProgressDialogMyy();
	}
	@Override
	public void dismissProgress() {
		dismissProgressDialogMyy();
	}

	@SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		try {
			// Results are first forwarded to the share SDK so its login or share flows finish; any
			// failure there is logged and handling continues.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    Log.d("result","onActivityResult");
	    if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Camera result: the photo already written to commentPicPath is previewed from
				// that file.
				addCommentShowPicLayout.setVisibility(View.VISIBLE);	
				addCommentPicView.setImageResource(0);
				ImageLoader.getInstance().displayImage("file://"+commentPicPath,addCommentPicView);	
				break;
				//获取地理位置返回
		    case 1000:
		    	// The picked place fills the place row. The delete control and the active icon
		    	// appear unless the placeholder came back. The input regains focus and the
		    	// keyboard opens one second later, after the returning screen has settled.
		    	String location=data.getStringExtra("location");
		    	placePositionText.setText(location);
		    	if(!TextUtils.isEmpty(placePositionText.getText().toString())&&placePositionText.getText().toString().equals("点击获取位置")){
		    		deleteLocationLayout.setVisibility(View.GONE);
		    		locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
		    	}else{
		    		deleteLocationLayout.setVisibility(View.VISIBLE);
		    		locationIcon.setBackground(getResources().getDrawable(R.drawable.comment_location));
		    	}
		    	commentInput.postDelayed(new Runnable() {
		    		@Override
		            public void run() {
		        			commentInput.setFocusable(true);
		        			commentInput.setFocusableInTouchMode(true);
		        			commentInput.requestFocus();
		        			InputMethodManager m= (InputMethodManager)commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		        			m.showSoftInput(commentInput, 0);//以软键盘显示
		                }
		    	},1000);
		    	break;
			case 1001:
				// Request 1001 reloads the page only when the child asked for it with "freshLoad".
				if(data!=null&&data.getBooleanExtra("freshLoad", false)){
					webView.loadUrl(articleUrl);
				 }
			break;
			case 1003://登录返回
				loadUserInfo();
				loadArticleDetail();
				break;
			case 1004://评论列表返回
				// Back from the comment list, comments and counters are reloaded; detailViewType
				// "3" pages are also reloaded so they show the new comments.
				appendingComments = false;
				loadComments("");
				loadArticleDetail();
				if (newsInfo != null && !TextUtils.isEmpty(newsInfo.detailViewType) && newsInfo.detailViewType.equals("3")) {
					webView.reload();
				}
				break;
			case 1005:
				appendingComments = false;
				loadArticleDetail();
				if (newsInfo != null && !TextUtils.isEmpty(newsInfo.detailViewType) && newsInfo.detailViewType.equals("3")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The static argument is inserted raw into the call. For example, ""
							// gives backCallFun() and 5 gives backCallFun(5). It is cleared right
							// after use.
							webView.loadUrl("javascript:backCallFun("+DirectSeedingActivity.jsCallbackArg+")");
							DirectSeedingActivity.jsCallbackArg = "";
						}
					});
				}
				break;
			case 1008://评论选择图片返回
				// Only the first selected path is used as the comment picture.
				selectedPicturePaths = data.getStringArrayListExtra("selectorpicture");
				if (null != selectedPicturePaths && selectedPicturePaths.size() > 0) {
					commentPicPath = selectedPicturePaths.get(0);
					addCommentShowPicLayout.setVisibility(View.VISIBLE);	
					addCommentPicView.setImageResource(0);
					ImageLoader.getInstance().displayImage("file://"+commentPicPath,addCommentPicView);	
				}
				break;
			case 10000:
				// Request 10000 tells the page through loginCallBack that the login screen
				// returned.
				webView.loadUrl("javascript:loginCallBack()");
				break;
			default:
				break;
			}
	    } else {
	    	switch (requestCode) {
	    	case 0:
	    		// A cancelled camera clears the path so the next send does not encode a missing
	    		// file.
	    		commentPicPath = "";
	    		break;
	    	default:
	    		break;
	    	}
	    }
	}


	@Override
	public void onBackPressed() {
		// Follows the same navigation rules as the back icon in onClick, but finishes without
		// setting a result.
		if (fromActivity != null && fromActivity.equals("myreceiver") && XinhualongApplication.getInstanceSync().activities != null
				&& XinhualongApplication.getInstanceSync().activities.size() == 1) {
				Intent myIntent = new Intent(mContext, MainActicityBottomMenu.class);
			    startActivity(myIntent);		
			    finish();	
		}
			if (!TextUtils.isEmpty(newsInfo.contextType) && !newsInfo.contextType.equals("3")) {
				if (null != webView && webView.canGoBack()) {
					webView.goBack();
					if(!webView.canGoBack()){
						closeText.setVisibility(View.VISIBLE);
					}
				}else {
					closeText.setVisibility(View.GONE);
					DirectSeedingActivity.this.finish();
				}   
				
			}else if(!TextUtils.isEmpty(newsInfo.title)) {	
					if (null != webView && webView.canGoBack()) {
						webView.goBack();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
						webView.setLayoutParams(params);
						if (!webView.canGoBack()) {
							closeText.setVisibility(View.VISIBLE);
						}
					}else{
						closeText.setVisibility(View.GONE);
						DirectSeedingActivity.this.finish();
					}
					
				} else {
					closeText.setVisibility(View.GONE);
					DirectSeedingActivity.this.finish();	
				}
		
		}
	
	
	@Override
	public void goToCommentList() {
		// Opens the comment list with request code 1004; unlike openCommentList it passes
		// "position" and omits "newsIndex".
		Intent intent = new Intent(mContext,NewCommentActivity.class);
		intent.putExtra("columnsId",columnsId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("newscontent", newsInfo);
		intent.putExtras(bundle);
		intent.putExtra("position", newsPosition);
		mContext.startActivityForResult(intent,1004);	
	}
    /**
     * 定位结果回调监听
     */
    public class LocationReceiver implements BDLocationListener{
		@Override
		//定位完成回调
		public void onReceiveLocation(BDLocation location) {
		// The text built here only goes to the log; the fields that matter are address, the
		// AppConstants coordinates and the POI names.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");//获取返回位置的时间
        sb.append(location.getTime());//time
        sb.append("\nerror code : ");
        sb.append(location.getLocType());//返回位置的错误码类型，成功还是失败
        sb.append("\nlatitude : ");//纬度
        sb.append(location.getLatitude());//latitude
        sb.append("\nlontitude : ");//经度
        sb.append(location.getLongitude());//lontitude
        sb.append("\nradius : ");
        sb.append(location.getRadius());//半径

        // GPS and network fixes store the address and coordinates, and the network branch also
        // sets AppConstants.cityName. Offline and failure types only add a log line.
        if (location.getLocType() == BDLocation.TypeGpsLocation){
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());// 速度 单位：km/h
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());    //获得卫星数
            sb.append("\nheight : ");
            sb.append(location.getAltitude());           //获取海拔高度信息，单位米
            sb.append("\ndirection : ");
            sb.append(location.getDirection());            //获取方向信息，单位度
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());            //获取地址信息
            address = location.getAddrStr();
            AppConstants.latitude = location.getLatitude()+"";
            AppConstants.longitude = location.getLongitude()+"";
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
            city = location.getCity();
         
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
        	sb.append("\naddr : ");
            sb.append(location.getAddrStr());  //获取地址信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());   //获取运营商信息
        	AppConstants.latitude = location.getLatitude()+"";
        	AppConstants.longitude = location.getLongitude()+"";
            sb.append("\ndescribe : ");
            address = location.getAddrStr();
            AppConstants.cityName = address;
            sb.append("网络定位成功");
            city = location.getCity();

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
        sb.append(location.getLocationDescribe());    //位置语义化信息
        List<Poi> list = location.getPoiList();// POI数据
        // Every POI name is added to the picker list.
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                nearbyPlaces.add(p.getName());
            }
        }
        // With no POIs, the single entry is the stored address, which stays null until a GPS or
        // network fix sets it.
        if(nearbyPlaces.size()==0){
			nearbyPlaces.add(address);
		}
        Log.i("BaiduLocationApiDem", sb.toString());
        Intent intent = new Intent(mContext,MyLocationActivity.class);
        intent.putExtra("listlocation",nearbyPlaces);
        // The client is stopped before the picker starts, so this is a one-shot request; the
        // picker returns on request 1000.
        locationClient.stop();
		startActivityForResult(intent, 1000);
		}
		String city="";
		private String address;    
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasHandler = false; 
		// Back (key code 4) while the comment panel is open only closes the panel and returns
		// false.
		if (keyCode == 4 && commentPanel.isShown()) {
			hideSoftInput();
			commentPanel.setVisibility(View.GONE);
		} else if (keyCode == 25 || keyCode == 24 || keyCode == 67 || keyCode == 26) {
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back walks WebView history for a non-empty contextType other than "3"; otherwise, or
			// once history is empty, the screen finishes with RESULT_OK.
			if (!TextUtils.isEmpty(newsInfo.contextType) && !newsInfo.contextType.equals("3")) {
				if (null != webView && webView.canGoBack()) {
					webView.goBack();
					if (!webView.canGoBack()) {
						closeText.setVisibility(View.VISIBLE);
					}
				} else {
					if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
						
					} else if (keyCode == KeyEvent.KEYCODE_BACK) {
						closeText.setVisibility(View.GONE);
						setResult(Activity.RESULT_OK);
						DirectSeedingActivity.this.finish();
					}
				}   
				
			}else {							
					closeText.setVisibility(View.GONE);
					setResult(Activity.RESULT_OK);
					DirectSeedingActivity.this.finish();
				} 
		} else if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			// KEYCODE_UNKNOWN follows the same "myreceiver" rule as the back icon and then
			// finishes.
			if (fromActivity != null && fromActivity.equals("myreceiver") && XinhualongApplication.getInstanceSync().activities != null
					&& XinhualongApplication.getInstanceSync().activities.size() == 1) {
					Intent myIntent = new Intent(mContext, MainActicityBottomMenu.class);
				    startActivity(myIntent);		
				    finish();	
			}
			setResult(Activity.RESULT_OK);
			DirectSeedingActivity.this.finish();
			hasHandler = super.onKeyDown(keyCode, event);
		}else {
			// Any other key that reaches the activity, meaning one not consumed by a focused view,
			// finishes the screen with RESULT_OK before passing the event to the superclass.
			if (null != newsInfo && !TextUtils.isEmpty(newsInfo.contextType) && newsInfo.contextType.equals("3")) {
				setResult(Activity.RESULT_OK);
				DirectSeedingActivity.this.finish();
				closeText.setVisibility(View.GONE);
			}
			setResult(Activity.RESULT_OK);
			DirectSeedingActivity.this.finish();
			hasHandler = super.onKeyDown(keyCode, event);
		}
		return hasHandler;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused directly and again through reflection, and the push SDK is paused.
		// Location updates are stopped so no fix arrives while the screen is hidden.
		webView.onPause();
		JPushInterface.onPause(this);
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
		locationClient.stop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each code (100 location, 101 storage, 102 camera) only shows a success or failure toast;
		// the original action is not retried.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 100://位置权限
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("授权成功");
				} else {
					showToast("授权失败");
				}
				break;
			case 101://sd卡读写权限
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("授权成功");
				} else {
					showToast("授权失败");
				}
				break;
			case 102://相机权限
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

	@Override
	protected void onResume() {
		super.onResume();
		// The send button is re-enabled in case a request was left unfinished when the screen
		// paused.
		sendCommentButton.setEnabled(true);
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
		loadUserInfo();
		if (currentAdapter != null) {
		// Syncs a child's comment count into the related row that opened it. For example, after
		// row 2 is opened and its screen saves "15", this sets row 2's replyCount to "15" and
		// resets the index to -1. The count key is cleared in every case.
		if(!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString()) && 
				(Integer)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", Integer.valueOf(-1)) != -1 &&
				(Integer)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < correlationItems.size() ){
				correlationItems.get((Integer)SharedPrefsUtil.getSharedData
						(mContext, "listdatatypeindex", -1)).setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount",
								 "").toString());
				SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
		    }
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");//清除数据
			this.currentAdapter.notifyDataSetChanged();	
		}
	}

	@Override
	public void showGradeDialog() {
	}

	@Override
	public void replyComment(GetCommentsDataClass.CommentsInfo commentsInfo) {
		// Opens the panel as a reply to the given comment, using its replyId, author name and
		// author id as the target.
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		replyToId = commentsInfo.replyId;
		replyToName = commentsInfo.userName;
		replyToUserId = commentsInfo.userId;
		commentPanel.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(token)){
			anonymousCheckBox.setVisibility(View.GONE);
		}else{
			anonymousCheckBox.setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private class CommentItemCallback implements CommonAdapter.HandleCallBack{
		@SuppressWarnings("deprecation")
		@Override
		public void handle(int position, View self, ViewGroup parent,
				Object data, Object selectedItem) {
			// Binds one comment row and attaches its listeners; the row tap opens the copy, reply
			// and report menu.
			final CommentViewHolder viewHolder = (CommentViewHolder) data;
			final GetCommentsDataClass.CommentsInfo comment = (GetCommentsDataClass.CommentsInfo)selectedItem;
			if(!TextUtils.isEmpty(comment.headerImg)){
				// An empty avatar URL or a failed load shows the bundled default avatar.
				ImageLoader.getInstance().displayImage(comment.headerImg, viewHolder.headerImage, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						//加载失败时显示默认头像
						ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.headerImage);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolder.headerImage.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else{
				ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.headerImage);
			}
			viewHolder.userNameText.setText(comment.userName);
			viewHolder.timeText.setText(comment.commentTime);
			viewHolder.praiseCountView.setText(comment.praise);
			viewHolder.contentText.setText(comment.content);
			viewHolder.contentText.append(iconSpannable);
			viewHolder.praiseCountView.setText(comment.praiseCount);
			viewHolder.replyCountView.setText(comment.replyCount);
			self.setOnClickListener(new CommentActionClickListener(comment.content,comment));
			// The quoted parent comment appears only when passiveReplyName is set, e.g. "回复  <font
			// color='…'>Name</font>  的评论：text", with the name drawn in the theme colour.
			if(TextUtils.isEmpty(comment.passiveReplyName)){
	            viewHolder.passiveReplyLayout.setVisibility(View.GONE);
	        } else {
	        	viewHolder.passiveReplyLayout.setVisibility(View.VISIBLE);
	        	viewHolder.passiveReplyText.setText(Html.fromHtml("回复  <font color=" + themeColorQuote + ">"
	        			+ comment.passiveReplyName + "</font>  的评论：" + comment.passiveReplyContent));
	        }
			if(TextUtils.isEmpty(comment.place)) {
	            viewHolder.placeLayout.setVisibility(View.GONE);
			} else {
				viewHolder.placeLayout.setVisibility(View.VISIBLE);
				viewHolder.placeText.setText(comment.place);
	        }
			// Only the string "1" marks the comment as already praised by the user.
			if (!TextUtils.isEmpty(comment.isPraised) && comment.isPraised.equals("1")) {
			    viewHolder.praiseButton.setSelected(true);
			} else {
				viewHolder.praiseButton.setSelected(false);
			}
			viewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The praise area stays disabled until the praise request finishes, is
					// cancelled or fails, which prevents repeated taps from sending duplicates.
					viewHolder.praiseLayout.setEnabled(false);
					praiseArticle(comment.userId, comment.content, comment.replyId, viewHolder.praiseButton,
							viewHolder.praiseCountView, viewHolder.praiseLayout, "1");
				}
			});
			viewHolder.replyButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reply button sets the reply target and opens the panel, keeping the
					// current soft-input mode and focus.
					replyToId = comment.replyId;
					replyToName = comment.userName;
					replyToUserId = comment.userId;
					commentPanel.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(token)){
						anonymousCheckBox.setVisibility(View.GONE);
					}else{
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
		}	
	}
	/**
	 * Holds the comment's text and data for the long menu; each tap builds a new three-button
	 * dialog and stores it in bottomMenuDialog.
	 */
	private class CommentActionClickListener implements View.OnClickListener{

		private String content;
		private GetCommentsDataClass.CommentsInfo comment;
		public CommentActionClickListener(String content,GetCommentsDataClass.CommentsInfo comment){
			this.content = content;
			this.comment = comment;
		}
		@Override
		public void onClick(View v) {
			bottomMenuDialog = new BottomDiaogThreeButton(DirectSeedingActivity.this);
			bottomMenuDialog.btn_cancel_Listener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bottomMenuDialog.dismiss();
				}
			});
			commentTargetType = "1";
			Button button1 = (Button) bottomMenuDialog.getButton1();
			Button button2 = (Button) bottomMenuDialog.getButton2();
			Button button3 = (Button) bottomMenuDialog.getButton3();
			Button buttonCancel = (Button) bottomMenuDialog.getButtonCancel();
			button1.setText("复制");
			button2.setText("回复");
			button3.setText("举报");
			button1.setTextColor(Color.parseColor("#00a0e7"));
			button2.setTextColor(Color.parseColor("#00a0e7"));
			button3.setTextColor(Color.parseColor("#00a0e7"));
			buttonCancel.setTextColor(Color.parseColor("#FF4711"));
			bottomMenuDialog.btn_1_Listener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the comment text with the android.text ClipboardManager.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.getText();
					cmb.setText(content);
					showToast("成功复制到剪贴板");
					bottomMenuDialog.dismiss();
				}
			});
			bottomMenuDialog.btn_2_Listener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Reply from the menu switches to resize mode, focuses the input and stores
					// this comment as the reply target.
					mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					bottomMenuDialog.dismiss();
					commentInput.setFocusable(true);
					commentInput.setFocusableInTouchMode(true);
					commentInput.requestFocus();
					replyToId = comment.replyId;
					replyToName = comment.userName;
					replyToUserId = comment.userId;
					commentPanel.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(token)){
						anonymousCheckBox.setVisibility(View.GONE);
					}else{
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			bottomMenuDialog.btn_3_Listener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
				 // The report target becomes this comment's replyId, and the shared dialog is
				 // reset and shown with the current day/night background.
				 replyToId = comment.replyId;	
				 resetReportSelection();
				 selectedReportTypes.clear();
				 applyReportDayNightMode();
				 reportDialog.show();
				 }
			});				
		}
		
	}
}
