/*
 * Builds the home page: a row of column tabs over a swipeable pager with one fragment per column,
 * taken from the locally stored column table for one parent code. onCreateView inflates the view
 * once, reads the parent code from the first menu row and calls loadTabs. loadTabs fills the
 * index-aligned tab lists and columnsByKey, then setupIndicator and updatePagerAdapter wire up the
 * indicator and the pager. The channel editor is opened with request code 1000; its result
 * rewrites the isSelected and sortid columns, rebuilds the lists and reuses fragments whose tab
 * key already exists. Weather is fetched by a POST each time onCreateView runs.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.ChannelActivity;
import com.teltavia.cq.activity.NewsSearchActivity;
import com.teltavia.cq.activity.UnionActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.adapter.NewsFragmentPagerAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.dataclass.TabItemTitleDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.dataclass.WeatherDataClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.famous.controller.fragment.MingJiaFragment;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.NomalLinkFragment;
import com.teltavia.cq.fragement.SatinFragment;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BounceScrollView;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 *
 */
public class F1_firstf extends BaseFragement implements View.OnClickListener {
	/**
	 * Assigned in onCreateView, so it is null until the first view has been created.
	 */
	public static F1_firstf currentInstance = null;// 当前实例
	private TextView myShootTab,shootTab;// 我的拍客，拍客。
	private ImageView headImage, searchIcon;// 头像，搜索
	public MyViewPagerScrollble viewPager;// 展示Fragment的ViewPager
	private ViewPagerIndicator indicator;// 指示器
	private RelativeLayout shootLayout, searchLayout, channelLayout;// 拍客，搜索，添加栏目布局
	private BounceScrollView scrollView;// 指示器外的滚动View
	/**
	 * Position i in tabNames, tabKeys and tabTitles describes the same column and the same pager
	 * page, so all three must be rebuilt together and in the same order.
	 */
	private ArrayList<String> tabNames, tabKeys, otherTabKeys, tabTitles;// tab名字,tab标识，备选tab，标题
	private String parentCode;// 栏目父级id
	private View rootView = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 显示Fragment的集合
	/**
	 * Keyed by the same name+id+templetCode string as tabKeys, so onActivityResult can reuse the
	 * fragment of a column that stays selected after the channel editor closes.
	 */
	private Map<String, Fragment> fragmentsByKey = new HashMap<String, Fragment>();// 按tab标识存放的Fragment
	/**
	 * Created as a Hashtable in onCreateView, so it rejects null keys and null values.
	 */
	private Map<String, GetColumnRequestDataClass.ColumnsInfo> columnsByKey;// 获取栏目
	private NewsFragmentPagerAdapter pagerAdapter;// Fragment适配器对象
	/**
	 * Index of the FORUM_PLF tab that was last selected, or 0 when any other tab is selected; the
	 * shoot tab clicks use it to find the list fragment to reload.
	 */
	private int currentPosition = 0;// 当前tab的下标
	/**
	 * Picks which shoot tab is highlighted and which list type onClick requests ("2" for mine, "1"
	 * for all); it is copied into shared preferences under "isMyShoot" whenever the shoot header
	 * is shown.
	 */
	private boolean isMyShoot = false;// 是否切换到我的拍客
	private boolean showAllShoot = true;// 是否展示全部拍客

	/**
	 * Refreshed only by loadTabs; onActivityResult does not update it.
	 */
	private ArrayList<GetColumnRequestDataClass.ColumnsInfo> selectedColumns = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();// 从本地获取的对应id的tab
	private String fragmentTag;// Fragment模板
	private ArrayList<TabItemTitleDataClass> tabItems;// 切换内容的列表
	private ArrayList<TabItemTitleDataClass> otherTabItems;// 备选内容的列表
	public ImageView weatherIcon;// 天气图标
	public TextView weatherText;// 天气的内容
	public Context appContext;// 上下文
	public WebView webView;// 视频播放正在使用的webView
	private LinearLayout shootTitleLayout;// 拍客标题图层
	/**
	 * A new instance is created on each loop pass, so every columnsByKey entry is a separate
	 * object.
	 */
	private GetColumnRequestDataClass.ColumnsInfo tempColumn;
	private GetColumnRequestDataClass.ColumnsInfo tempColumnOther;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object across configuration changes, so the cached rootView and
		// lists survive and onCreateView skips its set-up block.
		setRetainInstance(true);
	}

	/**
	 * ViewPager页面切换监听
	 */
	public ViewPager.OnPageChangeListener pageScrollListener = new ViewPager.OnPageChangeListener() {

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

	/**
	 * 初始化Fragment的方法
	 *
	 * @param needRefresh 为true时只刷新适配器
	 */
	private void updatePagerAdapter(boolean needRefresh) {
		// The refresh path only notifies the existing adapter, so the caller must already have
		// rebuilt the fragments list in the new tab order, as onActivityResult does; any exception
		// is printed and ignored.
		if (needRefresh) {
			try {
				pagerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			fragments.clear();
			fragmentsByKey.clear();
			if (null != columnsByKey && columnsByKey.size() > 0) {
				// Loops by the map size but indexes tabKeys, so it relies on one map entry per
				// tabKeys element in the same order, which loadTabs sets up by adding both in one
				// step.
				for (int i = 0; i < columnsByKey.size(); i++) {
					// The template code chooses the fragment type: INFORMATION_DUANZHI_PLF gives
					// SatinFragment, NOMAL_LINK or P_NOMAL_LINK gives NomalLinkFragment with the
					// column URL, MINGJIA_PLF gives MingJiaFragment with the column id, and any
					// other code, including null or empty, gives NewListFragement. For example, a
					// column with code P_NOMAL_LINK fails the first test and matches the second.
					if (null != columnsByKey.get(tabKeys.get(i))
							&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(i))
							.templetCode) &&// 短直：
							columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("INFORMATION_DUANZHI_PLF")) {
						SatinFragment satinFragment = new SatinFragment();
						fragmentTag = "SatinFragment";
						fragments.add(satinFragment);
						fragmentsByKey.put(tabKeys.get(i), satinFragment);
					} else if (null != columnsByKey.get(tabKeys.get(i))
							&& !TextUtils.isEmpty(columnsByKey.get(tabKeys
							.get(i)).templetCode) &&//NOMAL_LINK 普通链接模板
							(columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("NOMAL_LINK") || columnsByKey.get(tabKeys.get(i))
									.templetCode.equals("P_NOMAL_LINK"))) {
						NomalLinkFragment fragment = new NomalLinkFragment(
								columnsByKey.get(tabKeys.get(i)).columnsUrl,
								columnsByKey.get(tabKeys.get(i)).templetCode);
						fragments.add(fragment);
						fragmentsByKey.put(tabKeys.get(i), fragment);
					} else if ("MINGJIA_PLF".equals(columnsByKey.get(tabKeys.get(i))
							.templetCode)) {//名家首页：
						MingJiaFragment satinFragment = new MingJiaFragment(
								columnsByKey.get(tabKeys.get(i))
										.id);
						fragmentTag = "Famous_Home_Fragment";
						fragments.add(satinFragment);
						fragmentsByKey.put(tabKeys.get(i), satinFragment);
					} else {//最为普遍的一种，进入的栏目
						NewListFragement fragement = new NewListFragement(
								getActivity(), columnsByKey.get(tabKeys.get(i)),
								viewPager);
						fragments.add(fragement);
						fragmentsByKey.put(tabKeys.get(i), fragement);
					}
				}
			}
			System.out.println("fragments:" + fragments.size());
			// Each full rebuild makes a new adapter on the activity's support fragment manager,
			// wrapping the freshly filled fragments list.
			pagerAdapter = new NewsFragmentPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * 页面Indicator切换事件
	 */
	private ViewPagerIndicator.PageChangeListener indicatorPageListener = new ViewPagerIndicator.PageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Tapping a tab in the indicator moves the pager to the same index, so the two stay in
			// step.
			dismissProgressDialogMyy();
			viewPager.setCurrentItem(arg0);
			// The size checks guard index arg0 before any lookup. Only the exact code NOMAL_LINK
			// turns the bottom menu flag on; P_NOMAL_LINK turns it off.
			if (null != columnsByKey && columnsByKey.size() > arg0
					&& tabKeys != null && tabKeys.size() > arg0
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(arg0))
					.getTempletCode())
					&& columnsByKey.get(tabKeys.get(arg0)).getTempletCode()
					.equals("NOMAL_LINK")) {
				MainActicityBottomMenu.menuVisible = true;
			} else {
				MainActicityBottomMenu.menuVisible = false;
			}
			// A FORUM_PLF tab shows the shoot header, restores its highlight from isMyShoot, saves
			// it again and records the tab index; any other tab hides the header and resets
			// currentPosition to 0.
			if (null != columnsByKey && columnsByKey.size() > arg0
					&& tabKeys != null && tabKeys.size() > arg0
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(arg0))
					.getTempletCode())
					&& columnsByKey.get(tabKeys.get(arg0)).getTempletCode()
					.equals("FORUM_PLF")) {
				if (isMyShoot) {
					shootTab.setSelected(false);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
					myShootTab.setSelected(true);
				} else {
					shootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
					myShootTab.setSelected(false);
				}
				shootLayout.setVisibility(View.VISIBLE);
				shootTitleLayout.setEnabled(true);
				currentPosition = arg0;
			} else {
				shootLayout.setVisibility(View.GONE);
				currentPosition = 0;
				shootTitleLayout.setEnabled(false);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 查询本地栏目列表
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<GetColumnRequestDataClass.ColumnsInfo> queryColumns(
			String isSelected) {
		// Returns rows whose parentCode equals the field and whose isSelected equals the argument
		// ("1" for shown tabs, "0" for alternatives), in ascending sortid order, or null if the
		// query throws.
		ArrayList<GetColumnRequestDataClass.ColumnsInfo> selectedResult = null;
		try {
			selectedResult = (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) DatabaseHelper
					.getHelper(getActivity())
					.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
					.queryBuilder().orderBy("sortid", true).where()
					.eq("parentCode", parentCode).and()
					.eq("isSelected", isSelected).query();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return selectedResult;
	}

	/**
	 * 从本地加载Tab
	 */
	private void loadTabs() {
		// All tab lists and the map are cleared first, so after this call they reflect only the
		// current query result.
		selectedColumns = queryColumns("1");
		tabNames.clear();
		tabItems.clear();
		tabKeys.clear();
		tabTitles.clear();
		columnsByKey.clear();
		if (null != selectedColumns && selectedColumns.size() > 0) {
			for (int i = 0; i < selectedColumns.size(); i++) {
				tempColumn = new GetColumnRequestDataClass.ColumnsInfo();
				TabItemTitleDataClass titdc = new TabItemTitleDataClass();
				titdc.name = selectedColumns.get(i).name;
				titdc.imageUrl = selectedColumns.get(i).imageUrl;
				titdc.tabItemId = selectedColumns.get(i).id;
				tabItems.add(titdc);
				tabNames.add(selectedColumns.get(i).name);
				// videoIndex is written only when a tab with this exact name exists; this method
				// never resets it.
				if (!TextUtils.isEmpty(selectedColumns.get(i).name)
						&& selectedColumns.get(i).name.equals("视频")) {
					SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", i);
				}
				// Tab key is name, id and template code joined with no separator; for example name
				// "A", id 7 and code NOMAL_LINK give "A7NOMAL_LINK".
				tabKeys.add(selectedColumns.get(i).name
						+ selectedColumns.get(i).id
						+ selectedColumns.get(i).templetCode);
				tabTitles.add(selectedColumns.get(i).name);
				// Copies the listed fields of the query row into the new object that is stored in
				// columnsByKey.
				tempColumn.setCode(selectedColumns.get(i).getCode());
				tempColumn.setColumnsType(selectedColumns.get(i)
						.getColumnsType());
				tempColumn.setColumnsUrl(selectedColumns.get(i)
						.getColumnsUrl());
				tempColumn.setId(selectedColumns.get(i).getId());
				tempColumn.setImageUrl(selectedColumns.get(i)
						.getImageUrl());
				tempColumn.setTempletCode(selectedColumns.get(i)
						.getTempletCode());
				tempColumn.setName(selectedColumns.get(i).getName());
				tempColumn.setParentCode(selectedColumns.get(i)
						.getParentCode());
				tempColumn
						.setSortNo(selectedColumns.get(i).getSortNo());
				tempColumn.setIndex(selectedColumns.get(i).getIndex());
				columnsByKey.put(
						selectedColumns.get(i).name
								+ selectedColumns.get(i).id
								+ selectedColumns.get(i).templetCode,
						tempColumn);
			}
		}
		// The indicator and pager are set up only when at least one tab exists. The offscreen
		// limit keeps up to two pages on each side of the current one alive.
		if (tabNames.size() > 0) {
			viewPager.setOffscreenPageLimit(2);
			setupIndicator();
			updatePagerAdapter(false);
		}
	}

	/**
	 * 对Indicator进行操作
	 */
	private void setupIndicator() {
		// Called on first load and after channel edits; the indicator always starts at tab 0, so
		// the shoot header below is decided from the first tab.
		indicator.clearDisappearingChildren();
		indicator.setTabItemTitleDataClass(tabItems, mContext.getPackageName());
		try {
			indicator.setViewPager(viewPager, scrollView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		channelLayout.setOnClickListener(this);
		indicator.setItemClickEvent();
		indicator.setOnPageChangeListener(indicatorPageListener);
		// With no columns the shoot header is left as it was.
		if (columnsByKey.size() > 0) {
			if (null != columnsByKey && columnsByKey.size() > 0
					&& tabKeys != null && tabKeys.size() > 0
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(0))
					.getTempletCode())
					&& columnsByKey.get(tabKeys.get(0)).getTempletCode()
					.equals("FORUM_PLF")) {
				shootLayout.setVisibility(View.VISIBLE);
				if (isMyShoot) {
					shootTab.setSelected(false);
					myShootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext,
							"isMyShoot", true);
				} else {
					shootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot",
							false);
					myShootTab.setSelected(false);
				}
				shootTitleLayout.setEnabled(true);
			} else {
				shootLayout.setVisibility(View.GONE);
				shootTitleLayout.setEnabled(false);
			}
		}
	}

	/**
	 * 刷新tab界面
	 */
	private void refreshAll() {
		// Rebuilds the indicator from tabItems, then refreshes the existing adapter; both expect
		// onActivityResult to have rebuilt their lists first.
		setupIndicator();
		updatePagerAdapter(true);
	}

	/**
	 * 暂停正在播放的视频
	 */
	public void stopVideoPlayback() {
		// Delegates to the static NewListFragement.instance; appContext and webView are public
		// fields that this class reads but never sets.
		NewListFragement.instance.stopVideoChain(appContext, webView);
	}

	public void updateColumnView(String currentItemId) {
		// Passes selectedColumns as loadTabs last filled it, not the tab order produced by a later
		// channel edit.
		CommonUtil.getInstance().setCurrentColumn(currentItemId, selectedColumns, viewPager);
	}

	/*****
	 * 加载天气的方法：
	 */
	public void loadWeather() {
		// Session and token come from the user row with id 1; a missing user or missing field
		// sends an empty string, so the request is always made.
		UserDao userDao = new UserDao(getActivity());
		UserClass uc = userDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.citynews.example/weather.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (null != uc && null != uc.getSessionId()) {
			params.addBodyParameter("sessionId", uc.getSessionId());
		} else {
			params.addBodyParameter("sessionId", "");
		}
		if (null != uc && null != uc.getToken()) {
			params.addBodyParameter("token", uc.getToken());
		} else {
			params.addBodyParameter("token", "");
		}
		// The request runs asynchronously; onSuccess updates the weather views, which onCreateView
		// assigns before calling this method.
		x.http().post(params, new Callback.CommonCallback<String>() {
			/***
			 * 天气解析：
			 */
			@Override
			public void onSuccess(String result) {
				try {
					WeatherDataClass wdc = new WeatherDataClass();
					// Any exception while parsing or reading wdc.data is caught below and printed,
					// leaving the display unchanged.
					wdc.getDataClassFromStr(result);
					// A code equal to AppConstants.reloginCode leaves the display unchanged, code 0
					// updates it, and any other code shows the server message.
					if (null != wdc && wdc.code == AppConstants.reloginCode) {
					} else if (null != wdc && wdc.code == 0) {
						if (!TextUtils.isEmpty(wdc.data.conditionIconUrl)) {
							ImageLoader.getInstance().displayImage(wdc.data.conditionIconUrl,
									weatherIcon);
						}
						// Builds the range text; for example tmpMin 12 and tmpMax 20 give
						// "12-20°C".
						String weatherInfo = wdc.data.tmpMin
								+ "-" + wdc.data.tmpMax + "°C";
						weatherText.setText(weatherInfo);
					} else {
						CommonUtil.getInstance().showToast(getActivity(), wdc.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Errors and cancellations are ignored, so the last shown weather stays on screen.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled, and only for request code 1000, which the channel button
		// in onClick sends.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					tabNames.clear();
					tabKeys.clear();
					otherTabKeys.clear();
					try {
						// Until the re-query below, tabNames and otherTabKeys hold the lists
						// returned by the editor, which the updates below match against the id
						// column.
						tabNames = data.getStringArrayListExtra("iteminformation");
						otherTabKeys = data.getStringArrayListExtra("iteminformationother");
					} catch (Exception e) {
						e.printStackTrace();
					}
					//备选栏目:
					if (otherTabKeys.size() > 0) {
						try {
							UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> updateBuilder = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
							// Each returned alternative gets isSelected set to 0; the same update
							// builder is reused, with a new value and where clause set before each
							// update.
							for (int i = 0; i < otherTabKeys.size(); i++) {
								updateBuilder.updateColumnValue("isSelected", 0);
								updateBuilder.where().eq("id", otherTabKeys.get(i));
								updateBuilder.update();
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					//现选中栏目：
					if (tabNames.size() > 0) {
						UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> updateBuilder = null;
						try {
							updateBuilder = DatabaseHelper.getHelper(getActivity())
									.getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();

							// Each selected entry gets isSelected 1 and sortid equal to its
							// position, so ordering by sortid reproduces the editor order; for
							// example a returned list ["5","3"] gives sortid 0 to id 5 and sortid
							// 1 to id 3.
							for (int i = 0; i < tabNames.size(); i++) {
								updateBuilder.updateColumnValue("isSelected", 1);
								updateBuilder.updateColumnValue("sortid",i);
								updateBuilder.where().eq("id", tabNames.get(i));
								updateBuilder.update();
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					//选中栏目：
					@SuppressWarnings("unchecked")
					ArrayList<GetColumnRequestDataClass.ColumnsInfo> result = queryColumns("1");
					// Rebuilds tabNames and tabItems from the database in the new sortid order.
					if (result.size() > 0) {
						tabItems.clear();
						tabNames.clear();
						for (int i = 0; i < result.size(); i++) {
							tabNames.add(result.get(i).name);
							TabItemTitleDataClass titdc = new TabItemTitleDataClass();
							titdc.name = result.get(i).name;
							titdc.imageUrl = result.get(i).imageUrl;
							titdc.tabItemId = result.get(i).id;
							tabItems.add(titdc);
						}
					}
					//tabKeys:
					try {
						// Same filter and order as the query above, so tabKeys[i] lines up with
						// tabNames[i].
						List<GetColumnRequestDataClass.ColumnsInfo> result1 = DatabaseHelper.getHelper(getActivity())
								.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
								.queryBuilder()
								.orderBy("sortid", true).where()
								.eq("parentCode", parentCode).and()
								.eq("isSelected", 1).query();
						if (null != result1 && result1.size() > 0) {
							for (int i = 0; i < result1.size(); i++) {
								tabKeys.add(result1.get(i).name
										+ result1.get(i).id
										+ result1.get(i).templetCode);
							}
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					//videoIndex:
					SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", -1);
					// Refilled in the new tab order; refreshAll then calls notifyDataSetChanged on
					// the existing adapter instead of creating a new one.
					fragments.clear();

					if (null != tabNames && tabNames.size() > 0) {
						for (int i = 0; i < tabNames.size(); i++) {
							if (!TextUtils.isEmpty(tabNames.get(i))
									&& tabNames.get(i).equals("视频")) {
								SharedPrefsUtil.saveSharedData(getActivity(),
										"videoIndex", i);
							}
							// A key seen before reuses its fragment. A new key looks the column up
							// by name across all rows, takes the first match, stores a copy in
							// columnsByKey and creates a fragment by the same template rules as
							// updatePagerAdapter. Entries for keys that are no longer selected
							// stay in both maps.
							if (fragmentsByKey.get(tabKeys.get(i)) == null) {
								try {
									@SuppressWarnings("unchecked")
									List<GetColumnRequestDataClass.ColumnsInfo> resultother = DatabaseHelper
											.getHelper(getActivity())
											.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
											.queryBuilder().where()
											.eq("name", tabNames.get(i).toString())
											.query();
									if (resultother != null
											&& resultother.size() > 0) {
										tempColumnOther = new GetColumnRequestDataClass.ColumnsInfo();
										tempColumnOther.setCode(resultother.get(0).getCode());
										tempColumnOther.setColumnsType(resultother.get(0).getColumnsType());
										tempColumnOther.setColumnsUrl(resultother.get(0).getColumnsUrl());
										tempColumnOther.setId(resultother.get(0).getId());
										tempColumnOther.setImageUrl(resultother.get(0).getImageUrl());
										tempColumnOther.setTempletCode(resultother.get(0).getTempletCode());
										tempColumnOther.setName(resultother.get(0).getName());
										tempColumnOther.setParentCode(resultother.get(0).getParentCode());
										tempColumnOther.setSortNo(resultother.get(0).getSortNo());
										tempColumnOther.setIndex(resultother.get(0).getIndex());
										columnsByKey.put(tabKeys.get(i).toString(), tempColumnOther);
										// The first test reads the database row, the later ones
										// read the copy just stored under the same key; both hold
										// the same template code.
										if (null != resultother.get(0) && "INFORMATION_DUANZHI_PLF".equals(resultother.get(0).templetCode)) {
											SatinFragment satinFragment = new SatinFragment();
											fragments.add(satinFragment);
											fragmentsByKey.put(tabKeys.get(i), satinFragment);
										} else if (null != columnsByKey.get(tabKeys.get(i)) && !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(i)).templetCode) && (columnsByKey.get(tabKeys.get(i)).templetCode.equals("NOMAL_LINK") || columnsByKey.get(tabKeys.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
											NomalLinkFragment fragment = new NomalLinkFragment(columnsByKey.get(tabKeys.get(i)).columnsUrl, columnsByKey.get(tabKeys.get(i)).templetCode);
											fragments.add(fragment);
											fragmentsByKey.put(tabKeys.get(i), fragment);
										} else if ("MINGJIA_PLF".equals(columnsByKey.get(tabKeys.get(i)).templetCode)) {
											MingJiaFragment satinFragment = new MingJiaFragment(columnsByKey.get(tabKeys.get(i)).id);
											fragmentTag = "Famous_Home_Fragment";
											fragments.add(satinFragment);
											fragmentsByKey.put(tabKeys.get(i), satinFragment);
										} else {
											NewListFragement fragement = new NewListFragement(getActivity(), tempColumnOther, viewPager);
											fragments.add(fragement);
											fragmentsByKey.put(tabKeys.get(i), fragement);
										}
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}

							} else {
								fragments.add(fragmentsByKey.get(tabKeys.get(i)));
							}
						}
					}
					// tabTitles mirrors tabNames in the same order.
					tabTitles.clear();
					tabTitles.addAll(tabNames);
					refreshAll();
					// Scrolls the indicator back to its start, matching setupIndicator, which
					// selects tab 0.
					scrollView.scrollTo(0, 0);
					break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; the search icon and the search bar both open
		// NewsSearchActivity.
		switch (v.getId()) {
			case R.id.tv_main_search:
				Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_main_head:
				Intent intent1 = new Intent(getActivity(), PersonalCenterActivity.class);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.union_menu:
				Intent intent2 = new Intent(getActivity(), UnionActivity.class);
				startActivity(intent2);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.id_rotat_imageView:
				@SuppressWarnings("unchecked")
				ArrayList<GetColumnRequestDataClass.ColumnsInfo> otherTemp = queryColumns("0");
				ArrayList<String> packageToList = new ArrayList<String>();
				if (otherTemp != null && otherTemp.size() > 0) {
					otherTabItems.clear();
					for (int i = 0; i < otherTemp.size(); i++) {
						packageToList.add(otherTemp.get(i).name);
						TabItemTitleDataClass titdc = new TabItemTitleDataClass();
						titdc.imageUrl = otherTemp.get(i).imageUrl;
						titdc.tabItemId = otherTemp.get(i).id;
						titdc.name = otherTemp.get(i).name;
						otherTabItems.add(titdc);
					}
				}
				// The editor receives the current tab names and the alternative names as string
				// lists, plus both item lists as Serializable extras; its result arrives in
				// onActivityResult with code 1000.
				Intent channelIntent = new Intent(getActivity(), ChannelActivity.class);
				channelIntent.putStringArrayListExtra("iteminformation", tabNames);
				channelIntent.putStringArrayListExtra("iteminformationother", packageToList);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("newsItem", tabItems);
				mBundle.putSerializable("newsItemother", otherTabItems);
				channelIntent.putExtras(mBundle);
				startActivityForResult(channelIntent, 1000);
				break;
			case R.id.jump_to_search:
				Intent intentSearch = new Intent(getActivity(), NewsSearchActivity.class);
				startActivity(intentSearch);
				break;
			case R.id.tvshoot:
				// Switches to all-shoot mode and asks the fragment at currentPosition to reload
				// with list type "1". The cast holds when that tab is FORUM_PLF, since that code
				// falls through to NewListFragement when fragments are created.
				isMyShoot = false;
				showAllShoot = true;
				shootTab.setSelected(true);
				myShootTab.setSelected(false);
				SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
				if (tabNames.size() > currentPosition) {
					isMyShoot = false;
					showAllShoot = true;
					((NewListFragement) fragmentsByKey.get(tabKeys
							.get(currentPosition))).refreshShootList("1",
							shootTab);
				}
				break;
			case R.id.tvmyshoot:
				// Same as the shoot tab above, but selects my-shoot mode and requests list type
				// "2".
				isMyShoot = true;
				showAllShoot = false;
				SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
				shootTab.setSelected(false);
				myShootTab.setSelected(true);
				if (tabNames.size() > currentPosition) {
					isMyShoot = true;
					showAllShoot = false;
					((NewListFragement) fragmentsByKey.get(tabKeys
							.get(currentPosition)))
							.refreshShootList("2", myShootTab);
				}
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once; with the retained instance, later calls return the same
		// rootView after detaching it from its old parent below.
		if (rootView == null) {
			// Keeps the soft keyboard hidden on entry and pans the window rather than resizing it
			// when the keyboard appears.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			rootView = inflater.inflate(R.layout.f1, container, false);
			rootView.setClickable(true);
			currentInstance = this;
			headImage = (ImageView) rootView.findViewById(R.id.tv_main_head);
			headImage.setBackground(getResources().getDrawable(R.drawable.icon_top_life));
			headImage.setOnClickListener(this);
			viewPager = (MyViewPagerScrollble) rootView
					.findViewById(R.id.mViewPager);
			scrollView = (BounceScrollView) rootView
					.findViewById(R.id.id_scrollview);
			searchIcon = (ImageView) rootView
					.findViewById(R.id.tv_main_search);
			shootLayout = (RelativeLayout) rootView
					.findViewById(R.id.rlshoot);
			myShootTab = (TextView) rootView.findViewById(R.id.tvmyshoot);
			shootTab = (TextView) rootView.findViewById(R.id.tvshoot);
			searchIcon.setOnClickListener(this);
			myShootTab.setOnClickListener(this);
			shootTab.setOnClickListener(this);
			rootView.findViewById(R.id.union_menu).setOnClickListener(this);
			searchLayout = (RelativeLayout) rootView
					.findViewById(R.id.jump_to_search);
			searchLayout.setOnClickListener(this);
			channelLayout = (RelativeLayout) rootView
					.findViewById(R.id.id_rotat_imageView);
			channelLayout.setOnClickListener(this);
			indicator = (ViewPagerIndicator) rootView
					.findViewById(R.id.id_indicator);
			indicator.setColorNormal(0xFF666666);
			indicator.setColorSelect(getResources().getColor(
					R.color.app_theme_color));
			shootTitleLayout = (LinearLayout) rootView
					.findViewById(R.id.lltitleshoot);

			// These collections must exist before loadTabs runs, which clears and fills them.
			columnsByKey = new Hashtable<String, GetColumnRequestDataClass.ColumnsInfo>();
			tabItems = new ArrayList<TabItemTitleDataClass>();
			otherTabItems = new ArrayList<TabItemTitleDataClass>();
			tabNames = new ArrayList<String>();
			tabKeys = new ArrayList<String>();
			otherTabKeys = new ArrayList<String>();
			tabTitles = new ArrayList<String>();

			/**
			 * 获取父级的栏目ID
			 */
			MenuDao dao = new MenuDao(getActivity());
			// The parent code comes from the first menu row; with no rows parentCode stays null
			// and the column queries filter on that.
			ArrayList<MenuClass> menuList = (ArrayList<MenuClass>) dao
					.queryForAll();
			if (menuList != null && menuList.size() > 0) {
				parentCode = menuList.get(0).parentId;
			}
			loadTabs();
			UpDataAppMethod();
			// Found after loadTabs but before loadWeather, which runs below on every call and
			// writes to these views.
			weatherIcon = (ImageView) rootView
					.findViewById(R.id.iv_main_weather);
			weatherText = (TextView) rootView
					.findViewById(R.id.tv_main_weather);
		}
		// A View can have only one parent, and adding the cached view to a new container while it
		// is still attached throws an IllegalStateException, so it is removed from any old parent
		// first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		loadWeather();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding the page stops video playback through the shared NewListFragement instance;
		// showing it again does nothing here.
		if (hidden) {
			NewListFragement.instance.stopVideoChain(appContext,
					webView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
