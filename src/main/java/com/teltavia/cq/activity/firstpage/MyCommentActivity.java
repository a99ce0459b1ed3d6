/*
 * Shows the signed-in user's comments on two swipeable pages, one for comments they sent and one
 * for comments they received. Each page has its own list, adapter and "last reply id" cursor for
 * paging. loadComments posts a page request, and CommentCallback, told by a type code what kind of
 * request it answers, fills the matching list or handles a delete or reply result. Tapping reply
 * on a received comment opens a reply panel. There the user can add text, one picture from the
 * camera or gallery, an anonymous flag and a place picked after a location fix; send turns the
 * picture into Base64 and posts it all. onCreate has to run its init steps in order: initViews
 * reads the pages made by initViewPager, and initListViews uses the lists that initViews finds.
 */
package com.teltavia.cq.activity.firstpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.ReadLocalImageActivity;
import com.teltavia.cq.adapter.ViewPageAdapter;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.CommentItem;
import com.teltavia.cq.bean.response.MyCommentsResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCommentActivity extends BaseActivity implements OnClickListener {	//回复布局相关
	/**
	 * Set to GONE once in initViews and not touched again here.
	 */
	@ID("comment_bg")
	private RelativeLayout commentBg;
	/**
	 * Same object as `this`. Used as the Context for the adapters, toasts and the login redirect.
	 */
	private FragmentActivity activity;
	private LinearLayout editContentLayout;
	@ID("rlcommentview")
	private RelativeLayout replyPanel;	//弹出输入框区域
	@ID("etinputcommont")
	private EditText commentInput;		//回复编辑框
	@ID("cbwhetheranonymous")
	private CheckBox anonymousCheckBox;	//是否匿名
	@ID("tvcommentcancel")
	private TextView cancelButton;		//取消按钮
	@ID("btsendcomment")
	private Button sendButton;			//发送按钮
	@ID("llplaceposition")
	private LinearLayout locationLayout;	//定位View
	@ID("ivlocation")
	private ImageView locationIcon;			//定位图标
	@ID("tvplaceposition")
	private TextView locationText;
	@ID("ivCommentCamera")
	private ImageView cameraIcon;				//相机点击
	@ID("ivCommentGallery")
	private ImageView galleryIcon;				//相册查看
	@ID("ivAddCommentPic")
	private ImageView picPreview;				//添加图片的预览图
	@ID("tvDeleteCommentPic")
	private TextView deletePicButton;
	@ID("llAddCommentShowPic")
	private LinearLayout picPreviewLayout;		//即将上传图片的预览区域
	@ID("llAddCommentPic")
	private LinearLayout addPicLayout;			//添加图片相关
	/**
	 * Visible only while a real place is chosen. Tapping it puts the placeholder text back and
	 * hides it again.
	 */
	@ID("lldellocation")
	private LinearLayout deleteLocationView;
	//数据相关
	private int replyPosition;				//回复的位置
	private UserClass currentUser;			//当前登录信息
	/**
	 * Gives sendComment the source id and type, the reply id and the author fields. It stays null
	 * until a reply button is tapped.
	 */
	private CommentItem replyTarget;		//当前要回复的对象
	//图片相关
	private String picPath;
	private ArrayList<String> picPaths;		//存储选择图片集合
	/**
	 * Filled only in submitComment, and cleared along with picPath.
	 */
	private String picBase64;				//图片的base64编码

	private XListView sentListView;					//发送评论列表区域
	private XListView receivedListView;				//收到评论列表区域
	private SentCommentAdapter sentAdapter;			//发送评论数据适配器
	private ReceivedCommentAdapter receivedAdapter;	//收到评论数据适配器

	private ViewPager viewPager;
	private ViewPageAdapter pageAdapter;
	private View page1View,page2View;
	private TextView sentTab,receivedTab;	//发表与接受评论的按钮
	private ImageView tabIndicator;			//选项卡底部指示器

	private TextView titleView;				//顶部标题
	
	// 列表数据
	private ArrayList<CommentItem> sentComments = new ArrayList<CommentItem>();
	private ArrayList<CommentItem> receivedComments = new ArrayList<CommentItem>();
	/**
	 * An empty string means "first page". After each non-empty page it holds the last item's
	 * replyId, which the next load-more sends. For example, if a page ends with replyId 57, the
	 * cursor becomes "57" and the next request asks for items after 57.
	 */
	private String sentLastReplyId = "";	//当前回复评论加载的lastReplyId，用于上拉加载和重新获取数据
	private String receivedLastReplyId = "";
	/**
	 * The location receiver fills this. It is cleared before each new fix and then passed to
	 * MyLocationActivity so the user can pick a place.
	 */
	private ArrayList<String> poiNames;		//定位地名集合
	 // 声明LocationClient类
	public LocationClient locationClient = null;
	private LocationClientOption locationOption;
	// 声明定位回调监听器
	public BDLocationListener locationListener = new LocationReceiver();
	
	private int screenWidth;	// 屏幕宽度
	private int tabWidth;		// 选项卡宽度
	private int tabOffset;
	/**
	 * True while the pager's scroll state is not idle (state 0). onPageScrolled only moves the
	 * indicator from page 1 while this is true.
	 */
	private boolean isPageScrolling;// 是否正在滑动ViewPage
	
	private List<View> pageViews = null;	//加载多个view

	/**
	 * Empty when no user is stored or the token is blank. A reply hides the anonymous checkbox in
	 * that case.
	 */
	private String userToken = "";
	/**
	 * A tab tap only changes the current page. onPageSelected then updates the tab selection and
	 * reloads that page.
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_title1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_title2:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};
	/**
	 * 加载评论列表
	 * type		1：发表的评论
	 *			2:收到的评论
	 * lastReplyId	当前回复评论加载的lastReplyId，用于上拉加载和重新获取数据时传递
	 */
	private void loadComments(int type,String lastReplyId) {
		RequestParams params = new RequestParams("https://api.newsportal.example/my/comments.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// Reads the stored user row with id 1 on every call rather than using the cached
		// currentUser.
		UserClass userInfo = new UserDao(MyCommentActivity.this).queryForId(1);
		if (userInfo != null) {
			params.addBodyParameter("sessionId", userInfo.getSessionId());
			params.addBodyParameter("token", userInfo.getToken());
		}
		// Place and coordinates come from AppConstants, which LocationReceiver updates after a
		// network fix.
		params.addBodyParameter("place", AppConstants.cityName);
		params.addBodyParameter("lng", AppConstants.longitude);
		params.addBodyParameter("lat", AppConstants.latitude);
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("lastReplyId", lastReplyId);
		// Posts without blocking. The result is handled later by CommentCallback type 1 or 2,
		// matching `type`.
		x.http().post(params, new CommentCallback(type,1));
	}
	/**
	 * 发表评论
	 */
	private void sendComment(CommentItem item,int position,String content,String isAnonymous,String place,String img) {
		RequestParams params = new RequestParams("https://api.newsportal.example/commentSave.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass userInfo = new UserDao(MyCommentActivity.this).queryForId(1);
		params.addBodyParameter("sessionId", userInfo.getSessionId());
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("sourceId", item.sourceId + "");
		params.addBodyParameter("sourceType", item.sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", AppConstants.longitude);
		params.addBodyParameter("lat", AppConstants.latitude);
		// The replied-to comment's id, author name and author id let the server link the new reply
		// to it.
		params.addBodyParameter("replyId", item.replyId + "");
		params.addBodyParameter("passiveReplyName", item.userName);
		params.addBodyParameter("passiveReplyId", item.userId + "");
		params.addBodyParameter("content", content);
		// The Base64 picture, or null or empty when no picture was attached.
		params.addBodyParameter("img", img);
		params.addBodyParameter("isAnonymous", isAnonymous);
		x.http().post(params, new CommentCallback(4,position));
	}
	/**
	 * 删除评论
	 */
	private void removeComment(String replyId,int position) {
		RequestParams params = new RequestParams("https://api.newsportal.example/my/removeComment.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass userInfo = new UserDao(MyCommentActivity.this).queryForId(1);
		params.addBodyParameter("sessionId", userInfo.getSessionId());
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("replyId", replyId);
		x.http().post(params, new CommentCallback(3,position));
	}
	/**
	 * 提交评论
	 * isAnonymous	是否匿名
	 * place		地点
	 */
	private void submitComment(String isAnonymous,String place) {
		if(!TextUtils.isEmpty(picPath)){
			picBase64 = BitmapUtil.bitmapToBase64(picPath);		//将图片转化为Base64字符串
		}
		sendComment(replyTarget,replyPosition, commentInput.getText().toString().trim(),isAnonymous,place,picBase64);
	}
	/**
	 * 初始化用户相关
	 */
	private void initUser() {
		// 读取用户信息
		try {
			currentUser = new UserDao(getApplicationContext()).queryForId(1);
			if (TextUtils.isEmpty(currentUser.getToken())) {
				userToken = "";
			}else {
				userToken = currentUser.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 初始化评论列表
	 */
	private void initListViews(){
		sentListView.stopLoadMore();
		sentListView.stopRefresh();
		//上拉加载可用
		sentListView.setPullLoadEnable(true);
		sentListView.setPullRefreshEnable(true);
		sentListView.setXListViewListener(new IXListViewListener() {
			// Clears the list and updates the adapter so the old rows vanish at once, then asks
			// for the first page. The cursor only has to be reset before the reply is parsed,
			// because parseResponse treats an empty cursor as "first page".
			@Override
			public void onRefresh() {
				sentComments.clear();
				sentAdapter.notifyDataSetChanged();
				loadComments(1,"");
				sentLastReplyId = "";
			}
			@Override
			public void onLoadMore() {
				loadComments(1,sentLastReplyId);
			}

		});
		receivedListView.stopLoadMore();
		receivedListView.stopRefresh();
		//上拉加载可用
		receivedListView.setPullLoadEnable(true);
		receivedListView.setPullRefreshEnable(true);
		receivedListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				receivedComments.clear();
				receivedAdapter.notifyDataSetChanged();
				loadComments(2,"");
				receivedLastReplyId = "";
			}
			@Override
			public void onLoadMore() {
				loadComments(2,receivedLastReplyId);
			}

		});
	}
	/**
	 * 定位相关
	 */
	private void initLocationOption() {
		// 定位选项
		locationOption = new LocationClientOption();
		// 设置定位精度
		locationOption.setLocationMode(LocationMode.Hight_Accuracy);
		// 设置定位坐标系
		locationOption.setCoorType("bd09ll");
		// 设置定位间隔
		locationOption.setScanSpan(0);
		// 设置是否返回地址信息
		locationOption.setIsNeedAddress(true);
		// 设置是否使用gps
		locationOption.setOpenGps(true);
		// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		locationOption.setLocationNotify(true);
		// 设置是否需要位置语义化结果
		locationOption.setIsNeedLocationDescribe(true);
		// 设置是否需要POI列表
		locationOption.setIsNeedLocationPoiList(true);
		// 设置是否忽略进程结束
		locationOption.setIgnoreKillProcess(false);
		// 设置是否忽略缓存异常
		locationOption.SetIgnoreCacheException(false);
		// 设置是否使用模拟定位
		locationOption.setEnableSimulateGps(false);
		// 设置LocationClientOption
		locationClient.setLocOption(locationOption);
	}
	/**
	 * 初始化各类控件
	 */
	private void initViews() {
		//禁止点击评论输入框布局的事件
		editContentLayout = (LinearLayout) findViewById(R.id.lleditcontent);
			// Setting even a null listener makes this inner layout clickable. Taps inside the edit
			// area are then consumed here and do not reach replyPanel, whose click discards the
			// draft.
			editContentLayout.setOnClickListener(null);
			commentBg.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		// Closes the screen with a slide-out transition.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				MyCommentActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);  
			}
			
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("我的评论");
		
		sentListView = (XListView) page1View.findViewById(R.id.xlistview1);
		receivedListView = (XListView) page2View.findViewById(R.id.xlistview2);
		// Both adapters read the activity's list fields directly. The lists must be filled before
		// notifyDataSetChanged is called.
		sentAdapter = new SentCommentAdapter(activity);
		receivedAdapter = new ReceivedCommentAdapter(activity);
		sentListView.setAdapter(sentAdapter);
		receivedListView.setAdapter(receivedAdapter);
	}

	@SuppressLint("NewApi")
	private void initViewPager() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		sentTab = (TextView) findViewById(R.id.tv_title1);
		receivedTab = (TextView) findViewById(R.id.tv_title2);
		
		sentTab.setSelected(true);
		receivedTab.setSelected(false);
		sentTab.setText("发出的评论");
		receivedTab.setText("收到的评论");
		sentTab.setOnClickListener(tabClickListener);
		receivedTab.setOnClickListener(tabClickListener);
		tabIndicator = (ImageView) findViewById(R.id.state_line);
		tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2, 4));
		tabWidth = screenWidth /2;
		// 初始化选项卡指示器位置
		tabOffset = screenWidth *1/2;

		pageViews = new ArrayList<View>();//装当前要更新的view
		pageViews.add(createPage1());
		pageViews.add(createPage2());
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageAdapter = new ViewPageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		// Returning false leaves every touch to the ViewPager, so swiping keeps working.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				 if(arg0!=0){
				      isPageScrolling = true;
				     }else{
				      isPageScrolling = false;
				     }
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 手动滑动
				if (position == 0) {
					tabIndicator.setX(positionOffsetPixels / 2);
				} else if (position == 1 && isPageScrolling) {
					tabIndicator.setX(screenWidth/2 + positionOffsetPixels / 2);
				}
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
			 	// 点击选项卡引起的页面
			 	try {
					if (position == 0) {
						// setX needs API 11 or higher. Exceptions thrown here are caught and
						// logged so switching pages still works.
						if (android.os.Build.VERSION.SDK_INT > 11)
							tabIndicator.setX(0);
						else
							tabIndicator.setVisibility(View.INVISIBLE);
						
						sentTab.setSelected(true);
						receivedTab.setSelected(false);
						//重新加载数据
						sentComments.clear();
						sentLastReplyId = "";
						sentAdapter.notifyDataSetChanged();
						loadComments(1, "");
						
					} else if (position == 1) {
						if (android.os.Build.VERSION.SDK_INT > 11)
							tabIndicator.setX(screenWidth/2);
						
						sentTab.setSelected(false);
						receivedTab.setSelected(true);
						//重新加载数据
						receivedComments.clear();
						receivedLastReplyId = "";
						receivedAdapter.notifyDataSetChanged();
						loadComments(2, "");
					} 
			 	}catch (Exception e) {
					e.printStackTrace();
					Log.i("滑动报错","手机版本过低不支持setX()滑动");
				}
			}
		});
	}
	/**
	 * Stores the inflated page so initViews can find the list inside it.
	 */
	private View createPage1() {
		page1View = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mycomment_activity_page1, null);
		return page1View;
	}
	private View createPage2() {
		page2View = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mycomment_activity_page2, null);
		return page2View;
	}
	
	/**
	 * Hides the panel with the push-up-out animation and closes the soft keyboard. It does not
	 * clear the text or picture, so callers clear those first.
	 */
	private void hideCommentBox() {
		replyPanel.setVisibility(View.GONE);
		Animation pushDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
		replyPanel.setAnimation(pushDownIn);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	}
	
	/**
	 * Builds a file path stamped with the current time in a myimage folder on external storage. It
	 * passes the file URI as EXTRA_OUTPUT so the camera writes the full image there, and launches
	 * with request code 0. picPath is set before the launch so onActivityResult can show the file.
	 */
	public void openCamera(){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picPath = Environment.getExternalStorageDirectory() + "/myimage/"
					+ System.currentTimeMillis() + ".jpg";
			File f = new File(picPath);
			// Creates the parent folder for a new path. If a file with the same name is already
			// there, it is deleted first.
			if (!f.exists()) {
				f.getParentFile().mkdirs();
			} else if (f.exists()) {
				f.delete();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(intent, 0);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: //直接拍照	0
				picPreviewLayout.setVisibility(View.VISIBLE);
				picPreview.setImageResource(0);
				ImageLoader.getInstance().displayImage("file://" + picPath, picPreview);
				break;
			case 1000:
				//获取位置数据
				String location = data.getStringExtra("location");
				locationText.setText(location);
				if(!TextUtils.isEmpty(locationText.getText().toString()) && locationText.getText().toString().equals("点击获取位置")){
					deleteLocationView.setVisibility(View.GONE);
					locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));		//不带定位图标
				}else {
					deleteLocationView.setVisibility(View.VISIBLE);
					locationIcon.setBackground(getResources().getDrawable(R.drawable.comment_location));	//带定位图标
				}
				// Opens the keyboard on the input again after returning from the place picker.
				KeyboardUtil.toggleKeyboard(commentInput, "open");
				break;
			case 1008:	//相册选择	0
				// The gallery picker returns a list, but only the first path is used, which
				// matches the picNum limit of 1.
				picPaths = data.getStringArrayListExtra("selectorpicture");
				if(picPaths != null && picPaths.size() > 0){
					picPath = picPaths.get(0);
					picPreviewLayout.setVisibility(View.VISIBLE);
					picPreview.setImageResource(0);
					ImageLoader.getInstance().displayImage("file://" + picPath, picPreview);
				}
				break;
			}
		}else {
			switch (requestCode) {
			case 0:
				picPath = "";
				picBase64 = "";
				picPreview.setImageResource(0);
				picPreviewLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llplaceposition:
			// Clears POI names from any earlier fix so the list holds only names from the new one.
			// LocationReceiver then opens the place picker.
			poiNames.clear();
			locationClient.start();
			break;
		case R.id.lldellocation:
			locationText.setText("点击获取位置");
			deleteLocationView.setVisibility(View.GONE);
			locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
			break;
		// A tap on the panel's backdrop throws away the draft text and picture, closes the
		// keyboard and hides the panel without animation.
		case R.id.rlcommentview://点击外部对view
			if (replyPanel.isShown()) {
				picBase64 = "";		//释放图片Base64编码
				picPath = "";
				picPreview.setImageResource(0);
				picPreviewLayout.setVisibility(View.GONE);
				commentInput.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				replyPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.btsendcomment:
			// A blank or whitespace-only input is rejected, and the whitespace is cleared.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				showToast("请输入评论内容");
				commentInput.setText("");
			} else {
				String isNoname =  "";
				isNoname = anonymousCheckBox.isChecked() ? "true" : "false";
				// Send stays disabled until CommentCallback.onFinished or onResume turns it back
				// on, so one tap posts one request.
				sendButton.setEnabled(false);
				// The place is sent as "" when the label is empty or still shows the placeholder.
				// Otherwise the label text is sent.
				submitComment(isNoname,TextUtils.isEmpty(locationText.getText().toString()) || locationText.getText().toString().equals("点击获取位置")?"":locationText.getText().toString());
			}
			break;
		case R.id.tvcommentcancel:
			picBase64 = "";		//释放图片Base64编码
			picPath = "";
			picPreview.setImageResource(0);
			picPreviewLayout.setVisibility(View.GONE);
			commentInput.setText("");
			hideCommentBox();
			break;
		case R.id.tvDeleteCommentPic:
			picBase64 = "";		//释放图片Base64编码
			picPath = "";
			picPreview.setImageResource(0);
			picPreviewLayout.setVisibility(View.GONE);
			break;
		case R.id.ivCommentCamera:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// Without camera permission, asks for camera and storage with code 102. The
				// permission callback only shows a toast, so after granting the user has to tap
				// the camera icon again.
				int hasFrontDianPerssion = ContextCompat.checkSelfPermission(mContext,  
						Manifest.permission.CAMERA);  
				if (hasFrontDianPerssion != PackageManager.PERMISSION_GRANTED) { 
					 ActivityCompat.requestPermissions(mContext, new String[]{  
		                        Manifest.permission.CAMERA ,Manifest.permission.WRITE_EXTERNAL_STORAGE},102);  
		        }else {
		        	openCamera();
		        }
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ivCommentGallery:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// Without storage permission, asks with code 101. Once it is granted, a second tap
				// opens the picker.
				int hasExterStorgePerssion = ContextCompat.checkSelfPermission(mContext,  
						Manifest.permission.WRITE_EXTERNAL_STORAGE); 
				if (hasExterStorgePerssion != PackageManager.PERMISSION_GRANTED) { 
					 ActivityCompat.requestPermissions(mContext, new String[]{  
		                        Manifest.permission.WRITE_EXTERNAL_STORAGE},101);  
		        }else {
		       	 	// Opens the local picture picker limited to one picture. Its result comes back
		       	 	// under code 1008.
		       	 	Intent intent = new Intent(MyCommentActivity.this,ReadLocalImageActivity.class);
		       	 	intent.putExtra("picNum",1);	//最多只能选择1张图片
					startActivityForResult(intent, 1008);	 
			 	 }
			} 
			 catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.my_comment_act);
		picPaths = new ArrayList<String>();
		
		/*************图片添加**************/
		deletePicButton.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);				//相机点击
		galleryIcon.setOnClickListener(this);				//相册查看
		addPicLayout.setVisibility(View.VISIBLE);
	//添加定位
		locationLayout.setOnClickListener(this);
		deleteLocationView.setOnClickListener(this);
		poiNames = new ArrayList<String>();
		replyPanel.setOnClickListener(this);
		// 初始化定位
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		initLocationOption();
		
		initUser();
		initViewPager();
		initViews();
		initListViews();
		// Hides the load-more footers until a request finishes. onFinished hides them again after
		// every request.
		sentListView.mFooterView.hide();
		receivedListView.mFooterView.hide();
		loadComments(1, "");
	}
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}
	//点击手机物理返回键的监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && replyPanel.isShown()) {
			replyPanel.setVisibility(View.GONE);
			Animation pushDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
			replyPanel.setAnimation(pushDownIn);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to JPush.
		JPushInterface.onPause(this);
	}
	/**
	 * 动态权限获取回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 100:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showToast("授权成功");  
			} else {  
				showToast("授权失败");  
			}
			break;
		case 101:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
				showToast("授权成功");  
			} else {  
				showToast("授权失败");  
			}
			break;
		case 102:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
				showToast("授权成功");  
			} else {  
				showToast("授权失败");  
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// A send button left disabled becomes usable again whenever the activity returns to the
		// foreground.
		super.onResume();
		sendButton.setEnabled(true);
	}
	@Override
	protected void onDestroy() {
		// Stops locating and removes the listener before the activity is torn down, so no fix
		// arrives for a destroyed screen.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}
	/******************** 发送评论列表 ********************/
	private class SentCommentAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		public SentCommentAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return sentComments.size();
		}

		@Override
		public Object getItem(int position) {
			return sentComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its child views in a holder once. Recycled rows reuse
			// the holder from the view tag.
			if(convertView == null){
				 holder = new ViewHolder();
				 convertView = inflater.inflate(R.layout.mycoment_activity_item_send, null);
				 holder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head);
				 holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_send);
				 holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				 holder.contentView = (TextView) convertView.findViewById(R.id.tv_myComment);
				 holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
				 holder.commentTextView = (TextView) convertView.findViewById(R.id.tv_commentText);
				 holder.picLayout = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
				 holder.replyImageView = (ImageView) convertView.findViewById(R.id.ivCommentImageReplay_send);
				 convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the "see picture" area only when this comment has its own image. Tapping it
			// opens BigPicActivity2 with that URL, fixed extras and an empty NewListInfo.
			if(sentComments.get(position) != null && TextUtils.isEmpty(sentComments.get(position).imageUrl)){
				holder.picLayout.setVisibility(View.GONE);
			}else {
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.picLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final NewListInfo newsClass = new NewListInfo();
						Intent intent = new Intent(mContext, BigPicActivity2.class);
						intent.putExtra("strImage", sentComments.get(position).imageUrl);
						intent.putExtra("typeclass", 0+"");
						intent.putExtra("savedetail", "00");
						intent.putExtra("fromActivtiy", "newdetail");
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent",newsClass);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			if (sentComments.get(position) != null && TextUtils.isEmpty(sentComments.get(position).passiveReplyImageUrl)) {
				holder.replyImageView.setVisibility(View.GONE);
			}else {
				// Hidden first so a recycled row does not keep showing the previous row's picture.
				// The view becomes visible, and clickable to enlarge, only when a non-null bitmap
				// finishes loading.
				holder.replyImageView.setVisibility(View.GONE);
				final ViewHolder finalHolder = holder;
				ImageLoader.getInstance().displayImage(sentComments.get(position).passiveReplyImageUrl, holder.replyImageView,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if (loadedImage != null) {
							final NewListInfo newsClass = new NewListInfo();
							finalHolder.replyImageView.setVisibility(View.VISIBLE);
							finalHolder.replyImageView.setImageBitmap(loadedImage);
							finalHolder.replyImageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, BigPicActivity2.class);
									intent.putExtra("strImage", sentComments.get(position).passiveReplyImageUrl);
									intent.putExtra("typeclass", 0+"");
									intent.putExtra("savedetail", "00");
									intent.putExtra("fromActivtiy", "newdetail");
									Bundle bundle = new Bundle();
									bundle.putSerializable("newscontent",newsClass);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
							});
						}else {
							finalHolder.replyImageView.setVisibility(View.GONE);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
			//加载头像
			final CommentItem item = sentComments.get(position);
			if (!TextUtils.isEmpty(item.headerImg)) {
				ImageLoader.getInstance().displayImage(item.headerImg, holder.headView, ImageOptions.getOptions());
			} else {
				// With no avatar URL, falls back to a fixed drawable resource URI.
				ImageLoader.getInstance().displayImage("drawable://2130838097", holder.headView, ImageOptions.getOptions());
			}
			//设置内容
			holder.nameView.setText(item.getUserName());
			holder.timeView.setText(item.getCommentTime());
			holder.contentView.setText(item.getContent());
			
			// If the comment answered a person (reply name set), the label shows that person's
			// comment; otherwise it shows the source title. A null becomes "". For example, a
			// reply to someone's comment "nice" shows 评论"nice".
			String sourceText = !TextUtils.isEmpty(item.passiveReplyName)?(item.passiveReplyContent == null ? "":item.passiveReplyContent):(item.sourceTitle == null ? "":item.getSourceTitle());
			holder.commentTextView.setText("评论\"" + sourceText + "\"");
			//点击事件
			holder.deleteButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Uses the replyId and position captured when the row was bound. The callback
					// removes that index on success.
					removeComment(item.replyId + "",position);
				}
			});
			return convertView;
		}
		// 当前项View
		public class ViewHolder {
			public CircleImageView headView;			//头像
			public TextView nameView;					//发表评论的用户名
			public TextView timeView;					//评论时间
			public TextView contentView;				//发表评论的内容
			public TextView deleteButton;				//删除按钮
			public TextView commentTextView;			//被评论的内容
			public ImageView replyImageView;			//被评论
			public LinearLayout picLayout;
		}
	}
	/******************** 接收评论列表 ********************/
	private class ReceivedCommentAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		public ReceivedCommentAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return receivedComments.size();
		}

		@Override
		public Object getItem(int position) {
			return receivedComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				 holder = new ViewHolder();
				 convertView = inflater.inflate(R.layout.mycoment_activity_item_get, null);
				 holder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head);
				 holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_send);
				 holder.contentView = (TextView) convertView.findViewById(R.id.tv_myComment);
				 holder.replyButton = (TextView) convertView.findViewById(R.id.btn_reply);
				 holder.commentTextView = (TextView) convertView.findViewById(R.id.tv_commentText);
				 holder.picLayout = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
				 holder.replyImageView = (ImageView) convertView.findViewById(R.id.ivCommentImageReply_get);
				 convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same lazy handling as in the sent list: stay hidden until the replied-to picture
			// loads, then show it and let it open full size.
			if (receivedComments.get(position) != null && TextUtils.isEmpty(receivedComments.get(position).passiveReplyImageUrl)) {
				holder.replyImageView.setVisibility(View.GONE);
			}else {
				holder.replyImageView.setVisibility(View.GONE);
				final ViewHolder finalHolder = holder;
				ImageLoader.getInstance().displayImage(receivedComments.get(position).passiveReplyImageUrl, holder.replyImageView,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if (loadedImage != null) {
							final NewListInfo newsClass = new NewListInfo();
							finalHolder.replyImageView.setVisibility(View.VISIBLE);
							finalHolder.replyImageView.setImageBitmap(loadedImage);
							finalHolder.replyImageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, BigPicActivity2.class);
									intent.putExtra("strImage", receivedComments.get(position).passiveReplyImageUrl);
									intent.putExtra("typeclass", 0+"");
									intent.putExtra("savedetail", "00");
									intent.putExtra("fromActivtiy", "newdetail");
									Bundle bundle = new Bundle();
									bundle.putSerializable("newscontent",newsClass);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
							});
						}else {
							finalHolder.replyImageView.setVisibility(View.GONE);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
			if(receivedComments.get(position) != null && TextUtils.isEmpty(receivedComments.get(position).imageUrl)){
				holder.picLayout.setVisibility(View.GONE);
			}else {
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.picLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final NewListInfo newsClass = new NewListInfo();
						Intent intent = new Intent(mContext, BigPicActivity2.class);
						intent.putExtra("strImage", receivedComments.get(position).imageUrl);
						intent.putExtra("typeclass", 0+"");
						intent.putExtra("savedetail", "00");
						intent.putExtra("fromActivtiy", "newdetail");
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent",newsClass);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			//加载头像
			if (!TextUtils.isEmpty(receivedComments.get(position).headerImg)) {
				ImageLoader.getInstance().displayImage(receivedComments.get(position).headerImg, holder.headView, ImageOptions.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("drawable://2130838097", holder.headView, ImageOptions.getOptions());
			}
			holder.nameView.setText(receivedComments.get(position).getUserName());
			holder.contentView.setText(receivedComments.get(position).getContent());
			String sourceText = !TextUtils.isEmpty(receivedComments.get(position).passiveReplyName)?(receivedComments.get(position).passiveReplyContent == null ? "":receivedComments.get(position).passiveReplyContent):(receivedComments.get(position).sourceTitle == null ? "":receivedComments.get(position).getSourceTitle());
			holder.commentTextView.setText("评论\"" + sourceText + "\"");
			// Opens the reply panel for this row. The anonymous option is hidden when there is no
			// token. The row becomes the reply target and position, and the keyboard and slide-in
			// animation start.
			holder.replyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					replyPanel.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(userToken)){
						anonymousCheckBox.setVisibility(View.GONE);
					}else {
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					replyTarget = receivedComments.get(position);
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					Animation pushDownIn = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
					replyPanel.setAnimation(pushDownIn);
					replyPosition = position;
				}
			});
			return convertView;
		}
		// 当前项View
		public class ViewHolder {
			public CircleImageView headView;			//头像
			public TextView nameView;					//发表评论的用户名
			public TextView contentView;				//发表评论的内容
			public TextView replyButton;				//回复按钮
			public TextView commentTextView;			//被评论的内容 
			public ImageView replyImageView;			//被评论
			public LinearLayout picLayout;
		}
	}
	/**
	 * 网络请求回调
	 */
	private class CommentCallback implements ProgressCallback<String> {
		int type = -1 ;			//请求评论列表 1：发出的  2：收到的     删除评论 3     发表评论 4
		int position = -1;		//操作的评论的位置
		public CommentCallback(int type,int position){
			this.type = type;
			this.position = position;
		}
		@Override
		public void onWaiting() {
		}
		
		@Override
		public void onStarted() {
			showProgressDialogMyy();
		}
		
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}
		
		@Override
		public void onSuccess(String result) {
			parseResponse(result);
		}
		
		/**
		 * Network failures only log and show the shared network-error toast. Lists and cursors
		 * stay as they were.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ex.printStackTrace();
			CommonUtil.getInstance().showToast(MyCommentActivity.this, AppConstants.networkErrorMessage);
		}
		
		@Override
		public void onCancelled(CancelledException cex) {
		}
		
		@Override
		public void onFinished() {
			sendButton.setEnabled(true);
			sentListView.stopRefresh();
			receivedListView.stopRefresh();
			sentListView.mFooterView.hide();
			receivedListView.mFooterView.hide();
			dismissProgressDialogMyy();
		}
		/**
		 * Any parse failure or missing field that throws is caught and shown as a parse-error
		 * toast.
		 */
		public void parseResponse(String result) {
			try {
				if( type == 1){
					System.out.println("发出评论：" + result);
					MyCommentsResponseBean respItem = new Gson().fromJson(result, MyCommentsResponseBean.class);
					// A response code equal to AppConstants.reloginCode sends the user to the login
					// screen; code 0 means success.
					if (respItem != null && respItem.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if(respItem != null && respItem.code == 0){
						// An empty reply with an empty cursor means there are no comments at all,
						// so the list is cleared and the empty-data text shown. An empty reply on
						// a later page means there are no more. Both return before the adapter is
						// touched.
						if (sentLastReplyId.equals("") && respItem.data.dataList.size() == 0) {
							sentComments.clear();
							sentAdapter.notifyDataSetChanged();
							CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
							return;
						}else if (!sentLastReplyId.equals("") && respItem.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
							return;
						}
						// Appends the page, then moves the cursor to the last item's replyId. A
						// three-item page ending with replyId 12 sets the cursor to "12".
						sentComments.addAll(respItem.data.dataList);
						for (int i = 0; i < respItem.data.dataList.size(); i++) {  
		                    CommentItem lastItem = respItem.data.dataList.get(i);  
		                    if(i == respItem.data.dataList.size()-1)
			                    //表示最后一个评论id
		                    	sentLastReplyId = respItem.data.dataList.get(i).getReplyId()+"";
		                }  
						sentAdapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity, respItem.message);
					}
				}
				if( type == 2){
					System.out.println("收到评论：" + result);
					MyCommentsResponseBean respItem = new Gson().fromJson(result, MyCommentsResponseBean.class);
					if (respItem != null && respItem.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if(respItem != null && respItem.code == 0){
						// Unlike the sent branch, an empty first page does not clear the list
						// here. The callers of a type 2 load have already cleared it.
						if (receivedLastReplyId.equals("") && respItem.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
							return;
						}else if (!receivedLastReplyId.equals("") && respItem.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
							return;
						}
						for (int i = 0; i < respItem.data.dataList.size(); i++) {  
		                    CommentItem comment1 = new CommentItem();  
		                    comment1 = (CommentItem) respItem.data.dataList.get(i);  
		                    receivedComments.add(comment1);
		                    if(i == respItem.data.dataList.size()-1)
			                    //表示最后一个评论id
		                    	receivedLastReplyId = respItem.data.dataList.get(i).getReplyId()+"";
		                }  
						receivedAdapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity, respItem.message);
					}
				}else if(type == 3){
					AllBackData respItem = new Gson().fromJson(result, AllBackData.class);
					if (respItem != null && respItem.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (respItem != null && respItem.code == 0) {
						CommonUtil.getInstance().showToast(activity, "评论已删除");
						// Removes the row at the position captured when the delete button was
						// bound, then refreshes the list.
						sentComments.remove(position);
						sentAdapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity, respItem.message);
					}
				}else if (type == 4) {
					// The draft text, picture and panel are cleared before the reply is parsed, so
					// the draft is thrown away even when the server reports an error.
					picBase64 = "";		//释放图片Base64编码
					picPath = "";
					replyPanel.setVisibility(View.GONE);
					picPreview.setImageResource(0);
					picPreviewLayout.setVisibility(View.GONE);
					commentInput.setText("");
					AllBackData respItem = new Gson().fromJson(result, AllBackData.class);
					if (respItem != null && respItem.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (respItem != null && respItem.code == 0) {
						CommonUtil.getInstance().showToast(activity, "评论成功");
						// Also closes the soft keyboard. The panel is already gone by this point.
						hideCommentBox();
					} else {
						CommonUtil.getInstance().showToast(activity, respItem.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
	}
	/**
	 * 定位结果回调
	 */
	 public class LocationReceiver implements BDLocationListener {
		String city = "";
		/**
		 * Set only in the GPS and network branches. Other outcomes reuse the last value, which is
		 * null before any such fix.
		 */
		private String address;

		@Override
		public void onReceiveLocation(BDLocation location) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\nheight : ");
					sb.append(location.getAltitude());
					sb.append("\ndirection : ");
					sb.append(location.getDirection());
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					address =location.getAddrStr();
					sb.append("\ndescribe : ");
					sb.append("gps定位成功");
					
					city = location.getCity();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					// 运营商信息
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
					// These values become the lat, lng and place fields sent by loadComments and
					// sendComment.
					AppConstants.latitude = location.getLatitude()+"";
					AppConstants.longitude = location.getLongitude()+"";
					sb.append("\ndescribe : ");
					address =location.getAddrStr();
					// The place field gets the full address string, not just the city.
					AppConstants.cityName = address;
					sb.append("网络定位成功");
					city = location.getCity();
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
					sb.append("\ndescribe : ");
					sb.append("离线定位成功，离线定位结果也是有效的");
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					sb.append("\ndescribe : ");
					sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					sb.append("\ndescribe : ");
					sb.append("网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					sb.append("\ndescribe : ");
					sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				}
				sb.append("\nlocationdescribe : ");
				sb.append(location.getLocationDescribe());
				List<Poi> list = location.getPoiList();
				if (list != null) {
					sb.append("\npoilist size = : ");
					sb.append(list.size());
					for (Poi p : list) {
						sb.append("\npoi= : ");
						sb.append(p.getId() + " " + p.getName() + " "
								+ p.getRank());
						poiNames.add(p.getName());
					}
				}
				// When no POI came back, the address alone is offered. It can be null if no GPS or
				// network fix has happened yet.
				if (poiNames.size() == 0) {
					poiNames.add(address);
				}
				Log.i("BaiduLocationApiDem", sb.toString());
				Intent intent = new Intent(mContext,MyLocationActivity.class);
				intent.putExtra("listlocation", poiNames);
				// Stops the client before opening the picker. The next tap on the place row starts
				// it again.
				locationClient.stop();
				startActivityForResult(intent, 1000);
		}

	}
	 
}
