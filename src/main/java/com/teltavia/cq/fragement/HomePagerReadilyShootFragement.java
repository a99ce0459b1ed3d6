/*
 * Shows a two-tab, pull-to-refresh list of shoot posts: type "1" and type "2", the second being
 * the user's own. Each list fetch goes through getShootInfoList. When no sessionId is held yet,
 * getDataSessionid first posts a visit request, and callBackSessionid stores the returned session
 * in user row 1 before sending the list request. CallBackShootInfoList merges results into the
 * list shared with the adapter through dealShootInfoData, and caches them with writeDatabase. On
 * failure it pages through the cached rows instead. The fields shootType, choiceIndex, sessionId,
 * token and queryCurrentId hold the state shared by all these callbacks.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.ReleaseMessageActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.UserVisitResponseBean;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One instance is kept across activity recreation, because onCreate retains it and onCreateView
 * builds the view only once. The latest instance is also published in the static instance field.
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class HomePagerReadilyShootFragement extends BaseFragement implements OnClickListener, Serializable {

	private static final long serialVersionUID = 1L;
	// Request code for ReleaseMessageActivity; a RESULT_OK for it reloads credentials from user
	// row 1 and refreshes the current tab.
	public static final int RELEASECODE = 1000;
	private View view;
	private XListView xlvinformationitem;
	private UserClass user;
	// The same list object is handed to the adapter, so it is always cleared and refilled in
	// place, followed by notifyDataSetChanged.
	private ArrayList<NewListInfo> mListReadilyShootData;
	private ImageView ivwrite_shoot;
	// 数据库返回的sessionId
	private String sessionId = "";
	// Login token from user row 1; when empty, the publish actions open LoginActivity first
	// instead of the release screen.
	private String token = "";
	private BaseAdapter mBaseAdapter;
	private TextView tvshoot;
	private TextView tvmyshoot;
	private ReadilyShootAdapter mReadilyShootAdapter;
	private RelativeLayout icErrorView;
	// Current tab, "1" or "2"; sent as the type parameter and written as the type column of cached
	// rows.
	private String shootType = "1";
	// Cursor for offline paging: the index of the last cached row shown, reset to 0 when a refresh
	// request fails.
	private int queryCurrentId = 0;
	private boolean myshootsquareflag = true;
	// Type of the last finished list request; it starts as "-1" so the first onStarted always
	// clears the list.
	private String choiceIndex = "-1";
	private Context context;
	private FrameLayout flHomeReadily;
	private View viewNoMyShootView;
	private LinearLayout llclick_send_my_shoot;
	private ImageView iv_right_phone;
	private ImageView news_search_back;
	// onResume patches reply and praise values into this list at the index saved in shared
	// preferences.
	public static ArrayList<NewListInfo> mListArticleListInfoTemp = null;
	public static HomePagerReadilyShootFragement instance;
	private TextView tv_top_title;
  
	// 返回键监听
	private OnKeyListener backlistener = new OnKeyListener() {

		// The report popup is closed only on ACTION_DOWN. The volume-key branch is reached only
		// for other actions, such as key up. Returning false lets the list handle the key as
		// usual.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mReadilyShootAdapter != null && mReadilyShootAdapter.mPopuwindowReport != null && mReadilyShootAdapter.mPopuwindowReport.isShowing()) {
					mReadilyShootAdapter.clostPopWin();
					SharedPrefsUtil.saveSharedData(getActivity(), "isVideoPopShow", true);
				}
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				SharedPrefsUtil.saveSharedData(getActivity(), "isVideoPopShow", true);
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps view, adapter and list alive, so onCreateView can return
		// the cached view instead of inflating again.
		setRetainInstance(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once; on later calls only the footer is hidden and the view is
		// detached from its old parent, since a view can have just one parent.
		if (view == null) {
			context = getActivity();
			instance = this;
			view = LayoutInflater.from(getActivity()).inflate(R.layout.home_readily_shoot_fragment, null);
			initTopView();
			// Resets the tab preference to match the first tab, which is selected when setup ends.
			SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
			news_search_back = (ImageView) view.findViewById(R.id.news_search_back);
			news_search_back.setOnClickListener(this);
			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			flHomeReadily = (FrameLayout) view.findViewById(R.id.flHomeReadily);
			icErrorView = (RelativeLayout) view.findViewById(R.id.icErrorView);
			icErrorView.setOnClickListener(this);
			tvshoot = (TextView) view.findViewById(R.id.tvshoot);
			tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
			tvshoot.setOnClickListener(this);
			tvmyshoot.setOnClickListener(this);
			ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			mListReadilyShootData = new ArrayList<NewListInfo>();
			// Needs icErrorView and flHomeReadily already found, because it toggles their
			// visibility; it also loads sessionId and token.
			initControl(context);
			// Header shown when tab "2" has nothing to list; callbacks add and remove it, and
			// tapping its button leads to login or release.
			if (viewNoMyShootView == null) {
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			// The write button stays hidden, so publishing is reached through the top-right icon
			// or the empty-state header.
			ivwrite_shoot.setVisibility(View.GONE);
			// 发布
			ivwrite_shoot.setOnClickListener(this);
			mReadilyShootAdapter = getReadilyShootAdapter();
			mBaseAdapter = mReadilyShootAdapter;
			xlvinformationitem.setAdapter(mReadilyShootAdapter);
			xlvinformationitem.setOnKeyListener(backlistener);
			xlvinformationitem.setPullLoadEnable(true);
			xlvinformationitem.setPullRefreshEnable(true);
			// Leaves the footer hidden until the user actually pulls to load more.
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.mFooterView.hide();
			xlvinformationitem.setXListViewListener(new IXListViewListener() {

				@Override
				public void onRefresh() {
					// 网络错误
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
					} else {
						// An empty lastId with isAdd false asks for the first page and replaces
						// the list.
						getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
					}
				}

				@Override
				public void onLoadMore() {
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
					} else {
						// Pages by passing the id of the last shown item as lastId. With an empty
						// list it falls back to a first-page refresh, since there is no last id.
						if (mListReadilyShootData.size() > 0) {
							getShootInfoList(true, AppConstants.appVersionCode, token, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id);
						} else {
							getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
						}
					}
				}
			});
			tvshoot.setSelected(true);
			tvmyshoot.setSelected(false);
		}
		xlvinformationitem.mFooterView.hide();
		// Detaches the cached view from the container it was shown in before, so the framework can
		// attach it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) parent.removeView(view);
		return view;
	}

	/**
	 * 请求数据
	 * @param isLoadMore 区分是刷新还是加载更多
	 * @param appVersionCode 版本号
	 * @param token token
	 * @param shootInfoId 信息列表id
	 * @param type 1:我吧 2:我的拍客
	 * @param lastId 最后一条信息的id
	 */
	private void getDataSessionid(boolean isLoadMore, String appVersionCode, String token, String shootInfoId, String type, String lastId) {
		// Reads credentials from user row 1 (empty strings when absent) and posts them with device
		// id, city and coordinates from AppConstants. The callback carries every original argument
		// so the list request can follow once the session is stored.
		UserClass uc = new UserDao(mContext).queryForId(1);
		RequestParams requestParams = new RequestParams("https://api.newsclient.example/userVisit.html");
		requestParams.addBodyParameter("appId", AppConstants.appVersionCode);// 版本号
		requestParams.addBodyParameter("sessionId", (uc == null || uc.getSessionId() == null) ? "" : uc.getSessionId());// sessionid
		requestParams.addBodyParameter("token", (uc == null || uc.getToken() == null) ? "" : uc.getToken());// token
		requestParams.addBodyParameter("phoneCode", XinhualongApplication.deviceId);// 设备号
		requestParams.addBodyParameter("place", AppConstants.cityName);// 当前城市
		requestParams.addBodyParameter("lng", AppConstants.longitude);// 经度
		requestParams.addBodyParameter("lat", AppConstants.latitude);// 纬度
		System.out.println("x.http().post(requestParams, new callBack(1)); +");
		x.http().post(requestParams, new callBackSessionid(isLoadMore, appVersionCode, token, shootInfoId, type, lastId));
	}

	/**
	 * 随手拍的适配器
	 * @return
	 */
	private ReadilyShootAdapter getReadilyShootAdapter() {
		// The adapter wraps mListReadilyShootData itself, so later changes to that list reach it
		// through notifyDataSetChanged.
		mReadilyShootAdapter = new ReadilyShootAdapter(getActivity(), mListReadilyShootData, null);
		return mReadilyShootAdapter;
	}

	/**
	 * 停止刷新和加载更多
	 */
	private void stopLoadAndRefresh() {
		// Ends both pull states and hides the footer; any exception is printed and ignored so
		// callers continue.
		try {
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我吧信息提列表
	 * @param isAdd 是否加载更多
	 * @param appId 版本号
	 * @param token token
	 * @param shootInfoId 信息id
	 * @param type 1:我吧 2:我的拍客
	 * @param lastId 最后一条信息的id
	 */
	private void getShootInfoList(boolean isAdd, String appId, String token, String shootInfoId, String type, String lastId) {
		// 如果sessionId未生成刷新sessionId
		if (TextUtils.isEmpty(sessionId)) {
			// With no session yet the list request is chained after the visit request. For
			// example, a first refresh with sessionId "" runs getDataSessionid, then
			// callBackSessionid calls getShootInfoListRequest with the same arguments.
			getDataSessionid(isAdd, appId, token, shootInfoId, type, lastId);
		} else {
			getShootInfoListRequest(isAdd, appId, token, shootInfoId, type, lastId);
		}

	}

	// Sends the sessionId field, not a parameter, so it reflects whatever initControl last loaded;
	// appId is taken from AppConstants.
	private void getShootInfoListRequest(boolean isAdd, String appVersionCode, String token, String shootInfoId, String type, String lastId) {
		RequestParams requestParamsShootInfoList = new RequestParams("https://api.newsclient.example/shootInfo.html");
		requestParamsShootInfoList.addBodyParameter("appId", AppConstants.appVersionCode);// 版本号
		requestParamsShootInfoList.addBodyParameter("sessionId", sessionId);// sessionid
		requestParamsShootInfoList.addBodyParameter("token", token);// token
		requestParamsShootInfoList.addBodyParameter("shootInfoId", shootInfoId);// shootInfoId
		requestParamsShootInfoList.addBodyParameter("type", type);// type
		requestParamsShootInfoList.addBodyParameter("lastId", lastId);// lastId
		// The callback keeps isAdd and type, so a response is handled as the tab that asked for it
		// even if shootType changes meanwhile.
		x.http().post(requestParamsShootInfoList, new CallBackShootInfoList(isAdd, type));
	}

	/**
	 * 随手拍的响应类 
	 *
	 */
	private class CallBackShootInfoList implements ProgressCallback<String> {
		/**
		 * 是否加载更多
		 */
		private boolean isAdd;
		/**
		 * type 1:我吧 2:我的拍客
		 */
		private String type;

		public CallBackShootInfoList(boolean isAdd, String type) {
			super();
			this.isAdd = isAdd;
			this.type = type;
		}

		@Override
		public void onStarted() {
			// The empty-state header is removed at every start. On a refresh for a different tab
			// than the last finished one, the list is cleared so the old tab's posts don't linger.
			// For example, choiceIndex "1" and shootType "2" clear it, while refreshing tab "1"
			// again keeps items visible.
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			if (!isAdd && !choiceIndex.equals(shootType)) {
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			// The progress dialog appears only when nothing is listed; otherwise the pull
			// indicator alone shows progress.
			if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
				showProgressDialogMyy();
			}
		}

		@Override
		public void onSuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// A response with that particular code shows the empty-state header and leaves the
			// list and cache unchanged.
			if (nlidc != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("999992")) {
				xlvinformationitem.removeHeaderView(viewNoMyShootView);
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			} else {
				icErrorView.setVisibility(View.GONE);
				flHomeReadily.setVisibility(View.VISIBLE);
				dealShootInfoData(nlidc.data.dataList, isAdd, "随手拍", type, nlidc.msg);
				// Arguments map as indexName "", the sessionId parameter set to the fixed index
				// name, and indexTypeNum "FORUM_PLF" so rows are tagged with the tab type. The
				// cache is replaced on refresh and appended to on load-more.
				writeDatabase("", nlidc.data.dataList, "随手拍", "FORUM_PLF", type, !isAdd ? true : false);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				// Offline fallback: a failed refresh clears the list and restarts the cursor at 0,
				// while a failed load-more continues from the current cursor.
				if (!isAdd) {
					mListReadilyShootData.clear();
					mReadilyShootAdapter.notifyDataSetChanged();
					queryCurrentId = 0;
				}
				// Reads up to 10 cached rows with index above the cursor for the fixed index name
				// and this tab's type.
				List<NewListInfo> mListArticleListInforDatabase = DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10L)
						.where().gt("index", queryCurrentId).and().eq("indexname", "随手拍").and().eq("type", type).query();
				ArrayList<NewListInfo> mList = new ArrayList<NewListInfo>();
				if (mListArticleListInforDatabase != null && mListArticleListInforDatabase.size() > 0) {
					mList.addAll(mListArticleListInforDatabase);
					if (mList != null && mList.size() > 0) {
						// Moves the cursor to the last row read. If rows with index 5 through 14
						// come back, it becomes 14 and the next failed load-more reads rows after
						// 14. With no rows, nothing is added and no hint is shown.
						queryCurrentId = mList.get(mList.size() - 1).getIndex();
					}
					dealShootInfoData(mList, isAdd, "随手拍", type, AppConstants.emptyDataHint);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {}

		@Override
		public void onFinished() {
			// Runs after success or error. Recording the tab here lets the next refresh on the
			// same tab skip clearing in onStarted.
			choiceIndex = shootType;
			stopLoadAndRefresh();
			dismissProgressDialogMyy();
		}

		@Override
		public void onWaiting() {}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}
	}

	/**
	 * 处理获取我吧列表信息的数据
	 * @param datalist 数据
	 * @param isAdd 是否上拉刷新
	 * @param indexName
	 * @param typeName 1:我吧 2:我的拍客
	 * @param msg 提示消息
	 */
	private void dealShootInfoData(List<NewListInfo> datalist, boolean isAdd, String indexName, String typeName, String msg) {
		// For non-empty data, a refresh scrolls to the top and replaces the list, while load-more
		// appends. Each item's id is copied into informationId, which writeDatabase later stores.
		if (datalist != null && datalist.size() > 0) {
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			if (!isAdd) {
				xlvinformationitem.setSelection(0);
				mListReadilyShootData.clear();
			}
			for (int m = 0; m < datalist.size(); m++) {
				datalist.get(m).informationId = datalist.get(m).id;
			}
			mListReadilyShootData.addAll(datalist);
			mReadilyShootAdapter.notifyDataSetChanged();
		} else {
			// Empty data clears the list only on refresh; a load-more that returns nothing keeps
			// what is shown.
			if (!isAdd) {
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			// Only tab "2" shows the empty-state header, and only when the list ended up empty.
			if (!TextUtils.isEmpty(typeName) && (typeName.equals("2")) && mListReadilyShootData.size() == 0) {
				xlvinformationitem.removeHeaderView(viewNoMyShootView);
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			}
			if (!TextUtils.isEmpty(msg)) {
				showToast(msg);
			}
		}
	}

	// 初始化控件控制
	private void initControl(Context context) {
		// 网络错误
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			// Without network the content frame is hidden and the error view shown; tapping that
			// view in onClick retries.
			icErrorView.setVisibility(View.VISIBLE);
			flHomeReadily.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			flHomeReadily.setVisibility(View.VISIBLE);
		}
		// Copies credentials from user row 1, turning nulls into "". If the row is missing, the
		// previous values stay. It runs at creation, in onResume and after each stored session.
		try {
			user = new UserDao(context).queryForId(1);
			if (user != null) {
				sessionId = (user.getSessionId() == null) ? "" : user.getSessionId();
				token = (user.getToken() == null) ? "" : user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Back arrow finishes the host activity; the right icon goes through onClick to
	// gotoWriteShoot.
	private void initTopView() {
		view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
		tv_top_title.setText("拍客");
		iv_right_phone = (ImageView) view.findViewById(R.id.iv_right_phone);
		iv_right_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送信息
		case R.id.ivwrite_shoot:
			gotoWriteShoot();
			break;
		case R.id.tvshoot:
			// Tab "1" drops the empty-state header at once, while for tab "2" the callbacks
			// decide. The isMyShoot preference records which tab is selected.
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			shootType = "1";
			tvshoot.setSelected(true);
			tvmyshoot.setSelected(false);
			SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
			getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
			break;
		case R.id.tvmyshoot:
			shootType = "2";
			tvshoot.setSelected(false);
			tvmyshoot.setSelected(true);
			SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
			getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
			break;
		// 未登录时跳转到登录界面
		case R.id.llclick_send_my_shoot:
			// Without a token, LoginActivity is opened with request code 1003. A RESULT_OK for
			// that code then opens ReleaseMessageActivity.
			if (TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
			} else {
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
			}
			break;
		case R.id.iv_right_phone:
			gotoWriteShoot();
			break;
		case R.id.news_search_back:
			getActivity().finish();
			break;
		case R.id.icErrorView:
			// Retry from the error view: it rechecks the network and fetches the current tab only
			// when it is available.
			if (!BaseActivity.isNetworkAvailable(mContext)) {
				icErrorView.setVisibility(View.VISIBLE);
				flHomeReadily.setVisibility(View.GONE);
				showToast("网络不可用");
			} else {
				icErrorView.setVisibility(View.GONE);
				flHomeReadily.setVisibility(View.VISIBLE);
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发布随手拍
	 */
	private void gotoWriteShoot() {
		// Same routing as the empty-state button: login first when the token is empty, else
		// straight to the release screen.
		if (TextUtils.isEmpty(token)) {
			startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
		} else {
			startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK carrying data seeks the shared media player to the "position" extra,
		// default 0, whichever request code it answers.
		if (resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				int position = data.getIntExtra("position", 0);
				VideoPlayerUtil.getMediaPlayer().seekTo(position);
			}
			switch (requestCode) {
			case RELEASECODE:
				// If the row is missing, the getter call throws inside the try, so sessionId and
				// token keep their old values before the refresh.
				user = new UserDao(getActivity()).queryForId(1);
				try {
					sessionId = (user.getSessionId() == null) ? "" : user.getSessionId();
					token = (user.getToken() == null) ? "" : user.getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
				break;
			case 1003:
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the delete marker, rechecks network and credentials, and reloads the current tab
		// as a refresh on every resume.
		SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");
		initControl(context);
		getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
		if (mBaseAdapter != null) {
			// 是否改变评论数
			boolean ischangereplycount = (Boolean) SharedPrefsUtil.getSharedData(mContext, "ischangereplycount", false);
			if (ischangereplycount && mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
				if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString()) && (Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) != -1
						&& (Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
					mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
				}
				if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString()) && (Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) != -1
						&& (Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
					mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setIsPraised(
							SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
					mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setPriseCount(
							SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
				}
			}
			// The keys are reset whether or not a change was applied, so each saved change is used
			// at most once.
			SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
			SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
			SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
			mBaseAdapter.notifyDataSetChanged();
		}
	}

	// 刷新随手拍列表
	public void refreshShootList() {
		// Reloads the current tab from its first page, replacing the list.
		getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "");
	}

	// 按类型刷新随手拍列表
	public void refreshShootList(String type) {
		// Clears the list before fetching. Credentials are copied as stored, without the
		// null-to-empty step used elsewhere. shootType is set so later refreshes stay on this tab.
		mListReadilyShootData.clear();
		mReadilyShootAdapter.notifyDataSetChanged();
		user = new UserDao(getActivity()).queryForId(1);
		try {
			sessionId = user.getSessionId();
			token = user.getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		shootType = type;
		getShootInfoList(false, AppConstants.appVersionCode, token, "", type, "");
	}

	/**
	 * 数据库写入
	 * @param indexName
	 * @param datalist
	 * @param sessionId
	 * @param indexTypeNum
	 */
	private void writeDatabase(String indexName, List<NewListInfo> datalist, String sessionId, String indexTypeNum, String typeName, boolean isDeleteFilterTable) {
		// An empty or null list writes nothing, and on a refresh the old cache is kept too. When
		// isDeleteFilterTable is set, cached rows with the fixed index name and this type are
		// deleted first, so a refresh replaces that tab's cache.
		if (datalist != null && datalist.size() > 0) {
			Dao<NewListInfo, Integer> lid;
			try {
				lid = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class);
				if (isDeleteFilterTable) {
					DeleteBuilder<NewListInfo, Integer> deleteArticleBuilder = lid.deleteBuilder();
					deleteArticleBuilder.where().eq("indexname", "随手拍").and().eq("type", typeName);
					deleteArticleBuilder.delete();
				}
				// 增加管理文章的项
				NewListItemDataClass.NewListInfo articleDao = new NewListItemDataClass.NewListInfo();
				// One object with its DAO set is refilled and inserted with create() for every
				// item, so each row takes the fields current at that call.
				articleDao.setDao(lid);
				for (int j = 0; j < datalist.size(); j++) {
				}
				for (int j = 0; j < datalist.size(); j++) {
					articleDao.setId(datalist.get(j).id);
					// The two NEWS_CHILD kinds store the sessionId parameter in threeindexname;
					// any other kind stores the fixed index name, which the offline query filters
					// on.
					if (!TextUtils.isEmpty(indexTypeNum) && indexTypeNum.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(indexTypeNum) && indexTypeNum.equals("NEWS_CHILD_PLF")) {
						articleDao.setThreeindexname(sessionId);
					} else {
						articleDao.setIndexname("随手拍");
					}
					articleDao.setSortNo(datalist.get(j).sortNo);
					articleDao.setTitlename(datalist.get(j).titlename);
					articleDao.setListViewType(datalist.get(j).listViewType);
					articleDao.setTitle(datalist.get(j).title);
					articleDao.setDetailTitle(datalist.get(j).detailTitle);
					articleDao.setInfoSource(datalist.get(j).infoSource);
					articleDao.setOnlineDate(datalist.get(j).onlineDate);
					articleDao.setOnlineTime(datalist.get(j).onlineTime);
					articleDao.setReplyCount(datalist.get(j).replyCount);
					articleDao.setViewCount(datalist.get(j).viewCount);
					// 随手拍存数据库传的type
					if (!TextUtils.isEmpty(indexTypeNum) && indexTypeNum.equals("FORUM_PLF")) {
						articleDao.setType(typeName);// typeName表示1:我吧 2:我的拍客
					} else {
						articleDao.setType(datalist.get(j).type);
					}
					articleDao.setInfoLabel(datalist.get(j).infoLabel);
					articleDao.setImages(datalist.get(j).images);
					articleDao.setMultipleImgCount(datalist.get(j).multipleImgCount);
					articleDao.setInformationId(datalist.get(j).informationId);// information_id
					articleDao.setContentUrl(datalist.get(j).contentUrl);
					articleDao.setIsDataType(indexName);
					articleDao.setDetailViewType(datalist.get(j).detailViewType);
					articleDao.setSourceType(datalist.get(j).sourceType);
					articleDao.setContent(datalist.get(j).content);
					articleDao.setUserId(datalist.get(j).userId);
					articleDao.setPriseCount(datalist.get(j).priseCount);
					articleDao.setShootType(datalist.get(j).shootType);
					articleDao.setCreateTime(datalist.get(j).createTime);
					articleDao.setPlace(datalist.get(j).place);
					articleDao.setUserImg(datalist.get(j).userImg);
					articleDao.setNickname(datalist.get(j).nickname);
					articleDao.setDescs(datalist.get(j).descs);
					articleDao.setIsPraised(datalist.get(j).isPraised);
					articleDao.setStatus(datalist.get(j).status);
					articleDao.create();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取网络的session数据的响应类
	 *
	 */
	private class callBackSessionid implements ProgressCallback<String> {
		/**
		 * Arguments of the list request that was put off, replayed as is once the visit call ends.
		 */
		private boolean isAdd;
		private String appId;
		private String token;
		private String shootInfoId;
		private String type;
		private String lastId;

		public callBackSessionid(boolean isAdd, String appId, String token, String shootInfoId, String type, String lastId) {
			super();
			this.isAdd = isAdd;
			this.appId = appId;
			this.token = token;
			this.shootInfoId = shootInfoId;
			this.type = type;
			this.lastId = lastId;
		}

		@Override
		public void onCancelled(CancelledException cex) {}

		/**
		 * On failure the list request is still sent, using whatever sessionId the field holds,
		 * possibly empty.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			getShootInfoListRequest(isAdd, appId, token, shootInfoId, type, lastId);
		}

		@Override
		public void onFinished() {}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}

		@Override
		public void onStarted() {}

		/**
		 * Code 0 stores the returned sessionId and phoneCode in user row 1, creating the row if
		 * missing; status 1 only adds a warning toast. Any other code shows the server message. In
		 * both cases initControl reloads the fields before the list request. A parse failure shows
		 * an error toast and sends no list request. A database failure is caught inside, so the
		 * request still goes out.
		 */
		@Override
		public void onSuccess(String result) {
			try {
				UserVisitResponseBean uvrd = new Gson().fromJson(result, UserVisitResponseBean.class);
				if (uvrd != null && uvrd.code == 0) {
					if (uvrd.data.status == 1) {
						Toast.makeText(mContext, "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
					}
					// 在userdao里面创建用户
					UserClass user = null;
					try {
						user = new UserDao(mContext).queryForId(1);
						if (user == null) {
							UserClass uc = new UserClass();
							uc.setId(1);
							uc.setSessionId(uvrd.data.sessionId);
							uc.setPhoneCode(uvrd.data.phoneCode);
							new UserDao(mContext).create(uc);
						} else {
							user.setId(1);
							user.setSessionId(uvrd.data.sessionId);
							user.setPhoneCode(uvrd.data.phoneCode);
							new UserDao(mContext).update(user);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CommonUtil.getInstance().showToast(mContext, uvrd.message);
				}
				// 更新登录状态
				initControl(mContext);
				getShootInfoListRequest(isAdd, appId, token, shootInfoId, type, lastId);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(mContext, "数据解析错误");
			}
		}

		@Override
		public void onWaiting() {}
	}
}
