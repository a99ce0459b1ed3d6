/*
 * Shows the signed-in user's comments in two swipeable lists: sent comments on page 0 and received
 * comments on page 1. Each list is filled by a paged POST that returns the items after a given
 * lastReplyId. Tab taps, swipes, visibility changes and pull gestures all go through getData, and
 * a single callBack class handles every reply by request code: 1 and 2 fill data1 or data2, 3
 * deletes from data1, and 4 confirms a posted reply. Replying opens an input panel over the lists,
 * and its optional place comes from a one-shot location fix whose POI names are picked in
 * MyLocationActivity and returned through onActivityResult. The location listener also writes
 * coordinates into shared AppConstants fields that later requests send.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.adapter.ViewPageAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.CommentItem;
import com.teltavia.cq.bean.response.MyCommentsResponseBean;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPloticsComentFragment extends BaseFragement implements
		View.OnClickListener {
	/**
	 * Indicator bar under the two tab titles; it is half the screen wide and its x position
	 * follows the pager.
	 */
	private ImageView steta_line;
	private int screen_width;
	private int left1, left2;
	private TextView tv_title1, tv_title2, tv_title3;
	private XListView xlistview1, xlistview2;
	private MyPage1ListAdapter page1adapter;
	private MyPage2ListAdapter page2adapter;
	private ViewPager viewPager;
	private RelativeLayout tokenParams;
	private View page1, page2, page3;
	private CheckBox cbwhetheranonymous;
	private TextView tvcommentcancel;
	private EditText etinputcommont;
	private Button btsendcomment;
	private RelativeLayout rlcommentview;
	private FragmentActivity activity;
	private ViewPageAdapter viewPageAdapter;
	/**
	 * Received comment picked with a reply button; commentSave reads its source, reply and author
	 * ids, so it is set before the input panel can send.
	 */
	private CommentItem item;
	/**
	 * List index of the picked received comment, passed on to callBack as its position.
	 */
	private int itemindex;

	/**
	 * Backing lists for the sent and received adapters; the callBack handlers append each page
	 * here, and refreshes or page switches clear them.
	 */
	private ArrayList<CommentItem> data1 = new ArrayList<CommentItem>();
	private ArrayList<CommentItem> data2 = new ArrayList<CommentItem>();

	private ImageView ivlocation;
	/**
	 * Reply id of the last item loaded into each list, sent as lastReplyId to get the next page;
	 * empty means the next reply is handled as a first page.
	 */
	private String lastIdPage1 = "";
	private String lastIdPage2 = "";
	private List<View> viewList = null;
	/**
	 * True while the pager is being dragged or is settling, false once idle; onPageScrolled only
	 * moves the bar from page 1 while this is set.
	 */
	private boolean in1;

	private int defaultColor = R.color.myplitics_default_tv_font;// 默认tablayout上字体颜色

	private int selectedColor = R.color.white;

	private UserClass user;

	/** 用户token */
	private String token = "";

	private LocationClientOption option;
	public LocationClient mLocationClient = null;
	/**
	 * Created with the field, so it exists before onCreateView registers it with the client and
	 * before onDestroy unregisters it.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * POI names from one location fix; cleared before each fix is requested and passed to
	 * MyLocationActivity as the choices.
	 */
	private ArrayList<String> mListLocation;
	/**
	 * Request code that ties the MyLocationActivity result back to onActivityResult.
	 */
	private static final int GETLOCATION = 1000;
	private LinearLayout lldellocation;
	private TextView tvplaceposition;
	private LinearLayout llplaceposition;
	/**
	 * Title taps only change the pager page; the loading itself happens in onPageSelected.
	 */
	View.OnClickListener pageListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_title2:
				viewPager.setCurrentItem(1);
				break;
			}
		};
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Reloads page 0 each time the fragment becomes visible; no clearing is needed because an
		// empty lastId makes the sent-comments handler clear data1 before appending.
		if (isVisibleToUser) {
			getData(1, "");
		}

	}

	private View view;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// The inflated view is cached in a field, so setup, listener registration and list
		// configuration run once per fragment instance even if onCreateView is called again.
		if (view == null) {
			view = inflater.inflate(R.layout.my_coment_fragment, container,
					false);// 加载布局
			mListLocation = new ArrayList<String>();
			// The location client must exist before initLocation, which applies the options to it.
			mLocationClient = new LocationClient(mContext.getApplicationContext()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			initLocation();
			// Loads the stored token before any reply panel opens, so the reply button can decide
			// whether to show the anonymity checkbox.
			getSessionIdAndToken();
			
			// initViewPager must run before initView, because initView looks up the list views
			// inside page1 and page2, which initViewPager inflates.
			initViewPager(view);
			initView(view);

			// initRefresh needs the list views and adapters that initView created.
			initRefresh();
			rlcommentview.setOnClickListener(this);
			llplaceposition.setOnClickListener(this);
			lldellocation.setOnClickListener(this);
			// Footers start hidden; onFinished hides them again after every request.
			xlistview1.mFooterView.hide();
			xlistview2.mFooterView.hide();
		}
	
		// A reused view may still be attached to a container from an earlier call, and a view can
		// have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 配置定位参数
	 */
	private void initLocation() {
		// Only options are set here; no fix is taken until llplaceposition is tapped and the
		// client is started.
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setScanSpan(0);// 0即仅定位一次
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);// 不使用gps仿真结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 
	* @Description:(初始化列表的刷新和加载)
	 */
	private void initRefresh() {
		// Both lists get the same setup: a refresh clears the list and requests from the start,
		// and load more requests the items after the stored last reply id.
		xlistview1.stopLoadMore();
		xlistview1.stopRefresh();
		xlistview1.setPullLoadEnable(true); // 加载
		xlistview1.setPullRefreshEnable(true); // 刷新
		xlistview1.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clears and redraws before the request so stale rows disappear during the reload.
				data1.clear();
				page1adapter.notifyDataSetChanged();
				getData(1, "");
				// The reset comes after getData is posted but still takes effect first, because
				// the xUtils response is handled later on the main thread; onSuccess therefore
				// sees an empty lastIdPage1 and treats the reply as a first page.
				lastIdPage1 = "";

			}

			@Override
			public void onLoadMore() {
				getData(1, lastIdPage1);

			}
		});

		xlistview2.stopLoadMore();
		xlistview2.stopRefresh();
		xlistview2.setPullLoadEnable(true); // 加载
		xlistview2.setPullRefreshEnable(true); // 刷新
		xlistview2.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// The received list is cleared here without a redraw; its rows change once the
				// reply's items are appended and page2adapter is notified.
				data2.clear();
				getData(2, "");
				lastIdPage2 = "";
			}

			@Override
			public void onLoadMore() {
				getData(2, lastIdPage2);

			}
		});
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		tokenParams = (RelativeLayout) view.findViewById(R.id.comment_bg);

		// 输入窗口
		rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
		cbwhetheranonymous = (CheckBox) view
				.findViewById(R.id.cbwhetheranonymous);
		tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
		etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
		btsendcomment = (Button) view.findViewById(R.id.btsendcomment);
		lldellocation = (LinearLayout) view.findViewById(R.id.lldellocation);//删除地址
		tvplaceposition = (TextView)view.findViewById(R.id.tvplaceposition);
		llplaceposition = (LinearLayout) view.findViewById(R.id.llplaceposition);
		ivlocation = (ImageView) view.findViewById(R.id.ivlocation);

		tokenParams.setVisibility(View.GONE);

		tvcommentcancel.setOnClickListener(this);
		btsendcomment.setOnClickListener(this);

		// page1 and page2 are the pager's inflated pages, so the lists are found inside them and
		// not in the fragment layout.
		xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
		xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);

		// Both adapters read data1 and data2 directly, so every change to those lists needs
		// notifyDataSetChanged on the matching adapter.
		page1adapter = new MyPage1ListAdapter(activity);
		page2adapter = new MyPage2ListAdapter(activity);

		xlistview1.setAdapter(page1adapter);
		xlistview2.setAdapter(page2adapter);

	}

	@SuppressLint("NewApi")
	private void initViewPager(View view) {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels drives the indicator geometry: the bar's width and its page 1
		// position are both half of it, for example 540 on a 1080-pixel screen.
		screen_width = dm.widthPixels; // 屏幕宽度

		tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
		tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
		// Page 0 starts selected, matching the pager's initial item.
		tv_title1.setSelected(true);
		tv_title2.setSelected(false);
		tv_title1.setText("发出的评论");
		tv_title2.setText("收到的评论");

		tv_title1.setOnClickListener(pageListener);
		tv_title2.setOnClickListener(pageListener);

		// 指示线宽度为屏幕的一半
		steta_line = (ImageView) view.findViewById(R.id.state_line);
		steta_line
				.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2, 4));

		left1 = screen_width / 2;// 0页时左边的距离
		left2 = screen_width * 1 / 2;// 1页时左边的距离

		// The order in viewList sets the page indices: sent comments at 0 and received at 1, which
		// getData types 1 and 2 follow.
		viewList = new ArrayList<View>();
		viewList.add(getviewPage1());
		viewList.add(getviewPage2());

		// ViewPage控件初始化
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPageAdapter = new ViewPageAdapter(viewList);
		viewPager.setAdapter(viewPageAdapter);

		// Returning false lets the pager handle every touch as usual.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

				// 0 is the idle scroll state; any other state means a drag or settle is in
				// progress.
				if (state == 0) {

					in1 = false;
				} else {

					in1 = true;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 指示线跟随滑动偏移
				if (position == 0) {
					// positionOffsetPixels runs from 0 to the screen width while swiping toward
					// page 1, so halving it moves the bar from 0 to half the screen; on a
					// 1080-pixel screen an offset of 540 puts it at 270.
					steta_line.setX(positionOffsetPixels / 2);
				} else if (position == 1 && in1) {
					// From page 1 the bar starts at half the screen and moves by half the offset;
					// while idle on page 1 this branch is skipped, so the bar stays where
					// onPageSelected put it.
					steta_line.setX((screen_width / 2) + positionOffsetPixels / 2);

				}

			}

			@Override
			public void onPageSelected(int position) {

				try {
					if (position == 0) {// 0页

						// setX exists only from API 11; on older versions the bar is hidden on
						// page 0 instead, and any exception is caught and logged below.
						if (Build.VERSION.SDK_INT > 11) {
							steta_line.setX(0);
						} else {
							steta_line.setVisibility(View.INVISIBLE);
						}

						tv_title1.setSelected(true);
						tv_title2.setSelected(false);
						// Each page switch discards the target list and reloads its first page, so
						// switching tabs always shows fresh data.
						data1.clear();
						page1adapter.notifyDataSetChanged();
						getData(1, "");
					} else if (position == 1) {// 1页

						if (Build.VERSION.SDK_INT > 11) {
							steta_line.setX(screen_width / 2);
						}

						tv_title1.setSelected(false);
						tv_title2.setSelected(true);
						data2.clear();
						page2adapter.notifyDataSetChanged();
						getData(2, "");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.i("滑动报错", "手机版本过低不支持setX()滑动");
				}

			}
		});

	}

	/**
	 * 获取布局文件
	 */
	private View getviewPage1() {
		// The page views are kept in fields because initView looks up the lists inside them after
		// this runs.
		page1 = LayoutInflater.from(mContext.getApplicationContext()).inflate(
				R.layout.mycomment_activity_page1, null);
		return page1;
	}

	private View getviewPage2() {
		page2 = LayoutInflater.from(mContext.getApplicationContext()).inflate(
				R.layout.mycomment_activity_page2, null);
		return page2;
	}

	/**
	 * 
	* @Description: 删除评论
	 */
	private void removeComment(String replyId, int position) {
		// Sends a delete for one of the user's sent comments; position is carried to callBack code
		// 3, which removes that index from data1 on success.
		RequestParams params = new RequestParams(
				"https://api.citynews.example/my/removeComment.html"); // 请求的路径
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		// Session id and token come from the stored user with id 1.
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("replyId", replyId);

		x.http().post(params, new callBack(3, position,""));
	}

	/**
	 * Posts a reply to the received comment in item. Its source id and type, reply id, and author
	 * name and id identify what is being answered; place, anonymity and the shared coordinates
	 * come from the panel and the location state.
	 */
	private void commentSave(CommentItem item, int position, String content,
			String isAnonymous, String place) {
		RequestParams params = new RequestParams(
				"https://api.citynews.example/commentSave.html"); // 请求的路径
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("sourceId", item.sourceId + "");
		params.addBodyParameter("sourceType", item.sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", AppConstants.longitude);
		params.addBodyParameter("lat", AppConstants.latitude);
		params.addBodyParameter("replyId", item.replyId + "");
		params.addBodyParameter("passiveReplyName", item.userName);
		params.addBodyParameter("passiveReplyId", item.userId + "");
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);

		// Code 4 clears the input and, on success, closes the panel.
		x.http().post(params, new callBack(4, position,""));

	}

	/**
	 * index selects the list: 1 for sent comments, 2 for received. An empty lastId asks for the
	 * first page, and a reply id asks for the items after it.
	 */
	private void getData(int index, String lastId) {

		RequestParams params = new RequestParams("https://api.citynews.example/wz/myComments.html"); // 请求的路径
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass uc = new UserDao(activity).queryForId(1);
		// A missing stored user or token is sent as an empty string, so the request is still
		// posted.
		params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
		params.addBodyParameter("token", uc == null || uc.getToken() == null ? "": uc.getToken());
		params.addBodyParameter("place", AppConstants.cityName);
		params.addBodyParameter("lng", AppConstants.longitude);
		params.addBodyParameter("lat", AppConstants.latitude);
		params.addBodyParameter("type", index + ""); // 1发出的评论，2收到的评论
		params.addBodyParameter("lastReplyId", lastId);

		// The request code equals index, so the reply goes to the handler for the same list;
		// position is not read for these codes.
		x.http().post(params, new callBack(index, 1, lastId));
	}

	/**
	 * One callback type serves every request. The constructor's request code picks the branch in
	 * onSuccess, and lastReplyId keeps the value this request sent so the handler can tell a first
	 * page from a later one.
	 */
	private class callBack implements Callback.ProgressCallback<String> {
		int flag = -1;
		int position = -1;
		private String lastReplyId;
		public callBack(int reqCode,int position, String lastId) {
			this.flag = reqCode;// 1、2获取评论，3删除评论，4发表评论
			this.position = position;
			this.lastReplyId = lastId;
		}

		@Override
		public void onSuccess(String result) {

			try {
				if (flag == 1) {
					System.out.println("发出评论："+result);
					MyCommentsResponseBean allBackData = new Gson().fromJson(result,
							MyCommentsResponseBean.class);
					// A response code equal to AppConstants.reloginCode sends the user to the login
					// screen instead of showing data. Code 0 means success; any other code shows
					// the server message.
					if (allBackData!= null
							&& allBackData.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (allBackData != null
							&& allBackData.code == 0) {
						// These checks read the field lastIdPage1, which stays empty until a page
						// has loaded since the last reset. An empty reply then empties the list
						// and shows the empty text, while an empty reply to a load more only shows
						// the no-more text.
						if (lastIdPage1.equals("")
								&& allBackData.data.dataList.size() == 0) {
							data1.clear();
							page1adapter.notifyDataSetChanged();
							CommonUtil.getInstance().showToast(activity,
									AppConstants.emptyDataText);
							return;
						}
						if (!lastIdPage1.equals("")
								&& allBackData.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity,
									AppConstants.noMoreDataText);
							return;
						}

						// Uses the lastId this request was sent with: a first-page reply replaces
						// the list, and a load-more reply is appended after the existing rows.
						if(TextUtils.isEmpty(lastReplyId)){
							data1.clear();
						}
						
						data1.addAll(allBackData.data.dataList);
						// Only the last item's reply id is kept. For example, a page whose last
						// item has replyId 57 sets lastIdPage1 to "57", and the next load more
						// sends lastReplyId 57.
						for (int i = 0; i < allBackData.data.dataList.size(); i++) {
							CommentItem item = allBackData.data.dataList.get(i);
								if (i == allBackData.data.dataList.size() - 1) {
									lastIdPage1 = String.valueOf(allBackData.data.dataList
											.get(i).getReplyId());
								}
						}

						page1adapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity,
								allBackData.message);
					}

				}

				// Received comments follow the same rules as sent ones, but data2 is never cleared
				// here; callers clear it before a first-page request.
				if (flag == 2) {
					System.out.println("收到评论："+result);
					MyCommentsResponseBean allBackData = new Gson().fromJson(result,
							MyCommentsResponseBean.class);
					if (allBackData!= null
							&& allBackData.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (allBackData != null
							&& allBackData.code == 0) {
						if (lastIdPage2.equals("")
								&& allBackData.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity,
									AppConstants.emptyDataText);
							return;
						}

						if (!lastIdPage2.equals("")
								&& allBackData.data.dataList.size() == 0) {
							CommonUtil.getInstance().showToast(activity,
									AppConstants.noMoreDataText);
							return;
						}

						// Each item is appended to data2, and the last one's reply id becomes the
						// cursor for the next load more.
						for (int i = 0; i < allBackData.data.dataList.size(); i++) {
							CommentItem new_item = new CommentItem();
							new_item = allBackData.data.dataList.get(i);
							data2.add(new_item);

								if (i == allBackData.data.dataList.size() - 1) {
									lastIdPage2 = String.valueOf(allBackData.data.dataList
											.get(i).getReplyId());
								}
						}
						page2adapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity,
								allBackData.message);
					}
				} else if (flag == 3) {
					// position is the row index the delete button was bound to; that row is
					// removed locally only after the server returns code 0.
					AllBackData allBackData = new Gson()
							.fromJson(result, AllBackData.class);
					if (allBackData!= null
							&& allBackData.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (allBackData != null
							&& allBackData.code == 0) {
						CommonUtil.getInstance().showToast(activity, "评论已删除");

						data1.remove(position);
						page1adapter.notifyDataSetChanged();
					} else {
						CommonUtil.getInstance().showToast(activity,
								allBackData.message);
					}

				} else if (flag == 4) {
					// The input is cleared as soon as any reply to a post arrives, whatever its
					// code.
					etinputcommont.setText("");
					AllBackData allBackData = new Gson()
							.fromJson(result, AllBackData.class);
					if (allBackData!= null
							&& allBackData.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (allBackData != null
							&& allBackData.code == 0) {
						CommonUtil.getInstance().showToast(activity, "评论成功");
						closeCommentView();
					} else {
						CommonUtil.getInstance().showToast(activity,
								allBackData.message);
					}

				}
			} catch (Exception ex) {
				// Parse failures, and null fields reached while handling a reply, all end in the
				// same parse-error toast.
				ex.printStackTrace();
				CommonUtil.getInstance()
						.showToast(activity, "数据解析错误");
			}

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

			// Network failures for any request code end in the same toast; onFinished still runs
			// afterwards.
			ex.printStackTrace();
			CommonUtil.getInstance().showToast(mContext,
					AppConstants.networkErrorMessage);
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Runs after every request, success or failure: re-enables the send button disabled in
			// onClick, ends pull-refresh on both lists, hides both footers and closes the dialog
			// opened in onStarted.
			btsendcomment.setEnabled(true);
			xlistview1.stopRefresh();
			xlistview2.stopRefresh();
			xlistview1.mFooterView.hide();
			xlistview2.mFooterView.hide();
			
			dismissProgressDialogMyy();
		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {
			// Shows the progress dialog for every request; onFinished dismisses it.
			showProgressDialogMyy();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

	}

	/**
	 * 
	 * @Description: 获取用户token
	 */
	private void getSessionIdAndToken() {
		try {
			// Reads the stored user with id 1. If it is missing or the read fails, the exception
			// is logged and token keeps its empty default, which hides the anonymity checkbox.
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
	 * 
	 * @Description: 评论框相关的点击处理
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Handles the input panel's controls: cancel and the panel background close it, send posts
		// a reply, and the two location controls either start a fix or clear the chosen place.
		switch (v.getId()) {
		case R.id.tvcommentcancel:
			closeCommentView();
			break;
		case R.id.rlcommentview:
			closeCommentView();
			break;
		case R.id.btsendcomment:
			// Blank or whitespace-only input is rejected and the field emptied; the trimmed text
			// is what commentSave sends.
			if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
				showToast("请输入评论内容");
				etinputcommont.setText("");
				return;
			}
			// 发表评论
			String isAnonymous = cbwhetheranonymous.isChecked() ? "true"
					: "false";// true匿名false非匿名
			
			// Stays disabled until callBack.onFinished, so repeated taps cannot post again while
			// the request is running.
			btsendcomment.setEnabled(false);
			
			String position = "";
			// The placeholder text means no place was chosen, so an empty place is sent; any other
			// text, including empty text, is sent as it is.
			if (!TextUtils.isEmpty(tvplaceposition.getText().toString())&&
					tvplaceposition.getText().toString().equals("点击获取位置")) {
				position = "";
			}else{
				position = tvplaceposition.getText().toString();
			}
			
			commentSave(item, itemindex,
					etinputcommont.getText().toString().trim(), isAnonymous,position);

			break;
		case R.id.llplaceposition://评论获取所在位置 
			// Clears earlier POI names so the list passed to MyLocationActivity holds only this
			// fix's results; the listener stops the client after the fix.
			mListLocation.clear();
			mLocationClient.start();
			break;
		case R.id.lldellocation:
			//清除已选位置
			tvplaceposition.setText("点击获取位置");
			lldellocation.setVisibility(View.GONE);
			ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
			
			break;
		}
	}
	
	/**
	 * 关闭评论 和隐藏键盘
	 */
	private void closeCommentView() {
		// 隐藏布局
		rlcommentview.setVisibility(View.GONE);
		// 给关闭评论的布局加动画
		Animation anim = AnimationUtils.loadAnimation(
				mContext.getApplicationContext(),
				R.anim.push_up_out);
		// The exit animation is attached after the panel is hidden, and the keyboard opened by the
		// reply button is then dismissed using the input field's window token.
		rlcommentview.setAnimation(anim);
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
        imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
	}

	/**
	 * 
	 * @Description: 监听返回键
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the input panel on Back if it is showing and returns false; returns true for any
		// other key or when the panel is hidden. The keyboard is left as it is here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& rlcommentview.isShown()) {
			rlcommentview.setVisibility(View.GONE);
			Animation anim = AnimationUtils
					.loadAnimation(mContext.getApplicationContext(),
							R.anim.push_up_out);
			rlcommentview.setAnimation(anim);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Adapter for sent comments; it reads rows straight from data1 and puts a delete button on
	 * each.
	 */
	private class MyPage1ListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyPage1ListAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data1.size();
		}

		public Object getItem(int position) {
			return data1.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are inflated once and then reused through the ViewHolder stored as the view's
			// tag.
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(
						R.layout.mycoment_activity_item_send, null);

				holder.iv_head = (CircleImageView) view
						.findViewById(R.id.iv_head);
				holder.tv_name_send = (TextView) view
						.findViewById(R.id.tv_name_send);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_myComment = (TextView) view
						.findViewById(R.id.tv_myComment);
				holder.btn_delete = (TextView) view
						.findViewById(R.id.btn_delete);
				holder.tv_commentText = (TextView) view
						.findViewById(R.id.tv_commentText);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final CommentItem item = data1.get(position);

			// A missing avatar URL falls back to a bundled default image, loaded through the same
			// image loader.
			if (!TextUtils.isEmpty(item.headerImg)) {
				ImageLoader.getInstance().displayImage(item.headerImg,
						holder.iv_head, ImageOptions.getOptions());
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.head_portrait_unfilled,
						holder.iv_head, ImageOptions.getOptions());
			}

			holder.tv_name_send.setText(item.getUserName());
			holder.tv_time.setText(item.getCommentTime());
			holder.tv_myComment.setText(item.getContent());
			String comm;
			// For a comment that replied to someone, shows the content it answered; otherwise
			// shows the source title, or an empty string when that is null.
			if (!TextUtils.isEmpty(item.passiveReplyName)) {
				comm = item.passiveReplyName == null ? "" : item.passiveReplyContent;
			} else {
				comm = item.sourceTitle == null ? "" : item.getSourceTitle();
			}
			holder.tv_commentText.setText("评论\"" + comm + "\"");

			// position and item are captured at bind time, so the button deletes the row shown
			// when it was bound.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The broadcast is sent right after the delete request is posted, before its
					// reply arrives.
					removeComment(item.replyId + "", position);
					Intent intent = new Intent(
							"mypolictsFragment.activity.chongqing.teltavia.com");
					// 发送广播通知评论已删除
					mContext.sendBroadcast(intent);
				}
			});

			return view;
		}

		public class ViewHolder {
			public CircleImageView iv_head;
			public TextView tv_name_send;
			public TextView tv_time;
			public TextView tv_myComment;
			public TextView btn_delete;
			public TextView tv_commentText;
		}
	}

	/**
	 * Adapter for received comments from data2; each row's reply button opens the input panel
	 * aimed at that comment.
	 */
	private class MyPage2ListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyPage2ListAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data2.size();
		}

		public Object getItem(int position) {
			return data2.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(
						R.layout.mycoment_activity_item_get, null);
				holder.iv_head = (CircleImageView) view
						.findViewById(R.id.iv_head);
				holder.tv_name_send = (TextView) view
						.findViewById(R.id.tv_name_send);
				holder.tv_myComment = (TextView) view
						.findViewById(R.id.tv_myComment);
				holder.btn_reply = (TextView) view.findViewById(R.id.btn_reply);
				holder.tv_commentText = (TextView) view
						.findViewById(R.id.tv_commentText);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final CommentItem item = data2.get(position);

			if (!TextUtils.isEmpty(item.headerImg)) {
				ImageLoader.getInstance().displayImage(item.headerImg,
						holder.iv_head, ImageOptions.getOptions());
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.head_portrait_unfilled,
						holder.iv_head, ImageOptions.getOptions());

			}

			holder.tv_name_send.setText(item.getUserName());
			holder.tv_myComment.setText(item.getContent());

			String comm;
			if (!TextUtils.isEmpty(item.passiveReplyName)) {
				comm = item.passiveReplyName == null ? "" : item.passiveReplyContent;
			} else {
				comm = item.sourceTitle == null ? "" : item.getSourceTitle();
			}
			holder.tv_commentText.setText("评论\"" + comm + "\"");

			holder.btn_reply.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 显示布局
					rlcommentview.setVisibility(View.VISIBLE);

					// Without a stored token, the anonymity choice is hidden.
					if (TextUtils.isEmpty(token)) {
						cbwhetheranonymous.setVisibility(View.GONE);// 未登录时不显示是否匿名
					} else {
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}

					InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(mContext.INPUT_METHOD_SERVICE); 
					// 切换软键盘的开启与关闭状态
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// 给开启评论的布局加动画
					Animation anim = AnimationUtils.loadAnimation(
							mContext,
							R.anim.push_up_in);
					rlcommentview.setAnimation(anim);
					// Stores the target comment and its index for the send button; commentSave
					// reads item to build its request.
					MyPloticsComentFragment.this.item = data2.get(position);
					itemindex = position;
				}
			});

			return view;
		}

		public class ViewHolder {
			public CircleImageView iv_head;
			public TextView tv_name_send;
			public TextView tv_time;
			public TextView tv_myComment;
			public TextView btn_reply;
			public TextView tv_commentText;
		}
	}

	/**
	 * Handles the single fix started from llplaceposition: logs its details, updates the shared
	 * coordinates for GPS and network fixes, gathers POI names and opens MyLocationActivity so one
	 * can be chosen.
	 */
	public class MyLocationListener implements BDLocationListener {
		String cityname = "";
		private String locationAddress;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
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
			// Only GPS and network fixes set locationAddress and the shared coordinates; other
			// result types only add log text.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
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
				locationAddress = location.getAddrStr();
				// Coordinates are stored as strings; unlike the network branch, this branch leaves
				// cityName unchanged.
				AppConstants.latitude = location.getLatitude() + ""; // 纬度
				AppConstants.longitude = location.getLongitude() + "";
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				cityname = location.getCity();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());

				// getData and commentSave send the shared coordinates as lng and lat. cityName
				// receives the full address string.
				AppConstants.latitude = location.getLatitude() + ""; // 纬度
				AppConstants.longitude = location.getLongitude() + "";// 经度

				sb.append("\ndescribe : ");
				locationAddress = location.getAddrStr();
				
				AppConstants.cityName = locationAddress;
				
				sb.append("网络定位成功");
				cityname = location.getCity();
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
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
			sb.append(location.getLocationDescribe());// 位置语义化信息
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					// POI names are added to mListLocation, which onClick cleared before starting
					// the client.
					mListLocation.add(p.getName());// 添加
				}
			}

			// With no POIs, the address string is the only choice. For result types that never set
			// locationAddress, it holds the earlier value, or null if none was ever set.
			if (mListLocation.size() == 0) {
				mListLocation.add(locationAddress);//没有POI时添加当前地址
			}

			Log.i("BaiduLocationApiDem", sb.toString());

			Intent mIntent = new Intent(mContext, MyLocationActivity.class);
			mIntent.putExtra("listlocation", mListLocation);
			// The client is stopped before the picker opens; with a scan span of 0, only one fix
			// was requested anyway.
			mLocationClient.stop();
			// The fragment's own startActivityForResult routes the chosen place back to
			// onActivityResult under GETLOCATION.
			startActivityForResult(mIntent, GETLOCATION);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Context context = getActivity();
		// Results other than RESULT_OK are ignored, so the previous place text stays.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GETLOCATION://获取当前位置
				String location = data.getStringExtra("location");
				tvplaceposition.setText(location);
				// If the picker returns the placeholder text, the place counts as unset: the clear
				// control is hidden and the plain icon returns. Any other text shows the clear
				// control and the active icon.
				if (!TextUtils.isEmpty(tvplaceposition.getText().toString())&&
						tvplaceposition.getText().toString().equals("点击获取位置")) {
					lldellocation.setVisibility(View.GONE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				}else{
					lldellocation.setVisibility(View.VISIBLE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
				}
				//获取完位置后重新打开键盘
				KeyboardUtil.toggleKeyboard(etinputcommont, "open");
				
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the JPush SDK along with the normal fragment pause.
		JPushInterface.onPause(mContext);
	}

	@Override
	public void onDestroy() {
		// The listener is unregistered and the client stopped, so no fix is delivered to this
		// fragment after it is destroyed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
