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
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.Image;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dataclass.AllMediaDataClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the ValidFragment and WrongViewCast lint checks for the whole class. The class is
 * itself the click listener for the index shortcut buttons, the write button and the empty-forum
 * send button registered in onCreateView.
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {

	// Static reference shared by every instance of this fragment class; onCreateView neither reads
	// nor writes it.
	public static NewListFragement instance;
	private LinearLayout famous_author;
	private Image famous_hidden_focus;
	private Image famous_hidden_focused;
	private LinearLayout famous_ll_hiddenhead;
	private HorizontalScrollView hs_activity_item;
	private ImageView ivwrite_shoot;
	private LinearLayout llIndexPlx;
	private LinearLayout ll_activity_item;
	private LinearLayout ll_item_view;
	private LinearLayout ll_myconcerned;
	private LinearLayout ll_myrecommend;
	private LinearLayout llclick_send_my_shoot;
	private LinearLayout llhomeview;
	// Carousel at the top of the list header. In the carousel branches it first receives a single
	// empty URL and title, so it has one page before any banner data arrives.
	private ImageCycleView mAdView;
	public VideoAdapter mAdapterVideo;
	/**
	 * 多媒体
	 */
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
	// The adapter chosen most recently for the list. Each branch, each tab click and each refresh
	// that swaps adapters reassigns it next to the matching setAdapter call.
	private BaseAdapter mBaseAdapter;
	// Template strings of the currently selected child column: the first is for NEWS_CHILD_PLF
	// tabs and the second for the three-level columns. Both are sent as the template argument of
	// getNewsList when paging or refreshing.
	private String mColumnsMoreThressType;
	private String mColumnsVideoThressType;
	private CommonAdapter mCommonAdapterAllMedia;
	// Callback handed to CommonUtil.reportUserVisit when a forum refresh happens without a
	// session.
	private CommonUtil.WorkCallback mInterface;
	// The main article list feeds the single-column adapters. The left and right lists are
	// consulted for the NEWS_TWO_LINE_PLF paging cursor. Load-more always takes its cursor from
	// the last element of whichever list is filled.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	private List<String> mListDefaultImg;
	// Forum items; the id of the last element is the cursor for the next forum page.
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	private ArrayList<VideoBean> mListVideo;
	// Underline views of the child-column tabs, added in the same order as the tabs in
	// ll_activity_item, so index i of both refers to the same tab.
	private List<View> mListViewLine;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	private String mPackageName;
	private ReadilyShootAdapter mReadilyShootAdapter;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	public WebView nomal_link_web;
	private View view;
	private View viewNoMyShootView;
	private View viewheaddivision;
	private XListView xlvinformationitem;
	// Passed to every request. An empty sessionId makes a forum refresh report the visit through
	// mInterface instead of fetching.
	private String sessionId = "";
	private String token = "";
	// Parallel URL and title lists for the carousel. They stay the same length because each branch
	// appends one empty entry to both before calling setImageResources.
	private ArrayList<String> infos = new ArrayList<>();
	private ArrayList<String> infostitle = new ArrayList<>();
	private View viewHead = null;
	private View viewItemLayout = null;
	// Children of the current column for NEWS_CHILD_PLF, read from the database by parentCode; tab
	// i of the strip shows element i.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
	// Columns of the three-level layout, indexed by videoThreeIndex in load-more and refresh. When
	// this list is non-empty and the index is in range, refresh takes the three-level path.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
	// videoThreeIndex selects an entry of mListColumnsVideoThress. videoMoreThreeIndex and
	// selectorActivity both record the tapped NEWS_CHILD_PLF tab, and they start at 0 to match the
	// first tab, which is selected by default.
	private int videoThreeIndex = 0;
	private int videoMoreThreeIndex = 0;
	private int selectorActivity = 0;
	// Value passed as the type argument of every getShootInfoList call.
	private String shootType = "1";
	// Set to true just before a pull-to-refresh request and to false just before a load-more
	// request.
	private boolean isRefresh = false;
	// Children found by the default branch. When non-empty, load-more and refresh both skip their
	// per-type branches and fall through to the three-level paths.
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	private Context context;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private MyViewPagerScrollble myViewPagerScrollble;
	// Screen width in pixels; carousels are sized to half of it.
	private int screenWidth;

	// Row holder type handed to CommonAdapter together with R.layout.item_allmmedia_layout for the
	// multimedia list; its two fields are package-private.
	public static class ViewHolderAllMedia {
		ImageView ivAllMedioIcon;
		TextView tvAllMedioText;
	}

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
			if (columnsInfo != null && columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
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
										// A tapped two-column tab pages with the id and name from
										// mListColumnsVideoThress at videoThreeIndex. The cursor
										// item is picked from mListArticleListInfo using the right
										// list's size.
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
																mListColumnsVideoThress
																.get(videoThreeIndex).id,
																"",
																"",
																0,
																true,
																false,
																mListArticleListInfo
																.get(mListArticleListInforight.size() - 1).id,
																mListArticleListInfo
																.get(mListArticleListInforight.size() - 1).sortNo,
																mListArticleListInfo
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
																mListArticleListInfo
																.get(mListArticleListInforight.size() - 1).id,
																mListArticleListInfo
																.get(mListArticleListInforight.size() - 1).sortNo,
																mListArticleListInfo
																.get(mListArticleListInforight.size() - 1).onlineTime,
																mListColumnsVideoThress
																.get(videoThreeIndex).name,"NEWS_TWO_LINE_PLF");

													}
												} else if(mListArticleListInfoleft.size() > 0){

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
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).onlineTime,
															mListColumnsVideoThress
															.get(videoThreeIndex).name,"NEWS_TWO_LINE_PLF");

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
										&& mListArticleListInfo != null
										&& mListArticleListInfo.size() > 0) {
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

										// The two size cases below send identical requests.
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
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInfo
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
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInfo
															.get(mListArticleListInforight.size() - 1).onlineTime,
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
														mListArticleListInfo
														.get(mListArticleListInforight.size() - 1).id,
														mListArticleListInfo
														.get(mListArticleListInforight.size() - 1).sortNo,
														mListArticleListInfo
														.get(mListArticleListInforight.size() - 1).onlineTime,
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

								} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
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
											&& !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)) {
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
									// The list request goes out only for the slider type or a
									// columnsType of 2, with mColumnsType as its template. That
									// value stays empty for NEWS_NORMAL_NOTOP_PLF,
									// NEWS_NORMAL_TOP_PLF and CQ_BUILDING_PLF columns. The banner
									// request below is always made, keyed by this column's id but
									// given the parent columnsInfo.
									if (getType().equals("NEWS_CHILD_SLIDER_PLF") ||
										( !TextUtils.isEmpty(mListColumnsVideoThress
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

}
