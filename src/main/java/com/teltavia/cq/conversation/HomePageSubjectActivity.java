/*
 * Shows the topic home screen: a banner of featured topics, category and sort drop menus, a search
 * bar and a pull-to-refresh list of topics. requiredata fires three POST requests (banner,
 * categories, list), each answered by a CallBack whose type picks how the JSON is parsed into
 * shared fields. The callback then posts a message to handler, which pushes that data into the
 * banner, the drop menus or the adapter. kindId, sortId and the search text are read by every
 * later request through filter, so changing a menu, searching, refreshing or paging all re-query
 * with the current selection.
 */
package com.teltavia.cq.conversation;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.activity.SubjectDetailActivity;
import com.teltavia.cq.conversation.activity.SubjectIssueActivity;
import com.teltavia.cq.conversation.adapter.SubjectContentAdapter;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.conversation.vo.SubjectContentVo;
import com.teltavia.cq.conversation.vo.SubjectTopListVo;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.LoadingDialog;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The annotation lets API-level checks pass for the platform Fragment calls used in the dialog
 * methods.
 */
@SuppressLint("NewApi")
public class HomePageSubjectActivity extends BaseActivity implements View.OnClickListener, DropMenuClickInterface {

	private Context context;
	private ImageCycleView icBannerSubjectPic;
	private XListView xListView;
	/**
	 * Both menus report their picks back through dropMenuItemClick, which tells them apart by view
	 * id.
	 */
	private DropMenu dropMenuKind, dropMenuSort;
	/**
	 * dropKindList and longList form a pair: dropKindList holds "全部" first and then the category
	 * names, while longList holds only the category ids, so a kind-menu index i maps to longList
	 * index i - 1. orderList maps sort-menu positions 1 and 2 to the order codes the server
	 * expects.
	 */
	private List<String> dropKindList, dropSortList, orderList, longList;
	/**
	 * The backing list handed to the adapter; it is cleared or appended to in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<SubjectContentVo> subjectContentVos;
	private LoadingDialog progressDialog = null;
	private List<String> topUrlList;
	@ID("icErrorView")
	private RelativeLayout icErrorView;
	@ID("flSubjectView")
	private FrameLayout flSubjectView;
	private List<SubjectContentVo> tempSubjectContentVos;

	/**
	 * Message codes for handler; the last two are request codes for startActivityForResult and are
	 * matched in onActivityResult.
	 */
	private final int HANDLE_TOP_LIST = 291;
	private final int HANDLE_DROP_LIST = 292;
	private final int HANDLE_XLISTVIEW_LIST = 293;
	private final int ISSUE_BACK_LIST_REFRESH = 294;
	private final int LOFIN_SCUESS_BACK = 295;
	/**
	 * Starts false so the first list response reveals the list and issue button, and is then set
	 * true so later responses only refresh the data.
	 */
	private boolean isLoadfiniish;
	private ImageView ivIssue,ivback;
	private LinearLayout llDropmenu,llSearch;
	private List<SubjectTopListVo> subjectTopListVos;
	private ImageView ivSearch;
	private EditText etSearch;
	private TextView tvSearch;
	/**
	 * True while the search bar is open; the search icon toggles it.
	 */
	private boolean searchClickStatus;
	@ID("subject_title_tv_name")
	private TextView subject_title_tv_name;

	SubjectContentAdapter subjectContentAdapter;
	/**
	 * Both use -1 for "全部", meaning no filter; these values persist across refreshes, paging and
	 * searches.
	 */
	long kindId = -1;
	int sortId = -1;

	/**
	 * Builds the list header, the menus and the adapter; it must run after setContentView and
	 * before requiredata, because the callbacks and handler use these views and lists.
	 */
	private void init() {

		subject_title_tv_name.setText("话题");
		// 添加头部
		View headerView = LayoutInflater.from(context).inflate(R.layout.subject_xlistview_head, null);
		
		icBannerSubjectPic = (ImageCycleView) headerView.findViewById(R.id.icBannerSubjectPic);
		// 设置图片的高度（16:9）
		RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) icBannerSubjectPic.getLayoutParams();
		// Keeps the banner at 16:9 with integer math: a screen width of 1080 gives 1080 / 16 = 67,
		// then 67 * 9 = 603 pixels.
		picParams.height = ScreenUtil.getScreenWidth(context) / 16 * 9;
		icBannerSubjectPic.setLayoutParams(picParams);
		// Seeds each list with one entry so the banner has something to show before the top
		// request answers; HANDLE_TOP_LIST clears both before refilling.
		infos.add("");
		infostitle.add("");
		icBannerSubjectPic.setImageResources(infos, infostitle, mAdCycleViewListener);
		dropSortList = new ArrayList<String>();
		dropSortList.add("全部");
		dropSortList.add("热门话题");
		dropSortList.add("最新话题");

		dropKindList = new ArrayList<String>();
		dropKindList.add("全部");

		// 排序
		orderList = new ArrayList<String>();
		orderList.add("r");
		orderList.add("c");
		// 分类
		longList = new ArrayList<String>();

		subjectContentVos = new ArrayList<SubjectContentVo>();
		topUrlList = new ArrayList<String>();

		ivback = (ImageView) findViewById(R.id.subject_title_back);
		ivback.setOnClickListener(this);
		
		ivSearch = (ImageView) getView(headerView,R.id.subject_dropmenu_search);
		ivSearch.setOnClickListener(this);
		ivIssue = (ImageView) findViewById(R.id.subject_homepage_iv_addissue);
		// Hidden until the first list response arrives; see HANDLE_XLISTVIEW_LIST.
		ivIssue.setVisibility(View.GONE);
		ivIssue.setOnClickListener(this);
		dropMenuKind = (DropMenu) getView(headerView, R.id.dropmenu_subject_kind);
		dropMenuKind.setDropMenuClickInterface(this);
		dropMenuSort = (DropMenu) getView(headerView, R.id.dropmenu_subject_sort);
		dropMenuSort.setDropMenuClickInterface(this);
		
		llDropmenu = (LinearLayout)getView(headerView, R.id.subject_dropmenu_ll);
		// Kept hidden until the category request succeeds, so the menus never show without their
		// data.
		llDropmenu.setVisibility(View.GONE);
		llSearch = (LinearLayout)getView(headerView, R.id.subject_search_ll);
		etSearch = (EditText)getView(headerView, R.id.subject_search_ll_et);
		tvSearch = (TextView) getView(headerView, R.id.subject_search_ll_tv);
		tvSearch.setOnClickListener(this);
		
		subjectContentAdapter = new SubjectContentAdapter(context, subjectContentVos, R.layout.hp_subject_xlistview_item);
		xListView = (XListView) findViewById(R.id.subject_homepage_xlistivew);
		xListView.setPullRefreshEnable(true);// 设置可拉
		xListView.setPullLoadEnable(true);
		// The header has to be added before setAdapter so it scrolls with the list items.
		xListView.addHeaderView(headerView);
		xListView.setAdapter(subjectContentAdapter);
		xListView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the soft-input mode before the content view is inflated.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		setContentView(R.layout.subject_homepage_activity);

		context = this;
		progressDialog = new LoadingDialog();
		icErrorView.setOnClickListener(this);
		// With no network the error view replaces the content; tapping it runs the same check
		// again in onClick.
		if (!isNetworkAvailable(mContext)) {
			icErrorView.setVisibility(View.VISIBLE);
			flSubjectView.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			flSubjectView.setVisibility(View.VISIBLE);
		}

		// Shown before the requests go out; each CallBack.onFinished dismisses it.
		showProgressDialog();
		init();
		requiredata();
		xlistviewEvent();
	}

	/**
	 * 根据需求过滤数据
	 * 
	 * @param loadOrrefresh
	 *            true：请求更多数据； false:最新数据
	 * @param typeLong
	 * @param orderInt
	 * @param name
	 */
	private void filter(boolean loadOrrefresh, long typeLong, int orderInt, String name, String lastBusinessValue,
			String lastId) {

		if (typeLong == -1 && orderInt == -1) {
			requireXlistviewData(loadOrrefresh, "", "c", name, lastBusinessValue, lastId);
		} else if (typeLong == -1 && orderInt != -1) {
			requireXlistviewData(loadOrrefresh, "", orderList.get(orderInt - 1), name, lastBusinessValue, lastId);
		} else if (typeLong != -1 && orderInt == -1) {
			requireXlistviewData(loadOrrefresh, String.valueOf(typeLong), "c", name, lastBusinessValue, lastId);
		} else {
			requireXlistviewData(loadOrrefresh, String.valueOf(typeLong), orderList.get(orderInt - 1), name,
					lastBusinessValue, lastId);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T getView(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * 查询分类信息
	 */
	private void requireDropmenuData() {
		RequestParams params = new RequestParams("http://api.portal.example/topicInfoTypes.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		x.http().post(params, new CallBack(false, 2));
	}

	/**
	 * 内部类网络请求的回调
	 */
	public class CallBack implements Callback.ProgressCallback<String> {

		private int type;
		private boolean isAdd;

		public CallBack(boolean isAdd, int type) {
			this.type = type;
			this.isAdd = isAdd;
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (type == 1) {
					if (jsonObject.has("data")) {
						// Replaces the previous banner list; a response without "data" leaves the
						// old list in place, but the message is still sent.
						subjectTopListVos = JsonUtil.getListObject(SubjectTopListVo.class,
								jsonObject.getJSONObject("data"), "dataList");
					}

					handler.sendEmptyMessage(HANDLE_TOP_LIST);
				} else if (type == 2) {
					// 获取下拉数据
					if (jsonObject.has("data")) {
						// Appends ids to longList and names to dropKindList after the "全部" entry;
						// the menus are refreshed only when "data" is present.
						JsonUtil.getDictionaryListObject(longList, dropKindList, jsonObject.getJSONObject("data"),
								"dataList");
						handler.sendEmptyMessage(HANDLE_DROP_LIST);
					}

				} else if (type == 3) {
					icErrorView.setVisibility(View.GONE);
					flSubjectView.setVisibility(View.VISIBLE);
					if (jsonObject.has("data")) {
						// A fresh load (isAdd false) clears the old items before adding; a
						// load-more keeps them and appends to the end.
						if (!isAdd && subjectContentVos != null && subjectContentVos.size() > 0) {
							subjectContentVos.clear();
						}

						tempSubjectContentVos = JsonUtil.getListObject(SubjectContentVo.class,
								jsonObject.getJSONObject("data"), "dataList");
						// An empty or missing page only shows a toast; the existing items stay,
						// and the adapter is still notified below.
						if(tempSubjectContentVos==null||tempSubjectContentVos.size()<1){
							Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
						}else{
							for (int i = 0; i < tempSubjectContentVos.size(); i++) {
								subjectContentVos.add(tempSubjectContentVos.get(i));
							}
						}
						
						handler.sendEmptyMessage(HANDLE_XLISTVIEW_LIST);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {
			dismissProgressDialog();
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

	}
	
	/**
	 * 查询轮播图数据
	 */
	private void requireTopData() {
		UserClass userClass = new UserDao(context).queryForId(1);
		RequestParams params = new RequestParams("https://api.portal.example/topicInfoTop.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (userClass != null) {
			params.addBodyParameter("sessionId", userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken());
		} else {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		}
		x.http().post(params, new CallBack(false, 1));
	}

	/**
	 * 查询XListView的数据
	 */
	private void requireXlistviewData(boolean loadOrrefresh, String type, String order, String name,
			String lastBusinessValue, String lastId) {
		// The stored user row with id 1 supplies the session fields, in the same way as
		// requireTopData.
		UserClass userClass = new UserDao(context).queryForId(1);
		RequestParams params = new RequestParams("https://api.portal.example/topicInfo.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (userClass != null) {
			params.addBodyParameter("sessionId", userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken());
		} else {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		}
		params.addBodyParameter("type", type);
		params.addBodyParameter("order", order);
		params.addBodyParameter("name", name);
		params.addBodyParameter("lastBusinessValue", lastBusinessValue);
		params.addBodyParameter("lastId", lastId);
		// loadOrrefresh becomes CallBack.isAdd, which decides whether the response replaces or
		// extends subjectContentVos.
		x.http().post(params, new CallBack(loadOrrefresh, 3));
	}

	/**
	 * Created as an activity field, so it handles messages on the main thread; the network
	 * callbacks go through it to update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_TOP_LIST:
				// Rebuilds both banner lists in parallel, so index i is the image and title of
				// subjectTopListVos item i; onImageClick depends on that same order.
				if (subjectTopListVos != null && subjectTopListVos.size() > 0) {
					infos.clear();
					infostitle.clear();
					for (int i = 0; i < subjectTopListVos.size(); i++) {
						infos.add(subjectTopListVos.get(i).getTopImageUrl());
						infostitle.add(subjectTopListVos.get(i).getName());
					}
					if (infos != null && infos.size() > 0 && infostitle != null && infostitle.size() > 0) {
						icBannerSubjectPic.setImageResources(infos, infostitle, mAdCycleViewListener);
					}
				}
				break;
			case HANDLE_DROP_LIST:
				// The menus are shown and filled only once category data has arrived.
				llDropmenu.setVisibility(View.VISIBLE);
				dropMenuKind.setDataSouece(dropKindList);
				dropMenuSort.setDataSouece(dropSortList);
				break;
			case HANDLE_XLISTVIEW_LIST:
				subjectContentAdapter.notifyDataSetChanged();
				if (!isLoadfiniish) {
					ivIssue.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.VISIBLE);
					isLoadfiniish = true;
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Image URLs and titles for the banner, kept in parallel; initialised at declaration so init
	 * can seed them.
	 */
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			try{
				SettingClass setting = new SettingDao(context).queryForId(1);
				if(setting!=null && setting.isNoPic == 0){
				    // 非无图模式时才加载图片
					ImageLoader.getInstance().displayImage(imageURL, imageView);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onImageClick(String imageUrl, int position, View imageView) {
			// Guards against clicks on the placeholder entry before real banner data arrives, or
			// against a stale position.
			if (subjectTopListVos == null || position < 0 || position >= subjectTopListVos.size()) {
				return;
			}
			Intent intent = new Intent(context, SubjectDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("subjectTopInfo", subjectTopListVos.get(position));
			// "toporlist" 0 tells the detail screen it got a banner item under "subjectTopInfo";
			// the list path sends 1 with "subjectContentInfo".
			bundle.putInt("toporlist", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * resultCode 为 RESULT_OK 时：发布页返回则刷新列表，登录页返回则进入发布页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			if (requestCode == ISSUE_BACK_LIST_REFRESH) {

				// Returning from the issue screen reloads the first page with the current category
				// and sort, but without the search text.
				filter(false, kindId, sortId,"","","");

			} else if (requestCode == LOFIN_SCUESS_BACK) {
				// A successful login continues straight to the issue screen that the user tried to
				// open.
				toSubjectIssueActivity();
			}

		}

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false reports the fling as not consumed.
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.icErrorView:
			// Retries only when the network is back, and then reissues all three requests.
			if (!isNetworkAvailable(mContext)) {
				icErrorView.setVisibility(View.VISIBLE);
				flSubjectView.setVisibility(View.GONE);
				showToast("网络不可用");
			} else {
				icErrorView.setVisibility(View.GONE);
				flSubjectView.setVisibility(View.VISIBLE);
				requiredata();
			}
			break;
		case R.id.subject_title_back:
			finish();
			break;
		case R.id.subject_homepage_iv_addissue:
			UserClass user = new UserDao(context).queryForId(1);
			// A missing user row or empty token counts as logged out; login is started for a
			// result so LOFIN_SCUESS_BACK can continue to the issue screen.
			if(user == null || TextUtils.isEmpty(user.getToken())){
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, LOFIN_SCUESS_BACK);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else{
				toSubjectIssueActivity();
			}
			
			break;
		case R.id.subject_dropmenu_search://搜索图片
			// Opening the bar only changes the icon; closing it also clears the text, hides the
			// keyboard and reloads the list without a name filter.
			if(!searchClickStatus){
				llSearch.setVisibility(View.VISIBLE);
				searchClickStatus = true;
				 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_close);
				 ivSearch.setImageBitmap(bitmap);
			}else{
				llSearch.setVisibility(View.GONE);
				searchClickStatus = false;
				etSearch.setText("");
				 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_low);
				 ivSearch.setImageBitmap(bitmap);
				 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				 if(imm.isActive()){
				     imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);  
				 }
				 
				 filter(false, kindId, sortId,"","","");
			}
			break;
		case R.id.subject_search_ll_tv://搜索
			String name = etSearch.getText().toString().trim();
			// An empty or blank query is rejected with a toast and sends no request.
			if(TextUtils.isEmpty(name)){
				Toast.makeText(context, "请您输入数据", Toast.LENGTH_SHORT).show();
			}else{
				filter(false,kindId,sortId,name,"","");
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				 if(imm.isActive()){
				     imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);  
				 }
			}
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void showProgressDialog() {
		// Shows the dialog only if it is not already attached, visible or being removed, so
		// repeated calls do not stack dialogs; any leftover fragment tagged "loading" is removed
		// first.
		if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving()) {
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			Fragment prev = this.getFragmentManager().findFragmentByTag("loading");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			progressDialog.show(ft, "loading");
		}
	}

	/**
	 * 跳转到话题发布页
	 */
	private void toSubjectIssueActivity() {
		// Passes category ids and names to the issue screen as string lists; the screen is started
		// for a result so a successful post triggers a list refresh.
		List<String> dropKindListString = new ArrayList<String>();
		for (int i = 0; i < longList.size(); i++) {
			dropKindListString.add(String.valueOf(longList.get(i)));
		}
		Intent intent = new Intent(context, SubjectIssueActivity.class);
		intent.putStringArrayListExtra("typeIds", (ArrayList<String>) dropKindListString);
		intent.putStringArrayListExtra("typeIdContent", (ArrayList<String>) dropKindList);
		startActivityForResult(intent, ISSUE_BACK_LIST_REFRESH);
	}

	@SuppressLint("NewApi")
	@Override
	public void dismissProgressDialog() {
		// Each of the three requests calls this on finish, so it must tolerate being called after
		// the dialog is already gone; failures from dismiss are caught and printed.
		if (progressDialog != null && !progressDialog.isHidden()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * item点击、上下拉刷新及滚动事件
	 */
	private void xlistviewEvent() {

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the adapter's item id as the index into subjectContentVos, so any id
				// outside the list, such as one for the header, is ignored.
				int index = (int) parent.getAdapter().getItemId(position);
				if (index < 0 || index >= subjectContentVos.size()) {
					return;
				}
				Intent intent = new Intent(context, SubjectDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("subjectContentInfo", subjectContentVos.get(index));
				bundle.putInt("toporlist", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 更多
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				requireTopData();
				
				String name = etSearch.getText().toString().trim();
				filter(false,kindId,sortId,name,"","");
			}

			@Override
			public void onLoadMore() {
				String name = etSearch.getText().toString().trim();
				if (subjectContentVos.isEmpty()) {
					stopLoadAndRefresh();
					return;
				}
				SubjectContentVo sub = subjectContentVos.get(subjectContentVos.size() - 1);

				if (sortId == 1) {// 热门
					
					filter(true, kindId, sortId, name, sub.getReplyCount(),String.valueOf(sub.getId()));
				} else if (sortId == 2 || sortId == -1) {// 最新，全部
					filter(true, kindId, sortId, name, sub.getCreateTime(),String.valueOf(sub.getId()));
				}

				
			}
		});

		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Clears the search field's focus when the list is flung.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (etSearch.hasFocus()) {
						etSearch.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Resets both pull indicators and hides the footer; it is called at the end of every request
	 * and when paging has no cursor.
	 */
	private void stopLoadAndRefresh() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}

	@Override
	public void dropMenuItemClick(int item, int parentId) {
		if (parentId == dropMenuKind.getId()) {
			dropMenuKind.setIndex(item);
			if (dropKindList.get(item).equals("全部")) {
				dropMenuKind.setTitleText("话题分类");
				kindId = -1;
			} else {
				try {
					kindId = Long.parseLong(longList.get(item - 1).toString());// 选中的分类id
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} else if (parentId == dropMenuSort.getId()) {
			dropMenuSort.setIndex(item);
			if (dropSortList.get(item).equals("全部")) {
				dropMenuSort.setTitleText("话题排序");
				sortId = -1;
			} else {
				sortId = item;
			}

		}
		
		String name = etSearch.getText().toString().trim();
		filter(false, kindId, sortId,name,"","");

	}

	/**
	 * 同时请求3个网络数据
	 */
	private void requiredata() {
		requireTopData();
		requireDropmenuData();
		requireXlistviewData(false, "", "c", "", "","");
	}
}
