/*
 * Shows a paged list of recommended apps fetched from the server and opens a news list screen for
 * a tapped entry. getData posts the app version, session, token and a cursor made of lastId,
 * lastSortNo and lastAppId. onSuccess appends the page to the shared data list and moves the
 * cursor to the page's last item, and MyAdapter renders that list. Pull-to-refresh clears the list
 * and cursor and fetches from the start; load-more sends the current lastId. An empty page gives
 * the empty-data toast when the cursor is empty and the no-more-data toast otherwise.
 */
package com.teltavia.cq.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.GetRecommedAppsResponseBean;
import com.teltavia.cq.bean.response.GetRecommedAppsResponseItem;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 区县-推荐
 * 
 */
public class QuXianTuiJianFragment extends BaseFragement {

	private XListView xlv_quxiantuijian;
	private View viewFragment = null;
	private MyAdapter adapter;
	/**
	 * Shared list: the callback appends to it and the adapter reads from it; a refresh clears it.
	 */
	private ArrayList<GetRecommedAppsResponseItem> data = new ArrayList<GetRecommedAppsResponseItem>();
	/**
	 * Cursor taken from the last item of the latest page; empty strings mean the next request is
	 * for the first page.
	 */
	private String lastId = "";// 最后一条数据id
	private String lastSortNo = "";
	private String lastAppId = "";

	/**
	 * 获取数据
	 */
	private void getData(String lastId2) {
		// With no network the refresh and footer indicators are stopped and no request is sent.
		if (!CommonUtil.getInstance().isNetworkAvailable(getActivity())) {
			showToast("请检查网络连接");

			xlv_quxiantuijian.stopRefresh();
			xlv_quxiantuijian.mFooterView.hide();
			return;
		}
		RequestParams reqParams = new RequestParams(
				"https://api.newsapp.example/getRecommedApps.html");
		reqParams.addBodyParameter("appId", AppConstants.appVersionCode);
		UserDao udao = new UserDao(getActivity());
		UserClass uc = udao.queryForId(1);

		// With no stored user, sessionId and token are sent as empty strings.
		reqParams.addBodyParameter("sessionId", uc == null ? "" : uc
				.getSessionId());

		reqParams.addBodyParameter("token", uc == null ? "" : uc.getToken());
		// lastId2 comes from the caller: refresh and first load pass "", load-more passes the
		// current lastId.
		reqParams.addBodyParameter("lastId", lastId2);
		reqParams.addBodyParameter("lastSortNo", lastSortNo);
		reqParams.addBodyParameter("lastAppId", lastAppId);

		// Flag 1 is the only value onSuccess parses.
		x.http().post(reqParams, new callBack(1));

	}

	/**
	 * 网络回调
	 * 
	 */
	private class callBack implements Callback.ProgressCallback<String> {

		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(getActivity(),
					AppConstants.networkErrorMessage);

		}

		@Override
		public void onFinished() {
			// Runs after success or error, so the indicators stop even when the request fails.
			xlv_quxiantuijian.stopRefresh();
			xlv_quxiantuijian.mFooterView.hide();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			try {
				if (flag == 1) {
					final GetRecommedAppsResponseBean grafb = new Gson()
							.fromJson(result, GetRecommedAppsResponseBean.class);
					// The relogin code sends the user to the login screen before any data is
					// handled.
					if (grafb != null && grafb.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(getActivity());
					} else if (grafb != null && grafb.code == 0) {// 成功
						// The empty-data toast appears only for an empty first page (lastId still
						// empty); an empty later page gives the no-more-data toast.
						if (lastId.equals("") && grafb.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(getActivity(),
									AppConstants.emptyDataText);
						} else if (!lastId.equals("")
								&& grafb.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(getActivity(),
									AppConstants.noMoreDataText);
						} else {
							// Appends each item and advances the cursor only from the last one;
							// for a page with ids 11, 12, 13, lastId becomes "13" and the next
							// load-more sends 13.
							for (int i = 0; i < grafb.data.dataList.size(); i++) {
								GetRecommedAppsResponseItem data2 = new GetRecommedAppsResponseItem();
								data2 = grafb.data.dataList.get(i);
								data.add(data2);
								if (i == grafb.data.dataList.size() - 1) {
									lastId = String
											.valueOf(grafb.data.dataList.get(i).id);
									lastSortNo = String
											.valueOf(grafb.data.dataList.get(i).sortNo);
									lastAppId = String
											.valueOf(grafb.data.dataList.get(i).appId);
								}
							}
							xlv_quxiantuijian.stopRefresh();
							xlv_quxiantuijian.mFooterView.hide();
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any other code shows the server's message.
						CommonUtil.getInstance().showToast(getActivity(),
								grafb.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(getActivity(), "数据解析错误");
			}

		}

		@Override
		public void onWaiting() {

		}

	}

	private void initView() {
		xlv_quxiantuijian = (XListView) viewFragment
				.findViewById(R.id.xlv_quxiantuijian);

		// The adapter must exist before initRefresh, because the refresh listener calls
		// notifyDataSetChanged on it.
		adapter = new MyAdapter(getActivity());

		initRefresh();
		xlv_quxiantuijian.setAdapter(adapter);
	}

	private void initRefresh() {
		xlv_quxiantuijian.stopLoadMore();// 停止加载更多
		xlv_quxiantuijian.stopRefresh();// 停止刷新
		xlv_quxiantuijian.setPullLoadEnable(true);// 允许加载更多
		xlv_quxiantuijian.setPullRefreshEnable(true);// 允许刷新

		xlv_quxiantuijian.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing the list and all three cursor fields first makes the reply count as a
				// first page.
				data.clear();
				adapter.notifyDataSetChanged();
				lastId = "";
				lastSortNo = "";
				lastAppId = "";
				getData("");
			}

			@Override
			public void onLoadMore() {
				getData(lastId);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The first page is fetched only on first creation; later calls reuse the kept view after
		// detaching it from its old parent.
		if (viewFragment == null) {
			viewFragment = inflater.inflate(R.layout.quxiantuijian_fragment,
					container, false);
			initView();
			getData("");
		}

		ViewGroup parent = (ViewGroup) viewFragment.getParent();
		if (parent != null) {
			parent.removeView(viewFragment);
		}

		return viewFragment;
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default4x3)
				.showImageForEmptyUri(R.drawable.icon_default4x3)
				.showImageOnFail(R.drawable.icon_default4x3).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				// 是否在加载图片的时候结果图片重置为null - default: false
				.resetViewBeforeLoading(true)
				// 设置图片的显示方式：淡入式，参数为渐显的时间
				.displayer(new FadeInBitmapDisplayer(100))
				.build();// 构建完成

		public MyAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is the position, not the item's server id.
			return position;
		}

		public class ViewHolder {// 优化了布局显示
			public ImageView iv_quxianIcon;// 栏目图片
			public TextView tv_quxianName;// 栏目名称
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder stored as the view's tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.quxiantuijian_listview_item, null);
				viewHolder.iv_quxianIcon = (ImageView) convertView
						.findViewById(R.id.iv_quxianIcon);
				viewHolder.tv_quxianName = (TextView) convertView
						.findViewById(R.id.tv_quxianName);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final GetRecommedAppsResponseItem item=data.get(position);
			// A non-empty icon URL is loaded with the options; otherwise a fixed drawable URI is
			// loaded without them.
			if (!TextUtils.isEmpty(item.appIcon)) {
				ImageLoader.getInstance().displayImage(item.appIcon, viewHolder.iv_quxianIcon,
						options);
			}else {
				ImageLoader.getInstance().displayImage("drawable://2130837859", viewHolder.iv_quxianIcon);
			}
			viewHolder.tv_quxianName.setText(item.appName);
			// The listener is replaced on every bind, so a recycled row opens the item now at its
			// position.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),NewListViewActivity.class);
					// Extras passed to NewListViewActivity: column id, app id, app name as the
					// column title, a visible top title, download URL and icon.
					Bundle bundle=new Bundle();
					bundle.putString("newsid", item.columnsId);
					bundle.putString("appId", item.appId);
					bundle.putString("columnName", item.appName);
					bundle.putBoolean("isHideTopTitle", false);
					bundle.putString("downloadUrl", item.downloadUrl);
					bundle.putString("appIcon",item.appIcon);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}
}
