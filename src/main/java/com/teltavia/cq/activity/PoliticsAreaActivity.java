/*
 * Lets the user pick a region from a searchable list and hands the choice back to the caller.
 * Regions are fetched from the region endpoint with the stored credentials and a query string.
 * AreaCallback refills the list shared with the adapter and triggers a redraw through the handler.
 * Tapping an item puts it in the result intent as "area" with RESULT_OK and closes the activity;
 * the back button closes it without calling setResult.
 */
package com.teltavia.cq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.PoliticsAreaAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsAreaVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 所属区域
 */
public class PoliticsAreaActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private ImageView titleBack;
	private EditText searchEditText;
	private TextView searchButton;
	private XListView xListView;
	/**
	 * Shared with the adapter and filled in place by AreaCallback; resultList holds only the
	 * latest parsed response.
	 */
	private List<PoliticsAreaVo> list;
	private List<PoliticsAreaVo> resultList;
	private PoliticsAreaAdapter adapter;
	/**
	 * Message code that makes the handler call notifyDataSetChanged.
	 */
	private final int refreshMessageWhat = 0x123;
	private boolean scrolledDown = false;

	/**
	 * 自定义Handler改变UI状态
	 */
	Handler handler = new Handler() {
		// Built with the no-argument constructor, so it runs on the looper of the thread that
		// constructs the activity; parseResponse posts to it rather than touching the adapter
		// directly.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == refreshMessageWhat) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 初始化客户件
	 */
	private void initViews() {
		// list is created before the adapter so both refer to the same instance.
		list = new ArrayList<PoliticsAreaVo>();
		titleBack = (ImageView) findViewById(R.id.subject_title_back);
		titleBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.subject_title_tv_name);
		title.setText("所属区域");
		searchEditText = (EditText) findViewById(R.id.plitics_area_search_editext);
		searchButton = (TextView) findViewById(R.id.plitics_area_search_tv);
		searchButton.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.politics_area_xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.mFooterView.hide();
		adapter = new PoliticsAreaAdapter(mContext, list,
				R.layout.politics_area_xlist_item);
		xListView.setAdapter(adapter);
	}

	/**
	 * Posts the query to the region endpoint and sends empty credentials when there is no stored
	 * user row; the callback keeps the current rows only when loadMore is true.
	 */
	private void loadAreas(boolean loadMore, String query) {
		UserClass user = new UserDao(mContext).queryForId(1);
		RequestParams params = new RequestParams(
				"https://api.newsapp.example/wz/region.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		if (user == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", user.getSessionId());
			params.addBodyParameter("token", user.getToken());
		}
		params.addBodyParameter("query", query);
		x.http().post(params, new AreaCallback(loadMore));
	}

	/**
	 * 绑定监听
	 */
	private void setListeners() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoliticsAreaVo area = (PoliticsAreaVo) parent.getAdapter()
						.getItem(position);
				if (area != null) {
					// The choice goes back through the launching intent itself, so the caller also
					// receives every extra it sent.
					Intent intent = getIntent();
					intent.putExtra("area", area);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			// Both refresh and load-more request with loadMore false, so each replaces the list
			// with the full result for the current search text.
			@Override
			public void onRefresh() {
				String query = searchEditText.getText().toString().trim();
				loadAreas(false, query);
			}

			@Override
			public void onLoadMore() {
				String query = searchEditText.getText().toString().trim();
				loadAreas(false, query);
			}
		});
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the list holds more items than are visible on screen.
				scrolledDown = totalItemCount > visibleItemCount;
			}
		});

		xListView.setOnTouchListener(new View.OnTouchListener() {

			// Hides the soft keyboard on any touch on the list; returning false leaves the event
			// to the list, so scrolling and item clicks still work.
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_title_back:
			finish();
			break;

		case R.id.plitics_area_search_tv:
			String query = searchEditText.getText().toString().trim();
			// A blank search shows a prompt instead of sending a request; the pull gestures have
			// no such check and can query with an empty string, as onCreate does.
			if (TextUtils.isEmpty(query)) {
				Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
			} else {
				loadAreas(false, query);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_area_activity);
		// Views must exist before loadAreas, whose callback stops the list animations, and before
		// setListeners attaches to the list.
		initViews();
		loadAreas(false, "");
		setListeners();
	}

	public class AreaCallback implements
			org.xutils.common.Callback.ProgressCallback<String> {

		private boolean loadmore;

		public AreaCallback(boolean loadmore) {
			this.loadmore = loadmore;
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

		}

		/**
		 * Only shows a toast; the list keeps its rows and onFinished still stops the animations.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinished() {
			dismissProgressDialogMyy();
			finishLoading();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {
			// Shows the dialog for every request, including pull-to-refresh.
			showProgressDialogMyy();
		}

		@Override
		public void onSuccess(String result) {
			parseResponse(result);
		}

		@Override
		public void onWaiting() {

		}

		/**
		 * A replacing load clears the list first, so an empty or failing response leaves it empty
		 * after the redraw; e.g. with 5 rows shown and 3 parsed, loadmore false gives 3 rows and
		 * true gives 8.
		 */
		public void parseResponse(String result) {
			try {
				if (!loadmore) {
					if (list != null && list.size() > 0) {
						list.clear();
					}
				}
				resultList = JsonUtil.getListObject(PoliticsAreaVo.class,
						result, "data");

				if (resultList == null || resultList.size() < 1) {
					Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					for (int i = 0; i < resultList.size(); i++) {
						list.add(resultList.get(i));
					}
				}
				// The redraw is posted on both the success and the exception path, so the adapter
				// matches a list that may have been cleared.
				handler.sendEmptyMessage(refreshMessageWhat);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(refreshMessageWhat);
			}
		}

	}

	/**
	 * 关闭所有XListView更新动作
	 */
	private void finishLoading() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}

	/**
	 * Overrides BaseActivity's fling hook with a no-op that returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
