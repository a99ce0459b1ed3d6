/*
 * Shows a news column as one pull-to-refresh XListView, and swaps that list between several
 * adapters, an embedded link WebView and an inflated purchase view according to the selected
 * sub-column. It also stores article rows in an ORMLite table and handles the WebView's image
 * picking and login callbacks. initControl reads session id and token from the stored user. Those
 * values decide in onClick whether posting opens the login screen first, and they feed every
 * request. setOnClickChildSlider is the central switch: it resets the web view, banner and list,
 * picks an adapter per template code, clears the shared backing lists in place, then requests
 * fresh news and banner data. onActivityResult dispatches on request codes to continue posting and
 * login flows, refresh the web page, or answer a pending file-chooser callback exactly once.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.ReleaseMessageActivity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every piece of state below lives in instance fields, and onCreate retains the instance, so these
 * fields survive configuration changes along with the fragment.
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements
		View.OnClickListener,Serializable {
	// Matched in onActivityResult to answer mUploadMessage, which takes a single Uri.
	private static final int FILECHOOSER_RESULTCODE = 1;  //Webview file chooser request code
	// Matched in onActivityResult to answer mUploadMessageForAndroid5, which takes a Uri array.
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;  //Webview file chooser request code for 5.0
	private NewsListAdapter mNewsListAdapter;
	// Passed to abandonAudioFocus in openVideoChain.
	private AudioManager.OnAudioFocusChangeListener listener;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	// Holds whichever adapter setOnClickChildSlider last installed; the NOMAL_LINK and
	// CQ_BUILDING_PLF branches leave it as it was.
	@SuppressWarnings("rawtypes")
	private BaseAdapter mBaseAdapter;
	// Re-reads credentials and reloads the shoot list when invoked.
	private CommonUtil.WorkCallback mInterface;
	// Pending WebView upload callback; set by openFileChooserImpl and cleared after its one
	// answer.
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private ImageCycleView mAdView;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private List<String> mListDefaultImg;
	private ArrayList<VideoBean> mListVideo;
	private LinearLayout llhomeview;
	private UserClass user;
	// Empty strings mean no logged-in user; onClick treats an empty token as logged out.
	private String sessionId = "";
	private String token = "";
	private ProgressDialog progressBar;
	private ArrayList<ImageView> mListThreeImageView;
	private LinearLayout llPhonepurchaseView;
	private View mViewPhonepurchase;
	public VideoAdapter mAdapterVideo;
	// The backing lists are shared with the adapters, so they are cleared in place and the
	// adapters are then notified, rather than being replaced.
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private View viewVideoHead = null;
	public WebView nomal_link_web;
	private XListView xlvinformationitem;
	// Read by request 1001 to choose which sub-column URL to reload; it starts at 0.
	private int indexChilderSliderWebview = 0;
	// Sub-columns of the current channel; a slider position indexes both this list and
	// mListThreeImageView.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	// Last position that setOnClickChildSlider handled in range.
	private int videoThreeIndex = 0;
	// Normalised template name; the NOTOP and TOP templates both record NEWS_NOMAR here.
	private String mColumnsVideoThressType;
	// Sent as the shoot type on every getShootInfoList call made here.
	private String shootType = "1";
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	
	// Must run before the token-dependent paths, because it creates mInterface and loads the
	// credentials.
	private void initControl(Context context) {
		mInterface = new CommonUtil.WorkCallback() {
			@Override
			public void doMyWork() {
				// Credentials are refreshed first so the reload uses the current token.
				getSessionIdAndToken();
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
			}
		};
		
		try {
			// The stored user is always row id 1; a null row or any exception leaves sessionId and
			// token as empty strings.
			user = new UserDao(context).queryForId(1);
			if (user != null) {
				sessionId = user.getSessionId() != null ? user.getSessionId()
						: "";
				token = user.getToken() != null ? user.getToken() : "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and all of its cached lists and adapters, across activity
		// recreation.
		this.setRetainInstance(true);
	}

	
	/**
	 * Initialize the progress dialog
	 */
	private void initWebViewFireChoose() {
		// Spinner style, since no progress amount is reported.
		progressBar = new ProgressDialog(getActivity());
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	
	/**
	 * Jump to new Webview
	 */
	private void jumpWebview(String url){
		// BottomLifeWebView receives the page address under the extra key "qmt".
		Intent mIntentDetails = new Intent(mContext, BottomLifeWebView.class);
		mIntentDetails.putExtra("qmt", url);
		startActivity(mIntentDetails);
	}

	/**
	 * Load a url in the link web view
	 * @param url
	 */
	private void loadWebView(String url){
		// Expects nomal_link_web to exist; the callers in setOnClickChildSlider obtain it first.
		nomal_link_web.loadUrl(url);
	}
	
	
	/**
	 * ListView and WebView nesting Sliding Conflict
	 */
	private void noSlidingListView(final XListView xListView,final WebView webView){
		
		// Stops the parent list from taking over the gesture while a finger is on the WebView, so
		// the page can scroll on its own.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				    //When you remove your fingers to restore ListView sliding
				    xListView.requestDisallowInterceptTouchEvent(false);
				} else {
				    //Finger touches WebView prohibited ListView slide
				    xListView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event to the WebView itself; the listener only
				// toggles interception by the parent.
				return false;
			}
		});
	}
	

	/**
	 * webview pick an image
	 * 
	 * @param uploadMsg
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		// Kept so onActivityResult can deliver the picked Uri back to the page.
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		// Restricts the picker to images.
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}

	/**
     * webview pick an image 5.0
     * 
     * @param uploadMsg
     */
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg){
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Wraps the GET_CONTENT intent in an explicit chooser with its own title instead of using
        // createChooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
    	startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
	
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.ivwrite_shoot:
				// A user without a token goes to login with code 1003; onActivityResult then opens
				// ReleaseMessageActivity with 1000, so posting continues after login.
				if (TextUtils.isEmpty(token)) {
					startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
				} else {
					startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
				}
			break;
		case R.id.llNetworkpolitics:
			// Switches the bottom menu, through its static instance, to tab index 2.
			MainActicityBottomMenu.instance.selectTab(2);
			break;
		case R.id.llRegister:
			jumpWebview("http://static.portal.example/tl/yuyue/");
			break;
		case R.id.llIllegalquery:
			
			jumpWebview("http://www.weiwubao.com/traffic/800066/add_bind/?btype=2&client=YOUR_CLIENT_ID");
			
			break;
		case R.id.llMobilephonecalls:
			jumpWebview("http://h5.portal.example/life/toLife.html?appId=10&type=4");
			break;
		// Same login-then-post flow as the write button.
		case R.id.llclick_send_my_shoot://Send dynamic
			if (TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
			} else {
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
			}
			break;
		default:
			break;
		}
		if(i!=null){
			startActivity(i);
		}
	}


	// Index -1 marks no row as playing; both adapters are reset because either one may have
	// started the shared player.
	private void pauseVideo() {
		if (mAdapterVideo != null) {
			mAdapterVideo.setindexPostion(-1);
			mAdapterVideo.setisPlaying(false);
			mAdapterVideo.notifyDataSetChanged();
			VideoPlayerUtil.pause();
		}
		if (mNewsListAdapter != null) {
			mNewsListAdapter.setindexPostion(-1);
			mNewsListAdapter.setisPlaying(false);
			mNewsListAdapter.notifyDataSetChanged();
			VideoPlayerUtil.pause();
		}
	}

	/**
	 * Resume the web view, refresh the session and release audio focus
	 */
	private void openVideoChain(Context context,WebView webview) {
		// Calls the fragment's own super.onResume, then calls WebView.onResume by reflection, so
		// that any reflective failure is only logged.
		super.onResume();
		try {
			webview.getClass().getMethod("onResume")
					.invoke(webview, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		//Refresh session id and token
		getSessionIdAndToken();
		
		// abandonAudioFocus exists only from API 8 onward, hence the version check.
		if (Build.VERSION.SDK_INT > 7) {
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				am.abandonAudioFocus(listener);
			}
		}
	}
	
	/*
	 * When clicking child slider 
	 */
	private void setOnClickChildSlider(int position) {
		/**
		 * Stop playing
		 */
		
		stopVideoChain(mContext,nomal_link_web);
		// Runs after stopVideoChain so the web view is resumed and the credentials are refreshed
		// before the new column loads.
		openVideoChain(mContext,nomal_link_web);
		/**
		 * Hide the link web view if it is showing
		 */ 
		if (nomal_link_web != null && nomal_link_web.isShown()) {
			// clearView also drops the old page content, so a later column does not briefly show
			// it.
			nomal_link_web.setVisibility(View.GONE);
			nomal_link_web.clearView();
		}
		
		/**
		 * Enable pull to load and pull to refresh
		 */
		xlvinformationitem.setPullLoadEnable(true);
		xlvinformationitem.setPullRefreshEnable(true);
		
		/**
		 * Show the banner first
		 */
		mAdView.setVisibility(View.VISIBLE);
		llPhonepurchaseView.setVisibility(View.GONE);
		pauseVideo();

		// Passed to getNewsList as the template; it stays empty for branches that do not set it.
		String templete = "";
		// An out-of-range position only performs the resets above, and videoThreeIndex keeps its
		// old value.
		if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > position) {

			// columnsType "2" takes precedence over templetCode. For example, columnsType "2" with
			// templetCode NEWS_NOMAR shows the web page and sends no news request, because that
			// request lives only in the else branch.
			if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).columnsType) && mListColumnsVideoThress.get(position).columnsType.equals("2")) {
				mAdView.setVisibility(View.GONE);
				// The web view is created on first use from the video header view.
				if (nomal_link_web == null) {
					nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
				}
				nomal_link_web.setVisibility(View.VISIBLE);
				loadWebView(mListColumnsVideoThress.get(position).columnsUrl);
				xlvinformationitem.setAdapter(null);
				mNewsListAdapter.notifyDataSetChanged();
				xlvinformationitem.setPullLoadEnable(false);
				// mListThreeImageView needs at least position+1 entries; the sub-column's tab
				// image is loaded into the matching ImageView.
				getImageFromNet(mListThreeImageView.get(position),mListColumnsVideoThress.get(position).imageUrl + "3.png",mListColumnsVideoThress.get(position).id + "b");
			} else {
				if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NOMAR")) {

					mAdView.setVisibility(View.GONE);
					// Reuses the news adapter through getNewsListAdapter, so its list is cleared
					// rather than replaced.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					templete = "NEWS_NOMAR";
					mColumnsVideoThressType = "NEWS_NOMAR";

				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_VIDEO_PLF")) {//视频样式
					mAdView.setVisibility(View.GONE);
					// The video adapter is built once and then reused on later selections.
					if(mAdapterVideo == null){
						mAdapterVideo = getAdapterVideo();
					}
					mBaseAdapter = mAdapterVideo;
					xlvinformationitem.setAdapter(mAdapterVideo);
					mListArticleListInfo.clear();
					// The video and default-image lists feed the video adapter, so they are
					// emptied along with the articles.
					mListVideo.clear();
					mListDefaultImg.clear();
					mAdapterVideo.notifyDataSetChanged();
					templete = "NEWS_VIDEO_PLF";
					mColumnsVideoThressType = "NEWS_VIDEO_PLF";
					
				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_TWO_LINE_PLF")) {
					mAdView.setVisibility(View.GONE);
					// The two-column adapter reads the left and right lists, which are cleared
					// just below.
					mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
					mBaseAdapter = mNewsListAdapterTwoItem;
					xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
					mListArticleListInfoleft.clear();
					mListArticleListInforight.clear();
					mNewsListAdapterTwoItem.notifyDataSetChanged();
					templete = "NEWS_TWO_LINE_PLF";
					mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
					
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){
					mAdView.setVisibility(View.GONE);
					mListArticleListInfo.clear();
					// A fresh adapter is built on the channel's columnsInfo name and id, not the
					// sub-column's, so columnsInfo must be non-null here.
					mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo, columnsInfo.name,columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF",mListVideo, mListDefaultImg, llhomeview,mRecommendDataClass);
					mBaseAdapter = mNewsListAdapter;
					xlvinformationitem.setAdapter(mNewsListAdapter);
					templete = "NEWS_NORMAL_NOTOP_PLF";
					// The recorded type is NEWS_NOMAR even though the adapter and the request use
					// the NOTOP template.
					mColumnsVideoThressType = "NEWS_NOMAR";
					
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NEWS_NORMAL_TOP_PLF")){
					mListArticleListInfo.clear();
					mAdView.setVisibility(View.VISIBLE);
					mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo, columnsInfo.name,columnsInfo.id, "NEWS_NORMAL_TOP_PLF",mListVideo, mListDefaultImg, llhomeview,mRecommendDataClass);
					mBaseAdapter = mNewsListAdapter;
					xlvinformationitem.setAdapter(mNewsListAdapter);
					templete = "NEWS_NORMAL_TOP_PLF";
					mColumnsVideoThressType = "NEWS_NOMAR";
				} else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("NOMAL_LINK")) {
					mAdView.setVisibility(View.GONE);
					// Enables swiping on the outer pager through F1_firstf's static instance.
					F1_firstf.currentInstance.viewPager.setScanScroll(true);
					// Unlike the columnsType branch, this branch looks the web view up again on
					// every selection.
					nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
					nomal_link_web.setVisibility(View.VISIBLE);
					xlvinformationitem.setPullLoadEnable(false);
					xlvinformationitem.setPullRefreshEnable(false);
					// Lets the embedded page scroll without the list stealing the gesture.
					noSlidingListView(xlvinformationitem, nomal_link_web);
					xlvinformationitem.setAdapter(null);
					nomal_link_web.loadUrl(mListColumnsVideoThress.get(position).getColumnsUrl());
				} else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& mListColumnsVideoThress.get(position).templetCode.equals("CQ_BUILDING_PLF")){
					mAdView.setVisibility(View.GONE);
					llPhonepurchaseView.setVisibility(View.VISIBLE);
					// The purchase view is inflated and added only once, so repeated selections do
					// not add duplicate children.
					if (mViewPhonepurchase == null) {
						mViewPhonepurchase = LayoutInflater.from(mContext).inflate(R.layout.fragment_phonepurchase, null);
						llPhonepurchaseView.addView(mViewPhonepurchase);
					}
					mAdView.setVisibility(View.GONE);
					xlvinformationitem.setAdapter(null);
					xlvinformationitem.setPullLoadEnable(true);
				} else {
					// An unknown or empty templetCode falls back to the NEWS_NOMAR news list.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					templete = "NEWS_NOMAR";
					mColumnsVideoThressType = "NEWS_NOMAR";
				}
				// Runs for any non-empty code other than NOMAL_LINK, including CQ_BUILDING_PLF. An
				// empty templetCode installs the fallback adapter but sends no request.
				if (!TextUtils.isEmpty(mListColumnsVideoThress.get(position).templetCode)&& !mListColumnsVideoThress.get(position).templetCode.equals("NOMAL_LINK")) {
					mAdView.setVisibility(View.GONE);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					
					// News is requested by the sub-column's id and name with the chosen template,
					// while the banner request also receives the channel columnsInfo.
					getNewsList(AppConstants.appVersionCode, sessionId, token, "true",
							mListColumnsVideoThress.get(position).id, "", "", 0, false, true, "",
							"", "", mListColumnsVideoThress.get(position).name, templete);
					getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true",
							mListColumnsVideoThress.get(position).id, "", "", 0, false, true, "",
							"", "", columnsInfo);
				}
			}
			videoThreeIndex = position;//记录position
		}
	
	}

	/**
	 * Stop paging animation
	 */
	private void stopLoadAndRefresh() {
		// Any failure while stopping the list animations, such as a missing footer, is only logged
		// so it never breaks the caller.
		try {
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Storage news data
	 * 
	 * @param isDataType
	 * @param mListArticleListInfo
	 * @param columnsInfo
	 * @param threeIndexNamecityverson
	 */
	@SuppressWarnings("unchecked")
	private void writeDatabase(String isDataType,String type,
			List<NewListItemDataClass.NewListInfo> mListArticleListInfo,
			GetColumnRequestDataClass.ColumnsInfo columnsInfo,
			String threeIndexNamecityverson,
			String templete, String type2, boolean isClearData) {
		// An empty or null list writes nothing, not even the delete.
		try {
			if (mListArticleListInfo != null
					&& mListArticleListInfo.size() > 0) {
				Dao<NewListItemDataClass.NewListInfo, Integer> orderDao = DatabaseHelper
						.getHelper(getActivity()).getDao(
								NewListItemDataClass.NewListInfo.class);
				// A refresh first deletes the rows matching this channel name and data type, so
				// the new page replaces them instead of adding to them.
				if (isClearData) {
					DeleteBuilder<NewListItemDataClass.NewListInfo,Integer> deletebuilder = orderDao
							.deleteBuilder();
					deletebuilder.where().eq("indexname", columnsInfo.name).and().eq("isDataType", isDataType);
					deletebuilder.delete();
				}
				// One entity object is reused; each create() inserts a row with the values set in
				// that pass.
				NewListItemDataClass.NewListInfo mNewListInfo = new NewListItemDataClass.NewListInfo();
				mNewListInfo.setDao(orderDao);
				for (int i = 0; i < mListArticleListInfo.size(); i++) {
					mNewListInfo.setId(mListArticleListInfo.get(i).id);
					// Child templates store the third-level name; every other template stores the
					// channel name instead.
					if ((!TextUtils.isEmpty(templete) && templete
							.equals("NEWS_CHILD_NOTOP_PLF"))
							|| (!TextUtils.isEmpty(templete) && templete
									.equals("NEWS_CHILD_PLF"))) {
						mNewListInfo.setThreeindexname(threeIndexNamecityverson);// 存三级目录名称
					} else {
						mNewListInfo//存频道名称
								.setIndexname(columnsInfo.name);
					}
					mNewListInfo.setSortNo(mListArticleListInfo.get(i).sortNo);
					mNewListInfo.setTitlename(mListArticleListInfo.get(i).titlename);
					mNewListInfo.setListViewType(mListArticleListInfo.get(i).listViewType);
					mNewListInfo.setTitle(mListArticleListInfo.get(i).title);
					mNewListInfo.setDetailTitle(mListArticleListInfo.get(i).detailTitle);
					mNewListInfo.setInfoSource(mListArticleListInfo.get(i).infoSource);
					mNewListInfo.setOnlineDate(mListArticleListInfo.get(i).onlineDate);
					mNewListInfo.setOnlineTime(mListArticleListInfo.get(i).onlineTime);
					mNewListInfo.setReplyCount(mListArticleListInfo.get(i).replyCount);
					mNewListInfo.setViewCount(mListArticleListInfo.get(i).viewCount);
					// For FORUM_PLF every row is given type2 in place of its own type.
					if (!TextUtils.isEmpty(type) && type.equals("FORUM_PLF")) {
						mNewListInfo.setType(type2);
					} else {
						mNewListInfo.setType(mListArticleListInfo.get(i).type);
					}
					mNewListInfo.setInfoLabel(mListArticleListInfo.get(i).infoLabel);
					mNewListInfo.setImages(mListArticleListInfo.get(i).images);
					mNewListInfo
							.setMultipleImgCount(mListArticleListInfo.get(i).multipleImgCount);
					mNewListInfo
							.setInformationId(mListArticleListInfo.get(i).informationId);
					// The stored contentUrl receives the source row's contextType value.
					mNewListInfo.setContentUrl(mListArticleListInfo.get(i).contextType);
					mNewListInfo.setIsDataType(isDataType);
					mNewListInfo.setDetailViewType(mListArticleListInfo.get(i).detailViewType);
					mNewListInfo.setSourceType(mListArticleListInfo.get(i).sourceType);
					mNewListInfo.setContent(mListArticleListInfo.get(i).content);
					mNewListInfo.setUserId(mListArticleListInfo.get(i).userId);
					mNewListInfo.setPriseCount(mListArticleListInfo.get(i).priseCount);
					mNewListInfo.setShootType(mListArticleListInfo.get(i).shootType);
					mNewListInfo.setCreateTime(mListArticleListInfo.get(i).createTime);
					mNewListInfo.setPlace(mListArticleListInfo.get(i).place);
					mNewListInfo.setUserImg(mListArticleListInfo.get(i).userImg);
					mNewListInfo.setNickname(mListArticleListInfo.get(i).nickname);
					mNewListInfo.setDescs(mListArticleListInfo.get(i).descs);
					mNewListInfo.setIsPraised(mListArticleListInfo.get(i).isPraised);
					mNewListInfo.setStatus(mListArticleListInfo.get(i).status);
					mNewListInfo.setLiveBeginTime(mListArticleListInfo.get(i).liveBeginTime);
					mNewListInfo.setLiveStatus(mListArticleListInfo.get(i).liveStatus);
					mNewListInfo.create();
				}
			}
		} catch (SQLException e) {
			// SQL failures are only logged, and any rows inserted before the failure remain.
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Activity mActivity = getActivity();
		// Only successful results continue the login, posting and web flows; the file-chooser
		// handling below also runs for cancelled results.
		if (resultCode == mActivity.RESULT_OK) {
			if(intent != null){
				// Any successful result that carries an intent seeks the shared player. A picker
				// result without a "position" extra therefore seeks to 0.
				VideoPlayerUtil.getPlayer().seekTo(intent.getIntExtra("position", 0));
			}
			switch (requestCode) {
			case 1000:
				UserDao userDaonew = new UserDao(getActivity());
				// If no user row exists, the null access below is caught and the previous
				// credentials are kept.
				user = userDaonew.queryForId(1);
				try {
					sessionId = user.getSessionId() != null ? user.getSessionId() : "";
					token = user.getToken() != null ? user.getToken() : "";
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reloads the shoot list after a post so the new item can appear.
				getShootInfoList(false, AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
				break;
			case 10001:
				// Tells the page in nomal_link_web that the session has changed.
				new JsInterfaceUtils(getActivity(), nomal_link_web).invokeSessionCallback();
				break;
			case 10000:
				// Calls the page's JavaScript login callback.
				nomal_link_web.loadUrl("javascript:loginCallBack()");
				break;
			case 1001:
				if(intent!=null){
					// Reloads only when the caller sets freshLoad; an out-of-range index loads an
					// empty URL.
					boolean booleanExtra = intent.getBooleanExtra("freshLoad", false);
					if(booleanExtra){
						String columnsurl = "";
						if(mListColumnsVideoThress!=null&&mListColumnsVideoThress.size()>indexChilderSliderWebview){
							columnsurl = mListColumnsVideoThress.get(indexChilderSliderWebview).columnsUrl;
						}
						nomal_link_web.loadUrl(columnsurl);
					}
				}
				
				break;
			case 1003:
				// Login succeeded, so the posting screen opens with 1000 and the flow continues
				// there.
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
				break;
			default:
				break;
			}
		}
		// The page's pending request is always answered, with null on cancel, so the WebView is
		// not left waiting.
		if (requestCode == FILECHOOSER_RESULTCODE) {
	        if (null == mUploadMessage) {
	            return;
	        }
	        Uri result = intent == null || resultCode != mActivity.RESULT_OK ? null
	                : intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        // Cleared so a later result cannot answer an old request a second time.
	        mUploadMessage = null;
	
	    }else if(requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
	        if (null == mUploadMessageForAndroid5) {
	            return;
	        }
	        Uri result = null;
	        if(intent != null && resultCode == mActivity.RESULT_OK){
	        	result = intent.getData();
	        }
	        
	        if (result != null) {
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
	        } else {
	            // Cancel or no data answers with an empty array rather than null.
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
	        }
	        // Cleared after its single answer, like the pre-5.0 callback.
	        mUploadMessageForAndroid5 = null;
	    }
	}

}
