/*
 * Shows a scenic spot passed in through the intent as a serializable extra: a banner of photos, a
 * web page for the spot, a location row and a comment bar. onCreate builds the views first, then
 * posts a request whose JSON reply replaces the banner's URL list, then loads the spot's page into
 * a WebView with a JavaScript bridge named AppJsObj. Page loads and the HTTP request both drive
 * one shared loading dialog. Links in the page are split three ways: phone links, links on the
 * spot page's own host, and other links. Camera, picker and permission results are routed back to
 * the comment bar or the page.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.callback.PageControl;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SceneryContentVo;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.CommentBottomView;
import com.teltavia.cq.view.ImageCycleViewCount;
import com.teltavia.cq.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ScenerySpotsActivity extends BaseActivity
		implements View.OnClickListener, PageControl {
	private TextView titleView;
	private ImageView searchView;
	private ImageCycleViewCount bannerView;
	private ArrayList<String> imageUrls;
	private Context context;
	private WebSettings webSettings;
	private WebView webView;
	private ImageView backView;
	private TextView placeNameView;
	private CommentBottomView commentBottomView;
	private LoadingDialog loadingDialog = null;
	private SceneryContentVo sceneryContent;
	private NewListItemDataClass.NewListInfo newsInfo;
	private String photoPath;
	private RelativeLayout locationLayout;
	private TextView locationView;

	/**
	 * Shared by the banner for both image loading and taps; it reads imageUrls at the moment it is
	 * called, so it sees whatever list parseResponse last filled.
	 */
	private ImageCycleViewCount.ImageCycleViewListener bannerListener = new ImageCycleViewCount.ImageCycleViewListener() {
		@Override public void displayImage(String s, ImageView imageView) {
			try{

				// Reads settings row 1 on every image; a picture is loaded only when that row
				// exists and isNoPic is 0, otherwise the slot stays as it is.
				SettingDao settingDao = new SettingDao(context);
				SettingClass settingClass = settingDao.queryForId(1);
				if (null != settingClass && settingClass.isNoPic == 0) {
					ImageLoader.getInstance().displayImage(s, imageView);
				}
			}catch (Exception e){e.printStackTrace();}
		}

		@Override public void onImageClick(String s, int i, View view) {
			// Joins the current URLs with commas and no trailing comma, e.g. ["a","b","c"] becomes
			// "a,b,c", and passes the tapped index so the viewer opens at that picture.
			StringBuffer siPic = new StringBuffer();
			for (int j = 0; j < ScenerySpotsActivity.this.imageUrls.size(); j++) {
				if (j < imageUrls.size() - 1) {
					siPic.append(imageUrls.get(j)).append(",");
				} else {
					siPic.append(imageUrls.get(j));
				}
			}
			Intent intent = new Intent(ScenerySpotsActivity.this.context,
					BigPicActivity2.class);
			intent.putExtra("strImage", siPic.toString());
			intent.putExtra("strImagedescs", "");
			intent.putExtra("indexStart", i);
			intent.putExtra("typeclass", "0");
			intent.putExtra("savedetail", "00");
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews builds newsInfo and the banner before requestImageList can
		// refill the banner, and initWebView hands that newsInfo to the JavaScript bridge.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenery_spots_activity);
		this.context = this;
		this.sceneryContent = (SceneryContentVo) this.getIntent()
				.getSerializableExtra("sceneryContentVo");
		initViews();
		requestImageList();
		initWebView();

	}

	private void initViews() {
		this.locationLayout = (RelativeLayout) findViewById(R.id.rlLocationView);
		locationLayout.setOnClickListener(this);
		this.loadingDialog = new LoadingDialog();
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.tv_top_title);
		this.titleView.setText("旅游");
		this.placeNameView = (TextView) findViewById(R.id.scenery_spota_palce_name);
		locationView = (TextView) findViewById(R.id.scenery_spots_loaction);
		// With no spot in the intent, the name and place labels keep their layout text, and
		// newsInfo stays null.
		if(null != sceneryContent){
			placeNameView.setText(sceneryContent.getName());
			locationView.setText(sceneryContent.getPlace());
		}
		this.searchView = (ImageView) findViewById(R.id.tv_main_search);
		this.searchView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.INVISIBLE);
		this.searchView.setOnClickListener(this);
		this.searchView.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.icon_ellipse));
		bannerView = (ImageCycleViewCount) findViewById(R.id.icBannerSubjectPic);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView
				.getLayoutParams();
		// Gives the banner a 16:9 shape from the screen width with integer division, e.g. width
		// 1080 gives 1080/16 = 67 and height 9 * 67 = 603 pixels.
		int height = ScreenUtil.getScreenWidth(context) / 16;
		layoutParams.height = 9 * height;
		bannerView.setLayoutParams(layoutParams);
		// A single empty URL gives the banner one slot until the server reply replaces the list.
		this.imageUrls = new ArrayList<>();
		this.imageUrls.add("");
		bannerView.setImageResources(this.imageUrls, this.bannerListener);
		commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
		// Copies the spot into the news record that the comment bar, the share dialog and the
		// JavaScript bridge all use; id and informationId both take the spot id.
		if(null != sceneryContent){
			newsInfo = new NewListItemDataClass.NewListInfo();
			newsInfo.id = String.valueOf(sceneryContent.getId());
			newsInfo.imgs = sceneryContent.getImageUrl();
			newsInfo.informationId = String.valueOf(sceneryContent.getId());
			newsInfo.title = sceneryContent.getName();
			newsInfo.content = sceneryContent.getSynopsis();
			newsInfo.sourceType = String.valueOf(sceneryContent.getSourceType());
			newsInfo.detailViewType = String
					.valueOf(sceneryContent.getDetailViewType());
			newsInfo.shareUrl = sceneryContent.getShareUrl();
			newsInfo.synopsis = sceneryContent.getSynopsis();
			newsInfo.url = sceneryContent.getUrl();
			newsInfo.commentType = sceneryContent.getCommentType() + "";
			commentBottomView.setData(newsInfo, this);
		}
		// Night mode lays a black overlay with 0x99 alpha (about 60%) over the page; day mode
		// makes it fully transparent. If settings row 1 is missing, the exception is caught and
		// the overlay keeps its layout colour.
		try {
			SettingDao settingDao = new SettingDao(getApplicationContext());
			SettingClass settingClass = settingDao.queryForId(1);
			if (settingClass.isNightStyle == 0) {
				LinearLayout llDayNightMode = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (null != llDayNightMode) {
					llDayNightMode.setBackgroundColor(Color
							.parseColor("#00000000"));
				}
			} else {
				LinearLayout llDayNightMode = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (null != llDayNightMode)
					llDayNightMode.setBackgroundColor(Color
							.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void requestImageList() {
		// Reads the stored user from row 1; a null session or token is sent as an empty string
		// rather than omitted.
		UserDao userDao = new UserDao(this.context);
		UserClass userClass = userDao.queryForId(1);
		RequestParams requestParams = new RequestParams(
				"https://api.tourguide.example/tourismImageList.html");

		requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
		requestParams.addBodyParameter("sessionId",
				userClass.getSessionId() == null ? "" : userClass.getSessionId());
		requestParams.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
		requestParams.addBodyParameter("tourismId", this.sceneryContent == null ? ""
				: sceneryContent.getId() + "");
		// Request type 1 selects the image-list branch in parseResponse; the callback also shows
		// and hides the shared loading dialog.
		x.http().post(requestParams, new JsonResultCallback(false, 1));
	}

	private void initWebView() {
		this.webView = (WebView) findViewById(R.id.secenry_spots_webview);
		this.webSettings = this.webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webSettings.setSupportZoom(false);
		this.webSettings.setBuiltInZoomControls(false);
		this.webSettings.setDomStorageEnabled(false);
		// 9437184 bytes is 9 × 1024 × 1024, a 9 MiB application cache.
		this.webSettings.setAppCacheMaxSize(9437184L);
		this.webSettings.setAllowFileAccess(true);
		this.webSettings.setAppCacheEnabled(true);
		this.webSettings.setJavaScriptEnabled(true);
		// The bridge gets the newsInfo built in initViews, so initViews must run before this
		// method.
		this.webView.addJavascriptInterface(new JsInterfaceUtils(null, this, null, newsInfo, null, null), "AppJsObj");
		// This later call wins, so DOM storage ends up enabled.
		this.webSettings.setDomStorageEnabled(true);
		this.webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismissing here pairs with the show in onPageStarted; the dialog's own guards
				// keep repeated starts from adding it twice.
				ScenerySpotsActivity.this.dismissProgressDialog();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ScenerySpotsActivity.this.showProgressDialog();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// On Android 6.0 and up, without call permission it asks for it under code 111 and
				// consumes the link without dialing; the link must be tapped again after granting.
				if (url.contains("tel:")) {
					if(Build.VERSION.SDK_INT >= 23){
						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.CALL_PHONE}, 111);
							return true;
						}
					}
					// Everything after "tel:" is a comma-separated list. Lists of 8 characters or
					// fewer are ignored, e.g. "tel:12345" dials nothing. One number dials
					// directly, and "tel:023-6111111,023-6222222" splits into two and opens the
					// chooser. The link is consumed in every case.
					String tels = url.substring("tel:".length(), url.length());
					if(tels.length()>8){
						String[] tel = tels.split(",");
						if(tel.length==1) {
							Uri uri = Uri.parse("tel:" + tel[0]);
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							startActivity(it);
						}
						else if(tel.length>1){
							showCallDialog(tel);
						}
					}
					result = true;
				} else{
					// Links on the same host as the spot's own page stay in this WebView. Other
					// links go to whatever app handles ACTION_VIEW and are consumed even if no app
					// can open them.
					String host = Uri.parse(url).getHost();
					String ownHost = Uri.parse(sceneryContent.getUrl()).getHost();
					if (host != null && host.equals(ownHost)) {
						view.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						result = true;
					}
				}
				return result;
			}

		});
		this.webView.loadUrl(this.sceneryContent.getUrl());
	}

	private void showCallDialog(String[] phones) {
		View contentview = LayoutInflater.from(context).inflate(R.layout.call_phone_dialog, null);
		LinearLayout telLayout = (LinearLayout) contentview.findViewById(R.id.telephone_container_ll);
		// Each number gets a 1-pixel grey divider above it and a 120-pixel-high centred row.
		LinearLayout.LayoutParams phoneNumberParms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 120);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		for(int i = 0;i<phones.length;i++){
			TextView line = new TextView(context);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(Color.parseColor("#DAD9DB"));
			telLayout.addView(line);
			TextView txtPhone = new TextView(context);
			txtPhone.setLayoutParams(phoneNumberParms);
			txtPhone.setText(phones[i]);
			txtPhone.setTextColor(Color.parseColor("#5BCDB3"));
			txtPhone.setGravity(Gravity.CENTER);
			final String phone = phones[i];
			txtPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:" + phone);
					Intent it = new Intent(Intent.ACTION_CALL, uri);
					// Permission is checked again on tap; without it the tap does nothing and no
					// request is made.
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					startActivity(it);
				}
			});

			telLayout.addView(txtPhone);
		}
		LinearLayout llDayNightMode = (LinearLayout) contentview.findViewById(R.id.lldaynighmode);
		// Same day/night overlay rule as in initViews, applied to the dialog's own layout.
		try {
			SettingDao settingDao = new SettingDao(getApplicationContext());
			SettingClass settingClass = settingDao.queryForId(1);
			if (settingClass.isNightStyle == 0) {
				if (null != llDayNightMode) {
					llDayNightMode.setBackgroundColor(Color
							.parseColor("#00000000"));
				}
			} else {
				if (null != llDayNightMode)
					llDayNightMode.setBackgroundColor(Color
							.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Dialog dialog = new Dialog(context,R.style.take_photo_anim);

		dialog.setContentView(contentview);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Copies MATCH_PARENT and WRAP_CONTENT into the window attributes so the bottom-anchored
		// sheet spans the full width and fits its rows.
		lp.width = (int) layoutParams.width; // 宽度
		lp.height = (int) layoutParams.height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.show();
	}

	@Override public void start() {
		try {
			// Without storage permission it asks under code 101 and returns; the picker (one
			// picture, result code 1008) opens only on a later call once permission is granted.
			if(ContextCompat.checkSelfPermission(context,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions((Activity)context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },101);
			}else{
				Intent it = new Intent(this.context, ReadLocalImageActivity.class);
				it.putExtra("picNum", 1);
				startActivityForResult(it, 1008);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void stop() {
		try {
			// Only camera permission is checked, but both camera and storage are requested under
			// code 102.
			if(ContextCompat.checkSelfPermission(mContext,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions((Activity)mContext,
						new String[] { Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE },
						102);
			}else{
				Intent intent01 = new Intent("android.media.action.IMAGE_CAPTURE");
				// A timestamped file name keeps photos apart; photoPath is kept so
				// onActivityResult can pass it to the comment bar.
				photoPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
				File appDir = new File(photoPath);
				// Create the storage directory if it does not exist
				if (!appDir.exists()) {
					// A missing file means its folder may be missing, so parent folders are
					// created. An existing file is deleted so the camera writes a fresh image.
					appDir.getParentFile().mkdirs();
				} else {
					if (appDir.exists()) {
						appDir.delete();
					}
				}
				// "output" is the key the system camera reads as the target file URI.
				intent01.putExtra("output", Uri.fromFile(appDir));
				startActivityForResult(intent01, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("NewApi") public void showProgressDialog() {
		// Both page loads and the HTTP request call this. The dialog is shown only when it is not
		// yet added, visible or being removed. Any fragment still tagged "loading" is removed
		// first.
		if ((!this.loadingDialog.isAdded())
				&& (!this.loadingDialog.isVisible())
				&& (!this.loadingDialog.isRemoving())) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("loading");
			if (null != prev) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			this.loadingDialog.show(ft, "loading");
		}
	}

	@Override
	@SuppressLint("NewApi") public void dismissProgressDialog() {
		// Safe to call repeatedly; exceptions from dismissing a dialog that is not attached are
		// caught and printed.
		if ((null != this.loadingDialog) && (!this.loadingDialog.isHidden()))
			try {
				this.loadingDialog.dismiss();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the comment bar first, whatever its code or outcome, together with
		// the last camera path.
		commentBottomView.onActivityResult(requestCode, resultCode, data,
				photoPath);
		if (resultCode == RESULT_OK) {

			// 1001 reloads the spot page only when the result carries freshLoad=true. 10000 runs
			// the page's loginCallBack function. 10001 passes the session back through a new
			// bridge bound to this WebView.
			switch (requestCode) {
			case 1001:
				if(null != data &&data.getBooleanExtra("freshLoad", false)){
					this.webView.loadUrl(this.sceneryContent.getUrl());
				}
				break;
			case 10000:
				this.webView.loadUrl("javascript:loginCallBack()");
				break;
			case 10001:
				JsInterfaceUtils jsInterfaceUtils = new JsInterfaceUtils(this,
						this.webView);
				jsInterfaceUtils.invokeSessionCallback();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_back:
			CommonUtil.getInstance().hideKeyboard(v);
			finish();
			break;
		case R.id.tv_main_search:
			// The top-right icon opens the share sheet for the spot rather than a search.
			shareNews(newsInfo, "");
			break;
		case R.id.rlLocationView:
			Intent intent = new Intent(this.context, BaiduMapActivity.class);
			intent.putExtra("sceneryContentVo", sceneryContent);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

		@Override
		public void onClick(ShareItemDataClass shareItemDataClass,
				Boolean ishideMode, int position) {
			// Only the praise item has an effect, and only when ishideMode is true; it marks
			// newsInfo so the next share dialog opens as praised.
			if (!"删除".equals(shareItemDataClass.getShareName())) {
				if("赞".equals(shareItemDataClass.getShareName())){
					if(ishideMode){
						newsInfo.isPraised = "1";
					}
				}
			}
		}
	};

	public void shareNews(NewListItemDataClass.NewListInfo data, String newsId) {
		String[] strng = new String[]{"举报"};
		ShareDialogBean shareDialogBean = new ShareDialogBean();
		// Uses the first of the comma-separated image URLs, e.g. "a.jpg,b.jpg" gives "a.jpg", and
		// falls back to the app icon when imgs is empty or null.
		String imageUrl = AppConstants.iconUrl;
		if (!TextUtils.isEmpty(data.imgs)) {
			imageUrl = data.imgs.split(",")[0];
		}
		shareDialogBean.shareUrl = data.shareUrl;
		shareDialogBean.shareImageUrl = imageUrl;
		shareDialogBean.shareTitle = data.title;
		shareDialogBean.shareContext = data.synopsis;
		shareDialogBean.newsId = data.id;
		shareDialogBean.informationId = data.informationId;
		if("1".equals(data.isPraised)) {
			shareDialogBean.setPraised(true);
		}
		shareDialogBean.sourceType = data.sourceType;
		// The single extra menu entry is the literal in strng; taps come back through
		// shareListener.
		CommonUtil.getInstance().showShareDialog((Activity) this.context, null, strng, shareDialogBean, shareListener, 0, null);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the comment bar, and the superclass onKeyDown is not called for it;
		// false reports the key as unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			commentBottomView.onKeyDown(keyCode, event);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Codes 101 and 102 match start and stop, and 100 is handled the same way. Each shows the
		// first toast when the first permission was granted, else the second; code 111 from phone
		// links falls to default with no toast.
		switch (requestCode) {
			case 100:
				if (grantResults.length > 0 && grantResults[0] == 0) showToast("授权成功");
				else showToast("授权失败");
				break;
			case 101:
				if (grantResults.length > 0 && grantResults[0] == 0)  showToast("授权成功");
				else showToast("授权失败");
				break;
			case 102:
				if (grantResults.length > 0 && grantResults[0] == 0)  showToast("授权成功");
				else showToast("授权失败");
				break;
			default:
				break;
		}
	}

	/**
	 * Only requestType 1 is parsed; onFinished hides the loading dialog after success or error, so
	 * the dialog never stays up after the request ends.
	 */
	public class JsonResultCallback implements
			ProgressCallback<String> {
		private boolean cacheFlag;
		private int requestType;

		public JsonResultCallback(boolean cacheFlag, int requestType) {
			this.requestType = requestType;
			this.cacheFlag = cacheFlag;
		}

		public void parseResponse(String result) {
			try {
				JSONObject json = new JSONObject(result);
				if (this.requestType == 1) {
					// A dataList present in "data" replaces the banner list, even with an empty
					// one, which leaves the banner empty. Without a "data" key the placeholder
					// list stays. The banner is reset in both cases.
					if (json.has("data")) {
						JSONObject dataObject = json.getJSONObject("data");
						JSONArray imageJsonArray = dataObject
								.getJSONArray("dataList");
						if (null != imageJsonArray) {
							ScenerySpotsActivity.this.imageUrls.clear();
							for (int i = 0; i < imageJsonArray.length(); i++) {
								ScenerySpotsActivity.this.imageUrls
										.add((String) imageJsonArray.get(i));
							}
						}
					}
					ScenerySpotsActivity.this.bannerView.setImageResources(
							ScenerySpotsActivity.this.imageUrls,
							ScenerySpotsActivity.this.bannerListener);
				}

			} catch (Exception e) {
				// Malformed JSON or a non-string entry is caught here, so any entries added before
				// the failure stay in the list but the banner is not reset.
				e.printStackTrace();
			}
		}

		public void onCancelled(CancelledException e) {
		}

		public void onError(Throwable e, boolean b) {
		}

		public void onFinished() {
			ScenerySpotsActivity.this.dismissProgressDialog();
		}

		public void onLoading(long total, long current, boolean isUpload) {
		}

		public void onStarted() {
			ScenerySpotsActivity.this.showProgressDialog();
		}

		public void onSuccess(String result) {
			parseResponse(result);
		}

		public void onWaiting() {
		}
	}
}
