/*
 * Shows a pull-to-refresh list of convenience entries grouped by type, fetched with one POST that
 * carries the app id and the stored user's session id and token. initControl wires the list, binds
 * the adapter to list1 and requests the first load. The callback then appends entries to list and
 * records each distinct typeName in listclassification in first-seen order, and getdata turns
 * these into one group per type in list1. A pull refresh clears the three lists and reloads,
 * load-more only ends the loading animation, and the title-bar button opens the personal center.
 */
package com.teltavia.cq.fragement;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.MyListViewFragmentConvenienceAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.ConvenienceDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 生活便利查询第一级
 * 
 */
public class ConvenienceFragment extends BaseFragement implements View.OnClickListener {

	/**
	 * Inflated once and reused, so the setup block below, including the first request, runs only
	 * when the view is created.
	 */
	private View mViewConvenience;
	private UserClass user;
	private String sessionId = "";
	private String token = "";

	private ConvenienceDataClass.ConvenienceDataInfo convenienceDataInfo;

	private ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>> mItemList;
	private XListView listview_fragment_convenience2;

	private MyListViewFragmentConvenienceAdapter adapter;

	private TextView tv_top_title;// 标题

	private RelativeLayout mRlAlltopBg;
	private TextView mTvTopTitleBg;

	private List<String> listclassification;

	/**
	 * Flat entries as received; each successful response adds to it, and getdata regroups it into
	 * list1.
	 */
	private List<ConvenienceDataClass.ConvenienceInfo> list = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
	/**
	 * One group per distinct type, in listclassification order. It is the adapter's backing list,
	 * so it is cleared and refilled in place rather than replaced.
	 */
	private List<ConvenienceDataClass.ConvenienceDataInfo> list1;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mViewConvenience == null) {
			mViewConvenience = LayoutInflater.from(
					getActivity()).inflate(
					R.layout.fragment_convenience, null);
			mViewConvenience.findViewById(R.id.tv_main_search).setBackground(getResources().getDrawable(R.drawable.icon_top_life));
			mViewConvenience.findViewById(R.id.tv_main_search)
					.setVisibility(View.INVISIBLE);
			mViewConvenience.findViewById(R.id.tv_main_search)
					.setOnClickListener(this);
			mViewConvenience.setClickable(true);
			mViewConvenience.findViewById(R.id.title_convenience)
					.setVisibility(View.GONE);
			mViewConvenience.findViewById(R.id.iv_back).setVisibility(
					View.GONE);
			mViewConvenience.findViewById(R.id.tv_right).setVisibility(
					View.GONE);
			tv_top_title = (TextView) mViewConvenience
					.findViewById(R.id.tv_top_title);
			tv_top_title.setText("");
			tv_top_title.setVisibility(View.GONE);
			
			mRlAlltopBg=(RelativeLayout) mViewConvenience.findViewById(R.id.rl_alltop_bg);
			mRlAlltopBg.setVisibility(View.VISIBLE);
			mTvTopTitleBg=(TextView) mViewConvenience.findViewById(R.id.tv_top_title_bg);
			
			listview_fragment_convenience2 = (XListView) mViewConvenience
					.findViewById(R.id.listview_fragment_convenience2);
			initControl();
		}
		// The reused view may still hang on an earlier container and must be detached before it is
		// returned again.
		ViewGroup parent = (ViewGroup) mViewConvenience.getParent();
		if (parent != null) {
			parent.removeView(mViewConvenience);
		}
		return mViewConvenience;
	}

	/**
	 * Reads the stored user with id 1 and copies its session id and token, turning empty values
	 * into empty strings. If the lookup or a getter throws, the exception is only printed and both
	 * fields keep their previous values, which start as empty strings. This runs from onResume,
	 * which comes after onCreateView, so the first request, made from initControl when the view is
	 * created, goes out with those initial empty strings.
	 */
	private void getSessionIdAndToken() {
		try {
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

	/**
	 * isAdd is passed on to the callback: true appends to the current data, and false makes
	 * onSuccess clear everything first. Flag 1 selects the only branch that onSuccess handles.
	 */
	private void getconvenience(boolean isAdd) {
		mItemList = new ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>>();
		RequestParams params = new RequestParams("https://api.app.example/convenience.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		x.http().post(params, new CallBack(isAdd, 1, null, null, null));

	}

	private class CallBack implements Callback.ProgressCallback<String> {
		private int flag;
		private ImageView imageView;
		private TextView textView;
		private LinearLayout linearLayout;
		private boolean isAdd;

		public CallBack(boolean isAdd, int flag,
				ImageView imageView, TextView textView,
				LinearLayout linearLayout) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
			this.linearLayout = linearLayout;
			this.isAdd = isAdd;
		}

		public CallBack(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override
		public void onSuccess(String result) {
			// Only flag 1 is handled; with any other flag the response is ignored.
			if (flag == 1) { // 刷新
				ConvenienceDataClass cdc = new ConvenienceDataClass();
				cdc.getDataClassFromStr(result);
				// 刷新数据
				if (!isAdd) {
					// Clearing happens before the response is checked, so a refresh whose reply is
					// rejected below leaves the list empty.
					list.clear();
					list1.clear();
					listclassification.clear();
					adapter.notifyDataSetChanged();
				}
				// Entries are used only when data and its list exist, code is "0" and the list is
				// non-empty, and the server message is shown only in that case.
				if (cdc.data != null && cdc.data.dataList != null) {
					if (cdc.code != null && cdc.code.equals("0")) {
						if (cdc.data.dataList.size() > 0) {
							list.addAll(cdc.data.dataList);
							if (list != null && list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									String typeName = list.get(i).typeName;
									// This local flag means the type name is already recorded, and
									// it shadows the callback's isAdd field inside the loop.
									// Example: entries with types A, B, A give listclassification
									// A, B.
									boolean isAdd = false;
									for (int j = 0; j < listclassification
											.size(); j++) {
										if (typeName
												.equals(listclassification
														.get(j))) {
											isAdd = true;
											break;
										}
									}
									if (isAdd == false) {
										listclassification
												.add(list.get(i).typeName);
									}
								}
							}
							getdata();
							if (!TextUtils.isEmpty(cdc.msg)) {
								showToast(cdc.msg);
							}
						}
					}
				}
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {
			showToast("当前网络不佳");
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			showToast("当前网络不佳");
		}

		@Override
		public void onFinished() {
			// The library calls this after success, error or cancellation, so the refresh and
			// load-more indicators stop whatever the outcome.
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onWaiting() {

		}
	}

	/**
	 * Builds one group per recorded type by scanning list, and appends the groups to list1 without
	 * clearing it. Example: entries x:A, y:B, z:A with types A, B give groups A=[x, z] and B=[y].
	 * list1 has no old groups only because onSuccess cleared it for a refresh or because this is
	 * the initial load.
	 */
	private void getdata() {
		if (list != null) {
			for (int i = 0; i < listclassification.size(); i++) {
				String classification = listclassification.get(i);
				convenienceDataInfo = new ConvenienceDataClass.ConvenienceDataInfo();
				convenienceDataInfo.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
				for (int j = 0; j < list.size(); j++) {
					if (classification.equals(list.get(j).typeName)) {
						convenienceDataInfo.dataList.add(list.get(j));
					}
				}
				list1.add(convenienceDataInfo);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void initControl() {
		listview_fragment_convenience2.setPullRefreshEnable(true);// 是否允许刷新
		listview_fragment_convenience2.setPullLoadEnable(true);// 是否允许加载更多
		listview_fragment_convenience2.mFooterView.hide();// 隐藏加载更多
		listview_fragment_convenience2
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// 刷新
						getconvenience(false);
					}

					@Override
					public void onLoadMore() {
						// 加载更多
						stopLoadAndRefresh();
					}
				});

		
		// These must exist before getconvenience below, since the callback clears and fills them
		// and the adapter is bound to list1.
		listclassification = new ArrayList<String>();
		list1 =new ArrayList<ConvenienceDataClass.ConvenienceDataInfo>();
		// 设置adapter
		adapter = new MyListViewFragmentConvenienceAdapter(
				getActivity(), list1);
		listview_fragment_convenience2.setAdapter(adapter);

		getconvenience(true);

	}

	private void stopLoadAndRefresh() {
		listview_fragment_convenience2.stopLoadMore();
		listview_fragment_convenience2.stopRefresh();
		listview_fragment_convenience2.mFooterView.hide();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Closes any progress dialog left open when the fragment is hidden or shown again.
		dismissProgressDialogMyy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on each resume so later pull refreshes send the current login state.
		getSessionIdAndToken();
	}

	// 点击事件结合
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_main_search:// 个人中心
			intent = new Intent(getActivity(), PersonalCenterActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

}
