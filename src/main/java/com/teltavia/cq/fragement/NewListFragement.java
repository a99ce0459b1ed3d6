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
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import com.teltavia.cq.activity.NewspaperActvity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.MyViewPagerScrollble;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.db.DatabaseHelper;
import android.widget.GridView;
import com.teltavia.cq.adapter.MyChildViewPagerAdapter;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.util.JsInterfaceUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;
import android.os.Build;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.activity.ReleaseMessageActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import android.widget.Toast;
import com.teltavia.cq.activity.BaseActivity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener,
        Serializable {
	private static final long serialVersionUID = 1L;

	public static final int RELEASECODE = 1000;
	// Matched in onActivityResult to answer mUploadMessage, which takes a single Uri.
	//Webview file chooser request code
	public static final int FILECHOOSER_RESULTCODE = 1;

	private Context context;
	private View view;


	private RelativeLayout rlCodeThreeLink;

	// Carousel at the top of the list header. In the carousel branches it first receives a single
	// empty URL and title, so it has one page before any banner data arrives.
	private ImageCycleView mAdView;

	private LinearLayout llhomeview;

	// Static reference that each run of the three-argument constructor overwrites, so it always
	// points at the most recently built instance.
	// Static reference shared by every instance of this fragment class; onCreateView neither reads
	// nor writes it.
	public static NewListFragement instance;

	// Static, so every instance of this fragment shares it; onResume writes reply and praise
	// counts into the item at the stored listdatatypeindex.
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
	// Receives one -1 per page, but only when more than one page exists.
	// Selected cell for each grid page: the page where the last choice was made holds that cell
	// index, and every other page holds -1, as written by mHandleChildView.
	private ArrayList<Integer> mAlIChildSliderndex;
	// One group of up to four child columns per grid page, filled in order by indexVpChild.
	// One inner list of columns per grid page; created here so it is never null before any data
	// arrives.
	private ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>> mAlAllChildSlider = new ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>>();
	// Indicator dots, one per grid page; the array is sized to the page count, but entries are
	// created only when there is more than one page.
	// Page indicator dots, one per grid page; onPageSelected walks its whole length, so the array
	// must exist before the first page change.
	private ImageView[] mImageViews = null;

	private LinearLayout ll_item_view;
	private LinearLayout ll_item_viewVideo;

	private View viewItemLayout = null;
	private View viewItemVideoLayout = null;

	private HorizontalScrollView hs_activity_item;
	// Holds the tab row. Its touch listener turns off swiping of the outer pager while a finger is
	// on the strip.
	private HorizontalScrollView hs_activity_itemVideo;

	private LinearLayout ll_activity_item;
	// Row of tab views, inflated from its own layout and attached to hs_activity_itemVideo only
	// after every tab is added. Its child order matches mListColumnsVideoThress, and the click
	// handler uses that order to find the index.
	private LinearLayout ll_activity_itemVideo;
	private View viewheaddivision;
	private View viewheaddivisionVideo;

	// Passed to abandonAudioFocus in openVideoChain.
	private AudioManager.OnAudioFocusChangeListener listener;

	//列表数据
	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();
	//banner数据
	private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
	// Children of the current column for NEWS_CHILD_PLF, read from the database by parentCode; tab
	// i of the strip shows element i.
	// Sub-columns for NEWS_CHILD_PLF, read at videoMoreThreeIndex to choose the adapter and the
	// column id to load.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	// Replaced by the database query in addThreeView. Index i into this list also indexes the
	// three view lists and the children of ll_activity_itemVideo.
	// Child columns of the current parent, in database query order; every per-tab list shares this
	// order.
	// Sub-columns of the current channel; a slider position indexes both this list and
	// mListThreeImageView.
	// Columns of the three-level layout, indexed by videoThreeIndex in load-more and refresh. When
	// this list is non-empty and the index is in range, refresh takes the three-level path.
	// Sub-columns for NEWS_CHILD_NOTOP_PLF, read at videoThreeIndex; the code is checked against
	// the list size before any get.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	// Children found by the default branch. When non-empty, load-more and refresh both skip their
	// per-type branches and fall through to the three-level paths.
	// When this is null or empty, an empty refresh under an unrecognised template clears the plain
	// news list.
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	// Reset in setUserVisibleHint to index -1 and not playing, so no row stays marked as playing
	// after a page switch.
	public VideoAdapter mAdapterVideo;

	// Backing list shared with NewsListAdapter. It is cleared before every reload, so the list
	// shows empty until getNewsList fills it.
	// The main article list feeds the single-column adapters. The left and right lists are
	// consulted for the NEWS_TWO_LINE_PLF paging cursor. Load-more always takes its cursor from
	// the last element of whichever list is filled.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	// Left and right halves cleared together when the two-column template is chosen.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	// Right and left halves of the two-column layout; both are cleared whenever a
	// NEWS_TWO_LINE_PLF tab is chosen.
	// The backing lists are shared with the adapters, so they are cleared in place and the
	// adapters are then notified, rather than being replaced.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	// Forum items; the id of the last element is the cursor for the next forum page.
	// Backing list of mReadilyShootAdapter; refreshShootList clears it, and so does a failed
	// first-page request before the database fallback fills it.
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	// Indexed by adapter position both when a row is bound and later when it is clicked.
	/**
	 * 多媒体
	 */
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	// Passed into NewsListAdapter and cleared, with mListDefaultImg, when the video template is
	// chosen.
	private ArrayList<VideoBean> mListVideo;
	// Records the adapter most recently chosen for the current template.
	// Holds whichever adapter is currently bound to xlvinformationitem, updated on every template
	// switch.
	// The adapter chosen most recently for the list. Each branch, each tab click and each refresh
	// that swaps adapters reassigns it next to the matching setAdapter call.
	// Whichever adapter is currently attached; onResume applies the preference updates and
	// notifies only when this is non-null.
	// Holds whichever adapter setOnClickChildSlider last installed; the NOMAL_LINK and
	// CQ_BUILDING_PLF branches leave it as it was.
	@SuppressWarnings("rawtypes")
	private BaseAdapter mBaseAdapter;
	private CommonAdapter mCommonAdapterAllMedia;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;

	// Receives the header, the adapter chosen by template and the scroll listener that stops
	// playback.
	// The single list view that every adapter is attached to; the shoot-list code also adds and
	// removes the viewNoMyShootView header on it.
	private XListView xlvinformationitem;

	// Header container for the embedded fragment_phonepurchase view. It is hidden by default and
	// shown for CQ_BUILDING_PLF, or when the first column's columnsType is "2".
	private LinearLayout llPhonepurchaseView;
	// Inflated and added at most once; every branch checks for null first so llPhonepurchaseView
	// never gets a second copy.
	private View mViewPhonepurchase;

	private ImageView ivwrite_shoot;// 随手拍
	private LinearLayout llclick_send_my_shoot;
	private LinearLayout ll_myconcerned;
	private LinearLayout ll_myrecommend;
	private LinearLayout famous_author;

	private ReadilyShootAdapter mReadilyShootAdapter;

	// Re-reads credentials and reloads the shoot list when invoked.
	// Callback handed to CommonUtil.reportUserVisit when a forum refresh happens without a
	// session.
	private CommonUtil.WorkCallback mInterface;

	private WebSettings settings;

	// Created by getWebview only when a tab's columnsType is "2" or its template is NOMAL_LINK.
	// Every tab click hides it before deciding what to show.
	// Obtained lazily through getWebview and shown only for link-type tabs; other paths hide it
	// when it is visible.
	public WebView nomal_link_web;
	private Image famous_hidden_focus;
	private Image famous_hidden_focused;
	private LinearLayout famous_ll_hiddenhead;
	private LinearLayout famous_ll_hiddenhead_scroll;

	private ProgressDialog progressBar;
	private List<String> mListDefaultImg;

	// Tab image views, underlines and labels, appended in the same order as the columns.
	private ArrayList<ImageView> mListThreeImageView;
	// Underline views of the child-column tabs, added in the same order as the tabs in
	// ll_activity_item, so index i of both refers to the same tab.
	private List<View> mListViewLine;
	// Per-tab indicator lines, indexed like mListColumnsVideoThress; the click handler hides entry
	// i for every tab.
	private List<View> mListViewVideoLine;

	private List<TextView> mListThressTv;

	private String mPackageName;

	// Pending WebView upload callback; set by openFileChooserImpl and cleared after its one
	// answer.
	public ValueCallback<Uri> mUploadMessage;
	// Matched in onActivityResult to answer mUploadMessageForAndroid5, which takes a Uri array.
	//Webview file chooser request code for 5.0
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;

	// Passed with token to every getNewsList and getNewsBannerList call here; both stay empty
	// unless set elsewhere.
	// Session id and token start empty and are passed unchanged to every getNewsList and
	// getNewsBannerList call made here.
	// Empty strings mean no logged-in user; onClick treats an empty token as logged out.
	// Passed to every request. An empty sessionId makes a forum refresh report the visit through
	// mInterface instead of fetching.
	private String sessionId = "";
	private String token = "";
	private String typeForumPlf;
	// Carousel images and titles. Each addThreeView call appends one empty entry to both before
	// setImageResources.
	// Parallel URL and title lists for the carousel. They stay the same length because each branch
	// appends one empty entry to both before calling setImageResources.
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	private UserClass user;

	// Header shown only when the shoot list is empty and the type is "2"; see
	// CallBackShootInfoList.onFinished.
	private View viewNoMyShootView;

	// Index of the last clicked tab that was matched. It is written only on a click, so it stays 0
	// for the preselected first tab.
	// Index of the most recently clicked tab inside mListColumnsVideoThress.
	// Last position that setOnClickChildSlider handled in range.
	// videoThreeIndex selects an entry of mListColumnsVideoThress. videoMoreThreeIndex and
	// selectorActivity both record the tapped NEWS_CHILD_PLF tab, and they start at 0 to match the
	// first tab, which is selected by default.
	private int videoThreeIndex = 0;
	private int videoMoreThreeIndex = 0;
	private int selectorActivity = 0;
	// Paging cursor for the offline fallback: the index of the last database row handed out, reset
	// to 0 when a first-page request fails.
	// Paging cursor for offline reads. Each cached query fetches rows whose index is greater than
	// this value, and a refresh resets it to 0.
	private int queryCurrentId = 0;
	// Set to true just before a pull-to-refresh request and to false just before a load-more
	// request.
	private boolean isRefresh = false;
	//是否是当前加载的页面
	// Gates the progress dialog in onStarted, so a spinner only appears while the fragment is
	// visible.
	private boolean mIsVisibleToUser = false;
	// When true, onResume and setUserVisibleHint fetch recommendations into mRecommendDataClass
	// and refresh mNewsListAdapter.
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
					// The banner list is published through the static field before launching,
					// and the launch extras are read from it at the banner's position.
					mListArticleListInfoTemp = mListBannerListInfo;

					intent = new Intent(mContext,
							VideoDetailActivity.class);
					intent.putExtra("informationId",
							mListBannerListInfo.get(position).informationId);
					intent.putExtra("title",
							mListBannerListInfo.get(position).title);
					intent.putExtra("id", mListBannerListInfo.get(position).id);
					intent.putExtra("columnsId", mListBannerListInfo.get(position).id);
					intent.putExtra("videoimage",
							mListBannerListInfo.get(position).images);
					intent.putExtra("videotitle",
							mListBannerListInfo.get(position).title);
					intent.putExtra("videourl",
							mListBannerListInfo.get(position).contentUrl);

					Bundle bundle = new Bundle();
					bundle.putSerializable("newsinfo",
							(Serializable) mListBannerListInfo.get(position));
					intent.putExtras(bundle);

					mContext.startActivity(intent);
					// Every player is released once the video screen has been started.
					VideoPlayerUtil.release();

					// Raises the locally held view count by one, so "12" becomes "13"; a count
					// that is not numeric throws inside the try and stays unchanged.
					if (!TextUtils.isEmpty(mListBannerListInfo.get(position).viewCount)) {
						try {
							mListBannerListInfo.get(position).setViewCount(
									Integer.parseInt(mListBannerListInfo.get(position).viewCount) + 1 + "");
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
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				SharedPrefsUtil.saveSharedData(getActivity(), "isVideoPopShow", true);
			}
			// Always returns false, so the key event still reaches other handlers, including
			// normal back navigation.
			return false;
		}
	};

	// Template strings of the currently selected child column: the first is for NEWS_CHILD_PLF
	// tabs and the second for the three-level columns. Both are sent as the template argument of
	// getNewsList when paging or refreshing.
	private String mColumnsMoreThressType;
	// Template name recorded for the current tab. The initial load passes it to getNewsList.
	// Template name of the active tab as stored by this file; the normal top and no-top templates
	// are recorded here as NEWS_NOMAR on click.
	// Normalised template name; the NOTOP and TOP templates both record NEWS_NOMAR here.
	private String mColumnsVideoThressType;

	// Sent as the shoot type on every getShootInfoList call made here.
	// Value passed as the type argument of every getShootInfoList call.
	// Type sent with the shoot request when a FORUM_PLF page becomes visible; starts as "1" and
	// refreshShootList overwrites it.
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

	// Read by request 1001 to choose which sub-column URL to reload; it starts at 0.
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

	// ====== members formerly in NewListFragement.2.java ======
	/*
	 * Binds rows of an all-media list and sends each row's click to one of three places, chosen by the
	 * row's type string. Type "1" opens a web view with the row's link URL. Type "2" opens the
	 * newspaper screen with the row's column id and name. Any other type switches the bottom menu to
	 * the tab after topColumnsIndex and, for tab 1, asks F1_firstf to show the row's column. A Handler
	 * shows or hides a progress dialog when it receives message code 0 or 1.
	 */

	// Its name and id go into every NewsListAdapter built here, and the whole object goes to
	// getNewsBannerList.
	//文章和社区栏目实体类
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	// Outer pager whose swiping is turned off while the tab strip is touched.
	// Outer pager whose swiping is turned off while the tab strip is being touched.
	private MyViewPagerScrollble myViewPagerScrollble;
	// Sets the carousel height and the tab width. For 1080 the carousel is 540 high, and with four
	// or fewer tabs each tab is 270 wide.
	// Screen width in pixels; carousels are sized to half of it.
	private int screenWidth;
	private NewListFragement mNewListFragement;

	// Leaves every field unset and screenWidth at 0; only the three-argument constructor fills
	// them and calls initControl.
	public NewListFragement() {
	}

	// Stores the arguments and computes the screen width before calling initControl, so
	// initControl runs with these fields already set.
	public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo,
			MyViewPagerScrollble myViewPagerScrollble) {
		this.context = context;
		this.columnsInfo = columnsInfo;
		this.myViewPagerScrollble = myViewPagerScrollble;
		mNewListFragement = this;
		screenWidth = ScreenUtil.getScreenWidth(context);
		instance = this;
		initControl(context);
	}

	// Row holder type handed to CommonAdapter together with R.layout.item_allmmedia_layout for the
	// multimedia list; its two fields are package-private.
	/**
	 * adapter
	 */
	/**
	 * Static nested holder, so it keeps no reference to the fragment; it caches the icon and
	 * text views of one all-media row.
	 */
	/** holder缓存对象定义 */
	public static class ViewHolderAllMedia {
		ImageView ivAllMedioIcon;
		TextView tvAllMedioText;
	}

	// Runs on each row bind: sets the name, loads maxImageUrl or shows the fixed drawable URI when
	// it is empty, and attaches a new click listener for that position.
	private CommonAdapter.HandleCallBack mHandleCallBackAllMedia = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(final int position, View view, ViewGroup parent,
				Object holder, Object data) {
			final ViewHolderAllMedia mHolder = (ViewHolderAllMedia) holder;

			mHolder.tvAllMedioText
					.setText(mArrayListAllMedia.get(position).name);

			if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).maxImageUrl)) {
				ImageLoader.getInstance().displayImage(
						mArrayListAllMedia.get(position).maxImageUrl,
						mHolder.ivAllMedioIcon, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// A failed load of the row's URL falls back to the same fixed
								// drawable URI used for an empty URL.
								ImageLoader.getInstance().displayImage(
										"drawable://2130838072",
										mHolder.ivAllMedioIcon);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								mHolder.ivAllMedioIcon
										.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://2130838072",
						mHolder.ivAllMedioIcon);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read again when the click happens, so each branch checks it is
					// non-null and longer than position before indexing it.
					if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position
							&& !TextUtils.isEmpty(mArrayListAllMedia
									.get(position).type)
							&& mArrayListAllMedia.get(position).type
									.equals("1")) {
						Intent intent = new Intent(getActivity(),
								BottomLifeWebView.class);
						intent.putExtra("qmt",
								mArrayListAllMedia.get(position).linkUrl);
						startActivity(intent);

					} else if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position
							&& !TextUtils.isEmpty(mArrayListAllMedia
									.get(position).type)
							&& mArrayListAllMedia.get(position).type
									.equals("2")) {
						Intent intent = new Intent(mContext,
								NewspaperActvity.class);
						intent.putExtra("newsid",
								mArrayListAllMedia.get(position).columnsId);
						intent.putExtra("newsTitle",
								mArrayListAllMedia.get(position).name);
						startActivity(intent);
					} else if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position) {
						// Stays 0 unless the index parses. For example, topColumnsIndex "0" gives
						// 0 + 1 = 1, so tab 1 is selected. A non-numeric index throws before the
						// assignment, leaving 0, so no tab switch happens.
						int selectTablePosition = 0;
						if (!TextUtils.isEmpty(mArrayListAllMedia
								.get(position).topColumnsIndex)) {
							// if 条件主要非空判断
							try {
								selectTablePosition = Integer
										.parseInt(mArrayListAllMedia
												.get(position).topColumnsIndex) + 1;
								if (null != MainActicityBottomMenu.instance) {
									MainActicityBottomMenu.instance
											.selectTab(selectTablePosition);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						if (!TextUtils.isEmpty((mArrayListAllMedia
								.get(position).type))
								&& !TextUtils
										.isEmpty((mArrayListAllMedia
												.get(position).columnsId))) {
							try {
								String cid = mArrayListAllMedia.get(position).columnsId;
								// Only a switch to tab 1 passes the column id on; rows that pick
								// any other tab just change the tab.
								if (selectTablePosition == 1) {
									F1_firstf.currentInstance
											.updateColumnView(cid);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			});

		}
	};
	// Message code 0 shows the progress dialog, code 1 hides it, and other codes do nothing;
	// nothing happens at all if the thread running the handler is interrupted.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progressBar.show();
					break;
				case 1:
					progressBar.hide();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	// ====== members formerly in NewListFragement.3.java ======
	/*
	 * Builds the header and list for a column that has third-level child columns. It reads the
	 * children of the given parent code from the local database and adds one tab per child to a
	 * horizontal strip under an image carousel. The first tab is preselected, and its template code
	 * picks the list adapter before the news list and banner requests are sent. A tab click restyles
	 * every tab, then shows a web view, an embedded layout or a freshly cleared adapter, and reloads.
	 * The tab views sit in lists in the same order as mListColumnsVideoThress, and the code finds the
	 * clicked tab by that index. xlvinformationitem, myViewPagerScrollble, screenWidth,
	 * mNewsListAdapter and the backing lists must be set before addThreeView runs.
	 */
	/**
	 * 资讯新闻列表
	 */


	/**
	 * 构建三级栏目的头部视图并加载第一个栏目的列表
	 */
	private void addThreeView(String mLinkCode, String columnName) {

		// Rebuilt on each call so its indices match the fresh query.
		mListThreeImageView = new ArrayList<ImageView>();

		// Any exception in building the header is printed, and the method goes on with whatever
		// was built so far.
		try {

			DatabaseHelper helper = null;
			helper = DatabaseHelper.getHelper(getActivity());
			// Selects every column whose parentCode equals mLinkCode. An empty result leaves the
			// strip without tabs and sends no list request.
			mListColumnsVideoThress = helper.getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", mLinkCode).query();

			mListViewVideoLine = new ArrayList<View>();
			mListThressTv = new ArrayList<TextView>();
			viewVideoHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure_video, null);
			llPhonepurchaseView = (LinearLayout) viewVideoHead.findViewById(R.id.llPhonepurchaseView);

			llPhonepurchaseView.setVisibility(View.GONE);

			mAdView = (ImageCycleView) viewVideoHead.findViewById(R.id.adViewNewsChildNoTop);

			// One empty placeholder entry gives the carousel something to show before
			// getNewsBannerList returns.
			infos.add("");
			infostitle.add("");

			// The cast requires the carousel's parent in the header layout to be a LinearLayout.
			// The height is half the screen width; the "* 1" leaves it unchanged.
			LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
			layoutParams5.height = (screenWidth / 2) * 1;

			mAdView.setLayoutParams(layoutParams5);
			mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);

			// Only a column with exactly this name shows the extra link row, which opens
			// BottomLifeWebView with a fixed address under the "url" extra.
			if (!TextUtils.isEmpty(columnName) && columnName.equals("意大利")) {

				rlCodeThreeLink = (RelativeLayout) viewVideoHead.findViewById(R.id.rlCodeThreeLink);

				rlCodeThreeLink.setVisibility(View.VISIBLE);

				rlCodeThreeLink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent mIntent = new Intent(mContext, BottomLifeWebView.class);
						mIntent.putExtra("url", "http://www.conschongqing.esteri.it/Consolato_Chongqing/zh/");
						startActivity(mIntent);
					}
				});
			}


			// The row comes from a separate layout, but the scroll view, divider and ll_item_view
			// come from the header. Only the scroll view and divider are shown.
			viewItemVideoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout_video, null);
			hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead.findViewById(R.id.hs_activity_item);
			viewheaddivisionVideo = (View) viewVideoHead.findViewById(R.id.viewheaddivision);

			ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout.findViewById(R.id.ll_activity_item);
			ll_item_viewVideo = (LinearLayout) viewVideoHead.findViewById(R.id.ll_item_view);

			ll_item_viewVideo.setVisibility(View.GONE);
			hs_activity_itemVideo.setVisibility(View.VISIBLE);
			viewheaddivisionVideo.setVisibility(View.VISIBLE);

			hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					/*水平滚动控件触摸时禁止外层ViewPager滑动，抬起后恢复*/
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						myViewPagerScrollble.setScanScroll(false); //禁用
					} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
						myViewPagerScrollble.setScanScroll(false); //禁用
					} else if (MotionEvent.ACTION_UP == event.getAction()) {
						myViewPagerScrollble.setScanScroll(true);  //禁用解除
					}
					// Returning false leaves the event unconsumed, so the strip still scrolls
					// while the pager is blocked; ACTION_UP turns pager swiping back on.
					return false;
				}
			});


			if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {

				for (int i = 0; i < mListColumnsVideoThress.size(); i++) {
					View avtivity_itemVideo = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_video, null);

					// With four or fewer tabs, each tab gets zero margins and a quarter of the
					// screen width, so three tabs on a 1080 screen take 810. With five or more,
					// the layout's own size is kept and the strip scrolls.
					if (mListColumnsVideoThress.size() <= 4) {

						RelativeLayout rl_three_item = (RelativeLayout) avtivity_itemVideo.findViewById(R.id.rl_three_item);

						RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rl_three_item.getLayoutParams();
						layoutParams3.setMargins(0, 0, 0, 0);
						layoutParams3.width = screenWidth / 4;

						rl_three_item.setLayoutParams(layoutParams3);
					}

					TextView tvactivity = (TextView) avtivity_itemVideo.findViewById(R.id.tvactivity);

					ImageView circleImageView = (ImageView) avtivity_itemVideo.findViewById(R.id.ivThreePiC);

					// Appending in loop order lets the click handler reach this tab's image,
					// underline and label by index i.
					mListThreeImageView.add(circleImageView);

					View viewindexlinevideo = (View) avtivity_itemVideo.findViewById(R.id.viewindexlinevideo);

					tvactivity.setText(mListColumnsVideoThress.get(i).name);

					mListViewVideoLine.add(viewindexlinevideo);
					mListThressTv.add(tvactivity);

					// Runs for every tab and keeps the embedded container hidden; only the
					// first-tab check below may show it again.
					llPhonepurchaseView.setVisibility(View.GONE);

					// The selected tab loads imageUrl + "3.png" with key id + "b". Unselected tabs
					// load "30.png" with id + "p".
					if (i == 0) {
						getImageFromNet(circleImageView, mListColumnsVideoThress.get(i).imageUrl + "3.png", mListColumnsVideoThress.get(i).id + "b");

						tvactivity.setSelected(true);
						if ((avtivity_itemVideo != null) && (viewindexlinevideo != null)) {

							avtivity_itemVideo.setSelected(true);

							viewindexlinevideo.setVisibility(View.GONE);
						}
						// A first column with columnsType "2" whose template is not
						// CQ_BUILDING_PLF hides the carousel and web view, shows the embedded
						// layout, detaches the adapter and turns off load-more. The template
						// switch after the loop can still set an adapter again.
						if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).columnsType) && mListColumnsVideoThress.get(0).columnsType.equals("2") && (TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) || !mListColumnsVideoThress.get(0).templetCode.equals("CQ_BUILDING_PLF"))) {
							mAdView.setVisibility(View.GONE);
							if ((nomal_link_web != null) && (nomal_link_web.isShown())) {
								nomal_link_web.setVisibility(View.GONE);
							}
							llPhonepurchaseView.setVisibility(View.VISIBLE);
							if (mViewPhonepurchase == null) {
								mViewPhonepurchase = LayoutInflater.from(mContext).inflate(R.layout.fragment_phonepurchase, null);
								llPhonepurchaseView.addView(mViewPhonepurchase);
							}
							xlvinformationitem.setAdapter(null);
							mNewsListAdapter.notifyDataSetChanged();
							xlvinformationitem.setPullLoadEnable(false);

							getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(0).imageUrl + "3.png", mListColumnsVideoThress.get(0).id + "b");
						}
					} else {
						getImageFromNet(circleImageView, mListColumnsVideoThress.get(i).imageUrl + "30.png", mListColumnsVideoThress.get(i).id + "p");
					}

					// 点击item的触发
					avtivity_itemVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The click first resets the shared header (web view hidden, load-more
							// on, carousel shown, embedded layout hidden, video paused). Each
							// branch below then hides what its template needs.
							if (nomal_link_web != null && nomal_link_web.isShown() ) {
								nomal_link_web.setVisibility(View.GONE);
							}

							xlvinformationitem.setPullLoadEnable(true);
							mAdView.setVisibility(View.VISIBLE);
							llPhonepurchaseView.setVisibility(View.GONE);

							pauseVideo();

							String threeType = "";
							// 获取当前点击的条目position
							if ((ll_activity_itemVideo != null) && (ll_activity_itemVideo.getChildCount() > 0)) {

								if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()) {

									for (int i = 0; i < ll_activity_itemVideo.getChildCount(); i++) {

										// Every tab is first redrawn unselected, then the matching
										// one is redrawn selected. The last image call for a tab
										// wins.
										getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "30.png", mListColumnsVideoThress.get(i).id + "p");

										mListThressTv.get(i).setSelected(false);

										if (ll_activity_itemVideo.getChildAt(i).equals(v)) {

											mListThressTv.get(i).setSelected(true);

											// A columnsType of "2" wins over the template code:
											// columnsUrl is loaded in the web view, the adapter is
											// detached, and no list request is sent.
											if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).columnsType) && mListColumnsVideoThress.get(i).columnsType.equals("2")) {
												mAdView.setVisibility(View.GONE);
												if (nomal_link_web == null) {
													nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
												}
												nomal_link_web.setVisibility(View.VISIBLE);
												loadWebView(mListColumnsVideoThress.get(i).columnsUrl);

												xlvinformationitem.setAdapter(null);
												mNewsListAdapter.notifyDataSetChanged();
												xlvinformationitem.setPullLoadEnable(false);

												getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "3.png", mListColumnsVideoThress.get(i).id + "b");

											} else {

												if ((mListThreeImageView != null) && (mListThreeImageView.size() > i)) {
													getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "3.png", mListColumnsVideoThress.get(i).id + "b");
												}

												mListViewVideoLine.get(i).setVisibility(View.GONE);
												ll_activity_itemVideo.getChildAt(i).setSelected(true);

												// Each template branch sets the adapter and clears
												// its lists. threeType carries the template to
												// getNewsList, and mColumnsVideoThressType records
												// it for this fragment.
												if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NOMAR")) {
													// 获取原始文章列表的listview的adapter
													mBaseAdapter = getNewsListAdapter();
													// 设置adapter
													xlvinformationitem.setAdapter(mNewsListAdapter);
													mListArticleListInfo.clear();
													mNewsListAdapter.notifyDataSetChanged();
													mColumnsVideoThressType = "NEWS_NOMAR";
													threeType = "NEWS_NOMAR";
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_VIDEO_PLF")) {
													if (mAdapterVideo == null) {
														// 获取到被点击的视频列表模块
														mAdapterVideo = getAdapterVideo();
													}
													// The video adapter is built on the first click only
													// and reused afterwards. All three lists it may read
													// are cleared before it is redrawn.
													mBaseAdapter = mAdapterVideo;
													xlvinformationitem.setAdapter(mAdapterVideo);
													mListArticleListInfo.clear();
													mListVideo.clear();
													mListDefaultImg.clear();
													mAdapterVideo.notifyDataSetChanged();
													mColumnsVideoThressType = "NEWS_VIDEO_PLF";
													threeType = "NEWS_VIDEO_PLF";
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_TWO_LINE_PLF")) {
													// 获取到被点击的文章列表模块
													mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
													mBaseAdapter = mNewsListAdapterTwoItem;
													xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
													mListArticleListInfoleft.clear();
													mListArticleListInforight.clear();
													mNewsListAdapterTwoItem.notifyDataSetChanged();
													mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
													threeType = "NEWS_TWO_LINE_PLF";
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
													// A new adapter is built on every click of this
													// template. mColumnsVideoThressType records
													// "NEWS_NOMAR" here, while threeType passes the
													// template's own name to the request.
													mListArticleListInfo.clear();

													mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);

													mBaseAdapter = mNewsListAdapter;
													// 设置adapter
													xlvinformationitem.setAdapter(mNewsListAdapter);

													mColumnsVideoThressType = "NEWS_NOMAR";
													threeType = "NEWS_NORMAL_NOTOP_PLF";
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
													mListArticleListInfo.clear();
													mAdView.setVisibility(View.VISIBLE);
													mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_TOP_PLF", mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);
													mBaseAdapter = mNewsListAdapter;
													// 设置adapter
													xlvinformationitem.setAdapter(mNewsListAdapter);

													mColumnsVideoThressType = "NEWS_NOMAR";
													threeType = "NEWS_NORMAL_TOP_PLF";
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {

													// Swiping of the outer pager is turned on through
													// F1_firstf.currentInstance, and a web view is
													// fetched again on every click. Both pull directions
													// are turned off and the URL is loaded directly; the
													// request guard below skips this template.
													F1_firstf.currentInstance.viewPager.setScanScroll(true);
													nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
													nomal_link_web.setVisibility(View.VISIBLE);

													xlvinformationitem.setPullLoadEnable(false);
													xlvinformationitem.setPullRefreshEnable(false);

													noSlidingListView(xlvinformationitem, nomal_link_web);

													nomal_link_web.loadUrl(mListColumnsVideoThress.get(i).getColumnsUrl());
													xlvinformationitem.setAdapter(null);
												} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("CQ_BUILDING_PLF")) {
													llPhonepurchaseView.setVisibility(View.VISIBLE);
													if (mViewPhonepurchase == null) {
														try {
															mViewPhonepurchase = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_phonepurchase, null);
															llPhonepurchaseView.addView(mViewPhonepurchase);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

													mAdView.setVisibility(View.GONE);
													xlvinformationitem.setAdapter(null);
													xlvinformationitem.setPullLoadEnable(true);
												} else {
													// 获取原始文章列表的listview的adapter
													mBaseAdapter = getNewsListAdapter();
													// 设置adapter
													xlvinformationitem.setAdapter(mNewsListAdapter);
													mListArticleListInfo.clear();
													mNewsListAdapter.notifyDataSetChanged();
													mColumnsVideoThressType = "NEWS_NOMAR";
													threeType = "NEWS_NOMAR";
												}



												// Requests are sent for every non-empty template
												// except NOMAL_LINK. A tab with an empty templetCode
												// gets the default adapter here but no request.
												if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && !mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {

													mListArticleListInfo.clear();
													mNewsListAdapter.notifyDataSetChanged();

													getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(i).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(i).name, threeType);
													// The banner request uses the clicked column's id
													// but the parent columnsInfo.
													getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(i).id, "", "", 0, false, true, "", "", "", columnsInfo);
												}
											}


											videoThreeIndex = i;
										} else {
											// 修改三级标签的样式

											if ((mListThreeImageView != null) && (mListThreeImageView.size() > i)) {
												getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "30.png", mListColumnsVideoThress.get(i).id + "p");
											}
											mListViewVideoLine.get(i).setVisibility(View.GONE);
											ll_activity_itemVideo.getChildAt(i).setSelected(false);
										}
									}
								}
							}
						}
					});

					// 将线性布局添加到横向滚动栏的布局里
					ll_activity_itemVideo.addView(avtivity_itemVideo);
				}
			}
		} catch (Exception e) {
			// A failure here skips the rest of the header building, but the method still attaches
			// and loads below.
			e.printStackTrace();
		}

		// 整个「横向滚动栏的」布局，添加到横向滚动栏里
		try {
			// A HorizontalScrollView may hold only one direct child, so the strip is emptied
			// before the row is added.
			hs_activity_itemVideo.removeAllViews();

			hs_activity_itemVideo.addView(ll_activity_itemVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		xlvinformationitem.setOnKeyListener(backlistener);
		// The header is added before the template switch below sets the adapter; older Android
		// versions require headers to be added before setAdapter.
		xlvinformationitem.addHeaderView(viewVideoHead);


		// The initial selection mirrors the click branches for column 0, keyed only on
		// templetCode. The two NEWS_NORMAL templates record their own names in
		// mColumnsVideoThressType.
		if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
			if ((nomal_link_web != null) && (nomal_link_web.isShown())) {
				nomal_link_web.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NOMAR")) {
				mBaseAdapter = getNewsListAdapter();
				// 设置adapter
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NOMAR";

			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")) {
				mAdapterVideo = getAdapterVideo();
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				mColumnsVideoThressType = "NEWS_VIDEO_PLF";


			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")) {
				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
				mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("CQ_BUILDING_PLF")) {

				mAdView.setVisibility(View.GONE);
				llPhonepurchaseView.setVisibility(View.VISIBLE);
				if (mViewPhonepurchase == null) {
					mViewPhonepurchase = LayoutInflater.from(mContext).inflate(R.layout.fragment_phonepurchase, null);
					llPhonepurchaseView.addView(mViewPhonepurchase);
				}
			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NOMAL_LINK")) {

				F1_firstf.currentInstance.viewPager.setScanScroll(true);
				nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
				nomal_link_web.setVisibility(View.VISIBLE);
				loadWebView(mListColumnsVideoThress.get(0).columnsUrl);

				noSlidingListView(xlvinformationitem, nomal_link_web);

				xlvinformationitem.setAdapter(null);
			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
				mListArticleListInfo.clear();
				mAdView.setVisibility(View.VISIBLE);
				mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_TOP_PLF", mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);
				mBaseAdapter = mNewsListAdapter;
				// 设置adapter
				xlvinformationitem.setAdapter(mNewsListAdapter);

				mColumnsVideoThressType = "NEWS_NORMAL_TOP_PLF";
			} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {

				mListArticleListInfo.clear();

				mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);

				mBaseAdapter = mNewsListAdapter;
				// 设置adapter
				xlvinformationitem.setAdapter(mNewsListAdapter);

				mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
			} else {
				try {
					// 获取原始文章列表的listview的adapter
					mNewsListAdapter = getNewsListAdapter();
					mBaseAdapter = mNewsListAdapter;
					// 设置adapter
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mColumnsVideoThressType = "NEWS_NOMAR";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Unlike the click path, this request is sent for every template, including
			// NOMAL_LINK, CQ_BUILDING_PLF and an empty one.
			getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(0).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(0).name, mColumnsVideoThressType);
			getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(0).id, "", "", 0, false, true, "", "", "", columnsInfo);
		}


		xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// 正在播放的条目滑出可见范围时停止播放
				if ((mAdapterVideo != null) && ((mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2) || (mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2)) && (mAdapterVideo.getisPlaying())) {
					mAdapterVideo.setindexPostion(-1);
					mAdapterVideo.setisPlaying(false);
					mAdapterVideo.notifyDataSetChanged();

					VideoPlayerUtil.stopPlayback();
				}

				// The news adapter is checked separately, since it can also play video; each check
				// stops the shared player on its own.
				if ((mNewsListAdapter != null) && ((mNewsListAdapter.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2) || (mNewsListAdapter.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2)) && (mNewsListAdapter.getisPlaying())) {
					mNewsListAdapter.setindexPostion(-1);
					mNewsListAdapter.setisPlaying(false);
					mNewsListAdapter.notifyDataSetChanged();

					VideoPlayerUtil.stopPlayback();
				}
			}
		});
	}

	// ====== members formerly in NewListFragement.4.java ======
	/*
	 * Builds the header and tab strip for a column whose child columns are stored in the local
	 * database, then picks the list adapter for whichever child tab is active.
	 * addThreeViewNewsChuildSliderPlf queries the children by parent code and pages them four per page
	 * into a ViewPager of grids with indicator dots. It also builds one horizontal tab per child and
	 * adds the header to xlvinformationitem. A tab click resets every tab, highlights the clicked one
	 * and switches the list's adapter or web view by the child's templetCode before requesting that
	 * child's news and banners. The tab lists and the click handler rely on index alignment between
	 * the queried children, mListThreeImageView, mListThressTv, mListViewVideoLine and the strip's
	 * child views.
	 */
	/**
	 * Fragment that also acts as a click listener; the adapters, lists and views below are fields so
	 * that the tab click handlers and the scroll listener can swap and reset them after the header has
	 * been built.
	 */


	/**
	 * 柱状视频类模板
	 */
	@SuppressWarnings("unchecked")
	private void addThreeViewNewsChuildSliderPlf(String threescreencode, String countryName) {
		// Image views are collected in the same order as the tabs, so position i here always
		// belongs to child column i.
		mListThreeImageView = new ArrayList<ImageView>();
		// Any exception in this block is printed and the method carries on, so the strip, header
		// and first-tab setup below still run after a partial failure.
		try {

			// Per-call collections are recreated, so a second call discards pages and adapters
			// made by an earlier one.
			mChildSlidePagerView = new ArrayList<View>();
			mAlMyGridChildViewAdapter = new ArrayList<MyGridChildViewAdapter>();
			mAlIChildSliderndex = new ArrayList<Integer>();
			// The children are all rows whose parentCode equals threescreencode; an empty result
			// skips paging and tab creation.
			mListColumnsVideoThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where()
					.eq("parentCode", threescreencode).query();
			mListThressTv = new ArrayList<TextView>();
			viewVideoHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure_video, null);
			llChildSliderView = (LinearLayout) viewVideoHead.findViewById(R.id.llChildSliderView);
			llChildSliderView.setVisibility(View.VISIBLE);
			vpChildSlider = (ViewPager) viewVideoHead.findViewById(R.id.vpChildSlider);
			llViewGroup = (LinearLayout) viewVideoHead.findViewById(R.id.llViewGroup);
			if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
				int pagerCount = 0;
				// Ceiling division by four, e.g. 9 children gives 9 % 4 = 1, so 9 / 4 + 1 = 3
				// pages; 8 children gives exactly 2.
				if (mListColumnsVideoThress.size() % 4 == 0) {
					pagerCount = mListColumnsVideoThress.size() / 4;
				} else {
					pagerCount = (mListColumnsVideoThress.size() / 4) + 1;
				}
				// An empty group is made for each page before filling, so the get(indexVpChild)
				// call below always finds a list.
				for (int i = 0; i < pagerCount; i++) {
					ArrayList<GetColumnRequestDataClass.ColumnsInfo> tempColumnsInfo_zdy = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
					mAlAllChildSlider.add(tempColumnsInfo_zdy);
				}
				int indexVpChild = 0;
				int widthConViewSpace = screenWidth / 4;
				// Old dots are removed before new ones are added, so repeated builds don't pile
				// them up.
				llViewGroup.removeAllViews();
				mImageViews = new ImageView[pagerCount];
				// 大于1个页面，才显示 小圆点
				if (pagerCount > 1) {
					for (int i = 0; i < pagerCount; i++) {
						mAlIChildSliderndex.add(-1);
						ImageView imageView = new ImageView(mContext);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(3, 0, 3, 0);
						imageView.setLayoutParams(params);
						mImageViews[i] = imageView;
						// The first dot uses the pressed drawable to match the pager's starting
						// page.
						if (i == 0) {
							// 默认选中第一张图片
							mImageViews[i].setBackgroundResource(R.drawable.icon_point_childslider_press);
						} else {
							mImageViews[i].setBackgroundResource(R.drawable.icon_point_childslider);
						}
						llViewGroup.addView(mImageViews[i]);
					}
				}
				// Children are appended to the current group, and a page is closed after every
				// fourth child or at the last one, e.g. 10 children close pages at i = 3, 7 and 9,
				// giving the same 3 pages as the count above.
				for (int i = 0; i < mListColumnsVideoThress.size(); i++) {
					mAlAllChildSlider.get(indexVpChild).add(mListColumnsVideoThress.get(i));
					if (i % 4 == 3 || i == mListColumnsVideoThress.size() - 1) {
						View viewChild = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_child_slide,
								null);
						GridView gv = (GridView) viewChild.findViewById(R.id.gvChildeSlider);
						// Each grid page shows its own group of up to four columns and reports
						// item events to mHandleChildView.
						MyGridChildViewAdapter vpChildSliderAdapter = new MyGridChildViewAdapter(mContext,
								mAlAllChildSlider.get(indexVpChild), mHandleChildView);
						gv.setAdapter(vpChildSliderAdapter);
						mChildSlidePagerView.add(viewChild);
						mAlMyGridChildViewAdapter.add(vpChildSliderAdapter);
						indexVpChild++;
					}
				}

				// The page views are in group order, so page n shows mAlAllChildSlider entry n.
				MyChildViewPagerAdapter vpAdapter = new MyChildViewPagerAdapter(mChildSlidePagerView);
				vpChildSlider.setAdapter(vpAdapter);
				vpChildSlider.addOnPageChangeListener(mOnPageChangeListener);
			}

			// The phone-purchase panel starts hidden and is shown only for type "2" or
			// CQ_BUILDING_PLF children.
			llPhonepurchaseView = (LinearLayout) viewVideoHead.findViewById(R.id.llPhonepurchaseView);
			llPhonepurchaseView.setVisibility(View.GONE);
			mAdView = (ImageCycleView) viewVideoHead.findViewById(R.id.adViewNewsChildNoTop);
			// One empty image and title entry is appended on each call before the cycle view is
			// loaded with these lists.
			infos.add("");
			infostitle.add("");
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
			// The banner is half as tall as the screen is wide, e.g. 1080 px wide gives a 540 px
			// banner.
			layout.height = (screenWidth / 2) * 1;
			mAdView.setLayoutParams(layout);
			mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
			// Only when countryName matches this fixed name is the link panel shown; its click
			// opens BottomLifeWebView with a fixed address in the "url" extra.
			if (!TextUtils.isEmpty(countryName) && countryName.equals("意大利")) {
				rlCodeThreeLink = (RelativeLayout) viewVideoHead.findViewById(R.id.rlCodeThreeLink);
				rlCodeThreeLink.setVisibility(View.VISIBLE);
				rlCodeThreeLink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BottomLifeWebView.class);
						intent.putExtra("url", "http://www.conschongqing.esteri.it/Consolato_Chongqing/zh/");
						startActivity(intent);
					}
				});

			}

			// The tab row lives in its own inflated layout and is put inside the header's
			// HorizontalScrollView after this block.
			viewItemVideoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout_video,
					null);
			hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead.findViewById(R.id.hs_activity_item);
			hs_activity_itemVideo.setVisibility(View.GONE);
			viewheaddivisionVideo = (View) viewVideoHead.findViewById(R.id.viewheaddivision);
			ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout.findViewById(R.id.ll_activity_item);
			ll_item_viewVideo = (LinearLayout) viewVideoHead.findViewById(R.id.ll_item_view);
			ll_item_viewVideo.setVisibility(View.GONE);
			viewheaddivisionVideo.setVisibility(View.VISIBLE);
			// Returning false leaves normal scrolling to the strip; down and move lock the outer
			// pager, and up unlocks it.
			hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						myViewPagerScrollble.setScanScroll(false);
					} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
						myViewPagerScrollble.setScanScroll(false);
					} else if (MotionEvent.ACTION_UP == event.getAction()) {
						myViewPagerScrollble.setScanScroll(true);
					}
					return false;
				}
			});

			if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
				for (int i = 0; i < mListColumnsVideoThress.size(); i++) {
					final View finalI = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_video, null);
					// With four or fewer children, each tab is a quarter of the screen wide with
					// no margins, e.g. 1080 / 4 = 270 px, so the tabs span the width.
					if (mListColumnsVideoThress.size() <= 4) {
						RelativeLayout rl = (RelativeLayout) finalI.findViewById(R.id.rl_three_item);
						RelativeLayout.LayoutParams layou = (RelativeLayout.LayoutParams) rl.getLayoutParams();
						layou.setMargins(0, 0, 0, 0);
						layou.width = screenWidth / 4;
						rl.setLayoutParams(layou);
					}
					final TextView tvactivity = (TextView) finalI.findViewById(R.id.tvactivity);
					final ImageView iv_newsThree = (ImageView) finalI.findViewById(R.id.ivThreePiC);
					// Image view and title are stored at the tab's index so the click handler can
					// reset them by position.
					mListThreeImageView.add(iv_newsThree);
					final View viewoffline = (View) finalI.findViewById(R.id.viewindexlinevideo);
					tvactivity.setText((mListColumnsVideoThress.get(i)).name);
					mListThressTv.add(tvactivity);
					llPhonepurchaseView.setVisibility(View.GONE);
					// The first tab starts selected with the "3.png" image keyed by id + "b"; the
					// other tabs use "30.png" keyed by id + "p", the same pair used for selected
					// and unselected states on click.
					if (i == 0) {
						getImageFromNet(iv_newsThree, (mListColumnsVideoThress.get(i)).imageUrl + "3.png",
								(mListColumnsVideoThress.get(i)).id + "b");
						tvactivity.setSelected(true);
						if (finalI != null && viewoffline != null) {
							finalI.setSelected(true);
							viewoffline.setVisibility(View.GONE);
						}
						// When the first child has columnsType "2" and a templetCode other than
						// CQ_BUILDING_PLF, the phone-purchase panel replaces the banner and list,
						// and load-more is turned off.
						if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).columnsType)
								&& mListColumnsVideoThress.get(0).columnsType.equals("2")) {
							if (TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) || (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode)
							&& !mListColumnsVideoThress.get(0).templetCode.equals("CQ_BUILDING_PLF"))){
								mAdView.setVisibility(View.GONE);
								if (nomal_link_web != null && nomal_link_web.isShown()) {
									nomal_link_web.setVisibility(View.GONE);
								}
								llPhonepurchaseView.setVisibility(View.VISIBLE);
								// The purchase layout is inflated and added once, then reused on
								// later switches.
								if (mViewPhonepurchase == null) {
									mViewPhonepurchase = LayoutInflater.from(mContext)
											.inflate(R.layout.fragment_phonepurchase, null);
									llPhonepurchaseView.addView(mViewPhonepurchase);
								}
								xlvinformationitem.setAdapter(null);
								mNewsListAdapter.notifyDataSetChanged();
								xlvinformationitem.setPullLoadEnable(false);
								getImageFromNet(mListThreeImageView.get(i),
										(mListColumnsVideoThress.get(0)).imageUrl + "3.png",
										(mListColumnsVideoThress.get(0)).id + "b");
							}

						}
					} else {
						getImageFromNet(iv_newsThree, (mListColumnsVideoThress.get(i)).imageUrl + "30.png",
								(mListColumnsVideoThress.get(i)).id + "p");
					}
					// The click handler first restores list paging and the banner and pauses any
					// playing video, then restyles every tab and reconfigures the content for the
					// clicked one.
					finalI.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (nomal_link_web != null && nomal_link_web.isShown()) {
								nomal_link_web.setVisibility(View.GONE);
							}
							xlvinformationitem.setPullLoadEnable(true);
							mAdView.setVisibility(View.VISIBLE);
							llPhonepurchaseView.setVisibility(View.GONE);
							pauseVideo();
							String newsType = "";
							// The loop runs only when there are at least as many children as tabs,
							// so every get(i) on the column list stays in range.
							if (ll_activity_itemVideo != null && ll_activity_itemVideo.getChildCount() > 0 && mListColumnsVideoThress != null
									&& mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()) {
								for (int i = 0; i < ll_activity_itemVideo.getChildCount(); i++) {
									// Every tab is first given its unselected image; the clicked
									// tab's image is replaced further down.
									getImageFromNet(mListThreeImageView.get(i),
											(mListColumnsVideoThress.get(i)).imageUrl + "30.png", (mListColumnsVideoThress
													.get(i)).id + "p");
									mListThressTv.get(i).setSelected(false);
									// View does not override equals, so this matches only the tab
									// view that was clicked.
									if (ll_activity_itemVideo.getChildAt(i).equals(finalI)) {
										mListThressTv.get(i).setSelected(true);

										// A type "2" child is shown as a web page loaded from its
										// columnsUrl with the list adapter removed, and no news
										// request is made for it.
										if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).columnsType)
												&& mListColumnsVideoThress.get(i).columnsType.equals("2")) {
											mAdView.setVisibility(View.GONE);
											if (nomal_link_web == null) {
												nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
											}
											nomal_link_web.setVisibility(View.VISIBLE);
											loadWebView(mListColumnsVideoThress.get(i).columnsUrl);
											xlvinformationitem.setAdapter(null);
											mNewsListAdapter.notifyDataSetChanged();
											xlvinformationitem.setPullLoadEnable(false);
											getImageFromNet(mListThreeImageView.get(i),
													(mListColumnsVideoThress.get(i)).imageUrl + "3.png",
													(mListColumnsVideoThress.get(i)).id + "b");
										} else {
											if (mListThreeImageView != null && mListThreeImageView.size() > i) {
												getImageFromNet(mListThreeImageView.get(i),
														(mListColumnsVideoThress.get(i)).imageUrl + "3.png",
														(mListColumnsVideoThress.get(i)).id + "b");
											}
											mListViewVideoLine.get(i).setVisibility(View.GONE);
											ll_activity_itemVideo.getChildAt(i).setSelected(true);
											// The clicked child's templetCode picks the adapter;
											// each branch clears the data lists it uses before the
											// fetch below refills them.
											if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NEWS_NOMAR")) {
												mAdView.setVisibility(View.GONE);
												mBaseAdapter = getNewsListAdapter();
												xlvinformationitem.setAdapter(mNewsListAdapter);
												mListArticleListInfo.clear();
												mNewsListAdapter.notifyDataSetChanged();
												mColumnsVideoThressType = "NEWS_NOMAR";
												newsType = "NEWS_NOMAR";
											} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NEWS_VIDEO_PLF")) {
												mAdView.setVisibility(View.GONE);
												// The video adapter is reused across clicks and
												// created only the first time.
												if (mAdapterVideo == null)
													mAdapterVideo = getAdapterVideo();
												mBaseAdapter = mAdapterVideo;
												xlvinformationitem.setAdapter(mAdapterVideo);
												mListArticleListInfo.clear();
												mListVideo.clear();
												mListDefaultImg.clear();
												mAdapterVideo.notifyDataSetChanged();
												mColumnsVideoThressType = "NEWS_VIDEO_PLF";
												newsType = "NEWS_VIDEO_PLF";
											} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NEWS_TWO_LINE_PLF")) {
												mAdView.setVisibility(View.GONE);
												mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
												mBaseAdapter = mNewsListAdapterTwoItem;
												xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
												mListArticleListInfoleft.clear();
												mListArticleListInforight.clear();
												mNewsListAdapterTwoItem.notifyDataSetChanged();
												mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
												newsType = "NEWS_TWO_LINE_PLF";
											} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NEWS_NORMAL_NOTOP_PLF")) {
												mAdView.setVisibility(View.GONE);
												mListArticleListInfo.clear();
												// A fresh adapter is built for the no-top variant
												// using the parent columnsInfo name and id, so
												// columnsInfo must be set before a click.
												mNewsListAdapter = new NewsListAdapter(getActivity(),
														mListArticleListInfo, columnsInfo.name,
														columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF",
														mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);
												mBaseAdapter = mNewsListAdapter;
												xlvinformationitem.setAdapter(mNewsListAdapter);
												// The stored type becomes NEWS_NOMAR while newsType
												// carries NEWS_NORMAL_NOTOP_PLF into the request.
												mColumnsVideoThressType = "NEWS_NOMAR";
												newsType = "NEWS_NORMAL_NOTOP_PLF";
											} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NEWS_NORMAL_TOP_PLF")) {
												mListArticleListInfo.clear();
												// This is the only template branch that keeps the
												// banner visible.
												mAdView.setVisibility(View.VISIBLE);
												mNewsListAdapter = new NewsListAdapter(getActivity(),
														mListArticleListInfo, columnsInfo.name,
														columnsInfo.id, "NEWS_NORMAL_TOP_PLF",
														mListVideo, mListDefaultImg, llhomeview, mRecommendDataClass);
												mBaseAdapter = mNewsListAdapter;
												xlvinformationitem.setAdapter(mNewsListAdapter);
												mColumnsVideoThressType = "NEWS_NOMAR";
												newsType = "NEWS_NORMAL_TOP_PLF";
											} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
															.equals("NOMAL_LINK")) {
												mAdView.setVisibility(View.GONE);
												// A link tab lets the outer pager scroll again,
												// disables both pulls and loads the column URL into
												// the web view instead of a list.
												F1_firstf.currentInstance.viewPager.setScanScroll(true);
												nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
												nomal_link_web.setVisibility(View.VISIBLE);

												xlvinformationitem.setPullLoadEnable(false);
												xlvinformationitem.setPullRefreshEnable(false);
												noSlidingListView(xlvinformationitem, nomal_link_web);
												nomal_link_web
														.loadUrl(mListColumnsVideoThress.get(i).getColumnsUrl());
												xlvinformationitem.setAdapter(null);
											}else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& (mListColumnsVideoThress.get(i)).templetCode
													.equals("CQ_BUILDING_PLF")) {
												// The building template shows the purchase panel,
												// removes the list adapter and leaves load-more on.
												mAdView.setVisibility(View.GONE);
												llPhonepurchaseView.setVisibility(View.VISIBLE);
												if (mViewPhonepurchase == null) {
													mViewPhonepurchase = LayoutInflater.from(mContext)
															.inflate(R.layout.fragment_phonepurchase, null);
													llPhonepurchaseView.addView(mViewPhonepurchase);
												}
												mAdView.setVisibility(View.GONE);
												xlvinformationitem.setAdapter(null);
												xlvinformationitem.setPullLoadEnable(true);


											} else {
												// Any other templetCode, including an empty one,
												// falls back to the normal news adapter.
												mAdView.setVisibility(View.GONE);
												mBaseAdapter = getNewsListAdapter();
												xlvinformationitem.setAdapter(mNewsListAdapter);
												mListArticleListInfo.clear();
												mNewsListAdapter.notifyDataSetChanged();
												mColumnsVideoThressType = "NEWS_NOMAR";
												newsType = "NEWS_NOMAR";
											}
											// Data is requested only for a non-empty templetCode
											// other than NOMAL_LINK; the list and banner calls
											// both start at page 0 with the clicked child's id.
											if (!TextUtils.isEmpty((mListColumnsVideoThress.get(i)).templetCode)
													&& !(mListColumnsVideoThress.get(i)).templetCode
															.equals("NOMAL_LINK")) {
												mAdView.setVisibility(View.GONE);
												mListArticleListInfo.clear();
												mNewsListAdapter.notifyDataSetChanged();
												getNewsList(AppConstants.appVersionCode, sessionId, token, "true",
														(mListColumnsVideoThress.get(i)).id, "", "", 0, false,
														true, "", "", "", (mListColumnsVideoThress.get(i)).name,
														newsType);
												getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true",
														(mListColumnsVideoThress.get(i)).id, "", "", 0, false,
														true, "", "", "", columnsInfo);
											}
										}
										// Recorded only when the clicked tab was found in the
										// loop.
										videoThreeIndex = i;
									} else {
										// Tabs other than the clicked one get the unselected
										// image, a hidden line and the unselected state.
										if (mListThreeImageView != null && mListThreeImageView.size() > i) {
											getImageFromNet(mListThreeImageView.get(i),
													(mListColumnsVideoThress.get(i)).imageUrl + "30.png",
													(mListColumnsVideoThress.get(i)).id + "p");
										}
										mListViewVideoLine.get(i).setVisibility(View.GONE);
										ll_activity_itemVideo.getChildAt(i).setSelected(false);
									}
								}
							}
						}
					});
					// Tabs are added in list order, which keeps child view i aligned with column i
					// for the click handler.
					ll_activity_itemVideo.addView(finalI);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Kept in a separate try so the strip is attached even when the block above failed; the
		// scroll view is emptied first because it may hold only one child.
		try {
			hs_activity_itemVideo.removeAllViews();
			hs_activity_itemVideo.addView(ll_activity_itemVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is added after the tab strip is attached, so it appears with its tabs already
		// in place.
		xlvinformationitem.setOnKeyListener(backlistener);
		xlvinformationitem.addHeaderView(viewVideoHead);

		// The first child's templetCode selects the initial adapter, mirroring the click branches;
		// here NEWS_VIDEO_PLF always builds a new video adapter.
		if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
			if (nomal_link_web != null && nomal_link_web.isShown()) {
				nomal_link_web.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NEWS_NOMAR")) {
				mAdView.setVisibility(View.GONE);
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NOMAR";
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NEWS_VIDEO_PLF")) {
				mAdapterVideo = getAdapterVideo();
				mAdView.setVisibility(View.GONE);
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				mColumnsVideoThressType = "NEWS_VIDEO_PLF";
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NEWS_TWO_LINE_PLF")) {
				mAdView.setVisibility(View.GONE);
				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
				mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("CQ_BUILDING_PLF")) {
				mAdView.setVisibility(View.GONE);
				llPhonepurchaseView.setVisibility(View.VISIBLE);
				if (mViewPhonepurchase == null) {
					mViewPhonepurchase = LayoutInflater.from(mContext)
							.inflate(R.layout.fragment_phonepurchase, null);
					llPhonepurchaseView.addView(mViewPhonepurchase);
				}
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NOMAL_LINK")) {
				mAdView.setVisibility(View.GONE);
				F1_firstf.currentInstance.viewPager.setScanScroll(true);
				nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
				nomal_link_web.setVisibility(View.VISIBLE);
				// The initial link tab loads through loadWebView, while a clicked link tab calls
				// loadUrl directly.
				loadWebView((mListColumnsVideoThress.get(0)).columnsUrl);
				noSlidingListView(xlvinformationitem, nomal_link_web);
				xlvinformationitem.setAdapter(null);
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
				mAdView.setVisibility(View.GONE);
				mListArticleListInfo.clear();
				mAdView.setVisibility(View.VISIBLE);
				mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name,
						columnsInfo.id, "NEWS_NORMAL_TOP_PLF", mListVideo, mListDefaultImg, llhomeview,
						mRecommendDataClass);
				mBaseAdapter = mNewsListAdapter;
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NORMAL_TOP_PLF";
			} else if (!TextUtils.isEmpty((mListColumnsVideoThress.get(0)).templetCode)
					&& (mListColumnsVideoThress.get(0)).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
				mAdView.setVisibility(View.GONE);
				mListArticleListInfo.clear();
				mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name,
						columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mListVideo, mListDefaultImg,
						llhomeview, mRecommendDataClass);
				mBaseAdapter = mNewsListAdapter;
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
			} else {
				try {
					mNewsListAdapter = getNewsListAdapter();
					mBaseAdapter = mNewsListAdapter;
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mColumnsVideoThressType = "NEWS_NOMAR";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Unlike the click path, the first child's list and banner are always requested,
			// whatever its template, using the stored type as the news type.
			getNewsList(AppConstants.appVersionCode, sessionId, token, "true",
					(mListColumnsVideoThress.get(0)).id, "", "", 0, false, true, "", "", "",
					(mListColumnsVideoThress.get(0)).name, mColumnsVideoThressType);
			getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true",
					(mListColumnsVideoThress.get(0)).id, "", "", 0, false, true, "", "", "", columnsInfo);
		}

		// The scroll listener stops inline playback once the playing row leaves a window that runs
		// from two rows above the first visible row to two rows above the last.
		xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 暂停悬浮视频播放
				if (mAdapterVideo != null) {
					// Example: first visible 10 and last 15 allow indexes 8 to 13; a video playing
					// at 7 or 14 is reset to -1, marked stopped and halted.
					if (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2
							|| mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2) {
						if (mAdapterVideo.getisPlaying()) {
							mAdapterVideo.setindexPostion(-1);
							mAdapterVideo.setisPlaying(false);
							mAdapterVideo.notifyDataSetChanged();
							VideoPlayerUtil.stopPlayback();
						}
					}

				}
				// The same check is made for video playing inside the news adapter, so both
				// adapters stop independently.
				if (mNewsListAdapter != null) {
					if (mNewsListAdapter.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2
							|| mNewsListAdapter.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2) {
						if (mNewsListAdapter.getisPlaying()) {
							mNewsListAdapter.setindexPostion(-1);
							mNewsListAdapter.setisPlaying(false);
							mNewsListAdapter.notifyDataSetChanged();
							VideoPlayerUtil.stopPlayback();
						}
					}

				}
			}
		});
	}

	// ====== members formerly in NewListFragement.5.java ======


    private String getType() {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
                return "NEWS_VIDEO_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                return "NEWS_CHILD_NOTOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
                return "NEWS_NORMAL_TOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
                return "NEWS_CHILD_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
                return "NEWS_TWO_LINE_PLF";
            } else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                return "FORUM_PLF";
            } else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                return "JJ_DUOMEITI";
            } else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
                return "INDEX_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_SLIDER_PLF")) {
                return "NEWS_CHILD_SLIDER_PLF";
            } else {
                return "NEWS_NOMAR";
            }
        } else {
            return "NEWS_NOMAR";
        }
    }

    private WebView getWebview(View zhuyeitem, int webViewId) {
        if (nomal_link_web == null) {
            nomal_link_web = (WebView) zhuyeitem.findViewById(webViewId);

            settings = nomal_link_web.getSettings();
            nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            listener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

            settings.setSupportZoom(true);// 支持缩放
            settings.setBuiltInZoomControls(true);// 启用内置缩放装置
            settings.setDisplayZoomControls(false);// 禁用缩放控件
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(1024 * 1024 * 9);
            settings.setAllowFileAccess(true);// 允许访问文件
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptEnabled(true);

            int screenHeight = ScreenUtil.getScreenHeight(mContext);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nomal_link_web.getLayoutParams();
            if(!TextUtils.isEmpty(getType()) && getType().equals("NEWS_CHILD_SLIDER_PLF")) {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 275.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            } else if (!TextUtils.isEmpty(getType()) && getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 275.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 180.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            }
            nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            nomal_link_web.getSettings().setUseWideViewPort(true);
            nomal_link_web.getSettings().setLoadWithOverviewMode(true);
            nomal_link_web.getSettings().setAllowFileAccess(true);

            if(mNewListInfo != null && mNewListInfo.size() > indexChilderSliderWebview) {
                nomal_link_web.addJavascriptInterface(new JsInterfaceUtils(null, getActivity(), nomal_link_web, mNewListInfo.get(indexChilderSliderWebview), null, null), "AppJsObj");
            } else {
                nomal_link_web.addJavascriptInterface(new JsInterfaceUtils(null, getActivity(), nomal_link_web, null, null, null), "AppJsObj");
            }

            nomal_link_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    settings.setBlockNetworkImage(false);
                    dismissProgressDialogMyy();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    settings.setBlockNetworkImage(true);
                    super.onPageStarted(view, url, favicon);
                    if (mIsVisibleToUser) {
                        showProgressDialogMyy();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Pages with an invalid certificate are not loaded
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
                        if (CommonUtil.getInstance().openOtherHostOutside(getActivity(), view, url)) {
                            return true;
                        }
                        view.loadUrl(url);
                        return false;
                    }
                }
            });

            nomal_link_web.setWebChromeClient(new MyWebChromeClient());
        }
        F1_firstf.currentInstance.webView = nomal_link_web;
        F1_firstf.currentInstance.appContext = mContext;

        return nomal_link_web;
    }

    private void getImageFromNet(final ImageView imgView, final String imgUrl, final String srcImgId) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, imgView, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    imgView.setImageBitmap(arg2);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    getImageFromLocal("icon_three" + srcImgId, imgView);
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
            });
        } else {
            getImageFromLocal("icon_three" + srcImgId, imgView);
        }
    }

    private void getImageFromLocal(String name, ImageView imgView) {
        try {
            int imgid = getResources().getIdentifier(name, "drawable", mPackageName);
            imgView.setBackgroundResource(imgid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRecommendFromBackstage(BaseAdapter baseAdapter) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("https://service.newsapp.example/mj/recommend.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("v", "1");
            params.addBodyParameter("place", "nc");
            params.addBodyParameter("lastSortNo", "");
            params.addBodyParameter("lastId", "");
            x.http().post(params, new CallRecommendCallBack(baseAdapter));
        }
    }

    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> carousel, boolean isRefresh, String columnSetting) {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && carousel != null && carousel.size() > 0) {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            for (int i = 0; i < carousel.size(); i++) {
                if (-1 != carousel.get(i).images.indexOf(",")) {
                    infos.add(carousel.get(i).images.split(",")[0]);
                } else {
                    infos.add(carousel.get(i).images);
                }

                infostitle.add(carousel.get(i).title);
            }

            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        } else {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            infos.add(" ");
            infostitle.add(" ");
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }
    }

    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> newList, List<NewListItemDataClass.NewListInfo> carousel, boolean isRefresh,
        String columnType, String columnSetting, String childType) {
        if (!isRefresh) {
            if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
                mListVideo.clear();
                mListDefaultImg.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }

        if (!TextUtils.isEmpty(columnType)
            && (columnType.equals("JJ_DUOMEITI") || columnType.equals("NEWS_NORMAL_TOP_PLF") || columnType.equals("NEWS_CHILD_PLF") || columnType.equals("INDEX_PLF"))
            && !TextUtils.isEmpty(columnSetting) && columnSetting.equals("true")
            && carousel != null && carousel.size() > 0) {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            for (int i = 0; i < carousel.size(); i++) {
                try {
                    if (-1 != carousel.get(i).images.indexOf(",")) {
                        infos.add(carousel.get(i).images.split(",")[0]);
                    } else {
                        infos.add(carousel.get(i).images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    infos.add("");
                }

                infostitle.add(carousel.get(i).title);
            }

            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        } else if (!TextUtils.isEmpty(columnType) && !TextUtils.isEmpty(columnType)
            && (columnType.equals("JJ_DUOMEITI") || columnType.equals("NEWS_NORMAL_TOP_PLF") || columnType.equals("NEWS_CHILD_PLF") || columnType.equals("INDEX_PLF"))
            && !TextUtils.isEmpty(columnSetting) && columnSetting.equals("true")) {
            infos.clear();
            infostitle.clear();
            infos.add("");
            infostitle.add("");
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }

        if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_VIDEO_PLF") && newList != null && newList.size() > 0) {
            mListArticleListInfo.addAll(newList);
            addVideoData(newList);
            mAdapterVideo.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_TWO_LINE_PLF") && newList != null && newList.size() > 0) {
            // Continue alternating from the shorter column
            int lenLeft = mListArticleListInfoleft.size() > mListArticleListInforight.size() ? 1 : 0;
            for (int i = 0; i < newList.size(); i++) {
                if (i % 2 == lenLeft) {
                    mListArticleListInfoleft.add(newList.get(i));
                } else {
                    mListArticleListInforight.add(newList.get(i));
                }
            }
            mNewsListAdapterTwoItem.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_CHILD_NOTOP_PLF")) {
            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_CHILD_PLF")) {
            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (newList != null && newList.size() > 0) {
            mListArticleListInfo.addAll(newList);
            addVideoData(newList);
            mNewsListAdapter.notifyDataSetChanged();
        }

        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType) && mListArticleListInfo.get(i).listViewType.equals("20")) {
                    getRecommendFromBackstage(mNewsListAdapter);
                    isHaveMingJiaItem = true;
                    break;
                } else {
                    isHaveMingJiaItem = false;
                }
            }
        }
    }

    private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> data, boolean isRefresh, String id, String type, String errmsg) {
        if (data != null && data.size() > 0) {
            if (!isRefresh) {
                xlvinformationitem.setSelection(0);
                mListReadilyShootData.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                data.get(i).informationId = data.get(i).id;
            }
            mListReadilyShootData.addAll(data);
            mReadilyShootAdapter.notifyDataSetChanged();
        } else {
            if (!isRefresh) {
                mListReadilyShootData.clear();
                mReadilyShootAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(type) && type.equals("2") && mListReadilyShootData.size() == 0) {
                xlvinformationitem.addHeaderView(viewNoMyShootView);
            }
            if (!TextUtils.isEmpty(errmsg)) {
                showToast(errmsg);
            }
        }
    }

    private VideoAdapter getAdapterVideo() {
        if (mAdapterVideo == null) {
            mAdapterVideo = new VideoAdapter(getActivity(), mListVideo, mListDefaultImg, mListArticleListInfo, llhomeview);
        }
        return mAdapterVideo;
    }

    private NewsListAdapter getNewsListAdapter() {
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, columnsInfo.templetCode, mListVideo,
                    mListDefaultImg, llhomeview, mRecommendDataClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
        if (mNewsListAdapterTwoItem == null) {
            mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft, mListArticleListInforight, columnsInfo.name, columnsInfo.id);
        }
        return mNewsListAdapterTwoItem;
    }

    private void getAllMedia() {
        RequestParams params = new RequestParams("http://service.newsapp.example/getAllMedia.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        x.http().post(params, new CallBackAllMedia());
    }

    private void getSessionIdAndToken() {
        try {
            user = new UserDao(context).queryForId(1);
            if (user != null) {
                sessionId = user.getSessionId() == null ? "" : user.getSessionId();
                token = user.getToken() == null ? "" : user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ReadilyShootAdapter getReadilyShootAdapter() {
        mReadilyShootAdapter = new ReadilyShootAdapter(getActivity(), mListReadilyShootData, mNewListFragement);
        return mReadilyShootAdapter;
    }

    private void getShootInfoList(boolean isRefresh, String uuid, String userToken, String id, String type, String lastId, GetColumnRequestDataClass.ColumnsInfo info,
        TextView toastContent) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("https://service.newsapp.example/shootInfo.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", userToken);
            params.addBodyParameter("shootInfoId", id);
            params.addBodyParameter("type", type);
            params.addBodyParameter("lastId", lastId);
            x.http().post(params, new CallBackShootInfoList(isRefresh, info, type, toastContent));
        }
    }

    private void getNewsBannerList(String DataURL, String session, String token, String isType, String columnsId, String switchType, String orderType, int pageNum,
        boolean isRefresh, boolean isShowProgress, String lastId, String lastSortNo, String lastOnlineTime, GetColumnRequestDataClass.ColumnsInfo columnInfo) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("https://service.newsapp.example/news.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("v", "2");
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("token", token);
            params.addBodyParameter("isCarousel", isType);
            params.addBodyParameter("columnId", columnsId);
            params.addBodyParameter("businessValue", switchType);
            params.addBodyParameter("unionValue", orderType);
            params.addBodyParameter("lastId", lastId);
            params.addBodyParameter("lastSortNo", lastSortNo);
            params.addBodyParameter("lastOnlineTime", lastOnlineTime);
            x.http().post(params, new CallBackNewsBannerList(isRefresh, columnInfo));
        }
    }

    private void getNewsList(String DataURL, String session, String token, String isType, String columnsId, String switchType, String orderType, int pageNum,
        boolean isRefresh, boolean isShowProgress, String lastId, String lastSortNo, String lastOnlineTime, String setting, String templetCode) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("https://service.newsapp.example/news.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("v", "2");
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("token", token);
            params.addBodyParameter("isCarousel", isType);
            params.addBodyParameter("columnId", columnsId);
            params.addBodyParameter("businessValue", switchType);
            params.addBodyParameter("unionValue", orderType);
            params.addBodyParameter("lastId", lastId);
            params.addBodyParameter("lastSortNo", lastSortNo);
            params.addBodyParameter("lastOnlineTime", lastOnlineTime);
            x.http().post(params, new CallBackNewsList(isRefresh, templetCode, isType, setting));
        }
    }

    private void addVideoData(List<NewListItemDataClass.NewListInfo> mListInfo) {
        if (mListInfo != null && mListInfo.size() > 0) {
            for (int i = 0; i < mListInfo.size(); i++) {
                mListVideo.add(new VideoBean(mListInfo.get(i).contentUrl));
                mListDefaultImg.add(mListInfo.get(i).images);
            }
        }
    }

	// ====== members formerly in NewListFragement.6.java ======
	/*
	 * Shows a news column as one pull-to-refresh XListView, and swaps that list between several
	 * adapters, an embedded link WebView and an inflated purchase view according to the selected
	 * sub-column. It also stores article rows in an ORMLite table and handles the WebView's image
	 * picking and login callbacks. initControl reads session id and token from the stored user. Those
	 * values decide in onClick whether posting opens the login screen first, and they feed every
	 * request. setOnClickChildSlider is the central switch: it resets the web view, banner and list,
	 * picks an adapter per template code, clears the shared backing lists in place, then requests
	 * fresh news and banner data. onActivityResult dispatches on request codes to continue posting and
	 * login flows, refresh the web page, or answer a pending file-chooser callback exactly once.
	 */
	/**
	 * Every piece of state below lives in instance fields, and onCreate retains the instance, so these
	 * fields survive configuration changes along with the fragment.
	 */

	
	// Must run before the token-dependent paths, because it creates mInterface and loads the
	// credentials.
	private void initControl(Context context) {
		mInterface = new CommonUtil.WorkCallback() {
			@Override
			public void doMyWork() {
				// Credentials are refreshed first so the reload uses the current token.
				getSessionIdAndToken();
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
			}
		};
		
		try {
			// The stored user is always row id 1; a null row or any exception leaves sessionId and
			// token as empty strings.
			user = new UserDao(context).queryForId(1);
			if (user != null) {
				sessionId = user.getSessionId() != null ? user.getSessionId()
						: "";
				token = user.getToken() != null ? user.getToken() : "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and all of its cached lists and adapters, across activity
		// recreation.
		this.setRetainInstance(true);
	}

	
	/**
	 * Initialize the progress dialog
	 */
	private void initWebViewFireChoose() {
		// Spinner style, since no progress amount is reported.
		progressBar = new ProgressDialog(getActivity());
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	
	/**
	 * Jump to new Webview
	 */
	private void jumpWebview(String url){
		// BottomLifeWebView receives the page address under the extra key "qmt".
		Intent mIntentDetails = new Intent(mContext, BottomLifeWebView.class);
		mIntentDetails.putExtra("qmt", url);
		startActivity(mIntentDetails);
	}

	/**
	 * Load a url in the link web view
	 * @param url
	 */
	private void loadWebView(String url){
		// Expects nomal_link_web to exist; the callers in setOnClickChildSlider obtain it first.
		nomal_link_web.loadUrl(url);
	}
	
	
	/**
	 * ListView and WebView nesting Sliding Conflict
	 */
	private void noSlidingListView(final XListView xListView,final WebView webView){
		
		// Stops the parent list from taking over the gesture while a finger is on the WebView, so
		// the page can scroll on its own.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				    //When you remove your fingers to restore ListView sliding
				    xListView.requestDisallowInterceptTouchEvent(false);
				} else {
				    //Finger touches WebView prohibited ListView slide
				    xListView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event to the WebView itself; the listener only
				// toggles interception by the parent.
				return false;
			}
		});
	}
	

	/**
	 * webview pick an image
	 * 
	 * @param uploadMsg
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		// Kept so onActivityResult can deliver the picked Uri back to the page.
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		// Restricts the picker to images.
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}

	/**
     * webview pick an image 5.0
     * 
     * @param uploadMsg
     */
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg){
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Wraps the GET_CONTENT intent in an explicit chooser with its own title instead of using
        // createChooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
    	startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
	
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.ivwrite_shoot:
				// A user without a token goes to login with code 1003; onActivityResult then opens
				// ReleaseMessageActivity with 1000, so posting continues after login.
				if (TextUtils.isEmpty(token)) {
					startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
				} else {
					startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
				}
			break;
		case R.id.llNetworkpolitics:
			// Switches the bottom menu, through its static instance, to tab index 2.
			MainActicityBottomMenu.instance.selectTab(2);
			break;
		case R.id.llRegister:
			jumpWebview("http://static.portal.example/tl/yuyue/");
			break;
		case R.id.llIllegalquery:
			
			jumpWebview("http://www.weiwubao.com/traffic/800066/add_bind/?btype=2&client=YOUR_CLIENT_ID");
			
			break;
		case R.id.llMobilephonecalls:
			jumpWebview("http://h5.portal.example/life/toLife.html?appId=10&type=4");
			break;
		// Same login-then-post flow as the write button.
		case R.id.llclick_send_my_shoot://Send dynamic
			if (TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
			} else {
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
			}
			break;
		default:
			break;
		}
		if(i!=null){
			startActivity(i);
		}
	}


	// Index -1 marks no row as playing; both adapters are reset because either one may have
	// started the shared player.
	private void pauseVideo() {
		if (mAdapterVideo != null) {
			mAdapterVideo.setindexPostion(-1);
			mAdapterVideo.setisPlaying(false);
			mAdapterVideo.notifyDataSetChanged();
			VideoPlayerUtil.pause();
		}
		if (mNewsListAdapter != null) {
			mNewsListAdapter.setindexPostion(-1);
			mNewsListAdapter.setisPlaying(false);
			mNewsListAdapter.notifyDataSetChanged();
			VideoPlayerUtil.pause();
		}
	}

	/**
	 * Resume the web view, refresh the session and release audio focus
	 */
	private void openVideoChain(Context context,WebView webview) {
		// Calls the fragment's own super.onResume, then calls WebView.onResume by reflection, so
		// that any reflective failure is only logged.
		super.onResume();
		try {
			if (webview != null) {
				webview.getClass().getMethod("onResume")
						.invoke(webview, (Object[]) null);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		//Refresh session id and token
		getSessionIdAndToken();
		
		// abandonAudioFocus exists only from API 8 onward, hence the version check.
		if (Build.VERSION.SDK_INT > 7) {
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				am.abandonAudioFocus(listener);
			}
		}
	}
	
	/*
	 * When clicking child slider 
	 */
	private void setOnClickChildSlider(int position) {
		/**
		 * Stop playing
		 */
		
		stopVideoChain(mContext,nomal_link_web);
		// Runs after stopVideoChain so the web view is resumed and the credentials are refreshed
		// before the new column loads.
		openVideoChain(mContext,nomal_link_web);
		/**
		 * Hide the link web view if it is showing
		 */ 
		if (nomal_link_web != null && nomal_link_web.isShown()) {
			// clearView also drops the old page content, so a later column does not briefly show
			// it.
			nomal_link_web.setVisibility(View.GONE);
			nomal_link_web.clearView();
		}
		
		/**
		 * Enable pull to load and pull to refresh
		 */
		xlvinformationitem.setPullLoadEnable(true);
		xlvinformationitem.setPullRefreshEnable(true);
		
		/**
		 * Show the banner first
		 */
		mAdView.setVisibility(View.VISIBLE);
		llPhonepurchaseView.setVisibility(View.GONE);
		pauseVideo();

		// Passed to getNewsList as the template; it stays empty for branches that do not set it.
		String templete = "";
		// An out-of-range position only performs the resets above, and videoThreeIndex keeps its
		// old value.
		if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > position) {

			// columnsType "2" takes precedence over templetCode. For example, columnsType "2" with
			// templetCode NEWS_NOMAR shows the web page and sends no news request, because that
			// request lives only in the else branch.
			if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).columnsType) && mListColumnsVideoThress.get(position).columnsType.equals("2")) {
				mAdView.setVisibility(View.GONE);
				// The web view is created on first use from the video header view.
				if (nomal_link_web == null) {
					nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
				}
				nomal_link_web.setVisibility(View.VISIBLE);
				loadWebView(mListColumnsVideoThress.get(position).columnsUrl);
				xlvinformationitem.setAdapter(null);
				mNewsListAdapter.notifyDataSetChanged();
				xlvinformationitem.setPullLoadEnable(false);
				// mListThreeImageView needs at least position+1 entries; the sub-column's tab
				// image is loaded into the matching ImageView.
				getImageFromNet(mListThreeImageView.get(position),mListColumnsVideoThress.get(position).imageUrl + "3.png",mListColumnsVideoThress.get(position).id + "b");
			} else {
				if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NOMAR")) {

					mAdView.setVisibility(View.GONE);
					// Reuses the news adapter through getNewsListAdapter, so its list is cleared
					// rather than replaced.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					templete = "NEWS_NOMAR";
					mColumnsVideoThressType = "NEWS_NOMAR";

				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_VIDEO_PLF")) {//视频样式
					mAdView.setVisibility(View.GONE);
					// The video adapter is built once and then reused on later selections.
					if(mAdapterVideo == null){
						mAdapterVideo = getAdapterVideo();
					}
					mBaseAdapter = mAdapterVideo;
					xlvinformationitem.setAdapter(mAdapterVideo);
					mListArticleListInfo.clear();
					// The video and default-image lists feed the video adapter, so they are
					// emptied along with the articles.
					mListVideo.clear();
					mListDefaultImg.clear();
					mAdapterVideo.notifyDataSetChanged();
					templete = "NEWS_VIDEO_PLF";
					mColumnsVideoThressType = "NEWS_VIDEO_PLF";
					
				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_TWO_LINE_PLF")) {
					mAdView.setVisibility(View.GONE);
					// The two-column adapter reads the left and right lists, which are cleared
					// just below.
					mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
					mBaseAdapter = mNewsListAdapterTwoItem;
					xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
					mListArticleListInfoleft.clear();
					mListArticleListInforight.clear();
					mNewsListAdapterTwoItem.notifyDataSetChanged();
					templete = "NEWS_TWO_LINE_PLF";
					mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
					
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){
					mAdView.setVisibility(View.GONE);
					mListArticleListInfo.clear();
					// A fresh adapter is built on the channel's columnsInfo name and id, not the
					// sub-column's, so columnsInfo must be non-null here.
					mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo, columnsInfo.name,columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF",mListVideo, mListDefaultImg, llhomeview,mRecommendDataClass);
					mBaseAdapter = mNewsListAdapter;
					xlvinformationitem.setAdapter(mNewsListAdapter);
					templete = "NEWS_NORMAL_NOTOP_PLF";
					// The recorded type is NEWS_NOMAR even though the adapter and the request use
					// the NOTOP template.
					mColumnsVideoThressType = "NEWS_NOMAR";
					
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NORMAL_TOP_PLF")){
					mListArticleListInfo.clear();
					mAdView.setVisibility(View.VISIBLE);
					mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo, columnsInfo.name,columnsInfo.id, "NEWS_NORMAL_TOP_PLF",mListVideo, mListDefaultImg, llhomeview,mRecommendDataClass);
					mBaseAdapter = mNewsListAdapter;
					xlvinformationitem.setAdapter(mNewsListAdapter);
					templete = "NEWS_NORMAL_TOP_PLF";
					mColumnsVideoThressType = "NEWS_NOMAR";
				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NOMAL_LINK")) {
					mAdView.setVisibility(View.GONE);
					// Enables swiping on the outer pager through F1_firstf's static instance.
					F1_firstf.currentInstance.viewPager.setScanScroll(true);
					// Unlike the columnsType branch, this branch looks the web view up again on
					// every selection.
					nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
					nomal_link_web.setVisibility(View.VISIBLE);
					xlvinformationitem.setPullLoadEnable(false);
					xlvinformationitem.setPullRefreshEnable(false);
					// Lets the embedded page scroll without the list stealing the gesture.
					noSlidingListView(xlvinformationitem, nomal_link_web);
					xlvinformationitem.setAdapter(null);
					nomal_link_web.loadUrl(mListColumnsVideoThress.get(position).getColumnsUrl());
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("CQ_BUILDING_PLF")){
					mAdView.setVisibility(View.GONE);
					llPhonepurchaseView.setVisibility(View.VISIBLE);
					// The purchase view is inflated and added only once, so repeated selections do
					// not add duplicate children.
					if (mViewPhonepurchase == null) {
						mViewPhonepurchase = LayoutInflater.from(mContext).inflate(R.layout.fragment_phonepurchase, null);
						llPhonepurchaseView.addView(mViewPhonepurchase);
					}
					mAdView.setVisibility(View.GONE);
					xlvinformationitem.setAdapter(null);
					xlvinformationitem.setPullLoadEnable(true);
				} else {
					// An unknown or empty templetCode falls back to the NEWS_NOMAR news list.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					templete = "NEWS_NOMAR";
					mColumnsVideoThressType = "NEWS_NOMAR";
				}
				// Runs for any non-empty code other than NOMAL_LINK, including CQ_BUILDING_PLF. An
				// empty templetCode installs the fallback adapter but sends no request.
				if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& !mListColumnsVideoThress.get(position).templetCode.equals("NOMAL_LINK")) {
					mAdView.setVisibility(View.GONE);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					
					// News is requested by the sub-column's id and name with the chosen template,
					// while the banner request also receives the channel columnsInfo.
					getNewsList(AppConstants.appVersionCode, sessionId, token, "true",
							mListColumnsVideoThress.get(position).id, "", "", 0, false, true, "",
							"", "", mListColumnsVideoThress.get(position).name, templete);
					getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true",
							mListColumnsVideoThress.get(position).id, "", "", 0, false, true, "",
							"", "", columnsInfo);
				}
			}
			videoThreeIndex = position;//记录position
		}
	
	}

	/**
	 * Stop paging animation
	 */
	private void stopLoadAndRefresh() {
		// Any failure while stopping the list animations, such as a missing footer, is only logged
		// so it never breaks the caller.
		try {
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Storage news data
	 * 
	 * @param isDataType
	 * @param mListArticleListInfo
	 * @param columnsInfo
	 * @param threeIndexNamecityverson
	 */
	@SuppressWarnings("unchecked")
	private void writeDatabase(String isDataType,String type,
			List<NewListItemDataClass.NewListInfo> mListArticleListInfo,
			GetColumnRequestDataClass.ColumnsInfo columnsInfo,
			String threeIndexNamecityverson,
			String templete, String type2, boolean isClearData) {
		// An empty or null list writes nothing, not even the delete.
		try {
			if (mListArticleListInfo != null
					&& mListArticleListInfo.size() > 0) {
				Dao<NewListItemDataClass.NewListInfo, Integer> orderDao = DatabaseHelper
						.getHelper(getActivity()).getDao(
								NewListItemDataClass.NewListInfo.class);
				// A refresh first deletes the rows matching this channel name and data type, so
				// the new page replaces them instead of adding to them.
				if (isClearData) {
					DeleteBuilder<NewListItemDataClass.NewListInfo,Integer> deletebuilder = orderDao
							.deleteBuilder();
					deletebuilder.where().eq("indexname", columnsInfo.name).and().eq("isDataType", isDataType);
					deletebuilder.delete();
				}
				// One entity object is reused; each create() inserts a row with the values set in
				// that pass.
				NewListItemDataClass.NewListInfo mNewListInfo = new NewListItemDataClass.NewListInfo();
				mNewListInfo.setDao(orderDao);
				for (int i = 0; i < mListArticleListInfo.size(); i++) {
					mNewListInfo.setId(mListArticleListInfo.get(i).id);
					// Child templates store the third-level name; every other template stores the
					// channel name instead.
					if ((!TextUtils.isEmpty(templete) && templete
							.equals("NEWS_CHILD_NOTOP_PLF"))
							|| (!TextUtils.isEmpty(templete) && templete
									.equals("NEWS_CHILD_PLF"))) {
						mNewListInfo.setThreeindexname(threeIndexNamecityverson);// 存三级目录名称
					} else {
						mNewListInfo//存频道名称
								.setIndexname(columnsInfo.name);
					}
					mNewListInfo.setSortNo(mListArticleListInfo.get(i).sortNo);
					mNewListInfo.setTitlename(mListArticleListInfo.get(i).titlename);
					mNewListInfo.setListViewType(mListArticleListInfo.get(i).listViewType);
					mNewListInfo.setTitle(mListArticleListInfo.get(i).title);
					mNewListInfo.setDetailTitle(mListArticleListInfo.get(i).detailTitle);
					mNewListInfo.setInfoSource(mListArticleListInfo.get(i).infoSource);
					mNewListInfo.setOnlineDate(mListArticleListInfo.get(i).onlineDate);
					mNewListInfo.setOnlineTime(mListArticleListInfo.get(i).onlineTime);
					mNewListInfo.setReplyCount(mListArticleListInfo.get(i).replyCount);
					mNewListInfo.setViewCount(mListArticleListInfo.get(i).viewCount);
					// For FORUM_PLF every row is given type2 in place of its own type.
					if (!TextUtils.isEmpty(type) && type.equals("FORUM_PLF")) {
						mNewListInfo.setType(type2);
					} else {
						mNewListInfo.setType(mListArticleListInfo.get(i).type);
					}
					mNewListInfo.setInfoLabel(mListArticleListInfo.get(i).infoLabel);
					mNewListInfo.setImages(mListArticleListInfo.get(i).images);
					mNewListInfo
							.setMultipleImgCount(mListArticleListInfo.get(i).multipleImgCount);
					mNewListInfo
							.setInformationId(mListArticleListInfo.get(i).informationId);
					mNewListInfo.setContextType(mListArticleListInfo.get(i).contextType);
					mNewListInfo.setIsDataType(isDataType);
					mNewListInfo.setDetailViewType(mListArticleListInfo.get(i).detailViewType);
					mNewListInfo.setSourceType(mListArticleListInfo.get(i).sourceType);
					mNewListInfo.setContent(mListArticleListInfo.get(i).content);
					mNewListInfo.setUserId(mListArticleListInfo.get(i).userId);
					mNewListInfo.setPriseCount(mListArticleListInfo.get(i).priseCount);
					mNewListInfo.setShootType(mListArticleListInfo.get(i).shootType);
					mNewListInfo.setCreateTime(mListArticleListInfo.get(i).createTime);
					mNewListInfo.setPlace(mListArticleListInfo.get(i).place);
					mNewListInfo.setUserImg(mListArticleListInfo.get(i).userImg);
					mNewListInfo.setNickname(mListArticleListInfo.get(i).nickname);
					mNewListInfo.setDescs(mListArticleListInfo.get(i).descs);
					mNewListInfo.setIsPraised(mListArticleListInfo.get(i).isPraised);
					mNewListInfo.setStatus(mListArticleListInfo.get(i).status);
					mNewListInfo.setLiveBeginTime(mListArticleListInfo.get(i).liveBeginTime);
					mNewListInfo.setLiveStatus(mListArticleListInfo.get(i).liveStatus);
					mNewListInfo.create();
				}
			}
		} catch (SQLException e) {
			// SQL failures are only logged, and any rows inserted before the failure remain.
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Activity mActivity = getActivity();
		// Only successful results continue the login, posting and web flows; the file-chooser
		// handling below also runs for cancelled results.
		if (resultCode == mActivity.RESULT_OK) {
			if(intent != null){
				// Any successful result that carries an intent seeks the shared player. A picker
				// result without a "position" extra therefore seeks to 0.
				VideoPlayerUtil.getMediaPlayer().seekTo(intent.getIntExtra("position", 0));
			}
			switch (requestCode) {
			case 1000:
				UserDao userDaonew = new UserDao(getActivity());
				// If no user row exists, the null access below is caught and the previous
				// credentials are kept.
				user = userDaonew.queryForId(1);
				try {
					sessionId = user.getSessionId() != null ? user.getSessionId() : "";
					token = user.getToken() != null ? user.getToken() : "";
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reloads the shoot list after a post so the new item can appear.
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
				break;
			case 10001:
				// Tells the page in nomal_link_web that the session has changed.
				new JsInterfaceUtils(getActivity(), nomal_link_web).invokeSessionCallback();
				break;
			case 10000:
				// Calls the page's JavaScript login callback.
				nomal_link_web.loadUrl("javascript:loginCallBack()");
				break;
			case 1001:
				if(intent!=null){
					// Reloads only when the caller sets freshLoad; an out-of-range index loads an
					// empty URL.
					boolean booleanExtra = intent.getBooleanExtra("freshLoad", false);
					if(booleanExtra){
						String columnsurl = "";
						if(mListColumnsVideoThress!=null&&mListColumnsVideoThress.size()>indexChilderSliderWebview){
							columnsurl = mListColumnsVideoThress.get(indexChilderSliderWebview).columnsUrl;
						}
						nomal_link_web.loadUrl(columnsurl);
					}
				}
				
				break;
			case 1003:
				// Login succeeded, so the posting screen opens with 1000 and the flow continues
				// there.
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
				break;
			default:
				break;
			}
		}
		// The page's pending request is always answered, with null on cancel, so the WebView is
		// not left waiting.
		if (requestCode == FILECHOOSER_RESULTCODE) {
	        if (null == mUploadMessage) {
	            return;
	        }
	        Uri result = intent == null || resultCode != mActivity.RESULT_OK ? null
	                : intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        // Cleared so a later result cannot answer an old request a second time.
	        mUploadMessage = null;
	
	    }else if(requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
	        if (null == mUploadMessageForAndroid5) {
	            return;
	        }
	        Uri result = null;
	        if(intent != null && resultCode == mActivity.RESULT_OK){
	        	result = intent.getData();
	        }
	        
	        if (result != null) {
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
	        } else {
	            // Cancel or no data answers with an empty array rather than null.
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
	        }
	        // Cleared after its single answer, like the pre-5.0 callback.
	        mUploadMessageForAndroid5 = null;
	    }
	}

	// ====== members formerly in NewListFragement.7.java ======
	/*
	 * Builds and caches the scrolling list screen for one news column, choosing its header, adapter
	 * and first requests from the type string returned by getType(). onCreateView inflates the layout
	 * once. A long type dispatch then picks among a video list, a carousel-headed news list, a
	 * child-column tab strip read from the local ORMLite database, a two-column list, a forum list and
	 * a multimedia grid, and fires getNewsList, getNewsBannerList, getAllMedia or getShootInfoList as
	 * each one needs. The XListView's pull-to-refresh and load-more callbacks walk the same type tree
	 * again. They read shared state such as the article lists, the selected child indexes and the
	 * current template strings to decide which column to request and which last item to page from. A
	 * scroll listener stops inline video playback when the playing row leaves the visible range.
	 */
	/**
	 * Suppresses the ValidFragment and WrongViewCast lint checks for the whole class. The class is
	 * itself the click listener for the index shortcut buttons, the write button and the empty-forum
	 * send button registered in onCreateView.
	 */


	// Builds the whole screen on the first call and caches it in view. Later calls skip straight
	// to hiding the footer and detaching the cached view, so list state, adapters and listeners
	// survive the fragment's view being requested again. The branches below read columnsInfo's id,
	// name and codes without null checks, so columnsInfo has to be set before this runs.
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(
			android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		if (view == null) {
			try {
				// Inflated without a parent. The container attaches the view after return, which
				// is why the end of the method detaches it from any earlier parent.
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.new_fragment, null);// 自定义的xml

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mPackageName = mContext.getPackageName();
			xlvinformationitem = (XListView) view
					.findViewById(R.id.xlvinformationitem);
			// Both pull directions start enabled with the footer hidden. Some branches and the
			// template check after the dispatch change these settings per type.
			xlvinformationitem.setPullRefreshEnable(true);
			xlvinformationitem.setPullLoadEnable(true);
			xlvinformationitem.mFooterView.hide();

			ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			llhomeview = (LinearLayout) view.findViewById(R.id.llhomeview);

			// Fresh lists are created before initControl and the adapter getters run, so those
			// methods receive non-null lists. The same instances are read later as paging cursors
			// and handed to adapters built during refresh.
			mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
			mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
			mListArticleListInfoleft = new ArrayList<NewListItemDataClass.NewListInfo>();
			mListArticleListInforight = new ArrayList<NewListItemDataClass.NewListInfo>();
			mListReadilyShootData = new ArrayList<NewListItemDataClass.NewListInfo>();
			mRecommendDataClass = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
			mListVideo = new ArrayList<VideoBean>();
			mListDefaultImg = new ArrayList<String>();

			// Passes the context field, which this method has not assigned before this point.
			initControl(context);

			try {

				// Prepares the news adapter ahead of the dispatch. The result is kept in
				// mNewsListAdapter, which several branches pass to setAdapter and the scroll
				// listener checks for playback.
				mNewsListAdapter = getNewsListAdapter();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placeholder for an empty personal forum list, inflated only once. Its send button is
			// routed to this class's onClick.
			if (viewNoMyShootView == null) {
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView
						.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}

			// The null and empty checks come before equals, so a column without a template code
			// hides the write button instead of throwing.
			if (columnsInfo != null
					&& !TextUtils.isEmpty(columnsInfo.templetCode)
					&& columnsInfo.templetCode.equals("FORUM_PLF")) {
				ivwrite_shoot.setVisibility(View.VISIBLE);
				ivwrite_shoot.setOnClickListener(this);
			} else {
				ivwrite_shoot.setVisibility(View.GONE);
			}

			// Each branch picks the header, adapter and initial requests for one type. Any type
			// not matched falls to the final else, which looks up child columns in the database.
			if (getType().equals("NEWS_VIDEO_PLF")) {
				mAdapterVideo = getAdapterVideo();
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				// Video and forum lists also get backlistener for key events.
				xlvinformationitem.setOnKeyListener(backlistener);

			} else if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {// 三级频道

				// The child path is the parent code joined to this column's id with a dot; for
				// example, parentCode 01 and id 7 give 01.7.
				addThreeView(columnsInfo.parentCode + "." + columnsInfo.id,
						columnsInfo.name);

			} else if (getType().equals("NEWS_NORMAL_TOP_PLF") || getType().equals("INDEX_PLF")) {

				try {
					// Re-enables swiping on the shared outer pager of F1_firstf. A failure here or
					// in the lookups below is printed, and the rest of the header set-up in this
					// block is skipped.
					F1_firstf.currentInstance.viewPager.setScanScroll(true);
					viewHead = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_carouselfigure, null);// 轮播图
					llIndexPlx = (LinearLayout) viewHead.findViewById(R.id.llIndexPlx);
					// Only INDEX_PLF shows the shortcut row and wires its four buttons to onClick;
					// NEWS_NORMAL_TOP_PLF hides that row.
					if (getType().equals("INDEX_PLF")) {
						viewHead.findViewById(R.id.llNetworkpolitics).setOnClickListener(this);
						viewHead.findViewById(R.id.llRegister).setOnClickListener(this);
						viewHead.findViewById(R.id.llIllegalquery).setOnClickListener(this);
						viewHead.findViewById(R.id.llMobilephonecalls).setOnClickListener(this);
						llIndexPlx.setVisibility(View.VISIBLE);
					} else {
						llIndexPlx.setVisibility(View.GONE);
					}
					hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
					viewheaddivision = viewHead.findViewById(R.id.viewheaddivision);
					ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
					// The child-column strip and its divider stay hidden for the carousel types.
					ll_item_view.setVisibility(View.GONE);
					hs_activity_item.setVisibility(View.GONE);
					viewheaddivision.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// One empty URL and one empty title give the carousel a placeholder page until the
				// banner request fills it.
				infos.add("");// 加一张图片url
				infostitle.add("");// 加一张图片标题
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);

				LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				// Uses integer division, so a 1080-pixel screen gives 540 and a 1081-pixel screen
				// also gives 540; multiplying by one leaves the value unchanged.
				mParams.height = (screenWidth / 2) * 1;
				mAdView.setLayoutParams(mParams);
				mAdView.setImageResources(infos, infostitle,
						mAdCycleViewListener);

				// The header is added before setAdapter, because ListView before API 19 accepts
				// header views only before an adapter is set.
				xlvinformationitem.addHeaderView(viewHead);

				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				// Requests the first page with empty cursor arguments. Load-more later repeats
				// this call with true and the last item's id, sortNo and onlineTime.
				getNewsList(AppConstants.appVersionCode, sessionId, token,
						"true", columnsInfo.id, "", "", 0, false, false, "", "",
						"", columnsInfo.name, columnsInfo.templetCode);
				// 获得广告
				getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);

			} else if (getType().equals("CQ_MINGJIA")) {

				try {
					F1_firstf.currentInstance.viewPager.setScanScroll(true);
					viewHead = LayoutInflater.from(getActivity()).inflate(
							R.layout.famous_home_listheader, null);
					famous_ll_hiddenhead = (LinearLayout) viewHead.findViewById(R.id.famous_ll_hiddenhead);
					ll_myconcerned = (LinearLayout) viewHead.findViewById(R.id.ll_myconcerned);
					ll_myrecommend = (LinearLayout) viewHead.findViewById(R.id.ll_myrecommend);
					famous_author = (LinearLayout) viewHead.findViewById(R.id.famous_author);
					if (getType().equals("我关注的鸣家和推荐鸣家切换")) {
						viewHead.findViewById(R.id.famous_hidden_more).setOnClickListener(this);
						viewHead.findViewById(R.id.famous_hidden_focus).setOnClickListener(this);
						viewHead.findViewById(R.id.famous_hidden_focused).setOnClickListener(this);
						ll_myconcerned.setVisibility(View.GONE);
						ll_myrecommend.setVisibility(View.VISIBLE);
					} else {
						// For CQ_MINGJIA the concerned section is shown and the recommend section
						// is hidden.
						ll_myconcerned.setVisibility(View.VISIBLE);
						ll_myrecommend.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.famous_ll_hiddenhead);

				LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				mAdView.setLayoutParams(mParams);

				xlvinformationitem.addHeaderView(viewHead);

				// Makes the same list and banner requests as the carousel types, keyed by this
				// column's id.
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				getNewsList(AppConstants.appVersionCode, sessionId, token,
						"true", columnsInfo.id, "", "", 0, false, false, "", "",
						"", columnsInfo.name, columnsInfo.templetCode);
				getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);

			} else if (getType().equals("NEWS_CHILD_PLF")) {

				// 获得当前栏目的子栏目
				String mStrParentCode = columnsInfo.parentCode + "."
						+ columnsInfo.id;
				// The video adapter is created up front because a tab click or a refresh can
				// switch the list to it later.
				mAdapterVideo = getAdapterVideo();
				try {
					// ORMLite query for every stored column whose parentCode equals the child
					// path. Any exception, including SQLException, is caught at the end of this
					// block and leaves the strip partly built.
					mListColumnsAllThress = DatabaseHelper
							.getHelper(getActivity())
					.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
					.queryBuilder().where()
					.eq("parentCode", mStrParentCode).query();

					// Reset on each build so that index i lines up with tab i in ll_activity_item.
					mListViewLine = new ArrayList<View>();
					viewHead = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_carouselfigure, null);// 轮播图
					// Row container for the tabs; ll_activity_item is later placed inside
					// hs_activity_item.
					viewItemLayout = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_activity_layout, null);
					hs_activity_item = (HorizontalScrollView) viewHead
							.findViewById(R.id.hs_activity_item);
					viewheaddivision = viewHead
							.findViewById(R.id.viewheaddivision);
					ll_activity_item = (LinearLayout) viewItemLayout
							.findViewById(R.id.ll_activity_item);
					ll_item_view = (LinearLayout) viewHead
							.findViewById(R.id.ll_item_view);
					ll_item_view.setVisibility(View.GONE);
					// The strip and its divider are made visible only for this type.
					hs_activity_item.setVisibility(View.VISIBLE);
					viewheaddivision.setVisibility(View.VISIBLE);
					// keep the outer pager from swiping while the column strip is dragged
					hs_activity_item.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// DOWN and MOVE lock the outer pager and UP unlocks it; other actions
							// such as ACTION_CANCEL leave the last setting in place. Returning
							// false passes the touch on to the scroll view, so the strip still
							// scrolls.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								myViewPagerScrollble.setScanScroll(false);
							} else if (MotionEvent.ACTION_MOVE == event
									.getAction()) {
								myViewPagerScrollble.setScanScroll(false);
							} else if (MotionEvent.ACTION_UP == event
									.getAction()) {
								myViewPagerScrollble.setScanScroll(true);
							}
							return false;
						}
					});
					if (mListColumnsAllThress != null
							&& mListColumnsAllThress.size() > 0) {
						// Adds one tab per child column, in the order the query returned them.
						for (int index = 0; index < mListColumnsAllThress.size(); index++) {
							final View activity_item = LayoutInflater.from(
									getActivity()).inflate(R.layout.item_activity,
									null);
							View viewindexline = activity_item
									.findViewById(R.id.viewindexline);
							mListViewLine.add(viewindexline);

							ImageView mImageActivity = (ImageView) activity_item
									.findViewById(R.id.ivactivity);
							TextView mActivity = (TextView) activity_item
									.findViewById(R.id.tvactivity);
							mActivity
							.setText(mListColumnsAllThress.get(index).name);

							// The icon URL is the child's imageUrl with 2.png appended.
							ImageLoader.getInstance().displayImage(
									mListColumnsAllThress.get(index).imageUrl
									+ "2.png", mImageActivity);

							// The first tab starts selected, which matches the zero starting
							// values of selectorActivity and videoMoreThreeIndex.
							if (index == 0) {
								activity_item.setSelected(true);
								viewindexline.setVisibility(View.VISIBLE);
							}
							// The listener finds its tab's position by comparing each child with
							// the captured view instead of capturing the loop index. It then
							// selects that tab, switches the adapter by the tab's template and
							// loads the tab's first page.
							activity_item.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String mColumnsType = "";
									// The size check keeps mListColumnsAllThress.get(index) in
									// range for every child index walked below.
									if (ll_activity_item != null
											&& ll_activity_item.getChildCount() > 0
											&& mListColumnsAllThress != null
											&& mListColumnsAllThress.size() >= ll_activity_item.getChildCount()) {

										for (int index = 0; index < ll_activity_item
												.getChildCount(); index++) {
											if (ll_activity_item
													.getChildAt(index)
													.equals(activity_item)) {
												mListViewLine.get(index)
												.setVisibility(
														View.VISIBLE);
												ll_activity_item
												.getChildAt(index)
												.setSelected(true);
												// Both selectorActivity and videoMoreThreeIndex
												// record the tapped tab, and load-more and refresh
												// read them.
												selectorActivity = index;

												// The template decides the adapter: NEWS_NOMAR uses
												// the news adapter, NEWS_VIDEO_PLF the video adapter
												// and NEWS_TWO_LINE_PLF a new two-column adapter.
												// Any other template keeps the current adapter and
												// sends an empty template string.
												if(!TextUtils.isEmpty(mListColumnsAllThress.get(index).templetCode) && mListColumnsAllThress.get(index).templetCode.equals("NEWS_NOMAR")){
													mColumnsMoreThressType = "NEWS_NOMAR";
													mColumnsType = "NEWS_NOMAR";
													mBaseAdapter = getNewsListAdapter();
													xlvinformationitem.setAdapter(mNewsListAdapter);
												}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(index).templetCode) && mListColumnsAllThress.get(index).templetCode.equals("NEWS_VIDEO_PLF")){
													mColumnsType = "NEWS_VIDEO_PLF";
													mColumnsMoreThressType = "NEWS_VIDEO_PLF";
													mBaseAdapter = mAdapterVideo;
													xlvinformationitem.setAdapter(mAdapterVideo);
												}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(index).templetCode) && mListColumnsAllThress.get(index).templetCode.equals("NEWS_TWO_LINE_PLF")){
													mColumnsType = "NEWS_TWO_LINE_PLF";
													mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
													mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
													mBaseAdapter = mNewsListAdapterTwoItem;
													xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
												}
												videoMoreThreeIndex = index;
												// Requests the first page for the tapped child,
												// using its own id, name and template.
												getNewsList(
														AppConstants.appVersionCode,
														sessionId,
														token,
														"true",
														mListColumnsAllThress
														.get(index).id,
														"",
														"",
														0,
														false,
														false,
														"",
														"",
														"",mListColumnsAllThress
														.get(index).name,mColumnsType
														);
											} else {
												// Every other tab loses its underline and selection,
												// so after a click only the tapped tab is marked.
												mListViewLine.get(index)
												.setVisibility(
														View.GONE);
												ll_activity_item
												.getChildAt(index)
												.setSelected(false);
											}

										}
									}
								}

							});
							ll_activity_item.addView(activity_item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// A HorizontalScrollView hosts a single direct child, so it is emptied before
					// the tab row is added.
					hs_activity_item.removeAllViews();
					hs_activity_item.addView(ll_activity_item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				infos.add("");// 加一张图片url
				infostitle.add("");// 加一张图片标题
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);

				LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				mParams.height = (screenWidth / 2) * 1;
				mAdView.setLayoutParams(mParams);
				mAdView.setImageResources(infos, infostitle,
						mAdCycleViewListener);
				xlvinformationitem.addHeaderView(viewHead);


				// The initial adapter follows the first child's template, with the same mapping a
				// tab click uses. With no children, this branch sets no adapter and makes no
				// request.
				if (mListColumnsAllThress != null
						&& mListColumnsAllThress.size() > 0) {
					if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode.equals("NEWS_NOMAR")){
						mColumnsMoreThressType = "NEWS_NOMAR";
						mBaseAdapter = getNewsListAdapter();
						xlvinformationitem.setAdapter(mNewsListAdapter);
					}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")){
						mColumnsMoreThressType = "NEWS_VIDEO_PLF";
						mBaseAdapter = mAdapterVideo;
						xlvinformationitem.setAdapter(mAdapterVideo);
					}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")){
						mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
						mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
						mBaseAdapter = mNewsListAdapterTwoItem;
						xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
					}

					if (mListColumnsAllThress.size() > 0) {
						// Loads the first child's articles under the parent column's name; the
						// banner request stays keyed by the parent column's id.
						getNewsList(AppConstants.appVersionCode, sessionId,
								token, "true", mListColumnsAllThress
								.get(0).id, "", "",0,  false, false, "",
								"", "",columnsInfo.name,mColumnsMoreThressType);
						getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);
					}

				}
			} else if (getType().equals("NEWS_CHILD_SLIDER_PLF")) {
				// 获得当前栏目的子栏目
				String mStrParentCode = columnsInfo.parentCode + "."
						+ columnsInfo.id;
				// The slider type hands its whole set-up to addThreeViewNewsChuildSliderPlf, using
				// the same child path as above.
				addThreeViewNewsChuildSliderPlf(mStrParentCode, columnsInfo.name);

			} else if (getType().equals("NEWS_TWO_LINE_PLF")) {

				// Two-column type: only the adapter is set, and this branch issues no request.
				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);

			} else if (getType().equals("FORUM_PLF")) {

				// Forum type: the adapter is set without a request here; forum pages are fetched
				// through getShootInfoList in the pull callbacks.
				mReadilyShootAdapter = getReadilyShootAdapter();
				mBaseAdapter = mReadilyShootAdapter;
				xlvinformationitem.setAdapter(mReadilyShootAdapter);
				xlvinformationitem.setOnKeyListener(backlistener);


			} else if(getType().equals("JJ_DUOMEITI")){
				// Multimedia type: a carousel header sits over a CommonAdapter list of
				// mArrayListAllMedia, which getAllMedia fills.
				viewHead = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_allmedia, null);//多媒体

				infos.add("");// 加一张图片url
				infostitle.add("");// 加一张图片标题
				mAdView = (ImageCycleView) viewHead
						.findViewById(R.id.ad_viewallmedia);
				mArrayListAllMedia = new ArrayList<>();

				// The adapter gets the list instance created just above, together with the row
				// layout, the holder class and mHandleCallBackAllMedia.
				mCommonAdapterAllMedia = new CommonAdapter(mContext, mArrayListAllMedia, R.layout.item_allmmedia_layout, ViewHolderAllMedia.class, mHandleCallBackAllMedia);
				LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				mParams.height = (screenWidth / 2) * 1;
				mAdView.setLayoutParams(mParams);
				mAdView.setImageResources(infos, infostitle,
						mAdCycleViewListener);

				xlvinformationitem.addHeaderView(viewHead);

				xlvinformationitem.setAdapter(mCommonAdapterAllMedia);
				// Both pulls are turned off here. The template check after the dispatch turns
				// refresh back on when the column's templetCode is JJ_DUOMEITI.
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(false);
				getAllMedia();
				// 获得广告
				getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);

			}else {
				// 获得当前栏目的子栏目
				String mStrParentCode = columnsInfo.parentCode + "."
						+ columnsInfo.id;
				try {
					// In the default branch, child columns found here switch the screen to the
					// three-level layout. A non-empty result also changes which paths load-more
					// and refresh take.
					mListColumnsVideoTemp = DatabaseHelper
							.getHelper(getActivity())
							.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
							.queryBuilder().where()
							.eq("parentCode", mStrParentCode).query();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (mListColumnsVideoTemp != null
						&& mListColumnsVideoTemp.size() > 0) {
					addThreeView(mStrParentCode,columnsInfo.name);
				} else {
					// Without children the column is shown as a plain news list.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
				}

			}
			// Example for the checks below: a playing index of 3 with first visible position 6
			// gives 3 < 5, so playback is stopped. With visible positions 2 to 8, the index lies
			// within 1 to 7 and playback continues.
			xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				// stop playback once the playing item has scrolled out of sight
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (mAdapterVideo != null
							&& (mAdapterVideo.getindexPostion() < xlvinformationitem
									.getFirstVisiblePosition() - 1
									|| mAdapterVideo.getindexPostion() > xlvinformationitem
									.getLastVisiblePosition() - 1)) {
						// Only an adapter that is actually playing is reset: its index becomes -1
						// and its flag false, it redraws, and the shared VideoPlayerUtil player
						// stops.
						if (mAdapterVideo.getisPlaying()) {
							mAdapterVideo.setindexPostion(-1);
							mAdapterVideo.setisPlaying(false);
							mAdapterVideo.notifyDataSetChanged();
							VideoPlayerUtil.stopPlayback();
						}

					}
					// The news adapter also tracks a playing index, so it gets the same
					// out-of-range check and reset.
					if (mNewsListAdapter != null
							&& (mNewsListAdapter.getindexPostion() < xlvinformationitem
									.getFirstVisiblePosition() - 1
									|| mNewsListAdapter.getindexPostion() > xlvinformationitem
									.getLastVisiblePosition() - 1)) {
						if (mNewsListAdapter.getisPlaying()) {
							mNewsListAdapter.setindexPostion(-1);
							mNewsListAdapter.setisPlaying(false);
							mNewsListAdapter.notifyDataSetChanged();
							VideoPlayerUtil.stopPlayback();
						}

					}
				}
			});
			// Final pull settings: a JJ_DUOMEITI template allows refresh but not load-more, and
			// every other column allows both. These settings override whatever the branches set.
			if (columnsInfo != null && "JJ_DUOMEITI".equals(columnsInfo.templetCode)) {
			xlvinformationitem.setPullLoadEnable(false);
			xlvinformationitem.setPullRefreshEnable(true);
			} else {
			xlvinformationitem.setPullLoadEnable(true);
			xlvinformationitem.setPullRefreshEnable(true);
			}
			// Both callbacks walk the type dispatch again, because the adapter and column in use
			// depend on the type and on the selected tab.
			xlvinformationitem
					.setXListViewListener(new XListView.IXListViewListener() {

						@Override
						public void onLoadMore() {
							// Without a network, a toast is shown, the spinner is stopped and
							// nothing is requested.
							if (!BaseActivity.isNetworkAvailable(mContext)) {
								Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG)
								.show();
								stopLoadAndRefresh();
							} else {
								// Pull-to-load is disabled through CommonUtil before any request,
								// and isRefresh marks this call as a load-more.
								CommonUtil.getInstance().disablePullLoad(xlvinformationitem);

								isRefresh = false;

								// The per-type paths run only for types other than the two
								// three-level ones, and only when the default branch found no
								// child columns. Otherwise the three-level paths further down are
								// used.
								if (!getType().equals("NEWS_CHILD_NOTOP_PLF")
										&& !getType().equals("NEWS_CHILD_SLIDER_PLF")
										&& (mListColumnsVideoTemp == null || mListColumnsVideoTemp.size() <= 0)) {
									// Forum paging uses the last item's id as the cursor. An empty
									// list requests from the start with false as the first
									// argument.
									if (getType().equals("FORUM_PLF")) {
										if (mListReadilyShootData.size() > 0) {
											getShootInfoList(
													true,
													AppConstants.appVersionCode,
													token,
													"",
													shootType,
													mListReadilyShootData.get(mListReadilyShootData
															.size() - 1).id, columnsInfo, null);
										} else {
											getShootInfoList(
													false,
													AppConstants.appVersionCode,
													token,
													"",
													shootType,
													"", columnsInfo, null);

										}
									} else if (!getType().equals("NEWS_CHILD_PLF")) {
										// Single-column lists page from their last article's id,
										// sortNo and onlineTime. When the main list is empty, the
										// left and right lists are tried: if both are filled, the
										// longer one's last item is the cursor, and a tie uses the
										// right list. For example, sizes 6 and 5 use the left
										// list, while 5 and 5 use the right.
										if (mListArticleListInfo != null
												&& mListArticleListInfo.size() > 0) {
											getNewsList(
													AppConstants.appVersionCode,
													sessionId,
													token,
													"true",
													columnsInfo.id,
													"",
													"",
													0,
													true,
													false,
													mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
													mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
													mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
													columnsInfo.name,
													columnsInfo.templetCode);
										} else if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {

											if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {

												getNewsList(
														AppConstants.appVersionCode,
														sessionId,
														token,
														"true",
														columnsInfo.id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
														mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
														mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime,
														columnsInfo.name,
														columnsInfo.templetCode);
											} else if (mListArticleListInforight != null
													&& mListArticleListInforight.size() > 0) {

												getNewsList(
														AppConstants.appVersionCode,
														sessionId,
														token,
														"true",
														columnsInfo.id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
														mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
														mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime,
														columnsInfo.name,
														columnsInfo.templetCode);

											} else {
												stopLoadAndRefresh();
											}
										} else if (mListArticleListInforight != null
												&& mListArticleListInforight.size() > 0) {
											getNewsList(
													AppConstants.appVersionCode,
													sessionId,
													token,
													"true",
													columnsInfo.id,
													"",
													"",
													0,
													true,
													false,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime,
													columnsInfo.name,
													columnsInfo.templetCode);

										} else {
											stopLoadAndRefresh();
										}
									} else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null
											&& mListColumnsAllThress.size() > 0
											&& !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)
											&& mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
										// This case is NEWS_CHILD_PLF where the child at
										// videoThreeIndex uses NEWS_NOMAR. The tapped tab's
										// template then sets the type string, and any template
										// other than NEWS_NOMAR pauses playback and is paged as
										// NEWS_VIDEO_PLF.
										if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode
												.equals("NEWS_NOMAR")) {
											mColumnsMoreThressType = "NEWS_NOMAR";
										}else{
											pauseVideo();//如有播放就暂停停掉
											mColumnsMoreThressType = "NEWS_VIDEO_PLF";
										}
										// A tapped two-column tab pages with its own id and name;
										// the cursor is the last item of the column (right or
										// left) that received the last article.
										if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode
												.equals("NEWS_TWO_LINE_PLF")) {

											if (mListArticleListInfoleft != null
													&& mListArticleListInforight != null) {

												if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
													if (mListArticleListInfoleft.size() <= mListArticleListInforight.size()) {
														getNewsList(
																AppConstants.appVersionCode,
																sessionId,
																token,
																"true",
																mListColumnsAllThress
																.get(videoMoreThreeIndex).id,
																"",
																"",
																0,
																true,
																false,
																mListArticleListInforight
																.get(mListArticleListInforight.size() - 1).id,
																mListArticleListInforight
																.get(mListArticleListInforight.size() - 1).sortNo,
																mListArticleListInforight
																.get(mListArticleListInforight.size() - 1).onlineTime,
																mListColumnsAllThress
																.get(videoMoreThreeIndex).name,"NEWS_TWO_LINE_PLF");
													} else {

														getNewsList(
																AppConstants.appVersionCode,
																sessionId,
																token,
																"true",
																mListColumnsAllThress
																.get(videoMoreThreeIndex).id,
																"",
																"",
																0,
																true,
																false,
																mListArticleListInfoleft
																.get(mListArticleListInfoleft.size() - 1).id,
																mListArticleListInfoleft
																.get(mListArticleListInfoleft.size() - 1).sortNo,
																mListArticleListInfoleft
																.get(mListArticleListInfoleft.size() - 1).onlineTime,
																mListColumnsAllThress
																.get(videoMoreThreeIndex).name,"NEWS_TWO_LINE_PLF");

													}
												} else if(mListArticleListInfoleft.size() > 0){

													getNewsList(
															AppConstants.appVersionCode,
															sessionId,
															token,
															"true",
															mListColumnsAllThress
															.get(videoMoreThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).id,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).sortNo,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).onlineTime,
															mListColumnsAllThress
															.get(videoMoreThreeIndex).name,"NEWS_TWO_LINE_PLF");

												}

											}

										} else if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
											// Otherwise the tapped child's id and name are used,
											// paging from the last article with the type string
											// set above.
											getNewsList(
													AppConstants.appVersionCode,
													sessionId,
													token,
													"true",
													mListColumnsAllThress
															.get(videoMoreThreeIndex).id,
													"",
													"",
													0,
													true,
													false,
													mListArticleListInfo
															.get(mListArticleListInfo
																	.size() - 1).id,
													mListArticleListInfo
															.get(mListArticleListInfo
																	.size() - 1).sortNo,
													mListArticleListInfo
															.get(mListArticleListInfo
																	.size() - 1).onlineTime,
													mListColumnsAllThress
															.get(videoMoreThreeIndex).name,mColumnsMoreThressType);
										} else {
											stopLoadAndRefresh();
										}

									}else if (mListColumnsAllThress != null
											&& mListColumnsAllThress.size() > selectorActivity &&
											mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
										// Other NEWS_CHILD_PLF cases page the selected tab's id
										// from the last article, but send the parent column's name
										// and template.
										getNewsList(AppConstants.appVersionCode,
												sessionId,
												token,
												"true", mListColumnsAllThress
														.get(selectorActivity).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo
														.get(mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo
														.get(mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo
														.get(mListArticleListInfo
																.size() - 1).onlineTime,
												columnsInfo.name,
												columnsInfo.templetCode);

									}else if (mListColumnsAllThress != null
											&& mListColumnsAllThress.size() > selectorActivity) {

										// With no articles yet, load-more is sent with empty id,
										// sortNo and onlineTime.
										getNewsList(AppConstants.appVersionCode,
												sessionId, token,
												"true", mListColumnsAllThress
														.get(selectorActivity).id, "",
												"", 0, true, false, "", "", "",
												columnsInfo.name,
												columnsInfo.templetCode);

									}else {
										stopLoadAndRefresh();
									}

								} else if (mListColumnsVideoThress != null
										&& mListColumnsVideoThress.size() > videoThreeIndex
										&& ((mListArticleListInfo != null
										&& mListArticleListInfo.size() > 0)
										|| ("NEWS_TWO_LINE_PLF".equals(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
										&& mListArticleListInfoleft.size() > 0))) {
									// Three-level path: the entry at videoThreeIndex supplies the
									// id, name and template. Recognised templates are sent as
									// themselves, and any unrecognised one is sent as NEWS_NOMAR.
									if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress
											.get(videoThreeIndex).templetCode
											.equals("NEWS_NOMAR")) {
										getNewsList(
												AppConstants.appVersionCode,
												sessionId,
												token,
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,"NEWS_NOMAR");
									} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress
											.get(videoThreeIndex).templetCode
											.equals("NEWS_VIDEO_PLF")) {

										getNewsList(
												AppConstants.appVersionCode,
												sessionId,
												token,
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,"NEWS_VIDEO_PLF");

									} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress
											.get(videoThreeIndex).templetCode
											.equals("NEWS_TWO_LINE_PLF")) {

										// The cursor is the last item of the column (right or
										// left) that received the last article.
										if (mListArticleListInfoleft != null && mListArticleListInforight != null) {

											if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {

												if (mListArticleListInfoleft.size() <= mListArticleListInforight.size()) {

													getNewsList(
															AppConstants.appVersionCode,
															sessionId,
															token,
															"true",
															mListColumnsVideoThress
															.get(videoThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInforight
															.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInforight
															.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInforight
															.get(mListArticleListInforight.size() - 1).onlineTime,
															mListColumnsVideoThress
															.get(videoThreeIndex).name,"NEWS_TWO_LINE_PLF");
												} else {

													getNewsList(
															AppConstants.appVersionCode,
															sessionId,
															token,
															"true",
															mListColumnsVideoThress
															.get(videoThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).id,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).sortNo,
															mListArticleListInfoleft
															.get(mListArticleListInfoleft.size() - 1).onlineTime,
															mListColumnsVideoThress
															.get(videoThreeIndex).name,"NEWS_TWO_LINE_PLF");

												}
											} else if (mListArticleListInfoleft.size() > 0) {
												getNewsList(
														AppConstants.appVersionCode,
														sessionId,
														token,
														"true",
														mListColumnsVideoThress
														.get(videoThreeIndex).id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInfoleft
														.get(mListArticleListInfoleft.size() - 1).id,
														mListArticleListInfoleft
														.get(mListArticleListInfoleft.size() - 1).sortNo,
														mListArticleListInfoleft
														.get(mListArticleListInfoleft.size() - 1).onlineTime,
														mListColumnsVideoThress
														.get(videoThreeIndex).name,"NEWS_TWO_LINE_PLF");

											}

										}

									} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress
											.get(videoThreeIndex).templetCode
											.equals("NEWS_NORMAL_NOTOP_PLF")) {

										getNewsList(
												AppConstants.appVersionCode,
												sessionId,
												token,
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,"NEWS_NORMAL_NOTOP_PLF");

									} else {
										getNewsList(
												AppConstants.appVersionCode,
												sessionId,
												token,
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,"NEWS_NOMAR");
									}

								} else if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex
										&& !TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
										&& mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("CQ_BUILDING_PLF")) {

									// Building columns are paged by
									// PhonePurchaseFragment.instance. This list only ends its own
									// spinner and restores both pulls with the footer hidden.
									PhonePurchaseFragment.instance.loadMoreData();
									stopLoadAndRefresh();
									xlvinformationitem.setPullLoadEnable(true);
									xlvinformationitem.setPullRefreshEnable(true);
									xlvinformationitem.mFooterView.hide();

								} else {
									// No usable column was found, so the spinner is simply ended.
									stopLoadAndRefresh();
								}
							}

						}


						@Override
						public void onRefresh() {
							if (!BaseActivity.isNetworkAvailable(mContext)) {
								Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG)
										.show();
								stopLoadAndRefresh();
							} else {

								// An open web view is reloaded and the keyboard hidden before any
								// list request.
								if (nomal_link_web != null) {
									nomal_link_web.reload();
									CommonUtil.getInstance().hideKeyboard(nomal_link_web);
								}

								CommonUtil.getInstance().disablePullLoad(xlvinformationitem);

								isRefresh=true;
								// Java binds && before ||, so the test reads: (not NOTOP and not
								// SLIDER, or no video columns, or index out of range) and no
								// default-branch children. For example, NEWS_CHILD_SLIDER_PLF with
								// five video columns and index 2 fails the first group and goes to
								// the three-level refresh.
								if ((!getType().equals("NEWS_CHILD_NOTOP_PLF") && !getType().equals("NEWS_CHILD_SLIDER_PLF")
										|| mListColumnsVideoThress == null
										|| mListColumnsVideoThress.size() <= videoThreeIndex)
										&& (mListColumnsVideoTemp == null || mListColumnsVideoTemp.size() <= 0)) {
									if (getType().equals("FORUM_PLF")) {
										// Without a session, the forum refresh reports the visit
										// through mInterface instead of fetching; with a session
										// it reloads from the first page.
										if (TextUtils.isEmpty(sessionId)) {

											CommonUtil.getInstance().reportUserVisit(mContext, mInterface);

										} else {
											getShootInfoList(
													false,
													AppConstants.appVersionCode,
													token,
													"",
													shootType,
													"", columnsInfo, null);

										}
									} else if (getType().equals("NEWS_VIDEO_PLF")) {
										// Playback is paused before the video list is reloaded
										// from its first page.
										pauseVideo();//停止播放
										getNewsList(AppConstants.appVersionCode,
												sessionId, token, "true", columnsInfo.id,
												"", "", 0, false, true, "", "", "",
												columnsInfo.name, columnsInfo.templetCode);
									} else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null
											&& mListColumnsAllThress.size() > videoMoreThreeIndex
											&& !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) {
										// For NEWS_CHILD_PLF with the tapped tab in range, the
										// adapter is chosen again from that tab's template. Then
										// the tab's first page and the parent column's banner are
										// requested.
										if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode
												.equals("NEWS_NOMAR")) {
											mBaseAdapter = getNewsListAdapter();
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mColumnsMoreThressType = "NEWS_NOMAR";
										} else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode
												.equals("NEWS_VIDEO_PLF")) {
											pauseVideo();//停止播放
											VideoPlayerUtil.stopPlayback();
											mBaseAdapter = mAdapterVideo;
											xlvinformationitem.setAdapter(mAdapterVideo);
											mColumnsMoreThressType = "NEWS_VIDEO_PLF";
										} else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode
												.equals("NEWS_TWO_LINE_PLF")) {
											mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
											mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
											mBaseAdapter =  mNewsListAdapterTwoItem;
											xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
										}
										if(mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex){

											getNewsList(AppConstants.appVersionCode,
												sessionId, token, "true",
												mListColumnsAllThress
														.get(videoMoreThreeIndex).id, "",
														"", 0, false, false, "", "", "",
														mListColumnsAllThress.get(videoMoreThreeIndex).name,
														mColumnsMoreThressType);
											getNewsBannerList(AppConstants.appVersionCode,
													sessionId,
													token,
													"true", columnsInfo.id, "",
													"", 0, false,true, "", "", "",columnsInfo);
										}else{
											stopLoadAndRefresh();
										}

									} else if (getType().equals("NEWS_CHILD_PLF")) {

										// Remaining NEWS_CHILD_PLF cases reload the selected tab's
										// first page under the parent's name and template, plus
										// the banner. An empty child list only ends the spinner.
										if (mListColumnsAllThress.size() > 0) {

											getNewsList(AppConstants.appVersionCode,
													sessionId, token, "true",
													mListColumnsAllThress
															.get(selectorActivity).id, "",
													"", 0, false, true, "", "", "",
													columnsInfo.name,
													columnsInfo.templetCode);
											getNewsBannerList(AppConstants.appVersionCode,
													sessionId,
													token,
													"true",
													columnsInfo.id,
													"", "", 0, false, true, "", "",
													"",  columnsInfo);
										} else {
											stopLoadAndRefresh();
										}
									} else if (getType().equals("JJ_DUOMEITI")) {

										// Multimedia refresh reloads both the banner and the media
										// grid.
										getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id,
												"", "", 0, false, true, "", "", "",  columnsInfo);

										getAllMedia();

									} else if (!getType().equals("NEWS_NORMAL_TOP_PLF") && !getType().equals("INDEX_PLF")) {

										// Types other than NEWS_NORMAL_TOP_PLF and INDEX_PLF
										// reload only the list and pass true as the tenth
										// argument.
										getNewsList(AppConstants.appVersionCode,
												sessionId, token, "true", columnsInfo.id,
												"", "", 0, false, true, "", "", "",
												columnsInfo.name, columnsInfo.templetCode);

									} else {

										// The two carousel types pass false as the tenth argument
										// and also reload the banner.
										getNewsList(AppConstants.appVersionCode,
												sessionId, token, "true", columnsInfo.id,
												"", "", 0, false, false, "", "", "",
												columnsInfo.name, columnsInfo.templetCode);
										getNewsBannerList(AppConstants.appVersionCode,
												sessionId, token, "true", columnsInfo.id,
												"", "", 0, false, true, "", "", "", columnsInfo);
									}
								} else {
									// Three-level refresh rebuilds or swaps the adapter according
									// to the template of the column at videoThreeIndex.
									// mColumnsType carries a template only for NEWS_NOMAR,
									// NEWS_VIDEO_PLF, NEWS_TWO_LINE_PLF and the fallback.
									String mColumnsType = "";
									if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("NEWS_NOMAR")) {
										mBaseAdapter = getNewsListAdapter();
										xlvinformationitem.setAdapter(mNewsListAdapter);
										mColumnsVideoThressType = "NEWS_NOMAR";
										mColumnsType = "NEWS_NOMAR";
									} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("NEWS_VIDEO_PLF")) {
										pauseVideo();//停止播放
										VideoPlayerUtil.stopPlayback();
										mColumnsType = "NEWS_VIDEO_PLF";
										mBaseAdapter = mAdapterVideo;
										xlvinformationitem.setAdapter(mAdapterVideo);
										mColumnsVideoThressType = "NEWS_VIDEO_PLF";
									} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("NEWS_TWO_LINE_PLF")) {

										mColumnsType = "NEWS_TWO_LINE_PLF";

										// The existing two-column adapter is reused here instead
										// of being created again.
										mBaseAdapter =  mNewsListAdapterTwoItem;
										xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
										mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
									}else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("NEWS_NORMAL_NOTOP_PLF")) {
										 // A new news adapter is built over the same shared lists,
										 // with its template fixed to NEWS_NORMAL_NOTOP_PLF.
										 mNewsListAdapter = new NewsListAdapter(
													getActivity(),
													mListArticleListInfo,
													columnsInfo.name,
													columnsInfo.id,
													"NEWS_NORMAL_NOTOP_PLF",
													mListVideo,
													mListDefaultImg,
													llhomeview,
													mRecommendDataClass);
											mBaseAdapter = mNewsListAdapter;
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
									}else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("NEWS_NORMAL_TOP_PLF")) {

										// When the column's columnsType is 2, only the web view is
										// reloaded and the adapter is left as it is.
										if (!TextUtils
												.isEmpty(mListColumnsVideoThress
														.get(videoThreeIndex).columnsType)
												&& mListColumnsVideoThress
														.get(videoThreeIndex).columnsType
														.equals("2")) {
											if (nomal_link_web != null) {
												nomal_link_web.reload();
											}
										} else {
											mNewsListAdapter = new NewsListAdapter(
													getActivity(),
													mListArticleListInfo,
													columnsInfo.name,
													columnsInfo.id,
													"NEWS_NORMAL_TOP_PLF",
													mListVideo,
													mListDefaultImg,
													llhomeview,
													mRecommendDataClass);
											mBaseAdapter = mNewsListAdapter;
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mColumnsVideoThressType = "NEWS_NORMAL_TOP_PLF";
										}
									}else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode
											.equals("CQ_BUILDING_PLF")) {
										// Building columns refresh through
										// PhonePurchaseFragment.instance. Any exception there is
										// printed, and the list still ends its spinner and
										// restores both pulls.
										try {

											PhonePurchaseFragment.instance.reFreshData();
										} catch (Exception e) {
											e.printStackTrace();
										}
										stopLoadAndRefresh();
										xlvinformationitem.setPullLoadEnable(true);
										xlvinformationitem.setPullRefreshEnable(true);
										xlvinformationitem.mFooterView.hide();

									} else {
										 mNewsListAdapter = new NewsListAdapter(
													getActivity(),
													mListArticleListInfo,
													columnsInfo.name,
													columnsInfo.id,
													"NEWS_NOMAR",
													mListVideo,
													mListDefaultImg,
													llhomeview,
													mRecommendDataClass);
											mBaseAdapter = mNewsListAdapter;
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mColumnsVideoThressType = "NEWS_NOMAR";
											mColumnsType = "NEWS_NOMAR";
									}
									// The list request goes out for the slider type or a
									// columnsType other than 2, with mColumnsType as its template. That
									// value stays empty for NEWS_NORMAL_NOTOP_PLF,
									// NEWS_NORMAL_TOP_PLF and CQ_BUILDING_PLF columns. The banner
									// request below is always made, keyed by this column's id but
									// given the parent columnsInfo.
									if (getType().equals("NEWS_CHILD_SLIDER_PLF") ||
										!( !TextUtils.isEmpty(mListColumnsVideoThress
												.get(videoThreeIndex).columnsType)&& mListColumnsVideoThress
												.get(videoThreeIndex).columnsType
												.equals("2"))) {

											getNewsList(
													AppConstants.appVersionCode,
													sessionId,
													token,
													"true",
													mListColumnsVideoThress.get(
															videoThreeIndex).id, "",
													"", 0, false, false, "", "", "",
													mListColumnsVideoThress
															.get(videoThreeIndex).name,
													mColumnsType);

									}

										getNewsBannerList(AppConstants.appVersionCode,
												sessionId,
												token,
												"true",  mListColumnsVideoThress.get(
														videoThreeIndex).id, "",
												"", 0, false,true, "", "", "",columnsInfo);

								}
							}

						}

					});

		}
		// Runs on every call, including when the cached view is reused.
		xlvinformationitem.mFooterView.hide();
		// A view can have only one parent, so the cached view is removed from the container it was
		// last attached to. The caller can then attach it again without an IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	// ====== members formerly in NewListFragement.8.java ======
	/*
	 * Shows one column's list (news, video, the all-media grid or the shoot/forum feed) in a single
	 * XListView and picks the adapter from the column's templetCode whenever the page becomes visible.
	 * setUserVisibleHint and onResume start the loads. The xUtils ProgressCallback classes below then
	 * fill the shared lists, notify the adapters and stop the pull refresh. onResume also reads
	 * SharedPreferences keys that other screens write, copying reply and praise counts into the static
	 * list and clearing the keys so each update is applied once. Playback goes through the static
	 * VideoPlayerUtil, which is paused or released on pause, destroy and every visibility change.
	 */
	/**
	 * 这个用来显示新闻列表，论坛列表的页面
	 */


    @Override
    public void onDestroy() {
        // Releases the shared player so playback does not outlive the fragment.
        super.onDestroy();
        VideoPlayerUtil.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the video can continue when the page resumes.
        VideoPlayerUtil.pause();
    }

    @Override
    public void onResume() {
        // Runs in order: video resume or pause, preference sync into the static list, forum
        // reload, then recommendations.
        super.onResume();

        // The video flags are read only for the two video templates; other columns never touch the
        // player here.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
                && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")
                || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            // If either flag is set, playback stays paused; screenOffStopVideo is cleared so the
            // next resume is not forced to pause again.
            if ((Boolean) SharedPrefsUtil.getSharedData(mContext, "videopause", false) ||
                    (Boolean) SharedPrefsUtil.getSharedData(mContext, "screenOffStopVideo", false)) {
                VideoAdapter.setVideoPause();
                SharedPrefsUtil.saveSharedData(mContext, "videopause", true);
                SharedPrefsUtil.saveSharedData(mContext, "screenOffStopVideo", false);
            } else {
                if ((Boolean) SharedPrefsUtil.getSharedData(mContext, "videopause", false)) {

                } else {
                    VideoAdapter.setVideoPlay();
                }
            }
        }

        // Clears isdeleteitem on every resume.
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");

        initControl(context);

        // The preferences act as a mailbox from the detail screen: listdatatypeindex is -1 when
        // nothing changed. Example: index 3, list size 10 and listdatatypecount "12" give item 3 a
        // reply count of "12"; index 10 with size 10 fails the range check and is skipped.
        if (mBaseAdapter != null) {

            if ((Boolean) SharedPrefsUtil
                    .getSharedData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString())
                            && (Integer) SharedPrefsUtil
                            .getSharedData(mContext, "listdatatypeindex", -1) != -1) {
                        if ((Integer) SharedPrefsUtil
                                .getSharedData(mContext, "listdatatypeindex", -1)
                                < mListArticleListInfoTemp.size()) {
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
                        }
                    }

                    // Praise uses the same index, so a praise update without a valid index is
                    // dropped; the count falls back to "0" if isPraisedCount is missing.
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString())
                            && (Integer) SharedPrefsUtil
                            .getSharedData(mContext, "listdatatypeindex", -1) != -1) {
                        if ((Integer) SharedPrefsUtil
                                .getSharedData(mContext, "listdatatypeindex", -1)
                                < mListArticleListInfoTemp.size()) {
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setIsPraised(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setPriseCount(SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
                        }
                    }
                }
            }

            // Resets every key after use, so a later resume does not apply the same update twice;
            // notifyDataSetChanged then redraws the patched rows.
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }

        // A FORUM_PLF page showing type "2" reloads its shoot list on every resume, so changes
        // made on other screens appear.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
                && !TextUtils.isEmpty(typeForumPlf)
                && columnsInfo.templetCode.equals("FORUM_PLF") && typeForumPlf.equals("2")) {
            refreshShootList(typeForumPlf, null);
        }

        // Recommendations are refetched only for the page the user is looking at, not for every
        // resumed page.
        if (mIsVisibleToUser && isHaveMingJiaItem) {
            getRecommendFromBackstage(mNewsListAdapter);
        }

    }

    // Needs mListReadilyShootData and mReadilyShootAdapter to be non-null before it is called.
    public void refreshShootList(String typeForumPlf, TextView mClickShoot) {
        xlvinformationitem.removeHeaderView(viewNoMyShootView);
        this.typeForumPlf = typeForumPlf;

        // The list is cleared and the adapter notified before the request, so old items vanish at
        // once instead of staying until the response arrives.
        mListReadilyShootData.clear();
        mReadilyShootAdapter.notifyDataSetChanged();
        //获取用户信息
        user = new UserDao(getActivity()).queryForId(1);
        // If the user row is missing, the null dereference is caught and sessionId and token keep
        // their previous values.
        try {
            sessionId = user.getSessionId();
            token = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in shootType so a later setUserVisibleHint requests the same type; false marks a
        // first page, not an append.
        shootType = typeForumPlf;
        getShootInfoList(false,AppConstants.appVersionCode, token, "", typeForumPlf, "", columnsInfo, mClickShoot);
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //是否对当前显示的页面说
        this.mIsVisibleToUser = isVisibleToUser;
        // mIsVisibleToUser is set first because CallBackShootInfoList.onStarted reads it to decide
        // whether to show the progress dialog.
        if (isVisibleToUser) {
            // getType() picks the load path; each branch attaches an adapter where needed and
            // starts the matching request.
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        // The sub-column's templetCode decides the adapter, and the same code is
                        // stored in mColumnsVideoThressType and sent with the request; if no code
                        // matches, the previous adapter and type stay in place.
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            mAdapterVideo = getAdapterVideo();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                            mBaseAdapter = mNewsListAdapterTwoItem;
                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
                                && mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                            // Built fresh each time with the shared lists, so the adapter always
                            // reads the current mListArticleListInfo and mRecommendDataClass.
                            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id,"NEWS_NORMAL_NOTOP_PLF", mListVideo, mListDefaultImg,llhomeview,mRecommendDataClass);
                            mBaseAdapter = mNewsListAdapter;
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                        }
                    }

                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                        getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }
            } else if (getType().equals("NEWS_CHILD_SLIDER_PLF")) {
                // The slider page reloads the chosen child and its banner, as a tap on its cell does.
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex
                        && !TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
                        && !mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NOMAL_LINK")) {
                    getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, true, "", "", "", columnsInfo);
                }
            } else if (getType().equals("JJ_DUOMEITI")) {
                // Multimedia pages load the banner and the all-media grid, whose callback fills
                // mArrayListAllMedia.
                getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);
                getAllMedia();
            } else if (getType().equals("FORUM_PLF")) {
                // Uses shootType, so the last type chosen through refreshShootList survives a page
                // switch.
                getShootInfoList(false,AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > 0 &&
                    !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex
                        && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                    mColumnsMoreThressType = "NEWS_NOMAR";
                } else {
                    pauseVideo();
                    VideoPlayerUtil.release();
                    mBaseAdapter = mAdapterVideo;
                    xlvinformationitem.setAdapter(mAdapterVideo);
                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                }
                // The banner always uses the first sub-column's id, while the list uses the
                // sub-column at videoMoreThreeIndex; with no sub-column at that index, only the
                // refresh spinner is stopped.
                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                    getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, columnsInfo.templetCode);
                    getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsAllThress.get(0).id, "", "", 0, false, true, "", "", "", columnsInfo);
                } else {
                    stopLoadAndRefresh();
                }
            } else {
                // The default path loads the column itself by its own id, name and templetCode.
                getNewsList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }

            if (isHaveMingJiaItem) {
                getRecommendFromBackstage(mNewsListAdapter);
            }

        } else {
            // A page that is being hidden closes its progress dialog so it does not cover the
            // newly visible page.
            dismissProgressDialogMyy();
        }
        // On every visibility change the playing row is reset to -1 and the player released, so a
        // video never keeps playing on a page that is switched away.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null
                && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            VideoPlayerUtil.release();
        }
        // The news adapter can also hold a playing row, so it is reset the same way whatever the
        // template.
        if (mNewsListAdapter != null && mListArticleListInfo != null && columnsInfo != null) {
            mNewsListAdapter.setindexPostion(-1);
            mNewsListAdapter.setisPlaying(false);
            mNewsListAdapter.notifyDataSetChanged();
            VideoPlayerUtil.release();
        }

        // super runs last, after all state for the new visibility has been set.
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Handles JavaScript alerts and file uploads for a WebView.
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The dialog is shown and result.confirm() is called at once, so the script continues
         * without waiting for the tap; returning true stops the WebView from showing its own
         * alert.
         */
        @Override

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //文件选择回调（旧版WebView）
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                       String acceptType) {
            // The openFileChooser overloads are not overrides: older WebViews look them up by
            // signature, and all three go to openFileChooserImpl.
            openFileChooserImpl(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        /**
         * Android 5 and later use this hook; returning true means the app has taken the callback
         * and must complete it.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

    }

    /**
     * 停止视频
     */
    public void stopVideoChain(Context context, WebView webView) {
        // Any failure is caught and logged, so stopping video never throws to the caller.
        try {
            if (webView != null) {
                // Pausing the WebView alone may leave its media playing, so transient audio focus
                // is also requested to make the current player lose focus.
                webView.onPause();
                if (Build.VERSION.SDK_INT > 7) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // The listener ignores focus changes, so the focus is requested only to make
                    // the current player lose it.
                    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                        public void onAudioFocusChange(int focusChange) {
                        }
                    };
                    listener = afChangeListener;
                    // Request audio focus for playback
                    int result = 0;
                    int i = 0;
                    // Tries at most 10 times and stops at the first grant; if focus is never
                    // granted, the method goes on regardless.
                    while (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && i < 10) {
                        // Request audio focus for playback
                        result = am.requestAudioFocus(afChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request transient focus.
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        i++;
                    }
                    try {
                        // Calls onPause again through reflection; each reflection failure is
                        // logged on its own and does not stop the method.
                        webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the all-media grid from the server response.
    private class CallBackAllMedia implements ProgressCallback<String> {

        @Override
        public void onSuccess(String result) {
            // A code of "0" replaces the list; otherwise the server message or a no-more-data hint
            // is shown. The adapter is notified in every case.
            AllMediaDataClass amdc = new AllMediaDataClass();
            amdc.getDataClassFromStr(result);
            if (amdc != null && !TextUtils.isEmpty(amdc.code) && amdc.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(amdc.data.dataList);
            } else if (amdc != null && !TextUtils.isEmpty(amdc.msg)) {
                showToast(amdc.msg);
            } else {
                showToast("没有更多数据");
            }
            mCommonAdapterAllMedia.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Stops the pull refresh on success, error or cancel alike, because onFinished runs
            // after all of them.
            stopLoadAndRefresh();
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
    }


    // Handles one page of the shoot list: isAdd is true when appending the next page and false for
    // a first page that replaces the list.
    private class CallBackShootInfoList implements ProgressCallback<String> {
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
        private String type;
        private TextView mClickShoot;
        private boolean isAdd;
        /**
         * Captures the column, type and button at request time, so later changes to the fragment's
         * fields do not affect this response.
         */
        public CallBackShootInfoList(boolean isAdd,GetColumnRequestDataClass.ColumnsInfo columnsInfo, String type, TextView mClickShoot) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
            this.type = type;
            this.mClickShoot = mClickShoot;
        }

        @Override
        public void onSuccess(String result) {
            // Removes the empty-list header first; onFinished decides whether it returns.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);

            if (nlidc != null && nlidc.data != null) {
                // A non-empty page is handed to dealShootInfoData and writeDatabase, with !isAdd
                // as the last argument; an empty first page changes nothing, and an empty appended
                // page only shows a toast.
                if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                    dealShootInfoData(nlidc.data.dataList, isAdd, columnsInfo.name, type, nlidc.msg);
                    writeDatabase("", columnsInfo.templetCode, nlidc.data.dataList, columnsInfo, columnsInfo.name, columnsInfo.templetCode, type, !isAdd);
                } else if(isAdd) {
                    showToast("没有更多数据");
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            // Offline fallback: reads up to 10 cached rows with index above queryCurrentId for
            // this column name and type. Example: after a failed first page the cursor is 0; if
            // the rows returned end at index 10, the cursor becomes 10 and the next failed
            // load-more reads rows above 10.
            try {
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                List list = (List<NewListItemDataClass.NewListInfo>) DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().limit(10L).where().gt("index", queryCurrentId).and().eq("indexname", columnsInfo.name).and().eq("type", type).query();
                ArrayList<NewListItemDataClass.NewListInfo> list1 = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    list1.addAll(list);
                    if (list1 != null && list1.size() > 0) {
                        queryCurrentId = list1.get(list1.size() - 1).getIndex();
                    }

                    // Nothing is passed on when the cache has no rows, so the list keeps what it
                    // had.
                    dealShootInfoData(list1, isAdd, columnsInfo.name, type, AppConstants.emptyDataHint);
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Re-enables the button that onStarted disabled, so the user can tap again only once
            // the request has ended.
            if(mClickShoot != null)
                mClickShoot.setClickable(true);

            // The header is removed before it may be added again, so at most one copy is ever
            // attached.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() > 0) {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            } else if(!TextUtils.isEmpty(type) && type.equals("2")){
                xlvinformationitem.addHeaderView(viewNoMyShootView);
            }else {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            }

            // Pull-to-load and the refresh spinner are reset whether the request succeeded or
            // failed.
            CommonUtil.getInstance().enablePullLoad(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // Disabling the button blocks repeated taps from starting requests in parallel.
            if(mClickShoot != null)
                mClickShoot.setClickable(false);

            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            // The progress dialog appears only when the list is empty and this page is visible; a
            // load-more keeps the list on screen without a dialog.
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }


    // Fills mRecommendDataClass, the list handed to NewsListAdapter, and refreshes the adapter
    // passed in.
    private class CallRecommendCallBack implements ProgressCallback<String> {
        private BaseAdapter mRefreshAdapter;

        public CallRecommendCallBack(BaseAdapter mRefreshAdapter) {
            this.mRefreshAdapter = mRefreshAdapter;

        }

        @Override
        public void onSuccess(String result) {
            // The old recommendations are dropped before parsing, so a failed or empty response
            // leaves the list empty.
            mRecommendDataClass.clear();
            RecommendDataClass rdc = new RecommendDataClass();
            rdc.getDataClassFromStr(result);
            if (rdc != null && rdc.data != null && rdc.data.dataList != null && rdc.data.dataList.size() > 0) {
                mRecommendDataClass.addAll(rdc.data.dataList);
                // Notifies only when rows were added.
                mRefreshAdapter.notifyDataSetChanged();
            }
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

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

	// ====== members formerly in NewListFragement.9.java ======
	/*
	 * Loads and shows the news list and banner carousel for one column. Two inner xUtils callbacks
	 * handle the network results: on success they filter the data, hand it to dealNewsListData or
	 * dealNewsBanner, and store it with writeDatabase; on failure they rebuild the same data from the
	 * local DatabaseHelper cache. Both callbacks share the fragment's buffers (mNewListInfoData,
	 * mNewListInfo, mListBannerListInfo), the offline paging cursor queryCurrentId, and the isRefresh
	 * flag. The isAdd flag separates a load-more request, which appends, from a refresh, which
	 * replaces.
	 */



    // One instance per list request. It captures whether the request is load-more, the column's
    // template code, the carousel flag and the column name, because the success, error and empty
    // branches all depend on these values.
    private class CallBackNewsList implements ProgressCallback<String> {
        private boolean isAdd;
        private String templetCode;
        private String isCarousel;
        private String columnName;


        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // 网络请求失败时读取本地数据库缓存
            try {
                // A refresh restarts offline paging from the first cached row, while load-more
                // continues from the last index read.
                if (!isAdd) {
                    queryCurrentId = 0;
                }
                List<NewListInfo> queryBuilder;
                // && binds tighter than ||, so this is true when templetCode is either of the two
                // child templates. Rows for those templates are matched on threeindexname, and all
                // other templates on indexname.
                if (!TextUtils.isEmpty(templetCode)
                        && templetCode.equals("NEWS_CHILD_NOTOP_PLF")
                        || !TextUtils.isEmpty(templetCode)
                        && templetCode.equals("NEWS_CHILD_PLF")) {
                    // Example: with queryCurrentId at 20, this returns at most 10 rows of this
                    // column whose index is above 20.
                    queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                            .queryBuilder().limit(10L)
                            .where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
                } else {
                    queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                            .queryBuilder().limit(10L)
                            .where().gt("index", queryCurrentId).and().eq("indexname", columnName).query();
                }

                // Both buffers are reused across calls, so they are emptied before each cached
                // page is split. mNewListInfo is also cleared by the banner callback.
                mNewListInfoData.clear();
                mNewListInfo.clear();
                if (queryBuilder.size() > 0) {
                    for (int i = 0; i < queryBuilder.size(); i++) {

                        // A row goes to the banner buffer only when its list view type is
                        // non-empty and its data type is "banner"; every other row is treated as a
                        // list item.
                        if (!TextUtils.isEmpty(queryBuilder.get(i).getListViewType()) && queryBuilder.get(i).getIsDataType().equals("banner")) {
                            mNewListInfo.add(queryBuilder.get(i));
                        } else {
                            mNewListInfoData.add(queryBuilder.get(i));
                        }
                    }
                    if (mNewListInfoData.size() > 0) {
                        // The cursor moves to the index of the last list row, not the last banner.
                        // A page holding only banners leaves the cursor where it was.
                        queryCurrentId = mNewListInfoData.get(mNewListInfoData.size() - 1).getIndex();
                    }
                }
                // Sends the cached list rows down the same rendering path as network results,
                // together with the banners already held in mListBannerListInfo.
                dealNewsListData(mNewListInfoData, new ArrayList<NewListInfo>(mListBannerListInfo), isAdd, templetCode, isCarousel, columnName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {

            // Runs after either success or error, so pull-up loading is re-enabled and the refresh
            // indicators and dialog are cleared in both cases.
            CommonUtil.getInstance().enablePullLoad(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
            // The spinner is shown only for a first load, meaning the visible target list is still
            // empty. The two-line template checks its left column, because its items live there
            // instead.
            if (mListArticleListInfo != null
                    && mListArticleListInfo.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            } else if (!TextUtils.isEmpty(templetCode)
                    && templetCode.equals("NEWS_TWO_LINE_PLF")
                    && mListArticleListInfoleft.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            }

        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            if (nlidc != null && nlidc.data != null && nlidc.data.news != null) {
                if (nlidc.data.news.size() > 0) {
                    // 去除重复数据
                    if (isAdd) {
                        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                                for (int j = 0; j < nlidc.data.news.size(); j++) {
                                    if (nlidc.data.news.get(j).id.equals(mListArticleListInfo.get(i).id)) {
                                        nlidc.data.news.remove(j);
                                    }
                                }
                            }
                        }
                    }
                    dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);
                    // The page is cached after rendering. The last argument is true for a refresh
                    // and false for load-more.
                    writeDatabase("newslist", "", nlidc.data.news, columnsInfo, columnName, templetCode, "", !isAdd);
                } else {
                    // 判断没有更多的数据
                    if (isAdd) {
                        showToast("没有更多数据");
                    } else if (nlidc.data.news.size() == 0) {
                        if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_VIDEO_PLF")) {
                            mListArticleListInfo.clear();
                            mListVideo.clear();
                            mListDefaultImg.clear();
                            mAdapterVideo.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mListArticleListInfoleft.clear();
                            mListArticleListInforight.clear();
                            mNewsListAdapterTwoItem.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                            // For child templates, the third-level type decides the adapter:
                            // "NEWS_NOMAR" uses the plain news adapter, and anything else uses the
                            // video adapter.
                            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType
                                    .equals("NEWS_NOMAR")) {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mNewsListAdapter.notifyDataSetChanged();
                            } else {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mAdapterVideo.notifyDataSetChanged();
                            }
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_CHILD_PLF")) {
                            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType
                                    .equals("NEWS_NOMAR")) {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mNewsListAdapter.notifyDataSetChanged();
                            } else {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mAdapterVideo.notifyDataSetChanged();
                            }
                        } else if (mListColumnsVideoTemp == null || mListColumnsVideoTemp.size() <= 0) {
                            mListArticleListInfo.clear();
                            mNewsListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // With no carousels returned, the cycle view gets a single empty image and title, and
            // the banner list is emptied, which replaces any banner left from an earlier load.
            if (nlidc != null && nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() == 0 && mAdView != null) {
                infos.clear();
                infostitle.clear();
                infos.add("");
                infostitle.add("");
                // mListBannerListInfo中有数据，对banner数据清除。
                mListBannerListInfo.clear();
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }

            // Banner data is cached on every successful response that has data, including an
            // empty carousel list.
            if (nlidc.data != null) {
                writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "", !isAdd);
            }
        }

        @Override
        public void onWaiting() {
        }

    }

    // Callback for a request that only fetches the carousel of one column. The column is captured
    // so that its name and template code are available in every callback method.
    private class CallBackNewsBannerList implements ProgressCallback<String> {
        private boolean isAdd;
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

        public CallBackNewsBannerList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // 网络请求失败时从本地数据库读取banner
            try {
                // A refresh drops the banners already shown before the cached ones are added,
                // while load-more keeps them.
                if (!isAdd) {
                    mListBannerListInfo.clear();
                }
                mNewListInfo.clear();
                // Unlike the list fallback, this query has no limit or index cursor. It reads
                // every cached row of the column and keeps only the banner rows.
                List<NewListInfo> queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                        .queryBuilder()
                        .where().eq("indexname", columnsInfo.name).query();
                if (queryBuilder.size() > 0) {
                    for (int i = 0; i < queryBuilder.size(); i++) {

                        if (!TextUtils.isEmpty(queryBuilder.get(i).getListViewType()) && queryBuilder.get(i).getIsDataType().equals("banner")) {
                            mNewListInfo.add(queryBuilder.get(i));
                        }
                    }
                }
                dealNewsBanner(mNewListInfo, isAdd, columnsInfo.name);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Unlike the list callback, this one does not re-enable pull-up loading; it only stops
            // the indicators, closes the dialog and clears isRefresh.
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            // Network banners take the same rendering path as cached ones, and are then stored so
            // the error branch can replay them offline.
            dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
            writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "", !isAdd);
        }

        @Override
        public void onWaiting() {
        }

    }
}
