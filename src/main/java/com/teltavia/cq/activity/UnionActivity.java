/*
 * Shows a paged list of recommended apps and opens a news list for the one tapped. onCreate builds
 * the views and then requests the first page. Pull-to-refresh empties appList, resets the three
 * cursor fields and requests again; load-more sends the cursor of the last item received.
 * RecommendCallback parses each reply, appends the items to appList (the list RecommendAdapter
 * reads), moves the cursor to the last new item and refreshes the adapter. Tapping a row starts
 * NewListViewActivity with that item's fields in a Bundle.
 */
package com.teltavia.cq.activity;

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
import com.teltavia.cq.bean.response.GetRecommedAppsResponseBean;
import com.teltavia.cq.bean.response.GetRecommedAppsResponseItem;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListViewActivity;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnionActivity extends BaseActivity {
	
	private XListView listView;
	private RecommendAdapter adapter;
	private ArrayList<GetRecommedAppsResponseItem> appList = new ArrayList<GetRecommedAppsResponseItem>();
	
	/**
	 * Paging cursor taken from the last item loaded; empty strings mean the first page.
	 * handleResponse also reads lastId to choose between the empty-data and no-more-data toasts.
	 */
	private String lastId = "";
	private String lastSortNo = "";
	private String lastAppId = "";
	
	// 初始化控件
	private void initViews() {
		((TextView)findViewById(R.id.tv_top_title)).setText("区县联盟");
        findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
               finish();
			}
		});
        
		listView = (XListView) findViewById(R.id.xlv_quxiantuijian);
		adapter = new RecommendAdapter(this);
		initListView();
		listView.setAdapter(adapter);
	}
	
	// 载入
	private void loadRecommendApps(String lastId) {
		// When offline no request is sent, so onFinished never runs; the refresh header and footer
		// are stopped here instead.
		if (!CommonUtil.getInstance().isNetworkAvailable(this)) {
			showToast("请检查网络连接");
			listView.stopRefresh();
			listView.mFooterView.hide();
		} else {
			// The lastId parameter hides the field, so the value passed in is what gets sent,
			// while lastSortNo and lastAppId come from the fields.
			RequestParams params = new RequestParams("https://api.newsapp.example/getRecommedApps.html");
			params.addBodyParameter("appId", AppConstants.appVersionCode);
	    	UserDao userDao = new UserDao(this);
	    	// Session data comes from user row 1; if that row is missing, empty sessionId and
	    	// token are sent.
	    	UserClass user = userDao.queryForId(1);
	    	params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
	    	params.addBodyParameter("token", user == null ? "" : user.getToken());
	    	params.addBodyParameter("lastId", lastId);
			params.addBodyParameter("lastSortNo", lastSortNo);
			params.addBodyParameter("lastAppId", lastAppId);
			// Type 1 is the only request type handleResponse acts on.
			x.http().post(params, new RecommendCallback(1));
		}
	}
	private class RecommendCallback  implements Callback.ProgressCallback<String>{
		public RecommendCallback(int type){
			requestType = type;
		}
		int requestType = -1;
		@Override
		public void onStarted() {}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}
		@Override
		public void onWaiting() {}
		@Override
		public void onCancelled(CancelledException arg0) {}
		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(UnionActivity.this,AppConstants.networkErrorMessage);
		}
		@Override
		public void onFinished() {
			// Runs after both success and error, so the pull indicators always stop once a request
			// ends.
			listView.stopRefresh();
			listView.mFooterView.hide();
		}
		public void handleResponse(String response) {
		System.out.println("返回数据：" + response);
		try {
			if(requestType == 1){
				Gson gson = new Gson();
				GetRecommedAppsResponseBean responseBean = gson.fromJson(response, GetRecommedAppsResponseBean.class);
				// The relogin code sends the user to login, code 0 is success, and any other code
				// shows the server's message.
				if(responseBean != null && responseBean.code == AppConstants.reloginCode){
					AppConstants.goToLogin(UnionActivity.this);
				}else if(responseBean != null && responseBean.code == 0){
					// An empty page leaves the cursor as it was. Example: after a page ending at
					// id 42, lastId is "42", so an empty reply shows noMoreDataText. With lastId
					// "" it would show emptyDataText.
					if(lastId.equals("") && responseBean.data.dataList.size() == 0){
						CommonUtil.getInstance().showToast(UnionActivity.this,AppConstants.emptyDataText);
					}else if(!lastId.equals("") && responseBean.data.dataList.size() == 0){
						CommonUtil.getInstance().showToast(UnionActivity.this,AppConstants.noMoreDataText);
					}else{
						GetRecommedAppsResponseItem item = null;
						for(int i = 0;i < responseBean.data.dataList.size();i++){
							item = new GetRecommedAppsResponseItem();
							item = responseBean.data.dataList.get(i);
							
							appList.add(item);
							
							// Only the final item sets the cursor, so the next load-more continues
							// after it.
							if(i == responseBean.data.dataList.size() - 1){
								lastId = String.valueOf(responseBean.data.dataList.get(i).id);
								lastSortNo = String.valueOf(responseBean.data.dataList.get(i).sortNo);
								lastAppId = String.valueOf(responseBean.data.dataList.get(i).appId);
							}
						}
						
						listView.stopRefresh();
						listView.mFooterView.hide();
						adapter.notifyDataSetChanged();
					}
				}else{
					// If responseBean is null it reaches this branch, and the exception from
					// reading message is caught below, which shows the parse-error toast.
					CommonUtil.getInstance().showToast(UnionActivity.this,responseBean.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtil.getInstance().showToast(UnionActivity.this, "数据解析错误");
		}
		}
	}
	
	// 初始化xlistview
	private void initListView(){
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new IXListViewListener() {
        	@Override
	        public void onRefresh() {
        		// Rows are cleared and the adapter notified before the request, so old rows do not
        		// stay on screen while the first page reloads.
        		appList.clear();
        		adapter.notifyDataSetChanged();
    			lastId = "";
    			lastSortNo = "";
    			lastAppId = "";
    			
    			loadRecommendApps("");
        	}
        	
	        @Override
	        public void onLoadMore() {
	        	// Sends the cursor of the last loaded item so the server returns the following
	        	// page.
	        	loadRecommendApps(lastId);
        	}
        });
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxiantuijian_fragment);
		initViews();
		
		// Must come after initViews, because the offline branch and the callback both use
		// listView.
		loadRecommendApps("");
	}
	
	private class RecommendAdapter extends BaseAdapter {
		
		/**
		 * Loading, empty URL and failure all show the same placeholder. Images are cached in
		 * memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
		 */
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_default4x3)
        .showImageForEmptyUri(R.drawable.icon_default4x3)
        .showImageOnFail(R.drawable.icon_default4x3)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .resetViewBeforeLoading(true)
        .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
        .build();
		
		private LayoutInflater inflater;
		
		public class ViewHolder {
			public ImageView icon;
			public TextView name;
		}
		private Context context;
		public RecommendAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return appList.size();
		}
		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, which avoids another
			// findViewById; a new row is inflated and tagged.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.quxiantuijian_listview_item, null);
				
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_quxianIcon);
				viewHolder.name = (TextView)convertView.findViewById(R.id.tv_quxianName);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Declared final so the click listener captures this row's item.
			final GetRecommedAppsResponseItem app = appList.get(position);
			if(!TextUtils.isEmpty(app.appIcon)){
				ImageLoader.getInstance().displayImage(app.appIcon, viewHolder.icon, displayOptions);
			}else{
				// An empty icon URL loads a drawable URI with the default display options instead
				// of the custom ones.
				ImageLoader.getInstance().displayImage("drawable://2130837859", viewHolder.icon);
			}
			viewHolder.name.setText(app.appName);
			
			// The listener is set again on every bind, so a recycled row opens the item it now
			// shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UnionActivity.this, NewListViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("newsid", app.columnsId);
					bundle.putString("appId", app.appId);
					bundle.putString("columnName", app.appName);
					bundle.putBoolean("isHideTopTitle", false);
					bundle.putString("downloadUrl", app.downloadUrl);
					bundle.putString("appIcon", app.appIcon);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
