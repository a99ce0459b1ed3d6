/*
 * Builds the home tab as one list view with an inflated header (banner carousel and hot-news
 * image) and footer (activity card, topic card and shortcut icons), whose middle rows come from
 * NewsListAdapter. initView wires the click handlers and fires five independent xUtils POST
 * requests, and pull-to-refresh sends the same five again. Each request's callback writes into
 * shared fields (banner lists, article list, newListInfoAct, mSubjectContentVo, longList and
 * dropKindList) and updates the views. onClick later launches other screens with the data those
 * callbacks stored. The scan and login flows return through onActivityResult.
 */
package com.teltavia.cq.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.ActActivity;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.NewsSearchActivity;
import com.teltavia.cq.activity.PoliticsPlfActivity;
import com.teltavia.cq.activity.ReadilyShootActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.webview.WebUrlActivity;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.HomePageSubjectActivity;
import com.teltavia.cq.conversation.activity.SubjectDetailActivity;
import com.teltavia.cq.conversation.activity.SubjectIssueActivity;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.conversation.vo.SubjectContentVo;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.ActIndexDataClass;
import com.teltavia.cq.dataclass.DataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.TopicInfoIndexDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.UrlBuilder;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomePagerFragement extends BaseFragement implements View.OnClickListener
{
	/**
	 * Root view cached across onCreateView calls, so inflation, view lookup and the first round of
	 * requests happen only once per fragment instance.
	 */
	private View mHomePagerView;
	private XListView xlvHomePagerView;
	private View mHomePagerViewHeader;
	private View mHomePagerViewFooter;

	/**
	 * Banner items in server order; after a banner success, index i here matches index i in infos
	 * and infostitle, so a carousel click position picks the right item.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	/**
	 * The adapter holds this list by reference, so callbacks clear and refill it in place and then
	 * call notifyDataSetChanged instead of replacing it.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ImageCycleView ad_homebanner_view;
	private ImageView ivJiulongHotNews;

	private RelativeLayout jump_to_search;

	private NewsListAdapter mNewsListAdapter;

	private TextView tvClickViewMore;
	private TextView tvClickSendTopic;
	private TextView tvMoreAct, tvMoreActNoData;

	private ImageView ivPolitics;
	private ImageView ivTopicConversation;
	private ImageView ivReadilyShoot;

	private TextView tvActTitle;
	private TextView tvActTime;
	private ImageView ivActbg;

	private TextView tvTopTitle;
	private TextView tvTopContent;

	private ImageView ivSubjectBg;

	private TextView tvMoreTopic;

	private FrameLayout flActDataView;
	private FrameLayout flActNoDataView;
	private FrameLayout flTopicConversationDataView;
	private FrameLayout flTopicConversationNoDataView;


	private LinearLayout id_scan_imageView;
	/**
	 * Request code for the scanner; onActivityResult compares against the literal 0, which equals
	 * this value.
	 */
	private static final int REQUEST_CODE_SCAN = 0x0000;
	/**
	 * Intent extra keys under which the scanner returns its decoded text and bitmap.
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";

	/**
	 * Local user record loaded by getSessionIdAndToken; null or an empty token is treated as
	 * logged out when sending a topic.
	 */
	private UserClass user;

	/**
	 * Start empty so any request sent before the user record is read carries empty strings rather
	 * than null.
	 */
	private String sessionId = "";
	private String token = "";

	/**
	 * Parallel lists of image URLs and titles handed to the carousel; they begin with one empty
	 * entry each so the carousel has a placeholder before banner data arrives.
	 */
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();

	/**
	 * Filled field by field by the activity callback and passed to the detail screen when the
	 * activity image is tapped; until then it is an empty object.
	 */
	private NewListItemDataClass.NewListInfo newListInfoAct;

	/**
	 * Filled by the topic callback and passed to SubjectDetailActivity when the topic card is
	 * tapped.
	 */
	private SubjectContentVo mSubjectContentVo = new SubjectContentVo();

	/**
	 * Both lists are filled by JsonUtil from the topic-types response; the send-topic flow passes
	 * a copy of longList as typeIds and dropKindList as typeIdContent, and does nothing while
	 * longList is empty.
	 */
	private List<String> longList = new ArrayList<String>();
	private List<String> dropKindList = new ArrayList<String>();

	@Override
	protected String requestDataAndGetErrorMsg(UrlBuilder.UrlParams param, DataClass dc)
	{
		// Adds nothing; delegates straight to BaseFragement.
		return super.requestDataAndGetErrorMsg(param, dc);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first call inflates and initialises; later calls reuse the cached view, so
		// loaded data survives the view being recreated.
		if (mHomePagerView == null)
		{

			mHomePagerView = inflater.inflate(R.layout.fragement_homepager, container, false);

			jump_to_search = (RelativeLayout) mHomePagerView.findViewById(R.id.jump_to_search);
			jump_to_search.setOnClickListener(this);

			mHomePagerViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragement_homepager_head, null);
			mHomePagerViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragement_homepager_footer, null);

			mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
			// The adapter must exist before initView, which attaches it to the list view.
			mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, "", "", "");

			initView();
		}
		// A view can have only one parent, so the cached root is detached from any earlier
		// container; otherwise adding it to the new container would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) mHomePagerView.getParent();
		if (parent != null)
		{
			parent.removeView(mHomePagerView);
		}
		return mHomePagerView;
	}

	private void initView()
	{
		// Read first so the requests fired at the end of initView carry the stored session id and
		// token.
		getSessionIdAndToken();
		newListInfoAct = new NewListItemDataClass.NewListInfo();

		mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
		ad_homebanner_view = (ImageCycleView) mHomePagerViewHeader.findViewById(R.id.ad_homebanner_view);

		LinearLayout.LayoutParams adviewParams = (LinearLayout.LayoutParams) ad_homebanner_view.getLayoutParams();
		// Banner height is 9/16 of screen width with integer division, e.g. width 1080 gives 9720
		// / 16 = 607.
		adviewParams.height = ScreenUtil.getScreenWidth(getActivity()) * 9 / 16;
		ad_homebanner_view.setLayoutParams(adviewParams);
		ivJiulongHotNews = (ImageView) mHomePagerViewHeader.findViewById(R.id.ivJiulongHotNews);
		// Placeholder entries so the carousel has one slide before the banner request succeeds.
		infos.add("");
		infostitle.add("");
		ad_homebanner_view.setImageResources(infos, infostitle, mAdCycleViewListener);
		id_scan_imageView = (LinearLayout) mHomePagerView.findViewById(R.id.id_scan_imageView);
		id_scan_imageView.setOnClickListener(this);
		xlvHomePagerView = (XListView) mHomePagerView.findViewById(R.id.xlvHomePagerView);
		xlvHomePagerView.addHeaderView(mHomePagerViewHeader);
		xlvHomePagerView.addFooterView(mHomePagerViewFooter);
		xlvHomePagerView.setAdapter(mNewsListAdapter);
		// The load-more footer is hidden at start; onLoadMore does nothing, so no paging is
		// offered.
		xlvHomePagerView.mFooterView.hide();

		ivSubjectBg = (ImageView) mHomePagerViewFooter.findViewById(R.id.ivSubjectBg);
		tvTopTitle = (TextView) mHomePagerViewFooter.findViewById(R.id.tvTopTitle);
		tvTopContent = (TextView) mHomePagerViewFooter.findViewById(R.id.tvTopContent);
		tvClickViewMore = (TextView) mHomePagerViewFooter.findViewById(R.id.tvClickViewMore);
		tvMoreTopic = (TextView) mHomePagerViewFooter.findViewById(R.id.tvMoreTopic);
		tvActTime = (TextView) mHomePagerViewFooter.findViewById(R.id.tvActTime);
		tvMoreTopic.setOnClickListener(this);
		ivActbg = (ImageView) mHomePagerView.findViewById(R.id.ivActbg);
		ivActbg.setOnClickListener(this);
		tvClickSendTopic = (TextView) mHomePagerViewFooter.findViewById(R.id.tvClickSendTopic);
		tvClickSendTopic.setOnClickListener(this);

		tvActTitle = (TextView) mHomePagerViewFooter.findViewById(R.id.tvActTitle);
		tvMoreAct = (TextView) mHomePagerViewFooter.findViewById(R.id.tvMoreAct);
		tvMoreAct.setOnClickListener(this);
		tvMoreActNoData = (TextView) mHomePagerViewFooter.findViewById(R.id.tvMoreActNoData);
		tvMoreActNoData.setOnClickListener(this);

		tvClickViewMore.setOnClickListener(this);

		ivPolitics = (ImageView) mHomePagerViewFooter.findViewById(R.id.ivPolitics);
		ivPolitics.setOnClickListener(this);
		ivTopicConversation = (ImageView) mHomePagerViewFooter.findViewById(R.id.ivTopicConversation);
		ivTopicConversation.setOnClickListener(this);
		ivReadilyShoot = (ImageView) mHomePagerViewFooter.findViewById(R.id.ivReadilyShoot);
		ivReadilyShoot.setOnClickListener(this);

		flActDataView = (FrameLayout) mHomePagerViewFooter.findViewById(R.id.flActDataView);
		flActNoDataView = (FrameLayout) mHomePagerViewFooter.findViewById(R.id.flActNoDataView);

		flTopicConversationDataView = (FrameLayout) mHomePagerViewFooter.findViewById(R.id.flTopicConversationDataView);
		flTopicConversationDataView.setOnClickListener(this);
		flTopicConversationNoDataView = (FrameLayout) mHomePagerViewFooter.findViewById(R.id.flTopicConversationNoDataView);

		// The five requests run concurrently and may finish in any order; each writes only its own
		// fields and views, and three of them stop the refresh indicator when they finish.
		getRecommended();
		getActIndex();
		getTopicInfoIndex();
		getIssueData();
		getHomePagerBanner();

		xlvHomePagerView.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				getRecommended();
				getActIndex();
				getTopicInfoIndex();
				getIssueData();
				getHomePagerBanner();
			}

			@Override
			public void onLoadMore()
			{

			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-read on every resume so a login or logout made on another screen is seen by the
		// send-topic check and by later refresh requests.
		getSessionIdAndToken();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is REQUEST_CODE_SCAN and -1 is the value of Activity.RESULT_OK, so this branch handles
		// a completed scan.
		if (requestCode == 0 && resultCode == -1)
		{
			if (data != null)
			{
				String content = data.getStringExtra(DECODED_CONTENT_KEY);
				Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
				if (content.startsWith("http://") || content.startsWith("https://"))
				{
					Intent intent = new Intent(getActivity(), WebUrlActivity.class);
					intent.putExtra("intentUrl", content.trim());
					intent.putExtra("title", "扫一扫");
					startActivity(intent);
				}
				else
				{
					CommonUtil.getInstance().showAlert(this.getActivity(), "扫描结果", content);
				}
			}
		}
		else if (requestCode == REQUEST_LOGIN_SECUESS && resultCode == Activity.RESULT_OK)
		{
			// Login succeeded, so the send-topic flow resumes here the way onClick does for a
			// logged-in user, using the topic types loaded earlier.
			List<String> stringArrayList = new ArrayList<String>();

			for (int i = 0; i < longList.size(); i++)
			{
				stringArrayList.add(longList.get(i) + "");
			}
			if (stringArrayList != null && stringArrayList.size() > 0)
			{
				Intent intent = new Intent(mContext, SubjectIssueActivity.class);
				intent.putStringArrayListExtra("typeIds", (ArrayList<String>) stringArrayList);
				intent.putStringArrayListExtra("typeIdContent", (ArrayList<String>) dropKindList);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	}

	private static final int REQUEST_LOGIN_SECUESS = 0x0001;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.jump_to_search:
			startActivity(new Intent(getActivity(), NewsSearchActivity.class));
			break;
		case R.id.id_scan_imageView:
			// The result comes back to onActivityResult under REQUEST_CODE_SCAN.
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCAN);
			break;
		case R.id.tvClickViewMore:
			// Switches the bottom menu of the host activity to tab index 2 through its static
			// instance.
			MainActicityBottomMenu.instance.selectTab(2);
			break;
		case R.id.ivPolitics:
			Intent intent = new Intent(mContext, PoliticsPlfActivity.class);
			startActivity(intent);
			break;
		case R.id.ivTopicConversation:

			Intent mIntent = new Intent(mContext, HomePageSubjectActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ivReadilyShoot:
			Intent mIntent1 = new Intent(mContext, ReadilyShootActivity.class);
			startActivity(mIntent1);
			break;
		case R.id.ivActbg:
			Intent mIntent2 = new Intent(mContext, NewDetailActivity.class);
			mIntent2.putExtra("fromactivity", "活动");
			Bundle bundle = new Bundle();
			// Sends whatever the activity callback last copied into newListInfoAct; if no activity
			// has loaded, the detail screen gets an empty object.
			bundle.putSerializable("newscontent", newListInfoAct);
			mIntent2.putExtras(bundle);
			mContext.startActivity(mIntent2);
			break;
		case R.id.tvMoreAct:
			startActivity(new Intent(getActivity(), ActActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.tvMoreActNoData:
			startActivity(new Intent(getActivity(), ActActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.flTopicConversationDataView:
			Intent mtIntent = new Intent(mContext, SubjectDetailActivity.class);
			Bundle mtBundle = new Bundle();
			mtBundle.putSerializable("subjectContentInfo", mSubjectContentVo);
			// The flag value 1 is passed with the topic stored by the topic callback.
			mtBundle.putInt("toporlist", 1);
			mtIntent.putExtras(mtBundle);
			startActivity(mtIntent);
			break;
		case R.id.tvMoreTopic:
			Intent MTopicIntent = new Intent(mContext, HomePageSubjectActivity.class);
			startActivity(MTopicIntent);
			break;
		case R.id.tvClickSendTopic:
			// Checked before the login test, so without a network neither the login screen nor the
			// issue screen opens.
			if (!BaseActivity.isNetworkAvailable(mContext))
			{
				this.showToast("网络不可用，请稍后重试");
				return;
			}


			if (user == null || TextUtils.isEmpty(user.token))
			{
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				// Not logged in: open login for a result; onActivityResult continues to the issue
				// screen when login returns RESULT_OK.
				startActivityForResult(loginIntent, REQUEST_LOGIN_SECUESS);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			else
			{
				// Copying into a new ArrayList lets the casts below succeed, since
				// putStringArrayListExtra takes an ArrayList and longList is declared as a List.
				List<String> stringArrayList = new ArrayList<String>();
				for (int i = 0; i < longList.size(); i++)
				{
					stringArrayList.add(longList.get(i));
				}
				if (stringArrayList != null && stringArrayList.size() > 0)
				{
					Intent intent1 = new Intent(mContext, SubjectIssueActivity.class);
					intent1.putStringArrayListExtra("typeIds", (ArrayList<String>) stringArrayList);
					intent1.putStringArrayListExtra("typeIdContent", (ArrayList<String>) dropKindList);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

			break;
		}
	}

	/**
	 * One listener shared by every setImageResources call; it loads slide images and routes slide
	 * taps.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener()
	{
		@Override
		public void displayImage(String imageURL, ImageView imageView)
		{
			try
			{
				// Reads the settings row with id 1 for every slide; the image loads only when
				// isNoPic is 0, and a missing row or any exception leaves the ImageView unchanged.
				SettingDao sd = new SettingDao(mContext);
				SettingClass sc = sd.queryForId(1);
				if (sc != null)
				{
					if (sc.isNoPic == 0)
					{
						ImageLoader.getInstance().displayImage(imageURL, imageView);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onImageClick(String submitValue, int position, View imageView)
		{
			// Until banner data arrives the carousel shows the placeholder while this list is
			// empty, so taps are ignored.
			if (mListBannerListInfo.size() > 0)
			{
				// contextType "1" opens the picture viewer; otherwise detailViewType "3" picks
				// NewDetailZhuanTiActivity_AndroidCreate and any other value picks
				// NewDetailActivity.
				if (!TextUtils.isEmpty(mListBannerListInfo.get(position).contextType) && mListBannerListInfo.get(position).contextType.equals("1"))
				{
					Intent mIntent1 = new Intent(mContext, BigPicActivity.class);
					mIntent1.putExtra("informationId", mListBannerListInfo.get(position).informationId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
					mIntent1.putExtras(bundle);
					mContext.startActivity(mIntent1);
				}
				else if (mListBannerListInfo.size() > 0)
				{
					Intent mIntent = null;
					if (mListBannerListInfo != null && mListBannerListInfo.size() > position && mListBannerListInfo.get(position) != null && !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType)
							&& mListBannerListInfo.get(position).detailViewType.equals("3"))
					{
						mIntent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
					}
					else
					{
						mIntent = new Intent(mContext, NewDetailActivity.class);
					}
					mIntent.putExtra("informationId", mListBannerListInfo.get(position).informationId);
					mIntent.putExtra("columnsId", mListBannerListInfo.get(position).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				}
			}
		}

	};

	/**
	 * Loads the user row with id 1; if it is missing, the dereference throws, user stays null and
	 * the previous sessionId and token are kept.
	 */
	private void getSessionIdAndToken()
	{
		try
		{
			user = new UserDao(getActivity()).queryForId(1);
			if (TextUtils.isEmpty(user.getSessionId()))
			{
				sessionId = "";
			}
			else
			{
				sessionId = user.getSessionId();
			}
			if (TextUtils.isEmpty(user.getToken()))
			{
				token = "";
			}
			else
			{
				token = user.getToken();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Ends both the refresh and load-more states and hides the footer again, since any finishing
	 * request may have shown it.
	 */
	private void stopLoadAndRefresh()
	{
		xlvHomePagerView.stopRefresh();
		xlvHomePagerView.stopLoadMore();
		xlvHomePagerView.mFooterView.hide();
	}

	/**
	 * Only onSuccess acts; a failed or cancelled banner request leaves the current slides and does
	 * not stop the refresh indicator.
	 */
	private class CallBackHomePagerBanner implements Callback.ProgressCallback<String>
	{

		@Override
		public void onCancelled(Callback.CancelledException arg0)
		{

		}

		@Override
		public void onError(Throwable arg0, boolean arg1)
		{

		}

		@Override
		public void onFinished()
		{

		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2)
		{

		}

		@Override
		public void onStarted()
		{

		}

		@Override
		public void onSuccess(String arg0)
		{
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(arg0);
			// The banner is replaced only when the response has at least one carousel item; an
			// empty or unparsable response keeps the old slides.
			if (nlidc != null && nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() > 0)
			{
				mListBannerListInfo.clear();
				infos.clear();
				infostitle.clear();
				mListBannerListInfo.addAll(nlidc.data.carousels);
				for (int i = 0; i < nlidc.data.carousels.size(); i++)
				{
					try
					{
						// A comma-separated image field uses only its first URL, e.g.
						// "a.jpg,b.jpg" gives "a.jpg"; a null field throws, is caught and adds an
						// empty URL, so infos stays aligned with mListBannerListInfo.
						if (-1 != nlidc.data.carousels.get(i).images.indexOf(","))
						{
							infos.add(nlidc.data.carousels.get(i).images.split(",")[0]);
						}
						else
						{
							infos.add(nlidc.data.carousels.get(i).images);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						infos.add("");
					}
					// The title is added outside the try, so every item gives exactly one title
					// entry even when its image failed.
					infostitle.add(nlidc.data.carousels.get(i).title);
				}
				// Passes the refilled lists to the carousel so it rebuilds its slides.
				ad_homebanner_view.setImageResources(infos, infostitle, mAdCycleViewListener);
			}

		}

		@Override
		public void onWaiting()
		{

		}

	}

	private void getHomePagerBanner()
	{
		RequestParams params = new RequestParams("https://api.portal.example/news.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("v", "2");
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);

		// Asks for carousel items; the empty last* cursor fields request the first page.
		params.addBodyParameter("isCarousel", "true");

		params.addBodyParameter("columnId", "118");
		params.addBodyParameter("lastId", "");
		params.addBodyParameter("lastSortNo", "");
		params.addBodyParameter("lastOnlineTime", "");

		x.http().post(params, new CallBackHomePagerBanner());
	}

	private class CallBackRecommended implements Callback.ProgressCallback<String>
	{

		@Override
		public void onCancelled(Callback.CancelledException arg0)
		{

		}

		@Override
		public void onError(Throwable arg0, boolean arg1)
		{

		}

		@Override
		public void onFinished()
		{
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2)
		{

		}

		@Override
		public void onStarted()
		{

		}

		@Override
		public void onSuccess(String arg0)
		{
			// Shown before parsing and hidden again only when the response has no usable list.
			ivJiulongHotNews.setVisibility(View.VISIBLE);
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(arg0);
			if (nlidc != null && nlidc.data != null && nlidc.data.dataList != null)
			{
				mListArticleListInfo.clear();
				// Keeps at most two items: a list of 5 keeps items 0 and 1, a list of 2 keeps
				// both, and an empty list clears the rows while the image stays visible.
				if (nlidc.data.dataList.size() > 2)
				{
					mListArticleListInfo.add(nlidc.data.dataList.get(0));
					mListArticleListInfo.add(nlidc.data.dataList.get(1));
				}
				else
				{
					mListArticleListInfo.addAll(nlidc.data.dataList);
				}
				mNewsListAdapter.notifyDataSetChanged();
			}
			else
			{
				ivJiulongHotNews.setVisibility(View.GONE);
			}
		}

		@Override
		public void onWaiting()
		{

		}

	}

	private void getRecommended()
	{
		RequestParams params = new RequestParams("https://api.portal.example/getRecommended.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		x.http().post(params, new CallBackRecommended());

	}

	/**
	 * Unlike the other callbacks, this one shows a network-error toast when the request fails.
	 */
	private class CallBackActIndex implements Callback.CommonCallback<String>
	{
		@Override
		public void onCancelled(Callback.CancelledException arg0)
		{

		}

		@Override
		public void onError(Throwable arg0, boolean arg1)
		{
			CommonUtil.getInstance().showToast(getActivity(), AppConstants.networkErrorMessage);
		}

		@Override
		public void onFinished()
		{
			stopLoadAndRefresh();
		}

		@Override
		public void onSuccess(String arg0)
		{

			try
			{
				ActIndexDataClass aidc = new ActIndexDataClass();
				aidc.getDataClassFromStr(arg0);
				// Success means a non-empty code equal to "0" and a non-null data object; anything
				// else switches the footer to the no-activity view.
				if (aidc != null && !TextUtils.isEmpty(aidc.code) && aidc.code.equals("0") && aidc.data != null)
				{
					flActNoDataView.setVisibility(View.GONE);
					flActDataView.setVisibility(View.VISIBLE);
					tvMoreActNoData.setVisibility(View.VISIBLE);
					if (aidc.data != null)
					{
						tvActTitle.setText(aidc.data.title);
						tvActTime.setText(aidc.data.startTime + "-" + aidc.data.endTime);
						ImageLoader.getInstance().displayImage(aidc.data.recommendImageUrl, ivActbg);
						// The activity id serves as both id and informationId, and the numeric
						// sourceType and detailViewType become strings by concatenation with "".
						newListInfoAct.id = aidc.data.id;
						newListInfoAct.informationId = aidc.data.id;
						newListInfoAct.images = aidc.data.imageUrl;
						newListInfoAct.url = aidc.data.url;
						newListInfoAct.sourceType = aidc.data.sourceType + "";
						newListInfoAct.shareUrl = aidc.data.shareUrl;
						newListInfoAct.synopsis = aidc.data.synopsis;
						newListInfoAct.title = aidc.data.title;
						newListInfoAct.detailViewType = aidc.data.detailViewType + "";

					}
				}
				else
				{
					flActDataView.setVisibility(View.GONE);
					tvMoreActNoData.setVisibility(View.GONE);
					flActNoDataView.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e)
			{
				// Any failure while parsing or filling the views is reported as a parse-error
				// toast instead of propagating.
				e.printStackTrace();
				CommonUtil.getInstance().showToast(getActivity(), "数据解析错误");
			}
		}
	}

	private void getActIndex()
	{
		RequestParams params = new RequestParams("https://api.portal.example/actIndex.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		x.http().post(params, new CallBackActIndex());

	}

	private class CallBackTopicInfoIndex implements Callback.ProgressCallback<String>
	{

		@Override
		public void onCancelled(Callback.CancelledException arg0)
		{

		}

		@Override
		public void onError(Throwable arg0, boolean arg1)
		{

		}

		@Override
		public void onFinished()
		{
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2)
		{

		}

		@Override
		public void onStarted()
		{

		}

		@Override
		public void onSuccess(String arg0)
		{
			TopicInfoIndexDataClass tiidc = new TopicInfoIndexDataClass();
			tiidc.getDataClassFromStr(arg0);
			// Same success rule as the activity response: data present and code "0".
			if (tiidc != null && tiidc.data != null && !TextUtils.isEmpty(tiidc.code) && tiidc.code.equals("0"))
			{
				flTopicConversationDataView.setVisibility(View.VISIBLE);
				flTopicConversationNoDataView.setVisibility(View.GONE);

				try
				{
					// A non-numeric id is ignored, leaving the id from the last successful parse
					// or the default.
					mSubjectContentVo.setId(Integer.parseInt(tiidc.data.id));
				}
				catch (Exception e)
				{
				}
				mSubjectContentVo.setTitle(tiidc.data.title);
				mSubjectContentVo.setListImageUrl(tiidc.data.listImageUrl);
				mSubjectContentVo.setRecommendImageUrl(tiidc.data.recommendImageUrl);
				mSubjectContentVo.setUrl(tiidc.data.url);
				mSubjectContentVo.setShareUrl(tiidc.data.shareUrl);
				mSubjectContentVo.setDetailViewType(tiidc.data.detailViewType);
				mSubjectContentVo.setSourceType(tiidc.data.sourceType);
				mSubjectContentVo.setSynopsis(tiidc.data.synopsis);
				tvTopTitle.setText(tiidc.data.name);

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivSubjectBg.getLayoutParams();
				// Topic image height is 2/5 of screen width, e.g. 1080 * 2 / 5 = 432.
				lp.height = ScreenUtil.getScreenWidth(mContext) * 2 / 5;
				ivSubjectBg.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(tiidc.data.recommendImageUrl, ivSubjectBg, new ImageLoadingListener()
				{

					@Override
					public void onLoadingCancelled(String arg0, View arg1)
					{

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
					{
						// Sets the loaded bitmap on the view itself once loading completes;
						// failures leave the view unchanged.
						ivSubjectBg.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
					{
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1)
					{

					}
				});
			}
			else
			{
				flTopicConversationDataView.setVisibility(View.GONE);
				flTopicConversationNoDataView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onWaiting()
		{

		}

	}

	private void getTopicInfoIndex()
	{
		RequestParams params = new RequestParams("https://api.portal.example/topicInfoIndex.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		x.http().post(params, new CallBackTopicInfoIndex());

	}


	/**
	 * Callback for the topic-type request; it fills longList and dropKindList and stops the
	 * refresh indicator when it finishes.
	 */
	public class CallBack implements Callback.ProgressCallback<String>
	{

		@Override
		public void onCancelled(Callback.CancelledException arg0)
		{

		}

		@Override
		public void onError(Throwable arg0, boolean arg1)
		{

		}

		@Override
		public void onFinished()
		{
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2)
		{

		}

		@Override
		public void onStarted()
		{

		}

		@Override
		public void onSuccess(String arg0)
		{
			try
			{

				JSONObject jsonObject = new JSONObject(arg0);
				if (jsonObject.has("data"))
				{
					// Runs only when the response has a data key; malformed JSON is logged and
					// leaves both lists as they were.
					JsonUtil.getDictionaryListObject(longList, dropKindList, jsonObject.getJSONObject("data"), "dataList");
				}
			}
			catch (Exception e)
			{
				Log.e("Homepage_CallBack_Error", e.toString());
			}
		}

		@Override
		public void onWaiting()
		{

		}

	}

	private void getIssueData()
	{
		// Unlike the other requests, only appId is sent, with no session id or token.
		RequestParams params = new RequestParams("http://api.portal.example/topicInfoTypes.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		x.http().post(params, new CallBack());
	}
}
