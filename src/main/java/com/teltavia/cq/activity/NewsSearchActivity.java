/*
 * Runs a news search screen: an edit box with a dropdown of past queries, and a pull-to-refresh
 * list of results fetched from a search service. Past queries are loaded from an ORMLite table
 * into searchHistory at start. They are shown newest first in a popup whose list is rebuilt on
 * focus, on click and while typing, and the table is written when a typed query is searched or a
 * row is deleted. doSearch sets searchTitle, which every later request sends; refresh replaces the
 * result list, and load-more appends to it using the last item's id and online time as a cursor.
 * onResume applies reply and praise changes left in shared preferences and sets the night overlay,
 * and onPause pauses any playing video.
 */
package com.teltavia.cq.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SearchDataClass;
import com.teltavia.cq.dataclass.SearchSpDataClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView searchButton;
	private EditText searchEditText;

	private ListView suggestList;
	private PopupWindow suggestPopup;
	private TextView clearButton;

	/**
	 * Rows shown in the popup and backing suggestAdapter: searchHistory reversed so the newest
	 * query comes first, and on a click on the edit box only the entries that contain the current
	 * text.
	 */
	private List<String> displayHistory;
	/**
	 * Every saved query, oldest first: table order from initData, then each newly saved query
	 * appended at the end.
	 */
	private List<String> searchHistory;
	private CommonAdapter suggestAdapter;

	private String keyword;
	/**
	 * Title sent with every request; set only by doSearch and emptied whenever the box gets
	 * non-empty text, so a pull before the next search sends an empty title.
	 */
	private String searchTitle;

	@BaseActivity.ID("parent_news_search")
	private LinearLayout rootLayout;
	@BaseActivity.ID("llnews_search")
	private LinearLayout searchLayout;
	private LinearLayout parentLayout;

	@BaseActivity.ID("xlvinformationitem")
	private XListView newsListView;
	private NewsListAdapter newsListAdapter;
	private BaseAdapter currentAdapter;
	private ArrayList<NewListItemDataClass.NewListInfo> newsList;
	/**
	 * Read in onResume to patch reply and praise values on an item; it is not assigned in this
	 * class.
	 */
	public static ArrayList<NewListItemDataClass.NewListInfo> newsListInfos;

	private TextView dayNightView;
	/**
	 * -1 until onResume reads the setting, then 0 for day or 1 for night; only 1 darkens the
	 * popup, so -1 behaves as day.
	 */
	private int nightStyle = -1;
	/**
	 * True once the user has typed into the box, so doSearch saves the query; cleared after saving
	 * and when a suggestion row is picked.
	 */
	private boolean pendingSave = false;

	private Dao searchDao;
	/**
	 * One entity bound to searchDao and reused for every insert; doSearch changes its record
	 * before each create.
	 */
	private SearchSpDataClass searchRecord;


	private ArrayList<VideoBean> videoBeans;
	private ArrayList<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_search);

		videoBeans = new ArrayList<>();
		imageUrls = new ArrayList<>();

		backButton = (ImageView) findViewById(R.id.news_search_back);
		backButton.setOnClickListener(this);

		searchEditText = (EditText) findViewById(R.id.et_news_search);
		searchButton = (TextView) findViewById(R.id.iv_news_search);
		searchButton.setOnClickListener(this);
		parentLayout = (LinearLayout) findViewById(R.id.parent_news_search);

		View popView = LayoutInflater.from(this).inflate(R.layout.list_news_search_pop, null);

		suggestList = (ListView)popView.findViewById(R.id.lvlist_news_search_pop);
		dayNightView = (TextView)popView.findViewById(R.id.list_news_search_pop_daynight);

		clearButton = (TextView)popView.findViewById(R.id.clear_news_search);
		clearButton.setOnClickListener(this);

		displayHistory = new ArrayList<>();
		searchHistory = new ArrayList<>();

		// The adapter holds displayHistory itself, so the listeners below refill that same list in
		// place and call notifyDataSetChanged, never replacing the reference.
		suggestAdapter = new CommonAdapter(mContext, displayHistory,
				R.layout.item_new_search_list, ViewHolder.class, handleCallBack);
		suggestList.setAdapter(suggestAdapter);

		suggestPopup = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		suggestPopup.setOutsideTouchable(true);
		suggestPopup.setTouchable(true);

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, boolean b) {
				// With no saved queries nothing happens, not even the dismiss and keyboard hiding
				// on focus loss.
				if (searchHistory.size() > 0) {
					displayHistory.clear();
					for (int i = searchHistory.size() - 1; i >=0 ; i--) {
						displayHistory.add(searchHistory.get(i));
					}

					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) suggestList.getLayoutParams();
					// More than four rows caps the list at three search-bar heights so it scrolls;
					// with a 40 px bar and five rows the list is 120 px tall, while four or fewer
					// rows wrap their content.
					if (displayHistory.size() > 4) {
						layoutParams.height = searchLayout.getHeight() * 3;
						suggestList.setLayoutParams(layoutParams);
					} else {
						layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						suggestList.setLayoutParams(layoutParams);
					}

					suggestAdapter.notifyDataSetChanged();

					// b is true when the box gains focus: show the popup 12 px below the box; on
					// focus loss dismiss it and hide the keyboard.
					if (b) {
						if (displayHistory.size() ==0) {
							clearButton.setVisibility(View.GONE);
						} else {
							clearButton.setVisibility(View.VISIBLE);
						}

						// The popup holds its own overlay view, so it is tinted here to match the
						// mode read in onResume.
						if (nightStyle == 1) {
							dayNightView.setBackgroundColor(Color.parseColor("#99000000"));
						} else {
							dayNightView.setBackgroundColor(Color.parseColor("#00000000"));
						}

						suggestPopup.showAsDropDown(view, 0, 12);
					} else {
						suggestPopup.dismiss();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						//隐藏软键盘
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}


			}
		});

		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (searchHistory.size() > 0) {

					displayHistory.clear();
					for (int i = searchHistory.size() - 1; i >= 0; i--) {
						// Substring filter against the current text, walking backwards so matches
						// stay newest first; empty text matches every entry.
						if (searchHistory.get(i).contains(searchEditText.getText().toString())) {
							displayHistory.add(searchHistory.get(i));
						}

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) suggestList.getLayoutParams();
						if (displayHistory.size() > 4) {
							layoutParams.height = searchLayout.getHeight() * 3;
							suggestList.setLayoutParams(layoutParams);
						} else {
							layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							suggestList.setLayoutParams(layoutParams);
						}

					}

					suggestAdapter.notifyDataSetChanged();

					// The clear button is hidden when the filter matched nothing, but the popup is
					// still shown.
					if (displayHistory.size() ==0) {
						clearButton.setVisibility(View.GONE);
					} else {
						clearButton.setVisibility(View.VISIBLE);
					}

					if (nightStyle == 1) {
						dayNightView.setBackgroundColor(Color.parseColor("#99000000"));
					} else {
						dayNightView.setBackgroundColor(Color.parseColor("#00000000"));
					}

					suggestPopup.showAsDropDown(view, 0, 12);

				}
			}
		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean isSucced = false;
				// Only the keyboard's search action is consumed and starts a search; other actions
				// return false and keep their default handling.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					//搜索
					InputMethodManager imm = (InputMethodManager)
							textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
					isSucced = true;
					doSearch();
				}
				return isSucced;
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Also fires for setText calls in this class; only non-empty text marks the query
				// for saving, so clearing the box leaves pendingSave as it was.
				if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
					searchTitle = "";
					pendingSave = true;

					// Typing shows the full history, not the filtered list the click listener
					// builds.
					if (searchHistory.size() > 0) {
						displayHistory.clear();
						for (int i = searchHistory.size() - 1; i >= 0; i--) {
							displayHistory.add(searchHistory.get(i));
						}

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) suggestList.getLayoutParams();
						if (displayHistory.size() > 4) {
							layoutParams.height = searchLayout.getHeight() * 3;
							suggestList.setLayoutParams(layoutParams);
						} else {
							layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							suggestList.setLayoutParams(layoutParams);
						}

						suggestAdapter.notifyDataSetChanged();
					}

				}

			}
		});

		parentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Asks the root layout for focus so the edit box can lose it; returning false
				// leaves the touch to the normal handling.
				parentLayout.requestFocus();

				return false;
			}
		});

		keyword = searchEditText.getText().toString().trim();

		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// setText fires afterTextChanged at once, which sets pendingSave; clearing it
				// after that call keeps a picked suggestion from being saved again.
				searchEditText.setText(displayHistory.get(i));
				pendingSave = false;
				if (suggestPopup != null && suggestPopup.isShowing()) {
					suggestPopup.dismiss();
				}
			}
		});



		initData();

		// Deferred 300 ms so focus and the keyboard are requested after the screen has been set
		// up, not during onCreate.
		searchEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchEditText.requestFocus();
				CommonUtil.getInstance().showKeyboard(searchEditText);
			}
		}, 300);
	}

	private void initData() {

		try {
			// On SQLException the history simply stays empty and the rest of the set-up still
			// runs.
			searchDao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
			searchRecord = new SearchSpDataClass();
			searchRecord.setDao(searchDao);

			List<SearchSpDataClass> searchRecords = searchDao.queryForAll();
			if (searchRecords.size() >0) {
				for (int i = 0; i < searchRecords.size(); i++) {
					searchHistory.add(searchRecords.get(i).getRecord());
				}
			}

		} catch(SQLException e) {
			e.printStackTrace();
		}

		newsListView.setPullLoadEnable(true);
		newsListView.setPullRefreshEnable(true);
		newsListView.mFooterView.hide();

		newsListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				// Load-more pages after the last shown item by passing its id and online time;
				// with no items it sends empty cursor values.
				if (newsList.size() > 0) {
					requestSearch(true, newsList.get(newsList.size() - 1).id, newsList.get(newsList.size() - 1).onlineTime);
				} else {
					requestSearch(true, "", "");
				}
			}

			@Override
			public void onRefresh() {

				// Refresh sends no cursor and isLoadMore false, so onSuccess replaces the list
				// rather than appending.
				requestSearch(false, "", "");
			}
		});

		// Created after the listener above, which reads the field only when a pull happens.
		newsList = new ArrayList<>();

		newsListAdapter = new NewsListAdapter(mContext, newsList, "NewsSearchActivity","", "", videoBeans, imageUrls, rootLayout);
		currentAdapter = newsListAdapter;
		newsListView.setAdapter(newsListAdapter);

		newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				// Stops the playing video once its row is more than two rows above the first
				// visible row, or below the last visible row (the pull header is list row 0, so
				// adapter row n is list row n + 1). With the first visible row at 10, a video at
				// row 7 is stopped (7 < 8).
				if (newsListAdapter != null && (newsListAdapter.getindexPostion() < (newsListView.getFirstVisiblePosition() - 2) || newsListAdapter.getindexPostion() > (newsListView.getLastVisiblePosition() - 1)) && newsListAdapter.getisPlaying()) {
					newsListAdapter.setindexPostion(-1);
					newsListAdapter.setisPlaying(false);
					newsListAdapter.notifyDataSetChanged();
					VideoPlayerUtil.stopPlayback();
				}
			}
		});

	}
	private void requestSearch(boolean isLoadMore, String beginId, String beginOnlineTime) {
		// Form POST carrying the app id, the current searchTitle and the paging cursor; the
		// callback gets flag 1 and whether to append.
		RequestParams params = new RequestParams("http://api.example/info/search.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("title", searchTitle);
		params.addBodyParameter("lastId", beginId);
		params.addBodyParameter("lastOnlineTime", beginOnlineTime);

		x.http().post(params, new callBack(1, isLoadMore));
	}

	/**
	 * Handles one search response; flag 1 marks a search result, and isAdd chooses appending
	 * (load-more) over replacing (refresh or new search).
	 */
	private class callBack implements Callback.ProgressCallback<String> {
		int flag = -1;
		boolean isAdd;

		public callBack(int flag, boolean isAdd) {

			this.flag = flag;
			this.isAdd = isAdd;

		}

		@Override
		public void onSuccess(String response) {

			if (flag == 1) {
				SearchDataClass sdc = new SearchDataClass();
				sdc.getDataClassFromStr(response);
				// For a fresh search all three lists are emptied together so they stay in step.
				if (!isAdd) {
					videoBeans.clear();
					imageUrls.clear();
					newsList.clear();
				}
				if (sdc != null && sdc.data != null && sdc.data.dataList != null && sdc.data.dataList.size() > 0) {
					// videoBeans and imageUrls get one entry per item in the same order as
					// newsList, so index i in each refers to the same news item; for example three
					// results after five kept ones add indexes 5 to 7 in all three.
					for (int j = 0; j < sdc.data.dataList.size(); j++) {
						videoBeans.add(new VideoBean(sdc.data.dataList.get(j).contentUrl));
						imageUrls.add(sdc.data.dataList.get(j).images);
					}
				}
				if (sdc != null && sdc.data != null && sdc.data.dataList != null && sdc.data.dataList.size() > 0) {
					for (int i = 0; i < sdc.data.dataList.size(); i++) {
						newsList.add(sdc.data.dataList.get(i));
					}
					newsListAdapter.notifyDataSetChanged();
				}else {
					newsListAdapter.notifyDataSetChanged();
					newsListView.mFooterView.hide();
				}
			}

			// Checked after every successful response, so a load-more that adds nothing to a
			// non-empty list shows no toast.
			if (newsList == null || newsList.size() < 1) {
				showToast("没有相关新闻");
			}

			dismissProgressDialogMyy();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(NewsSearchActivity.this, AppConstants.networkErrorMessage);

			dismissProgressDialogMyy();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

			// Runs after success or error, ending both pull indicators whichever pull started the
			// request.
			dismissProgressDialogMyy();

			newsListView.stopLoadMore();
			newsListView.stopRefresh();

		}


		@Override
		public void onStarted() {
			showProgressDialogMyy();

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}
	}

	/**
	 * Holder type given to CommonAdapter for each suggestion row; handleCallBack casts the holder
	 * back to it.
	 */
	public static class ViewHolder{

		TextView news_search_item_tv;
		ImageView delete_item_news_search;

	}

	private void doSearch() {
		// Empty or whitespace-only text is rejected; otherwise the untrimmed text becomes the
		// title.
		if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
			showToast("请输入搜索内容");
		} else {

			KeyboardUtil.toggleKeyboard(searchEditText, "close");

			searchTitle = searchEditText.getText().toString();

			if (suggestPopup != null && suggestPopup.isShowing()) {
				suggestPopup.dismiss();
			}

			// Saves only typed queries and only if no row with the same text exists, appending to
			// searchHistory so it shows first next time; e.g. with history a, b a typed c makes it
			// a, b, c and the popup shows c, b, a.
			if (pendingSave) {
				try {

					searchRecord.setRecord("");
					searchRecord.setRecord(searchEditText.getText().toString());
					List<SearchSpDataClass> searchRecords = searchDao.queryBuilder()
							.where().eq("record", searchEditText.getText().toString()).query();

					if (searchRecords.size() == 0) {
						searchRecord.create();

						searchHistory.add(searchEditText.getText().toString());
					}

				} catch(SQLException e) {
					e.printStackTrace();
				}

				pendingSave = false;
			}

			// Always a fresh first page, replacing any earlier results.
			requestSearch(false, "","");
		}
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.news_search_back:
				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				finish();
				break;
			case R.id.iv_news_search:
				doSearch();
				break;
			case R.id.clear_news_search:

				try {
					// Deletes every stored query and then clears both lists, so table and popup
					// stay in step; the empty setText below does not set pendingSave.
					Dao searchDao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
					searchDao.delete(searchDao.queryForAll());
				} catch(SQLException e) {
					e.printStackTrace();
				}
				displayHistory.clear();
				searchHistory.clear();
				suggestAdapter.notifyDataSetChanged();
				searchEditText.setText("");

				if (suggestPopup != null && suggestPopup.isShowing()) {
					suggestPopup.dismiss();
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (newsListAdapter != null) {
			try {
				NewsListAdapter.setVideoPause();
				VideoPlayerUtil.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets this flag each time the screen returns to the foreground.
		SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");

		try {
			// Setting row 1 gives the mode: 0 is day with a transparent overlay, any other value
			// is night with a translucent black one; on failure nightStyle keeps its previous
			// value.
			if (new SettingDao(getApplicationContext()).queryForId(1).isNightStyle == 0) {
				nightStyle = 0;
				dayNightView.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				nightStyle = 1;
				dayNightView.setBackgroundColor(Color.parseColor("#99000000"));
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

		if (currentAdapter != null) {
			// Another screen leaves the index of a changed item plus its new reply count and
			// praise state; they are applied only when the flag is set, the index is not -1 and it
			// is below the size of newsListInfos.
			if ((Boolean)SharedPrefsUtil.getSharedData(mContext, "ischangereplycount", false)) {
				if (newsListInfos != null && newsListInfos.size() > 0) {
					if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString())) {
						if ((!((int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) == -1)) && (int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < newsListInfos.size()) {
							newsListInfos.get((int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
						}
					}

					if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString())) {
						if ((!((int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) == -1)) && (int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < newsListInfos.size()) {
							newsListInfos.get((int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setIsPraised(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
							newsListInfos.get((int)SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setPriseCount(SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
						}
					}

				}
			}

			// All keys are reset after the check so each change is applied once, whether or not it
			// was used.
			SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
			SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
			SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);

			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each suggestion row: tapping the text searches it at once, and the delete icon removes
	 * that query from the popup, the history and the table.
	 */
	private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {

		@Override
		public void handle(final int position, View layoutView, ViewGroup parentView, Object adapterHolder, Object adapterItem) {

			final ViewHolder holder = (ViewHolder) adapterHolder;

			final String item = (String)adapterItem;
			holder.news_search_item_tv.setText(item);

			holder.news_search_item_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Setting the text sets pendingSave through the watcher, but doSearch finds
					// the existing row and does not save it twice.
					searchEditText.setText(item.toString());
					searchEditText.setSelection(item.toString().length());
					doSearch();
				}
			});

			holder.delete_item_news_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// position is the row index at bind time, which points into displayHistory,
					// not into searchHistory.
					String record = displayHistory.get(position);

					displayHistory.remove(position);
					// the displayed list is reversed and may be filtered, so remove by value
					searchHistory.remove(record);

					try {

						// Deletes every row whose record equals the text, so duplicates in the
						// table are removed together.
						DeleteBuilder<SearchSpDataClass, String> deleteBuilder = searchDao.deleteBuilder();
						deleteBuilder.where().eq("record", record);
						deleteBuilder.delete();

					} catch(SQLException e) {
						e.printStackTrace();
					}

					suggestAdapter.notifyDataSetChanged();
				}
			});
		}
	};

}
