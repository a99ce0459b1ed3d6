/*
 * Holds a news-list fragment's view state and the listeners that drive it. The banner carousel
 * loads each picture only when the stored settings allow it, and a tap opens a detail screen
 * chosen from the tapped item's type fields. A key listener closes the adapter's report popup. A
 * paged grid of child columns keeps one selected cell across all pages. The banner listener reads
 * mListBannerListInfo, while the grid and page listeners share indexChilderSlider,
 * mAlIChildSliderndex, mAlMyGridChildViewAdapter and mImageViews, which must all be filled before
 * the pager or grid can fire.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.VideoDetailActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.MyGridChildViewAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.AllMediaDataClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener,
        Serializable {
	private static final long serialVersionUID = 1L;

	public static final int RELEASECODE = 1000;
	public static final int FILECHOOSER_RESULTCODE = 1;

	private Context context;
	private View view;


	private RelativeLayout rlCodeThreeLink;

	private ImageCycleView mAdView;

	private LinearLayout llhomeview;

	public static NewListFragement instance;

	// Static copy of mListArticleListInfo, set just before a video detail screen is opened from
	// the banner, so the list stays reachable without this fragment instance.
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

	private View viewHead = null;
	private View viewVideoHead = null;

	// Index of the grid page now shown; onPageSelected updates it, and mHandleChildView uses it to
	// turn a cell index on the page into an overall column index.
	private int indexChilderSlider = 0;
	private LinearLayout llChildSliderView;
	private LinearLayout llViewGroup;
	private LinearLayout llIndexPlx;
	private ViewPager vpChildSlider;
	private ArrayList<View> mChildSlidePagerView;
	private ArrayList<MyGridChildViewAdapter> mAlMyGridChildViewAdapter;
	// Selected cell for each grid page: the page where the last choice was made holds that cell
	// index, and every other page holds -1, as written by mHandleChildView.
	private ArrayList<Integer> mAlIChildSliderndex;
	// One inner list of columns per grid page; created here so it is never null before any data
	// arrives.
	private ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>> mAlAllChildSlider = new ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>>();
	// Page indicator dots, one per grid page; onPageSelected walks its whole length, so the array
	// must exist before the first page change.
	private ImageView[] mImageViews = null;

	private LinearLayout ll_item_view;
	private LinearLayout ll_item_viewVideo;

	private View viewItemLayout = null;
	private View viewItemVideoLayout = null;

	private HorizontalScrollView hs_activity_item;
	private HorizontalScrollView hs_activity_itemVideo;

	private LinearLayout ll_activity_item;
	private LinearLayout ll_activity_itemVideo;
	private View viewheaddivision;
	private View viewheaddivisionVideo;

	private AudioManager.OnAudioFocusChangeListener listener;

	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();
	private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	public VideoAdapter mAdapterVideo;

	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private ArrayList<VideoBean> mListVideo;

	private BaseAdapter mBaseAdapter;
	private CommonAdapter mCommonAdapterAllMedia;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;

	private XListView xlvinformationitem;

	private LinearLayout llPhonepurchaseView;
	private View mViewPhonepurchase;

	private ImageView ivwrite_shoot;// 随手拍
	private LinearLayout llclick_send_my_shoot;
	private LinearLayout ll_myconcerned;
	private LinearLayout ll_myrecommend;
	private LinearLayout famous_author;

	private ReadilyShootAdapter mReadilyShootAdapter;

	private CommonUtil.WorkCallback mInterface;

	private WebSettings settings;

	public WebView nomal_link_web;
	private Image famous_hidden_focus;
	private Image famous_hidden_focused;
	private LinearLayout famous_ll_hiddenhead;
	private LinearLayout famous_ll_hiddenhead_scroll;

	private ProgressDialog progressBar;
	private List<String> mListDefaultImg;

	private ArrayList<ImageView> mListThreeImageView;
	private List<View> mListViewLine;
	private List<View> mListViewVideoLine;

	private List<TextView> mListThressTv;

	private String mPackageName;

	public ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;

	private String sessionId = "";
	private String token = "";
	private String typeForumPlf;
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	private UserClass user;

	private View viewNoMyShootView;

	private int videoThreeIndex = 0;
	private int videoMoreThreeIndex = 0;
	private int selectorActivity = 0;
	private int queryCurrentId = 0;
	private boolean isRefresh = false;
	private boolean mIsVisibleToUser = false;
	private boolean isHaveMingJiaItem = false;

	// Supplies banner images and handles banner taps; both methods index mListBannerListInfo by
	// the carousel position.
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageUri, final ImageView imageView) {
			// Pictures load only when settings row 1 exists and its isNoPic is 0; a missing row or
			// any other value leaves the view as it is.
			boolean detail_page_pic = false;
			try {
				// The settings row is read again on every image request; any exception from the
				// lookup or the load is printed and that image is skipped.
				SettingDao netHelper = new SettingDao(context);
				SettingClass sc = netHelper.queryForId(1);

				if (sc != null && sc.isNoPic == 0)
					detail_page_pic = false;
				else
					detail_page_pic = true;

				if (!detail_page_pic) {
					ImageLoader.getInstance().displayImage(imageUri, imageView,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									// The default banner drawable is set as background while
									// loading, and again on failure or when the loader returns a
									// null bitmap.
									imageView.setBackgroundResource(R.drawable.icon_default2x1);

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									imageView.setBackgroundResource(R.drawable.icon_default2x1);
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									if (arg2 != null) {
										// The old resource and bitmap are cleared before the new
										// bitmap is set, so the view cannot keep showing the
										// previous picture.
										imageView.setImageResource(0);
										imageView.setImageBitmap(null);
										imageView.setImageBitmap(arg2);
									} else {
										imageView.setBackgroundResource(R.drawable.icon_default2x1);
									}
								}

								// Cancelling does nothing, so the placeholder set at the start
								// stays visible.
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onImageClick(String imageUri, int position, View view) {
			// contextType "1" opens the picture viewer, passing only the id and the whole banner
			// item as "newscontent".
			if (mListBannerListInfo.size() > 0
					&& !TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)
					&& mListBannerListInfo.get(position).contextType.equals("1")) {
				Intent intent = new Intent(mContext, BigPicActivity.class);
				intent.putExtra("informationId",
						mListBannerListInfo.get(position).informationId);
				Bundle bundles = new Bundle();
				bundles.putSerializable("newscontent",
						(Serializable) mListBannerListInfo.get(position));
				intent.putExtras(bundles);
				mContext.startActivity(intent);
			} else if (mListBannerListInfo.size() > 0) {
				Intent intent;
				// The first matching test picks the screen: listViewType "8" opens video, type "4"
				// opens live, contextType "3" opens a link page, detailViewType "3" opens a
				// special topic, and anything else opens a plain article.
				if (mListBannerListInfo != null
						&& mListBannerListInfo.size() > position
						&& mListBannerListInfo.get(position) != null
						&& !TextUtils.isEmpty(mListBannerListInfo.get(position).listViewType)
						&& mListBannerListInfo.get(position).listViewType.equals("8")) {
                    // Stored for the video screen: a flag marking that the reply count may change,
                    // and the tapped position.
                    SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
					SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
					// The whole article list is published through the static field before
					// launching, and the launch extras are read from that list at the banner's
					// position.
					mListArticleListInfoTemp = mListArticleListInfo;

					intent = new Intent(mContext,
							VideoDetailActivity.class);
					intent.putExtra("informationId",
							mListArticleListInfo.get(position).informationId);
					intent.putExtra("title",
							mListArticleListInfo.get(position).title);
					intent.putExtra("id", mListArticleListInfo.get(position).id);
					intent.putExtra("columnsId", mListArticleListInfo.get(position).id);
					intent.putExtra("videoimage",
							mListArticleListInfo.get(position).images);
					intent.putExtra("videotitle",
							mListArticleListInfo.get(position).title);
					intent.putExtra("videourl",
							mListArticleListInfo.get(position).contentUrl);

					Bundle bundle = new Bundle();
					bundle.putSerializable("newsinfo",
							(Serializable) mListArticleListInfo.get(position));
					intent.putExtras(bundle);

					mContext.startActivity(intent);
					// Every player is released once the video screen has been started.
					VideoPlayerUtil.releaseAll();

					// Raises the locally held view count by one, so "12" becomes "13"; a count
					// that is not numeric throws inside the try and stays unchanged.
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
						try {
							mListArticleListInfo.get(position).setViewCount(
									Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1 + "");
						} catch (Exception e) {
						}
					}

				} else if (mListBannerListInfo != null
						&& mListBannerListInfo.size() > position
						&& mListBannerListInfo.get(position) != null
						&& !TextUtils.isEmpty(mListBannerListInfo.get(position).type)
						&& mListBannerListInfo.get(position).type.equals("4")) {
					//4是直播
					intent = new Intent(mContext, DirectSeedingActivity.class);
				} else if (mListBannerListInfo != null
						&& mListBannerListInfo.size() > position
						&& mListBannerListInfo.get(position) != null
						&& !TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)
						&& mListBannerListInfo.get(position).contextType.equals("3")) {//3 链接
					intent = new Intent(mContext, ChainWebView.class);
				} else if (mListBannerListInfo != null
						&& mListBannerListInfo.size() > position
						&& mListBannerListInfo.get(position) != null
						&& !TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)
						&& mListBannerListInfo.get(position).contextType.equals("3")) {//3 链接
					intent = new Intent(mContext, ChainWebView.class);
				} else if (mListBannerListInfo != null
						&& mListBannerListInfo.size() > position
						&& mListBannerListInfo.get(position) != null
						&& !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType)
						&& mListBannerListInfo.get(position).detailViewType.equals("3")) {//3 专题
					intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
				} else {
					//普通文章
					intent = new Intent(mContext, NewDetailActivity.class);
				}
				// Extras set for every branch other than the picture viewer: information id,
				// column id, position and the banner item as "newscontent".
				intent.putExtra("informationId",
						mListBannerListInfo.get(position).informationId);
				intent.putExtra("columnsId", mListBannerListInfo.get(position).id);
				intent.putExtra("newsIndex", position);

				// The start call below casts mContext to Activity, so the fragment's context must
				// be an Activity here or the cast throws.
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent",
						(Serializable) mListBannerListInfo.get(position));
				intent.putExtras(bundle);

				((Activity) mContext).startActivity(intent);
			}

		}
	};

	/**
	 * 返回键关闭弹窗
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		// Closes the adapter's report popup on any key-down while that popup is showing, and
		// stores isVideoPopShow as true.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mReadilyShootAdapter != null
						&& mReadilyShootAdapter.mPopuwindowReport != null
						&& mReadilyShootAdapter.mPopuwindowReport.isShowing()) {
					mReadilyShootAdapter.clostPopWin();
					SharedPrefsUtil.saveSharedData(getActivity(), "isVideoPopShow", true);
				}
			} else if (event.getAction() == KeyEvent.KEYCODE_VOLUME_DOWN
					|| event.getAction() == KeyEvent.KEYCODE_VOLUME_UP) {
				SharedPrefsUtil.saveSharedData(getActivity(), "isVideoPopShow", true);
			}
			// Always returns false, so the key event still reaches other handlers, including
			// normal back navigation.
			return false;
		}
	};

	private String mColumnsMoreThressType;
	private String mColumnsVideoThressType;

	private String shootType = "1";

	// Receives the index of the cell tapped on the grid page now shown.
	private MyGridChildViewAdapter.HandleChildView mHandleChildView = new MyGridChildViewAdapter.HandleChildView() {

		@Override
		public void setSelectorindex(int index) {

			// 设置选中
			if (indexChilderSlider < mAlIChildSliderndex.size()) {
				// Marks the chosen cell on the current page and sets every other page to -1, so
				// only one page keeps a selection; skipped when the current page index is past the
				// list.
				for (int i = 0; i < mAlIChildSliderndex.size(); i++) {
					if (i == indexChilderSlider) {
						mAlIChildSliderndex.set(i, index);
					} else
						mAlIChildSliderndex.set(i, -1);
				}
			}

			// The size guard skips the adapter update when the current page has no adapter.
			if (mAlMyGridChildViewAdapter != null && mAlMyGridChildViewAdapter.size() > indexChilderSlider) {
				mAlMyGridChildViewAdapter.get(indexChilderSlider).setIndexBut(index);
				mAlMyGridChildViewAdapter.get(indexChilderSlider).notifyDataSetChanged();
			}

			// Each page is treated as holding four cells, so cell 1 on page 2 gives 2 * 4 + 1 = 9,
			// which is both stored and passed on as the overall column index.
			indexChilderSliderWebview = indexChilderSlider * 4 + index;
			setOnClickChildSlider(indexChilderSlider * 4 + index);

		}
	};

	private int indexChilderSliderWebview = 0;

	/**
	 * 子栏目翻页时更新指示点和选中项
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Highlights the dot for the new page and gives every other dot the plain drawable;
			// with three pages, selecting page 1 presses dot 1 and clears dots 0 and 2.
			for (int i = 0; i < mImageViews.length; i++) {
				indexChilderSlider = position;
				if (position != i) {
					mImageViews[i].setBackgroundResource(R.drawable.icon_point_childslider);
				} else {
					// Restores the new page's saved selection into its adapter; the saved value
					// may be -1 when the last choice was made on another page.
					if (mAlIChildSliderndex != null
							&& mAlIChildSliderndex.size() > position) {
						mAlMyGridChildViewAdapter.get(i).setIndexBut(mAlIChildSliderndex.get(i));
						mAlMyGridChildViewAdapter.get(i).notifyDataSetChanged();
					}
					mImageViews[i].setBackgroundResource(R.drawable.icon_point_childslider_press);
				}
			}
		}
	};

}
