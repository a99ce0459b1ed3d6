/*
 * Shows a pull-to-refresh list of items fetched by HTTP POST. Each resume or pull-down reloads it
 * from scratch, and each pull-up appends the next page. onResume first reads the stored session id
 * and token, then getJokeInfo posts them. The callback's isAdd flag decides whether the shared
 * mListSatin is cleared before new items are added.
 */
package com.teltavia.cq.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.adapter.SatinListViewAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SatinFragment extends BaseFragement {

	private View mView;
	private XListView mXListViewSatin;
	private SatinListViewAdapter mAdapterSatin;
	/**
	 * The adapter is built on this same object, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<SatinDataClass.SatinInfo> mListSatin = new ArrayList<SatinDataClass.SatinInfo>();

	private String sessionId = "";
	private String token = "";
	private UserClass user;

	private String id = "";

	private class CallBackJokeInfo implements Callback.ProgressCallback<String> {
		/**
		 * True appends the reply to the list (load more); false clears the list first (refresh or
		 * resume).
		 */
		private boolean isAdd;

		public CallBackJokeInfo(boolean isAdd) {
			super();
			this.isAdd = isAdd;
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {

		}

		@Override
		public void onError(Throwable e, boolean isOnCallback) {
			showToast("\u7f51\u7edc\u4e0d\u4f73");
		}

		@Override
		public void onFinished() {
			// Runs after both success and error, so the dialog and pull indicators are reset
			// either way.
			dismissProgressDialogMyy();
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {
			// Only show the progress dialog when nothing is displayed yet
			if (mListSatin != null && mListSatin.size() == 0) {
				showProgressDialogMyy();
			}
		}

		@Override
		public void onSuccess(String response) {
			SatinDataClass sdc = new SatinDataClass();
			sdc.getDataClassFromStr(response);

			// The list is cleared before the reply is checked, so an empty or rejected refresh
			// leaves the list empty.
			if (!isAdd) {
				mListSatin.clear();
				mAdapterSatin.notifyDataSetChanged();
			}
			if (sdc.data != null && sdc.data.dataList != null
					&& sdc.data.dataList.size() > 0) {
				// Items are added only when the code is "0"; otherwise the server's message, if
				// any, is shown.
				if (sdc.code.equals("0") && sdc.data.dataList.size() > 0) {
					mListSatin.addAll(sdc.data.dataList);
					mAdapterSatin.notifyDataSetChanged();
				} else {
					if (!TextUtils.isEmpty(sdc.msg)) {
						showToast(sdc.msg);
					}
				}
			} else {
				showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
			}

		}

		@Override
		public void onWaiting() {

		}
	}

	/**
	 * Empty lastOnlineTime and lastId ask for the first page; load-more passes the keys of the
	 * last item shown.
	 */
	private void getJokeInfo(boolean isAdd, String lastOnlineTime,
			String lastId) {
		RequestParams params = new RequestParams("https://api.news.example/jokeInfo.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);

		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("id", id);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		params.addBodyParameter("lastId", lastId);

		x.http().post(params, new CallBackJokeInfo(isAdd));
	}

	private void getSessionIdAndToken() {
		try {
			// Reads the user stored under id 1; missing values become empty strings, and an
			// exception leaves the previous values as they were.
			user = new UserDao(getActivity()).queryForId(1);
			if (TextUtils.isEmpty(user.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = user.getSessionId();
			}
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopLoadAndRefresh() {
		mXListViewSatin.stopLoadMore();
		mXListViewSatin.stopRefresh();
		mXListViewSatin.mFooterView.hide();
	}

	private void initControl() {
		mXListViewSatin = (XListView) mView
				.findViewById(R.id.fragment_satin_listview);
		mAdapterSatin = new SatinListViewAdapter(getActivity(), mListSatin);
		mXListViewSatin.setAdapter(mAdapterSatin);

		mXListViewSatin.setPullRefreshEnable(true);
		mXListViewSatin.setPullLoadEnable(true);
		mXListViewSatin.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getJokeInfo(false, "", "");
			}

			@Override
			public void onLoadMore() {
				// Page from the last loaded item
				if (mListSatin != null && mListSatin.size() > 0) {
					// For example, with 20 items loaded, the onlineTime and id of item 19 become
					// the paging keys.
					getJokeInfo(true, mListSatin.get(mListSatin.size() - 1).onlineTime,mListSatin.get(mListSatin.size() - 1).id);
				} else {
					// With nothing loaded there is no key to page from, so only the indicators are
					// stopped.
					stopLoadAndRefresh();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, so the list survives. It is detached from its old
		// parent before being returned, since a view can have only one parent.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_satin, container, false);
			initControl();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		getSessionIdAndToken();
		getJokeInfo(false, "", "");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Turns on swiping in the host page's pager whenever this page becomes visible.
			F1_firstf.currentInstance.viewPager.setScanScroll(true);
		}
	}
}
