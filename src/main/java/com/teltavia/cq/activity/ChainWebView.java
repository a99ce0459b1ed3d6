/*
 * Shows one article in a WebView and builds an interactive screen around it: a comment composer
 * with optional photo, place and anonymity, article praise and collect buttons, a related-items
 * list, a report sheet and a place picker. onCreate sets the shared fields and calls initViews,
 * which reads the serialized "newscontent" item into newsItem, configures the WebView and its two
 * JavaScript bridges, and starts loading addOn. Each finished page either fetches the article's
 * counts through loadBusinessDetail or, without a session, reports a visit first. Every server
 * call posts the sessionId and token read by loadUserSession and is answered through
 * RequestCallback, whose numeric type picks the handler. Screens launched for a result report back
 * through onActivityResult by request code.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.callback.AuthorizationCallback;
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
import com.teltavia.cq.fragement.NewListViewActivity;
import com.teltavia.cq.tracker.ArticleTracker;
import com.teltavia.cq.manager.WebContentLoader;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.PhotoUploadHelper;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.WebJsBridge;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyListView;
import com.teltavia.cq.view.XlvCommentListvScrollviewView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the comment, reply and authorization callback interfaces so objects handed this
 * activity, such as the embedded comment list and the JS interface object built in initViews, can
 * open the composer, toggle progress and run page callbacks.
 */
@SuppressLint("NewApi") public class ChainWebView extends BaseActivity implements View.OnClickListener, CommentListView, GradeReplyView, AuthorizationCallback
{

	/**
	 * Set to the newest instance in onCreate; onDestroy here leaves it unchanged.
	 */
	public static ChainWebView						instance			= null;

	/**
	 * Inserted verbatim as the argument text of the page's backCallFun call in onResume and after
	 * request 1005, then reset to "". An empty value therefore yields backCallFun() with no
	 * argument, and each stored value is delivered at most once.
	 */
	public static String							strcallBackValue	= "";

	public static String							strCallJsValues		= "";

	/**
	 * Collection state mirrored from the server: "0" once the detail response reports the article
	 * as collected, "1" when it is not. It is posted as the type of the next collect request, and
	 * the type 4 handler flips it, so tapping collect on a collected article sends "0" and, when
	 * the server answers true, leaves "1".
	 */
	private String									collectType;

	private String									columnsId;

	private DialogView								reportDialog;

	private View									reportDialogView;

	private LinearLayout							dayNightLayout;

	private RelativeLayout							reportAdItem;
	private RelativeLayout							reportObsoleteItem;
	private RelativeLayout							reportRepeatItem;
	private RelativeLayout							reportTyposItem;
	private RelativeLayout							reportObsceneItem;
	private RelativeLayout							reportTitleExaggerationItem;
	private RelativeLayout							reportErrorPointItem;
	private RelativeLayout							reportOpposedFactItem;
	private RelativeLayout							reportFormatErrorItem;
	private RelativeLayout							reportPlagiarismItem;
	private RelativeLayout							reportQualityItem;
	private RelativeLayout							reportCloseButton;

	private Button									reportSubmitButton;

	/**
	 * Codes "1" to "11" of the checked report reasons in tap order; the click handlers keep at
	 * most three, and the submit step joins them with a trailing comma.
	 */
	private ArrayList<String>						reportCodes;

	@ID("llwritecomment")
	private LinearLayout							writeCommentLayout;

	@ID("rlcommentview")
	private RelativeLayout							commentInputView;

	@ID("lleditcontent")
	private LinearLayout							lleditcontent;

	@ID("etinputcommont")
	private EditText								commentEdit;

	@ID("btsendcomment")
	private Button									sendCommentButton;

	@ID("flCommentShow")
	private FrameLayout								commentShowFrame;

	/**
	 * Id of the comment being answered; empty when the composer is opened for a new top-level
	 * comment. The report sheet also posts it as the source id, so the comment options sheet sets
	 * it before opening the report sheet.
	 */
	private String									replyId;

	@ID("wvNewsDetail")
	private WebView									newsWebView;

	private String									appCachePath;

	private WebSettings								webSettings;

	@ID("icviewnewdetail")
	private RelativeLayout							noNetworkView;

	@ID("llnewsdetail")
	private LinearLayout							newsDetailLayout;

	@ID("flllnewsdetail")
	private FrameLayout								newsDetailFrame;

	@ID("llcommentview")
	private LinearLayout							commentsLayout;

	@ID("iccommentview")
	private RelativeLayout							commentsView;

	@ID("llaboutComment")
	private LinearLayout							aboutCommentLayout;

	@ID("tvcommentmore")
	private TextView								tvcommentmore;

	@ID("llbottomCommentZanAboutRead")
	private LinearLayout							bottomBarLayout;

	/**
	 * Origin tag from the "fromactivity" extra. "myreceiver" makes back navigation start the main
	 * screen when this is the only activity left, and three other tags shrink the share sheet's
	 * action list to the report entry alone.
	 */
	private String									fromActivity;

	private Activity								activity;

	private BottomDiaogThreeButton					commentOptionsDialog;

	/**
	 * Height the WebView had on its first layout after the latest page start; back navigation pins
	 * the view to this height after goBack.
	 */
	private int										webViewHeight;

	/**
	 * Passed to the visit report made when a page finishes without a session; when invoked it
	 * rereads the stored session and then fetches the article's counts.
	 */
	private CommonUtil.WorkCallback					userCallBack;

	/**
	 * Adapter that onResume refreshes; initViews points it at the related-items adapter.
	 */
	private BaseAdapter								currentAdapter;

	/**
	 * Position of this article in the screen that opened it, from the "newsIndex" extra (0 when
	 * missing); sent with the comment-count broadcast next to the count.
	 */
	private int										newsIndex;

	private int										listPosition;

	@ID("llAddCommentPic")
	private LinearLayout							llAddCommentPic;

	@ID("ivCommentCamera")
	private ImageView								ivCommentCamera;

	@ID("llAddCommentShowPic")
	private LinearLayout							llCommentShowImg;

	private String									replyToName;

	private String									replyToUserId;

	@ID("tvreplyCount")
	private TextView								tvreplyCount;

	@ID("tvlistcommont")
	private TextView								tvlistcommont;

	@ID("tvpraiseCount")
	private TextView								tvpraiseCount;

	@ID("tvplaceposition")
	private TextView								tvplaceposition;

	@ID("llplaceposition")
	private LinearLayout							llplaceposition;

	@ID("cbwhetheranonymous")
	private CheckBox								cbwhetheranonymous;

	private UserClass								userClass;

	private LocationClientOption					locationOption;

	private String									placeName;

	@ID("myCorrelation")
	private MyListView								correlationListView;

	private CommonAdapter							correlationAdapter;

	private List<NewListItemDataClass.NewListInfo>	correlationList;

	/**
	 * Place names offered by the place picker; emptied before each location request and filled by
	 * MyLocationListener.
	 */
	private ArrayList<String>						locationList;

	private String									commentType;

	@ID("tvcommentcancel")
	private TextView								tvcommentcancel;

	@ID("lldellocation")
	private LinearLayout							lldellocation;

	@ID("ivlocation")
	private ImageView								ivlocation;

	private AudioManager.OnAudioFocusChangeListener	audioFocusListener;

	private String									sessionJson;

	private NewListItemDataClass.NewListInfo		newsItem;

	@ID("ivAddCommentPic")
	private ImageView								ivAddCommentPic;

	@ID("ivCommentGallery")
	private ImageView								ivCommentGallery;

	/**
	 * Local path of the picture attached to the comment, set by the camera request or the gallery
	 * result. sendComment encodes it, and an empty value means no picture.
	 */
	private String									cameraFile;

	private ArrayList<String>						selectedPicture;

	private ArrayList<String>						showSeleteImgPathList;

	private ArrayList<String>						clipLocalImageList;

	private ArrayList<String>						selectedImageList;

	/**
	 * Base64 text of the attached picture, posted as "img"; cleared with the composer so a later
	 * comment does not resend an old image.
	 */
	private String									strImgPath;

	@ID("tvDeleteCommentPic")
	private TextView								tvDeleteCommentPic;

	private JsInterfaceUtils						jsInterface;

	private UMShareAPI								shareApi;

	private ProgressDialog							progressDialog;

	/**
	 * Single-Uri file callback answered under request code 1 in onActivityResult and dropped
	 * afterwards.
	 */
	public ValueCallback<Uri>						fileUploadCallback;

	/**
	 * Multi-Uri file callback stored by openFileChooser and answered under request code 2, with an
	 * empty array when the pick is cancelled.
	 */
	public ValueCallback<Uri[]>						filePathCallback;

	@ID("tv_close")
	private TextView								tvclose;

	@ID("tv_right")
	private TextView								rightText;

	@ID("xlvnewsdetailcomments")
	private XlvCommentListvScrollviewView			commentListView;

	private ImageView								collectIcon;

	private ImageView								praiseIcon;

	private TextView								imageModeText;

	private ImageView								imageModeIcon;

	@ID("iv_back")
	private ImageView								iv_backBtn;

	@ID("ivcommentshare")
	private ImageView								ivcommentshare;

	private CommonAdapter							commentAdapter;

	private List<GetCommentsDataClass.CommentsInfo>	commentList;

	private String									informationId;

	private ImageView								praiseButton;

	@ID("tv_top_title")
	private TextView								tv_topTitle;

	@ID("ivcollect")
	private ImageView								collectBtn;

	private String									newsId;

	private String									newsTitle;

	/**
	 * Full URL of the article: newsItem.url followed by the no-image parameter from AppConstants.
	 * It stays "" when no item was passed; the retry tap and a freshLoad result reload it.
	 */
	private String									addOn				= "";

	private String									sessionId			= "";

	private String									token				= "";

	public LocationClient							locationClient		= null;

	public BDLocationListener						myListener			= new MyLocationListener();

	/**
	 * While false, a type 1 comment response replaces the stored rows instead of appending; the
	 * save, detail and result paths set it back to false.
	 */
	private boolean									isrefreshData		= false;

	/**
	 * Raised after a successful comment save so the next type 8 detail response opens the full
	 * comment list once and lowers it again.
	 */
	private boolean									isCommentSuccess	= false;

	private boolean									isCommentLoad		= false;

	private boolean									isCommentLoading	= false;

	/**
	 * True while the current page's URL contains "map.baidu"; onPageFinished then keeps the
	 * comment areas hidden and shows the top title.
	 */
	private boolean									mapPageShown		= false;

	/**
	 * Theme color wrapped in single quotes for the font tag in reply quotes. getColor returns a
	 * signed ARGB int, so opaque black would appear as '-16777216'.
	 */
	private String									zhcontent			= "";

	/**
	 * Share sheet hook that reacts only to the night and day mode entries by reapplying the
	 * overlay; the sheet handles every other action itself.
	 */
	ShareDialog.MyDialogListener					shareListener		= new ShareDialog.MyDialogListener() {

																			@Override
																			public void onClick(ShareItemDataClass entity, Boolean ishideloding, int index) {
																				if (entity.getShareName().equals("夜间模式") || entity.getShareName().equals("日间模式")) {
																					applyDayNightStyle();
																				}
																			}
																		};

	/**
	 * Binds one comment row from the CommentsInfo for its position: avatar, texts, optional reply
	 * quote and place, praise state, and the praise and reply buttons.
	 */
	private CommonAdapter.HandleCallBack			commentItemHandle	= new CommonAdapter.HandleCallBack() {

																			@Override
																			public void handle(int position, View convertView, ViewGroup parent, Object holder, Object data) {
																				final CommentViewHolder viewHolder = (CommentViewHolder) holder;
																				final GetCommentsDataClass.CommentsInfo item = (GetCommentsDataClass.CommentsInfo) data;
																				// A missing avatar URL or a failed download both
																				// fall back to a bundled drawable loaded through the
																				// image loader's drawable scheme.
																				if (!TextUtils.isEmpty(item.headerImg)) {
																					ImageLoader.getInstance().displayImage(item.headerImg, viewHolder.iv_header, new ImageLoadingListener() {

																						@Override
																						public void onLoadingCancelled(String imageUri, View view) {
																						}

																						@Override
																						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
																							viewHolder.iv_header.setImageBitmap(loadedImage);
																						}

																						@Override
																						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
																							ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.iv_header);
																						}

																						@Override
																						public void onLoadingStarted(String imageUri, View view) {
																						}
																					});
																				} else {
																					ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.iv_header);
																				}

																				viewHolder.tv_userName.setText(item.userName);
																				viewHolder.tv_time.setText(item.commentTime);
																				viewHolder.tv_praiseCount.setText(item.praise);
																				viewHolder.tv_content.setText(item.content);
																				viewHolder.tv_praiseCount.setText(item.praiseCount);
																				viewHolder.tv_replyCount.setText(item.replyCount);
																				// A tap on the row body opens the copy, reply and
																				// report sheet for this comment.
																				convertView.setOnClickListener(new CommentOptionsClickListener(item.content, item));

																				if (TextUtils.isEmpty(item.passiveReplyName)) {
																					viewHolder.replyToContentLayout.setVisibility(View.GONE);
																				} else {
																					viewHolder.replyToContentLayout.setVisibility(View.VISIBLE);
																					// The quote is built as HTML so the replied user's
																					// name can take the theme color held in zhcontent;
																					// rows without a passive reply name hide the quote.
																					viewHolder.tv_replyToContent.setText(Html.fromHtml("回复  <font color=" + zhcontent + ">" + item.passiveReplyName + "</font>  的评论：" + item.passiveReplyContent));
																				}

																				if (TextUtils.isEmpty(item.place)) {
																					viewHolder.placeLayout.setVisibility(View.GONE);
																				} else {
																					viewHolder.placeLayout.setVisibility(View.VISIBLE);
																					viewHolder.tv_place.setText(item.place);
																				}

																				// Only the exact value "1" marks the comment as
																				// praised; empty or any other value shows it
																				// unpraised.
																				if (!TextUtils.isEmpty(item.isPraised) && item.isPraised.equals("1")) {
																					viewHolder.isPraise.setSelected(true);
																				} else {
																					viewHolder.isPraise.setSelected(false);
																				}

																				viewHolder.praiseToButton.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						// The button stays disabled until the type 2
																						// callback re-enables it on success, error, cancel
																						// or finish, so repeated taps cannot send a second
																						// praise while one is pending.
																						viewHolder.praiseToButton.setEnabled(false);
																						praiseComment(item.userId, item.content, item.replyId, viewHolder.isPraise, viewHolder.tv_praiseCount, viewHolder.praiseToButton, "1");
																					}
																				});

																				viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						// Records which comment and author the next save
																						// answers, then shows the composer; the anonymous
																						// box appears only when a login token exists.
																						replyId = item.replyId;
																						replyToName = item.userName;
																						replyToUserId = item.userId;
																						commentInputView.setVisibility(View.VISIBLE);

																						if (TextUtils.isEmpty(token)) {
																							cbwhetheranonymous.setVisibility(View.GONE);
																						} else {
																							cbwhetheranonymous.setVisibility(View.VISIBLE);
																						}

																						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
																						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																				});
																			}
																		};

	/**
	 * Binds one related item; live items (type "4") swap the date and counts for a status badge,
	 * and a tap opens the matching detail screen.
	 */
	private CommonAdapter.HandleCallBack			correlationItemCallBack	= new CommonAdapter.HandleCallBack() {

																			@Override
																			public void handle(final int position, View convertView, ViewGroup parent, Object holder, Object data) {
																				CorrelationViewHolder viewHolder = (CorrelationViewHolder) holder;
																				// The first row has no divider above it.
																				if (position == 0) {
																					viewHolder.viewLine.setVisibility(View.GONE);
																				} else {
																					viewHolder.viewLine.setVisibility(View.VISIBLE);
																				}

																				final NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) data;
																				viewHolder.tvDetailCommentCount.setText(item.replyCount);
																				viewHolder.tvNewsDetailTitle.setText(item.title);
																				viewHolder.tvNewsDetailWatchCount.setText(item.viewCount);
																				viewHolder.tvNewsDetailTime.setText(item.onlineDate);

																				if (item != null && !TextUtils.isEmpty(item.type) && item.type.equals("4")) {
																					viewHolder.tvContextType.setVisibility(View.VISIBLE);
																					viewHolder.tvlikecount.setVisibility(View.VISIBLE);
																					viewHolder.llviewandcommentcount.setVisibility(View.GONE);
																					viewHolder.tvNewsDetailTime.setVisibility(View.GONE);
																					// Every live row starts from the plain badge look,
																					// so a row styled as live for an earlier item loses
																					// the icon and highlight.
																					styleNormalButton(viewHolder.tvContextType);

																					// liveStatus "0" shows not started with the start
																					// time, "1" shows live with the highlighted badge
																					// and participant count, "2" shows ended with the
																					// count, and "-1" falls back to the normal layout;
																					// any other value leaves the badge and count text
																					// unchanged.
																					if (!TextUtils.isEmpty(item.liveStatus)) {
																						if (item.liveStatus.equals("0")) {
																							viewHolder.tvContextType.setText("直播未开始");
																							viewHolder.tvlikecount.setText("开播时间：" + item.liveBeginTime);
																						} else if (item.liveStatus.equals("1")) {
																							viewHolder.tvContextType.setText("正在直播");
																							styleHighlightedButton(viewHolder.tvContextType);
																							viewHolder.tvlikecount.setText(item.viewCount + "人参与");
																						} else if (item.liveStatus.equals("2")) {
																							viewHolder.tvContextType.setText("直播结束");
																							viewHolder.tvlikecount.setText(item.viewCount + "人参与");
																						} else if (item.liveStatus.equals("-1")) {
																							viewHolder.tvContextType.setVisibility(View.GONE);
																							viewHolder.tvlikecount.setVisibility(View.GONE);
																							viewHolder.llviewandcommentcount.setVisibility(View.VISIBLE);
																							viewHolder.tvNewsDetailTime.setVisibility(View.VISIBLE);
																						}
																					}
																				} else {
																					viewHolder.tvContextType.setVisibility(View.GONE);
																					viewHolder.tvlikecount.setVisibility(View.GONE);
																					viewHolder.llviewandcommentcount.setVisibility(View.VISIBLE);
																					viewHolder.tvNewsDetailTime.setVisibility(View.VISIBLE);
																				}

																				convertView.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						// The view count is raised by one locally so the row
																						// shows the new visit on the next refresh; a
																						// non-numeric count is left as it is.
																						if (correlationList != null && correlationList.size() > position
																								&& !TextUtils.isEmpty(correlationList.get(position).viewCount)) {
																							try {
																								int viewCount = Integer.parseInt(correlationList.get(position).viewCount) + 1;
																								correlationList.get(position).setViewCount("" + viewCount);
																							} catch (NumberFormatException ex) {
																								ex.printStackTrace();
																							}
																						}
																						// The position is stored so onResume can copy the
																						// reply count saved under "listdatatypecount" into
																						// this row.
																						SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
																						// detailViewType "1" opens the big-picture screen
																						// with a scale animation; otherwise live items open
																						// the live screen and the rest the article detail
																						// screen, all under request code 1006.
																						if (!TextUtils.isEmpty(item.detailViewType) && item.detailViewType.equals("1")) {
																							Intent intent = new Intent(mContext, BigPicActivity.class);
																							intent.putExtra("informationId", item.informationId);
																							intent.putExtra("columnsId", columnsId);
																							Bundle bundle = new Bundle();
																							bundle.putSerializable("newscontent", item);
																							intent.putExtras(bundle);
																							mContext.startActivityForResult(intent, 1006);
																							mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
																						} else {
																							Intent intent;
																							if (item != null && !TextUtils.isEmpty(item.type) && item.type.equals("4")) {
																								intent = new Intent(mContext, DirectSeedingActivity.class);
																							} else {
																								intent = new Intent(mContext, NewDetailActivity.class);
																							}
																							intent.putExtra("columnsId", columnsId);
																							Bundle bundle = new Bundle();
																							bundle.putSerializable("newscontent", item);
																							intent.putExtras(bundle);
																							mContext.startActivityForResult(intent, 1006);
																						}
																					}
																				});
																			}
																		};

	/**
	 * msg.what 0 shows and 1 hides progressDialog; other codes are ignored, as are messages
	 * handled on an interrupted thread.
	 */
	private Handler									messageHandler		= new Handler() {

																			@Override
																			public void handleMessage(Message msg) {
																				if (!Thread.currentThread().isInterrupted()) {
																					switch (msg.what) {
																					case 0:
																						progressDialog.show();
																						break;
																					case 1:
																						progressDialog.hide();
																						break;
																					default:
																						break;
																					}
																				}
																				super.handleMessage(msg);
																			}
																		};

	/**
	 * Keeps the page's callback and opens a system chooser limited to images under request code 2;
	 * onActivityResult must answer and clear the callback.
	 */
	private void openFileChooser(ValueCallback<Uri[]> uploadMsgs) {
		filePathCallback = uploadMsgs;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent, 2);
	}

	/**
	 * Plain badge look: gray text and no trailing icon, the reverse of styleHighlightedButton.
	 */
	private void styleNormalButton(TextView textView) {
		textView.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
		textView.setTextColor(Color.parseColor("#b3b3b3"));
		textView.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Article actions appear only when isComment is false, shrinking to the report entry for the
	 * three listed origins. The picture falls back from shareImgUrl to the first comma-separated
	 * entry of images and then to the app icon, so "a.jpg,b.jpg" gives "a.jpg".
	 */
	private void showShareDialog(Boolean isComment) {
		String[] actionNames;
		if (!isComment) {
			if ("商情".equals(fromActivity) || "活动".equals(fromActivity) || "famousAdapter".equals(fromActivity)) {
				actionNames = new String[1];
				actionNames[0] = "举报";
			} else {
				actionNames = new String[5];
				actionNames[0] = "无图模式";
				actionNames[1] = "收藏";
				actionNames[2] = "夜间模式";
				actionNames[3] = "字体设置";
				actionNames[4] = "举报";
			}
		} else {
			actionNames = null;
		}
		String imgUrl = null;
		if (!TextUtils.isEmpty(newsItem.shareImgUrl)) {
			imgUrl = newsItem.shareImgUrl;
		} else if (!TextUtils.isEmpty(newsItem.images)) {
			String[] imgArr = newsItem.images.split(",");
			imgUrl = imgArr[0];
		} else {
			imgUrl = AppConstants.iconUrl;
		}
		ShareDialogBean bean = new ShareDialogBean();
		bean.shareUrl = newsItem.shareUrl;
		bean.shareImageUrl = imgUrl;
		bean.shareTitle = newsItem.shareTitle;
		bean.shareContext = newsItem.synopsis;
		bean.newsId = newsItem.id;
		bean.informationId = newsItem.informationId;
		bean.sourceType = newsItem.sourceType;
		CommonUtil.getInstance().showShareDialog(this, newsWebView, actionNames, bean, shareListener, 0, null);
	}

	/**
	 * The attached picture is encoded just before sending; with no picture strImgPath keeps its
	 * value, which resetCommentInput sets to "". Place, coordinates and reply target come from the
	 * current fields.
	 */
	private void sendComment(String anonymous) {
		if (!TextUtils.isEmpty(cameraFile)) {
			strImgPath = BitmapUtil.bitmapToBase64(cameraFile);
		}
		saveComment(newsId, "1", placeName,
			AppConstants.longitude, AppConstants.latitude, replyId, replyToName, replyToUserId,
			commentEdit.getText().toString().trim(),
			anonymous,
			strImgPath);
	}

	/**
	 * Reports a comment by id with the chosen codes and an empty text; the type 5 handler closes
	 * both sheets and resets the selection on success.
	 */
	private void reportComment(String codes, String sourceId) {
		RequestParams params = new RequestParams("https://api.newsportal.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceType", newsItem.sourceType);
		params.addBodyParameter("reportCodes", codes);
		x.http().post(params, new RequestCallback(5, null, null, null));
	}

	/**
	 * Posts collectType as the request type; the type 4 handler then updates both the given icon
	 * and collectBtn and flips collectType.
	 */
	private void collectArticle(String title, String articleId, ImageView collectButton, String aColumnsId) {
		RequestParams params = new RequestParams("https://api.newsportal.example/collect.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", collectType);
		params.addBodyParameter("columnsId", aColumnsId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceId", articleId);
		params.addBodyParameter("sourceType", newsItem.sourceType);
		x.http().post(params, new RequestCallback(4, collectButton, null, null));
	}

	/**
	 * Shared by article and comment praise: type "0" with the article's information id, "1" with a
	 * comment's replyId. The praise icon, count text and button go to the type 2 handler, which
	 * bumps the count and re-enables the button.
	 */
	private void praiseComment(String aUserId, String title, String aInformationId, ImageView praiseButton, TextView aPraiseCountView, LinearLayout praiseToButton, String aType) {
		RequestParams params = new RequestParams("https://api.newsportal.example//doPraise.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", aUserId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", aType);
		params.addBodyParameter("sourceId", aInformationId);
		params.addBodyParameter("sourceType", newsItem.sourceType);
		x.http().post(params, new RequestCallback(2, praiseButton, aPraiseCountView, praiseToButton));
	}

	/**
	 * The session is reread first so a login made in another screen supplies its token; the
	 * response goes to the type 7 handler.
	 */
	private void saveComment(String sourceId, String fromID, String place, String lng, String lat, String aReplyId, String passiveReplyName, String passiveReplyId, String content, String isAnonymous, String img) {
		loadUserSession();
		RequestParams params = new RequestParams("https://api.newsportal.example/commentSave.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", newsItem.sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("replyId", aReplyId);
		params.addBodyParameter("passiveReplyName", passiveReplyName);
		params.addBodyParameter("passiveReplyId", passiveReplyId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);
		params.addBodyParameter("img", img);
		x.http().post(params, new RequestCallback(7, null, null, null));
	}

	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so the icon gets its minimum size
	 * first; API 21 and later use the theme-aware getDrawable overload.
	 */
	@TargetApi(21)
	private void styleHighlightedButton(TextView textView) {
		Drawable drawable;
		if (Build.VERSION.SDK_INT >= 21) {
			drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
		} else {
			drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setBackgroundResource(R.drawable.shape_direct_seeding_press);
		textView.setCompoundDrawablePadding(5);
		textView.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Runs once from onCreate after setContentView, since its findViewById calls need the inflated
	 * layout, and after activity and shareApi are set, since the JS interface built here captures
	 * them.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		isCommentLoad = false;
		selectedPicture = new ArrayList<>();
		showSeleteImgPathList = new ArrayList<>();
		selectedImageList = new ArrayList<>();
		clipLocalImageList = new ArrayList<>();
		ivCommentCamera.setOnClickListener(this);
		ivCommentGallery.setOnClickListener(this);
		tvDeleteCommentPic.setOnClickListener(this);
		llAddCommentPic.setVisibility(View.VISIBLE);
		listPosition = getIntent().getIntExtra("position", 0);
		newsIndex = getIntent().getIntExtra("newsIndex", 0);

		// Handed to the visit report in onPageFinished; when called it loads the new session and
		// then the article's counts.
		userCallBack = new CommonUtil.WorkCallback() {

			@Override
			public void doMyWork() {
				loadUserSession();
				loadBusinessDetail();
			}
		};
		mContext = this;
		noNetworkView.setOnClickListener(this);
		tvcommentmore.setOnClickListener(this);
		fromActivity = getIntent().getStringExtra("fromactivity");

		// Without network the detail frame is hidden and the retry view shown; setup continues,
		// and the WebView, set below to prefer its cache offline, still starts loading.
		if (!isNetworkAvailable(mContext))
		{
			noNetworkView.setVisibility(View.VISIBLE);
			newsDetailFrame.setVisibility(View.GONE);
			showToast("网络不可用");
		}
		else
		{
			noNetworkView.setVisibility(View.GONE);
			newsDetailFrame.setVisibility(View.VISIBLE);
		}
		mContext = this;
		tv_topTitle.setText("");

		reportCodes = new ArrayList<>();
		audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

			@Override
			public void onAudioFocusChange(int focusChange) {
			}
		};
		// The session is read here because the embedded comment list receives sessionId and token
		// at the end of this method.
		loadUserSession();
		commentEdit.setHint("评论");
		// A missing bundle or extra leaves newsItem null; the code that follows dereferences it in
		// several places and so expects the extra to be supplied.
		try {
			newsItem = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (newsItem != null) {
			newsId = newsItem.id;
			informationId = newsItem.informationId;
			newsTitle = newsItem.title;
		}
		columnsId = getIntent().getStringExtra("columnsId");
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener);
		setLocationOption();
		bottomBarLayout.setVisibility(View.GONE);
		// addOn is built from the item's URL plus the no-image parameter; without an item it stays
		// "".
		if (newsItem != null && !TextUtils.isEmpty(newsItem.detailViewType) && newsItem.detailViewType.equals("3")) {
			addOn = newsItem.url + AppConstants.getNoImgParam(this, newsItem, newsItem.url);
		} else if (newsItem != null) {
			addOn = newsItem.url + AppConstants.getNoImgParam(this, newsItem, newsItem.url);
		}

		locationList = new ArrayList<>();
		commentList = new ArrayList<>();
		correlationList = new ArrayList<>();
		// currentAdapter starts as the related-items adapter, which onResume refreshes.
		correlationAdapter = new CommonAdapter(mContext, correlationList, R.layout.item_correlation, CorrelationViewHolder.class, correlationItemCallBack);
		currentAdapter = correlationAdapter;
		correlationListView.setAdapter(correlationAdapter);
		tvclose.setOnClickListener(this);
		tvclose.setTextColor(getResources().getColor(R.color.black));

		rightText.setVisibility(View.VISIBLE);
		tv_topTitle.setVisibility(View.INVISIBLE);
		rightText.setOnClickListener(this);
		tvcommentcancel.setOnClickListener(this);
		ivcommentshare.setOnClickListener(this);
		praiseButton = (ImageView) findViewById(R.id.ivnewszan);
		praiseButton.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		writeCommentLayout.setOnClickListener(this);
		commentInputView.setOnClickListener(this);
		// Setting even a null listener makes the edit area clickable, so taps inside it are
		// consumed and never reach the surrounding overlay, whose click discards the draft.
		lleditcontent.setOnClickListener(null);
		sendCommentButton.setOnClickListener(this);
		commentShowFrame.setOnClickListener(this);
		lldellocation.setOnClickListener(this);
		llplaceposition.setOnClickListener(this);
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		rightText.setText("");

		// The overflow button's label is an image: a span over all four characters of "icon"
		// replaces them with the bitmap.
		Bitmap picture1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
		ImageSpan imgspan = new ImageSpan(this, picture1);
		SpannableString spanstr = new SpannableString("icon");
		spanstr.setSpan(imgspan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rightText.setText(spanstr);
		iv_backBtn.setVisibility(View.VISIBLE);
		iv_backBtn.setOnClickListener(this);

		commentAdapter = new CommonAdapter(getApplicationContext(), commentList, R.layout.item_deliciouscomment, CommentViewHolder.class, commentItemHandle);
		// The report sheet is inflated once and reused; each opening clears its selection first.
		reportDialogView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
		dayNightLayout = (LinearLayout) reportDialogView.findViewById(R.id.lldaynighmode);
		reportDialog = new DialogView(mContext, reportDialogView);
		reportAdItem = (RelativeLayout) reportDialogView.findViewById(R.id.rladvertisement);
		reportAdItem.setOnClickListener(this);
		reportObsoleteItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlobsolete);
		reportObsoleteItem.setOnClickListener(this);
		reportRepeatItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlrepeat);
		reportRepeatItem.setOnClickListener(this);
		reportTyposItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlTypos);
		reportTyposItem.setOnClickListener(this);
		reportObsceneItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlObscene);
		reportObsceneItem.setOnClickListener(this);
		reportTitleExaggerationItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlTitleexaggeration);
		reportTitleExaggerationItem.setOnClickListener(this);
		reportErrorPointItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlErropointview);
		reportErrorPointItem.setOnClickListener(this);
		reportOpposedFactItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlopposedfact);
		reportOpposedFactItem.setOnClickListener(this);
		reportFormatErrorItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlContentformaterror);
		reportFormatErrorItem.setOnClickListener(this);
		reportPlagiarismItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlArticlesuspectedplagiarism);
		reportPlagiarismItem.setOnClickListener(this);
		reportQualityItem = (RelativeLayout) reportDialogView.findViewById(R.id.rlArticlequalitydifference);
		reportQualityItem.setOnClickListener(this);
		reportCloseButton = (RelativeLayout) reportDialogView.findViewById(R.id.rlclosedialog);
		reportCloseButton.setOnClickListener(this);
		reportSubmitButton = (Button) reportDialogView.findViewById(R.id.btreportsubmit);
		reportSubmitButton.setOnClickListener(this);

		// WebViews on API 21 and later block mixed HTTP content by default; compatibility mode
		// lets the article load some of it.
		if (Build.VERSION.SDK_INT >= 21) {
			newsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webSettings = newsWebView.getSettings();
		newsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		newsWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		newsWebView.setVerticalScrollBarEnabled(false);
		newsWebView.setVerticalScrollbarOverlay(false);
		newsWebView.setHorizontalScrollBarEnabled(false);
		newsWebView.setHorizontalScrollbarOverlay(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// 9 * 1024 * 1024 = 9,437,184 bytes of application cache, kept in the app's private
		// "cache" directory.
		webSettings.setAppCacheMaxSize(9 * 1024 * 1024);
		appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Pages reach native code through objects named "AppJsObj" and "New_AppJsObj"; the first
		// is built with the article item, the share API and this activity.
		jsInterface = new JsInterfaceUtils(null, activity, newsWebView, newsItem, null, null, shareApi, this);
		newsWebView.addJavascriptInterface(jsInterface, "AppJsObj");
		newsWebView.addJavascriptInterface(new WebJsBridge(mContext, newsWebView), "New_AppJsObj");
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		// Online pages follow normal cache rules; offline, cached copies are used even when
		// expired.
		if (CommonUtil.getInstance().isNetworkAvailable(this))
		{
			newsWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else
		{
			newsWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		newsWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// One second after each page finishes, the page's backCallFun is called with no
				// argument.
				newsWebView.postDelayed(new Runnable() {

					@Override
					public void run() {
						newsWebView.loadUrl("javascript:backCallFun()");
					}
				}, 1000);

				// A tel: URL that reaches this point opens the dialer and leaves the comment UI
				// untouched.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					newsWebView.loadUrl("javascript:offsetHeight()");
					if (isNetworkAvailable(mContext))
					{
						// With no session yet the visit report runs first and userCallBack then
						// loads the counts; otherwise the counts are fetched directly. Offline,
						// neither request runs.
						if (TextUtils.isEmpty(sessionId)) {
							CommonUtil.getInstance().reportUserVisit(mContext, userCallBack);
						} else {
							loadBusinessDetail();
						}
					}

					// Ordinary pages show the comment areas; map pages keep them hidden and show
					// the title.
					if (!mapPageShown) {
						commentsView.setVisibility(View.VISIBLE);
						rightText.setVisibility(View.VISIBLE);
						tv_topTitle.setVisibility(View.INVISIBLE);
						aboutCommentLayout.setVisibility(View.VISIBLE);
					} else {
						rightText.setVisibility(View.VISIBLE);
						tv_topTitle.setVisibility(View.VISIBLE);
					}
				}

				AppConstants.applyFontSize(newsWebView, ChainWebView.this);
				if (!TextUtils.isEmpty(newsItem.contextType) && newsItem.contextType.equals("3")) {
				}
				// The close button appears only while there is web history to go back through.
				if (newsWebView != null && newsWebView.canGoBack()) {
					tvclose.setVisibility(View.VISIBLE);
				} else {
					tvclose.setVisibility(View.GONE);
				}
				// Called last, with the map flag of the page just finished, so subclasses see the
				// views already adjusted.
				onArticlePageFinished(mapPageShown);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Progress shows at each page start and is dismissed by NewsChromeClient when
				// progress reaches 100.
				showProgressDialogMyy();
				// map pages hide the comment areas
				if (!TextUtils.isEmpty(url) && url.contains("map.baidu")) {
					mapPageShown = true;
					commentsView.setVisibility(View.GONE);
					aboutCommentLayout.setVisibility(View.GONE);
				} else {
					mapPageShown = false;
				}
				// One-shot listener: it removes itself on the first layout pass, picking the
				// removal method available on the running API level, and stores the height used by
				// back navigation.
				newsWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							newsWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							newsWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						webViewHeight = newsWebView.getHeight();
					}
				});
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to the dialer; URLs for which openOtherHostOutside returns true
				// are consumed; the rest are loaded into this WebView, and for contextType "3" the
				// close button is hidden after leaving.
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
					if (!TextUtils.isEmpty(newsItem.contextType) && newsItem.contextType.equals("3")) {
						tvclose.setVisibility(View.GONE);
					}
					return false;
				}
			}
		});
		newsWebView.setWebChromeClient(new NewsChromeClient());

		// The embedded comment list gets the session, item and column, then fetches its first
		// page.
		commentListView.setCommentListData("", sessionId, token, newsItem, columnsId, -1L, listPosition, this);
		commentListView.getDataFromNet();

		// The first load starts last so every client, bridge and setting above is in place before
		// the page runs.
		WebContentLoader.load(activity, newsWebView, addOn);
	}

	/** Called at the end of every page load; screens built on this one (NewDetailActivity) adjust their views here. */
	protected void onArticlePageFinished(boolean mapPage) {
	}

	/**
	 * Reads the user row with id 1 and turns an empty session or token into "". If the lookup
	 * throws, the error is printed and the previous values stay.
	 */
	private void loadUserSession() {
		try {
			userClass = new UserDao(getApplicationContext()).queryForId(1);

			if (TextUtils.isEmpty(userClass.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = userClass.getSessionId();
			}
			if (TextUtils.isEmpty(userClass.getToken())) {
				token = "";
			} else {
				token = userClass.getToken();
			}
			sessionJson = " '{\"sessionId\":\"" + sessionId + "\",\"token\":\"" + token + "\"}'";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Night flag 1 clears the overlay; any other value sets 0x99 black, about 60 percent opacity
	 * (153 of 255). A DAO error is printed and ignored.
	 */
	private void applyDayNightStyle() {
		try {
			SettingClass settingClass = new SettingDao(mContext).queryForId(1);
			if (settingClass.getIsNightStyle() == 1) {
				((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches the article's reply and praise counts and its praise and collect state; the type 8
	 * handler updates the bar and broadcasts the count.
	 */
	private void loadBusinessDetail() {
		RequestParams params = new RequestParams("https://api.newsportal.example//getBusinessDetail.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", newsId);
		params.addBodyParameter("sourceType", newsItem.sourceType);
		x.http().post(params, new RequestCallback(8, null, null, null));
	}

	/**
	 * Requests one high-accuracy fix with address, description and nearby points of interest in
	 * bd09ll coordinates; a scan span of 0 asks for a single result, and the listener stops the
	 * client after it anyway.
	 */
	private void setLocationOption() {
		locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationOption.setCoorType("bd09ll");
		locationOption.setScanSpan(0);
		locationOption.setIsNeedAddress(true);
		locationOption.setOpenGps(true);
		locationOption.setLocationNotify(true);
		locationOption.setIsNeedLocationDescribe(true);
		locationOption.setIsNeedLocationPoiList(true);
		locationOption.setIgnoreKillProcess(false);
		locationOption.SetIgnoreCacheException(false);
		locationOption.setEnableSimulateGps(false);
		locationClient.setLocOption(locationOption);
	}

	/**
	 * Overlay for the report sheet's own layout: night flag 0 clears it and any other value dims
	 * it; a DAO error is printed and ignored.
	 */
	private void applyReportDayNightStyle() {
		try {
			if (new SettingDao(mContext).queryForId(1).isNightStyle == 0) {
				if (dayNightLayout != null) {
					dayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (dayNightLayout != null) {
				dayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears all eleven reason items; callers empty reportCodes alongside so the codes and
	 * highlights stay in step.
	 */
	private void clearReportSelection() {
		reportAdItem.setSelected(false);
		reportRepeatItem.setSelected(false);
		reportTyposItem.setSelected(false);
		reportObsceneItem.setSelected(false);
		reportTitleExaggerationItem.setSelected(false);
		reportErrorPointItem.setSelected(false);
		reportOpposedFactItem.setSelected(false);
		reportFormatErrorItem.setSelected(false);
		reportPlagiarismItem.setSelected(false);
		reportQualityItem.setSelected(false);
		reportObsoleteItem.setSelected(false);
	}

	/**
	 * Keeps the keyboard hidden on entry and resizes the window instead of panning when the
	 * keyboard opens.
	 */
	private void setSoftInputAdjust() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Drops the attached picture, its preview and the typed text; the reply target and chosen
	 * place are kept.
	 */
	private void resetCommentInput() {
		strImgPath = "";
		cameraFile = "";
		ivAddCommentPic.setImageResource(0);
		llCommentShowImg.setVisibility(View.GONE);
		commentEdit.setText("");
	}

	/**
	 * Tells the page the user is leaving, passing the article id; it runs on each back tap and on
	 * every key press handled by onKeyDown.
	 */
	private void sendBackApply() {
		JsInterfaceUtils.BackApplyParam param = new JsInterfaceUtils.BackApplyParam();
		param.payload = newsItem.id;
		new JsInterfaceUtils(activity, newsWebView).appBackApply(param);
	}

	/**
	 * Writes the photo to a timestamped JPEG under "myimage" in external storage, creating the
	 * folder or deleting a clashing file first. Request 0 shows the preview on success and clears
	 * cameraFile on cancel.
	 */
	public void openCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraFile = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
		File file = new File(cameraFile);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(i, 0);
	}

	/**
	 * Registers the list screen's receiver for the add-comment action so broadcasts sent from the
	 * type 8 handler reach it; onDestroy unregisters it. Nothing is registered when that screen
	 * has no instance.
	 */
	public void registerShareReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.addCommentAction);
		if (NewListViewActivity.instance != null) {
			registerReceiver(NewListViewActivity.instance.mBroadcastReceiver, filter);
		}
	}

	/**
	 * Calls the named page function with a single-quoted JSON string; for callback "onAuth" and
	 * union id "u1" the URL is javascript:onAuth( '{"unionId":"u1"}'). A missing user or id sends
	 * an empty unionId.
	 */
	@Override
	public void callBackAuthorization(String callBackJaveScript) {
		if (newsWebView != null) {
			UserClass user = new UserDao(mContext).queryForId(1);
			String unionID = "";
			if (user != null && !TextUtils.isEmpty(user.getUnionId())) {
				unionID = user.getUnionId();
			}
			String userUnion = " '{\"unionId\":\"" + unionID + "\"}'";
			newsWebView.loadUrl("javascript:" + callBackJaveScript + "(" + userUnion + ")");
		}
	}

	@Override
	public void callbackReplyComment(final PushToControllerDataClass pushDc) {
		// The work is posted to the UI thread so callers on any thread can open the composer for
		// the pushed reply target.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				replyId = pushDc.par.replyId;
				replyToName = pushDc.par.passiveReplyName;
				replyToUserId = pushDc.par.passiveReplyId;
				commentInputView.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(token)) {
					cbwhetheranonymous.setVisibility(View.GONE);
				} else {
					cbwhetheranonymous.setVisibility(View.VISIBLE);
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	@Override
	public void dismissProgress() {
		dismissProgressDialogMyy();
	}

	/**
	 * Request 1004, whose result refreshes the embedded comments and the counts.
	 */
	@Override
	public void goToCommentList() {
		Intent intent = new Intent(mContext, NewCommentActivity.class);
		intent.putExtra("columnsId", columnsId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("newscontent", newsItem);
		intent.putExtras(bundle);
		mContext.startActivityForResult(intent, 1004);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share SDK sees every result first; its errors are printed and do not stop the
		// handling below.
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		Log.d("result", "onActivityResult");

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera shot taken: show the file at cameraFile as the preview.
			case 0:
				llCommentShowImg.setVisibility(View.VISIBLE);
				ivAddCommentPic.setImageResource(0);
				ImageLoader.getInstance().displayImage("file://" + cameraFile, ivAddCommentPic);
				break;
			case 1000: {
				// The chosen place fills the label; the placeholder text means none was chosen,
				// which hides the delete button and restores the plain icon. The keyboard is
				// reopened one second later, after this screen is back in front.
				String addressString = data.getStringExtra("location");
				tvplaceposition.setText(addressString);
				if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
					lldellocation.setVisibility(View.GONE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				} else {
					lldellocation.setVisibility(View.VISIBLE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
				}
				commentEdit.postDelayed(new Runnable() {

					@Override
					public void run() {
						commentEdit.setFocusable(true);
						commentEdit.setFocusableInTouchMode(true);
						commentEdit.requestFocus();
						InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(commentEdit, 0);
					}
				}, 1000);
				break;
			}
			case 1001:
				// The article is reloaded only when the result carries freshLoad true.
				if (data != null && data.getBooleanExtra("freshLoad", false)) {
					newsWebView.loadUrl(addOn);
				}
				break;
			case 1003:
				// Back from login: reread the session and counts so the collect and praise state
				// match the new user.
				loadUserSession();
				loadBusinessDetail();
				break;
			case 1004:
				// Back from the comment list: refresh the embedded list and counts, and reload
				// pages whose detailViewType is "3".
				isrefreshData = false;
				commentListView.sendCommentRefresh();
				loadBusinessDetail();
				if (newsItem != null && !TextUtils.isEmpty(newsItem.detailViewType) && newsItem.detailViewType.equals("3")) {
					newsWebView.reload();
				}
				break;
			case 1005:
				isrefreshData = false;
				loadBusinessDetail();
				if (newsItem != null && !TextUtils.isEmpty(newsItem.detailViewType) && newsItem.detailViewType.equals("3")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Pages of detailViewType "3" also receive any pending
							// strcallBackValue.
							newsWebView.loadUrl("javascript:backCallFun(" + strcallBackValue + ")");
							strcallBackValue = "";
						}
					});
				}
				break;
			case 1008:
				// Gallery pick: only the first selected path is attached.
				selectedPicture = data.getStringArrayListExtra("selectorpicture");
				if (selectedPicture != null && selectedPicture.size() > 0) {
					cameraFile = selectedPicture.get(0);
					llCommentShowImg.setVisibility(View.VISIBLE);
					ivAddCommentPic.setImageResource(0);
					ImageLoader.getInstance().displayImage("file://" + cameraFile, ivAddCommentPic);
				}
				break;
			case 1010:
				new PhotoUploadHelper().onPicturesSelected(mContext, data, jsInterface);
				break;
			case 1011:
				new PhotoUploadHelper().onPhotoTaken(mContext, data, jsInterface);
				dismissProgressDialogMyy();
				break;
			case 10000:
				newsWebView.loadUrl("javascript:loginCallBack()");
				break;
			case 10001:
				jsInterface.invokeSessionCallback();
				break;
			case 20001:
				JsInterfaceUtils.handleLoginResult(data, activity, newsWebView);
				break;
			case 30000: {
				data.getStringExtra("location");
				// The picker's location JSON is handed to the page's callback.
				JsInterfaceUtils.callJsCallback(data.getStringExtra("locationJsonString"), activity, newsWebView);
				break;
			}
			default:
				break;
			}
		} else {
			switch (requestCode) {
			// A cancelled camera shot must clear cameraFile, because openCamera already set it and
			// sendComment would otherwise try to encode a file that was never written.
			case 0:
				cameraFile = "";
				break;
			default:
				break;
			}
		}
		// File inputs expect exactly one answer per request, so a cancel still calls back with
		// null or an empty array, and the stored callback is dropped afterwards.
		if (requestCode == 1) {
			if (fileUploadCallback != null) {
				Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
				fileUploadCallback.onReceiveValue(result);
				fileUploadCallback = null;
			}
		} else if (requestCode == 2 && filePathCallback != null) {
			Uri result;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			} else {
				result = null;
			}
			if (result != null) {
				filePathCallback.onReceiveValue(new Uri[] { result });
			} else {
				filePathCallback.onReceiveValue(new Uri[0]);
			}
			filePathCallback = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Opened with origin "myreceiver" as the only activity: start the main screen before
		// finishing. Then contextType other than "3" walks web history first, while an empty
		// contextType falls through to the title check.
		if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("myreceiver")
				&& XinhualongApplication.getInstanceSync().activities != null && XinhualongApplication.getInstanceSync().activities.size() == 1) {
			startActivity(new Intent(mContext, MainActicityBottomMenu.class));
			finish();
		}
		if (!TextUtils.isEmpty(newsItem.contextType) && !newsItem.contextType.equals("3")) {
			if (newsWebView != null && newsWebView.canGoBack()) {
				newsWebView.goBack();
				if (!newsWebView.canGoBack()) {
					tvclose.setVisibility(View.VISIBLE);
				}
			} else {
				tvclose.setVisibility(View.GONE);
				finish();
			}
		} else if (!TextUtils.isEmpty(newsItem.title)) {
			if (newsWebView != null && newsWebView.canGoBack()) {
				newsWebView.goBack();
				// After goBack the WebView is pinned to the height measured at the latest page
				// start.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
				newsWebView.setLayoutParams(params);
				if (!newsWebView.canGoBack()) {
					tvclose.setVisibility(View.VISIBLE);
				}
			} else {
				tvclose.setVisibility(View.GONE);
				finish();
			}
		} else {
			tvclose.setVisibility(View.GONE);
			finish();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Dispatches every click wired in initViews and in the report sheet by view id.
		switch (v.getId()) {
		case R.id.icviewnewdetail:
			if (!isNetworkAvailable(mContext))
			{
				noNetworkView.setVisibility(View.VISIBLE);
				newsDetailFrame.setVisibility(View.GONE);
				showToast("网络不可用，请稍后重试");
				break;
			}
			noNetworkView.setVisibility(View.GONE);
			newsDetailFrame.setVisibility(View.VISIBLE);
			loadUserSession();
			loadBusinessDetail();
			newsWebView.loadUrl(addOn);
			break;
		case R.id.tv_right:
			// The share sheet needs storage permission; without it this tap only requests it under
			// code 101 and the user must tap again.
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManagerCodes.GRANTED) {
				try {
					ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			showShareDialog(false);
			break;
		case R.id.tvcommentmore: {
			Intent intent = new Intent(mContext, NewCommentActivity.class);
			intent.putExtra("columnsId", columnsId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newsItem);
			intent.putExtras(bundle);
			mContext.startActivityForResult(intent, 1004);
			break;
		}
		case R.id.ivnewszan:
			// Praises the article itself with type "0", updating the bar's praise icon and count.
			praiseComment("", newsTitle, informationId, praiseButton, tvpraiseCount, null, "0");
			break;
		case R.id.llplaceposition:
			// Without coarse location the tap only requests it under code 100; otherwise the name
			// list is emptied and one fix is requested, which ends in the place picker.
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManagerCodes.GRANTED) {
				ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 100);
				break;
			}
			locationList.clear();
			locationClient.start();
			break;
		case R.id.lldellocation:
			tvplaceposition.setText("点击获取位置");
			lldellocation.setVisibility(View.GONE);
			ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
			break;
		case R.id.iv_back:
			// Same history walk as onBackPressed, but the page is told first, each finish sets
			// RESULT_OK and the keyboard is hidden at the end.
			sendBackApply();
			if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("myreceiver")
					&& XinhualongApplication.getInstanceSync().activities != null && XinhualongApplication.getInstanceSync().activities.size() == 1)
			{
				startActivity(new Intent(mContext, MainActicityBottomMenu.class));
				finish();
			}
			if (!TextUtils.isEmpty(newsItem.contextType) && !newsItem.contextType.equals("3")) {
				if (newsWebView != null && newsWebView.canGoBack()) {
					newsWebView.goBack();
					if (!newsWebView.canGoBack()) {
						tvclose.setVisibility(View.VISIBLE);
					}
				} else {
					tvclose.setVisibility(View.GONE);
					setResult(RESULT_OK);
					finish();
				}
			} else if (!TextUtils.isEmpty(newsItem.title)) {
				if (newsWebView != null && newsWebView.canGoBack()) {
					System.out.print(addOn);
					newsWebView.goBack();
					if (newsWebView.canGoBack()) {
						tvclose.setVisibility(View.VISIBLE);
					} else {
						tvclose.setVisibility(View.GONE);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
					newsWebView.setLayoutParams(params);
				} else {
					tvclose.setVisibility(View.GONE);
					setResult(RESULT_OK);
					finish();
				}
			} else {
				tvclose.setVisibility(View.GONE);
				setResult(RESULT_OK);
				finish();
			}
			CommonUtil.getInstance().hideKeyboard(v);
			break;
		case R.id.flCommentShow: {
			Intent intent = new Intent(mContext, NewCommentActivity.class);
			intent.putExtra("columnsId", columnsId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newsItem);
			intent.putExtras(bundle);
			mContext.startActivityForResult(intent, 1004);
			break;
		}
		case R.id.ivcollect:
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
				break;
			}
			collectArticle(newsTitle, newsId, collectBtn, columnsId);
			break;
		case R.id.ivcommentshare:
			showShareDialog(true);
			break;
		case R.id.llwritecomment:
			loadUserSession();
			// Composing needs a login token; without one the login screen opens without a result
			// request.
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后评论");
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// An empty reply target makes the next save a top-level comment.
			replyId = "";
			replyToName = "";
			replyToUserId = "";
			commentInputView.setVisibility(View.VISIBLE);
			commentEdit.setFocusable(true);
			if (TextUtils.isEmpty(token)) {
				cbwhetheranonymous.setVisibility(View.GONE);
			} else {
				cbwhetheranonymous.setVisibility(View.VISIBLE);
			}
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// The overflow button stays disabled while composing and is re-enabled whenever the
			// composer closes.
			rightText.setClickable(false);
			break;
		case R.id.rlcommentview:
			// Tapping the dimmed area around the composer discards the draft and closes it.
			if (commentInputView.isShown()) {
				resetCommentInput();
				setSoftInputAdjust();
				KeyboardUtil.toggleKeyboard(commentEdit, "close");
				commentInputView.setVisibility(View.GONE);
				rightText.setClickable(true);
			}
			break;
		case R.id.btsendcomment:
			// Whitespace-only text is rejected and cleared.
			if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
				showToast("请输入评论内容");
				commentEdit.setText("");
				break;
			}
			try {
				// The placeholder label means no place is sent, and anonymity is posted as the
				// string "true" or "false". The send button stays disabled until a request
				// finishes or the screen resumes.
				if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
					placeName = "";
				} else {
					placeName = tvplaceposition.getText().toString();
				}
				String anonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
				sendCommentButton.setEnabled(false);
				sendComment(anonymous);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.tv_close:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tvcommentcancel:
			resetCommentInput();
			rightText.setClickable(true);
			setSoftInputAdjust();
			commentInputView.setVisibility(View.GONE);
			KeyboardUtil.toggleKeyboard(commentEdit, "close");
			break;
		case R.id.tvDeleteCommentPic:
			strImgPath = "";
			cameraFile = "";
			ivAddCommentPic.setImageResource(0);
			llCommentShowImg.setVisibility(View.GONE);
			break;
		case R.id.ivCommentCamera:
			CommonUtil.getInstance().hideKeyboard(v);
			try
			{
				// Camera and storage are requested together under code 102; the camera opens only
				// on a later tap.
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManagerCodes.GRANTED) {
					ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 102);
					break;
				}
				openCamera();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			break;
		case R.id.ivCommentGallery:
			CommonUtil.getInstance().hideKeyboard(v);
			try
			{
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManagerCodes.GRANTED)
				{
					ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
					break;
				}
				Intent intent = new Intent(this, ReadLocalImageActivity.class);
				// The picker allows one image and answers as request 1008.
				intent.putExtra("picNum", 1);
				startActivityForResult(intent, 1008);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			break;
		case R.id.rlclosedialog:
			if (reportDialog != null && reportDialog.isShowing()) {
				reportDialog.dismiss();
			}
			break;
		// each report reason toggles its code; at most three can be selected
		case R.id.rladvertisement:
			// Each reason toggles: a selected one is removed, an unselected one is added unless
			// three are chosen. With codes ["2","5","7"] this tap does nothing; with ["1","5"] it
			// removes "1".
			if (reportCodes.size() == 3 && !reportAdItem.isSelected()) {
				break;
			}
			if (reportAdItem.isSelected()) {
				reportAdItem.setSelected(false);
				reportCodes.remove("1");
				break;
			}
			reportAdItem.setSelected(true);
			reportCodes.add("1");
			break;
		case R.id.rlobsolete:
			if (reportCodes.size() == 3 && !reportObsoleteItem.isSelected()) {
				break;
			}
			if (reportObsoleteItem.isSelected()) {
				reportObsoleteItem.setSelected(false);
				reportCodes.remove("2");
				break;
			}
			reportObsoleteItem.setSelected(true);
			reportCodes.add("2");
			break;
		case R.id.rlrepeat:
			if (reportCodes.size() == 3 && !reportRepeatItem.isSelected()) {
				break;
			}
			if (reportRepeatItem.isSelected()) {
				reportRepeatItem.setSelected(false);
				reportCodes.remove("3");
				break;
			}
			reportRepeatItem.setSelected(true);
			reportCodes.add("3");
			break;
		case R.id.rlTypos:
			if (reportCodes.size() == 3 && !reportTyposItem.isSelected()) {
				break;
			}
			if (reportTyposItem.isSelected()) {
				reportTyposItem.setSelected(false);
				reportCodes.remove("4");
				break;
			}
			reportTyposItem.setSelected(true);
			reportCodes.add("4");
			break;
		case R.id.rlObscene:
			if (reportCodes.size() == 3 && !reportObsceneItem.isSelected()) {
				break;
			}
			if (reportObsceneItem.isSelected()) {
				reportObsceneItem.setSelected(false);
				reportCodes.remove("5");
				break;
			}
			reportObsceneItem.setSelected(true);
			reportCodes.add("5");
			break;
		case R.id.rlTitleexaggeration:
			if (reportCodes.size() == 3 && !reportTitleExaggerationItem.isSelected()) {
				break;
			}
			if (reportTitleExaggerationItem.isSelected()) {
				reportTitleExaggerationItem.setSelected(false);
				reportCodes.remove("6");
				break;
			}
			reportTitleExaggerationItem.setSelected(true);
			reportCodes.add("6");
			break;
		case R.id.rlErropointview:
			if (reportCodes.size() == 3 && !reportErrorPointItem.isSelected()) {
				break;
			}
			if (reportErrorPointItem.isSelected()) {
				reportErrorPointItem.setSelected(false);
				reportCodes.remove("7");
				break;
			}
			reportErrorPointItem.setSelected(true);
			reportCodes.add("7");
			break;
		case R.id.rlopposedfact:
			if (reportCodes.size() == 3 && !reportOpposedFactItem.isSelected()) {
				break;
			}
			if (reportOpposedFactItem.isSelected()) {
				reportOpposedFactItem.setSelected(false);
				reportCodes.remove("8");
				break;
			}
			reportOpposedFactItem.setSelected(true);
			reportCodes.add("8");
			break;
		case R.id.rlContentformaterror:
			if (reportCodes.size() == 3 && !reportFormatErrorItem.isSelected()) {
				break;
			}
			if (reportFormatErrorItem.isSelected()) {
				reportFormatErrorItem.setSelected(false);
				reportCodes.remove("9");
				break;
			}
			reportFormatErrorItem.setSelected(true);
			reportCodes.add("9");
			break;
		case R.id.rlArticlesuspectedplagiarism:
			if (reportCodes.size() == 3 && !reportPlagiarismItem.isSelected()) {
				break;
			}
			if (reportPlagiarismItem.isSelected()) {
				reportPlagiarismItem.setSelected(false);
				reportCodes.remove("10");
				break;
			}
			reportPlagiarismItem.setSelected(true);
			reportCodes.add("10");
			break;
		case R.id.rlArticlequalitydifference:
			if (reportCodes.size() == 3 && !reportQualityItem.isSelected()) {
				break;
			}
			if (reportQualityItem.isSelected()) {
				reportQualityItem.setSelected(false);
				reportCodes.remove("11");
				break;
			}
			reportQualityItem.setSelected(true);
			reportCodes.add("11");
			break;
		case R.id.btreportsubmit: {
			// Codes are joined in tap order, each followed by a comma, so ["1","5"] posts "1,5,";
			// replyId is sent as the source id.
			if (reportCodes.size() == 0) {
				showToast("至少选择一个举报类型才可以提交");
				break;
			}
			String reportCode = "";
			for (int i = 0; i < reportCodes.size(); i++) {
				reportCode = reportCode + reportCodes.get(i) + ",";
			}
			reportComment(reportCode, replyId);
			break;
		}
		case R.id.llpopclickzan:
			// Same article praise without a count view, so only the icons change.
			praiseComment("", newsTitle, informationId, praiseButton, null, null, "0");
			break;
		case R.id.llcollect:
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
				break;
			}
			collectArticle(newsTitle, newsId, collectIcon, columnsId);
			break;
		case R.id.llhas_image:
			try {
				// Flips the stored no-image flag between 1 and 0 and updates the entry's label and
				// icon to match.
				SettingClass settingClass = new SettingDao(mContext).queryForId(1);
				if (settingClass.getIsNoPic() == 1) {
					imageModeText.setText("有图模式");
					imageModeIcon.setImageResource(R.drawable.photo);
					settingClass.setIsNoPic(0);
					new SettingDao(mContext).update(settingClass);
					break;
				}
				imageModeText.setText("无图模式");
				imageModeIcon.setImageResource(R.drawable.non_photo);
				settingClass.setIsNoPic(1);
				new SettingDao(mContext).update(settingClass);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.llday_night:
			applyDayNightStyle();
			break;
		case R.id.llrepoetnewsdetail:
			// Opens the report sheet with no reason selected and the overlay matching the current
			// mode.
			clearReportSelection();
			reportCodes.clear();
			applyReportDayNightStyle();
			reportDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Receiver registration and the activity and share fields come before initViews because
		// the JS interface built there captures them; zhcontent is set before any comment row is
		// bound.
		super.onCreate(savedInstanceState);
		registerShareReceiver();
		shareApi = UMShareAPI.get(this);
		activity = this;
		instance = this;
		setContentView(R.layout.activity_newchain);
		zhcontent = "'" + getResources().getColor(R.color.app_theme_color) + "'";
		setSoftInputAdjust();
		initViews();
		// contextType "3" articles are passed to the tracker once per creation.
		if (newsItem != null && newsItem.contextType != null && newsItem.contextType.equals("3")) {
			ArticleTracker.getInstance().track(activity, newsItem.id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate; the catch covers a receiver that was never
		// registered.
		if (NewListViewActivity.instance != null) {
			try {
				unregisterReceiver(NewListViewActivity.instance.mBroadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The WebView is cleared and destroyed after the activity's own teardown.
		if (newsWebView != null) {
			newsWebView.removeAllViews();
			newsWebView.destroy();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// last stays false unless the default handler is called, so most handled branches still
		// report the key as not consumed.
		boolean last = false;
		sendBackApply();

		// Back while composing only closes the composer; volume, delete and power keys skip every
		// branch and return false, leaving them to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && commentInputView.isShown()) {
			setSoftInputAdjust();
			commentInputView.setVisibility(View.GONE);
		} else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_DEL && keyCode != KeyEvent.KEYCODE_POWER) {
			// An unknown key press walks web history for contextType other than "3"; an empty or
			// "3" contextType finishes with RESULT_OK.
			if (keyCode == KeyEvent.KEYCODE_UNKNOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!TextUtils.isEmpty(newsItem.contextType) && !newsItem.contextType.equals("3")) {
					if (newsWebView != null && newsWebView.canGoBack()) {
						newsWebView.goBack();
						if (newsWebView.canGoBack()) {
							tvclose.setVisibility(View.VISIBLE);
						} else {
							tvclose.setVisibility(View.GONE);
						}
					} else if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && keyCode == KeyEvent.KEYCODE_BACK) {
						tvclose.setVisibility(View.GONE);
						setResult(RESULT_OK);
						finish();
					}
				} else {
					tvclose.setVisibility(View.GONE);
					setResult(RESULT_OK);
					finish();
				}
			} else if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
				if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("myreceiver")
						&& XinhualongApplication.getInstanceSync().activities != null && XinhualongApplication.getInstanceSync().activities.size() == 1)
				{
					startActivity(new Intent(mContext, MainActicityBottomMenu.class));
					finish();
				}
				setResult(RESULT_OK);
				finish();
				last = super.onKeyDown(keyCode, event);
			} else if (keyCode != KeyEvent.KEYCODE_BACK) {
				last = super.onKeyDown(keyCode, event);
			} else if (newsWebView != null && newsWebView.canGoBack()) {
				newsWebView.goBack();
				tvclose.setVisibility(View.VISIBLE);
				tvclose.setVisibility(View.GONE);
			} else {
				tvclose.setVisibility(View.GONE);
				setResult(RESULT_OK);
				finish();
				last = super.onKeyDown(keyCode, event);
			}
		}
		return last;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		try {
			// WebView.onPause is called through reflection; each reflection failure is printed and
			// ignored. Location updates stop while the screen is hidden.
			newsWebView.getClass().getMethod("onPause").invoke(newsWebView, (Object[]) null);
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
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results only toast success or failure; the action that asked is not repeated.
		if (grantResults.length == 0) {
			return;
		}
		switch (requestCode) {
		case 100:
			if (grantResults[0] == PackageManagerCodes.GRANTED) {
				showToast("授权成功");
				break;
			}
			showToast("授权失败");
			break;
		case 101:
			if (grantResults[0] == PackageManagerCodes.GRANTED) {
				showToast("授权成功");
				break;
			}
			showToast("授权失败");
			break;
		case 102:
			if (grantResults[0] == PackageManagerCodes.GRANTED) {
				showToast("授权成功");
				break;
			}
			showToast("授权失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enabled on every return so an interrupted send does not leave the button dead.
		sendCommentButton.setEnabled(true);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Delivers any pending strcallBackValue to the page once.
				newsWebView.loadUrl("javascript:backCallFun(" + strcallBackValue + ")");
				strcallBackValue = "";
			}
		});

		try {
			newsWebView.getClass().getMethod("onResume").invoke(newsWebView, (Object[]) null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadUserSession();

		// apply the reply count saved by an opened related item
		if (currentAdapter != null) {
			// With a saved index of 2, a count of "15" and four related rows, row 2 gets reply
			// count "15" and the index resets to -1. The count key is cleared on every resume,
			// even when no row used it.
			if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString())
					&& ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).intValue() != -1
					&& ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).intValue() < correlationList.size()) {
				correlationList.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1))
						.setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
				SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
			}
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called by the embedded comment list to answer one of its comments; the target fields are
	 * read by the next save.
	 */
	@Override
	public void replyComment(GetCommentsDataClass.CommentsInfo data) {
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		replyId = data.replyId;
		replyToName = data.userName;
		replyToUserId = data.userId;

		commentInputView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(token)) {
			cbwhetheranonymous.setVisibility(View.GONE);
		} else {
			cbwhetheranonymous.setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void showGradeDialog() {
	}

	@Override
	public void showProgress() {
		showProgressDialogMyy();
	}

	/** Result value of a granted runtime permission. */
	private static final class PackageManagerCodes {
		static final int GRANTED = android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Handles the page's alerts, load progress and file inputs.
	 */
	private class NewsChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so result.confirm always runs; the page's alert call
			// waits until it does.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext()).setTitle("详情提示：").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only full progress closes the dialog opened at page start.
			if (newProgress == 100) {
				dismissProgressDialogMyy();
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning true claims the request, which obliges openFileChooser's result path to
			// answer the callback.
			ChainWebView.this.openFileChooser(callback);
			return true;
		}
	}

	public static class CorrelationViewHolder {
		TextView		tvDetailCommentCount;
		TextView		tvNewsDetailTitle;
		TextView		tvNewsDetailTime;
		View			viewLine;
		TextView		tvContextType;
		LinearLayout	llviewandcommentcount;
		TextView		tvlikecount;
		TextView		tvNewsDetailWatchCount;
	}

	/**
	 * Builds a fresh copy, reply and report sheet for one comment on each tap.
	 */
	private class CommentOptionsClickListener implements View.OnClickListener {

		private String								commentContent;
		private GetCommentsDataClass.CommentsInfo	comment;

		public CommentOptionsClickListener(String content, GetCommentsDataClass.CommentsInfo comment) {
			this.commentContent = content;
			this.comment = comment;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			commentOptionsDialog = new BottomDiaogThreeButton(ChainWebView.this);
			commentOptionsDialog.btn_cancel_Listener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentOptionsDialog.dismiss();
				}
			});
			commentType = "1";

			Button btn1 = (Button) commentOptionsDialog.getButton1();
			Button btn2 = (Button) commentOptionsDialog.getButton2();
			Button btn3 = (Button) commentOptionsDialog.getButton3();
			Button btnCancel = (Button) commentOptionsDialog.getButtonCancel();

			btn1.setText("复制");
			btn2.setText("回复");
			btn3.setText("举报");

			btn1.setTextColor(Color.parseColor("#00a0e7"));
			btn2.setTextColor(Color.parseColor("#00a0e7"));
			btn3.setTextColor(Color.parseColor("#00a0e7"));
			btnCancel.setTextColor(Color.parseColor("#FF4711"));

			commentOptionsDialog.btn_1_Listener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copies the full comment text through the text clipboard service.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.getText();
					cmb.setText(commentContent);
					showToast("成功复制到剪贴板");
					commentOptionsDialog.dismiss();
				}
			});
			commentOptionsDialog.btn_2_Listener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					commentOptionsDialog.dismiss();
					commentEdit.setFocusable(true);
					commentEdit.setFocusableInTouchMode(true);
					commentEdit.requestFocus();
					replyId = comment.replyId;
					replyToName = comment.userName;
					replyToUserId = comment.userId;
					commentInputView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						cbwhetheranonymous.setVisibility(View.GONE);
					} else {
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			commentOptionsDialog.btn_3_Listener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The report sheet posts replyId as its source, so it is pointed at this
					// comment before opening.
					replyId = comment.replyId;
					clearReportSelection();
					reportCodes.clear();
					applyReportDayNightStyle();
					reportDialog.show();
				}
			});
		}
	}

	/**
	 * Receives the location fix, logs a summary and opens the place picker with nearby names.
	 */
	public class MyLocationListener implements BDLocationListener
	{
		private String	address;
		String			city_name	= "";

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
			// GPS and network fixes update the shared coordinates that sendComment posts; the
			// network path also stores the address as cityName. Other result types only add a
			// description.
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
				address = location.getAddrStr();
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				city_name = location.getCity();
				AppConstants.latitude = "" + location.getLatitude();
				AppConstants.longitude = "" + location.getLongitude();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				AppConstants.latitude = "" + location.getLatitude();
				AppConstants.longitude = "" + location.getLongitude();
				sb.append("\ndescribe : ");
				address = location.getAddrStr();
				AppConstants.cityName = address;
				sb.append("网络定位成功");
				city_name = location.getCity();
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
			sb.append(location.getLocationDescribe());
			List<Poi> list = location.getPoiList();
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					locationList.add(p.getName());
				}
			}
			// Without points of interest the last known address is offered; it stays null until a
			// GPS or network fix has arrived.
			if (locationList.size() == 0) {
				locationList.add(address);
			}

			Log.i("BaiduLocationApiDem", sb.toString());

			Intent intent = new Intent(mContext, MyLocationActivity.class);
			intent.putExtra("listlocation", locationList);
			// The client stops before the picker opens; the picker's choice returns as request
			// 1000.
			locationClient.stop();
			startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Routes each POST result by type: 1 comments, 2 praise, 4 collect, 5 report, 7 comment save,
	 * 8 article detail. The view fields are used by praise and collect.
	 */
	private class RequestCallback implements Callback.ProgressCallback<String>
	{

		private int				type;

		private ImageView		imgView;

		private TextView		t;

		private LinearLayout	ll;

		public RequestCallback(int type, ImageView imgView, TextView tv, LinearLayout ll) {
			this.type = type;
			this.imgView = imgView;
			this.t = tv;
			this.ll = ll;
		}

		/**
		 * Any response hides the no-network view and shows the detail layout.
		 */
		public void handleResponse(String result) {
			noNetworkView.setVisibility(View.GONE);
			newsDetailLayout.setVisibility(View.VISIBLE);
			if (type == 1) {
				isCommentLoad = true;

				GetCommentsDataClass comment = new GetCommentsDataClass();
				comment.getDataClassFromStr(result);
				if (comment.data != null && comment.data.dataList.size() > 0) {
					commentsLayout.setVisibility(View.VISIBLE);
					if (comment.code != null && comment.code.equals("0") && comment.data.dataList.size() > 0) {
						if (!isrefreshData) {
							commentList.clear();
						}
						// show at most five comments here
						if (comment.data.dataList.size() > 5) {
							tvcommentmore.setVisibility(View.VISIBLE);
							for (int i = 0; i < 5; i++) {
								commentList.add(comment.data.dataList.get(i));
							}
						} else {
							tvcommentmore.setVisibility(View.GONE);
							commentList.addAll(comment.data.dataList);
						}

						commentAdapter.notifyDataSetChanged();
					} else if (!TextUtils.isEmpty(comment.msg)) {
						showToast(comment.msg);
					}
				} else if (commentList != null && commentList.size() > 0) {
					commentsLayout.setVisibility(View.VISIBLE);
				} else {
					commentsLayout.setVisibility(View.GONE);
				}
			} else if (type == 2) {
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				dpdc.getDataClassFromStr(result);
				if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
					showToast("点赞成功");
					if (ll != null) {
						ll.setEnabled(true);
					}
					// Counts already shown in 万 are left unchanged, "9999" becomes "1万", a numeric
					// count goes up by one and non-numeric text becomes "1".
					if (t != null && !t.getText().toString().contains("万")) {
						if (t.getText().toString().equals("9999")) {
							t.setText("1万");
						} else {
							int praiseCount = 1;
							try {
								praiseCount = Integer.parseInt(t.getText().toString()) + 1;
							} catch (Exception ex) {
							}
							t.setText(String.valueOf(praiseCount));
						}
					}
					imgView.setSelected(true);
					if (praiseIcon != null) {
						praiseIcon.setSelected(true);
					}
				} else {
					if (ll != null) {
						ll.setEnabled(true);
					}
					if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
						showToast(dpdc.msg);
					}
				}
			} else if (type == 4) {
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(result);
				if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
					// data true flips the icons according to collectType; false or an error
					// response leaves the article shown as not collected with collectType "1".
					if (cdc.data) {
						if (!TextUtils.isEmpty(collectType) && collectType.equals("0")) {
							if (imgView != null) {
								imgView.setSelected(false);
							}
							collectBtn.setSelected(false);
							collectType = "1";
							showToast("取消收藏");
						} else {
							if (imgView != null) {
								imgView.setSelected(true);
							}
							collectBtn.setSelected(true);
							collectType = "0";
							showToast("收藏成功");
						}
					} else {
						if (imgView != null) {
							imgView.setSelected(false);
						}
						collectBtn.setSelected(false);
						showToast("取消收藏");
						collectType = "1";
					}
				} else {
					collectType = "1";
					showToast("取消收藏");
					if (imgView != null) {
						imgView.setSelected(false);
					}
					collectBtn.setSelected(false);
					if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
						showToast(cdc.msg);
					}
				}
			} else if (type == 5) {
				// Both sheets close whatever the outcome; on success the codes and highlights are
				// reset.
				if (commentOptionsDialog != null && commentOptionsDialog.isShowing()) {
					commentOptionsDialog.dismiss();
				}
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(result);
				if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
					showToast("举报成功");
					reportCodes.clear();
					clearReportSelection();
				} else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
					showToast(cdc.msg);
				} else {
					showToast("举报失败");
				}
			} else if (type == 7) {
				// The page is told a comment was sent and the draft is cleared before the result
				// is read; after any outcome the list refreshes and the composer closes.
				newsWebView.loadUrl("javascript:liveH5_comment_Callback()");
				resetCommentInput();

				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(result);
				if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
					if (!TextUtils.isEmpty(cdc.msg)) {
						showToast(cdc.msg);
					} else {
						showToast("评论成功");
					}
					isrefreshData = false;
					// A successful save fetches the detail, and the raised flag makes that handler
					// open the full comment list once.
					isCommentSuccess = true;
					loadBusinessDetail();
				} else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
					showToast(cdc.msg);
				} else {
					showToast("评论失败");
				}
				commentListView.sendCommentRefresh();
				commentEdit.setText("");

				rightText.setClickable(true);
				setSoftInputAdjust();
				commentInputView.setVisibility(View.GONE);
				KeyboardUtil.toggleKeyboard(commentEdit, "close");
			} else if (type == 8) {
				InfomationDetailDataClass iddc = new InfomationDetailDataClass();
				iddc.getDataClassFromStr(result);
				if (iddc != null && !TextUtils.isEmpty(iddc.code) && iddc.code.equals("0")) {
					// A non-empty reply count updates the bar, is stored under "listdatatypecount"
					// and is broadcast with newsIndex; an empty one shows 0.
					if (!TextUtils.isEmpty(iddc.data.replyCount)) {
						tvreplyCount.setText(iddc.data.replyCount);
						tvlistcommont.setText(" 评论(" + iddc.data.replyCount + ")");
						SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", iddc.data.replyCount);

						Intent intent = new Intent(AppConstants.addCommentAction);
						intent.putExtra("addcommentnum", iddc.data.replyCount);
						intent.putExtra("newsIndex", newsIndex);
						sendBroadcast(intent);
					} else {
						tvreplyCount.setText("0");
						tvlistcommont.setText("评论(0)");
					}
					if (!TextUtils.isEmpty(iddc.data.praiseCount)) {
						tvpraiseCount.setText(iddc.data.praiseCount);
					} else {
						tvpraiseCount.setText("");
					}
					// isPraised and isCollected set the button states; collected maps to
					// collectType "0", otherwise "1".
					if (iddc.data.isPraised) {
						praiseButton.setSelected(true);
					} else {
						praiseButton.setSelected(false);
					}
					if (iddc.data.isCollected) {
						collectType = "0";
						collectBtn.setSelected(true);
					} else {
						collectBtn.setSelected(false);
						collectType = "1";
					}
				} else if (iddc != null && !TextUtils.isEmpty(iddc.msg)) {
					showToast(iddc.msg);
				}
				// Opens the comment list after a successful comment, under request 1004.
				if (isCommentSuccess) {
					isCommentSuccess = false;
					Intent intent = new Intent(mContext, NewCommentActivity.class);
					intent.putExtra("columnsId", columnsId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", newsItem);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, 1004);
				}
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			// A cancelled praise re-enables its button.
			if (type == 2 && ll != null) {
				ll.setEnabled(true);
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Every error shows the retry view; errors other than praise and report also hide the
			// detail layout.
			noNetworkView.setVisibility(View.VISIBLE);
			if (type == 2) {
				if (ll != null) {
					ll.setEnabled(true);
				}
			} else if (type != 5) {
				newsDetailLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFinished() {
			// Each finished request re-enables the send button; comment loads also dismiss
			// progress and clear the loading flag.
			sendCommentButton.setEnabled(true);
			if (type == 1) {
				isCommentLoading = false;
				dismissProgressDialogMyy();
			}
			if (type == 2 && ll != null) {
				ll.setEnabled(true);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String result) {
			// Every successful response goes through handleResponse, whose type checks decide what
			// runs.
			handleResponse(result);
		}

		@Override
		public void onWaiting() {
		}
	}

	public static class CommentViewHolder {
		CircleImageView	iv_header;
		ImageView		isPraise;
		TextView		tv_userName;
		TextView		tv_time;
		TextView		tv_replyCount;
		TextView		tv_praiseCount;
		TextView		tv_content;
		LinearLayout	praiseToButton;
		LinearLayout	replyButton;
		LinearLayout	replyToContentLayout;
		TextView		tv_replyToContent;
		LinearLayout	placeLayout;
		TextView		tv_place;
	}
}
