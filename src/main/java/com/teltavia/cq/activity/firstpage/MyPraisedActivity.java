/*
 * Shows a paged list of the praises the signed-in user has received, fetched by POST and loaded by
 * pull-to-refresh and load-more. onCreate builds the views and asks for the first page with an
 * empty cursor. PraisedCallback parses each JSON reply with Gson, appends its items to the shared
 * items list and stores the last item's id in lastId as the next cursor. PraisedAdapter renders
 * that same list, so callback and adapter stay in step through items and notifyDataSetChanged.
 */
package com.teltavia.cq.activity.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.PraisesItem;
import com.teltavia.cq.bean.response.PraisesResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPraisedActivity extends BaseActivity

{

	private FragmentActivity activity;

	private XListView listView;

	private PraisedAdapter adapter;
	/**
	 * Written only by the callback (append) and the refresh listener (clear); the adapter reads it
	 * directly for count, items and rows.
	 */
	private ArrayList<PraisesItem> items = new ArrayList<PraisesItem>();

	private TextView titleView;

	/**
	 * Paging cursor: the id of the last appended item, or empty when the next reply should count
	 * as the first page.
	 */
	private String lastId = "";
	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		activity = this;
		setContentView(R.layout.my_praised_act);

		initViews();

		loadData("");
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});

		titleView = (TextView) findViewById(R.id.tv_top_title);

		titleView.setText("收到的赞");

		listView = (XListView) findViewById(R.id.xlistview);

		adapter = new PraisedAdapter(activity);

		setupListView();
		listView.setAdapter(adapter);
	}

	/**
	 * Clears any running refresh or load-more indicator, then turns both gestures on.
	 */
	private void setupListView() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Empties the list and resets the cursor before reloading, so the reply is handled
				// as a first page rather than appended after old rows.
				items.clear();
				adapter.notifyDataSetChanged();
				lastId = "";
				loadData("");
			}

			@Override
			public void onLoadMore() {
				loadData(lastId);
			}
		});
	}

	/**
	 * Sends the app id, the session id and token of the stored user with id 1, and the given
	 * cursor; an empty cursor asks for the first page.
	 */
	private void loadData(String lastId) {
		RequestParams params = new RequestParams(
                "https://api.newsapp.example/praises.html");

		params.addBodyParameter("appId", AppConstants.appVersionCode);
		
		UserClass uc = new UserDao(activity).queryForId(1);
		
		params.addBodyParameter("sessionId", uc.getSessionId());

		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("lastId", lastId);

		// Type 1 is the only value handleResponse acts on.
		x.http().post(params, new PraisedCallback(1));
	}

	private class PraisedCallback implements Callback.ProgressCallback<String> {

		int type = -1;

		public PraisedCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(String obj) {
			handleResponse((String) obj);
		}

		/**
		 * A relogin code opens login; code 0 either toasts (empty first page, or no more pages) or
		 * appends the items; any other code toasts the server message. If Gson yields null, the
		 * last branch's bean.message throws and the catch shows the parse-error toast.
		 */
		public void handleResponse(String result) {
			System.out.println("返回数据：" + result);
			try {
				if (type == 1) {
					Gson gson = new Gson();
					PraisesResponseBean bean = gson.fromJson(result,
							PraisesResponseBean.class);
					if (bean != null && bean.code == AppConstants.reloginCode) {
						// 登录过期
						AppConstants.goToLogin(activity);
					} else if (bean != null && bean.code == 0) {
						// 成功
						if (lastId.equals("") && bean.data.dataList.size() == 0) {
							// 第一页无数据
							CommonUtil.getInstance().showToast(activity,
									AppConstants.emptyDataText);
						} else if (!lastId.equals("")
								&& bean.data.dataList.size() == 0) {
							// 没有更多数据
							CommonUtil.getInstance().showToast(activity,
									AppConstants.noMoreDataText);
						} else {

							// Example: ids 7, 8, 9 arrive, so three rows are appended and lastId
							// becomes "9".
							for (int i = 0; i < bean.data.dataList.size(); i++) {

								PraisesItem item = new PraisesItem();
								item = bean.data.dataList.get(i);
								items.add(item);
								if (i == bean.data.dataList.size() - 1) {
									lastId = bean.data.dataList.get(i).getId()
											+ "";
								}
							}
							// Indicators are stopped before notifying so the list redraws without
							// the refresh header or footer.
							listView.stopRefresh();
							listView.mFooterView.hide();
							adapter.notifyDataSetChanged();
						}

					} else {
						// 其它错误
						CommonUtil.getInstance().showToast(activity,
								bean.message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(
						activity, "数据解析错误");
			}
		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable e, boolean arg1) {
			CommonUtil.getInstance().showToast(
					MyPraisedActivity.this, AppConstants.networkErrorMessage);
		}

		@Override
		public void onFinished() {
			// Runs when the request ends, also covering the branches above that leave the
			// indicators running.
			listView.stopRefresh();
			listView.mFooterView.hide();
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
	 * 收到的赞列表
	 *
	 */
	private class PraisedAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public PraisedAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates and looks up the row's views once, keeping them in the tag so recycled rows
			// skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.mypraised_activity_item, null);

				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.iv_head);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_person);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			PraisesItem item = items.get(position);
			
			// Uses the sender's image URL when present, otherwise a fixed drawable resource.
			if(!TextUtils.isEmpty(item.getSourceUserImage())){
				ImageLoader.getInstance().displayImage(
						item.getSourceUserImage(), holder.avatar,
						ImageOptions.getOptions());
			}else{
				ImageLoader.getInstance().displayImage(
						"drawable://2130838097", holder.avatar);
			}

			holder.nameView.setText(item.getNickName());

			String sourceType = "";
			// The same type name feeds both the action line and the content prefix.
			sourceType = AppConstants.getTypeName(item.sourceType);
			holder.typeView.setText("赞了我的" + sourceType);
			holder.timeView.setText(item.getPraiseTime());
			holder.contentView.setText("我的" + sourceType + ": "
					+ item.getContent());
			return convertView;
		}

		public class ViewHolder {
			public CircleImageView avatar;
			public TextView nameView;
			public TextView typeView;
			public TextView timeView;
			public TextView contentView;

		}

	}

}
