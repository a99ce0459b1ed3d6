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
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.adapter.MyChildViewPagerAdapter;
import com.teltavia.cq.adapter.MyGridChildViewAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also acts as a click listener; the adapters, lists and views below are fields so
 * that the tab click handlers and the scroll listener can swap and reset them after the header has
 * been built.
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
	private View mViewPhonepurchase;
	private LinearLayout llPhonepurchaseView;
	private NewsListAdapter mNewsListAdapter;
	// Right and left halves of the two-column layout; both are cleared whenever a
	// NEWS_TWO_LINE_PLF tab is chosen.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	public VideoAdapter mAdapterVideo;
	private View view;
	private LinearLayout ll_activity_item;
	private HorizontalScrollView hs_activity_item;
	private LinearLayout ll_item_view;
	private XListView xlvinformationitem;
	private LinearLayout llhomeview;
	private List<String> mListDefaultImg;
	private ArrayList<VideoBean> mListVideo;
	// Session id and token start empty and are passed unchanged to every getNewsList and
	// getNewsBannerList call made here.
	private String sessionId = "";
	private String token = "";
	// Holds whichever adapter is currently bound to xlvinformationitem, updated on every template
	// switch.
	private BaseAdapter mBaseAdapter;
	private ImageCycleView mAdView;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private View viewheaddivision;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	// Indicator dots, one per grid page; the array is sized to the page count, but entries are
	// created only when there is more than one page.
	private ImageView[] mImageViews = null;
	private LinearLayout llViewGroup, llChildSliderView;
	private LinearLayout ll_activity_itemVideo;
	private HorizontalScrollView hs_activity_itemVideo;
	private View viewheaddivisionVideo;
	private ViewPager vpChildSlider;
	private ArrayList<View> mChildSlidePagerView;
	private ArrayList<MyGridChildViewAdapter> mAlMyGridChildViewAdapter;
	// Receives one -1 per page, but only when more than one page exists.
	private ArrayList<Integer> mAlIChildSliderndex;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private int screenWidth;
	private ArrayList<ImageView> mListThreeImageView;
	private LinearLayout ll_item_viewVideo;
	private List<TextView> mListThressTv;
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	// Template name of the active tab as stored by this file; the normal top and no-top templates
	// are recorded here as NEWS_NOMAR on click.
	private String mColumnsVideoThressType;
	// Obtained lazily through getWebview and shown only for link-type tabs; other paths hide it
	// when it is visible.
	public WebView nomal_link_web;
	// Index of the most recently clicked tab inside mListColumnsVideoThress.
	private int videoThreeIndex = 0;
	// Outer pager whose swiping is turned off while the tab strip is being touched.
	private MyViewPagerScrollble myViewPagerScrollble;

	// One group of up to four child columns per grid page, filled in order by indexVpChild.
	private ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>> mAlAllChildSlider = new ArrayList<ArrayList<GetColumnRequestDataClass.ColumnsInfo>>();
	// Child columns of the current parent, in database query order; every per-tab list shares this
	// order.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	private RelativeLayout rlCodeThreeLink;
	private View viewVideoHead = null;
	private View viewItemVideoLayout = null;
	// Per-tab indicator lines, indexed like mListColumnsVideoThress; the click handler hides entry
	// i for every tab.
	private List<View> mListViewVideoLine;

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
							VideoPlayerUtil.stopVideo();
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
							VideoPlayerUtil.stopVideo();
						}
					}

				}
			}
		});
	}

}
