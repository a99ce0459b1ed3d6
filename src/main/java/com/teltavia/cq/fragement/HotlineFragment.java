/*
 * Shows a list of hotline entries loaded with one POST that sends the app id, the stored user's
 * session id and token, and a hotline type id. The adapter receives the list together with the two
 * phone-number overlays and their number and confirm views. The fragment itself only hides those
 * overlays, on pause or through the cancel button. Data flows through the shared list field: the
 * callback fills it and then notifies the adapter.
 */
package com.teltavia.cq.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.adapter.HotlineListAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.HotlineDataClass;
import com.teltavia.cq.dataclass.UserClass;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotlineFragment extends BaseFragement {
	/**
	 * Inflated once and reused, but the setup in initControl runs again on every onCreateView.
	 */
	private View mViewHotline;
	private UserClass user;
	private String sessionId = "";
	private String token = "";
	private String tokenParams;
	private String hotlineTypeId = "";

	private TextView tv_confirm;
	private TextView tv_cancle;
	private TextView tv_phone_num1;
	private TextView tv_phone_num2;
	private TextView tv_phone_num3;
	private TextView tv_phone_num4;

	private TextView tv_single_num;

	private LinearLayout layout;
	private LinearLayout layoutSingle;

	private HotlineListAdapter adapter;
	private ListView listviewHotlineFragment;

	private List<HotlineDataClass.HotlineInfo> list = new ArrayList<HotlineDataClass.HotlineInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mViewHotline == null) {
			mViewHotline = LayoutInflater.from(
					getActivity()).inflate(
					R.layout.hotline_fragment, null);
		}
		ViewGroup parent = (ViewGroup) mViewHotline.getParent();
		if (parent != null) {
			parent.removeView(mViewHotline);
		}
		// Runs on every onCreateView, not only after inflation, so lookups, listeners and a new
		// adapter are rebuilt and the hotline list is requested again each time the view is
		// recreated.
		initControl();
		return mViewHotline;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		dismissProgressDialogMyy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 当本界面不显示的时候需要将显示号码的view隐藏掉
		layout.setVisibility(View.GONE);
		// layout and layoutSingle are assigned in initControl, so this depends on onCreateView
		// having run before the fragment pauses.
		layoutSingle.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the credentials on each resume; the fetch itself is made only from
		// initControl.
		getSessionIdAndToken();
	}

	private void initControl() {
		layout = (LinearLayout) mViewHotline.findViewById(R.id.tv_phone_parent);
		layoutSingle = (LinearLayout) mViewHotline
				.findViewById(R.id.tv_single_phone_parent);
		// 显示电话号码
		tv_phone_num1 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num1);
		tv_phone_num2 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num2);
		tv_phone_num3 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num3);
		tv_phone_num4 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num4);
		tv_single_num = (TextView) mViewHotline
				.findViewById(R.id.tv_single_num_notice);
		// btn
		tv_confirm = (TextView) mViewHotline.findViewById(R.id.tv_confirm);
		tv_cancle = (TextView) mViewHotline.findViewById(R.id.tv_cancle);

		listviewHotlineFragment = (ListView) mViewHotline.findViewById(R.id.listview_hotline_fragment);

		// list is the same instance that the callback later refills, so notifyDataSetChanged is
		// enough to redraw it.
		adapter = new HotlineListAdapter(getActivity(), list, layout,
				layoutSingle, tv_phone_num1, tv_phone_num2, tv_phone_num3,
				tv_phone_num4, tv_single_num,tv_confirm);
		listviewHotlineFragment.setAdapter(adapter);

		// Credentials are loaded before getHotline so the request carries them, because onResume
		// comes later in the lifecycle.
		getSessionIdAndToken();
		getHotline();

		// The click listener makes the overlay clickable, so taps on it are consumed by it; the
		// handler only requests focus.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.requestFocus();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes only the single-number overlay and leaves the multi-number one as
				// it is.
				layoutSingle.setVisibility(View.GONE);
			}
		});

		layoutSingle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSingle.requestFocus();
			}
		});
	}

	/**
	 * Looks up the user with id 1 and turns empty values into empty strings, and any exception
	 * leaves the previous values. tokenParams wraps both values in quoted JSON-like text: session
	 * id s and token t give '{"sessionId":"s","token":"t"}' with a leading space.
	 */
	private void getSessionIdAndToken() {
		try {
			user = new UserDao(getActivity()).queryForId(1);
			if (TextUtils.isEmpty(user.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = user.getSessionId();
			}
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}
			tokenParams = " '{" + "\"sessionId\":\"" + sessionId + "\","
					+ "\"token\":\"" + token + "\"" + "}'";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取热线
	 */
	private void getHotline() {
		RequestParams params = new RequestParams("https://api.app.example/hotline.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		// hotlineTypeId is never assigned in this class, so this parameter is sent as an empty
		// string here.
		params.addBodyParameter("hotlineTypeId", hotlineTypeId);
		// Flag 1 sends the reply to the list branch of onSuccess; the view arguments are null
		// because only flag 2 uses them.
		x.http().post(params, new CallBack(1, null, null, null));
	}

	private class CallBack implements Callback.ProgressCallback<String> {
		private int flag;
		private ImageView imageView;
		private TextView textView;
		private LinearLayout linearLayout;

		public CallBack(int flag, ImageView imageView,
				TextView textView, LinearLayout linearLayout) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
			this.linearLayout = linearLayout;
		}

		@Override
		public void onSuccess(String result) {
			if (flag == 1) { // 刷新
				HotlineDataClass hdc = new HotlineDataClass();
				hdc.getDataClassFromStr(result);
				// 刷新数据
				if (hdc.data != null) {
					if (hdc.data.dataList.size() > 0) {
						list.clear();
						if (hdc.code != null && hdc.code.equals("0")
								&& hdc.data.dataList.size() > 0) {
							list.addAll(hdc.data.dataList);
							adapter.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
							if (!TextUtils.isEmpty(hdc.msg)) {
								showToast(hdc.msg);
							}
						}
					}
				}
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			// Only flag 2 requests re-enable the layout they were given, so for the flag 1 request
			// from getHotline these callbacks do nothing.
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onFinished() {
			if (flag == 2) {
				if (linearLayout != null) {
					linearLayout.setEnabled(true);
				}
			}
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onWaiting() {
		}

	}
}
