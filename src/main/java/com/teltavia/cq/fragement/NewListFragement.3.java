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
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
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
 * 资讯新闻列表
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener,Serializable{

	private HorizontalScrollView hs_activity_item;
	private LinearLayout ll_activity_item;
	private LinearLayout ll_item_view;
	
	// Holds the tab row. Its touch listener turns off swiping of the outer pager while a finger is
	// on the strip.
	private HorizontalScrollView hs_activity_itemVideo;
	// Row of tab views, inflated from its own layout and attached to hs_activity_itemVideo only
	// after every tab is added. Its child order matches mListColumnsVideoThress, and the click
	// handler uses that order to find the index.
	private LinearLayout ll_activity_itemVideo;
	private LinearLayout ll_item_viewVideo;
	
	private View viewheaddivisionVideo;
	// Created by getWebview only when a tab's columnsType is "2" or its template is NOMAL_LINK.
	// Every tab click hides it before deciding what to show.
	public WebView nomal_link_web;
	private View viewheaddivision;
	// Receives the header, the adapter chosen by template and the scroll listener that stops
	// playback.
	private XListView xlvinformationitem;

	// Header container for the embedded fragment_phonepurchase view. It is hidden by default and
	// shown for CQ_BUILDING_PLF, or when the first column's columnsType is "2".
	private LinearLayout llPhonepurchaseView;
	// Inflated and added at most once; every branch checks for null first so llPhonepurchaseView
	// never gets a second copy.
	private View mViewPhonepurchase;

	private ImageCycleView mAdView;

	// Passed with token to every getNewsList and getNewsBannerList call here; both stay empty
	// unless set elsewhere.
	private String sessionId = "";
	private String token = "";

	// Carousel images and titles. Each addThreeView call appends one empty entry to both before
	// setImageResources.
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();

	private View viewVideoHead = null;
	private View viewItemVideoLayout = null;

	private RelativeLayout rlCodeThreeLink;

	// Replaced by the database query in addThreeView. Index i into this list also indexes the
	// three view lists and the children of ll_activity_itemVideo.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();

	// Index of the last clicked tab that was matched. It is written only on a click, so it stays 0
	// for the preselected first tab.
	private int videoThreeIndex = 0;
	
	// Records the adapter most recently chosen for the current template.
	private BaseAdapter mBaseAdapter;

	// Backing list shared with NewsListAdapter. It is cleared before every reload, so the list
	// shows empty until getNewsList fills it.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;

	// Passed into NewsListAdapter and cleared, with mListDefaultImg, when the video template is
	// chosen.
	private ArrayList<VideoBean> mListVideo;
	public VideoAdapter mAdapterVideo;
	private List<String> mListDefaultImg;

	// Template name recorded for the current tab. The initial load passes it to getNewsList.
	private String mColumnsVideoThressType;

	// Its name and id go into every NewsListAdapter built here, and the whole object goes to
	// getNewsBannerList.
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

	// Left and right halves cleared together when the two-column template is chosen.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;

	private NewsListAdapter mNewsListAdapter;
	private LinearLayout llhomeview;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;

	// Tab image views, underlines and labels, appended in the same order as the columns.
	private ArrayList<ImageView> mListThreeImageView;
	private List<View> mListViewVideoLine;
	private List<TextView> mListThressTv;


	// Outer pager whose swiping is turned off while the tab strip is touched.
	private MyViewPagerScrollble myViewPagerScrollble;
	// Sets the carousel height and the tab width. For 1080 the carousel is 540 high, and with four
	// or fewer tabs each tab is 270 wide.
	private int screenWidth;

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

}
