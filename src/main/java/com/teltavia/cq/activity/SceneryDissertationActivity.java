/*
 * Shows a tourism topic screen for the SceneryContentVo passed in the launching intent. The screen
 * has a header with a banner carousel, name, place and a collapsible description, and below it a
 * pull list of sub-items. onCreate builds the views and then sends two xUtils POST requests, each
 * with a ResponseCallback tagged 1 or 2. On success, type 1 fills imageUrls for the banner, and
 * type 2 appends parsed items to sceneryList and sets the description text. The fields imageUrls,
 * sceneryList, shareInfo and imagePath are shared by the callbacks, click handlers and the bottom
 * comment bar, and start and stop launch the image picker or camera once runtime permissions are
 * granted.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.SceneryDisstattionAdapter;
import com.teltavia.cq.callback.PageControl;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.SceneryContentVo;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.CommentBottomView;
import com.teltavia.cq.view.ImageCycleViewCount;
import com.teltavia.cq.view.ImageCycleViewCount.ImageCycleViewListener;
import com.teltavia.cq.view.LoadingDialog;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SceneryDissertationActivity extends BaseActivity implements OnClickListener, PageControl {
	/**
	 * Max line counts the description toggles between in onClick; 6 is applied when collapsing, 40
	 * when expanding.
	 */
	private final int collapsedLines = 6;
	private final int expandedLines = 40;
	private Context context;
	private LoadingDialog progressDialog = null;
	private LinearLayout showAllLayout; // 显示全部专题内容
	private TextView showAllText;
	private TextView placeNameText;
	private TextView locationText;
	private RelativeLayout locationLayout;
	private ImageView arrowImage;
	/**
	 * Starts false, so the first tap on the show-all row expands the description.
	 */
	private boolean expanded;
	/**
	 * Written once, by the layout listener in watchDescriptionLines.
	 */
	private int lineCount;
	private ImageView searchIcon;
	private TextView titleText;
	private ImageView backIcon;
	/**
	 * Backs the adapter. Type-2 responses append to it and nothing in this class clears it, so a
	 * second response would add its items after the first.
	 */
	private List<SceneryContentVo> sceneryList;
	/**
	 * Holds only the items parsed from the most recent type-2 response.
	 */
	private List<SceneryContentVo> loadedSceneryList;
	private SceneryDisstattionAdapter adapter;
	private ImageCycleViewCount bannerView;
	private TextView descriptionText;
	/**
	 * Shared by the banner and onImageClick, so the big-picture screen receives the same URLs the
	 * banner shows.
	 */
	private ArrayList<String> imageUrls;
	private CommentBottomView commentBottomView;
	/**
	 * Set in stop() before the camera is launched, then handed to the comment bar in
	 * onActivityResult.
	 */
	private String imagePath;
	/**
	 * Built only when an intent extra was given. Its isPraised flag is updated by shareListener
	 * and read by showShareDialog.
	 */
	private NewListInfo shareInfo;
	private SceneryContentVo sceneryContent; // 当前景区的信息
	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scenery_dissertation_activity);
		context = this;
		// The extra may be absent. initViews then skips the name, place and share setup, and both
		// requests send an empty tourismId.
		sceneryContent = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");

		// Must run before loadData, because the response callbacks write into bannerView, adapter
		// and descriptionText.
		initViews(); // 初始化view

		loadData(); // 加载数据

		bindListeners(); // 绑定监听器
	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		progressDialog = new LoadingDialog();
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("旅游");

		// The header is inflated without a parent, so its children are looked up through view and
		// not through the activity.
		View view = LayoutInflater.from(context).inflate(R.layout.scenery_dissertation_head_xlist, null);
		descriptionText = (TextView) view.findViewById(R.id.tv_description);
		locationLayout = (RelativeLayout) view.findViewById(R.id.rlLocation);
		locationLayout.setOnClickListener(this);
		// 地名和地址
		placeNameText = (TextView) view.findViewById(R.id.scenery_dissertation_palce_name);
		locationText = (TextView) view.findViewById(R.id.scenery_dissertation_loaction);
		if (sceneryContent != null) {
			placeNameText.setText(sceneryContent.getName());
			locationText.setText(sceneryContent.getPlace());
		}

		showAllLayout = (LinearLayout) view.findViewById(R.id.ll_show_all_cotent);
		showAllLayout.setOnClickListener(this);
		showAllText = (TextView) view.findViewById(R.id.tv_show_all_cotent);
		arrowImage = (ImageView) view.findViewById(R.id.image_scenery_disserta_arrow);
		// Registered before the header is attached to the list, so it fires on the header's first
		// layout.
		watchDescriptionLines();

		searchIcon = (ImageView) findViewById(R.id.tv_main_search);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setOnClickListener(this);
		Bitmap smallbitmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
		searchIcon.setImageBitmap(smallbitmp);

		// top view
		bannerView = (ImageCycleViewCount) view.findViewById(R.id.icBannerSubjectPic);
		android.widget.RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
		// Gives a 16:9 banner using integer math. For a width of 1080, 1080 / 16 = 67 and 67 * 9 =
		// 603, slightly under an exact 607.5.
		lparams.height = ScreenUtil.getScreenWidth(context) / 16 * 9;
		bannerView.setLayoutParams(lparams);
		imageUrls = new ArrayList<String>();
		// The banner starts with a single empty URL until the image-list response replaces the
		// list contents.
		imageUrls.add("");
		bannerView.setImageResources(imageUrls, imageListener);

		// 底部评论发送消息
		commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
		if (sceneryContent != null) {
			shareInfo = new NewListInfo();
			// Both id and informationId come from the same scenery id.
			shareInfo.id = String.valueOf(sceneryContent.getId());
			shareInfo.imgs = sceneryContent.getImageUrl();
			shareInfo.informationId = String.valueOf(sceneryContent.getId());
			shareInfo.title = sceneryContent.getName();
			shareInfo.content = sceneryContent.getSynopsis();
			shareInfo.sourceType = String.valueOf(sceneryContent.getSourceType());
			shareInfo.detailViewType = String.valueOf(sceneryContent.getDetailViewType());
			shareInfo.shareUrl = sceneryContent.getShareUrl();
			shareInfo.synopsis = sceneryContent.getSynopsis();
			shareInfo.url = sceneryContent.getUrl();

			// Appending an empty string turns the numeric comment type into text.
			shareInfo.commentType = sceneryContent.getCommentType() + ""; // 转化成String类型
			commentBottomView.setData(shareInfo, this);
		}

		try {
			// Reads settings row 1. If isNightStyle is 0 the overlay is transparent, otherwise
			// 0x99 alpha black. Any exception, such as a missing row, leaves the layout's own
			// background.
			SettingClass set = new SettingDao(getApplicationContext()).queryForId(1);
			if (set.isNightStyle == 0) {
				LinearLayout llmain = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (llmain != null) {
					llmain.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else {
				LinearLayout llmain = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (llmain != null) {
					llmain.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		sceneryList = new ArrayList<SceneryContentVo>();
		adapter = new SceneryDisstattionAdapter(context, sceneryList, R.layout.scenery_disstation_xlist_item);
		listView = (XListView) findViewById(R.id.scenery_dissertation_xlist);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The footer starts hidden, and stopListLoading hides it again after each pull or request.
		listView.mFooterView.hide();
		listView.addHeaderView(view);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		requestImageList();
		requestSubList();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count header rows, so the item is read through the list's own adapter
				// instead of indexing sceneryList. A null item maps to -1 and opens nothing.
				SceneryContentVo contentVo = (SceneryContentVo) parent.getAdapter().getItem(position);
				int detailViewType = contentVo != null ? contentVo.getDetailViewType() : -1;
				// Type 3 opens the outer-link screen and type 10 opens the spots screen; every
				// other type is ignored.
				switch (detailViewType) {
				case 3: // 如果是外链
					Intent intent = new Intent(context, SceneryOuterLinkActivity.class);
					intent.putExtra("sceneryContentVo", contentVo);
					startActivity(intent);
					break;
				case 10:
					Intent intent2 = new Intent(context, ScenerySpotsActivity.class);
					intent2.putExtra("sceneryContentVo", contentVo);
					startActivity(intent2);
					break;

				default:
					break;
				}
			}
		});

		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh and load-more only end the pull animation; neither one sends a request.
				stopListLoading();
			}

			@Override
			public void onLoadMore() {
				stopListLoading();
			}
		});
	}

	private ImageCycleViewListener imageListener = new ImageCycleViewListener() {

		public void displayImage(String imageURL, ImageView imageView) {
			try {
				SettingDao setDao = new SettingDao(context);
				SettingClass set;
				set = setDao.queryForId(1);
				// Images load only when settings row 1 exists and isNoPic is 0. Otherwise the view
				// is left as it is, and errors are printed and dropped.
				if (set != null && set.isNoPic == 0) {
					ImageLoader.getInstance().displayImage(imageURL, imageView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onImageClick(String imageURL, int position, View imageView) {
			// Joins the banner URLs with commas and no trailing comma, so ["a","b","c"] becomes
			// "a,b,c". The tapped position is passed as the start index.
			StringBuffer imgs = new StringBuffer();
			for (int i = 0; i < imageUrls.size(); i++) {
				if (i < (imageUrls.size() - 1)) {
					imgs.append(imageUrls.get(i));
					imgs.append(",");

				} else {
					imgs.append(imageUrls.get(i));
				}
			}

			Intent intent = new Intent(context, BigPicActivity2.class);
			intent.putExtra("strImage", imgs.toString());
			intent.putExtra("strImagedescs", "");
			intent.putExtra("indexStart", position);

			intent.putExtra("typeclass", "0");
			intent.putExtra("savedetail", "00");

			startActivity(intent);
		}
	};

	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
		@Override
		public void onClick(ShareItemDataClass info, Boolean b, int position) {
			if ("删除".equals(info.getShareName())) {
			} else if ("赞".equals(info.getShareName())) {
				// A "赞" item reported with b true marks the content praised, so the next
				// showShareDialog call passes the praised state.
				if (b) {
					shareInfo.isPraised = "1";
				}
			}

		}
	};

	/**
	 * 请求专题介绍的图片列表
	 */
	private void requestImageList() {
		UserDao userDao = new UserDao(context);
		// Session and token come from user row 1, and a null value is sent as an empty string.
		UserClass userClass = userDao.queryForId(1);

		RequestParams params = new RequestParams("https://api.cityguide.example/tourismImageList.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
		params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
		params.addBodyParameter("tourismId", sceneryContent == null ? "" : sceneryContent.getId() + "");
		// Type 1 sends the response to the banner branch of handleResponse.
		x.http().post(params, new ResponseCallback(false, 1));
	}

	/**
	 * 请求专题下景区的列表
	 */
	private void requestSubList() {
		UserDao userDao = new UserDao(context);
		UserClass userClass = userDao.queryForId(1);

		RequestParams params = new RequestParams("https://api.cityguide.example/tourismInfoSubList.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
		params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
		// Formats with six decimals using the default locale, so 106.55 becomes "106.550000". The
		// grouping interval is six digits, so coordinates never get a separator.
		DecimalFormat df = new DecimalFormat("#,#####0.000000");
		// AppConstants.latitude and longitude must be numeric strings. parseDouble throws
		// otherwise, and nothing in this method catches it.
		Double newlati = Double.parseDouble(AppConstants.latitude);
		Double newlongi = Double.parseDouble(AppConstants.longitude);
		params.addBodyParameter("lat", df.format(newlati));
		params.addBodyParameter("lng", df.format(newlongi));
		params.addBodyParameter("tourismId", sceneryContent == null ? "" : sceneryContent.getId() + "");
		// Type 2 sends the response to the list-and-description branch.
		x.http().post(params, new ResponseCallback(false, 2));
	}

	/**
	 * 布局完成后记录描述文字的行数
	 */
	private void watchDescriptionLines() {
		descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call so the line count is read only
				// once. API 16 and up uses the newer method name, and older versions use the
				// deprecated one.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Counts lines at the first layout. The listener is already removed, so text set
				// later by the list response does not update this value.
				lineCount = descriptionText.getLineCount();

			}
		});
	}

	/**
	 * Called from both pull callbacks and from every request's onFinished.
	 */
	private void stopListLoading() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.mFooterView.hide();
	}

	@SuppressLint("NewApi")
	@Override
	public void showProgressDialog() {
		// Shows the dialog only when it is not already added, visible or being removed, because
		// onLoading can fire repeatedly. An older "loading" fragment is removed in the same
		// transaction, and the transaction goes on the back stack.
		if (progressDialog.isAdded()) {
		} else if (progressDialog.isVisible()) {
		} else if (progressDialog.isRemoving()) {
		} else {
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			Fragment prev = this.getFragmentManager().findFragmentByTag("loading");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			progressDialog.show(ft, "loading");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void dismissProgressDialog() {
		// Any exception thrown by dismiss is printed and ignored.
		if (progressDialog != null && !progressDialog.isHidden()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Routes one HTTP response by responseType: 1 means the banner image list and 2 means the
	 * sub-item list.
	 */
	public class ResponseCallback implements ProgressCallback<String> {

		private int responseType;
		private boolean refresh;

		public ResponseCallback(boolean refresh, int responseType) {
			this.responseType = responseType;
			this.refresh = refresh;
		}

		@Override
		public void onCancelled(CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onFinished() {
			// Runs after success or error, so the loading dialog and the list animation end either
			// way.
			dismissProgressDialog();
			stopListLoading();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
			// Progress callbacks drive the loading dialog; the guards in showProgressDialog stop
			// repeated calls from adding it twice.
			showProgressDialog();
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String object) {
			final String responseString = (String) object;
			handleResponse(responseString);
		}

		@Override
		public void onWaiting() {
		}

		/**
		 * Parses {"data":{"dataList":[...]}}. For type 1, ["u1","u2"] replaces imageUrls with
		 * those two URLs and resets the banner. A missing key throws, the exception is printed
		 * below, and the banner and list keep their previous state.
		 */
		public void handleResponse(String responseString) {
			JSONObject rootJson;
			try {
				rootJson = new JSONObject(responseString);
				if (responseType == 1) { // 如果请求图片列表
					if (rootJson.has("data")) {
						JSONObject dataJson = rootJson.getJSONObject("data");
						JSONArray possibleJsonArray = dataJson.getJSONArray("dataList"); // 轮播图片请求的数据
						if (possibleJsonArray != null) {
							imageUrls.clear();
							for (int i = 0; i < possibleJsonArray.length(); i++) {
								imageUrls.add((String) possibleJsonArray.get(i));
							}
						}
					}
					bannerView.setImageResources(imageUrls, imageListener);
				} else if (responseType == 2) { // 如果是请求列表
					if (rootJson.has("data")) {
						// Converts data.dataList into SceneryContentVo objects, appends them and
						// refreshes the list before the description is read.
						loadedSceneryList = JsonUtil.getListObject(SceneryContentVo.class, rootJson.getJSONObject("data"), "dataList");
						for (int i = 0; i < loadedSceneryList.size(); i++) {
							sceneryList.add(loadedSceneryList.get(i));
						}
						adapter.notifyDataSetChanged();

						// If "description" is missing, getString throws after the list is already
						// updated, leaving the old text. An empty description shows the fixed
						// placeholder instead.
						String description = rootJson.getJSONObject("data").getString("description");
						if (!description.equals("")) {
							descriptionText.setText(description);
						} else {
							descriptionText.setText("暂无描述");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Hides the keyboard before finishing so it does not stay on screen.
			CommonUtil.getInstance().hideKeyboard(v);

			finish();
			break;

		case R.id.tv_main_search:
			// The share menu is built from shareInfo, which initViews builds only when an extra
			// was given.
			showShareDialog(shareInfo, "");
			break;

		case R.id.rlLocation:
			// Passes the same scenery object on to the map screen.
			Intent intent = new Intent(context, BaiduMapActivity.class);
			intent.putExtra("sceneryContentVo", sceneryContent);
			startActivity(intent);
			break;

		case R.id.ll_show_all_cotent:
			// Flips expanded and swaps the label, the arrow icon and the max line count; a second
			// tap restores the collapsed state.
			if (expanded == false) {
				showAllText.setText("收起专题内容");
				descriptionText.setMaxLines(expandedLines);
				Bitmap mapUp = BitmapFactory.decodeResource(getResources(), R.drawable.scenery_arrow_up);
				arrowImage.setImageBitmap(mapUp);
				expanded = true;
			} else {
				showAllText.setText("点击显示全部");
				descriptionText.setMaxLines(collapsedLines);
				Bitmap mapUp = BitmapFactory.decodeResource(getResources(), R.drawable.scenery_arrow_down);
				arrowImage.setImageBitmap(mapUp);
				expanded = false;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示分享弹出框
	 * 
	 * @param info
	 */
	public void showShareDialog(NewListInfo info, String synopsis) {
		String[] stringItems = new String[] { "举报" };

		ShareDialogBean hnshare = new ShareDialogBean();

		// Uses the first comma-separated image, so "a.jpg,b.jpg" gives "a.jpg". Empty or null imgs
		// fall back to AppConstants.iconUrl.
		String shareImageUrl = "";
		if (TextUtils.isEmpty(info.imgs)) {
			shareImageUrl = AppConstants.iconUrl;

		} else {
			shareImageUrl = info.imgs.split(",")[0];
		}

		hnshare.shareUrl = info.shareUrl;
		hnshare.shareImageUrl = shareImageUrl;
		hnshare.shareTitle = info.title;
		hnshare.shareContext = info.synopsis;
		hnshare.newsId = info.id;
		hnshare.informationId = info.informationId;

		// Carries the praised state set by shareListener into the dialog bean.
		if ("1".equals(info.isPraised)) {
			hnshare.setPraised(true);
		}
		hnshare.sourceType = info.sourceType; // 内容的类型

		// Only one extra menu item is passed, together with shareListener for the dialog's clicks.
		CommonUtil.getInstance().showShareDialog((Activity) context, null, stringItems, hnshare, shareListener, 0, null);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Forwards every result, including request 1008 from start and 0 from stop, to the comment
		// bar together with the last camera path.
		commentBottomView.onActivityResult(arg0, arg1, arg2, imagePath);
	}

	@Override
	public void start() {
		// Without storage permission, this only requests it under code 101. The picker opens only
		// on a later call, once permission is already granted, and is limited to one picture.
		try {
			// 请求运行时权限
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
			} else {
				Intent intent = new Intent(context, ReadLocalImageActivity.class);
				intent.putExtra("picNum", 1);

				startActivityForResult(intent, 1008);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		try {
			// 请求运行时权限
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 102);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Builds a timestamped JPEG path under the external storage directory. Parent
				// folders are created when the file is absent, and an existing file with that name
				// is deleted first.
				imagePath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
				File file = new File(imagePath);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				} else if (file.exists()) {
					file.delete();
				}
				Uri uri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to the comment bar. Super is skipped for this key, so the activity does
		// not start its default back handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			commentBottomView.onKeyDown(keyCode, event);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Each known code only shows a toast based on the first grant result. Granting does not
		// launch the picker or camera, so the user must trigger it again.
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

}
