/*
 * Shows a paged news list for one column, named by the intent extras, and fetches each page from
 * the news endpoint using the stored user's session credentials. initView sets up the
 * pull-to-refresh list and sends the first request. Each request's NewsCallback either replaces or
 * appends to newsList, which the adapter shares, and writes the page into the local ORMLite cache.
 * When a request fails, onError reads up to ten cached rows past lastIndex instead, so lastIndex
 * is the paging cursor into the cache that saveNewsToDatabase and onError share.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewspaperActvity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Views carrying the ID annotation are never assigned in this class; initView dereferences
	 * them, so they must already be set when onCreate calls it.
	 */
	@BaseActivity.ID("xlvJiuLongQunTuan")
	private XListView newsListView;
	private String newsId;
	// 数据加载
	private NewsListAdapter newsAdapter;
	/**
	 * Backing list handed to the adapter; it is changed in place rather than replaced, so
	 * notifyDataSetChanged picks up every change.
	 */
	private ArrayList<NewListInfo> newsList;
	@BaseActivity.ID("tv_top_title")
	private TextView titleView;
	@BaseActivity.ID("iv_back")
	private ImageView backButton;
	private UserClass user;
	private boolean refreshing = false;
	/**
	 * Index of the last cached row written or read; onError queries rows whose index is greater
	 * than it.
	 */
	private int lastIndex = 0;
	private String newsTitle;
	/**
	 * Scratch buffers refilled on every onError; their elements are copied into newsList by
	 * addAll, so clearing them later leaves the shown list intact.
	 */
	private List<NewListInfo> newsItems = new ArrayList<NewListInfo>();
	private List<NewListInfo> bannerItems = new ArrayList<NewListInfo>();
	private String sessionId = "";
	private String token = "";

	private void initView() {
		showProgressDialogMyy();
		loadUserInfo();
		backButton.setOnClickListener(this);
		newsTitle = getIntent().getStringExtra("newsTitle");
		titleView.setText(newsTitle);
		newsId = getIntent().getStringExtra("newsid");
		// newsList must exist before createAdapter so the adapter wraps the same instance that
		// updateNewsList fills.
		newsList = new ArrayList<NewListInfo>();
		newsAdapter = createAdapter();
		newsListView.setAdapter(newsAdapter);
		newsListView.setPullRefreshEnable(true);
		newsListView.setPullLoadEnable(true);
		newsListView.mFooterView.hide();
		newsListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network no callback will run, so the header and footer animations are
				// stopped here.
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳",
							Toast.LENGTH_LONG).show();
					finishLoading();
				} else {
					// A pull-down reload passes refresh false and empty last-item keys, which the
					// callback treats as replacing the list and clearing the cache.
					refreshing = true;
					requestNews(AppConstants.appVersionCode
							,sessionId, token
							, "true", newsId, "",
							"", 0, false, true, "", "",
							"", "九龙群团", "NEWS_NOMAR");
				}

			}

			@Override
			public void onLoadMore() {
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳",
							Toast.LENGTH_LONG).show();
					finishLoading();
				} else {
					refreshing = false;
					// Load-more pages from the last shown item's id, sortNo and onlineTime; with
					// an empty list there is no anchor, so the spinner is just stopped.
					if (newsList != null && newsList.size() > 0)
						requestNews(AppConstants.appVersionCode
								,sessionId, token
								, "true", newsId,
								"", "", 0,
								true,
								false,
								newsList.get(newsList.size() - 1).id,
								newsList.get(newsList.size() - 1).sortNo,
								newsList.get(newsList.size() - 1).onlineTime,
								"九龙群团", "NEWS_NOMAR");
					else
						finishLoading();
				}

			}
		});
		// The initial load uses the same arguments as a pull-down reload.
		requestNews(AppConstants.appVersionCode,sessionId, token, "true",
				newsId, "", "", 0, false, true, "", "", "", "九龙群团",
				"NEWS_NOMAR");
	}

	/**
	 * Posts the form to the news endpoint; only refresh, type, isCarousel and indexName travel on
	 * to the callback, where refresh true means append and keep cached rows, and false means
	 * replace the list and delete the cached rows.
	 */
	private void requestNews(String appId,String sessionId,
			String token, String isCarousel, String columnId,
			String businessValue, String unionValue, int imageType,
			boolean refresh, boolean loadMore, String lastId,
			String lastSortNo, String lastOnlineTime, String indexName,
			String type) {
		RequestParams params = new RequestParams(
				"https://api.newsapp.example/news.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("v", "2");
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("isCarousel", isCarousel);
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("businessValue", businessValue);
		params.addBodyParameter("unionValue", unionValue);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		x.http().post(params,
				new NewsCallback(refresh, type, isCarousel, indexName));
	}

	/**
	 * Writes a page of news into the ORMLite cache and does nothing for a null or empty page; SQL
	 * errors are printed and swallowed, so a failed write does not reach the UI.
	 */
	private void saveNewsToDatabase(String isDataType, String channel,
			List<NewListInfo> news, String threeIndexName, String type,
			String forumTypeValue, boolean refresh) {
		if (news != null && news.size() > 0) {
			try {
				Dao<NewListInfo, Integer> newsDao = DatabaseHelper.getHelper(
						mContext).getDao(NewListInfo.class);
				// This is true only on a reload, because the callback negates its flag, so cached
				// rows under the fixed index name are deleted before the new page is written.
				if (refresh) {
					DeleteBuilder<NewListInfo, Integer> deleteBuilder = newsDao
							.deleteBuilder();
					deleteBuilder.where().eq("indexname", "九龙群团");
					deleteBuilder.delete();
				}
				// One instance is reused for every row; because the type test gives the same
				// answer for each row, only one of indexname or threeindexname is ever set on it
				// per call.
				NewListInfo newInfoTmp = new NewListInfo();
				newInfoTmp.setDao(newsDao);
				for (int i = 0; i < news.size(); i++) {

				}
				for (int i = 0; i < news.size(); i++) {
					newInfoTmp.setId(news.get(i).id);
					// NEWS_CHILD_NOTOP_PLF and NEWS_CHILD_PLF rows are filed under threeindexname,
					// which onError queries for those types; all other rows go under the fixed
					// index name.
					if ((!TextUtils.isEmpty(type) && type
							.equals("NEWS_CHILD_NOTOP_PLF"))
							|| (!TextUtils.isEmpty(type) && type
									.equals("NEWS_CHILD_PLF"))) {
						newInfoTmp.setThreeindexname(threeIndexName);
					} else {
						newInfoTmp.setIndexname("九龙群团");
					}
					newInfoTmp.setSortNo(news.get(i).sortNo);
					newInfoTmp.setTitlename(news.get(i).titlename);
					newInfoTmp.setListViewType(news.get(i).listViewType);
					newInfoTmp.setTitle(news.get(i).title);
					newInfoTmp.setDetailTitle(news.get(i).detailTitle);
					newInfoTmp.setInfoSource(news.get(i).infoSource);
					newInfoTmp.setOnlineDate(news.get(i).onlineDate);
					newInfoTmp.setOnlineTime(news.get(i).onlineTime);
					newInfoTmp.setReplyCount(news.get(i).replyCount);
					newInfoTmp.setViewCount(news.get(i).viewCount);
					// For the FORUM_PLF channel the stored type is forumTypeValue instead of each
					// item's own type.
					if (!TextUtils.isEmpty(channel)
							&& channel.equals("FORUM_PLF")) {
						newInfoTmp.setType(forumTypeValue);
					} else {
						newInfoTmp.setType(news.get(i).type);
					}
					newInfoTmp.setInfoLabel(news.get(i).infoLabel);
					newInfoTmp.setImages(news.get(i).images);
					newInfoTmp.setMultipleImgCount(news.get(i).multipleImgCount);
					newInfoTmp.setInformationId(news.get(i).informationId);
					newInfoTmp.setContentUrl(news.get(i).contextType);
					newInfoTmp.setIsDataType(isDataType);
					newInfoTmp.setDetailViewType(news.get(i).detailViewType);
					newInfoTmp.setSourceType(news.get(i).sourceType);
					newInfoTmp.setContent(news.get(i).content);
					newInfoTmp.setUserId(news.get(i).userId);
					newInfoTmp.setPriseCount(news.get(i).priseCount);
					newInfoTmp.setShootType(news.get(i).shootType);
					newInfoTmp.setCreateTime(news.get(i).createTime);
					newInfoTmp.setPlace(news.get(i).place);
					newInfoTmp.setUserImg(news.get(i).userImg);
					newInfoTmp.setNickname(news.get(i).nickname);
					newInfoTmp.setDescs(news.get(i).descs);
					newInfoTmp.setIsPraised(news.get(i).isPraised);
					newInfoTmp.setStatus(news.get(i).status);
					// Inserts a row from the instance's current field values on each pass.
					newInfoTmp.create();
				}
				// Read from the shared instance after the last insert and kept as the cache cursor
				// for onError.
				lastIndex = newInfoTmp.getIndex();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces newsList when loadMore is false and appends otherwise; notifyDataSetChanged runs
	 * only when there are items to add.
	 */
	private void updateNewsList(List<NewListInfo> newsChatLists,
			List<NewListInfo> newsChatBanners, boolean loadMore, String type,
			String isCarousel, String indexName) {
		if (!loadMore) {
			newsList.clear();
		}
		if (newsChatLists != null && newsChatLists.size() > 0) {
			newsList.addAll(newsChatLists);
			newsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Carries one request's flags to its result handlers; refresh true here means append.
	 */
	private class NewsCallback implements
			org.xutils.common.Callback.ProgressCallback<String> {
		private boolean refresh;
		private String type;
		private String isCarousel;
		private String indexName;

		public NewsCallback(boolean refresh, String type, String isCarousel,
				String indexName) {
			this.refresh = refresh;
			this.type = type;
			this.isCarousel = isCarousel;
			this.indexName = indexName;
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

		}

		/**
		 * Parses the JSON body, shows the news page and caches it; the negated flag makes a reload
		 * clear the cache while a load-more adds to it.
		 */
		public void parseResponse(String result) {
			NewListItemDataClass newsData = new NewListItemDataClass();
			newsData.getDataClassFromStr(result);
			updateNewsList(newsData.data.news, newsData.data.carousels,
					refresh, type, isCarousel, indexName);
			saveNewsToDatabase("newslist", "", newsData.data.news, indexName,
					type, "", !refresh);
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			try {
				// A failed reload restarts the cursor at 0, so the fallback shows the first cached
				// rows; a failed load-more continues after the last cached row shown.
				if (!refresh)
					lastIndex = 0;

				// Fall back to the cached news in the local database
				List<NewListInfo> newsTmp;
				// Queries the same column that saveNewsToDatabase filled for this type; with
				// NEWS_NOMAR the else branch queries indexname.
				if ((!TextUtils.isEmpty(type) && type
						.equals("NEWS_CHILD_NOTOP_PLF"))
						|| (!TextUtils.isEmpty(type) && type
								.equals("NEWS_CHILD_PLF"))) {
					newsTmp = DatabaseHelper
							.getHelper(mContext)
							.getDao(NewListInfo.class).queryBuilder()
							.limit(10L).where().gt("index", lastIndex).and()
							.eq("threeindexname", indexName).query();
				} else {
					newsTmp = DatabaseHelper
							.getHelper(mContext)
							.getDao(NewListInfo.class).queryBuilder()
							.limit(10L).where().gt("index", lastIndex).and()
							.eq("indexname", indexName).query();
				}
				newsItems.clear();
				bannerItems.clear();
				// Rows stored as banners are set apart and the rest form the page; e.g. if
				// lastIndex is 10 and the query returns news rows with indexes 11 to 20 in that
				// order, lastIndex becomes 20.
				if (newsTmp.size() > 0) {
					for (int i = 0; i < newsTmp.size(); i++) {
						if (!TextUtils.isEmpty(newsTmp.get(i).getListViewType())
								&& newsTmp.get(i).getIsDataType()
										.equals("banner")) {
							bannerItems.add(newsTmp.get(i));
						} else {
							newsItems.add(newsTmp.get(i));
						}
					}
					lastIndex = newsItems.get(newsItems.size() - 1).getIndex();
				}
				// refresh passes through as loadMore, so the offline path follows the same
				// append-or-replace rule as the online one.
				updateNewsList(newsItems, null, refresh, type, isCarousel,
						indexName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished() {
			// Runs after success and after failure, so the list animations and the dialog stop
			// either way.
			finishLoading();
			dismissProgressDialogMyy();
			refreshing = false;
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {
			// The dialog reappears only while nothing is listed, so paging a filled list shows no
			// dialog.
			if (newsList != null && newsList.size() == 0)
				showProgressDialogMyy();
		}

		@Override
		public void onSuccess(String t) {
			parseResponse(t);
		}

		@Override
		public void onWaiting() {

		}

	}

	/**
	 * Reads user row 1 for the request credentials and turns empty values into empty strings; an
	 * exception stops the reads and leaves sessionId and token as they were.
	 */
	private void loadUserInfo() {
		try {
			user = new UserDao(getApplicationContext()).queryForId(1);
			if (TextUtils.isEmpty(user.getSessionId()))
				sessionId = "";
			else
				sessionId = user.getSessionId();

			if (TextUtils.isEmpty(user.getToken()))
				token = "";
			else
				token = user.getToken();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the adapter only once, over newsList with the fixed index name and type; if the
	 * constructor fails, the error is printed and null is returned.
	 */
	private NewsListAdapter createAdapter() {
		if (newsAdapter == null)
			try {
				newsAdapter = new NewsListAdapter(mContext, newsList,
						"九龙群团", newsId, "NEWS_NOMAR");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return newsAdapter;
	}

	/**
	 * Stops both the pull-down and the load-more animations and hides the footer; exceptions are
	 * only printed.
	 */
	private void finishLoading() {
		try {
			newsListView.stopLoadMore();
			newsListView.stopRefresh();
			newsListView.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which uses its views.
		setContentView(R.layout.actvity_newspaper);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
