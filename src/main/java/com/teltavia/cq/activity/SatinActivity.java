/*
 * Shows a list of jokes fetched from a web endpoint. On every resume, loadUserInfo reads the
 * stored user's session and token, and loadSatinList posts them with the other fields to the
 * server. SatinRequestCallback parses the reply into SatinDataClass and refills satinList in
 * place. The adapter holds that same list, so notifying it is enough to redraw.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.SatinListViewAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.dataclass.UserClass;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SatinActivity extends BaseActivity {
	private SatinListViewAdapter adapter;
	private UserClass currentUser;
	private String loginInfo;
	private String sessionId = "";
	private String token = "";
	private String lastId = "";
	private String id = "";
	private String lastOnlineTime = "";
	/**
	 * The adapter shares this list. handleResponse clears it and refills it rather than replacing
	 * it, so the adapter keeps seeing the current items.
	 */
	private List<SatinDataClass.SatinInfo> satinList = new ArrayList<SatinDataClass.SatinInfo>();
	private ListView listView;

	// 段子列表请求回调
	private class SatinRequestCallback implements org.xutils.common.Callback.ProgressCallback<String> {
		private ImageView imageView;
		private TextView textView;
		private LinearLayout layout;
		private int requestType;

		public SatinRequestCallback(final int requestType, ImageView imageView,
				TextView textView, LinearLayout li) {
			super();
			this.requestType = requestType;
			this.imageView = imageView;
			this.textView = textView;
			this.layout = li;
		}

		/**
		 * Nothing changes unless data is present with a non-empty list. In that case the list is
		 * cleared before the code is checked. Code "0" fills it and notifies the adapter. Any
		 * other code shows msg when it is non-empty, without notifying.
		 */
		public void handleResponse(String response) {
			if (requestType == 8) {
				SatinDataClass returnData = new SatinDataClass();
				returnData.getDataClassFromStr(response);
				if (returnData.data != null && returnData.data.dataList.size() > 0) {
					satinList.clear();
					// 成功
					if (returnData.code != null && returnData.code.equals("0")) {
						if (returnData.data.dataList.size() > 0) {
							// 成功代码
							satinList.addAll(returnData.data.dataList);
							adapter.notifyDataSetChanged();
							return;
						}
					} else {
						if (!TextUtils.isEmpty(returnData.msg)) {
							showToast(returnData.msg);
						}
						return;
					}

				}
			}
		}

		@Override
		public void onCancelled(CancelledException arg0) {
			if (requestType == 2 && layout != null) {
				layout.setEnabled(true);
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (requestType == 2 && layout != null) {
				layout.setEnabled(true);
			}
			// Every failure shows this toast, whatever the request type.
			showToast("获取数据失败1");
		}

		@Override
		public void onFinished() {
			// Runs at the end of the request after success, error or cancel, so a type-2 layout
			// becomes tappable again.
			if (requestType == 2 && layout != null) {
				layout.setEnabled(true);
			}
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String arg0) {
			// 处理回调
			handleResponse((String) arg0);
		}

		@Override
		public void onWaiting() {
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.fragment_satin_listview);
		adapter = new SatinListViewAdapter(this, satinList);
		listView.setAdapter(adapter);

	}

	private void loadSatinList() {
		// Form-body POST carrying the app code, the session and token from loadUserInfo, and the
		// id, lastOnlineTime and lastId fields.
		RequestParams rParams = new RequestParams("https://api.news-app.example/jokeInfo.html");
		// 参数
		rParams.addBodyParameter("appId", AppConstants.appVersionCode);
		rParams.addBodyParameter("sessionId", sessionId);
		rParams.addBodyParameter("token", token);
		rParams.addBodyParameter("id", id);
		rParams.addBodyParameter("lastOnlineTime", lastOnlineTime);
		rParams.addBodyParameter("lastId", lastId);
		// Type 8 selects list handling, and no views are passed because that branch touches none.
		x.http().post(rParams, new SatinRequestCallback(8, null, null, null));
	}

	private void loadUserInfo() {
		// Any exception, such as from a null user row, is printed, and sessionId and token keep
		// their earlier values.
		try {

			UserDao userDao = new UserDao(getApplicationContext());
			// The stored user is always read as row id 1.
			currentUser = userDao.queryForId(1);
			if (TextUtils.isEmpty(currentUser.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = currentUser.getSessionId();
			}
			if (TextUtils.isEmpty(currentUser.getToken())) {
				token = "";
			} else {
				token = currentUser.getToken();
			}
			// With sessionId "abc" and token "t1", this gives "
			// '{"sessionId":"abc","token":"t1"}'", with a leading space and enclosing single
			// quotes.
			loginInfo = " '{" + "\"sessionId\":" + "\"" + sessionId + "\"" + ","
					+ "\"token\":" + "\"" + token + "\"" + "}'";

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_satin);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// User info is loaded first so the request carries the current session and token. Both run
		// on every resume, so the list is fetched again each time.
		loadUserInfo();
		loadSatinList();
	}

}
