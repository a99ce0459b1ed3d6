/*
 * Shows a pull-to-refresh, load-more list of inquiry posts that can be filtered by category and
 * status, sorted by reply or view count, and searched by keyword. List changes from the menus,
 * search box and pull gestures go through filter, which turns the -1 "no choice" values into empty
 * strings and, when a sort is chosen, adds one through finalStateFilter before requireData checks
 * the network. When no user row 1 exists, requireData first posts a visit request whose callback
 * stores a session and then calls requireDataRequest; otherwise requireDataRequest posts at once.
 * CallBack type 1 replaces or appends rows in the shared pliticsHomeVos list that backs the
 * adapter, while type 2 handles the issue button's login check. init must run before controlEvent
 * and any request, because both use the views and adapter it creates.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.MyPoliticsPlfActivity;
import com.teltavia.cq.activity.PoliticsDetailsActivity;
import com.teltavia.cq.activity.PoliticsIssueActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.PoliticsHomeAdapter;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.UserVisitResponseBean;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.customview.DroupMenuArrowStatusInterface;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;
import com.teltavia.cq.view.XListView.OnXScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the drop menu item and arrow callbacks so the header menus report choices back here,
 * and OnClickListener for the back button and the error view.
 */
public class NewPoliticsPlfFragment extends BaseFragement implements OnClickListener, DropMenuClickInterface, DroupMenuArrowStatusInterface {
	/**
	 * Request codes for startActivityForResult; onActivityResult acts on REQUEST_LONGIN_SUCESS and
	 * REQUEST_VIEW_DETAIL.
	 */
	private final int REQUIRE_POLITICS_SECUESS = 291;
	private final int REQUEST_LONGIN_SUCESS = 292;
	private final int REQUEST_VIEW_DETAIL = 293;
	private final int REQUEST_ISSUE_SUCESS = 294;
	/**
	 * Root view inflated once and reused by later onCreateView calls.
	 */
	private View homeView;
	XListView xListView;
	private TextView tvPlitics;
	PoliticsHomeAdapter pliticsHomeAdapter;
	/**
	 * Rows shown by pliticsHomeAdapter; assigned once in init and then changed in place by
	 * refresh, load more and the count updates, so the adapter always sees the same list.
	 */
	private List<PoliticsHomeVo> pliticsHomeVos;
	/**
	 * Last page parsed from a list response before its rows are copied into pliticsHomeVos.
	 */
	private List<PoliticsHomeVo> tempPliticsHomeVos;
	/**
	 * User row 1 cached for onRefresh; read from UserDao only while it is still null.
	 */
	private UserClass uClass;

	private EditText etSearch;
	/**
	 * Filter and sort state, -1 meaning no choice. The kind and status ids hold the drop menu
	 * index (1 and up); finalState 0 sorts by reply count and 1 by view count.
	 */
	private int currentKindId = -1;
	private int currentStatusId = -1;
	private int finalState = -1;

	private DropMenu kindDropMenu;// 类别相关
	private List<String> dropmenuKindList;
	private DropMenu statusDropMenu;// 状态相关
	private List<String> dropmenustatusList;

	private DropMenu comentDropMenu;
	private DropMenu scanDropMenu;

	/**
	 * Index 0 of sortColumns pairs with finalState 0 (reply_count) and index 1 with finalState 1;
	 * sortTypes index 0 is descending and index 1 ascending.
	 */
	private List<String> sortColumns;
	private List<String> sortTypes;

	private ImageView ivIssue;

	private ImageView ivBack;
	private TextView tvTitle;

	private RelativeLayout icErrorView;
	private RelativeLayout rlPoliticView;

	/**
	 * Last tapped row, kept so setReplyCount can add to its reply count after the detail screen.
	 */
	private PoliticsHomeVo politicsHomeVoTemp;

	/**
	 * Static handle to the live fragment, set in onCreateView and cleared in onDestroy only when
	 * it still points here.
	 */
	public static NewPoliticsPlfFragment instance;
	/**
	 * Passed to CommonUtil.reportUserVisit when a refresh finds no session; its doMyWork reruns
	 * the current filter with the search text.
	 */
	private CommonUtil.WorkCallback mInterface;
	/**
	 * 0：点击"我的问政"， 1：点击"写问政"按钮
	 */
	private int whichClass = -1;

	/**
	 * 广播接收器，收到广播后刷新数据
	 */
	private PoliticsReceiver politicsReceiver;
	/**
	 * Registered in onActivityCreated for two issue-related actions and unregistered in onDestroy.
	 */
	class PoliticsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 网络请求
			filter(true, currentStatusId, "", "", currentKindId, finalState, "");
			// Redraws at once with the rows held now; the reloaded rows appear when CallBack
			// notifies again.
			pliticsHomeAdapter.notifyDataSetChanged();

		}
	}
	/**
	 * Raw response of the last issue-permission check, forwarded to PoliticsIssueActivity.
	 */
	private String collectUserString = "";
	/**
	 * Updates counters locally for the row named in the intent instead of reloading; politicsFlag
	 * picks view count or reply count, and a missing politicsId reads as 0.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String politicsFlag = intent.getStringExtra("politicsFlag");
			// Intents with another action or without a flag are ignored.
			if (action.equals(AppConstants.politicsListAction) && !TextUtils.isEmpty(politicsFlag)) {
				if (politicsFlag.equals("BrowseVolume")) {
					long politicsId = intent.getLongExtra("politicsId", 0);
					queryBrowseVolume(politicsId);
				} else if (politicsFlag.equals("BrowseComment")) {
					long politicsId = intent.getLongExtra("politicsId", 0);
					queryComments(politicsId);
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 使用IntentFilter对象
		IntentFilter filter = new IntentFilter();
		filter.addAction("politicsissue.activity.chongqing.teltavia.com");
		filter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
		// 注册Receiver
		if (politicsReceiver == null) {
			// The null check registers the receiver once per fragment instance even if
			// onActivityCreated runs again.
			politicsReceiver = new PoliticsReceiver();
			this.getActivity().registerReceiver(politicsReceiver, filter);
		}
	}

	/**
	 * 根据politicsId去查询本地回复量跟新
	 */
	private void queryComments(long politicsId) {
		// Adds one to every row whose id matches; the adapter is not notified here, so the change
		// shows on the next redraw, such as the notify after returning from the detail screen.
		if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
			for (int i = 0; i < pliticsHomeVos.size(); i++) {
				PoliticsHomeVo bean = pliticsHomeVos.get(i);
				if (politicsId == bean.getId()) {
					bean.setReplyCount(bean.getReplyCount() + 1);
				}
			}
		}

	}

	/**
	 * 根据politicsId去查询本地浏览量跟新
	 *
	 * @param politicsId
	 */
	private void queryBrowseVolume(long politicsId) {

		// Same in-place update as queryComments, applied to the view count.
		if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
			for (int i = 0; i < pliticsHomeVos.size(); i++) {
				PoliticsHomeVo bean = pliticsHomeVos.get(i);
				if (politicsId == bean.getId()) {
					bean.setViewCount(bean.getViewCount() + 1);
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void controlEvent() {
		// Attaches listeners to views found in init, so it must run after init.
		xlistviewEvent();// 列表事件
		// 编辑框相关
		editSerachEvent();

		// 我的问政
		tvPlitics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user's own posts directly; whichClass 0 records which button led here.
				whichClass = 0;
				Intent intent = new Intent(mContext, MyPoliticsPlfActivity.class);
				startActivityForResult(intent, REQUEST_VIEW_DETAIL);
			}
		});
		ivIssue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept unclickable until CallBack type 2 finishes, so repeated taps do not start
				// several permission checks.
				ivIssue.setClickable(false);
				whichClass = 1;
				// 判断用户是否已经登录
				isNeedLogin();
			}
		});
	}

	/**
	 * Asks the server whether the user may post; CallBack type 2 reads the reply and opens either
	 * login or the issue screen. Without a stored user, session and token go out empty.
	 */
	private void isNeedLogin() {
		UserDao userDao;
		userDao = new UserDao(mContext);
		UserClass u = userDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.news-portal.example/wz/add.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (u == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", u.getSessionId());
			params.addBodyParameter("token", u.getToken());
		}
		x.http().post(params, new CallBack(false, 2));
	}

	/**
	 * 编辑框搜索
	 */

	private void editSerachEvent() {
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, go and done keys all run the search; returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
					// 键盘回收
					InputMethodManager isManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (isManager.isActive()) {
						isManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// 过滤条件
					String value = etSearch.getText().toString().trim();
					// An empty or whitespace-only box shows a prompt and sends no request.
					if (!TextUtils.isEmpty(value)) {
						filter(true, currentStatusId, "", "", currentKindId, finalState, value);
					} else {
						Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});

		// 编辑框添加监听事件，根据编辑框文本为空而重新查找
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit but reloads only once the box becomes empty, e.g. after
				// clearing it; whitespace-only text does not count as empty here.
				if (TextUtils.isEmpty(s.toString())) {
					filter(true, currentStatusId, "", "", currentKindId, finalState, "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * @param status     状态筛选
	 * @param type       类型筛选
	 * @param finalState 回复量，浏览量筛选
	 * @param query      搜索关键词
	 */
	private void filter(boolean isAdd, int status, String sortValue, String sortId, int type, int finalState, String query) {

		// Maps the three int choices onto request strings: -1 becomes an empty string, any other
		// value its decimal text. With a sort set the call goes through finalStateFilter to add a
		// column and direction; otherwise both stay empty. Example: status 2, type -1, finalState
		// 1 calls finalStateFilter with status "2", type "" and finalState 1.
		if (status == -1 && type == -1 && finalState == -1)// 默认
		{
			requireData(isAdd, "", "", "", sortValue, sortId, "", query);
		} else if (status == -1 && type == -1 && finalState != -1) {
			finalStateFilter(isAdd, "", sortValue, sortId, "", finalState, query);
		} else if (status == -1 && type != -1 && finalState == -1) {
			requireData(isAdd, "", "", "", sortValue, sortId, String.valueOf(type), query);
		} else if (status == -1 && type != -1 && finalState != -1) {
			finalStateFilter(isAdd, "", sortValue, sortId, String.valueOf(type), finalState, query);
		} else if (status != -1 && type == -1 && finalState == -1) {
			requireData(isAdd, String.valueOf(status), "", "", sortValue, sortId, "", query);
		} else if (status != -1 && type == -1 && finalState != -1) {
			finalStateFilter(isAdd, String.valueOf(status), sortValue, sortId, "", finalState, query);
		} else if (status != -1 && type != -1 && finalState == -1) {
			requireData(isAdd, String.valueOf(status), "", "", sortValue, sortId, String.valueOf(type), query);
		} else if (status != -1 && type != -1 && finalState != -1) {
			finalStateFilter(isAdd, String.valueOf(status), sortValue, sortId, String.valueOf(type), finalState, query);
		}
	}

	/**
	 * 封装最终一层的点击操作，箭头点击向上还是向下
	 *
	 * @param status     状态
	 * @param type       类别
	 * @param finalState 点击回复量，浏览量
	 */
	private void finalStateFilter(boolean isAdd, String status, String sortValue, String sortId, String type, int finalState, String query) {
		// Picks the sort column by finalState and the direction from that column's arrow: status
		// true sends desc, false asc. Example: finalState 1 with the view arrow false requests
		// view_count asc. Any finalState other than 0 or 1 sends no request.
		if (finalState == 0) {// 回复量
			if (comentDropMenu.getArrowStatus()) {
				// 降序
				requireData(isAdd, status, sortColumns.get(0), sortTypes.get(0), sortValue, sortId, type, query);
			} else {
				// 升序
				requireData(isAdd, status, sortColumns.get(0), sortTypes.get(1), sortValue, sortId, type, query);
			}
		} else if (finalState == 1) {// 浏览量
			if (scanDropMenu.getArrowStatus()) {
				// 降序
				requireData(isAdd, status, sortColumns.get(1), sortTypes.get(0), sortValue, sortId, type, query);
			} else {
				// 升序
				requireData(isAdd, status, sortColumns.get(1), sortTypes.get(1), sortValue, sortId, type, query);
			}
		}
	}

	/**
	 * 初始化状态
	 */
	private void init() {
		// Hides the layout's own title bar, checks the network, then builds the header, menus,
		// sort tables and adapter.
		homeView.findViewById(R.id.title).setVisibility(View.GONE);
		icErrorView = (RelativeLayout) homeView.findViewById(R.id.icErrorView);
		rlPoliticView = (RelativeLayout) homeView.findViewById(R.id.rlPoliticView);
		icErrorView.setOnClickListener(this);
		//判断网络
		boolean networkAvailable = BaseActivity.isNetworkAvailable(mContext);
		// stopRefershAndLoad is used here because xListView is only found later in init; its null
		// check skips the list while it is still null.
		if (!networkAvailable) {
			icErrorView.setVisibility(View.VISIBLE);
			stopRefershAndLoad();
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			rlPoliticView.setVisibility(View.VISIBLE);
		}

		//头标题
		ivBack = (ImageView) homeView.findViewById(R.id.subject_title_back);
		ivBack.setOnClickListener(this);
		ivIssue = (ImageView) homeView.findViewById(R.id.politics_iv_addissue);
		tvTitle = (TextView) homeView.findViewById(R.id.subject_title_tv_name);
		tvTitle.setText("网络问政");

		// The header holds the drop menus, search box and my-posts link; adding it as a list
		// header makes it scroll with the rows.
		View view = LayoutInflater.from(mContext).inflate(R.layout.politicsplf_homepage_head, null);
		kindDropMenu = (DropMenu) view.findViewById(R.id.politi_kind_droupmenu);
		kindDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);// 字体
		kindDropMenu.setChoiceFrontColor(R.color.app_theme_color);
		kindDropMenu.setDropMenuClickInterface(this);
		statusDropMenu = (DropMenu) view.findViewById(R.id.politi_status_droupmenu);
		statusDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);// 字体
		statusDropMenu.setChoiceFrontColor(R.color.app_theme_color);
		statusDropMenu.setDropMenuClickInterface(this);

		comentDropMenu = (DropMenu) view.findViewById(R.id.politi_coment_droupmenu);
		comentDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);// 字体
		// 修改默认箭头
		comentDropMenu.setDownArrowIcon(R.drawable.politi_arrow_down_line);
		comentDropMenu.setUpArrowId(R.drawable.politi_arrow_up_line);
		// The reply and view menus report arrow changes rather than item picks, so they get an
		// arrow listener instead of a click listener.
		comentDropMenu.setDroupMenuArrowStatusInterface(this);// 回复量箭头监听

		scanDropMenu = (DropMenu) view.findViewById(R.id.politi_scan_droupmenu);
		scanDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);// 字体
		// 修改默认箭头
		scanDropMenu.setDownArrowIcon(R.drawable.politi_arrow_down_line);
		scanDropMenu.setUpArrowId(R.drawable.politi_arrow_up_line);
		scanDropMenu.setDroupMenuArrowStatusInterface(this);// 浏览量箭头监听

		// 排序字段
		sortColumns = new ArrayList<String>();
		sortColumns.add("reply_count");
		sortColumns.add("view_count");
		// 排序方式
		sortTypes = new ArrayList<String>();
		sortTypes.add("desc");
		sortTypes.add("asc");
		// Position in these lists is the id sent to the server: index 0 means all and maps to -1,
		// e.g. picking index 2 of the status list sends status "2".
		dropmenuKindList = new ArrayList<String>();
		dropmenuKindList.add("所有类别");
		dropmenuKindList.add("建言献策");
		dropmenuKindList.add("投诉举报");
		dropmenuKindList.add("咨询求助");
		dropmenuKindList.add("其他");
		kindDropMenu.setDataSouece(dropmenuKindList);

		dropmenustatusList = new ArrayList<String>();
		dropmenustatusList.add("所有状态");
		dropmenustatusList.add("已回复");
		dropmenustatusList.add("已受理");
		dropmenustatusList.add("已转交");
		statusDropMenu.setDataSouece(dropmenustatusList);
		// Created before the adapter, which is given this same list.
		pliticsHomeVos = new ArrayList<>();
		etSearch = (EditText) view.findViewById(R.id.plitics_home_editext);
		tvPlitics = (TextView) view.findViewById(R.id.plitics_home_textview);
		xListView = (XListView) homeView.findViewById(R.id.politics_home_xlistview);
		pliticsHomeAdapter = new PoliticsHomeAdapter(mContext, pliticsHomeVos, R.layout.xlist_home_politics_item);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// Footer starts hidden; stopLoadAndRefresh hides it again after each request.
		xListView.mFooterView.hide();
		xListView.addHeaderView(view);
		xListView.setAdapter(pliticsHomeAdapter);
	}

	/**
	 * xlistview
	 */
	private void xlistviewEvent() {
		// Pull-down restarts from the first page; pull-up appends the next one.
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// 刷新
				if (uClass == null) {
					uClass = new UserDao(mContext).queryForId(1);
				}
				// Without a stored session it hands mInterface to reportUserVisit instead of
				// requesting the list.
				if (uClass != null && !TextUtils.isEmpty(uClass.getSessionId())) {
					String value = etSearch.getText().toString().trim();
					filter(true, currentStatusId, "", "", currentKindId, finalState, value);
				} else {
					CommonUtil.getInstance().reportUserVisit(mContext, mInterface);
				}
			}

			@Override
			public void onLoadMore() {// 加载更多
				// Keyset paging: the last row's id, and its reply or view count when sorted by
				// one, tell the server where to go on. Example: last row id 57 with 12 replies
				// under finalState 0 sends lastValue "12" and lastId "57"; unsorted, lastValue
				// stays empty. An empty list loads nothing.
				if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
					PoliticsHomeVo bean = pliticsHomeVos.get(pliticsHomeVos.size() - 1);
					String sortValue = "";
					String sortId = String.valueOf(bean.getId());
					String query = etSearch.getText().toString().trim();
					if (finalState == 0) {
						sortValue = String.valueOf(bean.getReplyCount());
					} else if (finalState == 1) {
						sortValue = String.valueOf(bean.getViewCount());
					}
					// isAdd false keeps the current rows and appends the response.
					filter(false, currentStatusId, sortValue, sortId, currentKindId, finalState, query);
				}
			}
		});
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through parent.getAdapter() lets the list's wrapping adapter account for
				// header rows; a null item is skipped.
				PoliticsHomeVo item = (PoliticsHomeVo) parent.getAdapter().getItem(position);
				politicsHomeVoTemp = item;
				if (item != null) {
					Intent intent = new Intent(mContext, PoliticsDetailsActivity.class);
					intent.putExtra("politcsdetail", item);
					startActivityForResult(intent, REQUEST_VIEW_DETAIL);
				}
			}
		});
		xListView.setOnScrollListener(new OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 2 is AbsListView's fling state; the search box loses focus only then.
				if (scrollState == 2) {
					// 快速滑动时清除搜索框焦点
					if (etSearch.hasFocus()) {
						etSearch.clearFocus();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// 侦听触屏事件
		xListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 键盘回收
				InputMethodManager isManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isManager.isActive()) {
					isManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Returning false lets the list go on handling the touch for scrolling and item
				// clicks.
				return false;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Pans the window rather than resizing it for the keyboard, and starts with the keyboard
		// hidden.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Built only on the first call; later calls reuse homeView with its listeners and rows.
		// Order matters: init creates the views and adapter that requireData and controlEvent use.
		if (homeView == null) {
			homeView = inflater.inflate(R.layout.politicsplf_homepage, container, false);
			instance = this;
			mInterface = new CommonUtil.WorkCallback() {
				@Override
				public void doMyWork() {
					String value = etSearch.getText().toString().trim();
					filter(true, currentStatusId, "", "", currentKindId, finalState, value);
				}
			};
			// 初始化
			init();
			// 请求数据
			requireData(true, "", "", "", "", "", "", "");
			// 事件
			controlEvent();
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) homeView.getParent();
		if (parent != null) {
			parent.removeView(homeView);
		}
		return homeView;
	}

	/**
	 * 判断网络情况
	 */
	private void requireData(boolean isAdd, String status, String sortColumn, String sortType, String sortValue, String sortId, String type, String query) {

		// Offline, it shows the error view and stops the list spinners; online, it posts the list
		// request, first fetching a session through getDataSessionid when no user row 1 exists.
		boolean networkAvailable = BaseActivity.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			icErrorView.setVisibility(View.VISIBLE);
			stopRefershAndLoad();
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			rlPoliticView.setVisibility(View.VISIBLE);
			UserDao userDao = new UserDao(mContext);
			UserClass u = userDao.queryForId(1);
			if (u == null) {
				getDataSessionid(isAdd, status, sortColumn, sortType, sortValue, sortId, type, query);
			} else {
				requireDataRequest(isAdd, status, sortColumn, sortType, sortValue, sortId, type, query);
			}
		}

	}

	/**
	 * 筛选条件请求数据问政请求
	 */
	private void requireDataRequest(boolean isAdd, String status, String sortColumn, String sortType, String sortValue, String sortId, String type, String query) {
		// 请求数据

		UserDao userDao;
		// With no user row 1, sessionId and token are sent empty.
		userDao = new UserDao(mContext);
		UserClass u = userDao.queryForId(1);
		// Every filter value goes out as a string, empty when unset; lastValue and lastId are
		// empty for a first-page request.
		RequestParams params = new RequestParams("https://api.news-portal.example/wz/list.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", u == null ? "" : u.getSessionId());
		params.addBodyParameter("v", "1");
		params.addBodyParameter("token", u == null ? "" : u.getToken());
		params.addBodyParameter("status", status);// 1：回复 2：受理 3：转交
		params.addBodyParameter("sortColumn", sortColumn);
		params.addBodyParameter("sortType", sortType);// desc asc
		params.addBodyParameter("lastValue", sortValue);
		params.addBodyParameter("lastId", sortId);
		params.addBodyParameter("type", type);// 类别id
		params.addBodyParameter("query", query);
		// CallBack type 1 parses the list; isAdd decides replace or append.
		x.http().post(params, new CallBack(isAdd, 1));
	}

	/**
	 * 发送请求 获取sessionId
	 */
	private void getDataSessionid(boolean isAdd, String status, String sortColumn, String sortType, String sortValue, String sortId, String type, String query) {
		// Registers a visit to obtain a session; callBackSessionid stores it in user row 1 and
		// then runs the list request with the same arguments.
		UserDao userDao;
		userDao = new UserDao(mContext);
		UserClass u = userDao.queryForId(1);
		RequestParams params = new RequestParams("https://api.news-portal.example/userVisit.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode
		);
		// Nested checks send empty strings for a missing user or a null session or token.
		params.addBodyParameter("sessionId", u == null ? "" : u.getSessionId() == null ? "" : u.getSessionId());
		params.addBodyParameter("token", u == null ? "" : u.getToken() == null ? "" : u.getToken());
		params.addBodyParameter("phoneCode", XinhualongApplication.deviceId);
		params.addBodyParameter("place", AppConstants.cityName);
		// The pattern gives six decimal places, e.g. 29.5 formats as 29.500000.
		DecimalFormat df = new DecimalFormat("#,#####0.000000");
		Double mDouLat = Double.parseDouble(AppConstants.latitude);
		Double mDouLon = Double.parseDouble(AppConstants.longitude);
		params.addBodyParameter("lat", df.format(mDouLat));
		params.addBodyParameter("lng", df.format(mDouLon));
		System.out.println("x.http().post(requestParams, new callBack(1)); +");
		// The filter arguments ride along in the callback so the list request can resume once a
		// session exists.
		x.http().post(params, new callBackSessionid(isAdd, status, sortColumn, sortType, sortValue, sortId, type, query));
	}

	/**
	 * Callback shared by two requests: type 1 handles list responses, type 2 the issue-permission
	 * check; isAdd matters only for type 1.
	 */
	public class CallBack implements ProgressCallback<String> {
		private boolean isAdd;
		private int type;

		public CallBack(boolean isAdd, int type) {
			this.isAdd = isAdd;
			this.type = type;
		}

		@Override
		public void onSuccess(String content) {
			if (type == 1) {
				try {
					JSONObject object = new JSONObject(content);
					// A response without data leaves the list untouched.
					if (object.has("data")) {
						// 刷新时清空原有数据
						if (isAdd) {
							if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
								pliticsHomeVos.clear();
							}
						}
						// Only data.dataList is read. An empty page shows the no-more-data toast;
						// after a refresh the list was already cleared, so it stays empty.
						tempPliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class, object.getJSONObject("data"), "dataList");
						if (tempPliticsHomeVos != null && tempPliticsHomeVos.size() >= 1) {
							for (int i = 0; i < tempPliticsHomeVos.size(); i++) {
								pliticsHomeVos.add(tempPliticsHomeVos.get(i));
							}
						} else {
							Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
						pliticsHomeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == 2) {
				try {
					collectUserString = content;
					// The raw content is kept so it can be forwarded unchanged.
					WzAdd_back back = new Gson().fromJson(content, WzAdd_back.class);
					// A code equal to AppConstants.reloginCode is the only case that sends the user
					// to log in. Any other code continues to the screen chosen by whichClass.
					if (back.code == AppConstants.reloginCode) {
						// 未登录跳转
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(intent, REQUEST_LONGIN_SUCESS);
					} else {
						if (whichClass == 0) {
							Intent intent = new Intent(mContext, MyPoliticsPlfActivity.class);
							startActivity(intent);
						} else if (whichClass == 1) {
							Intent intent = new Intent(mContext, PoliticsIssueActivity.class);
							// The permission response is forwarded only when its data list has
							// entries.
							if (back.data != null && back.data.size() > 0) {
								intent.putExtra("collectUserString", collectUserString);
							}
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinished() {
			// xUtils calls onFinished after success, error or cancel, so the issue button is
			// re-enabled and the dialog and spinners cleared in all three cases.
			if (type == 2) {
				ivIssue.setClickable(true);
			}
			dismissProgressDialogMyy();
			stopLoadAndRefresh();
		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			System.out.println("错误");

		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {
			// Each list or permission request shows the progress dialog, which onFinished
			// dismisses.
			showProgressDialogMyy();
		}

		@Override
		public void onWaiting() {

		}
	}

	/**
	 * xlistview加载完毕状态判断
	 */
	private void stopLoadAndRefresh() {
		// No null check: requests start only after init has found xListView. stopRefershAndLoad is
		// the null-checked twin used during init.
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}

	private void stopRefershAndLoad() {
		if (xListView != null) {
			xListView.stopLoadMore();
			xListView.stopRefresh();
			xListView.mFooterView.hide();
		}
	}

	@Override
	public void onClick(View v) {
		// Back finishes the host activity; tapping the error view retries a first-page request
		// with no filter, sort or query.
		switch (v.getId()) {
			case R.id.subject_title_back:
				((Activity) mContext).finish();
				break;
			case R.id.icErrorView:
				requireData(true, "", "", "", "", "", "", "");
				break;

			default:
				break;
		}

	}

	@Override
	public void dropMenuItemClick(int menuId, int whichMenu) {
		// 侦听点击所属话题菜单
		if (whichMenu == kindDropMenu.getId()) {
			// whichMenu is the view id of the tapped menu. Index 0 (all) stores -1 and any other
			// index is stored as the id, e.g. category index 3 sends type "3". The highlighted
			// index is set before the reload.
			kindDropMenu.setIndex(menuId);
			if (menuId == 0) {
				currentKindId = -1;
			} else {
				currentKindId = menuId;
			}
		} else if (whichMenu == statusDropMenu.getId()) {
			statusDropMenu.setIndex(menuId);
			if (menuId == 0) {
				currentStatusId = -1;
			} else {
				currentStatusId = menuId;
			}
		}
		String value = etSearch.getText().toString().trim();
		// Any pick reloads from the first page, keeping the other menu, the sort and the search
		// text.
		filter(true, currentStatusId, "", "", currentKindId, finalState, value);
	}

	@Override
	public void arrowStatus(boolean down, int whichHead) {
		// 箭头状态
		if (whichHead == comentDropMenu.getId()) {// 回复量
			// Choosing reply-count sorting resets the view-count arrow to its down icon and false
			// status, and the branch below does the reverse. Example: with the view arrow true,
			// tapping the reply arrow sets it false, finalState 0, and reloads sorted by
			// reply_count.
			if (scanDropMenu.getArrowStatus()) {// 如果向下
				// 还原
				scanDropMenu.getIvArrow().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.politi_arrow_down_line));
				scanDropMenu.setArrowStatus(false);
			}
			finalState = 0;
		} else if (whichHead == scanDropMenu.getId()) {// 浏览量
			if (comentDropMenu.getArrowStatus()) {// 如果向下
				comentDropMenu.getIvArrow().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.politi_arrow_down_line));
				comentDropMenu.setArrowStatus(false);
			}
			finalState = 1;
		}
		String value = etSearch.getText().toString().trim();
		// Reloads from the first page with the new sort.
		filter(true, currentStatusId, "", "", currentKindId, finalState, value);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理登录及详情返回
		if (resultCode == -1) {
			switch (requestCode) {
				case REQUEST_LONGIN_SUCESS:
					if (whichClass == 0) {
						Intent intent = new Intent(mContext, MyPoliticsPlfActivity.class);
						startActivity(intent);
					} else if (whichClass == 1) {
						// After a successful login the permission check runs again with the new
						// session, and CallBack type 2 decides whether to open the issue screen.
						isNeedLogin();

					}
					break;
				case REQUEST_VIEW_DETAIL:
					// Redraws rows whose counts changed while the detail screen was open, e.g.
					// through setReplyCount.
					pliticsHomeAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onActivityCreated.
		getActivity().unregisterReceiver(politicsReceiver);
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Public hook adding one reply to the last opened row; it changes only the data, so the list
	 * shows it on the next notify.
	 */
	public void setReplyCount() {
		if (politicsHomeVoTemp != null) {
			politicsHomeVoTemp.setReplyCount(politicsHomeVoTemp.getReplyCount() + 1);
		}
	}

	/**
	 * Carries the list request's arguments through the visit call so onSuccess can resume it.
	 */
	private class callBackSessionid implements ProgressCallback<String> {
		private boolean isAdd;
		private String status;
		private String sortColumn;
		private String sortType;
		private String lastValue;
		private String lastId;
		private String type;
		private String query;

		public callBackSessionid(boolean isAdd, String status, String sortColumn, String sortType, String lastValue, String lastId, String type, String query) {
			this.isAdd = isAdd;
			this.status = status;
			this.sortColumn = sortColumn;
			this.sortType = sortType;
			this.lastValue = lastValue;
			this.lastId = lastId;
			this.type = type;
			this.query = query;
		}

		@Override
		public void onSuccess(String result) {
			try {

				UserVisitResponseBean bean = new Gson().fromJson(result, UserVisitResponseBean.class);
				// Code 0 saves the new session in user row 1, creating the row on the first visit
				// and updating it after that; any other code shows the server message. The list
				// request runs in both cases.
				if (bean != null && bean.code == 0) {
					// Data status 1 marks a disabled account: a warning only, and loading
					// continues.
					if (bean.data.status == 1) {
						Toast.makeText(mContext, "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
					}
					try {
						UserDao userDao = new UserDao(mContext);
						UserClass u = userDao.queryForId(1);
						if (u == null) {
							UserClass uClass = new UserClass();
							uClass.setId(1);
							uClass.setSessionId(bean.data.sessionId);
							uClass.setPhoneCode(bean.data.phoneCode);
							new UserDao(mContext).create(uClass);
						} else {
							u.setId(1);
							u.setSessionId(bean.data.sessionId);
							u.setPhoneCode(bean.data.phoneCode);
							new UserDao(mContext).update(u);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CommonUtil.getInstance().showToast(mContext, bean.message);
				}
				// If parsing throws before this point, the catch shows a parse-error toast and the
				// list request is skipped.
				requireDataRequest(isAdd, status, sortColumn, sortType, lastValue, lastId, type, query);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(mContext, "数据解析错误");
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
			// No progress dialog is shown for this call, so only the list spinners are stopped.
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

}
