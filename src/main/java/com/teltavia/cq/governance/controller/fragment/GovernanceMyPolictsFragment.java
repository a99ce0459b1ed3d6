/*
 * Shows the signed-in user's own submitted questions in a pull-to-refresh list, with keyword
 * search, a button that leads to the issue-posting screen, and a five-star dialog for rating a
 * reply. The three network calls (requestList, submitIssue and submitScore) post through xUtils
 * with the session and token from the stored user row with id 1. They share one RequestCallback
 * whose requestType (1 list, 2 add, 3 score) picks how handleResponse reads the reply. The keyword
 * field holds the current search and is reused by refresh, load more, visibility changes,
 * broadcasts and activity results. Two receivers registered in onActivityCreated reload the list
 * or patch one item's reply count, and onDestroy unregisters them.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.callback.DataTransmitter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.adapter.GovernanaceMyPoliticsAdapter;
import com.teltavia.cq.governance.controller.activity.GovernanceMyPoliticsActivity;
import com.teltavia.cq.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GovernanceMyPolictsFragment extends BaseFragement implements
		View.OnClickListener, DataTransmitter {
	private EditText searchEditText;// 搜索框
	private GovernanaceMyPoliticsAdapter adapter;
	/**
	 * Built in initViews and handed to the adapter; it opens the rating dialog for the tapped
	 * item.
	 */
	private GovernanaceMyPoliticsAdapter.itemGradeOnClickListener gradeClickListener;
	private ImageView addIssueIcon;// 提交问政按钮
	/**
	 * List handed to the adapter in initViews; handleResponse and commentReceiver change it and
	 * then call notifyDataSetChanged.
	 */
	private List<PoliticsHomeVo> items;
	/**
	 * Last page parsed from a list reply, before it is appended to items.
	 */
	private List<PoliticsHomeVo> responseItems;
	/**
	 * Current search text, sent as the query by every reload; only transmitData changes it.
	 */
	private String keyword = "";
	/**
	 * Becomes true once the list holds more rows than fit on screen.
	 */
	private boolean hasScrolled = false;
	private RefreshReceiver refreshReceiver;
	XListView listView;
	private View rootView;
	/**
	 * Static handle to the most recently created view, set on every onCreateView call.
	 */
	public static GovernanceMyPolictsFragment instance;
	/**
	 * Token from the last requestList call; it stays empty while no user row exists, which
	 * silences the empty-page toast in handleResponse.
	 */
	private String token = "";
	public final int requestIssue = 291;// 打开问政发布界面请求码
	private final int requestLogin = 292;// 打开登录界面请求码
	/**
	 * Raw reply of the last add request, forwarded to the issue screen as an extra.
	 */
	private String lastResponse = "";

	/**
	 * 初始化搜索框
	 */
	private void initSearch() {
		// The search, go and done keyboard actions hide the keyboard and reload the list with the
		// trimmed text; blank text only shows a toast.
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if ((actionId == EditorInfo.IME_ACTION_SEARCH)
								|| (actionId == EditorInfo.IME_ACTION_GO)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(v
										.getApplicationWindowToken(), 0);
							}
							String search = searchEditText.getText().toString()
									.trim();
							if (!TextUtils.isEmpty(search)) {
								transmitData(search);
								isChange(true);
								requestList(false, search, "");
							} else {
								Toast.makeText(mContext, "请您输入数据", 0).show();
							}
							// Returning true consumes the action so the keyboard does not run its
							// default handling; other actions return false and pass through.
							return true;
						}
						return false;
					}
				});
		// Clearing the box resets keyword to empty and reloads the unfiltered list, so no search
		// action is needed to leave a search; non-empty edits are ignored here.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s.toString())) {
					transmitData("");
					isChange(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initViews(View view) {
		searchEditText = (EditText) view.findViewById(R.id.myplitics_search_editext);
		items = new ArrayList<PoliticsHomeVo>();
		listView = (XListView) view.findViewById(R.id.mypolicts_xlistview);
		adapter = new GovernanaceMyPoliticsAdapter(mContext, items,
				R.layout.governance_xlist_home_politics_item);
		// Resets score so a new dialog never submits an earlier rating, and keeps the item id for
		// submitScore.
		gradeClickListener = new GovernanaceMyPoliticsAdapter.itemGradeOnClickListener() {
			@Override
			public void onClick(PoliticsHomeVo item) {
				score = 0;//初始化分数
				politicsId = item.getId();
				// The dialog is shown before its window content is replaced, so the custom star
				// layout is in place when findViewById looks up the stars below.
				ratingDialog = new AlertDialog.Builder(mContext).create();
				ratingDialog.show();
				ratingDialog.setTitle("请您为本次问政对象的服务评分");

				ratingDialog.getWindow().setContentView(R.layout.fivestars);

				starImage1 = (ImageView) ratingDialog.getWindow().findViewById(
						R.id.img1);
				// Every star and the finish button route to this fragment's onClick, which tells
				// them apart by view id.
				starImage1.setOnClickListener(GovernanceMyPolictsFragment.this);

				starImage2 = (ImageView) ratingDialog.getWindow().findViewById(
						R.id.img2);
				starImage2.setOnClickListener(GovernanceMyPolictsFragment.this);

				starImage3 = (ImageView) ratingDialog.getWindow().findViewById(
						R.id.img3);
				starImage3.setOnClickListener(GovernanceMyPolictsFragment.this);

				starImage4 = (ImageView) ratingDialog.getWindow().findViewById(
						R.id.img4);
				starImage4.setOnClickListener(GovernanceMyPolictsFragment.this);

				starImage5 = (ImageView) ratingDialog.getWindow().findViewById(
						R.id.img5);
				starImage5.setOnClickListener(GovernanceMyPolictsFragment.this);

				finishButton = (Button) ratingDialog.getWindow().findViewById(
						R.id.bt_finish);
				finishButton
						.setOnClickListener(GovernanceMyPolictsFragment.this);

				ratingDialog.show();
			}
		};
		adapter.setOnSelectListener(gradeClickListener);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The footer stays hidden until a load-more gesture shows it; finishRequest hides it
		// again.
		listView.mFooterView.hide();
		listView.setAdapter(adapter);
		addIssueIcon = (ImageView) view.findViewById(R.id.politics_iv_addissue);
		addIssueIcon.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check keeps a second onActivityCreated call from registering the receivers
		// twice; both are registered together so onDestroy can unregister both.
		if (refreshReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
			refreshReceiver = new RefreshReceiver();
			getActivity().registerReceiver(refreshReceiver, filter);
			getActivity().registerReceiver(commentReceiver, new IntentFilter(AppConstants.addCommentAction));
		}
	}

	/**
	 * 请求问政列表
	 */
	private void requestList(boolean loadMore, String query, String lastId) {
		// User row 1 supplies the credentials; with no row, sessionId and token are sent empty and
		// the token field is left unchanged.
		UserDao dao = new UserDao(XinhualongApplication.getInstanceSync());
		UserClass userClass = dao.queryForId(1);

		RequestParams params = new RequestParams("https://api.portal.example/wz/myList.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", userClass == null ? ""
				: userClass.getSessionId());
		if (userClass == null) {
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("token", userClass.getToken());
			token = userClass.getToken();

		}
		// An empty lastId asks for the first page; onLoadMore passes the id of the last loaded
		// item instead.
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("query", query);
		// loadMore travels with the callback and decides whether handleResponse clears items
		// before appending.
		x.http().post(params, new RequestCallback(loadMore, 1));
	}

	private void initListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoliticsHomeVo item = (PoliticsHomeVo) parent.getAdapter()
						.getItem(position);
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the first page with the current keyword.
				requestList(false, keyword, "");
			}
			@Override
			public void onLoadMore() {
				String lastId;
				// Example: if the last loaded item has id 57, the next page is requested with
				// lastId "57"; an empty list falls back to the first page.
				if (items != null && items.size() > 0) {
					lastId = String.valueOf(items.get(items.size() - 1).getId());
				} else {
					lastId = "";
				}
				requestList(true, keyword, lastId);
			}
		});
		listView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount > visibleItemCount) {
					hasScrolled = true;
				}
			}
		});
		// Touching the list hides the keyboard; returning false leaves scrolling and item clicks
		// to the list.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				return false;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		// The root view is cached, so inflation, listener setup and the first list request run
		// once per fragment instance and later calls reuse them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.goverance_mypolitics_frgment,
					container, false);
			((GovernanceMyPoliticsActivity) getActivity())
					.setFragmentDataInterface(this);
			initViews(rootView);
			initSearch();
			requestList(false, "", "");
			initListView();
		}

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The cached view may still sit in an earlier container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the first page is reloaded with the current keyword.
		if (isVisibleToUser) {
			requestList(false, keyword, "");
		}
	}

	/**
	 * Receives the custom refresh action registered in onActivityCreated and reloads the first
	 * page.
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestList(false, keyword, "");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter exists only after initViews, so resuming before onCreateView must skip it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(refreshReceiver);
		mContext.unregisterReceiver(commentReceiver);
	}

	/**
	 * Asks the server before opening the issue screen; the reply, handled as type 2, chooses
	 * between the login screen and the issue screen.
	 */
	private void submitIssue() {
		UserDao dao = new UserDao(mContext);
		UserClass userClass = dao.queryForId(1);
		RequestParams params = new RequestParams("https://api.portal.example/wz/add.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (userClass == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken());
		}
		x.http().post(params, new RequestCallback(false, 2));
	}

	private final int requestReissue = 293;

	public class RequestCallback implements Callback.ProgressCallback<String> {
		private boolean loadMore;
		private final int requestType;

		/**
		 * 
		 * @param loadMore
		 * @param requestType
		 *            问政列表请求为1，提交问政主题请求为2，提交评分为3
		 */
		public RequestCallback(boolean loadMore, int requestType) {
			this.loadMore = loadMore;
			this.requestType = requestType;
		}

		@Override
		public void onCancelled(Callback.CancelledException exception) {

		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {

		}
		@Override
		public void onFinished() {
			// onFinished follows success and error alike, so the progress dialog and the pull
			// indicators are reset after every request.
			dismissProgressDialogMyy();
			finishRequest();
		}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}
		@Override
		public void onStarted() {
			showProgressDialogMyy();
		}
		@Override
		public void onSuccess(String data) {
			handleResponse(data);
		}
		@Override
		public void onWaiting() {

		}

		public void handleResponse(String data) {
			try {
				if (requestType == 1) {
					JSONObject object = new JSONObject(data);
					// A list reply without a "data" key leaves items untouched; otherwise
					// "data.dataList" is parsed into PoliticsHomeVo objects.
					if (object.has("data")) {
						// A refresh clears before appending, while load more appends; for example,
						// 10 shown items plus a page of 10 gives 20.
						if (!loadMore) {
							if (items != null && items.size() > 0) {
								items.clear();
							}
						}
						responseItems = JsonUtil.getListObject(
								PoliticsHomeVo.class,
								object.getJSONObject("data"), "dataList");
						if (responseItems != null && responseItems.size() >= 1) {
							for (int i = 0; i < responseItems.size(); i++) {
								items.add(responseItems.get(i));
							}
							adapter.notifyDataSetChanged();
						} else {
							// An empty page shows the toast only when a token was read, so
							// visitors with no stored user see nothing.
							if (!TextUtils.isEmpty(token)) {
								Toast.makeText(mContext, "没有更多数据", 0).show();
							}
						}
					}
				} else if (requestType == 2) {
					lastResponse = data;
					Gson gson = new Gson();
					WzAdd_back back = gson.fromJson(data, WzAdd_back.class);
					// A relogin code opens the login screen; any other code opens the issue
					// screen, which gets the raw reply only when the data list is non-empty.
					if (back.code == AppConstants.reloginCode) {
						// 跳入至登录界面
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						startActivityForResult(intent, requestLogin);
					} else {
						// 跳入至问政主题发布界面
						Intent intent = new Intent(mContext,
								GovernancePoliticsIssueActivity.class);
						if (back.data != null && back.data.size() > 0) {
							intent.putExtra("collectUserString", lastResponse);
						}
						startActivityForResult(intent, requestIssue);
					}
				} else if (requestType == 3) {
					Gson gson = new Gson();
					AllBackData back = gson.fromJson(data, AllBackData.class);
					// Code 0 means the score was saved; the list is then reloaded with an empty
					// query rather than the keyword.
					if (back != null && back.code == 0) {
						showToast("评分提交成功");
						requestList(false, "", "");
					} else {
						showToast(back == null ? "评分提交失败" : back.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("数据解析失败");
			}
		}
	}

	/**
	 * Ends both pull states and hides the footer, whatever the request type.
	 */
	private void finishRequest() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.mFooterView.hide();
	}

	@Override
	public void isChange(boolean change) {
		// Reloads the first page with the stored keyword, so transmitData must run first for a new
		// search term to apply.
		if (change) {
			requestList(false, keyword, "");
		}
	}

	@Override
	public void transmitData(String data) {
		keyword = data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads the list; a request code without a case here, such as
		// requestLogin, does nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case requestIssue:
				requestList(false, keyword, "");
				// 问政发布界面返回成功
				break;
			case requestReissue:
				requestList(false, keyword, "");
				break;
			}
		}
	}

	/**
	 * Looked up again each time the rating dialog opens, so they always refer to the current
	 * dialog.
	 */
	private ImageView starImage1;
	private ImageView starImage2;
	private ImageView starImage3;
	private ImageView starImage4;
	private ImageView starImage5;
	private Button finishButton;
	private AlertDialog ratingDialog;
	/**
	 * 0 means no star picked yet; a star click sets 1 to 5.
	 */
	private int score = 0;// 评分
	private long politicsId;// 评分议政议题ID

	@Override
	public void onClick(View view) {
		// Clicking star n lights stars 1 to n, dims the rest and sets score to n; for example,
		// img3 lights three stars and gives score 3.
		switch (view.getId()) {
		case R.id.img1:
			// 第一个星星被点击
			starImage1.setImageResource(R.drawable.star_press);
			starImage2.setImageResource(R.drawable.star_normal);
			starImage3.setImageResource(R.drawable.star_normal);
			starImage4.setImageResource(R.drawable.star_normal);
			starImage5.setImageResource(R.drawable.star_normal);
			score = 1;
			break;
		case R.id.img2:
			// 第二个星星被点击
			starImage1.setImageResource(R.drawable.star_press);
			starImage2.setImageResource(R.drawable.star_press);
			starImage3.setImageResource(R.drawable.star_normal);
			starImage4.setImageResource(R.drawable.star_normal);
			starImage5.setImageResource(R.drawable.star_normal);
			score = 2;
			break;
		case R.id.img3:
			// 第三个星星被点击
			starImage1.setImageResource(R.drawable.star_press);
			starImage2.setImageResource(R.drawable.star_press);
			starImage3.setImageResource(R.drawable.star_press);
			starImage4.setImageResource(R.drawable.star_normal);
			starImage5.setImageResource(R.drawable.star_normal);
			score = 3;
			break;
		case R.id.img4:
			// 第四个星星被点击
			starImage1.setImageResource(R.drawable.star_press);
			starImage2.setImageResource(R.drawable.star_press);
			starImage3.setImageResource(R.drawable.star_press);
			starImage4.setImageResource(R.drawable.star_press);
			starImage5.setImageResource(R.drawable.star_normal);
			score = 4;
			break;
		case R.id.img5:
			// 第五个星星被点击
			starImage1.setImageResource(R.drawable.star_press);
			starImage2.setImageResource(R.drawable.star_press);
			starImage3.setImageResource(R.drawable.star_press);
			starImage4.setImageResource(R.drawable.star_press);
			starImage5.setImageResource(R.drawable.star_press);
			score = 5;
			break;
		case R.id.bt_finish:
			// 完成选择
			ratingDialog.dismiss();
			if (score == 0) {
				showToast("请点击星星，为本次问政对象服务评分");
			} else {
				if (BaseActivity.isNetworkAvailable(mContext)) {
					submitScore();
				} else {
					showToast("当前网络不佳");
				}
			}
			break;
		case R.id.politics_iv_addissue:
			// 请求发布问政
			if (BaseActivity.isNetworkAvailable(mContext)) {
				submitIssue();
			} else {
				showToast("网络不可用");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the politicsId and score captured from the dialog; the reply is handled as type 3.
	 */
	private void submitScore() {
		UserDao dao = new UserDao(mContext);
		UserClass userClass = dao.queryForId(1);
		RequestParams params = new RequestParams("https://api.portal.example/wz/score.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (userClass == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken());
		}
		// Concatenating with an empty string turns the long id and the int score into decimal
		// text.
		params.addBodyParameter("id", "" + politicsId);
		params.addBodyParameter("score", "" + score);
		x.http().post(params, new RequestCallback(false, 3));
	}
    // 评论响应广播
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(AppConstants.addCommentAction)) {
                    String num = intent.getStringExtra("addcommentnum");
                    int NewIndex = intent.getIntExtra("newsIndex", -1);
                    if (NewIndex != -1) {
                        items.get(NewIndex).replyCount = Integer.parseInt(num);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
