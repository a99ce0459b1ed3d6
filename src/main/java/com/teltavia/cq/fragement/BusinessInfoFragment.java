/*
 * Shows a pageable list of shops for one column, which can be narrowed by area, kind, sort order
 * and a typed shop name. The first onCreateView sets up the header, three drop menus and the list.
 * It then posts three requests (areas, kinds and the first shop page), all answered through the
 * shared CallBack, which routes each JSON reply by a type code into the drop menu lists or the
 * shop list. Drop menu picks, the keyboard search action, pull-to-refresh, closing the search bar
 * and the broadcast receiver all call filter, which turns the selected menu indexes into ids for
 * requireBusniessInfo. Load-more uses the same path but sends the last row's sort value and id as
 * a paging cursor. The fields order, kindId, areaId and mShopInfoDataInfo are state shared by
 * these listeners and the callbacks.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.BusinessInfoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.ShopInfoDataclass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is built with either a ColumnsInfo or a plain columns id. Every request and the
 * adapter use mColumnsInfo.id when mColumnsInfo is set, and columnsId otherwise.
 */
@SuppressLint("ValidFragment")
public class BusinessInfoFragment extends BaseFragement implements DropMenuClickInterface, View.OnClickListener {

	private View view;
	private XListView xListView;
	private EditText etSearch;
	private ImageView ivSearch;
	private LinearLayout llBusniessDropmenu;
	private LinearLayout llSearch;
	/**
	 * Parallel to dropSortList: the sort menu index i is sent as sortIdList.get(i), so index 1
	 * sends "c".
	 */
	private List<String> sortIdList;
	/**
	 * Filled with server ids by the kind callback. dropKindList has "全部" at index 0, so menu index
	 * n maps to kindIdList.get(n - 1).
	 */
	private List<String> kindIdList;
	/**
	 * Same offset as kindIdList: picking area menu index 2 sends areaIdList.get(1) as regionCode.
	 */
	private List<String> areaIdList;
	private List<String> dropSortList;
	private List<String> dropKindList;
	private List<String> dropAreaList;
	private BusinessRecever businessRecever;
	/**
	 * Set to false when a network check fails and the drop menu is hidden. The next refresh that
	 * finds a network shows the menu again and re-requests areas and kinds.
	 */
	private boolean linkNetStatus = true;// 定义网位变量
	private BusinessInfoAdapter mBusinessInfoAdapter;
	private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
	/**
	 * Toggled by the search icon and decides whether the search bar is open.
	 */
	private boolean searchClickStatus;// 决定是否搜索
	private DropMenu dropMenuSort;
	private DropMenu dropMenuArea;
	private DropMenu dropMenuKind;
	private TextView tv_title;
	private ImageView tv_main_search;
	/**
	 * One of "d", "c" or "r". It is sent as the order parameter and also decides which field of
	 * the last row load-more sends as the cursor.
	 */
	private String order = "d";
	private GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;
	private String columnsId;
	/**
	 * A value of -1 means no filter ("全部"). Any other value is the 1-based menu index, which
	 * filter reduces by one.
	 */
	int kindId = -1;
	int sortId = -1;
	int areaId = -1;

	public BusinessInfoFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
		mColumnsInfo = columnsInfo;
	}

	/** 通过id 设置数剧 */
	public BusinessInfoFragment(String columnsId) {
		this.columnsId = columnsId;
	}

	/**
	 * Needs xListView and etSearch to exist, so it must run after init.
	 */
	private void controlOnclickEvent() {
		xlistviewEvent();
		// etSearch响应软键盘的搜索动作
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean res = false;
				// Search, Go and Done all hide the keyboard and consume the action. Only non-empty
				// text starts a search, so a blank field leaves the list as it is.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String search = etSearch.getText().toString().trim();
					if (!TextUtils.isEmpty(search)) {
						// isAdd false with empty cursor strings asks for the first page and
						// replaces the list.
						filter(false, order, search, "", "");
					}
					res = true;
				}
				return res;
			}
		});
	}

	/**
	 * Covers all four combinations of area and kind filters, passing "" for a filter that is not
	 * set. For example, kindId 3 with areaId -1 sends regionCode "" and shopCategoryId
	 * kindIdList.get(2).
	 */
	private void filter(boolean isAdd, String order, String shopName, String lastBusinessValue, String lastShopId) {
		if (kindId == -1 && areaId == -1) {
			requireBusniessInfo(isAdd, order, "", "", shopName, lastBusinessValue, lastShopId);
		} else if (kindId == -1 && areaId != -1) {
			requireBusniessInfo(isAdd, order, areaIdList.get(areaId - 1), "", shopName, lastBusinessValue, lastShopId);
		} else if (kindId != -1 && areaId == -1) {
			requireBusniessInfo(isAdd, order, "", String.valueOf(kindIdList.get(kindId - 1)), shopName, lastBusinessValue, lastShopId);
		} else if (kindId != -1 && areaId != -1) {
			requireBusniessInfo(isAdd, order, String.valueOf(areaIdList.get(areaId - 1)), String.valueOf(kindIdList.get(kindId - 1)), shopName, lastBusinessValue,
					lastShopId);
		}
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
	 * the assignment.
	 */
	private <T extends View> T getView(int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * Marked for JELLY_BEAN because View.setBackground exists only from API 16 on.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		/** 顶部信息 */
		tv_main_search = getView(R.id.tv_main_search);
		Drawable dLife = getResources().getDrawable(R.drawable.icon_top_life);
		tv_main_search.setBackground(dLife);
		tv_main_search.setVisibility(View.VISIBLE);
		tv_main_search.setOnClickListener(this);
		tv_title = getView(R.id.tv_top_title);
		tv_title.setText("活动");
		getView(R.id.iv_back).setVisibility(View.INVISIBLE);
		/** 下拉筛选 */
		llBusniessDropmenu = getView(R.id.busniess_dropmenu_ll);
		dropMenuSort = getView(R.id.dropmenu_busniess_sort);
		dropMenuSort.setBackgroud(R.color.white);
		dropMenuSort.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
		dropMenuSort.setShadowHeight(200);
		dropMenuSort.setDropMenuClickInterface(this);
		dropMenuArea = getView(R.id.dropmenu_busniess_area);
		dropMenuArea.setBackgroud(R.color.white);
		dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
		dropMenuArea.setDropMenuClickInterface(this);
		dropMenuArea.setShadowHeight(200);
		dropMenuKind = getView(R.id.dropmenu_busniess_kind);
		dropMenuKind.setBackgroud(R.color.white);
		dropMenuKind.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
		dropMenuKind.setDropMenuClickInterface(this);
		dropMenuKind.setShadowHeight(200);
		// The label order must match sortIdList below (d, c, r). This list has no "全部" entry, so
		// sort indexes are not offset.
		dropSortList = new ArrayList<>();
		dropSortList.add("离我最近");
		dropSortList.add("人气最高");
		dropSortList.add("评价最好");
		dropMenuSort.setDataSouece(dropSortList);
		sortIdList = new ArrayList<>();
		sortIdList.add("d");
		sortIdList.add("c");
		sortIdList.add("r");

		dropAreaList = new ArrayList<>();
		// "全部" is put first, before the area callback adds the server entries after it, which is
		// why filter subtracts one.
		dropAreaList.add("全部");
		areaIdList = new ArrayList<>();

		dropKindList = new ArrayList<>();
		dropKindList.add("全部");
		kindIdList = new ArrayList<>();
		/** 判断是否搜索 */
		ivSearch = getView(R.id.busniess_dropmenu_search);
		ivSearch.setOnClickListener(this);

		// Without a network the drop menu is hidden and linkNetStatus is cleared, so that
		// onRefresh can restore the menu later.
		if (!noNetNote()) {
			linkNetStatus = false;
			llBusniessDropmenu.setVisibility(View.GONE);
		}

		llSearch = getView(R.id.busniess_search_ll);
		etSearch = getView(R.id.busniess_search_editext);

		mShopInfoDataInfo = new ArrayList<ShopInfoDataclass.ShopInfoDataInfo>();
		xListView = getView(R.id.busniess_xlistview);
		if (mColumnsInfo != null) {
			mBusinessInfoAdapter = new BusinessInfoAdapter(getContext(), mShopInfoDataInfo, mColumnsInfo.id);
		} else {
			mBusinessInfoAdapter = new BusinessInfoAdapter(getContext(), mShopInfoDataInfo, columnsId);
		}
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// The footer stays hidden until a load-more shows it. stopLoadAndRefresh hides it again.
		xListView.mFooterView.hide();
		xListView.setAdapter(mBusinessInfoAdapter);

	}

	/**
	 * Returns true when a network is available. Otherwise it shows a toast and returns false.
	 */
	private boolean noNetNote() {
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			showToast("网络不可用");
			return false;
		}
		return true;
	}

	/** 请求区域 */
	private void requireArea() {
		// Type 0 makes CallBack treat the reply as the area list.
		Callback.ProgressCallback<String> readsCallBack = null;
		readsCallBack = new CallBack(false, 0);
		UserDao mUserDao = new UserDao(mContext);
		// Reads the stored user with row id 1. A missing user, or a null session or token, is sent
		// as an empty string.
		UserClass uc = mUserDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.shop.example/shopRegion.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);

		if (uc == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
			params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
		}

		if (mColumnsInfo != null) {
			params.addBodyParameter("appColumnsId", mColumnsInfo.id);
		} else {
			params.addBodyParameter("appColumnsId", columnsId);
		}

		x.http().post(params, readsCallBack);

	}

	/** 请求活动数据 */
	private void requireBusniessInfo(boolean isAdd, String order, String regionCode, String shopCategoryId, String shopName, String lastBusinessValue, String lastShopId) {
		Callback.ProgressCallback<String> readsCallBack = null;

		// Type 2 sends the reply to the shop list. isAdd decides whether the rows are appended or
		// replace the list.
		readsCallBack = new CallBack(isAdd, 2);
		UserDao mUserDao = new UserDao(mContext);
		UserClass uc = mUserDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.shop.example/shopInfo.html");

		params.addBodyParameter("appId", AppConstants.appVersionCode);

		if (uc == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
			params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
		}

		// Six fraction digits, so a latitude of 29.5 is sent as "29.500000". Grouping would start
		// only past six integer digits, which valid coordinates do not reach.
		DecimalFormat df = new DecimalFormat("#,#####0.000000");
		// parseDouble throws if either stored coordinate is null or not numeric, and the request
		// is then never sent.
		Double latitudeDouble = Double.parseDouble(AppConstants.latitude);
		Double longitudeDouble = Double.parseDouble(AppConstants.longitude);
		params.addBodyParameter("lat", df.format(latitudeDouble));
		params.addBodyParameter("lng", df.format(longitudeDouble));

		if (mColumnsInfo != null) {
			params.addBodyParameter("appColumnsId", mColumnsInfo.id);
		} else {
			params.addBodyParameter("appColumnsId", columnsId);
		}

		params.addBodyParameter("order", order);
		params.addBodyParameter("regionCode", regionCode);
		params.addBodyParameter("shopCategoryId", shopCategoryId);
		params.addBodyParameter("shopName", shopName);
		// Both are empty for a first page. For load-more they hold the last row's sort value and
		// id.
		params.addBodyParameter("lastBusinessValue", lastBusinessValue);
		params.addBodyParameter("lastShopId", lastShopId);
		x.http().post(params, readsCallBack);

	}

	/** 请求种类 */
	private void requireKind() {
		Callback.ProgressCallback<String> readsCallBack = null;
		// Type 1 makes CallBack treat the reply as the kind list.
		readsCallBack = new CallBack(false, 1);

		UserDao mUserDao = new UserDao(mContext);
		UserClass uc = mUserDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.shop.example/shopCategory.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);

		if (uc == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
			params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
		}

		if (mColumnsInfo != null) {
			params.addBodyParameter("appColumnsId", mColumnsInfo.id);
		} else {
			params.addBodyParameter("appColumnsId", columnsId);
		}

		x.http().post(params, readsCallBack);

	}

	/**
	 * The three posts run at once and may finish in any order. Each callback writes only its own
	 * lists. The first shop page uses order "d" with no filters.
	 */
	private void requiredata() {
		requireArea();
		requireKind();
		requireBusniessInfo(false, "d", "", "", "", "", "");
	}

	private void stopLoadAndRefresh() {
		/** 尾巴控件收回 */
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}

	/** 控制XlistView的事件 */
	private void xlistviewEvent() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				/** 加载更多事件 需要在一刷新的基础上进行 数据不为空时候才能 下一步操作 */
				if (mShopInfoDataInfo != null && mShopInfoDataInfo.size() > 0) {
					String search = etSearch.getText().toString().trim();
					if (!TextUtils.isEmpty(order)) {
						// For example, order "c" sends the last row's collectCount and id. An
						// empty order falls back to distance, like "d".
						if (order.equals("d")) {
							filter(true, order, search, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
						} else if (order.equals("c")) {
							filter(true, order, search, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).collectCount, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
						} else if (order.equals("r")) {
							filter(true, order, search, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).replyCount, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
						}
					} else {
						filter(true, order, search, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
					}

				} else {
					stopLoadAndRefresh();
				}

			}

			@Override
			public void onRefresh() {
				/** 判断网络如果不能链接 要有相应的UI改变 */
				if (!noNetNote()) {
					linkNetStatus = false;
					llBusniessDropmenu.setVisibility(View.GONE);
					/** 数据、控件清空 */
					mShopInfoDataInfo.clear();
					mBusinessInfoAdapter.notifyDataSetChanged();
					stopLoadAndRefresh();
				} else {
					// Coming back online fetches the menu data again, since it may never have
					// loaded.
					if (linkNetStatus == false) {
						llBusniessDropmenu.setVisibility(View.VISIBLE);
						requireArea();
						requireKind();
						linkNetStatus = true;
					}
					String search = etSearch.getText().toString().trim();
					// Refresh keeps the current filters and search text and replaces the list with
					// the first page.
					filter(false, order, search, "", "");
				}
			}
		});

		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				/** 当滑动时EditText清除焦点，防止按back键事件 */
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (etSearch.hasFocus()) {
						etSearch.clearFocus();
					}
				}

			}
		});

		xListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

				}
				// Returning false leaves the touch to the list, so scrolling and clicks still
				// work.
				return false;
			}
		});

	}

	@Override
	public void dropMenuItemClick(int selectedIndex, int dropMenuid) {
		if (dropMenuid == dropMenuSort.getId()) {
			dropMenuSort.setIndex(selectedIndex);
			if (dropSortList.get(selectedIndex).equals("全部")) {
				dropMenuSort.setTitleText("智能排序");
				sortId = -1;
			} else {
				sortId = selectedIndex;
				order = sortIdList.get(sortId);
			}
		} else if (dropMenuid == dropMenuArea.getId()) {
			dropMenuArea.setIndex(selectedIndex);
			if (dropAreaList.get(selectedIndex).equals("全部")) {
				dropMenuArea.setTitleText("区域");
				areaId = -1;
			} else {
				areaId = selectedIndex;
			}
		} else if (dropMenuid == dropMenuKind.getId()) {
			dropMenuKind.setIndex(selectedIndex);
			if (dropKindList.get(selectedIndex).equals("全部")) {
				dropMenuKind.setTitleText("种类");
				kindId = -1;
			} else {
				kindId = selectedIndex;
			}
		}

		String search = etSearch.getText().toString().trim();
		filter(false, order, search, "", "");
	}

	@Override
	public void onAttach(Context context) {
		// Registers the receiver here. onDestroy unregisters it, and the two calls must stay
		// paired.
		super.onAttach(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("comment.broadcast.com.fengdu.yaoyu");
		businessRecever = new BusinessRecever();
		getActivity().registerReceiver(businessRecever, intentFilter);
	}

	class BusinessRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the extra "business_ad" triggers a reload. It keeps the current filters and
			// order but drops the shop name.
			String flage = intent.getStringExtra("flage");

			if (flage != null && !TextUtils.isEmpty(flage)) {
				if (flage.equals("business_ad")) {
					filter(false, order, "", "", "");

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_main_search:
			Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.busniess_dropmenu_search:
			// Opening shows the bar and switches the icon to close. Closing hides the bar, empties
			// the text, hides the keyboard and reloads the list without a name.
			if (searchClickStatus == false) {
				llSearch.setVisibility(View.VISIBLE);
				searchClickStatus = true;
				Bitmap bm = null;
				bm = BitmapFactory.decodeResource(getResources(), R.drawable.close);
				ivSearch.setImageBitmap(bm);
			} else {
				llSearch.setVisibility(View.GONE);
				searchClickStatus = false;
				etSearch.setText("");
				Bitmap bm = null;
				bm = BitmapFactory.decodeResource(getResources(), R.drawable.search);
				ivSearch.setImageBitmap(bm);

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				filter(false, order, "", "", "");

			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so setup and the first requests run only once per fragment
		// instance.
		if (view == null) {
			view = inflater.inflate(R.layout.busniess_info_fragment, container, false);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			init();
			requiredata();
			controlOnclickEvent();
		}
		// A View can have only one parent. The cached view is detached from its old container,
		// because adding it again would otherwise throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onAttach.
		getActivity().unregisterReceiver(businessRecever);
	}

	/** 传入flage 用来决定请求回调的返回 0 为 区域 1 为种类 2 为商家列表 */
	public class CallBack implements Callback.ProgressCallback<String> {

		private int type;
		/**
		 * Used only by type 2. When true, new rows are appended after the existing ones. When
		 * false, the list is cleared first.
		 */
		private boolean isAdd;

		/**
		 * The first argument is isAdd and the second is the type code.
		 */
		public CallBack(boolean b, int i) {
			type = i;
			isAdd = b;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onFinished() {
			// Runs after both success and error, so the list spinners stop for every request,
			// including the area and kind ones.
			dismissProgressDialogMyy();
			stopLoadAndRefresh();
			/** 请求回调后 关闭加载框 */
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// The progress dialog is shown while data arrives and is dismissed in onFinished.
			showProgressDialogMyy();
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String result) {
			// Any parse or field error is only printed, and the lists stay as they were.
			try {
				JSONObject json = new JSONObject(result);
				if (type == 0) {
					/** 区域 */
					if (json.has("data") == true) {
						JSONObject data = json.getJSONObject("data");
						// Adds ids to areaIdList and labels to dropAreaList from data.dataList,
						// then rebinds the menu.
						JsonUtil.getDictionaryListObject(areaIdList, dropAreaList, data, "dataList");
						dropMenuArea.setDataSouece(dropAreaList);
					}
				} else if (type == 1) {
					if (json.has("data") == true) {
						JSONObject data = json.getJSONObject("data");
						JsonUtil.getDictionaryListObject(kindIdList, dropKindList, data, "dataList");
						dropMenuKind.setDataSouece(dropKindList);
					}
				} else if (type == 2) {
					ShopInfoDataclass dataClass = new ShopInfoDataclass();
					dataClass.getDataClassFromStr(result);
					if (dataClass != null && dataClass.data != null && dataClass.data.dataList != null) {
						// A first page replaces the old rows, while load-more keeps them.
						if (!isAdd) {
							mShopInfoDataInfo.clear();
						}
						if (dataClass.data.dataList.size() > 0) {
							mShopInfoDataInfo.addAll(dataClass.data.dataList);
						} else {
							// An empty page adds nothing. After a refresh the list is left empty,
							// and the server message, if any, is shown.
							if (!TextUtils.isEmpty(dataClass.msg)) {
								CommonUtil.getInstance().showToast(getActivity(), dataClass.msg);
							}
						}
						mBusinessInfoAdapter.notifyDataSetChanged();
					} else if (dataClass != null && !TextUtils.isEmpty(dataClass.msg)) {
						showToast(dataClass.msg);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onWaiting() {

		}
	}
}
