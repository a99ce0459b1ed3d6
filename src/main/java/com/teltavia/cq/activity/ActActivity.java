/*
 * Shows a filterable, paged list of activities. onCreate builds the status filter entries and the
 * views, then posts a list request and a type request; both replies reach ActListCallback, which
 * tells them apart by requestType 1 or 2. A list reply either replaces or extends actItems, and a
 * type reply fills typeItems after an "all types" entry. ActListAdapter draws its rows directly
 * from actItems, so the callback calls notifyDataSetChanged after changing that list. Picking a
 * filter or pulling down restarts from an empty cursor, while pulling up sends lastId plus the
 * last item's sortNo and startTime as the paging cursor.
 */
package com.teltavia.cq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.DropDownAdapter_huodong;
import com.teltavia.cq.bean.response.ActListItem;
import com.teltavia.cq.bean.response.ActListResponseBean;
import com.teltavia.cq.bean.response.ActListType;
import com.teltavia.cq.bean.response.NameCode;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.DownMenuUtils.DropDownMenu_huodong;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 活动界面
 */
public class ActActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for DAOs, toasts and the login redirect.
	 */
	private FragmentActivity activity;
	private TextView titleView;
	
	@ID("icErrorView")
	private RelativeLayout errorView;
	@ID("flActActivity")
	private FrameLayout contentView;

	private XListView listView;//活动列表
	private ActListAdapter adapter;
	/**
	 * Only data source of ActListAdapter: a non-append list reply clears it, and an append reply
	 * adds to its end.
	 */
	private ArrayList<ActListItem> actItems = new ArrayList<>();
	
	/**
	 * Id of the last entry in actItems as a string, or "" right after a reset; an empty value
	 * makes the callback treat a reply as the first page.
	 */
	private String lastId = "";

	/**
	 * Row images get 3/7 of this as their height, e.g. a width of 1080 px gives 462 px.
	 */
	private int screenWidth;//屏幕宽度，用于计算缩略图的高度
	
	//筛选用到的字段-----------------------------------
	private DropDownMenu_huodong dropDownMenu;//筛选菜单
	/**
	 * Null until the user picks a filter entry, then that entry's code ("" for the "all" entries);
	 * sent as rangeType and showType.
	 */
	private String statusCode, typeCode;
	private LinearLayout noDataView;

	/**
	 * Tab titles pair with tabViews by index, so both must keep the same order.
	 */
	private String[] tabTitles = {"全部活动", "全部类型"};
	private List<View> tabViews = new ArrayList<View>();
	/**
	 * statusItems holds three fixed entries; typeItems is filled only from the type reply.
	 */
	private ArrayList<NameCode> statusItems = new ArrayList<>(), typeItems = new ArrayList<>();
	private DropDownAdapter_huodong statusAdapter, typeAdapter;
	//------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ActActivity.this;
		screenWidth = ScreenUtil.getScreenWidth(activity);

		setContentView(R.layout.act_activity);
		dropDownMenu = (DropDownMenu_huodong) findViewById(R.id.dropDownMenu);

		// initFilterItems fills statusItems before initViews builds statusAdapter around that
		// list.
		initFilterItems();
		initViews();
		
		// First page with an empty cursor; statusCode and typeCode are still null at this point.
		requestActList(true, "", statusCode, typeCode, "", "");//请求活动列表
		requestActTypes();//请求搜索类型
	}

	/**
	 * Copies the activity id into both id and informationId and turns numeric fields into strings,
	 * so NewDetailActivity can open an activity as if it were a news entry.
	 */
	private NewListItemDataClass.NewListInfo toNewListInfo(ActListItem item) { // 把活动对象转换成新闻对象，用以跳转到新闻详情界面
        NewListItemDataClass.NewListInfo contentItem = new NewListItemDataClass.NewListInfo();
        contentItem.id = item.id+"";
        contentItem.informationId = item.id+"";
        contentItem.images = item.imageUrl;
        contentItem.url = item.url;
        contentItem.sourceType = item.sourceType+"";
        contentItem.shareUrl = item.shareUrl;
        contentItem.synopsis = item.synopsis;
        contentItem.title = item.title;
        contentItem.detailViewType = item.detailViewType+"";
        return contentItem;
	}

	/**
	 * Shows either the error view or the content view depending on the network, then builds the
	 * status entries whether or not the network is up.
	 */
	private void initFilterItems() {
		errorView.setOnClickListener(this);

		if (!isNetworkAvailable(mContext)) {//如果没有网络
			errorView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			errorView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}

		// Codes: "" means no status filter, "0" expired and "1" not expired.
		NameCode nameCode0 = new NameCode();
		nameCode0.code = "";
		nameCode0.name = "全部活动";
		statusItems.add(nameCode0);

		NameCode nameCode1 = new NameCode();
		nameCode1.code = "0";
		nameCode1.name = "已过期";
		statusItems.add(nameCode1);

		NameCode nameCode2 = new NameCode();
		nameCode2.code = "1";//未过期(即进行中的)
		nameCode2.name = "未过期";
		statusItems.add(nameCode2);
	}

	/**
	 * 活动列表查询
	 * @param append 是否追加到现有列表
	 * @param lastId 上一页最后一条的id
	 * @param status 筛选的活动状态
	 * @param actType 筛选的活动类型
	 * @param lastSortNo 上一页最后一条的排序号
	 * @param lastStartTimestamp 上一页最后一条的开始时间
	 */
	private void requestActList(Boolean append, String lastId, String status, String actType, String lastSortNo, String lastStartTimestamp) {
		// Needs the user row with id 1; if it is absent, no request is sent and no callback runs.
		UserDao userDao = new UserDao(activity);
		UserClass userClass = userDao.queryForId(1);
		
		if (userClass != null) {
			RequestParams params = new RequestParams("https://api.portal.example/actList.html");
			
			params.addBodyParameter("appId", AppConstants.appVersionCode);
			// Null session or token values are sent as "" so that every body parameter is a
			// string.
			params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
			
			params.addBodyParameter("rangeType", status);
			params.addBodyParameter("showType", actType);
			
			params.addBodyParameter("lastId", lastId);
			params.addBodyParameter("lastSortNo", lastSortNo);
			params.addBodyParameter("lastStartTimestamp", lastStartTimestamp);
			// requestType 1 routes the reply to the list branch; append decides whether actItems
			// is cleared first.
			x.http().post(params, new ActListCallback(
					1, append));
		}
	}
	
	
	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("活动");//View设置初始值
		
		noDataView = (LinearLayout) findViewById(R.id.liner_noData);
		
		// filter 赋值
		ListView statusListView = new ListView(this);
		statusAdapter = new DropDownAdapter_huodong(this,statusItems);
		statusListView.setDividerHeight(0);
		statusListView.setAdapter(statusAdapter);
		
		ListView typeListView = new ListView(this);
		typeAdapter = new DropDownAdapter_huodong(this,typeItems);
		typeListView.setDividerHeight(0);
		typeListView.setAdapter(typeAdapter);

		// The order of insertion here is the order of the tabs, matching tabTitles.
		tabViews.add(statusListView);//添加顺序决定了界面显示的顺序
		tabViews.add(typeListView);
		
		statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the picked entry, shows its name on the tab and reloads from the first
				// page with append false, so the callback clears the old rows.
				statusAdapter.setCheckItem(position);
				dropDownMenu.setTabText(statusItems.get(position).name);
				dropDownMenu.closeMenu();
				
				statusCode = statusItems.get(position).getCode();
				requestActList(false, "", statusCode, typeCode, "", "");
			}
		});
		
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.setCheckItem(position);
				dropDownMenu.setTabText(typeItems.get(position).name);
				dropDownMenu.closeMenu();
				
				typeCode = typeItems.get(position).getCode();
				requestActList(false, "", statusCode, typeCode, "", "");
			}
		});

		// init xlistview--------------------------------------------------
		listView = new XListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setDivider(null);
		
		adapter = new ActListAdapter(activity);

		setupListListener();
		listView.setAdapter(adapter);
		
		//init dropdownmenu
		dropDownMenu.setMenu(Arrays.asList(tabTitles), tabViews, listView);
	}
	
	/**
	 * Resets both pull states, enables them, and wires pull-up to paging and pull-down to a
	 * first-page reload.
	 */
	private void setupListListener() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				// The cursor comes from the last row, e.g. a last item with sortNo 5 sends lastId,
				// "5" and that item's startTime; an empty list just ends the loading state.
				if (actItems != null && actItems.size() > 0) // 表明有数据，这时候上拉加载操作，要把最后一个对象的id等传递给请求接口，以此为起点加载新的条目
					requestActList(
							true,
							lastId,
							statusCode,
							typeCode,
							actItems.get(actItems.size() - 1).sortNo+"",
							actItems.get(actItems.size() - 1).startTime);
				else
					// 表明无数据，这时候只需结束加载状态
					stopListLoading();
			}

			@Override
			public void onRefresh() {
				noDataView.setVisibility(View.GONE);
				// Hides the no-data view first, because the callback shows it again only if this
				// first page is empty.
				requestActList(false, "", statusCode, typeCode, "", "");
			}
		});
	}
	
	/**
	 * Sends only appId, without session fields; requestType 2 routes the reply to the type branch.
	 */
	private void requestActTypes() {
		RequestParams params = new RequestParams("http://api.portal.example/actTypes.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		x.http().post(params, new ActListCallback(
				2, false));
	}

	/**
	 * Ends both pull states and hides the load-more footer; onFinished does the same.
	 */
	private void stopListLoading() {
		listView.stopLoadMore();//关闭上拉
		listView.stopRefresh();//关闭下拉
		listView.mFooterView.hide();//有上拉加载更多出现的footerview可隐藏
	}

	private class ActListCallback implements Callback.ProgressCallback<String> {

		/**
		 * 1 marks a list reply and 2 a type reply; handleResponse ignores any other value.
		 */
		int requestType = -1;
		boolean append = false;
		
		public ActListCallback(int requesttype, boolean append) {
			this.requestType = requesttype;
			this.append = append;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Only shows a toast; onFinished still runs afterwards and ends the pull states.
			CommonUtil.getInstance().showToast(ActActivity.this,
					AppConstants.networkErrorMessage);
		}

		/**
		 * Runs after both success and error, so the pull indicators stop either way.
		 */
		@Override
		public void onFinished() {
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.mFooterView.hide();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onWaiting() {
		}

		/**
		 * Any parse error or null field throws into the catch below, which shows the network error
		 * toast.
		 */
		protected void handleResponse(String response) {
			try {
				System.out.println("返回数据：" + response);
				if (requestType == 1) {
					//gson解析	
					ActListResponseBean ar = new Gson().fromJson(response, ActListResponseBean.class);
					// The relogin code sends the user to the login flow, and the list stays
					// unchanged.
					if (ar != null && ar.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (ar != null && ar.code == 0) {
						// A non-append reply clears the rows and the cursor before the checks
						// below, so a filter that returns nothing leaves the list empty.
						if (!append) {
							actItems.clear();
							lastId = "";
						}
						// 下面针对无数据的情况进行处理
						if(ar.data!=null && ar.data.dataList != null){
							// An empty first page shows emptyDataText; an empty later page shows
							// noMoreDataText.
							if (lastId.equals("") && ar != null && ar.data.dataList != null && ar.data.dataList.size() == 0) {// 第一次请求返回数据为空
								CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
							} else if (!lastId.equals("") && ar != null && ar.data.dataList != null && ar.data.dataList.size() == 0) {// 非第一次请求返回数据为空
								CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
							}
						}else{
							showToast(AppConstants.noMoreDataText);
						}
						
						//这里表明 当返回了有数据的时候，才去添加到数据源
						if (TextUtils.isEmpty(lastId) && (ar.data.dataList == null || ar.data.dataList.size() == 0)) {
							noDataView.setVisibility(View.VISIBLE);
						} else {
							if(ar.data != null && ar.data.dataList != null)
								actItems.addAll(ar.data.dataList);
							
							// Advances the cursor, e.g. after rows with ids 11, 12 and 13 are
							// added, lastId becomes "13".
							if (actItems != null && actItems.size() > 0) // 表明列表不为空，记下该列表最后一个对象的id，供上拉加载使用
								lastId = actItems.get(actItems.size() - 1).getId()+"";
							
							adapter.notifyDataSetChanged();
							stopListLoading();
						}
					} else {
						CommonUtil.getInstance().showToast(activity, ar.message);
					}
				} else if (requestType == 2) {
					System.out.println("活动类型----" + response);
					//gson解析
					ActListType alt = new Gson().fromJson(response, ActListType.class);
					if (alt != null && alt.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (alt != null && alt.code == 0) {
						// These emptiness checks read the list's lastId, not a cursor of their
						// own.
						if (lastId.equals("") && alt.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity,
									AppConstants.emptyDataText);
						} else if (!lastId.equals("") && alt.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity,
									AppConstants.noMoreDataText);
						} else {
							// The "all types" entry, with an empty code, is added before the
							// server types so that it comes first.
							NameCode nameCode = new NameCode();//为了全部类型
							nameCode.code = "";
							nameCode.name = "全部类型";
							typeItems.add(nameCode);//添加筛选项
							
							for (int i = 0; i < alt.data.dataList.size(); i++) {
								// Each element is a map whose first key is the code and whose
								// value for that key is the name, e.g. {"A":"B"} becomes code "A"
								// and name "B"; only the first key is used.
								Set<String> keyset = alt.data.dataList.get(i).keySet();//代表活动类型的key即code
								
								NameCode nameCode_i = new NameCode();
								nameCode_i.setCode(keyset.iterator().next());
								nameCode_i.setName(alt.data.dataList.get(i).get(nameCode_i.getCode()));
								typeItems.add(nameCode_i);//添加筛选项
							}
						}
					} else {
						CommonUtil.getInstance().showToast(activity, alt.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
			}
		}
	}

	private class ActListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public ActListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Count and items come straight from actItems, so the view reflects it only after
			// notifyDataSetChanged.
			return actItems.size();
		}

		@Override
		public Object getItem(int position) {
			return actItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's child views in its tag, so a recycled row skips the findViewById calls.
		 */
		final class ViewHolder {
			public ImageView image;
			public ImageView endBadge;
			public TextView titleView;
			public TextView timeView;
			public TextView labelView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.act_list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.endBadge = (ImageView) convertView.findViewById(R.id.iv_act_end);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(holder);//建立view和holder的关联关系
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			//设置条目图片的高度
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
			// The height is recomputed on every bind from screenWidth, keeping a 7:3 image box.
			linearParams.height = screenWidth * 3 / 7;
			holder.image.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件上
			
			ActListItem item = actItems.get(position);
			//加载条目的图片
			SettingDao settingDao = new SettingDao(activity);
			SettingClass setting = settingDao.queryForId(1);
			// Cancels any pending load and clears the drawable before reuse, so a recycled row
			// never shows the previous item's picture.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			if (setting != null) {
				if (setting.isNoPic != 1) {// 表明需要显示图片
					if (!TextUtils.isEmpty(item.getImageUrl())) {
						ImageLoader.getInstance().displayImage(item.getImageUrl(),
								holder.image, ImageOptions.getOptions());
					}
				}
			}
			//设置进行中或已结束的标记
			if (!item.overdue) {
				holder.endBadge.setVisibility(View.GONE);
			} else {
				holder.endBadge.setVisibility(View.VISIBLE);
			}

			//设置标题
			holder.titleView.setText(item.getTitle());
			//设置活动的时间
			holder.timeView.setText("活动时间: " + item.getStartTime() + "-"
					+ item.getEndTime().replace("-", "."));
			// The label is shown only when showTypeStr is non-empty and is hidden otherwise, for
			// recycled rows.
			if (!TextUtils.isEmpty(item.getShowTypeStr())) {
				holder.labelView.setText(item.showTypeStr);
				holder.labelView.setVisibility(View.VISIBLE);
			} else {
				holder.labelView.setVisibility(View.GONE);
			}
			
			// The listener is set again on each bind so that position matches the item now in this
			// row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, NewDetailActivity.class);
	            	intent.putExtra("fromactivity", "活动");
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", toNewListInfo(actItems.get(position)));//将活动对象转换成新闻对象
					intent.putExtras(bundle); 
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Tapping the error view checks the network again and, if it is back, sends both requests
	 * again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.icErrorView:
			if (!isNetworkAvailable(mContext)) {
				errorView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				showToast("网络不可用");
			} else {
				errorView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				requestActList(true, "", statusCode, typeCode, "", "");
				requestActTypes();
			}
			break;

		default:
			break;
		}
	}

}
