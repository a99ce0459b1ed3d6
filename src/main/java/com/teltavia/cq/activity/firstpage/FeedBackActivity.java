/*
 * Runs a two-page feedback screen: the first page is a form that posts a title and content, and
 * the second is a paged list of the user's earlier feedback with any replies. Tab titles and an
 * underline follow the ViewPager, and selecting the second page resets the list, fetches it from
 * the start and posts a request to clear the unread count. Every network call is an xUtils POST
 * answered by a ResponseCallback whose type (1 submit, 2 list, 3 clear unread) picks how the reply
 * is handled. onCreate must run initTabsAndPager before initViews, because initViews looks up
 * widgets inside the page views that the first method inflates.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.adapter.ViewPageAdapter;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.FeedBackColumnItem;
import com.teltavia.cq.bean.response.FeedBackListResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 反馈信息，留言中心
 */
@SuppressLint("NewApi")
public class FeedBackActivity extends BaseActivity {

	//顶部tab控件
	private TextView tab1Title,tab2Title;
	/**
	 * Filled from the display metrics in initTabsAndPager and used to size and position the
	 * underline.
	 */
	private int screenWidth ;
	//滑动标题下面横线
	private ImageView stateLine;
	//滑动页面
	private ViewPager viewPager;
	private int tabWidth ;// 每个tab页标题宽度
	/**
	 * Underline x position when the second page is selected: half the screen width, so on a
	 * 1080-pixel-wide screen it is 540.
	 */
	private int tabOffset ; //下划线偏移量
	/**
	 * True whenever the pager's scroll state is not idle; only then does dragging on the second
	 * page close the keyboard and move the underline.
	 */
	private boolean scrolling = false; //标记是否在滑动
	//viewPage适配器和数据源
	private ViewPageAdapter pageAdapter;
	private List<View> pageViews = null;
	// 页面控件
	private TextView titleText;
	private View page1View,page2View ;
	private XListView listView ;// 反馈列表控件
	private EditText titleInput,contentInput ;// 标题，内容
	private TextView commitButton; // 提交按钮
	/**
	 * Empty means "first page". After each non-empty page arrives it becomes the id of that page's
	 * last item, and it is sent as lastId so the server knows where to continue. handleResponse
	 * also reads it to tell a first page from a later one.
	 */
	private String lastId = ""; // 当前反馈列表的最后一个id
	private Activity activity ;
	/**
	 * Shared by the adapter, which reads it directly, and by the response handler, which appends
	 * to it; it is cleared on pull-to-refresh and every time the second page is selected.
	 */
	private ArrayList<FeedBackColumnItem> feedBackList = new ArrayList<FeedBackColumnItem>(); // 反馈列表
	private FeedBackAdapter adapter; // 反馈列表适配器
	// 反馈列表顶部控件
	private TextView topAppName,topTime ; // 顶部欢迎消息

	// 顶部标题点击切换页面
	OnClickListener tabClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Tab ids map to pager indices 0 and 1; the tab highlight is set later in
			// onPageSelected rather than here.
			switch (v.getId()) {
			// 标题1
			case R.id.tv_title1:
				viewPager.setCurrentItem(0);
				break;
			// 标题2
			case R.id.tv_title2:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * 初始化反馈列表
	 */
	private void setupListView(){
		// Resets any running indicators, enables both pull gestures and hides the footer until a
		// load actually runs.
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true); 
		listView.mFooterView.hide();
		listView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// 下拉刷新时，清空缓存列表，从第一条开始加载
				feedBackList.clear();
				// Notifying straight after clearing keeps the adapter's count matched to the
				// emptied list while the request is still in flight.
				adapter.notifyDataSetChanged();
				lastId = "";
				loadFeedBacks(lastId);
			}
			
			// Passes the current lastId unchanged; only a successful type-2 response advances it.
			@Override
			public void onLoadMore() {
				// 上拉加载，将lastId传递给服务器，按照它来做为分页的开始
				loadFeedBacks(lastId);
			}
		});
	}
	
	/**
	 * 加载反馈列表
	 */
	private void loadFeedBacks(String lastIdString){
		// Uses the locally stored user with id 1. When none exists, no request is sent, so the
		// else branch must stop the indicators itself because no onFinished callback will arrive.
		UserClass userClass = new UserDao(activity).queryForId(1);
		if (userClass != null) {
			RequestParams params = new RequestParams("https://api.newsapp.example/listFeedBack.html");
			// 登陆账号的信息
			params.addBodyParameter("appId", AppConstants.appVersionCode);
			// A missing session id or token is sent as an empty string rather than omitted.
			params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken()== null ? "" :userClass.getToken());
			System.out.println("lastId-->"+lastIdString);
			params.addBodyParameter("lastId", lastIdString);
			// Type 2 routes the reply to the list branch of handleResponse; onFinished then stops
			// refresh and load-more.
			x.http().post(params, new ResponseCallback(2));
		}else{
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.mFooterView.hide();
		}
	}

	//上传反馈信息
    private void submitFeedBack(String inputTitle,String inputContent,String photoPaths){
    	//判定网络是否正常连接
		if(!CommonUtil.getInstance().isNetworkAvailable(activity)){
			// The click handler disabled the button before calling here, so each early exit has to
			// re-enable it.
			showToast("请检查网络连接");
			commitButton.setClickable(true);
		}else{
			UserClass userClass = new UserDao(activity).queryForId(1);
			if(userClass == null){
				showToast(AppConstants.operationFailedText);
				commitButton.setClickable(true);
			}else{
				RequestParams params = new RequestParams("https://api.newsapp.example/saveFeedBack.html");
				params.addBodyParameter("appId", AppConstants.appVersionCode);
				params.addBodyParameter("sessionId", userClass.getSessionId());
				params.addBodyParameter("token", userClass.getToken());
				params.addBodyParameter("title", inputTitle);
				params.addBodyParameter("content", inputContent);
				params.addBodyParameter("images",photoPaths);
				// Type 1 reply shows a toast and clears the inputs on success; onFinished
				// re-enables the commit button.
				x.http().post(params, new ResponseCallback(1));
			}
		}
    }
    
	/**
	 * 添加顶部头部信息
	 */
	private void addTopHeader(){
		// The header is added only when none exists, so repeated empty first pages do not stack
		// welcome headers.
		if(listView.getHeaderViewsCount()==0){
			// 添加顶部欢迎信息
			View topView = getLayoutInflater().inflate(R.layout.feedback_list_top, null);
			topAppName = (TextView) topView.findViewById(R.id.top_appName);
			topTime = (TextView) topView.findViewById(R.id.top_time);
			// 设置时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			System.out.println(sdf.format(new Date()));
			topTime.setText(sdf.format(new Date()));
			// 设置欢迎信息
			topAppName.setText("您的留言已收到，我们会尽快给您答复，感谢您对"+AppConstants.defaultCity+"的支持！");
			listView.addHeaderView(topView);
		}
	}
	
	// 初始化
	private void initViews() {
		findViewById (R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				//设置动画效果
				FeedBackActivity.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("反馈");

		// page1View and page2View must already have been inflated by initTabsAndPager, otherwise
		// these lookups would fail.
		titleInput = (EditText) page1View.findViewById(R.id.page1_et_title);
		contentInput = (EditText) page1View.findViewById(R.id.page1_et_content);

		commitButton = (TextView) page1View.findViewById(R.id.page1_tv_commit);
		commitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputTitle = titleInput.getText().toString().trim();
				String inputContent = contentInput.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty and
				// sends nothing.
				if(inputTitle.equals("") || inputContent.equals("")){
					CommonUtil.getInstance().showToast(activity, "请填写完整的反馈信息");
				}else{
					// Disabling blocks double submission until the request finishes or one of
					// submitFeedBack's early exits turns the button back on. The images value is
					// always an empty string from here.
					commitButton.setClickable(false);
					submitFeedBack(inputTitle,inputContent,"");
				}
			}
		});


		//反馈列表
		listView = (XListView) page2View.findViewById(R.id.page2xListView);
		// The adapter holds no data of its own; it renders feedBackList from the enclosing
		// activity.
		adapter = new FeedBackAdapter(activity);
		listView.setAdapter(adapter);
	}

	//初始化滑动tab页和页面
	private void initTabsAndPager(){
	    //获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth  = dm.widthPixels;
		//初始化textView控件
		tab1Title = (TextView) findViewById(R.id.tv_title1);
		tab2Title = (TextView) findViewById(R.id.tv_title2);
		//默认选中第一个标题
		tab1Title.setSelected(true);
		tab2Title.setSelected(false);
		// 控件赋值
		tab1Title.setText("我要留言");
		tab2Title.setText("反馈结果");
		//页面选中事件
		tab1Title.setOnClickListener(tabClickListener);
		tab2Title.setOnClickListener(tabClickListener);
		//滑动darwable
		stateLine = (ImageView) findViewById(R.id.state_line);
		//滑动darwable设置长宽
		stateLine.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2, 4));
		// 每个tab页标题宽度 = 屏幕宽度 / tab项数
		tabWidth =  screenWidth/2 ;
		//下划线移动距离和位置
		tabOffset =  screenWidth*1/2;
		//创建两个滑动页pageview
		pageViews = new ArrayList<View>();
		// The order of adding fixes the page indices: the form is 0 and the list is 1, matching
		// the tab click and page-change handlers.
		pageViews.add(createPage1());
		pageViews.add(createPage2());
		//初始化ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager); 
		// 适配器
		pageAdapter = new ViewPageAdapter(pageViews);
		//绑定适配器
		viewPager.setAdapter(pageAdapter);
		//设置滑动事件
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the pager still handles swipes.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override  
			//手指滑动过程中，下面横线跟随滑动
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //position=0,向左滑动（往第二页运动）
				if(arg0==0){           
                    // arg0 is the left page's position and arg2 its pixel offset; the half-width
                    // underline moves at half the page speed. For example, on a 1080-pixel screen,
                    // dragging halfway from page 0 gives arg2 540 and x 270.
                    stateLine.setX(arg2/2);//第一页ImageView的左边距
                   //position=1,向右滑动（往第一页运动）
                } else if(arg0==1){
					if (scrolling) {
						KeyboardUtil.toggleKeyboard(titleInput,"close");
						// Starts from half the screen width, so on a 1080-pixel screen an offset
						// of 200 while returning from page 1 puts the underline at 640.
						stateLine.setX(screenWidth/2+arg2/2);//第二页ImageView的左边距
					}
				}
            }
			@Override
			//position指第一页或者第二页
            public void onPageSelected(int position) {
				try{
					if (position == 0){
						// setX is used only above API level 11; on older versions the first page
						// hides the underline instead. The catch logs a failure rather than
						// crashing the swipe.
						if(Build.VERSION.SDK_INT > 11){
							stateLine.setX(0);//第一页ImageView的左边距
						}else{
							stateLine.setVisibility(View.INVISIBLE);
						}
						tab1Title.setSelected(true);
						tab2Title.setSelected(false);
					}else if (position == 1){
						if(Build.VERSION.SDK_INT > 11){
							stateLine.setX(tabOffset);//第二页ImageView的左边距
						}
						tab1Title.setSelected(false);
						tab2Title.setSelected(true);
						// 每次进入反馈结果页面，从第一条开始拉取
						feedBackList.clear();
						adapter.notifyDataSetChanged();
						lastId = "";
						loadFeedBacks("");
					
						//清空未读反馈
						clearUnreadCount();
						//取消输入框焦点
						titleInput.clearFocus();
						contentInput.clearFocus();
					}
				}catch(Exception ex){
					ex.printStackTrace();
					Log.i("滑动报错", "手机版本过低不支持setX()滑动");
				}
			}

			@Override
			// state=0表示空闲状态，state=1表示开始滑动，state=2表示正在归位
            public void onPageScrollStateChanged(int state) {
				// 0 is ViewPager's idle state; both dragging and settling count as scrolling.
				if(state != 0){
					scrolling = true;
				}else{
					scrolling = false;
				}
            }
        });
	}

	//创建页面1
	private View createPage1(){
		LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
		// Inflated with the application context and no parent. The view is kept in a field so
		// initViews can find the page's widgets.
		page1View = mInflater.inflate(R.layout.feedback_activity_page1, null);
		return page1View;
	}

	//创建页面2
	private View createPage2(){
		LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
		page2View = mInflater.inflate(R.layout.feedback_activity_page2, null);
		return page2View;
	}

	//清空未读数
	private void clearUnreadCount(){
		RequestParams param =  new RequestParams("https://api.newsapp.example/my/unreadCountClear.html");
		param.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass userClass = new UserDao(activity).queryForId(1);
		// Without a stored user the clear request is silently skipped.
		if(userClass == null){
			return;
		}
		param.addBodyParameter("sessionId",userClass.getSessionId());
		param.addBodyParameter("token",userClass.getToken());
		param.addBodyParameter("type", "1");//type=1表示清空反馈的未读数
		// The type 3 reply only logs or redirects to login; nothing on screen changes on success.
		x.http().post(param, new ResponseCallback(3));
	}

	//初始化生成activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the init methods run, because initViews and the request methods use it as
		// their context.
		activity = this;
		setContentView(R.layout.feedback_activity);
		initTabsAndPager();
		initViews();
		setupListView();
	}
	
	//调用滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false leaves the fling unconsumed, so this screen adds no fling behaviour of
		// its own.
		return false;
	}

	/**
	 * 反馈列表适配器
	 * 
	 */
	private class FeedBackAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public FeedBackAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return feedBackList.size();
		}

		public Object getItem(int position) {
			return feedBackList.get(position);
		}

		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.feedback_activity_page2_listitem, null);
				// 标题
				holder.personView = (TextView) convertView.findViewById(R.id.tv_feedback_person);
				// 反馈答复
				holder.replyView = (TextView) convertView.findViewById(R.id.tv_feedback_text);
				// 用户提交内容
				holder.myFeedbackView = (TextView) convertView.findViewById(R.id.tv_myFeedback_text);
				// 创建时间
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

				// 将对应关系设置给视图
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FeedBackColumnItem feedBackColumnItem = feedBackList.get(position);
			// 设置反馈内容描述
			if (feedBackColumnItem.getReplyContent() != null && !feedBackColumnItem.getReplyContent().equals("")) {
				holder.personView.setVisibility(View.VISIBLE);
				holder.personView.setText("\""+AppConstants.defaultCity+"\"客户端官方回复：");
				holder.replyView.setText(feedBackColumnItem.getReplyContent());
			}else{
				// 处理暂无回复的情况
				holder.personView.setVisibility(View.GONE);
				holder.replyView.setText("您的留言已收到,我们会尽快给您答复,感谢您对\""+AppConstants.defaultCity+"\"的支持!");
			}
			// 设置留言内容描述
			holder.myFeedbackView.setText("留言内容：" + feedBackColumnItem.getTitle());
			// 设置留言时间
			holder.timeView.setText(feedBackColumnItem.getCreateTime());
			return convertView;
		}

		public class ViewHolder {
			// 答复标题（回复人或客服中心）
			public TextView personView;
			// 答复内容
			public TextView replyView;
			// 我的提问
			public TextView myFeedbackView;
			// 创建时间
			public TextView timeView;

		}
	}
	
	/**
	 * 返回数据处理
	 * 
	 */
	private class ResponseCallback implements Callback.ProgressCallback<String> {

		/**
		 * 1：提交反馈 2：反馈列表 3：清空未读数
		 */
		int requestType = -1;

		/**
		 * requestType decides which branch of handleResponse parses the body and which bean class
		 * it expects.
		 */
		public ResponseCallback(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onWaiting() {
		}
		
		//处理请求返回结果
		private void handleResponse(String responseString) {
			System.out.println("返回数据："+responseString);
			try {
				// The relogin check comes before the error check, so an expired session sends the
				// user to login instead of showing the server message.
				if(requestType == 1){
					Gson gson = new Gson();
					AllBackData bean = gson.fromJson(responseString, AllBackData.class);

					// The login-expired check runs first; a code equal to AppConstants.reloginCode
					// sends the user to login.
					if (bean != null && bean.code == AppConstants.reloginCode) {
						//登录失效
						AppConstants.goToLogin(activity);
					}else if(bean == null || bean.code != 0){
						CommonUtil.getInstance().showToast(activity, bean.message);
					}else{
						CommonUtil.getInstance().showToast(activity, "留言已提交，请耐心等待结果！");
						titleInput.setText("");
						contentInput.setText("");
					}
				}
				
				if(requestType == 2){
					Gson gson = new Gson();
					FeedBackListResponseBean bean = gson.fromJson(responseString, FeedBackListResponseBean.class);
					
					if (bean != null && bean.code == AppConstants.reloginCode) {
						//登录失效
						AppConstants.goToLogin(activity);
					}else if(bean == null || bean.code != 0){
						CommonUtil.getInstance().showToast(activity, bean.message);
					}else{
						// A first page with a null list returns without adding the header or
						// changing lastId.
						if(lastId.equals("") && bean.data.dataList == null){
							// 请求第一页数据，且第一页数据为空
							return;
						}
						// On a later page an empty list means the end was reached: the user gets a
						// no-more-data toast and lastId stays as it was.
						if(!lastId.equals("") && bean.data.dataList.size() == 0){
							// 请求非第一页数据，且当前页数据为空
							CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
							return;
						}
						// An empty first page adds the welcome header; the loop below then adds
						// nothing.
						if(bean.data.dataList.size() == 0 && lastId.equals("")){
							// 请求第一页数据，且第一页数据为空
							addTopHeader();
						}
						
						FeedBackColumnItem feedBackColumnItem = new FeedBackColumnItem();
						// Appends the page in server order and sets lastId from the final element.
						// For example, a page holding ids 12 and 9 leaves lastId as "9".
						for (int i = 0; i < bean.data.dataList.size(); i++) {
							feedBackColumnItem = bean.data.dataList.get(i);
							feedBackList.add(feedBackColumnItem);
							if(i == bean.data.dataList.size()-1){
								lastId = String.valueOf(bean.data.dataList.get(i).getId());
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				
				//此请求仅仅清空数据，不作处理
				if(requestType == 3){
					// The clear-unread reply is only logged unless the session has expired.
					Gson gson = new Gson();
					AllBackData bean = gson.fromJson(responseString, AllBackData.class);
					
					if (bean != null && bean.code == AppConstants.reloginCode) {
						//登录失效
						AppConstants.goToLogin(activity);
					}else if(bean == null || bean.code != 0){
						System.out.println(bean.message);
					}else{
						System.out.println("缓存记录已清楚");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onFinished() {
			// xUtils calls this once a request ends. It resets the list indicators and re-enables
			// the commit button whichever request type finished.
			CommonUtil.getInstance().dismissLoading();
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.mFooterView.hide();
			commitButton.setClickable(true);
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Errors only show a toast; the cleanup is left to onFinished.
			CommonUtil.getInstance().showToast(FeedBackActivity.this,
					AppConstants.networkErrorMessage);
		}
	}
}
