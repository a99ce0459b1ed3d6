/*
 * Shows the news channels under one parent menu as a tab strip over a ViewPager, with one child
 * fragment per channel. onCreateView inflates the layout once and takes parentCode from the second
 * menu row. loadColumns then reads the selected columns from the database in sortid order and
 * fills tabTitles, tabKeys and columnsByKey, which share one index and one key scheme.
 * setupIndicator and refreshFragments then build the tabs and the pager adapter. The channel
 * button opens ChannelActivity, and onActivityResult writes the new selection and order back to
 * the database, rebuilds the keys, reuses fragments that already exist by key and calls
 * refreshPages. A "my shoot / all shoot" toggle bar appears only on FORUM_PLF tabs, and its state
 * is stored in shared prefs under "isMyShoot".
 */
package com.teltavia.cq.activity.secondpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.ChannelActivity;
import com.teltavia.cq.activity.NewsSearchActivity;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.NewsFragmentPagerAdapter;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.fragement.ActivityFragment;
import com.teltavia.cq.fragement.ConvenienceFragment;
import com.teltavia.cq.fragement.HotlineFragment;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.NewPoliticsPlfFragment;
import com.teltavia.cq.fragement.NomalLinkFragment;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BounceScrollView;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the search bar, the channel button and the two shoot toggles through onClick,
 * switching on the view id.
 */
public class F2_secondf extends BaseFragement implements View.OnClickListener {

	/**
	 * Cached after the first inflation, so later onCreateView calls return the same view, still
	 * holding its tabs and pager.
	 */
	private View rootView = null;
	private RelativeLayout searchLayout;
	public MyViewPagerScrollble viewPager;
	private BounceScrollView scrollView;
	/**
	 * Pages in pager order, handed to the adapter; fragmentsByKey indexes the same fragment
	 * objects by tab key so onActivityResult can reuse them after the user reorders channels.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Map<String, Fragment> fragmentsByKey = new HashMap<String, Fragment>();
	private ImageView searchIcon;
	private RelativeLayout shootLayout;
	private RelativeLayout channelButton;
	private ViewPagerIndicator tabIndicator;
	/**
	 * Key is the column name joined with its templetCode. For example, name "News" with
	 * templetCode "NEWS_PLF" gives "NewsNEWS_PLF"; a null templetCode is joined as the text
	 * "null".
	 */
	private Map<String, ColumnsInfo> columnsByKey;
	/**
	 * tabTitles and tabKeys run parallel: entry i of each belongs to pager page i.
	 */
	private ArrayList<String> tabTitles;
	private ArrayList<String> tabKeys;
	/**
	 * Position of the FORUM_PLF tab last selected, reset to 0 when any other tab is selected; the
	 * shoot toggles use it to find the fragment to refresh.
	 */
	private int currentIndex = 0;



	/**
	 * Names the channel screen returned as deselected; they are written back with isSelected 0.
	 */
	private ArrayList<String> otherTitles;
	private ArrayList<String> lastTitles;
	/**
	 * Scratch object for loadColumns; each loop pass replaces it with a fresh copy that goes into
	 * columnsByKey.
	 */
	private ColumnsInfo tempColumn;
	private TextView myShootTextView;
	private TextView shootTextView;
	// 是否显示我的拍客
	private boolean isMyShoot = false;
	// 是否显示所有
	private boolean isAllShoot = true;
	private ColumnsInfo selectedColumn;
	/**
	 * Set to this fragment when its view is first inflated.
	 */
	public static F2_secondf instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the fragment object across configuration changes, so rootView and the tab state
		// survive and the inflation block below is skipped.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the view and loads channels only on the first call; later calls just reattach the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f2, container, false);// 这个fragment的布局，
			rootView.setClickable(true);
			instance = this;
			searchLayout = (RelativeLayout) rootView
					.findViewById(R.id.jump_to_search);
			searchLayout.setOnClickListener(this);
			viewPager = (MyViewPagerScrollble) rootView
					.findViewById(R.id.mViewPagerF2);
			scrollView = (BounceScrollView) rootView
					.findViewById(R.id.id_scrollview);
			searchIcon = (ImageView) rootView
					.findViewById(R.id.tv_main_search);
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_head);
			searchIcon.setImageBitmap(bm);
			shootLayout = (RelativeLayout) rootView.findViewById(R.id.rlshoot);
			myShootTextView = (TextView) rootView.findViewById(R.id.tvmyshoot);
			shootTextView = (TextView) rootView.findViewById(R.id.tvshoot);
			myShootTextView.setOnClickListener(this);
			shootTextView.setOnClickListener(this);
			channelButton = (RelativeLayout) rootView
					.findViewById(R.id.id_rotat_imageView);
			channelButton.setOnClickListener(this);
			tabIndicator = (ViewPagerIndicator) rootView
					.findViewById(R.id.id_indicator);
			shootTitleLayout =  (LinearLayout) rootView
					.findViewById(R.id.lltitleshoot);
			columnsByKey = new HashMap<String, ColumnsInfo>();
			tabTitles = new ArrayList<String>();
			tabKeys = new ArrayList<String>();
			otherTitles = new ArrayList<String>();
			lastTitles = new ArrayList<String>();

			// The second menu row's parentId scopes every column query here; with fewer than two
			// rows parentCode stays null.
			ArrayList<MenuClass> listf2mune = (ArrayList<MenuClass>) new MenuDao(getActivity())
					.queryForAll();
			// 取第二个菜单的父目录，需至少有两个菜单
			if (listf2mune != null && listf2mune.size() > 1) {

				parentCode = listf2mune.get(1).parentId;

			}

			// Must run after parentCode and the collections above are set, because it queries by
			// parentCode and fills those lists.
			loadColumns();// 从数据库中获取栏目
			UpDataAppMethod();
		}
		// The cached view may still be attached to an earlier container, and Android throws if a
		// view with a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView); // 要动态改变fragment布局，先在原来所属的布局中移除掉要放到另一个布局上的fragment
		}
		return rootView;
	}

	/**
	 * Runs on tab selection: it moves the pager to the tab and shows the shoot bar only when that
	 * tab's templetCode is FORUM_PLF.
	 */
	private ViewPagerIndicator.PageChangeListener indicatorPageListener = new ViewPagerIndicator.PageChangeListener() {

		@Override
		public void onPageSelected(int i) {

			dismissProgressDialogMyy();
			viewPager.setCurrentItem(i);
			// Size checks guard the index lookups before the templet code is compared; in the
			// forum case the toggle selection is restored from isMyShoot and written back to
			// prefs.
			if (columnsByKey != null && columnsByKey.size() > i
					&& tabKeys != null && tabKeys.size() > i
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(i))
							.getTempletCode())
					&& columnsByKey.get(tabKeys.get(i)).getTempletCode()
							.equals("FORUM_PLF")) {
				if (isMyShoot) {
					shootTextView.setSelected(false);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
					myShootTextView.setSelected(true);
				}else {
					shootTextView.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
					myShootTextView.setSelected(false);
				}
				shootLayout.setVisibility(View.VISIBLE);
				shootTitleLayout.setEnabled(true);
				// Remembered so the tvshoot and tvmyshoot clicks refresh this forum tab's
				// fragment.
				currentIndex = i;
			} else {
				shootLayout.setVisibility(View.GONE);
				currentIndex = 0;
				shootTitleLayout.setEnabled(false);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Called on every scroll callback from the indicator.
			CommonUtil.getInstance().refreshViewPager(viewPager);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	private String parentCode;
	private LinearLayout shootTitleLayout;

	/**
	 * 根据选择的菜单查询对应频道
	 */
	private ArrayList<ColumnsInfo> queryColumns(String isSelect){
		// Returns the columns under parentCode whose isSelected matches the argument ("1" for
		// shown tabs, "0" for hidden ones), in ascending sortid order. It returns null on
		// SQLException, which the callers check.
		ArrayList<ColumnsInfo> query = null;
		try {
			query = (ArrayList<ColumnsInfo>) DatabaseHelper
					.getHelper(getActivity()).getDao(ColumnsInfo.class)
					.queryBuilder()
					.orderBy("sortid", true)
					.where()
					.eq("parentCode",
							parentCode).and()
							.eq("isSelected", isSelect).query();// 根据父目录和是否选择来查找，选择的指定为选择上了的
		} catch (SQLException e) {
			query = null;
			e.printStackTrace();
		}
		return query;
	}
	/**
	 * 加载频道
	 */
	@SuppressWarnings("unchecked")
	private void loadColumns() {
		// Selected channels only, already in the user's saved order.
		List<ColumnsInfo> list = queryColumns("1");// 查询频道
		tabTitles.clear();
		tabKeys.clear();
		lastTitles.clear();
		columnsByKey.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				// Each row is copied field by field into a new ColumnsInfo, so columnsByKey holds
				// copies rather than the query results.
				tempColumn = new ColumnsInfo();
				tabTitles.add(list.get(i).name);

				// Stores the position of the "视频" channel under "videoIndex". If no title matches,
				// the value saved earlier is left as it is.
				if (!TextUtils.isEmpty(list.get(i).name)
						&& list.get(i).name.equals("视频")) {// 找出视频频道在哪个位置
					SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex",
							i);
				}

				// The same name+templetCode key is used for tabKeys, columnsByKey and
				// fragmentsByKey.
				tabKeys.add(list.get(i).name + list.get(i).templetCode);

				lastTitles.add(list.get(i).name);

				tempColumn.setCode(list.get(i).getCode());
				tempColumn.setColumnsType(list.get(i).getColumnsType());
				tempColumn.setColumnsUrl(list.get(i).getColumnsUrl());
				tempColumn.setId(list.get(i).getId());
				tempColumn.setImageUrl(list.get(i).getImageUrl());
				tempColumn.setTempletCode(list.get(i).getTempletCode());
				tempColumn.setName(list.get(i).getName());
				tempColumn.setParentCode(list.get(i).getParentCode());
				tempColumn.setSortNo(list.get(i).getSortNo());
				tempColumn.setIndex(list.get(i).getIndex());
				columnsByKey.put(list.get(i).name
						+ list.get(i).templetCode, tempColumn);
			}
		}

		// With no selected channels, neither the indicator nor the pager adapter is set up.
		if (tabTitles.size() > 0) {
			// Keeps two pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(2);// 预加载2页
			setupIndicator();// 初始化tabIndicator
			// A false argument forces every fragment to be created anew, since nothing is reused
			// at first load.
			refreshFragments(false);// 刷新tabfragments
		}
	}

	/**
	 * 刷新所有的fragment
	 * @param updateData 为true时只通知适配器数据改变，否则重新创建所有fragment
	 */
	private void refreshFragments(boolean updateData) {
		
		if (updateData && pagerAdapter != null) {
			try {
				// Reuses the adapter created by an earlier false call; without one, a full rebuild
				// runs instead.
				pagerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// Full rebuild: one fragment per key, chosen by templetCode. HOT_PHONE_PLF gets a
			// HotlineFragment, POLITICS_PLF a NewPoliticsPlfFragment, NOMAL_LINK or P_NOMAL_LINK a
			// NomalLinkFragment with the column URL and code, BIANMING_PLF a ConvenienceFragment
			// and ACTIVITY_PLF an ActivityFragment. Any other code, including empty ones and
			// FORUM_PLF, gets a NewListFragement.
			fragments.clear();
			fragmentsByKey.clear();
			if (columnsByKey != null && columnsByKey.size() > 0) {
				for (int i = 0; i < tabKeys.size(); i++) {// 根据不同频道的code区分不同fragment
					if (columnsByKey.get(tabKeys.get(i)) != null
							&& !TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode)
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("HOT_PHONE_PLF")) {
						Fragment hotlineFragment = (HotlineFragment) new HotlineFragment();
						fragments.add(hotlineFragment);
						fragmentsByKey.put(tabKeys.get(i), hotlineFragment);

					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode)
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("POLITICS_PLF")) {
						NewPoliticsPlfFragment sandianFragment = new NewPoliticsPlfFragment();
						fragments.add(sandianFragment);
						fragmentsByKey.put(tabKeys.get(i), sandianFragment);

					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode)
							&& (columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("NOMAL_LINK") || columnsByKey
									.get(tabKeys.get(i)).templetCode
									.equals("P_NOMAL_LINK"))) {
						NomalLinkFragment mNomalLinkFragment = new NomalLinkFragment(
								columnsByKey.get(tabKeys.get(i)).columnsUrl,
								columnsByKey.get(tabKeys.get(i)).templetCode);
						fragments.add(mNomalLinkFragment);
						fragmentsByKey.put(tabKeys.get(i), mNomalLinkFragment);

					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode)
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("BIANMING_PLF")) {
						ConvenienceFragment mConvenienceFragment = new ConvenienceFragment();
						fragments.add(mConvenienceFragment);
						fragmentsByKey.put(tabKeys.get(i), mConvenienceFragment);

					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode)
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("ACTIVITY_PLF")) {
						ActivityFragment mActivityFragment = new ActivityFragment();
						fragments.add(mActivityFragment);
						fragmentsByKey.put(tabKeys.get(i), mActivityFragment);

					} else {
						NewListFragement fragement = new NewListFragement(
								getActivity(), columnsByKey.get(tabKeys.get(i)),
								viewPager);
						fragments.add(fragement);
						fragmentsByKey.put(tabKeys.get(i), fragement);
					}
				}
			}
			
			// Uses the activity's support fragment manager and the shared fragments list; the
			// pager's old adapter is replaced.
			pagerAdapter = new NewsFragmentPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	private NewsFragmentPagerAdapter pagerAdapter;

	/**
	 * 设置选择栏目
	 */
	private void setupIndicator() {
		tabIndicator.clearDisappearingChildren();// 移除所有消失了的View列表缓存
		tabIndicator.setTabItemTitles(tabTitles);
		try {
			// The indicator always starts on position 0, matching the first-tab check below.
			tabIndicator.setViewPager(viewPager, scrollView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		channelButton.setOnClickListener(this);
		tabIndicator.setItemClickEvent();// 添加点击事件
		tabIndicator.setOnPageChangeListener(indicatorPageListener);
		// Applies the same FORUM_PLF rule as indicatorPageListener, but for tab 0, because no page
		// selection callback fires for the starting tab.
		if (columnsByKey.size() > 0) {
			if (columnsByKey != null
					&& columnsByKey.size() > 0
					&& tabKeys != null
					&& tabKeys.size() > 0
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(0))
							.getTempletCode())
					&& columnsByKey.get(tabKeys.get(0)).getTempletCode()
							.equals("FORUM_PLF")) {
				shootLayout.setVisibility(View.VISIBLE);
				if (isMyShoot) {
					shootTextView.setSelected(false);
					myShootTextView.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
				} else {
					shootTextView.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
					myShootTextView.setSelected(false);
				}				
				shootTitleLayout.setEnabled(true);
			} else {
				shootLayout.setVisibility(View.GONE);
				shootTitleLayout.setEnabled(false);
			}
		}

		
	}

	/**
	 * Called after onActivityResult has already rebuilt the fragments list: it rebuilds the tabs
	 * from tabTitles and only notifies the existing adapter.
	 */
	private void refreshPages() {

		setupIndicator();
		refreshFragments(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View paramView) {
		Intent i = null;
		switch (paramView.getId()) {
		// The head icon decoded in onCreateView carries this id and opens the personal center.
		case R.id.tv_main_search:

			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));

			break;
		// Same destination as above, but with a slide-in transition.
		case R.id.tv_main_head:
			i = new Intent(getActivity(), PersonalCenterActivity.class);

			startActivity(i);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;
		// Sends the shown titles and the hidden channel names to ChannelActivity under request
		// code 1000, which onActivityResult handles.
		case R.id.id_rotat_imageView:

			List<ColumnsInfo> queryColumns = queryColumns("0");
			
			ArrayList<String> unSelectchannles  = new ArrayList<String>();
			
			if (queryColumns!=null&&queryColumns.size()>0) {
				for (int i2 = 0; i2 < queryColumns.size(); i2++) {
					unSelectchannles.add(queryColumns.get(i2).name);
				}
			}		

			i = new Intent(getActivity(), ChannelActivity.class);
			i.putStringArrayListExtra("iteminformation", tabTitles);
			i.putStringArrayListExtra("iteminformationother", unSelectchannles);
			startActivityForResult(i, 1000);

			break;
		case R.id.jump_to_search:
			Intent i1 = new Intent(getActivity(), NewsSearchActivity.class);
			startActivity(i1);// 直接跳到搜索界面
			break;
		// Switches to all-shoot mode and reloads the forum tab with "1". FORUM_PLF has no special
		// templet branch, so that tab's fragment is a NewListFragement and the cast holds.
		case R.id.tvshoot:
			isMyShoot = false;
			isAllShoot = true;
			shootTextView.setSelected(true);
			myShootTextView.setSelected(false);
			SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
			if (tabTitles.size() > currentIndex) {
				isMyShoot = false;
				isAllShoot = true;
				((NewListFragement) fragmentsByKey.get(tabKeys.get(currentIndex)))
						.refreshShootList("1", null);
			}
			break;
		// Switches to my-shoot mode and reloads the forum tab with "2".
		case R.id.tvmyshoot:
			isMyShoot = true;
			isAllShoot = false;
			SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
			shootTextView.setSelected(false);
			myShootTextView.setSelected(true);
			if (tabTitles.size() > currentIndex) {
				isMyShoot = true;
				isAllShoot = false;
				((NewListFragement) fragmentsByKey.get(tabKeys.get(currentIndex)))
						.refreshShootList("2", null);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 从栏目设置界面返回之后，会来这个界面执行更新栏目，
		// 然后刷新页面
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a cancelled channel screen leaves everything unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1000:

				tabTitles.clear();
				tabKeys.clear();
				otherTitles.clear();
				try {
					// The lists are replaced by the ones from the result; the lists cleared above
					// are the old instances.
					tabTitles = data
							.getStringArrayListExtra("iteminformation");
					otherTitles = data
							.getStringArrayListExtra("iteminformationother");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (otherTitles.size() > 0) {
					try {
						UpdateBuilder<ColumnsInfo, ?> updateBuilder = DatabaseHelper
								.getHelper(getActivity())
								.getDao(ColumnsInfo.class).updateBuilder();
						// Each deselected name gets isSelected 0, matched on name within
						// parentCode.
						for (int i = 0; i < otherTitles.size(); i++) {
							// Deselected names are matched on name within parentCode.
							updateBuilder.updateColumnValue("isSelected",
									0);
							updateBuilder.where().eq("name",
									otherTitles.get(i)).and()
									.eq("parentCode", parentCode);
							updateBuilder.update();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (tabTitles.size() > 0) {
					try {
						UpdateBuilder<ColumnsInfo, ?> updateBuilder = DatabaseHelper
								.getHelper(getActivity())
								.getDao(ColumnsInfo.class).updateBuilder();
						// Each kept name gets isSelected 1 and its list position as sortid, so a
						// later query by sortid returns the user's order. For example, ["B","A"]
						// gives B sortid 0 and A sortid 1.
						for (int i = 0; i < tabTitles.size(); i++) {
							updateBuilder.updateColumnValue("isSelected",
									1);
							updateBuilder
									.updateColumnValue("sortid", i);
							updateBuilder.where().eq("name",
									tabTitles.get(i)).and()
									.eq("parentCode", parentCode);
							updateBuilder.update();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				try {
					// The result carries only names, so the keys, which also need templetCode, are
					// rebuilt from the database in sortid order to line up with tabTitles by
					// index.
					List<ColumnsInfo> query = DatabaseHelper
							.getHelper(getActivity()).getDao(ColumnsInfo.class)
							.queryBuilder()
							.orderBy("sortid", true).where()
							.eq("parentCode", parentCode).and()
							.eq("isSelected", 1)
							.query();
					if (query != null && query.size() > 0) {
						for (int i = 0; i < query.size(); i++) {
							tabKeys.add(query.get(i).name
									+ query.get(i).templetCode);
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// Reset to -1 first, so the value stays -1 when no "视频" channel remains; otherwise
				// it becomes that channel's new position.
				SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", -1);
				// The page list is rebuilt in the new order. Fragments already in fragmentsByKey
				// are reused, so their loaded state survives a reorder, and only newly added
				// channels are created.
				fragments.clear();
				if (tabTitles != null && tabTitles.size() > 0) {
					for (int i = 0; i < tabTitles.size(); i++) {

						if (!TextUtils.isEmpty(tabTitles.get(i))
								&& tabTitles.get(i).equals("视频")) {// 找出视频频道在哪个位置
							SharedPrefsUtil.saveSharedData(getActivity(),
									"videoIndex", i);
						}

						Fragment newListFragment = fragmentsByKey.get(tabKeys
								.get(i));
						if (newListFragment == null) {
							try {

								// A channel without a fragment is looked up by name alone, and the
								// first matching row is copied into columnsByKey under its key.
								List<ColumnsInfo> query = DatabaseHelper
										.getHelper(getActivity())
										.getDao(ColumnsInfo.class)
										.queryBuilder()
										.where()
										.eq("name",
												tabTitles.get(i).toString())
										.query();
								if (query != null && query.size() > 0) {
									selectedColumn = new ColumnsInfo();
									selectedColumn.setCode(query.get(0)
											.getCode());
									selectedColumn.setColumnsType(query.get(0)
											.getColumnsType());
									selectedColumn.setColumnsUrl(query.get(0)
											.getColumnsUrl());
									selectedColumn.setId(query.get(0).getId());
									selectedColumn.setImageUrl(query.get(0)
											.getImageUrl());
									selectedColumn.setTempletCode(query.get(0)
											.getTempletCode());
									selectedColumn.setName(query.get(0)
											.getName());
									selectedColumn.setParentCode(query.get(0)
											.getParentCode());
									selectedColumn.setSortNo(query.get(0)
											.getSortNo());
									selectedColumn.setIndex(query.get(0)
											.getIndex());

									columnsByKey.put(tabKeys.get(i).toString(),
											selectedColumn);

									// Chooses the fragment type with the same templetCode mapping
									// as refreshFragments.
									if (query.get(0) != null
											&& "HOT_PHONE_PLF".equals(query.get(0).templetCode)) {
										Fragment hotlineFragment = (HotlineFragment) new HotlineFragment();
										fragments.add(hotlineFragment);
										fragmentsByKey.put(tabKeys.get(i),
												hotlineFragment);

									} else if ("POLITICS_PLF".equals(selectedColumn.templetCode)) {
										NewPoliticsPlfFragment sandianFragment = new NewPoliticsPlfFragment();
										fragments.add(sandianFragment);
										fragmentsByKey.put(tabKeys.get(i),
												sandianFragment);

									} else if ("NOMAL_LINK".equals(selectedColumn.templetCode)
											|| "P_NOMAL_LINK".equals(selectedColumn.templetCode)) {
										NomalLinkFragment mNomalLinkFragment = new NomalLinkFragment(
												selectedColumn.columnsUrl,
												selectedColumn.templetCode);
										fragments.add(mNomalLinkFragment);
										fragmentsByKey.put(tabKeys.get(i),
												mNomalLinkFragment);

									} else if (columnsByKey.get(tabKeys.get(i)) != null
											&& !TextUtils
													.isEmpty(columnsByKey
															.get(tabKeys.get(i)).templetCode)
											&& columnsByKey
													.get(tabKeys.get(i)).templetCode
													.equals("BIANMING_PLF")) {
										ConvenienceFragment mConvenienceFragment = new ConvenienceFragment();
										fragments.add(mConvenienceFragment);
										fragmentsByKey.put(tabKeys.get(i),
												mConvenienceFragment);

									} else if (columnsByKey.get(tabKeys.get(i)) != null
											&& !TextUtils
													.isEmpty(columnsByKey
															.get(tabKeys.get(i)).templetCode)
											&& columnsByKey
													.get(tabKeys.get(i)).templetCode
													.equals("ACTIVITY_PLF")) {
										ActivityFragment mActivityFragment = new ActivityFragment();
										fragments.add(mActivityFragment);
										fragmentsByKey.put(tabKeys.get(i),
												mActivityFragment);

									} else {
										NewListFragement fragement = new NewListFragement(
												getActivity(),
												selectedColumn, viewPager);
										fragments.add(fragement);
										fragmentsByKey.put(tabKeys.get(i),
												fragement);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} else {
							// An existing fragment is reused as it is; its entry in columnsByKey
							// is not changed.
							fragments.add(newListFragment);
						}
					}
				}
				lastTitles.clear();

				lastTitles.addAll(tabTitles);
				
				// Must come after the fragments list is rebuilt, because refreshPages only
				// notifies the adapter when one exists.
				refreshPages();

				// Scrolls the tab strip back to its start, matching the indicator's reset to
				// position 0.
				scrollView.scrollTo(0, 0);
				break;
			default:
				break;
			}
		}
	}

}
