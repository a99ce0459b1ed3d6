/*
 * Full-screen, bottom-anchored swipeable dialog that pages through a gallery of images with
 * captions and a comment bar, optionally followed by a grid of related items. The main constructor
 * wires the views and posts the gallery request. Its callback builds one PhotoView page per image
 * URL. It then either fetches related items, whose grid becomes one extra page, or installs the
 * pager adapter directly, depending on openGalleryDialogWay. Page changes and photo taps share
 * daginationIndex and hideStatusBar to decide which chrome and caption are shown. When window
 * focus returns, the pages are rebuilt, and any activity and permission results stored in
 * MemorizerControl are replayed.
 */
package com.teltavia.cq.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.ReadLocalImageActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.b.a;
import com.teltavia.cq.c.f;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.http.HttpHelper;
import com.teltavia.cq.http.RequestCallBack;
import com.teltavia.cq.util.c;
import com.teltavia.cq.util.g;
import com.teltavia.cq.util.h;
import com.teltavia.cq.view.CommentBottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.d;

/**
 * 图集
 * 
 */
public class GalleryDialog extends SwipeDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnLongClickListener,
		d.d_2, f {
	private View backgroundView;
	private ViewPager viewPager;
	private RelativeLayout topLayout;
	private ImageView back;
	private ImageView share;
	private TextView close;
	private TextView title;
	private LinearLayout detailedLayout;
	private TextView detailedTitle;
	private TextView detailedDescriptions;
	private TextView detailedPagination;
	private CommentBottomView commentBottomView;

	private GridView gridView;
	/**
	 * Pager pages in display order: one per image URL, then the related-items grid page when there
	 * is one. createBrowseImageView clears and refills the list; createImageCorrelationView
	 * appends to it.
	 */
	private List<View> viewItem = new ArrayList<View>();
	private GalleryDialogAdapter adapter;
	private GalleryWallAdapter wallAdapter;

	private ImageTextsInfo imageTextsInfo = null;
	private RecommendImageInfo recommendImageInfo = null;

	/**
	 * True while a photo tap has hidden the top bar, caption and comment bar; page changes consult
	 * it so the chrome stays hidden while swiping.
	 */
	private boolean hideStatusBar = false;
	private Activity activity = null;
	private Context mContext = null;
	private NewListItemDataClass.NewListInfo newListInfo = null;
	/**
	 * Zero-based current page. It is set by the constructor, updated on every page selection, and
	 * used to restore the position after adapters are rebuilt.
	 */
	private int daginationIndex = 0;
	private Map<String, String> mParams;
	/**
	 * Lets onWindowFocusChanged skip the first focus gain, when the constructor's request is still
	 * supplying the pages.
	 */
	private boolean isFirstWindowFocus = true;
	/**
	 * PhotoViews of the current image pages, kept in step with viewItem; non-empty means the
	 * gallery has loaded, which gates the rebuild on refocus.
	 */
	private List<PhotoView> photoViewList = new ArrayList<PhotoView>();

	public GalleryDialog(Activity activity, Context mContext,
			NewListItemDataClass.NewListInfo newListInfo,
			boolean openGalleryDialogWay, int daginationIndex) {
		super(mContext, R.style.myDialogTheme);

		setContentView(R.layout.dialog_gallery);

		this.activity = activity;
		this.mContext = mContext;
		this.daginationIndex = daginationIndex;
		this.openGalleryDialogWay = openGalleryDialogWay;
		this.newListInfo = newListInfo;

		// 初始化界面元素
		backgroundView = findViewById(R.id.background_layout);
		viewPager = (ViewPager) findViewById(R.id.dialog_viewpager);
		topLayout = (RelativeLayout) findViewById(R.id.gallery_top_layout);
		back = (ImageView) findViewById(R.id.gallery_top_back);
		share = (ImageView) findViewById(R.id.gallery_top_share);
		close = (TextView) findViewById(R.id.gallery_top_colse);
		title = (TextView) findViewById(R.id.gallery_top_title);
		detailedLayout = (LinearLayout) findViewById(R.id.gallery_detailed_layout);
		detailedTitle = (TextView) findViewById(R.id.gallery_detailed_title);
		detailedDescriptions = (TextView) findViewById(R.id.gallery_detailed_descriptions);
		detailedDescriptions.setMovementMethod(new ScrollingMovementMethod());
		detailedPagination = (TextView) findViewById(R.id.gallery_detailed_pagination);

		// 绑定界面事件
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		close.setOnClickListener(this);

		commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
		// The comment bar is handed this dialog and the host activity; permission requests and
		// pickers are started through that activity.
		commentBottomView.setData(newListInfo, GalleryDialog.this);
		commentBottomView.setActivity(activity);

		// 显示状态栏
		if (!hideStatusBar) {
			setViewVisible(topLayout);
		}

		// 设置背景图
		setBackgroundView(backgroundView);

		// 设置滑动隐藏的view
		setSlitherHideWidget(topLayout, detailedLayout, commentBottomView);

		// 初始化界面
		getBrowseImageInfo(newListInfo.getId(),
				newListInfo.getInformationId(), newListInfo.getSourceId());
	}

	/**
	 * 查看大图
	 * 
	 * @param context
	 *            当前activity的Context
	 * @param imgInfoList
	 *            图片地址
	 * @param textInfoList
	 *            图片的文字说明
	 * @param daginationIndex
	 *            页码
	 */
	public GalleryDialog(Context context, List<String> imgInfoList,
			List<String> textInfoList, int daginationIndex) {
		// Lightweight viewer: pages come straight from imgInfoList with no request, comment bar or
		// top-bar listeners, and the pager opens at daginationIndex.
		super(context, R.style.myDialogTheme);
		setContentView(R.layout.dialog_gallery);
		backgroundView = findViewById(R.id.background_layout);
		setBackgroundView(backgroundView);
		this.daginationIndex = daginationIndex;
		// This only fills viewItem and photoViewList and does not touch viewPager, so it can run
		// before viewPager is looked up.
		createBrowseImageView(imgInfoList);
		viewPager = (ViewPager) findViewById(R.id.dialog_viewpager);
		adapter = new GalleryDialogAdapter(viewItem);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(daginationIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 弹出框贴底并占满屏幕宽度
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		getWindow().setAttributes(params);
	}

	private void createBrowseImageView(List<String> imageList) {
		// Both lists are cleared so a rebuild replaces the image pages instead of appending a
		// second copy; any grid page is dropped too and must be re-added by
		// createImageCorrelationView.
		viewItem.clear();
		photoViewList.clear();
		for (String imgUrl : imageList) {
			// 创建图片view
			View v = getLayoutInflater().inflate(
					R.layout.dialog_view_pager_item_2, null);
			PhotoView img = (PhotoView) v
					.findViewById(R.id.dialog_view_pager_item_img);
			// Each PhotoView gets a random eight-digit id from createPhotoViewId.
			img.setId(createPhotoViewId());
			// Taps reach onPhotoTap to toggle the chrome; long clicks reach onLongClick, which
			// returns false and so does not consume them.
			img.setOnPhotoTapListener(this);
			img.setOnLongClickListener(this);
			h.a(getContext(), imgUrl, img);

			photoViewList.add(img);
			viewItem.add(v);
		}
	}

	private void createImageCorrelationView(List<RecommendImageInfo.DetailInfo> datalist) {
		// A grid page is appended only for a non-null, non-empty list; both branches then install
		// a fresh adapter over viewItem and add a page listener, so the pager fills even without
		// related items.
		if (datalist != null && datalist.size() != 0) {
			// 创建图集关联view
			View v = View.inflate(getContext(), R.layout.gallery_pic_wall,
					null);

			gridView = (GridView) v.findViewById(R.id.wall_view_grid);
			gridView.setOnItemClickListener(this);
			wallAdapter = new GalleryWallAdapter(getContext(), datalist);
			gridView.setAdapter(wallAdapter);
			viewItem.add(v);

			// 填充列表
			adapter = new GalleryDialogAdapter(viewItem);
			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(new GalleryPageChangeListener());

		} else {

			// 填充列表
			adapter = new GalleryDialogAdapter(viewItem);
			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(new GalleryPageChangeListener());
		}

		// 图集页码跳转
		viewPager.setCurrentItem(daginationIndex);
	}

	/**
	 * Builds a number from eight random decimal digits. Leading zeros vanish when parsing, so the
	 * digits 0,4,7,1,2,3,4,5 give 4712345, and the largest result, 99999999, fits easily in an
	 * int.
	 */
	private int createPhotoViewId() {
		StringBuilder result = new StringBuilder();
		Random random = new Random();

		for (int n = 0; n < 8; n++)
			result.append(random.nextInt(10));

		return Integer.parseInt(result.toString());
	}

	private void getBrowseImageInfo(final String id, String informationId,
			String sourceType) {
		// Posts appId, informationId and sourceType, substituting a fixed literal when either of
		// the last two is empty; id is only carried on to the related-items request.
		mParams = new HashMap<String, String>();
		mParams.put("appId", a.h);
		mParams.put("informationId", TextUtils.isEmpty(informationId) ? "839356"
				: informationId);
		mParams.put("sourceType", TextUtils.isEmpty(sourceType) ? "1"
				: sourceType);

		HttpHelper.getInstance().post(
				activity,
				com.teltavia.cq.d.a.a_4 + "info/getImageTexts.html", mParams,
				new RequestCallBack() {

					@Override
					public void onSuccess(String result) {
						imageTextsInfo = ImageTextsInfo.analysis(result);
						createBrowseImageView(imageTextsInfo.getData()
								.getImages());

						// When openGalleryDialogWay is false, the adapter is installed later by
						// the related-items request; when true, it is installed here with no grid
						// page.
						if (!openGalleryDialogWay) {
							getImagAndVideoCorrelation(id);
						} else {
							// 填充列表
							adapter = new GalleryDialogAdapter(viewItem);
							viewPager.setAdapter(adapter);
							viewPager
									.addOnPageChangeListener(new GalleryPageChangeListener());

							// 图集页码跳转
							viewPager.setCurrentItem(daginationIndex);
						}

						// Fills the caption and counter for the start page right away, even before
						// a related-items response has installed the adapter.
						showDetailedInfo(daginationIndex);
					}

					@Override
					public void onFailure(String strMsg) {
						// Any failure closes the dialog, as there is nothing to page through.
						imageTextsInfo = null;
						dismiss();
					}
				});
	}

	private void getImagAndVideoCorrelation(final String id) {
		// Requests related items for id and hands the list to createImageCorrelationView; on
		// failure the pager gets the image pages alone, so the gallery still opens.
		mParams = new HashMap<String, String>();
		mParams.put("appId", a.h);
		mParams.put("id", TextUtils.isEmpty(id) ? "865222" : id);

		HttpHelper.getInstance().post(
				null,
				com.teltavia.cq.d.a.a_4 + "/getImagAndVideoCorrelation.html",
				mParams, new RequestCallBack() {

					@Override
					public void onSuccess(String result) {
						recommendImageInfo = RecommendImageInfo
								.analysis(result);
						createImageCorrelationView(recommendImageInfo.getData()
								.getDataList());
					}

					@Override
					public void onFailure(String strMsg) {
						recommendImageInfo = null;

						// 填充列表
						adapter = new GalleryDialogAdapter(viewItem);
						viewPager.setAdapter(adapter);
						viewPager
								.addOnPageChangeListener(new GalleryPageChangeListener());

						// 图集页码跳转
						viewPager.setCurrentItem(daginationIndex);
					}
				});
	}

	/**
	 * 显示详细信息
	 */
	private void showDetailedInfo(int startIndex) {
		// Nothing happens until the gallery response has been parsed into imageTextsInfo.
		if (imageTextsInfo != null) {
			setViewVisible(detailedLayout);
			List<String> imgList = imageTextsInfo.getData().getImages();
			List<String> textList = imageTextsInfo.getData().getDescriptions();
			// The counter reads daginationIndex, which equals startIndex at every call here; index
			// 2 with five images shows "3/5".
			detailedPagination.setText(daginationIndex + 1 + "/"
					+ imgList.size());

			// With no title, the detail title is shown, or the title row is removed if that is
			// empty too; with a title, a non-empty detail title still takes precedence.
			if (TextUtils.isEmpty(newListInfo.getTitle())) {
				if (TextUtils.isEmpty(newListInfo.getDetailTitle())) {
					setViewGone(detailedTitle);
				} else {
					setViewVisible(detailedTitle);
					detailedTitle.setText(newListInfo.getDetailTitle());
				}

				// A caption shows only when the descriptions list reaches this index and the entry
				// is non-empty; otherwise the view turns invisible but keeps its space. The text
				// passes through c.a().e and is wrapped in a font tag before HTML parsing.
				if (startIndex >= textList.size()
						|| TextUtils.isEmpty(textList.get(startIndex))) {
					setViewInVisible(detailedDescriptions);
				} else {
					setViewVisible(detailedDescriptions);
					String text = c.a().e(
							textList.get(startIndex));
					detailedDescriptions.setText(Html.fromHtml(
							"<font size='15'>" + text + "</font>"));
				}
			} else {
				setViewVisible(detailedTitle);
				if (TextUtils.isEmpty(newListInfo.getDetailTitle())) {
					detailedTitle.setText(newListInfo.getTitle());
				} else {
					detailedTitle.setText(newListInfo.getDetailTitle());
				}

				if (startIndex >= textList.size()
						|| TextUtils.isEmpty(textList.get(startIndex))) {
					setViewInVisible(detailedDescriptions);
				} else {
					setViewVisible(detailedDescriptions);
					String text = c.a().e(
							textList.get(startIndex));
					detailedDescriptions.setText(Html.fromHtml(
							"<font size='15'>" + text + "</font>"));
				}
			}
		}
	}

	/**
	 * 设置日夜模式
	 */
	private void showNightStyle() {
		try {
			// 判断是否是夜间模式
			SettingDao settingDao = new SettingDao(activity);
			// Reads settings row 1. In night mode the overlay behind lldaynighmode becomes fully
			// transparent; otherwise it becomes a partly transparent black. Exceptions are only
			// printed.
			if (settingDao.queryForId(1).getIsNightStyle() == 1) {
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
	 * 分享操作
	 * 
	 * @param simpleShare
	 *            是否是简单的分享
	 */
	private void showShareDialog(Boolean simpleShare) {
		String[] items = null;

		// items stays null for a simple share; otherwise five menu labels go along with the share
		// request, and shareListener reacts only to the night and day labels.
		if (!simpleShare) {
			items = new String[] { "无图模式", "收藏", "夜间模式", "字体设置", "举报" };
		}

		/** 分享的弹出框 */
		ShareDialogBean dialogbean = new ShareDialogBean();
		// 选择分享的图片地址
		String sharUrl = null;
		// The share image prefers shareImgUrl, then the first comma-separated entry of images
		// ("x.jpg,y.jpg" gives "x.jpg"), then the a.u fallback.
		if (!TextUtils.isEmpty(newListInfo.shareImgUrl)) {
			sharUrl = newListInfo.shareImgUrl;
		} else if (!TextUtils.isEmpty(newListInfo.images)) {
			String[] shareimages = newListInfo.images.split(",");
			sharUrl = shareimages[0];
		} else {
			sharUrl = a.u;
		}
		dialogbean.shareUrl = newListInfo.shareUrl;
		dialogbean.shareImageUrl = sharUrl;
		dialogbean.newsId = newListInfo.id;
		dialogbean.title = newListInfo.title;
		dialogbean.shareTitle = newListInfo.shareTitle;
		dialogbean.shareContext = newListInfo.synopsis;
		dialogbean.shareContext = newListInfo.synopsis;
		dialogbean.isCollected = false;
		dialogbean.informationId = newListInfo.informationId;
		dialogbean.sourceType = newListInfo.sourceType;
		c.a().a(activity,null, items,
				dialogbean, shareListener, 0, null);
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * 启动评论列表
	 */
	@Override
	public void goToCommentGallery() { // 图集跳转评论界面
		// Without write-storage permission this only requests it and returns; the picker opens on
		// a later call once the permission is granted. The picker is started on the host activity,
		// so its result reaches this dialog through the stored result that onWindowFocusChanged
		// replays.
		try {
			// 动态申请权限
			// 检查是否拥有写入存储空间
			if (android.support.v4.content.c.checkSelfPermission(
					activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				// 如果还没开启权限，则申请权限
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
			} else {
				Intent intent = new Intent(activity, ReadLocalImageActivity.class);
				intent.putExtra("picNum", 1);
				activity.startActivityForResult(intent, CHOOSEPICTURE); // 图集跳转评论界面
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards picker or camera results to the comment bar together with mCamerPath, which
		// takePhoto sets before launching the camera.
		commentBottomView.onActivityResult(requestCode, resultCode, data,
				mCamerPath);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}

	@Override
	public void takePhoto() {
		// If camera permission is missing, requests both camera and storage permission and
		// returns. Otherwise stores g.a()'s result in mCamerPath, turns it into a file with g.a,
		// and passes that file's Uri as the capture output.
		try {
			// 动态申请权限
			// 检查是否拥有相机权限
			if (android.support.v4.content.c.checkSelfPermission(
					activity, Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				// 如果还没开启权限，则申请权限
				ActivityCompat
					.requestPermissions(
							activity,
							new String[]
									{
											Manifest.permission.CAMERA,
											Manifest.permission.WRITE_EXTERNAL_STORAGE
									},
							CAMER_REQUEST_CODE
					);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mCamerPath = g.a();
				File file=g.a(mCamerPath);
				Uri imgFileUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,imgFileUri);
				activity.startActivityForResult(intent, TAKE_PICTURE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Request codes: CHOOSEPICTURE and TAKE_PICTURE go to startActivityForResult; the other two go
	 * to permission requests.
	 */
	private static final int CHOOSEPICTURE = 1008;
	private static final int TAKE_PICTURE = 0;
	//动态权限
	private static final int CAMER_REQUEST_CODE = 102;
	//动态权限
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
	/**
	 * Kept in a field because the camera result arrives later, in a separate onActivityResult
	 * call.
	 */
	private String mCamerPath;//相机拍照路径


	@Override
	public void onClick(View v) {
		// Back dismisses only this dialog; close dismisses every dialog registered in
		// GalleryDialogManager; share opens the full menu.
		switch (v.getId()) {
		case R.id.gallery_top_back:
			dismiss();
			break;
		case R.id.gallery_top_colse:
			GalleryDialogManager.getInstance().dismissDialog();
			break;
		case R.id.gallery_top_share:
			showShareDialog(false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rebuilds a list entry from the tapped related item and opens it in a new GalleryDialog
		// at page 0, inheriting openGalleryDialogWay.
		RecommendImageInfo.DetailInfo info = (RecommendImageInfo.DetailInfo) parent.getItemAtPosition(position);
		NewListItemDataClass.NewListInfo newInfo = new NewListItemDataClass.NewListInfo();
		newInfo.setId(String.valueOf(info.getId()));
		newInfo.setInformationId(String.valueOf(info.getInformationId()));
		newInfo.setSortNo(String.valueOf(info.getSortNo()));
		newInfo.setListViewType(String.valueOf(info.getListViewType()));
		// Title, detail title and share image URL keep null as null, so later TextUtils.isEmpty
		// checks still treat them as empty; for the other fields, String.valueOf turns a null
		// object into the text "null".
		newInfo.setTitle(info.getTitle() == null ? null : String.valueOf(info.getTitle()));
		newInfo.setDetailTitle(info.getDetailTitle() == null ? null : String.valueOf(info.getDetailTitle()));
		newInfo.setContentUrl(String.valueOf(info.getContentUrl()));
		newInfo.setInfoSource(String.valueOf(info.getInfoSource()));
		newInfo.setOnlineDate(String.valueOf(info.getOnlineDate()));
		newInfo.setOnlineTime(String.valueOf(info.getOnlineTime()));
		newInfo.setReplyCount(String.valueOf(info.getReplyCount()));
		newInfo.setViewCount(String.valueOf(info.getViewCount()));
		newInfo.setType(String.valueOf(info.getType()));
		newInfo.setContextType(String.valueOf(info.getContextType()));
		newInfo.setInfoLabel(String.valueOf(info.getInfoLabel()));
		newInfo.setImages(String.valueOf(info.getImages()));
		newInfo.setCommentType(String.valueOf(info.getCommentType()));
		newInfo.setUrl(String.valueOf(info.getUrl()));
		newInfo.setShareUrl(String.valueOf(info.getShareUrl()));
		newInfo.setShareTitle(String.valueOf(info.getShareTitle()));
		newInfo.setShareImgUrl(info.getShareImgUrl() == null ? null : String.valueOf(info.getShareImgUrl()));
		newInfo.setDetailViewType(String.valueOf(info.getDetailViewType()));
		newInfo.setSourceType(String.valueOf(info.getSourceType()));
		newInfo.setMultipleImgCount(String.valueOf(info.getMultipleImgCount()));
		newInfo.setSynopsis(String.valueOf(info.getSynopsis()));
		newInfo.setLiveBeginTime(String.valueOf(info.getLiveBeginTime()));
		newInfo.setLiveStatus(String.valueOf(info.getLiveStatus()));

		GalleryDialog galleryDialog = new GalleryDialog(activity, getContext(),
				newInfo, openGalleryDialogWay, 0);
		galleryDialog.show();
		GalleryDialogManager.getInstance().addDialog(galleryDialog); // 统一管理图集弹出框，点击右上角关闭时全部关闭
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Each tap flips hideStatusBar, shows or hides the top bar, comment bar and caption
		// together, and passes the new state to setShowStatus.
		if (hideStatusBar) {
			hideStatusBar = false;
			setViewVisible(topLayout, commentBottomView, detailedLayout);
		} else {
			hideStatusBar = true;
			setViewInVisible(topLayout, commentBottomView, detailedLayout);
		}

		setShowStatus(hideStatusBar);
	}

	/**
	 * Keeps daginationIndex in step with the pager and switches the chrome between image pages and
	 * the trailing grid page.
	 */
	private class GalleryPageChangeListener implements
			android.support.v4.view.ViewPager.e {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			daginationIndex = position;
			List<String> imgList = imageTextsInfo.getData().getImages();

			// Any position at or past the image count is the grid page: with five images, position
			// 5 shows the top bar and its title and hides the comment bar and caption.
			if (imgList == null || position >= imgList.size()) {
				setIsCorrelation(true);
				// 显示标题栏
				setViewVisible(topLayout, title);
				// 隐藏评论栏和详细信息
				setViewInVisible(commentBottomView, detailedLayout);
			} else {
				setIsCorrelation(false);

				// On image pages the chrome follows hideStatusBar: shown with a fresh caption when
				// false, hidden when true.
				if (!hideStatusBar) {
					setViewVisible(topLayout, commentBottomView);
				}
				if (hideStatusBar
						&& topLayout.getVisibility() == View.VISIBLE) {
					setViewInVisible(topLayout);
				}
				setViewGone(title);

				if (!hideStatusBar) {
					showDetailedInfo(daginationIndex);
				} else {
					setViewInVisible(detailedLayout);
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus gain is skipped. Later gains, such as returning from the picker or
		// camera, rebuild the pages and restore the current page. They then replay any stored
		// activity result and permission result, clearing each so it is handled only once.
		super.onWindowFocusChanged(hasFocus);
		if (isFirstWindowFocus) {
			isFirstWindowFocus = false;
		} else {
			if (!openGalleryDialogWay) {
				// 切换到前台重新加载评论的样式
				commentBottomView.setData(newListInfo, GalleryDialog.this);

				// Order matters: createBrowseImageView clears and refills the image pages before
				// createImageCorrelationView appends the grid and installs a new adapter.
				if (photoViewList.size() != 0) {
					createBrowseImageView(imageTextsInfo.getData().getImages());
					createImageCorrelationView(recommendImageInfo != null
							? recommendImageInfo.getData().getDataList()
							: null);
					adapter.refreshAdapter(viewItem);
					viewPager.setCurrentItem(daginationIndex);
				}
			}

			DialogActivityResultInfo dialogResultInfo = MemorizerControl
					.getInstance().getDialogActivityResultInfo();

			if (dialogResultInfo != null) {
				onActivityResult(dialogResultInfo.getRequestCode(),
						dialogResultInfo.getResultCode(),
						dialogResultInfo.getData());
				MemorizerControl.getInstance().clearDialogActivityResultInfo();
			}

			PermissionsResultInfo permissionsResultInfo = MemorizerControl
					.getInstance().getPermissionsResultInfo();

			if (permissionsResultInfo != null) {
				onRequestPermissionsResult(
						permissionsResultInfo.getRequestCode(),
						permissionsResultInfo.getPermissions(),
						permissionsResultInfo.getGrantResults());
				MemorizerControl.getInstance().clearPermissionsResultInfo();
			}
		}
	}

	private ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
		// Reacts only to the night and day labels, reapplying the overlay colour from the saved
		// setting.
		@Override
		public void onClick(ShareItemDataClass itemClass, Boolean isCancel,
				int mode) {
			if (itemClass.getShareName().equals("夜间模式")
					|| itemClass.getShareName().equals("日间模式")) {
				showNightStyle();
			}
		}
	};
}
