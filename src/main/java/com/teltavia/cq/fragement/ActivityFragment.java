/*
 * Shows a server-fed, paged list of activities under a two-tab drop-down filter menu (time range
 * and type), in a fragment whose root view is built once and then reused. The first view creation
 * fills the time options, builds the menu and list, then posts one list request and one type
 * request. Both replies go to a single xUtils callback class, told apart by a flag. Refresh,
 * filter picks and the session callback reload from the start; pull-up paging sends the last row's
 * id, sort number and start time so new rows are appended to the shared data list that the adapter
 * draws.
 */
package com.teltavia.cq.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.DropDownAdapter_huodong;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.ActListItem;
import com.teltavia.cq.bean.response.ActListResponseBean;
import com.teltavia.cq.bean.response.ActListType;
import com.teltavia.cq.bean.response.NameCode;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.DownMenuUtils.DropDownMenu_huodong;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityFragment extends BaseFragement implements View.OnClickListener{

	private MyAdapter adapter;
	private XListView xlistview;
	/**
	 * Shared between the adapter, which draws it, and paging, which reads its last element; a
	 * reply replaces it or is appended to it depending on the request's isAdd flag.
	 */
	private ArrayList<ActListItem> data = new ArrayList<ActListItem>();

	/**
	 * Set to the id of the last row in data after each successful list reply that leaves data
	 * non-empty; sent as the paging cursor on load-more.
	 */
	private String lastId = "";//lastId，用于分页加载
	/**
	 * Holds the code of the picked time option ("" for all, "0" or "1"); it stays null until the
	 * user picks one.
	 */
	private String rangeType;//时间范围（全部、已过期、未过期）

	/**
	 * Refreshed from the stored user row before each list request; when that row is missing, the
	 * previous values (initially empty) are sent.
	 */
	private String sessionId = "";
	private String token = "";
	private String showType;//活动类型
	private TextView tv_title;	//标题
	private ImageView tv_main_search;
	private int screenWidth;
	
	//二级菜单头布局
	private DropDownMenu_huodong mDropDownMenu;
	private DropDownAdapter_huodong timeAdapter;//时间（全部、已过期、未过期）
	private DropDownAdapter_huodong typeAdapter;//分类（全部、分类动态变化）
	/**
	 * Index 0 is the time tab and index 1 the type tab; popupViews must be added in this same
	 * order for setMenu to pair each header with its list.
	 */
	private String[] headers = {"全部活动", "全部类型" };// 顶部可点击的两个布局的标题
	// 分别对应各个布局中的列表视图
	private List<View> popupViews = new ArrayList<View>();

	private ArrayList<NameCode> timeData = new ArrayList<NameCode>();
	private ArrayList<NameCode> typeData = new ArrayList<NameCode>();
	
	/**
	 * Passed to reportUserVisit when no sessionId is known yet, so that a full reload can run
	 * through doMyWork.
	 */
	private CommonUtil.WorkCallback mInterface;//刷新activity


	/**
	 * Kept across view re-creation: with setRetainInstance(true) the fragment instance survives
	 * configuration changes, so the first inflated view is reused.
	 */
	private View mViewSecond = null;//设置为成员变量
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// Setup and the first requests run only on the first call; later calls return the cached
		// view.
		if (mViewSecond == null) {
			
			// 加载页面布局
			mViewSecond = inflater.inflate(R.layout.act_activity, container, false);
			
			//活动顶部标题
			mViewSecond.findViewById(R.id.title_act_activity).setVisibility(View.GONE);
			
			mViewSecond.setClickable(true);
			
			mDropDownMenu = (DropDownMenu_huodong) mViewSecond.findViewById(R.id.dropDownMenu);
			
			// Reloads with isAdd false and empty cursors, so a completed visit report replaces the
			// list rather than appending to it.
			mInterface = new CommonUtil.WorkCallback() {
				
				@Override
				public void doMyWork() {
					getDataActList(false,"",rangeType,showType,"","");
				}
			};
			
			initData();

			initView();
			
			// The first request uses isAdd true, but data is still empty at this point, so
			// appending and replacing have the same effect here.
			getDataActList(true,"",rangeType,showType,"","");
			
			// Each success of this request appends an "all types" entry plus the server's types to
			// typeData, so it is issued only here, once per cached view.
			getActTypes();
			
		}

		// 缓存的mViewSecond需要判断是否已经被加入parent，
		// 如果has则需要移除。
		ViewGroup parent = (ViewGroup) mViewSecond.getParent();
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned for reuse.
		if (parent != null) {
			parent.removeView(mViewSecond);
		}

		return mViewSecond;
	}
	
	/**
	 * 使用xutils获取活动类型数据
	 */
	private void getActTypes(){
		String path = "http://api.app.example/actTypes.html";
		RequestParams params = new RequestParams(path);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// Flag 2 routes the reply to the type-parsing branch of the callback.
		x.http().post(params, new callBack(2,false));
	}
	
	
	/**
	 * 使用xutils获取新闻活动List数据
	 */
	private void getDataActList(Boolean isAdd,String lastId,String rangeType,String showType,String lastSortNo,String lastStartTimestamp){
		String path = "https://api.app.example/actList.html";
		RequestParams params = new RequestParams(path);
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		//获取本地sessionId，token
		UserClass uc = new UserDao(mContext).queryForId(1);
		if(uc != null){
			sessionId = (uc.getSessionId() == null) ? "" : uc.getSessionId();
			token = (uc.getToken() == null) ? "" :uc.getToken();
		}
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("rangeType", rangeType);
		params.addBodyParameter("showType", showType);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastStartTimestamp", lastStartTimestamp);
		// Flag 1 selects list parsing; isAdd decides whether the reply is appended to data or
		// replaces it.
		x.http().post(params, new callBack(1,isAdd));
	}

	/**
	 * 使用xutils回调
	 *
	 */
	private class callBack implements Callback.ProgressCallback<String>{

		/**
		 * 1 marks a list request and 2 a type request; any other value makes onSuccess ignore the
		 * reply.
		 */
		int flag = -1; 
		boolean isAdd;
		
		public callBack(int flag,boolean isAdd){
			this.flag = flag;
			this.isAdd = isAdd;
		}
		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			// 当网络请求取消的时候执行，我们实际中很少去中断网络请求，可以不写

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			//提示网络错误
			CommonUtil.getInstance().showToast(mContext, AppConstants.networkErrorMessage);
		}

		/**
		 * Runs when the request ends, so the refresh header and load-more footer are reset
		 * whatever the outcome.
		 */
		@Override
		public void onFinished() {
			//结束刷新
			xlistview.stopLoadMore();
			xlistview.stopRefresh();
			xlistview.mFooterView.hide();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
			// 显示实时进度条控件主要用于文件上传下载才会回调的方法

		}

		@Override
		public void onStarted() {
			//开始执行网络请求的时候回调，一般是显示一个加载框什么的

		}

		@Override
		public void onSuccess(String arg0) {

			System.out.println("返回数据："+arg0);

			//解析json字符串
			try{
				// A parse failure, or a null bean in the message branch, throws into the catch
				// below, which shows a parse error toast.
				if(flag == 1){//活动列表
					Gson gson = new Gson();
					ActListResponseBean bean = gson.fromJson(arg0, ActListResponseBean.class);
					// A response code equal to AppConstants.reloginCode is the signal to send the
					// user to the login flow. Code 0 means success, and any other code shows the
					// server message.
					if(bean != null && bean.code == AppConstants.reloginCode){//需要退出再进入登录
						//清除本地用户sp
						AppConstants.goToLogin(getActivity());
					}else if(bean != null && bean.code == 0){//请求成功
						// A refresh or filter change (isAdd false) drops the old rows before the
						// new page is added.
						if(!isAdd)
							data.clear();
						if(bean.data != null && bean.data.dataList != null)
							data.addAll(bean.data.dataList);
						if(data != null && data.size() > 0)
							lastId = data.get(data.size() - 1).getId() + "";
						// Picks the toast: no list at all means no more data; an empty list shows
						// the empty text while lastId is still empty and the no-more text once a
						// cursor exists.
						if(bean.data == null || (bean.data != null && bean.data.dataList == null)){
							showToast(AppConstants.noMoreDataText);
						}else if(lastId.equals("") && bean != null && bean.data.dataList != null && bean.data.dataList.size() == 0){
							//当前请求刷新，但是已经没有数据
							CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
						}else if(!lastId.equals("") && bean != null && bean.data.dataList != null && bean.data.dataList.size() == 0){
							//当前加载数据为空
							CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
						}

						adapter.notifyDataSetChanged();	

						//停止刷新和加载
						stopLoadAndRefresh();

					}else{
						CommonUtil.getInstance().showToast(mContext, bean.message);
					}

				}else if(flag == 2){//活动类型
					System.out.println("活动类型----"+arg0);
					Gson gson = new Gson();
					ActListType actListType = gson.fromJson(arg0, ActListType.class);
					if(actListType != null && actListType.code == AppConstants.reloginCode){//需要退出再进入登录
						//清除本地用户sp
						AppConstants.goToLogin(getActivity());
					}else if(actListType != null && actListType.code == 0){//请求成功
						// These empty checks read lastId from the activity list, not from the type
						// reply.
						if(lastId.equals("") && actListType.data.dataList.size() == 0){//当前第一页是否有数据
							//当前请求刷新，但是已经没有数据
							CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
						}else if(!lastId.equals("") && actListType.data.dataList.size() == 0){//当前加载数据为空
							CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
						}else{//当前有数据
							// The "all types" entry has an empty code so that picking it sends an
							// empty showType.
							NameCode nc = new NameCode();
							nc.code = "";nc.name = "全部类型";
							typeData.add(nc);
							for (int i = 0; i < actListType.data.dataList.size(); i++) {
								NameCode nc1 = new NameCode();
								// Each element is a map whose first key is the type code and whose
								// value under that key is the label; for example {"5": "Sports"}
								// gives code "5" and name "Sports".
								nc1.setCode(actListType.data.dataList.get(i).keySet().iterator().next());
								nc1.setName(actListType.data.dataList.get(i).get(nc1.getCode()));
								typeData.add(nc1);
							}
						}

					}else{
						CommonUtil.getInstance().showToast(mContext, actListType.message);
					}

				}
			}catch(Exception e){
				e.printStackTrace();
				CommonUtil.getInstance().showToast(mContext, "数据解析错误");
			}
		}

		@Override
		public void onWaiting() {
			//在请求准备开始的时候回调，可以显示一个等待框
		}

	}
	
	/**
	 * 将活动列表项转成新闻详情数据
	 * @param item
	 * @return
	 */
	private NewListItemDataClass.NewListInfo getNewsInfo(ActListItem item){
		// Copies the list item into the news detail shape so NewDetailActivity can open it; the
		// item id fills both id and informationId, and numeric fields become strings by
		// concatenation.
		NewListItemDataClass.NewListInfo newslistinfo = new NewListItemDataClass.NewListInfo();
		newslistinfo.id = item.id+"";
		newslistinfo.informationId = item.id+"";
		newslistinfo.images = item.imageUrl;
		newslistinfo.url = item.url;
		newslistinfo.sourceType =item.sourceType+"";
		newslistinfo.shareUrl = item.shareUrl;
		newslistinfo.synopsis = item.synopsis;
		newslistinfo.title = item.title;
		newslistinfo.detailViewType = item.detailViewType+"";
		return newslistinfo;
	}

	/**
	 * 1、初始化二级菜单数据
	 */
	private void initData() {
		// noNetNote returns true when the network is available, so the three time options are
		// added only when online at first view creation.
		if(noNetNote()){
			NameCode nc = new NameCode();
			nc.code = "";nc.name = "全部活动";
			timeData.add(nc);
			NameCode nc1 = new NameCode();
			nc1.code = "0";nc1.name = "已过期";
			timeData.add(nc1);
			NameCode nc2 = new NameCode();
			nc2.code = "1";nc2.name = "未过期";
			timeData.add(nc2);
		}
	}

	/**
	 * 2、初始化下拉刷新
	 */
	private void initRefresh() {

		//先停止刷新和加载
		xlistview.stopLoadMore();
		xlistview.stopRefresh();

		//开启上拉加载和下拉刷新
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		// Pull-up appends the next page keyed by the last row; pull-down replaces the list from
		// the start.
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			//上拉加载事件
			@Override
			public void onLoadMore() {
				// With no rows there is no cursor to send, so the spinners are just stopped.
				if(data != null && data.size() > 0){
					getDataActList(true,lastId,rangeType,showType,data.get(data.size()-1).sortNo+"",data.get(data.size()-1).startTime);
				}else{
					//结束刷新
					stopLoadAndRefresh();
				}

			}

			//下拉刷新事件
			@Override
			public void onRefresh() {
				
				// Without a sessionId the visit is reported first, and the reload is left to
				// mInterface.doMyWork.
				if(TextUtils.isEmpty(sessionId)){
					//没有sessionId时先上报访问，回调中再刷新
					CommonUtil.getInstance().reportUserVisit(mContext,mInterface);
				}else{
					getDataActList(false,"",rangeType,showType,"","");
				}
				
			}
		});

	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		// Cached for getView, which sizes every row image from it.
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
		
		mViewSecond.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		//标题
		tv_title = (TextView)mViewSecond.findViewById(R.id.tv_top_title);
		tv_title.setText("活动");
		
		//常规控件
		tv_main_search = (ImageView) mViewSecond.findViewById(R.id.tv_main_search);
		// The top-right icon is replaced by the head image and opens the personal centre through
		// onClick.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
		tv_main_search.setImageBitmap(bitmap);
		tv_main_search.setVisibility(View.VISIBLE);
		tv_main_search.setOnClickListener(this);
		
		ListView timeList = new ListView(getActivity());
		timeAdapter = new DropDownAdapter_huodong(getActivity(), timeData);
		timeList.setDividerHeight(0);
		timeList.setAdapter(timeAdapter);
		
		ListView typeList = new ListView(getActivity());
		typeAdapter = new DropDownAdapter_huodong(getActivity(), typeData);
		typeList.setDividerHeight(0);
		typeList.setAdapter(typeAdapter);
		
		// Order must match headers: time list first, type list second.
		popupViews.add(timeList);
		popupViews.add(typeList);
		
		//add item click event 
		timeList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent , View view , int position , long id) {
            	// Marks the row, shows its label on the tab, closes the menu and reloads page one
            	// with the new rangeType and the current showType.
            	timeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(timeData.get(position).name);
                mDropDownMenu.closeMenu() ;
                //获取数据
                rangeType = timeData.get(position).getCode();
                getDataActList(false,"",rangeType,showType,"","");
            }
        });
		
		typeList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent , View view , int position , long id) {
            	typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(typeData.get(position).name);
                mDropDownMenu.closeMenu() ;
                // The chosen type code replaces showType; rangeType is kept, so both filters
                // combine in the request.
                showType = typeData.get(position).getCode();
                getDataActList(false,"",rangeType,showType,"","");
            }
        });
		
		xlistview = new XListView(getActivity());
        // The list is the screen height minus 194dp converted by dp2px; for example, if that comes
        // to 582 px, a 1920 px screen gives 1338 px.
        int listHeight = ScreenUtil.getScreenHeight(mContext) - CommonUtil.getInstance().dp2px(mContext, 194.0F);
        xlistview.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(mContext),listHeight));//设置列表高度
		xlistview.setDivider(null);
		adapter = new MyAdapter(getActivity());
		// Listeners and pull modes are set up before the adapter is attached; the list then
		// becomes the menu's content view below.
		initRefresh();
		xlistview.setAdapter(adapter);
		
		//init dropdownview
		mDropDownMenu.setMenu(Arrays.asList(headers), popupViews, xlistview);

	}
	
	/**
	 * listview自定义适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter{

		private LayoutInflater layoutInflater;
		private Context context;
		
		public MyAdapter(Context context){
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the fragment's shared data directly, so callers must call notifyDataSetChanged
			// after changing it.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up the row views only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if(convertView == null){
				holder = new ViewHolder();
				//根据自定义的Item布局加载布局
				convertView = layoutInflater.inflate(R.layout.act_list_item, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_act_end = (ImageView) convertView.findViewById(R.id.iv_act_end);
				holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//动态适配imageview高度
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			// Keeps the picture at a 7:3 width-to-height ratio; a 1080 px screen gives 1080*3/7 =
			// 462 px, as integer division drops the remainder.
			layoutParams.height = screenWidth*3/7;
			holder.iv_pic.setLayoutParams(layoutParams);
			
			ActListItem item = data.get(position);

			// The settings row with id 1 is read for every row; the remote image loads only when
			// that row exists, isNoPic is not 1 and the URL is non-empty, otherwise the default
			// drawable is shown.
			SettingClass sc = new SettingDao(getActivity()).queryForId(1);
			if(sc != null && sc.isNoPic != 1 && !TextUtils.isEmpty(item.getImageUrl())){
				ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.iv_pic,ImageOptions.getOptions());
				
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.bg_imageview_default, holder.iv_pic);
			}
			
			// The end marker shows only for overdue activities.
			if(!item.overdue){
				holder.iv_act_end.setVisibility(View.GONE);
			}else{
				holder.iv_act_end.setVisibility(View.VISIBLE);
			}
			
			holder.tv_item_title.setText(item.getTitle());
			// Only the end time has its dashes turned into dots; the start time is shown as
			// received.
			holder.tv_time.setText("活动时间: "+item.getStartTime()+"-"+item.getEndTime().replace("-", "."));
			if(!TextUtils.isEmpty(item.getShowTypeStr())){
				holder.tv_label.setText(item.showTypeStr);
				holder.tv_label.setVisibility(View.VISIBLE);
			}else{
				holder.tv_label.setVisibility(View.GONE);
			}
			//item点击事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//打开新闻详情
					Intent intent = new Intent(mContext,NewDetailActivity.class);
					intent.putExtra("fromactivity", "活动");
					Bundle b = new Bundle(); 
					// Reads data at click time by the captured position, so the clicked row maps
					// to whatever item data holds at that index then.
					b.putSerializable("newscontent", getNewsInfo(data.get(position)));//序列化数据
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}

		public class ViewHolder{

			public ImageView iv_pic;	//图片
			public ImageView iv_act_end;	//活动结束标志
			public TextView tv_item_title;	//活动标题
			public TextView tv_time;	//活动时间
			public TextView tv_label;	//活动标签

		}

	}

	/**
	 * 停止刷新
	 */
	private void stopLoadAndRefresh(){
		//停止刷新
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.mFooterView.hide();
	}
	

	/**
	 * 判断网络
	 */
	private boolean noNetNote(){
		// Returns true when the network is reachable, despite the method name.
		boolean isNetwork = BaseActivity.isNetworkAvailable(mContext);
		return isNetwork;
	}

	/**************************************************** 系统回调函数 *****************************************************/
	
	@Override
	public void onClick(View v) {
		// Only the top-right icon is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.tv_main_search:	//个人中心
			Intent i = new Intent(getActivity(),PersonalCenterActivity.class);
			startActivity(i);
			break;
		}
		
	}


	/**
	 * No extra work on resume; the list changes only through refresh, paging or filter picks.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
