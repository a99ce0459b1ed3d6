/*
 * A fragment that shows a paged list of column items fetched from a server, under a header that
 * shows either the user's followed list or recommendations. onCreateView inflates the layout once
 * and calls initListView, which builds the list and its header; createHeader starts the first
 * header request as a side effect. loadColumnInfos posts a cursor request, and ColumnListCallback
 * appends each page to listItems, which the adapter shares. Which header request runs
 * (loadRecommend or loadMyList) depends on the stored user row; MyRecommendCallback falls back to
 * loadRecommend when the followed list is empty. Every callback's onFinished calls finishLoading
 * to stop the pull indicators, and onResume and setUserVisibleHint reload the followed list while
 * the fragment is visible.
 */
package com.teltavia.cq.famous.controller.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.QueryDataBaseUtils;
import com.teltavia.cq.famous.adapter.FamousListAdapter;
import com.teltavia.cq.famous.controller.activity.Famous_NewsSearchActivity;
import com.teltavia.cq.famous.dataclass.Back_MJList;
import com.teltavia.cq.famous.dataclass.MJListItem;
import com.teltavia.cq.famous.dataclass.MJUserItem;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.RecommendHomeView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("ValidFragment") public class MingJiaFragment extends BaseFragement {
	private View rootView = null;
	private XListView listView;
	private ArrayList<MJUserItem> userItems = new ArrayList<MJUserItem>();
	/**
	 * The same list object is held by famousAdapter: ColumnListCallback appends to it, onRefresh
	 * clears it, and onLoadMore reads its last element as the paging cursor.
	 */
	private ArrayList<MJListItem> listItems = new ArrayList<MJListItem>();
	private View headView = null;
	private FamousListAdapter famousAdapter;
	/**
	 * The same instance as famousAdapter, held through its BaseAdapter type.
	 */
	private BaseAdapter adapter;
	private Back_MJList mjListResponse;
	private RecommendHomeView recommendHomeView;
	/**
	 * Holds false throughout the shown code, so every header load started with it passes false as
	 * the callback's flag.
	 */
	private Boolean forceRefresh = false;
	private LinearLayout myRecommendLayout;
	private LinearLayout myConcernedLayout;
	/**
	 * 是否可见状态
	 */
	private boolean isVisible;
	/**
	 * Stays null until createHeader sets it, and is passed as-is to setRecommendHomeData.
	 */
	private Boolean isLoggedIn;
	private int screenWidth;
	private View headGrayLine;
	private TextView hiddenMore1;
	private TextView hiddenMore2;
	private String channelType; //频道类型
	private LinearLayout hiddenMore;
	/**
	 * If the system re-creates the fragment through the no-argument constructor, the label is lost
	 * and channelType stays null.
	 */
	@SuppressLint("ValidFragment") public MingJiaFragment(String label) {
		channelType = label;
	}

	public MingJiaFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and the first page requested only once; later calls reuse the
		// cached view, so the list and its data survive view re-creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.famous_home_fragment, container, false);
			initListView();
			loadColumnInfos("", "", "");

		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Empty cursor strings request the first page; otherwise the three values come from the last
	 * loaded item. Credentials come from the user row with id 1, and empty strings are sent when
	 * that row is missing. The response is appended rather than replacing, so callers wanting a
	 * fresh first page must clear listItems first, as onRefresh does.
	 */
	private void loadColumnInfos(String sortNo, String lastOnline, String lastId) {
		RequestParams params = new RequestParams("https://api.news.example/mj/columnInfos.html");
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// 用户数据库查询对比
		UserDao userDao = new UserDao(mContext);
		UserClass user = userDao.queryForId(1);
		if (user == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			String sessionId = user.getSessionId();
			params.addBodyParameter("sessionId", sessionId);
			String token = user.getToken();
			params.addBodyParameter("token", token);
		}
		params.addBodyParameter("place", "mc");
		params.addBodyParameter("lastSortNo", sortNo);
		params.addBodyParameter("lastOnlineTime", lastOnline);
		params.addBodyParameter("lastId",  lastId );
		x.http().post(params, new ColumnListCallback());
	}
	/**
	 * 访问接口加载名家我的页面
	 * @param flag
	 */
	private void loadMyList(boolean flag) {
		String url = "https://api.news.example/mj/my.html";
		RequestParams params = new RequestParams(url);
		// 在请求参数中添加token数据用于获取我的关注列表
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// 用户数据库查询对比
		UserDao userDao = null;
		UserClass user = null;
		// Unlike the other loaders, a failing database lookup here is caught, and user stays null,
		// so the request goes out with empty credentials.
		try {
			userDao = new UserDao(getActivity());
			user = userDao.queryForId(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (user == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			String sessionId = user.getSessionId();
			params.addBodyParameter("sessionId", sessionId);
			String token = user.getToken();

			params.addBodyParameter("token", token);
		}

		params.addBodyParameter("place", "mc");

		// Always empty, so only the first page of the followed list is requested.
		params.addBodyParameter("lastId", "");

		// The flag becomes needLogin, but MyRecommendCallback.handleResponse reassigns it before
		// using it.
		MyRecommendCallback myRecommendCallback = new MyRecommendCallback(flag);

		x.http().post(params, myRecommendCallback);
	}

	/**
	 * Needs rootView to be inflated already. The header is added before setAdapter, which older
	 * Android ListView versions require, and the footer starts hidden.
	 */
	private void initListView() {
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		listView = (XListView) rootView.findViewById(R.id.xlistview);
		famousAdapter = new FamousListAdapter(getActivity(), listItems, false, channelType);

		adapter = famousAdapter;
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.mFooterView.hide();
		listView.addHeaderView(createHeader());
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network, no request runs, so no callback would call finishLoading; it is
				// called here to stop the refresh indicator.
				if (!BaseActivity.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					finishLoading();
				} else {
					// Clearing before the reload makes the new first page replace the old list,
					// since ColumnListCallback only appends.
					userItems.clear();
					listItems.clear();
					loadColumnInfos("", "", "");
					UserClass user = QueryDataBaseUtils.getUserFromDB(mContext);
					forceRefresh = false;
					// Repeats the header choice made in createHeader so a pull-to-refresh also
					// reloads the header.
					if (user != null && user.is_login == 0) {
						isLoggedIn = false;
						myRecommendLayout.setVisibility(View.VISIBLE);
						myConcernedLayout.setVisibility(View.GONE);
						loadRecommend(forceRefresh);
					} else {
						isLoggedIn = true;
						myRecommendLayout.setVisibility(View.GONE);
						myConcernedLayout.setVisibility(View.VISIBLE);
						loadMyList(forceRefresh);
					}
				}
			}

			@Override
			public void onLoadMore() {
				if (!BaseActivity.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					finishLoading();
				} else {
					if (listItems != null && listItems.size() > 0) {
						// The cursor is the last item's fields: for a last item with sortNo 5 and
						// id 42, the request sends lastSortNo "5", lastId "42" and that item's
						// onlineTime.
						loadColumnInfos("" + listItems.get(listItems.size() - 1).sortNo, listItems.get(listItems.size() - 1).onlineTime
								, "" + listItems.get(listItems.size() - 1).id);
					}
				}
			}
		});
	}

	/**
	 * flag is passed unchanged through RecommendCallback to setRecommendHomeData as its last
	 * argument.
	 */
	private void loadRecommend(boolean flag) {
		String url = "https://api.news.example/mj/recommend.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// 用户数据库查询对比
		UserDao userDao = new UserDao(mContext);
		UserClass user = userDao.queryForId(1);
		if (user == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			String sessionId = user.getSessionId();
			params.addBodyParameter("sessionId", sessionId);
			String token = user.getToken();
			params.addBodyParameter("token", token);
		}
		params.addBodyParameter("place", "mc");
		params.addBodyParameter("lastSortNo", "");
		params.addBodyParameter("lastId", "");

		RecommendCallback myRecommendCallback = new RecommendCallback(flag);

		x.http().post(params, myRecommendCallback);
	}

	/**
	 * 头部
	 * 
	 * @return
	 */
	private View createHeader() {

		// Builds the header views and, as a side effect, starts one header request, so each call
		// causes a network load.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.famous_home_listheader, null);
		recommendHomeView = (RecommendHomeView) headView.findViewById(R.id.rhvRecommendHome);
		headGrayLine = (View) headView.findViewById(R.id.head_grayline);
		hiddenMore1 = (TextView) headView.findViewById(R.id.famous_hidden_more1);
		hiddenMore2 = (TextView) headView.findViewById(R.id.famous_hidden_more2);
		myRecommendLayout = (LinearLayout) headView.findViewById(R.id.ll_myrecommend);
		myConcernedLayout = (LinearLayout) headView.findViewById(R.id.ll_myconcerned);
		hiddenMore = (LinearLayout) headView.findViewById(R.id.famous_hidden_more);

		UserClass user = QueryDataBaseUtils.getUserFromDB(mContext);
		// A row with is_login 0 shows recommendations; any other value, or no user row at all,
		// takes the followed-list branch.
		if (user != null && user.is_login == 0) {
			isLoggedIn = false;
			myRecommendLayout.setVisibility(View.VISIBLE);
			myConcernedLayout.setVisibility(View.GONE);
			loadRecommend(forceRefresh);
		} else {
			isLoggedIn = true;
			myRecommendLayout.setVisibility(View.GONE);
			myConcernedLayout.setVisibility(View.VISIBLE);
			loadMyList(forceRefresh);
		}
		// 点开题目搜索
		hiddenMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent saIntent = null;
				saIntent = new Intent(mContext, Famous_NewsSearchActivity.class);
				startActivity(saIntent);
			}
		});

		return headView;
	}

	/*
	 * 推荐数据的回调
	 */
	public class RecommendCallback implements Callback.ProgressCallback<String> {
		/**
		 * Forwarded unchanged to setRecommendHomeData.
		 */
		private Boolean needLogin;

		public RecommendCallback(Boolean needLogin) {

			this.needLogin = needLogin;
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

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// onFinished, which xUtils calls after success, error or cancel, still stops the
			// indicators after this toast.
			Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
			finishLoading();
		}

		/*
		 * 处理请求到的json数据
		 *
		 * @param data 需要被解析的json数据
		 */
		public void handleResponse(String data) {
			try {
				RecommendDataClass dataClass = new RecommendDataClass();
				dataClass.getDataClassFromStr(data);
				// Only a non-empty list updates the header; an empty or unparsable response keeps
				// the previous header content, and exceptions are only printed.
				if (dataClass != null && dataClass.data != null && dataClass.data.dataList != null && dataClass.data.dataList.size() > 0) {

					recommendHomeView.setRecommendHomeData(mContext, screenWidth, dataClass.data.dataList, null, true, isLoggedIn, needLogin);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理加载列表
	 */

	public class ColumnListCallback implements Callback.ProgressCallback<String> {

		@Override
		public void onWaiting() {}

		@Override
		public void onStarted() {}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		/**
		 * Failures of the column list are silent apart from onFinished stopping the indicators.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {}

		@Override
		public void onCancelled(Callback.CancelledException cex) {}

		@Override
		public void onFinished() {
			finishLoading();
		}

		/**
		 * 解析数据
		 * 
		 * @param data
		 */
		public void handleResponse(String data) {
			try {
				Gson gson = new Gson();
				mjListResponse = gson.fromJson(data, Back_MJList.class);
				// Only code 0 is treated as success. A page is appended to the existing items, so
				// 20 loaded items plus a 20-item page gives 40; a response without data throws,
				// and the exception is caught below.
				if (mjListResponse != null && mjListResponse.code == 0) {
					if (mjListResponse.data.dataList.size() > 0) {
						listItems.addAll(mjListResponse.data.dataList);
						famousAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from every callback's onFinished and from the no-network paths; the footer is hidden
	 * again after each load.
	 */
	private void finishLoading() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.mFooterView.hide();
	}

	public class MyRecommendCallback implements Callback.ProgressCallback<String> {
		private Boolean needLogin;
		public MyRecommendCallback(Boolean NeedLogin) {
			this.needLogin = NeedLogin;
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
		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
			finishLoading();
		}

		/**
		 * 处理请求到的json数据
		 * @param data 需要被解析的json数据
		 */
		public void handleResponse(String data) {
			try {
				RecommendDataClass dataClass = new RecommendDataClass();
				dataClass.getDataClassFromStr(data);
				// Overwrites the constructor flag, so the value passed to loadMyList has no effect
				// here.
				needLogin = false;
				if( dataClass != null && dataClass.data != null && dataClass.data.dataList != null && dataClass.data.dataList.size() > 0) {
					myConcernedLayout.setVisibility(View.VISIBLE);
					myRecommendLayout.setVisibility(View.GONE);
					recommendHomeView.setRecommendHomeData(mContext, screenWidth, dataClass.data.dataList, null , true, isLoggedIn, needLogin );
				}else{
					// 没有关注数据时改为加载推荐
					myConcernedLayout.setVisibility(View.GONE);
					myRecommendLayout.setVisibility(View.VISIBLE);
					needLogin = true;
					loadRecommend(needLogin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when there is no user row or is_login is nonzero, the same condition under
	 * which createHeader sets isLoggedIn to true.
	 */
	public boolean isLoggedOut() {
		UserClass user = QueryDataBaseUtils.getUserFromDB(mContext);
		if (user == null || user.is_login != 0) {
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// isVisible comes from setUserVisibleHint, so a hidden fragment skips this reload on
		// resume.
		if(isVisible) {
			isLoggedIn = isLoggedOut();
			loadMyList(forceRefresh);
		}
		UserClass user = new UserDao(mContext).queryForId(1);
		// A non-empty token shows hiddenMore2, otherwise hiddenMore1; the null checks skip this
		// before createHeader has set the views.
		if (user != null && user.token != null && !TextUtils.isEmpty(user.token)) {
			if (recommendHomeView != null && headGrayLine != null) {
				recommendHomeView.setBackgroundResource(R.drawable.bg_mingjia_tuijian);
				headGrayLine.setVisibility(View.GONE);
				hiddenMore1.setVisibility(View.GONE);
				hiddenMore2.setVisibility(View.VISIBLE);

			}
		} else {
			if (recommendHomeView != null && headGrayLine != null) {
				recommendHomeView.setBackgroundResource(R.drawable.bg_mingjia_tuijian);
				headGrayLine.setVisibility(View.GONE);
				hiddenMore2.setVisibility(View.GONE);
				hiddenMore1.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// setUserVisibleHint can run before the fragment is attached, when mContext is still null,
		// so the load waits for a context.
		if (isVisible&& mContext != null) {
			loadMyList(forceRefresh);
		}
	}
}
