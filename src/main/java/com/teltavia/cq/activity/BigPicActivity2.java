/*
 * Full-screen swipeable gallery for one news image set, with a bottom bar for commenting on,
 * collecting, sharing and reporting that item. Images and their captions come from comma-separated
 * intent extras, or from a server reply when no URLs are passed. Either way they fill imageList
 * and descriptionList, which setupPager turns into pages and PageChangeListener keeps in step with
 * the counter and caption. User actions post form requests, and RequestCallback routes each reply
 * by its request type number to update the collect icons, reply count, report ticks or comment
 * box. Camera, gallery, place and permission steps leave through startActivityForResult or
 * permission prompts and return through onActivityResult and onRequestPermissionsResult, while a
 * single location fix feeds the place picker.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.ViewPagerAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareLogDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageSaver;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the title bar, bottom bar, comment box and report dialog rows,
 * and onClick branches on the view id.
 */
public class BigPicActivity2 extends BaseActivity implements OnClickListener {
	// ---------------组件--------------------------//
	@ID("lldescrible")
	private LinearLayout describeLayout;// 底部父
	@ID("rlbigpicturebar")
	private RelativeLayout bigPictureBar;// 顶部父布局
	@ID("tvTitle_titlelayout")
	private TextView titleView;// 标题
	@ID("tv_right")
	private TextView rightTitleView;// 更多选项
	@ID("comments_parent")
	private LinearLayout commentsParent;// 右边工具父布局
	@ID("ivcollect")
	private ImageView collectIcon;// 收藏
	@ID("ivcommentshare")
	private ImageView commentShareIcon;// 评论分享
	@ID("ivlocation")
	private ImageView locationIcon;// 底部定位图标
	@ID("lldellocation")
	private LinearLayout deleteLocationLayout;// 底部定位父布局
	@ID("tvcommentcancel")
	private TextView commentCancelView;// 取消评论
	@ID("cbwhetheranonymous")
	private CheckBox anonymousCheckBox;// 底部匿名checkbox
	@ID("tvplaceposition")
	private TextView placeView;// 底部位置
	@ID("llplaceposition")
	private LinearLayout placeLayout;// 底部位置父布局
	@ID("tvreplyCount")
	private TextView replyCountView;// 底部回复数
	@ID("flCommentShow")
	private FrameLayout commentShowFrame;// 底部评论
	@ID("rlcomments")
	private RelativeLayout commentsLayout;// 底部父布局
	@ID("tvDescriptions")
	private TextView descriptionView;// 图片描述
	@ID("llDescriptions")
	private LinearLayout descriptionsLayout;// 图片描述父布局
	@ID("tvSavePicture")
	private TextView savePictureView;// 保存图片
	// 评论布局
	@ID("comment_bg")
	private RelativeLayout commentBg;
	@ID("comment_line")
	private View commentLine;
	@ID("llwritecomment")
	private LinearLayout writeCommentLayout;
	@ID("rlcommentview")
	private RelativeLayout commentView;
	@ID("lleditcontent")
	private LinearLayout editContentLayout;
	@ID("etinputcommont")
	private EditText commentInput;
	@ID("btsendcomment")
	private Button sendCommentButton;
	@ID("llAddCommentPic")
	private LinearLayout addCommentPicLayout;// 添加评论图片父布局
	@ID("ivCommentCamera")
	private ImageView commentCameraIcon;// 摄像头
	@ID("llAddCommentShowPic")
	private LinearLayout addCommentShowPicLayout;// 显示图片父布局
	@ID("ivAddCommentPic")
	private ImageView addCommentPicIcon;// 显示图片
	@ID("ivCommentGallery")
	private ImageView commentGalleryIcon;// 相册
	@ID("tvDeleteCommentPic")
	private TextView deleteCommentPicView;// 删除图片

	// viewpager组件
	private MyViewPager pager;// viewpager
	private ViewPagerAdapter pagerAdapter;// viewpager adapter
	private List<View> pageViews = new ArrayList<View>();// 所有页面view
	private ArrayList<String> selectedPictures;// 选择的图片

	// 请求接口获取图片
	private List<String> imageList = new ArrayList<String>();// 图片链接List
	// 图片对应文字描述
	private List<String> descriptionList = new ArrayList<String>();// 描述List
	// 传入的当前图片位置
	private int currentPosition = 0;

	// 数据
	private String informationId;// 资讯图片集id
	/**
	 * Comma-separated image URLs from the "strImage" extra; when it is empty, onCreate fetches the
	 * set from the server instead.
	 */
	private String imageUrlsRaw;// 图片链接raw
	/**
	 * Split on commas in onCreate and paired with the images by position.
	 */
	private String descriptionsRaw;// 图片描述raw
	private String[] descriptionArray;// 图片描述数组
	/**
	 * Number of parsed captions; images at or past this index get an empty caption.
	 */
	private int descriptionCount;// 描述条数
	/**
	 * Request code for the camera capture started by openCamera; its result is read from
	 * imagePath, because the returned intent carries no picture.
	 */
	private static final int PICTURE = 0;
	/**
	 * Request code for the place picker opened after a location fix; the chosen text comes back in
	 * the "location" extra.
	 */
	private static final int REQUEST_ADDRESS = 1000;
	private static final int NEEDLOGIN = 1003;// 登录页
	private static final int SELECT_PHOTO = 1008;
	private String typeClass;
	private ArrayList<String> poiNames;// 定位数组
	/**
	 * Permission request codes, kept apart from the activity request codes so
	 * onRequestPermissionsResult can tell the prompts apart.
	 */
	private static final int CAMERA = 102;// 相机
	private static final int GALLERY = 101;// 相册
	private static final int LOCATION = 100;// 定位
	private static final int WRITE_EXTERNAL_STORAGE = 257;// 写入sd卡
	/**
	 * Base64 of the chosen comment picture, sent as the img field and reset to empty whenever the
	 * comment box is cleared.
	 */
	private String compressedImage;// 传给后台的图片
	/**
	 * Only the value "00" makes the save-picture button visible.
	 */
	private String saveDetail;// 标志位,保存子模块图片详情
	/**
	 * Path of the comment picture from the camera or gallery; empty means no picture, and any
	 * cancelled activity result clears it.
	 */
	private String imagePath;
	public LocationClient locationClient = null;
	/**
	 * Receives the fix that a tap on the place row starts, then opens the place picker.
	 */
	public BDLocationListener locationListener = new LocationReceiver();
	private LocationClientOption locationOption;
	private DialogView reportDialog;// 举报弹出框
	private View reportView;// 举报view
	private RelativeLayout closeDialogLayout;// 关闭弹出框
	private RelativeLayout advertisementReport;// 广告
	private RelativeLayout obsoleteReport;// 过时
	private RelativeLayout repeatReport;// 重复
	private RelativeLayout typosReport;// 错别字
	private RelativeLayout obsceneReport;// 淫秽色情
	private RelativeLayout titleExaggerationReport;// 标题夸张
	private RelativeLayout errorPointReport;// 标错亮点
	private RelativeLayout opposedFactReport;// 违背事实
	private Button reportSubmitButton;// 举报提交
	private String replyId;
	private String passiveReplyName;
	private String passiveReplyId;
	/**
	 * Codes of the ticked report reasons in tick order, capped at three by onClick and cleared
	 * after a successful report.
	 */
	private ArrayList<String> selectedReportCodes;// 被选中的举报的code
	private ImageView collectButtonIcon;// 底部收藏图标
	private int position;// 第几个图片
	/**
	 * Empty until loadCurrentUser finds a stored session; sent with most requests along with
	 * token.
	 */
	private String sessionId = "";
	private String token = "";
	private UserClass currentUser;
	private String sourceId;
	private String columnsId;
	private String newsTitle;
	/**
	 * Collect state: "0" while the item is collected and "1" while it is not. The detail and
	 * collect replies set it, and postCollect sends it as the type.
	 */
	private String collectStatus;// 要发给后台的收藏状态
	/**
	 * Caller tag; "readilyshoot" and "newdetail" make a tap on an image close the screen and hide
	 * the top bar, and "readilyshoot" also drops the title from the caption.
	 */
	private String fromActivity;
	private String platform;
	private NewListItemDataClass.NewListInfo newsInfo;// 分享的详情
	/**
	 * Set after a comment is saved, so the next detail reply opens the comment list once the reply
	 * count is refreshed.
	 */
	private boolean needRefreshComment = false;// 评论成功后打开评论页
	/**
	 * Place text sent with a comment; it is empty while the place row still shows its prompt.
	 */
	private String commentPlace;
	/**
	 * Reacts to share outcomes; only a successful share posts a share log.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Config.isloadUrl = true;
			Log.d("plat", "platform" + platform);
			// Logs the share against the item id, so newsInfo must be non-null by the time a share
			// succeeds.
			postShareLog(newsInfo.id);
			// A save to the favorites target gets a collect message instead of a share message.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(BigPicActivity2.this, platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BigPicActivity2.this, platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BigPicActivity2.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BigPicActivity2.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	/** 分享日志接口 */
	private void postShareLog(String newsId) {
		String url = "https://api.newsapp.example//shareLog.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("sourceId", newsId);
		// sourceType is added only when the item bean came with the intent.
		if (newsInfo != null) {
			params.addBodyParameter("sourceType", newsInfo.sourceType);
		}
		// The place and coordinates are the shared values that LocationReceiver last stored.
		params.addBodyParameter("place", AppConstants.cityName);
		params.addBodyParameter("lat", AppConstants.latitude);
		params.addBodyParameter("lng", AppConstants.longitude);
		// The type 9 reply is parsed but changes nothing on screen.
		x.http().post(params, new RequestCallback(9, null, null, null));
	}

	/** 举报接口 */
	private void postCommentReport(String reportCodes, String type) {
		String url = "https://api.newsapp.example//commentReport.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		// A report carries no free text; only the ticked reason codes are sent.
		params.addBodyParameter("content", "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("sourceId", sourceId);
		if (newsInfo != null) {
			params.addBodyParameter("sourceType", newsInfo.sourceType);
		}
		params.addBodyParameter("reportCodes", reportCodes);
		// On a type 5 success, the ticks and the code list are cleared and the dialog is closed.
		x.http().post(params, new RequestCallback(5, null, null, null));
	}

	/** 收藏接口 */
	private void postCollect(String title, String sourceId,
			ImageView imageView, String channelId) {
		String url = "https://api.newsapp.example/collect.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		// Sends the current collect state; the type 4 reply flips the icons based on the value
		// sent.
		params.addBodyParameter("type", collectStatus);
		params.addBodyParameter("columnsId", channelId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceId", sourceId);
		// newsInfo is read here without a check, so collecting and commenting need the item bean
		// from the intent.
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		// Passes the tapped icon so the type 4 reply can set its selected state.
		x.http().post(params, new RequestCallback(4, imageView, null, null));
	}

	/** 评论接口 */
	private void postComment(String sourceId, String place, String lng,
			String lat, String replyId, String passiveReplyName,
			String passiveReplyId, String content, String isAnonymous,
			String img) {
		String url = "https://api.newsapp.example//commentSave.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		// The reply fields are emptied when the box is opened from the bottom bar, which makes the
		// comment top-level.
		params.addBodyParameter("replyId", replyId);
		params.addBodyParameter("passiveReplyName", passiveReplyName);
		params.addBodyParameter("passiveReplyId", passiveReplyId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);
		params.addBodyParameter("img", img);
		// The type 7 reply clears and closes the comment box whether or not the save succeeded.
		x.http().post(params, new RequestCallback(7, null, null, null));
	}

	/** 发送评论接口 */
	private void sendComment(String isAnonymous) {
		// Encodes the picture only when a path is set. Otherwise the last compressedImage is sent,
		// which is empty after a reset and null before any picture was chosen.
		if (!TextUtils.isEmpty(imagePath)) {
			// 压缩图片文件
			compressedImage = BitmapUtil.bitmapToBase64(imagePath);
		}

		// Coordinates come from the shared AppConstants fields, so they are whatever the last
		// location fix stored.
		postComment(sourceId, commentPlace, AppConstants.longitude,
				AppConstants.latitude, replyId, passiveReplyName,
				passiveReplyId, commentInput.getText().toString().trim(),
				isAnonymous, compressedImage);

	}

	/** 加载当前用户信息 */
	private void loadCurrentUser() {
		// Reads the stored user row with id 1. Any failure, including a missing row, leaves
		// sessionId and token at their empty defaults.
		try {
			UserDao userDao = new UserDao(getApplicationContext());
			currentUser = userDao.queryForId(1);
			// Null or empty values become empty strings, so these request parameters are never
			// null.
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

	/** 经典样式图阅读数接口 */
	private void postViewCount(String sourceId) {
		String url = "https://api.newsapp.example/increaseViewCount.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		if (newsInfo != null) {
			params.addBodyParameter("sourceType", newsInfo.sourceType);
		}
		params.addBodyParameter("sourceId", sourceId);
		// The reply body is ignored; only the server-side count changes.
		x.http().post(params, new IncreaseViewCountCallback());
	}

	/** 创建图片viewpager */
	private void setupPager() {
		if (imageList == null) {
		} else {
			// The counter is 1-based: with currentPosition 2 of 5 images it reads 3/5.
			titleView.setText((currentPosition + 1) + "/" + imageList.size());
			// When there is a title and the caller is not "readilyshoot", the caption shows the
			// title in big text above the description. The description goes through newlineToBr
			// before being wrapped in font tags.
			if ("".equals(newsTitle)) {
				newsTitle = "";
			}
			// 设置标题
			if (!TextUtils.isEmpty(newsTitle)
					&& (TextUtils.isEmpty(fromActivity)
							|| !(fromActivity.equals("readilyshoot")))) {
				// 新闻图集有标题有描述
				descriptionView
						.setText(Html
								.fromHtml("<font size='40'> <big>"
										+ newsTitle
										+ "</big><br/></font><font size='15'>"
										+ CommonUtil
												.getInstance()
												.newlineToBr(
														descriptionList
																.get(currentPosition))
										+ "</font>"));
			} else {
				// When there is no title, or the caller is "readilyshoot", only the description is
				// shown.
				descriptionView
						.setText(Html
								.fromHtml("<font size='15'>"
										+ CommonUtil
												.getInstance()
												.newlineToBr(
														descriptionList
																.get(currentPosition))
										+ "</font>"));
			}
			// Hides the caption panel only when both title and description are blank; nothing in
			// this method makes it visible again.
			if (TextUtils.isEmpty(newsTitle)
					&& TextUtils.isEmpty(descriptionList.get(currentPosition)
							.trim())) {
				descriptionsLayout.setVisibility(View.GONE);
			}
		}
		// The pager is looked up here rather than through an annotated field, so it exists only
		// after setupPager has run; onDestroy allows for it being null.
		pager = (MyViewPager) findViewById(R.id.viewpagerCompanyIntroduce);
		pager.setOnClickListener(BigPicActivity2.this);
		pager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.describeviewpager));
		// One page per URL in list order, so a page index equals its imageList index.
		for (int i = 0; i < imageList.size(); i++) {
			ImageView imageView = null;
			View view = View.inflate(BigPicActivity2.this,
					R.layout.big_pic_loading, null);
			imageView = (ImageView) view
					.findViewById(R.id.iv_big_pic_loading);
			final ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.probar_big_pic_loading);
			// 不加载提示
			progressBar.setVisibility(View.GONE);

			// The page is added even when its URL is empty, which keeps indices aligned; such a
			// page gets no image and no tap handler.
			pageViews.add(view);
			// Strips backslashes, such as those JSON escaping leaves before slashes in URLs taken
			// from the image-texts reply.
			final String url = imageList.get(i).replace("\\", "");
			final ImageView finalImageView = imageView;
			if (!TextUtils.isEmpty(url)) {
				// 无图模式加载图片
				try {
					// The no-picture setting is read for each page from the setting row with id 1.
					// Only 0 loads the image, and a failed read leaves the page blank.
					SettingDao settingDao = new SettingDao(mContext);
					if (settingDao.queryForId(1).getIsNoPic() == 0) {
						// 显示图片
						ImageSaver.loadImage(BigPicActivity2.this, url,
								finalImageView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 点击关闭页面
				if ((!TextUtils.isEmpty(fromActivity))
						&& (fromActivity.equals("readilyshoot"))
						|| (!TextUtils.isEmpty(fromActivity))
						&& (fromActivity.equals("newdetail"))) {
					if ((!TextUtils.isEmpty(fromActivity))
							&& (fromActivity.equals("readilyshoot"))
							|| (!TextUtils.isEmpty(fromActivity))
							&& (fromActivity.equals("newdetail"))) {
						// For these two callers, a tap on the image closes the screen with a scale
						// and fade animation.
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A false isRespondClick flag swallows one tap and sets the flag
								// back to true, so the following tap closes the screen.
								if ((boolean) SharedPrefsUtil.getSharedData(
										mContext, "isRespondClick",
										true)) {
									overridePendingTransition(
											R.anim.my_scale_action_close,
											R.anim.my_alpha_action_close);
									BigPicActivity2.this.finish();
								} else {
									SharedPrefsUtil
											.saveSharedData(
													mContext,
													"isRespondClick",
													true);
								}
							}

						});
					}
				} else {
					// Other callers get a tap that shows or hides the top bar, caption and bottom
					// bar together.
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Whether the caption text is shown decides the direction, so a
							// caption panel hidden for being blank makes the next tap show all
							// three bars.
							if (descriptionView != null
									&& descriptionView.isShown()) {
								// 当前在显示
								commentsLayout.setVisibility(View.INVISIBLE);
								describeLayout.setVisibility(View.INVISIBLE);
								bigPictureBar.setVisibility(View.INVISIBLE);
							} else {
								describeLayout.setVisibility(View.VISIBLE);
								bigPictureBar.setVisibility(View.VISIBLE);
								commentsLayout.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		}
		// The adapter is built after all pages exist; no pages are added afterwards.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		// A page change refreshes the counter and caption. The next call jumps to the start index
		// taken from "indexStart".
		pager.setOnPageChangeListener(new PageChangeListener());
		// 设置上次浏览的图片位置
		pager.setCurrentItem(currentPosition);
	}

	/** 请求图片地址接口 */
	private void loadImageTexts() {
		// Sends only the set id; ImageTextsCallback with type 1 parses the reply and builds the
		// pager.
		String url = "http://api.newsapp.example//info/getImageTexts.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("informationId", informationId);
		x.http().post(params, new ImageTextsCallback(1));
	}

	/** 加载子模块详情 */
	private void loadBusinessDetail() {
		// The type 8 reply sets the reply count and collect icons. This runs at start, on every
		// resume and after a comment is saved.
		String url = "https://api.newsapp.example//getBusinessDetail.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		if (newsInfo != null) {
			params.addBodyParameter("sourceType", newsInfo.sourceType);
		}
		x.http().post(params, new RequestCallback(8, null, null, null));
	}

	/** 百度定位 */
	private void initLocationOption() {
		// Options are applied in initViews right after the client is created; the client is
		// started only from the place row.
		locationOption = new LocationClientOption();
		// 设置定位模式
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设备；
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// gcj02：国测局坐标；
		// bd09ll：百度经纬度坐标；
		// bd09：百度墨卡托坐标；
		// 坐标类型
		locationOption.setCoorType("bd09ll");
		// 只定位一次
		locationOption.setScanSpan(0);
		// 返回的定位结果包含地址信息
		locationOption.setIsNeedAddress(true);
		// 设置打开gps
		locationOption.setOpenGps(true);
		locationOption.setLocationNotify(true);
		locationOption.setIsNeedLocationDescribe(true);
		locationOption.setIsNeedLocationPoiList(true);
		locationOption.setIgnoreKillProcess(false);
		locationOption.SetIgnoreCacheException(false);

		locationOption.setEnableSimulateGps(false);
		// 设置locationOption
		locationClient.setLocOption(locationOption);

	}

	/** 初始化底部父布局 */
	protected void initViews() {
		position = getIntent().getIntExtra("position", 0);
		selectedPictures = new ArrayList<String>();
		commentCameraIcon.setOnClickListener(this);// 摄像头
		commentGalleryIcon.setOnClickListener(this);// 相册
		deleteCommentPicView.setOnClickListener(this);
		// The picture-picking row is always offered; the preview row stays hidden until a picture
		// is picked.
		addCommentPicLayout.setVisibility(View.VISIBLE);

		savePictureView.setOnClickListener(this);

		findViewById(R.id.btnLeft_titlelayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 传递的Bean对象
		newsInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras()
				.getSerializable("newscontent");
		// Without an item bean, sourceId and newsTitle stay null and informationId keeps the value
		// from the "informationId" extra.
		if (newsInfo == null) {
		} else {
			sourceId = newsInfo.id;
			newsTitle = newsInfo.title;
			informationId = newsInfo.informationId;
		}

		columnsId = getIntent().getStringExtra("columnsId");

		poiNames = new ArrayList<String>();
		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());
		// The listener is registered before the options are set; onDestroy unregisters it and
		// stops the client.
		locationClient.registerLocationListener(locationListener);
		initLocationOption();

		// ---------------获取子模块跳转的值,以及右上角值-----------------//
		typeClass = getIntent().getStringExtra("typeclass");
		saveDetail = getIntent().getStringExtra("savedetail");
		// Any typeclass other than "0", including a missing extra, shows the more-options icon;
		// "0" hides the right-hand tools.
		if (!"0".equals(typeClass)) {
			rightTitleView.setVisibility(View.VISIBLE);
			String strIcon = "icon";
			rightTitleView.setText("");
			// 用于填充的图片
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_more_white);
			// The placeholder text is fully covered by an image span, so the title view shows only
			// the icon.
			ImageSpan iconSpan = new ImageSpan(this, bitmap);
			SpannableString spanString = new SpannableString(strIcon);
			spanString.setSpan(iconSpan, 0, strIcon.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			rightTitleView.setText(spanString);

		} else {
			commentsParent.setVisibility(View.INVISIBLE);
		}
		// 保存长图
		if ("00".equals(saveDetail)) {
			savePictureView.setVisibility(View.VISIBLE);
		} else {
			savePictureView.setVisibility(View.INVISIBLE);
		}

		rightTitleView.setOnClickListener(this);
		commentCancelView.setOnClickListener(this);
		commentShareIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		writeCommentLayout.setOnClickListener(this);
		commentView.setOnClickListener(this);
		// Even a null listener makes the edit area clickable, so taps there are consumed and do
		// not reach the background, which closes the box.
		editContentLayout.setOnClickListener(null);
		sendCommentButton.setOnClickListener(this);
		commentShowFrame.setOnClickListener(this);
		deleteLocationLayout.setOnClickListener(this);
		placeLayout.setOnClickListener(this);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();

		// 加载举报弹出框
		reportView = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_view, null);
		// The report dialog and its eight reason rows are built once and use this activity as
		// their click listener.
		reportDialog = new DialogView(mContext, reportView);
		closeDialogLayout = (RelativeLayout) reportView
				.findViewById(R.id.rlclosedialog);
		closeDialogLayout.setOnClickListener(this);
		advertisementReport = (RelativeLayout) reportView
				.findViewById(R.id.rladvertisement);
		advertisementReport.setOnClickListener(this);
		obsoleteReport = (RelativeLayout) reportView
				.findViewById(R.id.rlobsolete);
		obsoleteReport.setOnClickListener(this);
		repeatReport = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
		repeatReport.setOnClickListener(this);
		typosReport = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
		typosReport.setOnClickListener(this);
		obsceneReport = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
		obsceneReport.setOnClickListener(this);
		titleExaggerationReport = (RelativeLayout) reportView
				.findViewById(R.id.rlTitleexaggeration);
		titleExaggerationReport.setOnClickListener(this);
		errorPointReport = (RelativeLayout) reportView
				.findViewById(R.id.rlErropointview);
		errorPointReport.setOnClickListener(this);
		opposedFactReport = (RelativeLayout) reportView
				.findViewById(R.id.rlopposedfact);
		opposedFactReport.setOnClickListener(this);
		reportSubmitButton = (Button) reportView
				.findViewById(R.id.btreportsubmit);
		reportSubmitButton.setOnClickListener(this);

		// fromActivity is already set in onCreate before this runs.
		if ((!TextUtils.isEmpty(fromActivity))
				&& (fromActivity.equals("readilyshoot"))
				|| (!TextUtils.isEmpty(fromActivity))
				&& (fromActivity.equals("newdetail"))) {
			bigPictureBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The camera writes straight to a timestamped file on external storage, and the PICTURE result
	 * then previews that path.
	 */
	public void openCamera() {
		Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePath = Environment.getExternalStorageDirectory() + "/myimage/"
				+ System.currentTimeMillis() + ".jpg";
		File file = new File(imagePath);
		// Creates the folder when the file is new, or deletes a same-named file so the camera
		// writes a fresh one.
		if (!file.exists()) {
			File file2 = file.getParentFile();
			file2.mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		// The file Uri goes in as EXTRA_OUTPUT, which is why the result intent is not read for the
		// picture.
		Uri uri = Uri.fromFile(file);
		picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(picIntent, PICTURE);
	}

	// 拍照回调，获取图片,定位
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so the share SDK sees every result, including ones this switch ignores.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String info;
			switch (requestCode) {
			case REQUEST_ADDRESS:
				// data is read only for RESULT_OK, where the picker is expected to supply it.
				info = data.getStringExtra("location");
				placeView.setText(info);
				// The delete-place row shows for any real place text and also for empty text; only
				// the prompt text hides it.
				if (TextUtils.isEmpty(placeView.getText().toString())
						|| !(placeView.getText().toString().equals("点击获取位置"))) {
					deleteLocationLayout.setVisibility(View.VISIBLE);
					locationIcon.setBackground(getResources().getDrawable(
							R.drawable.comment_location));
				} else {
					deleteLocationLayout.setVisibility(View.GONE);
					locationIcon.setBackground(getResources().getDrawable(
							R.drawable.location_bg));
				}
				break;
			case PICTURE: // 拍照后取得图片
				addCommentShowPicLayout.setVisibility(View.VISIBLE);
				// Clears the old preview before the asynchronous load, so an earlier picture does
				// not linger.
				addCommentPicIcon.setImageResource(0);
				ImageLoader.getInstance().displayImage("file://" + imagePath,
						addCommentPicIcon);
				break;
			case SELECT_PHOTO: // 从相册中选取照片
				// Only the first selected path is used, matching the picNum of 1 sent when the
				// gallery is opened.
				selectedPictures = data.getStringArrayListExtra("selectorpicture");
				if (selectedPictures != null && selectedPictures.size() > 0) {
					imagePath = selectedPictures.get(0);
					addCommentShowPicLayout.setVisibility(View.VISIBLE);
					addCommentPicIcon.setImageResource(0);
					ImageLoader.getInstance().displayImage(
							"file://" + imagePath, addCommentPicIcon);
				}

				break;
			default:
				break;
			}

		} else {
			// Any cancelled result, from the camera, gallery or place picker, clears the picture
			// path, so sendComment stops encoding it; the preview row is left as it is.
			switch (resultCode) {
			case RESULT_CANCELED:
				imagePath = "";
				break;

			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 底部更多
		case R.id.tv_right:
			// Extra entries shown next to the share targets in the more dialog.
			String[] itemTexts = { "无图模式", "夜间模式", "字体设置", "举报" };
			ShareDialogBean bean = new ShareDialogBean();
			String shareUrl = newsInfo.shareUrl;
			String shareImgUrl = null;
			if (!TextUtils.isEmpty(newsInfo.shareImgUrl)) {// 如果分享图不为空则用分享图
				shareImgUrl = newsInfo.shareImgUrl;
			} else {
				if (!TextUtils.isEmpty(newsInfo.images)) {// 如果分享图为空,图片内容不为空则用图片内容
					// Example: images "a.jpg,b.jpg" makes "a.jpg" the share image.
					shareImgUrl = newsInfo.images.split(",")[0];
				} else {
					shareImgUrl = AppConstants.iconUrl;// 如果分享图为空则用logo图片
				}
			}
			bean.shareUrl = shareUrl;
			bean.shareImageUrl = shareImgUrl;
			bean.shareTitle = newsInfo.title;
			bean.shareContext = newsInfo.synopsis;
			// 收藏,举报
			bean.newsId = newsInfo.id;
			// 资讯图集id
			bean.informationId = newsInfo.informationId;
			CommonUtil.getInstance().showShareDialog(this, null, itemTexts,
					bean, null, 0, null);
			break;
		// 保存长图
		case R.id.tvSavePicture:
			// Confirming needs write permission. If it is missing, the permission callback saves
			// the same current image once access is granted.
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("提示");
			builder.setMessage("是否保存图片到相册");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// A failure to request the permission is only logged, and nothing is
							// saved.
							if (ContextCompat.checkSelfPermission(mContext,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								// 申请WRITE_EXTERNAL_STORAGE权限
								try {
									ActivityCompat
											.requestPermissions(
													mContext,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													WRITE_EXTERNAL_STORAGE);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								// 已经获得写入sd卡权限
								ImageSaver.saveImage(BigPicActivity2.this,
										imageList.get(currentPosition));
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
						}
					});
			builder.create().show();
			break;
		// 底部选择位置
		case R.id.llplaceposition:
			// Without coarse location permission, the tap only asks for it; the user must tap
			// again after granting.
			if (ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// 请求定位权限
				ActivityCompat.requestPermissions(mContext, new String[] {
						Manifest.permission.ACCESS_COARSE_LOCATION }, LOCATION);
			} else {
				// 权限已经获取，进入定位页
				poiNames.clear();
				// POI names are cleared just before, because the receiver appends to the list on
				// each fix.
				locationClient.start();
			}
			break;
		// 底部删除位置
		case R.id.lldellocation:
			// Puts back the prompt text, which the send step treats as no place.
			placeView.setText("点击获取位置");
			deleteLocationLayout.setVisibility(View.GONE);
			locationIcon.setBackground(getResources().getDrawable(
					R.drawable.location_bg));
			break;
		// 底部评论
		case R.id.flCommentShow:
			// Opens the comment list with the same item bean and channel id.
			Intent commentIntent = new Intent(mContext,
					NewCommentActivity.class);
			Bundle commentBdl = new Bundle();
			commentBdl.putSerializable("newscontent", newsInfo);
			commentIntent.putExtras(commentBdl);
			commentIntent.putExtra("columnsId", columnsId);
			mContext.startActivity(commentIntent);
			break;
		// 底部收藏
		case R.id.ivcollect:
			// An empty token counts as logged out and sends the user to login instead of posting.
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				startActivityForResult(new Intent(mContext, LoginActivity.class),
						NEEDLOGIN);
			} else {
				postCollect(newsTitle, sourceId, collectIcon, columnsId);
			}
			break;
		// 底部分享
		case R.id.ivcommentshare:
			// Same choice of share image as the more menu, but with no extra menu entries.
			ShareDialogBean bean2 = new ShareDialogBean();
			String shareUrl2 = newsInfo.shareUrl;
			String shareImgUrl2 = null;
			if (!TextUtils.isEmpty(newsInfo.shareImgUrl)) {// 如果分享图不为空则用分享图
				shareImgUrl2 = newsInfo.shareImgUrl;
			} else {
				if (!TextUtils.isEmpty(newsInfo.images)) {// 如果分享图为空,图片内容不为空则用图片内容
					shareImgUrl2 = newsInfo.images.split(",")[0];
				} else {
					shareImgUrl2 = AppConstants.iconUrl;// 如果分享图为空则用logo图片
				}
			}
			bean2.shareUrl = shareUrl2;
			bean2.shareImageUrl = shareImgUrl2;
			bean2.shareTitle = newsInfo.title;
			bean2.shareContext = newsInfo.synopsis;
			// 收藏,举报
			bean2.newsId = newsInfo.id;
			// 资讯图集id
			bean2.informationId = newsInfo.informationId;
			CommonUtil.getInstance().showShareDialog(this, null, null, bean2,
					null, 0, null);
			break;
		// 显示底部评论输入框
		case R.id.llwritecomment:
			// Clears any reply target, so a box opened from here posts a top-level comment.
			replyId = "";
			passiveReplyName = "";
			passiveReplyId = "";
			commentView.setVisibility(View.VISIBLE);
			// The anonymous option is offered only to users with a token.
			if (TextUtils.isEmpty(token)) {
				anonymousCheckBox.setVisibility(View.GONE);
			} else {
				anonymousCheckBox.setVisibility(View.VISIBLE);
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard on as the box slides up.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Animation animationIn = AnimationUtils.loadAnimation(
					BigPicActivity2.this, R.anim.push_up_in);
			commentView.setAnimation(animationIn);
			// The more menu is disabled while the box is open. It is enabled again when the box is
			// closed from the background or when any request finishes.
			rightTitleView.setEnabled(false);
			break;
		// 点击评论输入框背景关闭评论输入框
		case R.id.rlcommentview:
			// 关闭评论框,删除已选择照片
			resetCommentInput();
			// The box content is reset even when the box was already hidden.
			if (commentView.isShown()) {
				// 当前在显示
				InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm3.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				commentView.setVisibility(View.GONE);
				Animation animationOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.push_up_out);
				commentView.setAnimation(animationOut);
				rightTitleView.setEnabled(true);
			}
			break;
		// 发动评论
		case R.id.btsendcomment:
			// Whitespace-only input is rejected and the field is cleared.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				showToast("请输入评论内容");
				commentInput.setText("");
			} else {
				try {
					// 是否显示位置
					if (!TextUtils.isEmpty(placeView.getText().toString())
							&& placeView.getText().toString()
									.equals("点击获取位置")) {
						// The prompt text means no place was chosen, so an empty place is sent.
						commentPlace = "";
					} else {
						commentPlace = placeView.getText().toString();
					}
					// 是否匿名
					String isAnonymous;
					if (anonymousCheckBox.isChecked()) {
						isAnonymous = "true";
					} else {
						isAnonymous = "false";
					}
					// Disabled to stop double sends; onFinished of any request and onResume enable
					// it again.
					sendCommentButton.setEnabled(false);
					sendComment(isAnonymous);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 底部取消评论
		case R.id.tvcommentcancel:
			// 关闭评论框,删除已选择照片
			resetCommentInput();
			commentView.setVisibility(View.GONE);
			Animation animationOut = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_up_out);
			commentView.setAnimation(animationOut);
			// 隐藏键盘
			InputMethodManager imm5 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm5.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			break;
		// 删除选择的图片
		case R.id.tvDeleteCommentPic:
			// Removing the picture clears both the path and the encoded data, so neither is sent.
			compressedImage = "";// 压缩图片文件
			imagePath = "";
			addCommentPicIcon.setImageResource(0);
			addCommentShowPicLayout.setVisibility(View.GONE);
			break;
		// 评论框拍照评论
		case R.id.ivCommentCamera:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				if (ContextCompat.checkSelfPermission(mContext,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// Asks for camera and storage together. The callback only reports the outcome
					// and checks just the first grant, so the user taps the camera again
					// afterwards.
					ActivityCompat.requestPermissions(mContext, new String[] {
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE }, CAMERA);
				} else {
					// 已经获取摄像头权限
					openCamera();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 评论框相册评论
		case R.id.ivCommentGallery:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				if (ContextCompat.checkSelfPermission(mContext,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// 申请WRITE_EXTERNAL_STORAGE权限
					ActivityCompat.requestPermissions(mContext, new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE }, GALLERY);
				} else {
					// The gallery is limited to one picture, and the result returns as
					// SELECT_PHOTO.
					Intent picIntent = new Intent(this, ReadLocalImageActivity.class);
					picIntent.putExtra("picNum", 1);
					startActivityForResult(picIntent, SELECT_PHOTO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 关闭举报弹出框
		case R.id.rlclosedialog:
			if (reportDialog != null && reportDialog.isShowing()) {
				reportDialog.dismiss();
			}
			break;
		// 广告
		case R.id.rladvertisement:
			// Each reason row toggles its selected state and its own fixed code. While three codes
			// are held, taps on unticked rows are ignored, but unticking always works.
			if (selectedReportCodes.size() == 3 && !advertisementReport.isSelected()) {
				// 最多选三个
			} else {
				if (advertisementReport.isSelected()) {
					advertisementReport.setSelected(false);
					selectedReportCodes.remove("1");
				} else {
					advertisementReport.setSelected(true);
					selectedReportCodes.add("1");
				}
			}
			break;
		// 过时
		case R.id.rlobsolete:
			if (selectedReportCodes.size() == 3 && !obsoleteReport.isSelected()) {
				// 最多选三个
			} else {
				if (obsoleteReport.isSelected()) {
					obsoleteReport.setSelected(false);
					selectedReportCodes.remove("2");
				} else {
					obsoleteReport.setSelected(true);
					selectedReportCodes.add("2");
				}
			}
			break;
		// 重复
		case R.id.rlrepeat:
			if (selectedReportCodes.size() == 3 && !repeatReport.isSelected()) {
				// 最多选三个
			} else {
				if (repeatReport.isSelected()) {
					repeatReport.setSelected(false);
					selectedReportCodes.remove("3");
				} else {
					repeatReport.setSelected(true);
					selectedReportCodes.add("3");
				}
			}
			break;
		// 错别字
		case R.id.rlTypos:
			if (selectedReportCodes.size() == 3 && !typosReport.isSelected()) {
				// 最多选三个
			} else {
				if (typosReport.isSelected()) {
					typosReport.setSelected(false);
					selectedReportCodes.remove("4");
				} else {
					typosReport.setSelected(true);
					selectedReportCodes.add("4");
				}
			}
			break;
		// 淫秽色情
		case R.id.rlObscene:
			if (selectedReportCodes.size() == 3 && !obsceneReport.isSelected()) {
				// 最多选三个
			} else {
				if (obsceneReport.isSelected()) {
					obsceneReport.setSelected(false);
					selectedReportCodes.remove("5");
				} else {
					obsceneReport.setSelected(true);
					selectedReportCodes.add("5");
				}
			}
			break;
		// 标题夸张
		case R.id.rlTitleexaggeration:
			if (selectedReportCodes.size() == 3
					&& !titleExaggerationReport.isSelected()) {
				// 最多选三个
			} else {
				if (titleExaggerationReport.isSelected()) {
					titleExaggerationReport.setSelected(false);
					selectedReportCodes.remove("6");
				} else {
					titleExaggerationReport.setSelected(true);
					selectedReportCodes.add("6");
				}
			}
			break;
		// 标错亮点
		case R.id.rlErropointview:
			if (selectedReportCodes.size() == 3 && !errorPointReport.isSelected()) {
				// 最多选三个
			} else {
				if (errorPointReport.isSelected()) {
					errorPointReport.setSelected(false);
					selectedReportCodes.remove("7");
				} else {
					errorPointReport.setSelected(true);
					selectedReportCodes.add("7");
				}
			}
			break;
		// 违背事实
		case R.id.rlopposedfact:
			if (selectedReportCodes.size() == 3 && !opposedFactReport.isSelected()) {
				// 最多选三个
			} else {
				if (opposedFactReport.isSelected()) {
					opposedFactReport.setSelected(false);
					selectedReportCodes.remove("8");
				} else {
					opposedFactReport.setSelected(true);
					selectedReportCodes.add("8");
				}
			}
			break;
		// 提交举报
		case R.id.btreportsubmit:
			// Submitting needs at least one ticked reason.
			if (selectedReportCodes.size() == 0) {
				showToast("至少选择一个举报类型才可以提交");
			} else {
				// 提交举报,拼接选中的举报code
				String reportCodes = "";
				// Codes are joined in tick order with a trailing comma: ticking 1 and then 4 gives
				// "1,4,".
				for (int i = 0; i < selectedReportCodes.size(); i++) {
					reportCodes += selectedReportCodes.get(i) + ",";
				}
				// Every report from this screen is sent with type "1".
				postCommentReport(reportCodes, "1");
			}

			break;
		// 收藏
		case R.id.llcollect:
			// Same login check and collect request as the bottom icon, with collectButtonIcon as
			// the icon the type 4 reply updates.
			if (TextUtils.isEmpty(token)) {
				showToast("请登录后收藏");
				startActivityForResult(new Intent(mContext, LoginActivity.class),
						NEEDLOGIN);
			} else {
				postCollect(newsTitle, sourceId, collectButtonIcon, columnsId);
			}
			break;
		default:
			break;
		}
	}

	/** 清空举报选项 */
	private void clearReportSelection() {
		// Resets only the row states; the caller clears selectedReportCodes separately.
		advertisementReport.setSelected(false);
		obsoleteReport.setSelected(false);
		repeatReport.setSelected(false);
		typosReport.setSelected(false);
		obsceneReport.setSelected(false);
		titleExaggerationReport.setSelected(false);
		errorPointReport.setSelected(false);
		opposedFactReport.setSelected(false);
	}

	/** 重置评论输入框 */
	private void resetCommentInput() {
		// 清空图片
		compressedImage = "";// 压缩图片文件
		// Clears the picture, preview and text, but leaves the box's visibility to the caller.
		imagePath = "";
		addCommentPicIcon.setImageResource(0);
		addCommentShowPicLayout.setVisibility(View.GONE);
		commentInput.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Annotated view fields are used right after this call, so they must be bound once the
		// content view is set.
		setContentView(R.layout.activity_big_pic1);
		commentBg.setBackgroundColor(Color.parseColor("#999999"));
		commentLine.setBackgroundColor(Color.parseColor("#999999"));

		// initViews may replace this with the bean's informationId, but the image-texts request
		// below runs first and uses this value.
		informationId = getIntent().getStringExtra("informationId");
		// Start page index, used by setupPager for the first page shown and for the counter.
		currentPosition = getIntent().getIntExtra("indexStart", 0);
		imageUrlsRaw = getIntent().getStringExtra("strImage");
		fromActivity = getIntent().getStringExtra("fromActivtiy");
		descriptionsRaw = getIntent().getStringExtra("strImagedescs");
		descriptionView.setMovementMethod(new ScrollingMovementMethod());
		selectedReportCodes = new ArrayList<String>();
		// 图片描述
		if (!TextUtils.isEmpty(descriptionsRaw)) {
			// 分割成数组
			descriptionArray = descriptionsRaw.split(",");
			descriptionCount = descriptionArray.length;
		}
		// 图片
		if (!TextUtils.isEmpty(imageUrlsRaw)) {
			// This local descriptionArray holds image URLs and shadows the field; captions are
			// read through this.descriptionArray.
			String[] descriptionArray = imageUrlsRaw.split(",");
			if (descriptionArray.length > 0) {
				for (int i = 0; i < descriptionArray.length; i++) {
					imageList.add(descriptionArray[i]);
					// Pairs captions by index: three images with captions "x,y" give x, y and an
					// empty caption.
					if (descriptionCount > i) {
						descriptionList.add(this.descriptionArray[i]);
					} else {
						descriptionList.add("");
					}
				}
			}
			// initViews runs after this, so newsTitle and sourceId are not yet set when the first
			// caption is drawn.
			setupPager();
		} else {
			// With no URLs passed, the pages are built when the image-texts reply arrives.
			loadImageTexts();
		}
		initViews();
		// The session and token must be loaded before the detail and view-count requests that
		// follow.
		loadCurrentUser();
		if ((!TextUtils.isEmpty(fromActivity))
				&& (fromActivity.equals("readilyshoot"))) {
			// "readilyshoot" skips the detail request here, though onResume still makes it. The
			// view count is posted for every caller.
			describeLayout.setBackgroundColor(Color.parseColor("#88000000"));
		} else {
			loadBusinessDetail();
		}
		// 经典浏览
		postViewCount(sourceId);
	}

	/**
	 * 滑动页面改变监听
	 * 
	 */
	private final class PageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (imageList == null) {

			} else {
				// Keeps currentPosition in step, so saving and captions use the visible page.
				currentPosition = position;
				titleView.setText((position + 1) + "/" + imageList.size());
				// 防止上次描述没有到顶部
				descriptionView.setText("");
				// Clears the text and scrolls to the top, so a long caption does not keep the old
				// scroll offset.
				descriptionView.scrollTo(0, 0);
				// Same title rule as setupPager: the title goes above the description unless there
				// is no title or the caller is "readilyshoot".
				if (!TextUtils.isEmpty(newsTitle)
						&& (TextUtils.isEmpty(fromActivity) || !(fromActivity
								.equals("readilyshoot")))) {
					descriptionView
							.setText(Html
									.fromHtml("<font size='40'> <big>"
											+ newsTitle
											+ "</big><br/></font><font size='15'>"
											+ CommonUtil
													.getInstance()
													.newlineToBr(
															descriptionList
																	.get(position))
											+ "</font>"));
				} else {
					// Without a title, the caption panel is hidden for a blank description and
					// shown again otherwise.
					if (descriptionList != null && descriptionList.size() > position
							&& TextUtils.isEmpty(descriptionList.get(position).trim())) {
						descriptionsLayout.setVisibility(View.GONE);
					} else {
						descriptionsLayout.setVisibility(View.VISIBLE);
					}
					descriptionView
							.setText(Html
									.fromHtml("<font size='15'>"
											+ CommonUtil
													.getInstance()
													.newlineToBr(
															descriptionList
																	.get(position))
											+ "</font>"));
				}
				// A final check hides the panel whenever both title and description are blank.
				if (TextUtils.isEmpty(newsTitle)
						&& TextUtils.isEmpty(descriptionList
								.get(currentPosition).trim())) {
					descriptionsLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 经典样式图阅读数接口
	 * 
	 */
	private class IncreaseViewCountCallback implements
			ProgressCallback<String> {
		/**
		 * The view-count reply is ignored.
		 */
		public void handleResult(String result) {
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
		public void onSuccess(String httpResult) {
			handleResult(httpResult);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	}

	/**
	 * 请求接口回调
	 * 
	 */
	private class ImageTextsCallback implements ProgressCallback<String> {
		/**
		 * Only type 1 is handled; other values do nothing.
		 */
		private int requestType;

		public ImageTextsCallback(int requestType) {
			this.requestType = requestType;
		}

		public void handleResult(String result) {
			if (requestType == 1) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject dataObject = jsonObject.getJSONObject("data");
						JSONArray jsonArray = dataObject.getJSONArray("images");
						JSONArray jsonArray2 = dataObject.getJSONArray("descriptions");
						if (jsonArray != null && jsonArray.length() > 0) {
							// Flattens the array text: ["u1","u2"] loses its brackets and quotes,
							// becoming u1,u2, and is then split at every comma into entries.
							String[] imageArray = jsonArray.toString().replace("[", "")
									.replace("]", "").replace("\"", "").split(",");
							for (int i = 0; i < imageArray.length; i++) {
								imageList.add(imageArray[i]);
							}
						}
						if (jsonArray2 != null && jsonArray2.length() > 0) {
							String[] descArray = jsonArray2.toString().replace("[", "")
									.replace("]", "").replace("\"", "").split(",");
							for (int i = 0; i < descArray.length; i++) {
								descriptionList.add(descArray[i]);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The pager is built even when the reply is empty or cannot be parsed, and the
				// parsed values are appended to whatever the lists already hold.
				setupPager();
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
			handleResult(result);
		}

		/**
		 * A failed image-texts request does nothing, so the screen is left without pages.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {

		}
	}

	/**
	 * 请求数据回调
	 */
	private class RequestCallback implements ProgressCallback<String> {

		/**
		 * The type number picks the branch in handleResult; the views passed in are the ones that
		 * branch updates.
		 */
		private int requestType;
		private ImageView imageView;
		private TextView textView;
		private LinearLayout linearLayout;

		public RequestCallback(int requestType, ImageView imageView,
				TextView textView, LinearLayout linearLayout) {
			this.requestType = requestType;
			this.imageView = imageView;
			this.textView = textView;
			this.linearLayout = linearLayout;
		}

		public void handleResult(String result) {
			// Type 3 reads the collect flag: on a successful reply, a true data flag marks the
			// passed icon and sets "0", and every other outcome sets "1".
			if (requestType == 3) {
				// 查看是否收藏当前资讯
				CollectedDataClass dataClass = new CollectedDataClass();
				dataClass.getDataClassFromStr(result);
				if (dataClass == null || TextUtils.isEmpty(dataClass.code)
						|| !dataClass.code.equals("0")) {
					collectButtonIcon.setSelected(false);
					collectIcon.setSelected(false);
					collectStatus = "1";
					if (dataClass != null
							&& !TextUtils.isEmpty(dataClass.msg)) {
						showToast(dataClass.msg);
					}
				} else {
					if (dataClass.data) {
						collectStatus = "0";
						imageView.setSelected(true);
					} else {
						imageView.setSelected(false);
						collectStatus = "1";
					}
				}
				// 4收藏,5举报,7评论,8子模块详情,9分享
			} else if (requestType == 4) {
				CollectedDataClass dataClass = new CollectedDataClass();
				dataClass.getDataClassFromStr(result);
				// A failed collect reply is treated as not collected.
				if (dataClass == null || TextUtils.isEmpty(dataClass.code)
						|| !dataClass.code.equals("0")) {
					collectStatus = "1";
					showToast("取消收藏");
					if (imageView != null) {
						imageView.setSelected(false);
					}
					collectIcon.setSelected(false);// 头部收藏
					if (dataClass != null
							&& !TextUtils.isEmpty(dataClass.msg)) {
						showToast(dataClass.msg);
					}
				} else {
					// On success the state flips based on collectStatus: "0" becomes uncollected
					// with "1", and anything else becomes collected with "0". A false data flag
					// always ends uncollected.
					if (dataClass.data) {
						if (!TextUtils.isEmpty(collectStatus)
								&& collectStatus
										.equals("0")) {
							if (imageView != null) {
								imageView.setSelected(false);
							}
							collectIcon.setSelected(false);// 头部收藏
							collectStatus = "1";
							showToast("取消收藏");
						} else {
							if (imageView != null) {
								imageView.setSelected(true);
							}
							collectIcon.setSelected(true);
							collectStatus = "0";
							showToast("收藏成功");
						}
					} else {
						if (imageView != null) {
							imageView.setSelected(false);
						}
						collectIcon.setSelected(false);
						showToast("取消收藏");
						collectStatus = "1";
					}
				}
			} else if (requestType == 5) {
				CollectedDataClass dataClass = new CollectedDataClass();
				dataClass.getDataClassFromStr(result);
				if (dataClass == null || TextUtils.isEmpty(dataClass.code)
						|| !dataClass.code.equals("0")) {
					if (dataClass != null
							&& !TextUtils.isEmpty(dataClass.msg)) {
						showToast(dataClass.msg);
					} else {
						showToast("举报失败");
					}
				} else {
					showToast("举报成功");
					selectedReportCodes.clear();
					clearReportSelection();
					if (reportDialog != null && reportDialog.isShowing()) {
						reportDialog.dismiss();
					}
				}
			} else if (requestType == 7) {
				// 关闭评论框,删除已选择照片
				resetCommentInput();

				// 加载后台数据,刷新评论条数
				CollectedDataClass dataClass = new CollectedDataClass();
				// Parsed after the reset above, so the box is already cleared whatever the reply
				// says.
				dataClass.getDataClassFromStr(result);
				if (dataClass == null || TextUtils.isEmpty(dataClass.code)
						|| !dataClass.code.equals("0")) {
					if (dataClass != null
							&& !TextUtils.isEmpty(dataClass.msg)) {
						showToast(dataClass.msg);
					} else {
						showToast("评论失败");
					}
				} else {
					if(!TextUtils.isEmpty(dataClass.msg)){
						showToast(dataClass.msg);
					}else{
						showToast("评论成功");
					}
					// Read by the type 8 branch, which opens the comment list after refreshing the
					// count.
					needRefreshComment = true;
					loadBusinessDetail();
				}
				// The box is closed and the keyboard hidden on both success and failure.
				commentInput.setText("");
				commentView.setVisibility(View.GONE);
				Animation animationOut2 = AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.push_up_out);
				commentView.setAnimation(animationOut2);
				// 隐藏键盘
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(
						commentInput.getWindowToken(), 0);
			} else if (requestType == 8) {
				InfomationDetailDataClass dataClass = new InfomationDetailDataClass();
				dataClass.getDataClassFromStr(result);
				if (dataClass == null || TextUtils.isEmpty(dataClass.code)
						|| !dataClass.code.equals("0")) {
					if (dataClass != null
							&& !TextUtils.isEmpty(dataClass.msg)) {
					}
				} else {
					// The reply count is also stored in shared preferences under
					// listdatatypecount.
					if (!TextUtils.isEmpty(dataClass.data.replyCount)) {
						replyCountView.setText(dataClass.data.replyCount);
						SharedPrefsUtil.saveSharedData(mContext,
								"listdatatypecount",
								dataClass.data.replyCount);
					} else {
						replyCountView.setText("");
					}
					// The detail reply is the main source of collect state at start and on each
					// resume.
					if (dataClass.data.isCollected) {
						collectStatus = "0";
						collectIcon.setSelected(true);
					} else {
						collectIcon.setSelected(false);
						collectStatus = "1";
					}
				}
				// 评论成功后刷新,放在查询数量后面
				if (needRefreshComment) {
					// Cleared first, so each saved comment opens the comment list only once; this
					// runs even when the detail reply failed.
					needRefreshComment = false;
					Intent intent = new Intent(mContext,
							NewCommentActivity.class);
					Bundle bundle = new Bundle();
					if (newsInfo != null) {
						bundle.putSerializable("newscontent", newsInfo);
					}
					intent.putExtras(bundle);
					intent.putExtra("columnsId", columnsId);
					mContext.startActivity(intent);
				}
			} else if (requestType == 9) {
				ShareLogDataClass shareLogDataClass = new ShareLogDataClass();
				shareLogDataClass.getDataClassFromStr(result);
				if (shareLogDataClass != null
						&& !TextUtils.isEmpty(shareLogDataClass.code)
						&& shareLogDataClass.code.equals("0")) {
				}
			}
			// Every reply handled here dismisses the progress dialog.
			dismissProgressDialogMyy();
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
			handleResult(result);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// An error only dismisses the progress dialog; onFinished still enables the buttons
			// again.
			dismissProgressDialogMyy();
		}

		@Override
		public void onCancelled(CancelledException cex) {
			// Type 2 re-enables its layout when cancelled.
			if (requestType == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onFinished() {
			// Runs after success, error or cancel, so the more menu and the send button always
			// come back.
			rightTitleView.setEnabled(true);
			sendCommentButton.setEnabled(true);
		}
	}

	/**
	 * Logs a summary of each fix, stores the coordinates in shared fields, collects POI names and
	 * passes them to the place picker.
	 */
	public class LocationReceiver implements BDLocationListener {
		/**
		 * Kept across fixes; only GPS and network fixes update it.
		 */
		private String address;
		String city="";

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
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
			// A GPS fix stores the address and coordinates but not cityName.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude()); // 单位：米
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				address=location.getAddrStr();
				AppConstants.latitude = location.getLatitude()+"";
				AppConstants.longitude = location.getLongitude()+"";
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				city=location.getCity();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				AppConstants.latitude = location.getLatitude()+"";
				AppConstants.longitude = location.getLongitude()+"";
				sb.append("\ndescribe : ");
				address=location.getAddrStr();
				// A network fix also stores the address string as cityName, which the share log
				// sends as the place.
				AppConstants.cityName=address;
				sb.append("网络定位成功");
				city=location.getCity();
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				// Offline and failure types only add a log line; the coordinates and address keep
				// their earlier values.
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
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					// Each POI name is appended to poiNames, which the place row clears before
					// starting the client.
					poiNames.add(p.getName());
				}
			}
			// With no POIs, the address alone is offered; it is null if no GPS or network fix ever
			// set it.
			if (poiNames.size() == 0) {
				poiNames.add(address);
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// 启动定位页
			Intent intent = new Intent(mContext, MyLocationActivity.class);
			intent.putExtra("listlocation", poiNames);
			// Stopped before the picker opens, so one tap yields one fix.
			locationClient.stop();
			// The picker's result returns as REQUEST_ADDRESS.
			startActivityForResult(intent, REQUEST_ADDRESS);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are never consumed here.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pager is null if the image-texts request never completed.
		if (pager != null) {
			pager.removeAllViews();
		}
		if (locationClient != null) {
			// Unregisters the listener before stopping, so no late fix opens the picker.
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	/** 权限回调 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Empty results, as when the prompt is interrupted, are ignored.
		if (grantResults.length == 0) {
			return;
		}
		switch (requestCode) {
		// These codes only report the outcome; the user repeats the action after granting.
		case GALLERY:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		case CAMERA:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		case LOCATION:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showToast("授权成功");
			} else {
				showToast("授权失败");
			}
			break;
		case WRITE_EXTERNAL_STORAGE:
			// Granting storage finishes the save that the confirm dialog started, for the page
			// showing now.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 保存图片
				ImageSaver.saveImage(this, imageList.get(currentPosition));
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
		// Refreshes the reply count and collect state each time the screen returns; on first start
		// this follows the request already made in onCreate.
		loadBusinessDetail();
		// The send button is enabled on every return.
		sendCommentButton.setEnabled(true);
	}

}
