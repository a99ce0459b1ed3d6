/*
 * Shows the comments of the user stored in UserDao in two swipeable pages, the comments they sent
 * and the comments they received, and lets them delete a sent comment or reply to a received one
 * with an optional picture and place. onCreateView builds everything once and caches the root
 * view, and initTabs must run before initViews because it inflates the two page views that
 * initViews searches for the list views. Each server call goes through requestMyComments,
 * sendComment or deleteComment, and a shared CommentRequestCallback keyed by request type 1 to 4
 * updates the two comment lists, their paging cursors and the reply box. Camera, gallery and
 * location flows return through onActivityResult codes 0, 1008 and 1000, after permission requests
 * 102, 101 and 103 where needed.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.ReadLocalImageActivity;
import com.teltavia.cq.adapter.ViewPageAdapter;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.CommentItem;
import com.teltavia.cq.bean.response.MyCommentsResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的评论页面
 *
 */
public class GovernanceMyPloticsComentFragment extends BaseFragement implements
		OnClickListener {

	private RelativeLayout commentView;//评论框布局
	private RelativeLayout commentBg;//软键盘上面背景
	private CheckBox anonymousCheckBox; //是否匿名
	private TextView cancelText;//评论框取消
	private EditText commentInput;//评论输入框
	private Button sendButton;  //发送评论按钮
	private ImageView picPreview; //图片预览

	private LinearLayout addPicLayout; //添加图片布局
	private ImageView cameraIcon;  // 拍照
	private ImageView galleryIcon; // 相册
	private TextView deletePicText; //删除图片
	private LinearLayout picPreviewLayout;//图片预览布局
	private LinearLayout writeCommentLayout; //回复评论布局
	private LinearLayout editContentLayout;//编辑模式布局，上面的点赞、评论、分享布局
	
	private UserClass user;
	private String token="";  //用户的唯一标示
	/**
	 * Row index of the received comment being replied to; set by the reply button and passed
	 * through sendComment to the type-4 callback.
	 */
	private int replyPosition;  //回复的位置
	/**
	 * Comment being replied to; sendComment reads its sourceId, sourceType, replyId, userName and
	 * userId. The reply button sets it, and a sent-comments response fills it with the first
	 * returned item while it is still null.
	 */
	private CommentItem replyTarget;//回复对象
	/**
	 * Base64 text of the picture attached to a reply, produced from imagePath only when send is
	 * tapped; reset to "" whenever the draft is cleared.
	 */
	private String uploadedImage; //随评论上传的图片数据
	private LinearLayout locationLayout; //定位布局
	private TextView locationText; //地位文字
	private LinearLayout clearLocationLayout;//清除定位信息布局
	/**
	 * Created in onCreateView, started by a tap on the place row or a granted location permission,
	 * and stopped in the listener after a fix and again in onDestroy.
	 */
	public LocationClient locationClient = null;
    /**
     * A single listener instance, so its address field carries over from one fix to the next.
     */
    public BDLocationListener locationListener = new BaiduLocationListener();
    private LocationClientOption locationOption;
    /**
     * Place names collected from one fix and handed to MyLocationActivity; cleared before each
     * locationClient.start() so names from earlier fixes don't pile up.
     */
    private ArrayList<String> poiNames;
    private ImageView locationIcon; //定位图标
    

	private XListView sentListView;   // 已发出评论的列表
	private XListView receivedListView; // 收到的评论列表
	private SentCommentAdapter sentAdapter; //发出评论适配器
	private ReceivedCommentAdapter receivedAdapter; //收到评论的适配器
	/**
	 * Backing list of SentCommentAdapter; the adapter reads it directly, so each change here must
	 * be followed by notifyDataSetChanged for the list view to match.
	 */
	private ArrayList<CommentItem> sentComments = new ArrayList<CommentItem>(); //我发出的评论的集合
	/**
	 * Backing list of ReceivedCommentAdapter, appended to by type-2 responses and cleared by
	 * refresh or tab selection.
	 */
	private ArrayList<CommentItem> receivedComments = new ArrayList<CommentItem>(); //我收到的评论的集合
	
	/**
	 * Paging cursor: the replyId of the last sent comment received so far, sent as lastReplyId by
	 * load-more; "" means start from the first page.
	 */
	private String lastSentReplyId = "";  //我发出评论唯一标示
	/**
	 * The same paging cursor for received comments.
	 */
	private String lastReceivedReplyId = ""; // 我收到评论的唯一标示


	private FragmentActivity activity; //界面
	private View rootView; //布局视图
	/**
	 * Local file of the picture to attach: the camera's output target or the first gallery pick. A
	 * non-empty value is what makes send encode a picture.
	 */
	private String imagePath; //图片路径

	private ArrayList<String> selectedPics; //选择的图片
	// view
	private View sentPage; //已发出的评论页
	private View receivedPage; //收到评论页
	// 页卡集合：
	private List<View> pages = null;
	// 适配器
	private ViewPageAdapter pageAdapter;
	// ViewPage
	private ViewPager viewPager;
	// 屏幕宽度
	private int screenWidth;
	// 页卡按钮文字
	private TextView sentTab;
	private TextView receivedTab;
	// 指示指示页卡，红线
	private ImageView tabIndicator;
	// tab对应的索引
	private static final int TAB_SENT = 0;
	/**
	 * Adding 1 to a page index gives the request type the server expects, 1 for sent and 2 for
	 * received.
	 */
	private static final int TAB_RECEIVED = 1;
	/**
	 * These hold color resource ids, resolved with getResources().getColor when applied.
	 */
	private int defaultTextColor = R.color.myplitics_default_tv_font;
	private int selectedTextColor = R.color.white;
	// 红线宽度
	private int indicatorWidth;
	private int pageHalfWidth;
	/**
	 * True while the pager's scroll state is anything but idle, so onPageScrolled moves the
	 * underline from page 1 only during a real drag or settle.
	 */
	private boolean isPageScrolling;


	// 切换tab，如果点击则换viewpager的显示页
	OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping a tab title only changes the page; the page-change listener then recolours
			// the tabs and reloads that list.
			switch (v.getId()) {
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
    * 请求我的评论的数据
    * @param requestType 请求类型（1为已发出的评论，2为已收到的评论）
    * @param lastReplyId 上一页最后一条评论的id，为空时请求第一页
    */
   private void requestMyComments(int requestType,String lastReplyId){
	    // Session and token come from the user row with id 1, read fresh on each call; a missing
	    // user or token sends "" instead. Place and coordinates are whatever the last location fix
	    // stored in AppConstants.
	    RequestParams params=new RequestParams("https://api.app.example/wz/myComments.html");
		
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass user =new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", (user == null) ? "" : user.getSessionId());
		params.addBodyParameter("token",(user == null || user.getToken() == null) ? "" : user.getToken());
		params.addBodyParameter("place", AppConstants.cityName);
		params.addBodyParameter("lng", AppConstants.longitude);
		params.addBodyParameter("lat", AppConstants.latitude);
		// 1 asks for sent comments, 2 for received ones; the callback receives the same type to
		// pick the list to fill.
		params.addBodyParameter("type", requestType + "");
		params.addBodyParameter("lastReplyId", lastReplyId);
		// The position argument is not read for types 1 and 2. lastReplyId goes to the callback so
		// it can tell a first page from a later one.
		x.http().post(params, new CommentRequestCallback(requestType, 1 ,lastReplyId));
   }

   /**
    * 初始化所有控件
    * @param view 初始化布局
    */
   private void initViews(View view){
	   
	   // Setting a null listener still marks the layout clickable, so taps on it are consumed
	   // instead of reaching views behind it.
	   editContentLayout=(LinearLayout) view.findViewById(R.id.lleditcontent);
	   editContentLayout.setOnClickListener(null);
	   writeCommentLayout=(LinearLayout) view.findViewById(R.id.llwritecomment);
	   writeCommentLayout.setOnClickListener(this);
	   
	   //添加图片
	   picPreviewLayout=(LinearLayout) view.findViewById(R.id.llAddCommentShowPic);
	   deletePicText=(TextView) view.findViewById(R.id.tvDeleteCommentPic);
	   deletePicText.setOnClickListener(this);
	   addPicLayout=(LinearLayout) view.findViewById(R.id.llAddCommentPic);
	   // The picture buttons are always offered; the preview row stays hidden until a picture is
	   // chosen.
	   addPicLayout.setVisibility(View.VISIBLE);
	   cameraIcon=(ImageView) view.findViewById(R.id.ivCommentCamera);
	   cameraIcon.setOnClickListener(this);
	   picPreview=(ImageView) view.findViewById(R.id.ivAddCommentPic);
	   picPreview.setOnClickListener(this);
	   galleryIcon=(ImageView) view.findViewById(R.id.ivCommentGallery);
	   galleryIcon.setOnClickListener(this);
	   
	   //评论框布局
	   commentBg=(RelativeLayout) view.findViewById(R.id.comment_bg);
	   commentView=(RelativeLayout) view.findViewById(R.id.rlcommentview);
	   commentView.setOnClickListener(this);
	   anonymousCheckBox=(CheckBox) view.findViewById(R.id.cbwhetheranonymous);
	   cancelText=(TextView) view.findViewById(R.id.tvcommentcancel);
	   commentInput=(EditText) view.findViewById(R.id.etinputcommont);
	   commentInput.setOnClickListener(this);
	   sendButton=(Button) view.findViewById(R.id.btsendcomment);	   
	   
	   //定位布局
	   clearLocationLayout=(LinearLayout) view.findViewById(R.id.lldellocation);//点击删除按钮布局
	   locationText=(TextView) view.findViewById(R.id.tvplaceposition);//地址文字
	   locationLayout=(LinearLayout) view.findViewById(R.id.llplaceposition);//地址图标和文字布局
	   locationIcon=(ImageView) view.findViewById(R.id.ivlocation);//地址图标
	   
	   
	   // The keyboard background starts hidden.
	   commentBg.setVisibility(View.GONE);
	   cancelText.setOnClickListener(this);
	   sendButton.setOnClickListener(this);
	   
	   // sentPage and receivedPage are inflated by initTabs; calling this method before it would
	   // find no pages to search.
	   sentListView = (XListView) sentPage.findViewById(R.id.xlistview1);
	   receivedListView = (XListView) receivedPage.findViewById(R.id.xlistview2);
	   // Both adapters read the fragment's comment lists directly rather than holding copies.
	   sentAdapter = new SentCommentAdapter(activity);
	   receivedAdapter = new ReceivedCommentAdapter(activity);
	   sentListView.setAdapter(sentAdapter);
	   receivedListView.setAdapter(receivedAdapter);
   }
  
   /**
    * 发送一条评论
    * @param commentItem 被回复的评论
    * @param position 被回复评论所在列表位置
    * @param content 评论内容
    * @param isAnonymous 是否匿名
    * @param place 评论位置
    * @param img 评论图片
    */
   private void sendComment(CommentItem commentItem, int position, String content,String isAnonymous,String place,String img){
	   // Precondition: commentItem is the non-null replyTarget and a user row with id 1 exists,
	   // since both are dereferenced here.
	   RequestParams params = new RequestParams("https://api.app.example/commentSave.html");
	   params.addBodyParameter("appId", AppConstants.appVersionCode);
	   UserClass user=new UserDao(activity).queryForId(1);
	   params.addBodyParameter("sessionId", user.getSessionId());
	   params.addBodyParameter("token", user.getToken());
	   params.addBodyParameter("sourceId", "" + commentItem.sourceId); 
	   params.addBodyParameter("sourceType", commentItem.sourceType);
	   params.addBodyParameter("place", place);
	   params.addBodyParameter("lng", AppConstants.longitude);
	   params.addBodyParameter("lat", AppConstants.latitude);
	   // The new comment is linked to the replied comment through its replyId and its author's
	   // name and id.
	   params.addBodyParameter("replyId", "" + commentItem.replyId);
	   params.addBodyParameter("passiveReplyName", commentItem.userName);
	   params.addBodyParameter("passiveReplyId", "" + commentItem.userId);
	   params.addBodyParameter("content", content);
	   params.addBodyParameter("isAnonymous", isAnonymous);
	   // img is uploadedImage as left by onClick: Base64 text when a picture was attached,
	   // otherwise the value from the last draft reset.
	   params.addBodyParameter("img", img);
	   // Type 4 tells the callback to clear and close the reply box on success; the position
	   // travels along but the success branch does not use it.
	   x.http().post(params, new CommentRequestCallback(4, position, ""));
   }
   
   /**
    * 删除一条发出的评论
    * @param replyId 回复主键id
    * @param position 所在列表位置
    */
   private void deleteComment(String replyId, int position){
	   // Type 3 with the row position; on success the callback removes sentComments at that
	   // position, so the list must not change between tap and response for the right row to go.
	   RequestParams params=new RequestParams("https://api.app.example/my/removeComment.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass user=new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", user.getSessionId());
		params.addBodyParameter("token", user.getToken());
		params.addBodyParameter("replyId",replyId);
		x.http().post(params, new CommentRequestCallback(3, position,""));
	}
   
   /**
    * Receives each fix from locationClient, turns it into a list of place names and opens
    * MyLocationActivity with request code 1000 so the user can pick one.
    */
   public class BaiduLocationListener implements BDLocationListener{
    	String city="";//城市
    	/**
    	 * Kept across fixes; only GPS and network fixes overwrite it, so other result types reuse
    	 * the previous address.
    	 */
    	private String address;

    	@Override
		public void onReceiveLocation(BDLocation location) {
			
				// The buffer only feeds the log line below; the values that matter are address,
				// poiNames and the AppConstants coordinates.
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
				if (location.getLocType() == BDLocation.TypeGpsLocation){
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
					address=location.getAddrStr();
					// GPS fixes publish the coordinates that later requests send as lng and lat.
					AppConstants.latitude = location.getLatitude()+"";
					AppConstants.longitude = location.getLongitude()+"";
					sb.append("\ndescribe : ");
					sb.append("gps定位成功");
					city=location.getCity();
		        	
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					//运营商信息
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
					sb.append("\ndescribe : ");
					AppConstants.latitude=location.getLatitude()+"";
					AppConstants.longitude=location.getLongitude()+"";
					address=location.getAddrStr();
					// Network fixes also store the full address string as cityName, which
					// requestMyComments sends as place.
					AppConstants.cityName=address;
					sb.append("网络定位成功");
					city=location.getCity();
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
					// Offline, server-error, network and criteria results only add a log
					// description; coordinates, address and cityName keep their earlier values.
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
				// Each POI name becomes a choice in MyLocationActivity.
				List<Poi> poilist = location.getPoiList();
				if (poilist != null) {
					sb.append("\npoilist size = : ");
					sb.append(poilist.size());
					for (Poi p : poilist) {
						sb.append("\npoi= : ");
						sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
						poiNames.add(p.getName());
					}
				}
				// With no POIs the current address becomes the only choice; with no address
				// either, the list is passed empty.
				if (poiNames.size()==0 && address != null) {
					poiNames.add(address);
				}
				Log.i("BaiduLocationApiDem", sb.toString());
				Intent intent=new Intent(mContext, MyLocationActivity.class);
				intent.putExtra("listlocation", poiNames);
				// Stopping here ends this lookup, so the next tap on the place row starts a fresh
				// one.
				locationClient.stop();
				// The result comes back in onActivityResult case 1000 with the chosen name in the
				// "location" extra.
				startActivityForResult(intent, 1000);
		  }
    }
    /**
     * Configures locationClient for a high-accuracy fix with address, description and POI list; it
     * must run after locationClient exists, as onCreateView arranges.
     */
    private void initLocationOption() {
    	locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates are what end up in AppConstants.latitude and longitude.
		locationOption.setCoorType("bd09ll");// 设置坐标类型
		// 设置是否需要地址信息
		locationOption.setIsNeedAddress(true);
		// 设置是否打开gps进行定位
		locationOption.setOpenGps(true);
		// 设置扫描间隔，单位是毫秒
		int span = 0;
		// A span of 0 asks for no repeating scan.
		locationOption.setScanSpan(span);
		locationOption.setIsNeedLocationDescribe(true);
		locationOption.setIsNeedLocationPoiList(true);
		locationOption.setLocationNotify(true);
		locationOption.setIgnoreKillProcess(false);
		locationOption.SetIgnoreCacheException(false);
		// 设置是否模拟gps定位
		locationOption.setEnableSimulateGps(false);
		locationClient.setLocOption(locationOption);

	}  

	/**
	 * 初始化tab
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void initTabs(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		sentTab = (TextView) view.findViewById(R.id.tv_title1);
		receivedTab = (TextView) view.findViewById(R.id.tv_title2);
		//设置第一个按钮
		sentTab.setTextColor(getResources().getColor(selectedTextColor));
		// The sent tab starts selected to match the pager's first page.
		sentTab.setSelected(true);
		receivedTab.setSelected(false);
		sentTab.setText("发出的评论");
		receivedTab.setText("收到的评论");
		//设置点击监听事件
		sentTab.setOnClickListener(tabClickListener);
		receivedTab.setOnClickListener(tabClickListener);
		
		tabIndicator = (ImageView) view
				.findViewById(R.id.state_line);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				screenWidth / 2, 4);// 设置下划线占的宽度
		tabIndicator.setLayoutParams(layout);//设置下划线
		indicatorWidth = screenWidth / 2;
		pageHalfWidth = screenWidth * 1 / 2;
		
		// Page order fixes the index mapping: 0 is sent (TAB_SENT), 1 is received (TAB_RECEIVED).
		// createSentPage and createReceivedPage also keep their views in sentPage and receivedPage
		// for initViews.
		pages = new ArrayList<View>();
		//加入我发出的评论页面
		View mysentpage = createSentPage();
		pages.add(mysentpage);
		//加入我收到的评论页面
		View myreceivedpage = createReceivedPage();
		pages.add(myreceivedpage);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		pageAdapter = new ViewPageAdapter(pages);
		viewPager.setAdapter(pageAdapter);
		// Returning false leaves each touch to the pager, so swiping still works.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 0 is the idle scroll state; dragging and settling both count as scrolling.
				if (arg0 != 0) {
					isPageScrolling = true;
				} else {
					isPageScrolling = false;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// While moving between page 0 and page 1 the offset runs from 0 to the page width
				// and is halved to move the underline across half the screen: with a 1080 px
				// pager, an offset of 540 px puts it at x 270.
				if (position == 0) {
					tabIndicator
							.setX(positionOffsetPixels / 2);
				} else if (position == 1 && isPageScrolling) {
					// From page 1 the underline sits at half the screen plus half the offset.
					tabIndicator.setX(screenWidth / 2
							+ positionOffsetPixels / 2);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				try {
					// Each selection empties its list and fetches the first page again, so
					// switching tabs shows fresh data from the start.
					if (arg0 == TAB_SENT) {
						// setX needs API 11 or later; on older versions the sent tab hides the
						// underline instead of moving it.
						if (android.os.Build.VERSION.SDK_INT > 11) {
							tabIndicator.setX(0);
						} else {
							tabIndicator.setVisibility(View.INVISIBLE);
						}
						sentTab.setTextColor(getResources().getColor(selectedTextColor));
						receivedTab.setTextColor(getResources().getColor(
								R.color.darkgrey));
						sentTab.setSelected(true);
						receivedTab.setSelected(false);	
						
						sentComments.clear();
						sentAdapter.notifyDataSetChanged();
						// TAB_SENT + 1 is request type 1.
						requestMyComments(TAB_SENT + 1, "");
						
					} else if (arg0 == TAB_RECEIVED) {
						if (android.os.Build.VERSION.SDK_INT > 11) {
							tabIndicator.setX(screenWidth / 2);
						}
						sentTab.setTextColor(getResources().getColor(R.color.darkgrey));
						receivedTab.setTextColor(getResources().getColor(selectedTextColor));
						
						sentTab.setSelected(false);
						receivedTab.setSelected(true);	
						
						receivedComments.clear();
						receivedAdapter.notifyDataSetChanged();
						requestMyComments(TAB_RECEIVED + 1, "");	
					}
				} catch (Exception e) {
					// Any exception from this block is logged and the tab switch stays as far as
					// it got.
					e.printStackTrace();
					Log.i("滑动报错", "手机版本过低不支持setX()滑动");
				}

			}
		});
	}
   
   /**
    * 加载用户
    */
   private void loadUser(){
	    // token ends up "" when the user row has no token; the reply button uses an empty token to
	    // hide the anonymous option. Any exception, such as a missing user row, is swallowed and
	    // leaves the previous values.
	    try {
			user = new UserDao(mContext.getApplicationContext()).queryForId(1);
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
    * 创建我发出的评论页面
    * @return
    */
   private View createSentPage(){
	   // Inflated with no parent and kept in sentPage so initViews can find the list inside it.
	   sentPage = 
				  LayoutInflater.from(mContext.getApplicationContext()).
				    inflate(R.layout.mycomment_activity_page1, null);
	   return sentPage;
   }
   
   /*创建我收到的评论页面*/
   private View createReceivedPage(){
	   // Same as createSentPage for the received page, kept in receivedPage.
	   receivedPage = 
				LayoutInflater.from(mContext.getApplicationContext()).
				    inflate(R.layout.mycomment_activity_page2, null);
	    return receivedPage;
	   
   }
   
   /**
    * 设置listview的刷新和加载更多
    */
   
   private void setupListViews() {
		// 发出的评论.
		//先关闭可加载和可刷新
		sentListView.stopLoadMore();
		// Clears any refresh state before the listeners are attached; footers are hidden later in
		// onCreateView.
		sentListView.stopRefresh();
		//开启上下拉加载更多
		sentListView.setPullLoadEnable(true);
		sentListView.setPullRefreshEnable(true);
		// Pull-down refresh restarts from the first page; pull-up load-more passes the cursor from
		// the last response.
		sentListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The list is cleared before the request, so rows vanish until the first page
				// arrives. The cursor is reset after the call, which still works because the
				// request already captured "" as its own lastReplyId.
				sentComments.clear();
				requestMyComments(TAB_SENT + 1, "");
				lastSentReplyId = "";
			}
			
			@Override
			public void onLoadMore() {
				// lastSentReplyId stays "" until a page has arrived, and then load-more asks for
				// the first page again.
				requestMyComments(TAB_SENT + 1, lastSentReplyId);
			}
		});
		
		// 我收到的评论
		receivedListView.stopLoadMore();
		receivedListView.stopRefresh();
		receivedListView.setPullLoadEnable(true);
		receivedListView.setPullRefreshEnable(true);
		receivedListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Received refresh clears the list before asking for the first page; type-2
				// responses only append, so this clear is what keeps rows from repeating.
				receivedComments.clear();
				requestMyComments(TAB_RECEIVED + 1, "");
				lastReceivedReplyId = "";
			}
			
			@Override
			public void onLoadMore() {
				// Uses the received cursor.
				requestMyComments(TAB_RECEIVED + 1, lastReceivedReplyId);
			}
		});
	}
  
	/**
	 * 隐藏软键盘，不调整布局
	 */
	private void setSoftInputAdjust() {
		// ADJUST_NOTHING keeps the layout still and STATE_HIDDEN keeps the keyboard closed; the
		// reply button switches to ADJUST_RESIZE while the box is open.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
   
	/**
	 * 隐藏评论框，软键盘
	 */
	private void hideCommentBox() {
		// Used by the cancel button and after a successful send; it hides the box but leaves the
		// draft text, picture and place as they were.
		commentView.setVisibility(View.GONE);
		Animation up_out = AnimationUtils.loadAnimation(mContext.getApplicationContext(),
				R.anim.push_up_out);
		// The view is already GONE when the animation is attached.
		commentView.setAnimation(up_out);
		// 隐藏输入框
		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				commentInput.getWindowToken(), 0);//隐藏软键盘
	}

	/**
	 * 启动相机
	 */
	public void openCamera() {
		// Stores the chosen path in imagePath before launching, because a camera given
		// EXTRA_OUTPUT writes the file there and onActivityResult reads the path from the field,
		// not from the returned Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own name under the myimage folder of
		// external storage.
		imagePath = Environment.getExternalStorageDirectory() + "/myimage/"
				+ System.currentTimeMillis() + ".jpg";
		File pictureFile = new File(imagePath);
		// A new file only needs its folder created; an existing file at the same path is deleted
		// so the camera writes a fresh one.
		if (!pictureFile.exists()) {
			pictureFile.getParentFile().mkdirs();
		} else if (pictureFile.exists()) {
			pictureFile.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
		// Request code 0 is handled in onActivityResult.
		startActivityForResult(intent, 0);// 启用相机拍照
	}

	
	@SuppressLint("NewApi") @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled camera, gallery or place picker leaves the draft
		// untouched.
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				picPreviewLayout.setVisibility(View.VISIBLE);//显示上传图片的整体布局
				// Clearing the image first stops a previous picture from showing while the new one
				// loads.
				picPreview.setImageResource(0);//刷新图片
				ImageLoader.getInstance().displayImage("file://" + imagePath,
						picPreview);//显示本地图片
				break;
				//选择地址回复的结果
			case 1000:
				// The prompt text means no place was picked, so the clear button is hidden and the
				// plain icon shown; any other text shows the clear button and the active icon.
				String address=data.getStringExtra("location");
				locationText.setText(address);//设置显示地址
				if(!TextUtils.isEmpty(locationText.getText().toString()) && locationText.getText().toString().equals("点击获取位置")){//未选择地址时隐藏删除定位按钮
				  clearLocationLayout.setVisibility(View.GONE);
				  locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
				}else{
				  clearLocationLayout.setVisibility(View.VISIBLE);
				  locationIcon.setBackground(getResources().getDrawable(R.drawable.comment_location));
				}
				// Reopens the keyboard on the comment input after returning from the picker.
				KeyboardUtil.toggleKeyboard(commentInput,"open");//软键盘弹出
				break;
			case 1008:
				//从本地相册选取图片
				selectedPics = data
						.getStringArrayListExtra("selectorpicture");
				// Only the first picked path is used, matching the picNum of 1 sent to the picker;
				// an empty or missing list leaves the previous picture.
				if (selectedPics != null && selectedPics.size() > 0) {
					imagePath = selectedPics.get(0);
					picPreviewLayout.setVisibility(View.VISIBLE);
					picPreview.setImageResource(0);
					ImageLoader.getInstance().displayImage("file://" + imagePath,
							picPreview);
				}
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llplaceposition:
			   // Location permission is requested with code 103 when missing;
			   // onRequestPermissionsResult then starts the lookup on grant.
			   if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
			   {
		            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},103);
			   }else{	
                    // Clears names from any earlier fix before starting; the listener fills the
                    // list and opens the picker.
                    poiNames.clear();
				    locationClient.start();
			     }
			break;
		case R.id.lldellocation:
			// Putting back the prompt text is how a place is cleared; send turns that text into an
			// empty place.
			locationText.setText("点击获取位置");
			clearLocationLayout.setVisibility(View.GONE);
			locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
			break;
		case R.id.rlcommentview:
			// A tap on the box area outside its controls throws away the draft picture and text,
			// closes the keyboard and hides the box.
			if (commentView.isShown()) {
				uploadedImage = "";
				imagePath = "";
				picPreview.setImageResource(0);
				picPreviewLayout.setVisibility(View.GONE); //图片预览布局
				commentInput.setText(""); //清除edittext框
				setSoftInputAdjust();
				// 隐藏输入框
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				commentView.setVisibility(View.GONE);
			}
			break;
		case R.id.btsendcomment:
			// Blank or whitespace-only text is rejected and the field emptied, with nothing sent.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				showToast("请输入评论内容");
				commentInput.setText("");
				break;
			}
			// The server receives the flag as the text "true" or "false".
			String isAnonymous = anonymousCheckBox.isChecked() ? "true":"false";
			// Stays disabled until the callback's onFinished, so a second tap cannot send again
			// while a request runs.
			sendButton.setEnabled(false);
			// The prompt text means no place and is sent as ""; any other text is sent as the
			// place.
			String place=(!TextUtils.isEmpty(locationText.getText().toString()) && locationText.getText().toString().equals("点击获取位置")) ? "":locationText.getText().toString();
			// The picture is read and encoded only at send time; with no imagePath, uploadedImage
			// keeps its last reset value.
			if (!TextUtils.isEmpty(imagePath)) {
				uploadedImage = BitmapUtil.bitmapToBase64(imagePath);
			}
			// Text is trimmed before sending, so "  hi " goes out as "hi".
			sendComment(replyTarget, replyPosition,commentInput.getText().toString().trim(),isAnonymous,place, uploadedImage);
			break;
		case R.id.tvcommentcancel:
			hideCommentBox(); //隐藏评论框并且收起输入法键盘
			break;
		case R.id.tvDeleteCommentPic:
			uploadedImage = "";
			imagePath = "";
			picPreview.setImageResource(0);//设置0图片,清除图片
			picPreviewLayout.setVisibility(View.GONE); //图片预览布局
			break;
		case R.id.ivCommentCamera:
			// The keyboard is closed before leaving for the camera.
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// Only CAMERA is checked, but CAMERA and storage are requested together under code
				// 102.
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED 
					) {
	            requestPermissions(
	                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    102);
				}else{
					openCamera();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ivCommentGallery:
			CommonUtil.getInstance().hideKeyboard(v);
			try {
				// The gallery needs storage access; code 101 resumes the pick after a grant.
				if (!(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
		            requestPermissions(
		                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                    101);
				}else{
					 // 从本地相册选取图片
					 Intent selectPicture = new Intent(mContext,
						ReadLocalImageActivity.class);
					 //这里是传过去设置图片的多少
					 selectPicture.putExtra("picNum", 1);
					 // The result returns as request code 1008 with the paths in
					 // "selectorpicture".
					 startActivityForResult(selectPicture, 1008);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed on each call because the fragment may be attached to a new activity while the
		// cached rootView is reused.
		activity = getActivity();
		// Everything is built on the first call only; later calls reuse the same views, lists and
		// location client.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.governance_my_coment_fragment, container, false);
			// Created before the listener is registered, since the listener adds names to it.
			poiNames = new ArrayList<String>();
			locationClient = new LocationClient(mContext.getApplicationContext());
			locationClient.registerLocationListener(locationListener);
			// Needs the locationClient created two lines above.
			initLocationOption();
			//加载用户信息
			loadUser();
			// 初始化tab，换页
			initTabs(rootView);
			// 初始化控件和listview
			initViews(rootView);
			// 初始化listview的监听(刷新和加载更多)
			setupListViews();
			
			// commentView already got this listener in initViews; setting it again changes
			// nothing.
			commentView.setOnClickListener(this);//评论框
			locationLayout.setOnClickListener(this);//定位
			clearLocationLayout.setOnClickListener(this);
			//隐藏加载更多监听
			sentListView.mFooterView.hide();
			receivedListView.mFooterView.hide();
			//限制输入字符
			AppConstants.limitInputLength(commentInput);
		} 
		// A reused rootView may still be attached to the container from an earlier call, and
		// Android will not add a view that already has a parent, so it is detached first.
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if(parent !=null){
		parent.removeView(rootView);
		}
		return rootView;
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the JPush SDK for this context.
		JPushInterface.onPause(mContext);
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener and stops the client so no fix arrives after the fragment is
		// gone.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}
	

 
   /**
     * 我收到评论适配器
     */
	
	private class ReceivedCommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		/**
		 * Holds one row's views so a recycled row skips findViewById.
		 */
		class ReceivedViewHolder {
			public CircleImageView headImage;
			public TextView nameText;
			public TextView contentText;
			public TextView replyButton;
			public TextView myCommentText;
			public LinearLayout pictureLayout;
			public ImageView replyImage;
			
		}

		public ReceivedCommentAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Count and items come straight from receivedComments.
		 */
		public int getCount() {
			return receivedComments.size();
		}

		public Object getItem(int position) {
			return receivedComments.get(position);
		}

		/**
		 * The row index doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ReceivedViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// saved in its tag is reused.
			if (convertView == null) {
				viewHolder = new ReceivedViewHolder();
				convertView = inflater.inflate(R.layout.mycoment_activity_item_get, null);
				viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name_send);
				viewHolder.myCommentText = (TextView) convertView.findViewById(R.id.tv_myComment);
				viewHolder.replyButton = (TextView) convertView.findViewById(R.id.btn_reply);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_commentText);
				viewHolder.pictureLayout=(LinearLayout) convertView.findViewById(R.id.llSeePicture);
				viewHolder.replyImage=(ImageView) convertView.findViewById(R.id.ivCommentImageReply_get);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ReceivedViewHolder) convertView.getTag();
			}
			// The replied comment's picture stays hidden until the loader delivers a bitmap; a
			// failed load or a null bitmap leaves it hidden.
			if (receivedComments.get(position) != null && TextUtils.isEmpty(receivedComments.get(position).passiveReplyImageUrl)) {
				viewHolder.replyImage.setVisibility(View.GONE);
			} else {
				viewHolder.replyImage.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(receivedComments.get(position).passiveReplyImageUrl, viewHolder.replyImage, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
						if (bitmap != null) {
							// An empty NewListInfo is sent as "newscontent" along with fixed
							// extras; the viewer gets the picture through "strImage".
							final NewListItemDataClass.NewListInfo newsInfo=new NewListItemDataClass.NewListInfo();									
							viewHolder.replyImage.setVisibility(View.VISIBLE);
							viewHolder.replyImage.setImageBitmap(bitmap);
							viewHolder.replyImage.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											BigPicActivity2.class);
									intent.putExtra("strImage", receivedComments.get(
											position).passiveReplyImageUrl);
									intent.putExtra("typeclass", "0");
									intent.putExtra("savedetail", "00");
									intent.putExtra("fromActivtiy", "newdetail");
									Bundle bundle=new Bundle();
									bundle.putSerializable("newscontent",  newsInfo);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
									
								}
							});
																	
						} else {
							viewHolder.replyImage.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			
			// The comment's own picture link shows only when imageUrl is set; tapping it opens the
			// viewer with that URL.
			if (receivedComments.get(position) != null
					&& TextUtils.isEmpty(receivedComments.get(position).imageUrl)) {
				viewHolder.pictureLayout.setVisibility(View.GONE);
			} else {
				viewHolder.pictureLayout.setVisibility(View.VISIBLE);
				viewHolder.pictureLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final NewListItemDataClass.NewListInfo newsInfo=new NewListItemDataClass.NewListInfo();	
						Intent intent = new Intent(mContext,
								BigPicActivity2.class);
						intent.putExtra("strImage", receivedComments.get(
								position).imageUrl);
						intent.putExtra("typeclass", "0");
						intent.putExtra("savedetail", "00");
						intent.putExtra("fromActivtiy", "newdetail");
						Bundle bundle=new Bundle();
						bundle.putSerializable("newscontent", newsInfo);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}

			// Avatars without a headerImg fall back to a bundled drawable URI, loaded with the
			// shared image options.
			if(!TextUtils.isEmpty(receivedComments.get(position).headerImg)) {
				ImageLoader.getInstance().displayImage(receivedComments.get(position).headerImg, viewHolder.headImage, ImageOptions.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.headImage, ImageOptions.getOptions());
			}

			viewHolder.nameText.setText(receivedComments.get(position).getUserName());
			viewHolder.myCommentText.setText(receivedComments.get(position).getContent());
			// The quoted label uses the source title when passiveReplyName is empty, so a title X
			// gives 评论"X"; when passiveReplyName is set it quotes passiveReplyContent, the text
			// being answered.
			String sourceTitleText = "";
			if (TextUtils.isEmpty(receivedComments.get(position).passiveReplyName)) {
				sourceTitleText = receivedComments.get(position).sourceTitle == null ? "" : receivedComments.get(position).getSourceTitle();
			} else {
				sourceTitleText = receivedComments.get(position).passiveReplyName == null ? "" : receivedComments.get(position).passiveReplyContent;
			}
			viewHolder.contentText.setText("评论\"" + sourceTitleText + "\"");
			// Opens the reply box for this row: the anonymous option appears only when token is
			// set, the draft and place are reset, and the window resizes so the box stays above
			// the keyboard.
			viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					commentView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						anonymousCheckBox.setVisibility(View.GONE);
					} else {
						anonymousCheckBox.setVisibility(View.VISIBLE);
					}
					
					uploadedImage="";
					imagePath="";
					picPreview.setImageResource(0);
					picPreviewLayout.setVisibility(View.GONE);
					commentInput.setText("");
					locationText.setText("点击获取位置");
					
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					// sendComment reads these two fields when send is tapped.
					replyTarget = receivedComments.get(position);
					replyPosition = position;
				}
			});

		  return convertView;
		}

	}
	
	/**
	 * 就是我发出评论的适配器
	 */
	private class SentCommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		/**
		 * Holds one sent row's views for reuse.
		 */
		class SentViewHolder {
			public CircleImageView headImage;
			public TextView nameText;
			public TextView timeText;
			public TextView myCommentText;
			public TextView deleteButton;
			public TextView replyText;
			public LinearLayout pictureLayout;
			public ImageView replyImage;
		}

		public SentCommentAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Count and items come straight from sentComments.
		 */
		public int getCount() {
			return sentComments.size();
		}

		public Object getItem(int position) {
			return sentComments.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			SentViewHolder holder;
			// Same recycling pattern as the received rows.
			if (convertView == null) {
				holder = new SentViewHolder();
				convertView = inflater.inflate(R.layout.mycoment_activity_item_send, null);
				holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_send);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.myCommentText = (TextView) convertView.findViewById(R.id.tv_myComment);
				holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
				holder.replyText = (TextView) convertView.findViewById(R.id.tv_commentText);
				holder.pictureLayout=(LinearLayout) convertView.findViewById(R.id.llSeePicture);
				holder.replyImage=(ImageView) convertView.findViewById(R.id.ivCommentImageReplay_send);
				
				convertView.setTag(holder);
			} else {
				holder = (SentViewHolder) convertView.getTag();
			}
			if (replyTarget != null
					&& TextUtils.isEmpty(sentComments.get(position).imageUrl)) {
				holder.pictureLayout.setVisibility(View.GONE);
			} else {
				holder.pictureLayout.setVisibility(View.VISIBLE);
				holder.pictureLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final NewListItemDataClass.NewListInfo newsInfo=new NewListItemDataClass.NewListInfo();	
						Intent intent = new Intent(mContext,
								BigPicActivity2.class);
						intent.putExtra("strImage", sentComments.get(
								position).imageUrl);
						intent.putExtra("typeclass", "0");
						intent.putExtra("savedetail", "00");
						intent.putExtra("fromActivtiy", "newdetail");
						Bundle bundle=new Bundle();
						bundle.putSerializable("newscontent",  newsInfo);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			
			// As in the received list, the replied picture appears only after its bitmap loads.
			if (sentComments.get(position) != null && TextUtils.isEmpty(sentComments.get(position).passiveReplyImageUrl)) {
				holder.replyImage.setVisibility(View.GONE);
			} else {
				holder.replyImage.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(sentComments.get(position).passiveReplyImageUrl, holder.replyImage, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
						if (bitmap != null) {
							final NewListItemDataClass.NewListInfo newsInfo=new NewListItemDataClass.NewListInfo();									
							holder.replyImage.setVisibility(View.VISIBLE);
							holder.replyImage.setImageBitmap(bitmap);
							holder.replyImage.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											BigPicActivity2.class);
									intent.putExtra("strImage", sentComments.get(
											position).passiveReplyImageUrl);
									intent.putExtra("typeclass", "0");
									intent.putExtra("savedetail", "00");
									intent.putExtra("fromActivtiy", "newdetail");
									Bundle bundle=new Bundle();
									bundle.putSerializable("newscontent",  newsInfo);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
									
								}
							});
																	
						} else {
							holder.replyImage.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			
			// A final reference so the delete listener below uses this row's replyId.
			final CommentItem item = sentComments.get(position);

			if(!TextUtils.isEmpty(item.headerImg)) {
				ImageLoader.getInstance().displayImage(item.headerImg, holder.headImage, ImageOptions.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("drawable://2130838097", holder.headImage, ImageOptions.getOptions());
			}
		
			holder.nameText.setText(item.getUserName());
			// Only sent rows show a comment time.
			holder.timeText.setText(item.getCommentTime());
			holder.myCommentText.setText(item.getContent());
			String sourceTitleText = "";
			if (TextUtils.isEmpty(item.passiveReplyName)) {
				sourceTitleText = item.sourceTitle == null ? "": item.getSourceTitle();
			} else {
				sourceTitleText = item.passiveReplyName == null ? "": item.passiveReplyContent;
			}
			holder.replyText.setText("评论\"" + sourceTitleText + "\"");
			// Delete sends a type-3 request for this row and at once broadcasts an intent with
			// this action to any receiver registered for it, without waiting for the server's
			// answer.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteComment(item.replyId + "", position);
					Intent intent = new Intent("mypolictsFragment.activity.chongqing.teltavia.com");
					mContext.sendBroadcast(intent);
				}
			});

		   return convertView;
		}
	}
  
	  /**
	   * 异步请求回调接口
	   *
	   */
	  
	
	private class CommentRequestCallback implements Callback.ProgressCallback<String> {
		// 请求类型（1为已发出的评论，2为已收到的评论，3删除一条发出的评论, 4 为发表一条新的评论）
		int requestType = -1;
		/**
		 * Row index for delete (type 3) and send (type 4); list requests pass 1.
		 */
		int position = -1; 
		/**
		 * The lastReplyId this request was made with; "" marks a first-page request.
		 */
		private String lastReplyId;

		public CommentRequestCallback(int requestType, int position,String lastReplyId) {
			this.requestType = requestType;
			this.position = position;
			this.lastReplyId=lastReplyId;
		}

		/**
		 * Cancellation is ignored here; onFinished still resets the views.
		 */
		public void onCancelled(Callback.CancelledException arg0) {
		}

		/**
		 * Network or server errors only show a toast; lists and cursors stay as they were.
		 */
		public void onError(Throwable arg0, boolean arg1) {
			arg0.printStackTrace();
			CommonUtil.getInstance().showToast(mContext, AppConstants.networkErrorMessage);
		}

		/**
		 * Runs after each outcome, whatever the request type: it re-enables send, ends both lists'
		 * refresh and footer states and closes the dialog opened in onStarted.
		 */
		public void onFinished() {
			sendButton.setEnabled(true);
			sentListView.stopRefresh();
			receivedListView.stopRefresh();
			sentListView.mFooterView.hide();
			receivedListView.mFooterView.hide();
			dismissProgressDialogMyy();
		}

		public void onSuccess(String arg0) {
			handleResponse((String) arg0);
		}

		public void onLoading(long total, long current, boolean isDownloading) {
		}

		/**
		 * Each request shows the progress dialog, which onFinished closes.
		 */
		public void onStarted() {
			  showProgressDialogMyy();
		}

		public void onWaiting() {
		}

		/**
		 * Parses result by request type: types 1 and 2 as MyCommentsResponseBean, types 3 and 4 as
		 * AllBackData. A reloginCode answer sends the user to login, code 0 applies the data, and
		 * any other code shows the server's message.
		 */
		private void handleResponse(String result) {
			try {
				if (requestType == TAB_SENT + 1) {
					System.out.println("发出评论：" + result);
					MyCommentsResponseBean bean = new Gson().fromJson(result,MyCommentsResponseBean.class);
					if(bean!=null && (bean.code == AppConstants.reloginCode) ) {
						AppConstants.goToLogin(activity);
					}else{
					 if (bean!=null&&(bean.code == 0)) {
						// An empty first page empties the list and shows the empty-data toast; an
						// empty later page only shows the no-more-data toast and keeps the rows.
						if (TextUtils.isEmpty(lastReplyId) && bean.data.dataList.size() == 0) {
							lastSentReplyId = "";
							sentComments.clear();
							sentAdapter.notifyDataSetChanged();
							CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
							return;
						}
						if (!TextUtils.isEmpty(lastReplyId) && bean.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
							return;
						}
						// A first page replaces the rows; a later page is appended.
						if (TextUtils.isEmpty(lastReplyId)) {
							sentComments.clear();
						}
						sentComments.addAll(bean.data.dataList);
						// The cursor becomes the last item's replyId: a page with replyIds 50, 49,
						// 48 sets lastSentReplyId to "48", and the next load-more sends "48".
						// replyTarget takes the first item only if nothing set it yet.
						for (int i = 0; i < bean.data.dataList.size(); i++) {
							if (replyTarget == null) {
								replyTarget = bean.data.dataList.get(i);
							}
							if (i == (bean.data.dataList.size() - 1)) {
								lastSentReplyId = String.valueOf(bean.data.dataList.get(i).getReplyId());
							}
						}
						sentAdapter.notifyDataSetChanged();
					} else {
						// If bean is null this line throws, and the catch below shows the
						// parse-error toast.
						CommonUtil.getInstance().showToast(activity, bean.message);
						
					}
				 }	
				}
				// A separate if rather than else-if; since the request types differ, a response
				// still matches one branch in the whole method.
				if (requestType == TAB_RECEIVED + 1) {
					System.out.println("收到评论：" + result);
					MyCommentsResponseBean bean = new Gson().fromJson(result,MyCommentsResponseBean.class);
					if(bean!=null && (bean.code == AppConstants.reloginCode) ) {
						AppConstants.goToLogin(activity);
					}else{
						if (bean!=null&&(bean.code == 0)) {
							// Unlike the sent branch, an empty first page leaves receivedComments
							// as it was; the callers clear it before first-page requests.
							if (TextUtils.isEmpty(lastReplyId) && bean.data.dataList.size() == 0) {
								lastReceivedReplyId = "";
								CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
								return;
							}
							if (!TextUtils.isEmpty(lastReplyId) && bean.data.dataList.size() == 0) {
								CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
								return;
							}
							// Items are always appended here; the list is emptied only by refresh
							// or tab selection before the request.
							for (int i = 0; i < bean.data.dataList.size(); i++) {
								CommentItem newComment = new CommentItem();
								newComment = bean.data.dataList.get(i);
								receivedComments.add(newComment);
								if (i == (bean.data.dataList.size() - 1)) {
									// Same cursor rule as for sent comments.
									lastReceivedReplyId = String.valueOf(bean.data.dataList.get(i).getReplyId());
								}
							}
							receivedAdapter.notifyDataSetChanged();
						} else {
							CommonUtil.getInstance().showToast(activity, bean.message);							
						}
					}
				} else if (requestType == 3) {
					AllBackData dataBase = new Gson().fromJson(result,
							AllBackData.class);
					if(dataBase!=null && (dataBase.code == AppConstants.reloginCode) ) {
						AppConstants.goToLogin(activity);
					}else{
					if (dataBase!=null&&(dataBase.code == 0)) {
						CommonUtil.getInstance().showToast(activity, "评论已删除");
						// Removes the row at the index captured when delete was tapped.
						sentComments.remove(position);
						sentAdapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity, dataBase.message);
					 }
					}
				} else if (requestType == 4) {
					AllBackData dataBase = new Gson().fromJson(result,
							AllBackData.class);
					if(dataBase!=null && (dataBase.code == AppConstants.reloginCode) ) {
						AppConstants.goToLogin(activity);
					}else{
					 if (dataBase!=null&&(dataBase.code == 0)) {
						// A successful reply clears the draft and closes the box; neither list is
						// reloaded.
						commentInput.setText("");
						uploadedImage = "";
						imagePath = "";
						picPreview.setImageResource(0);
						picPreviewLayout.setVisibility(View.GONE);
						hideCommentBox();
						CommonUtil.getInstance().showToast(activity, "评论成功");
					 } else {
						CommonUtil.getInstance().showToast(activity, dataBase.message);
					 }
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or applying the response ends in the parse-error
				// toast.
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}

	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 103:
                    // A granted location permission starts the lookup the tap was waiting for; a
                    // denial shows a failure toast.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        	showToast("授权成功");
                        	poiNames.clear();
                        	locationClient.start();
                        	break;
                    }
                    showToast("授权失败");
                    break;
            case 101:
                // Only the first result is checked; on grant the gallery opens as if the button
                // were tapped again, and a denial does nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                	showToast("授权成功");
                	Intent selectPicture = new Intent(mContext, ReadLocalImageActivity.class);
                	selectPicture.putExtra("picNum", 1);
                	startActivityForResult(selectPicture, 1008);
                   }
                break;
            case 102:
                // Only the first result, CAMERA, is checked before opening the camera.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                	showToast("授权成功");
                	openCamera();
                   }
                break;
            default:
                break;
        }
    }
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible to the user, the first page of sent comments
		// (type 1) is requested.
		if (isVisibleToUser) {
			  //请求我评论的初始数据
			requestMyComments(1, "");
		}
	} 
	
} // end of class
