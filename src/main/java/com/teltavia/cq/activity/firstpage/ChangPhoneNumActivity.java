/*
 * First step of changing the phone number. The user enters the current phone number and password;
 * onClick checks that both are present and that the number is valid, then submitPhoneNum posts the
 * number and the password's MD5 hash with the session and token of user row 1. PhoneNumCallback
 * shows a loading dialog while waiting and dismisses it when the request ends. On code 0 it opens
 * ChangPhoneNumCodeActivity and finishes this screen.
 */
package com.teltavia.cq.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangPhoneNumActivity extends BaseActivity implements OnClickListener {

	private FragmentActivity activity;
	private TextView titleView;
	private TextView nextButton;
	private EditText oldPhoneInput;
	private EditText pwdInput;

	// 初始化控件
	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("更换手机号");

		nextButton = (TextView) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		oldPhoneInput = (EditText) findViewById(R.id.et_phoneNum_old);
		// Focus starts on the phone field, because it is the first input.
		oldPhoneInput.requestFocus();
		pwdInput = (EditText) findViewById(R.id.et_pwd);
	}

	// 提交修改手机号
	private void submitPhoneNum() {
		RequestParams params = new RequestParams("https://api.newsapp.example//changePhone1.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserDao userdao = new UserDao(activity);
		UserClass uc = userdao.queryForId(1);
		params.addBodyParameter("sessionId",uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		// The trimmed current number is sent as the login name; the password is trimmed and then
		// hashed.
		params.addBodyParameter("loginName", oldPhoneInput.getText().toString().trim());
		params.addBodyParameter("pwd", CommonUtil.getInstance().md5(pwdInput.getText().toString().trim()));
		x.http().post(params, new PhoneNumCallback(1));
	}

	private class PhoneNumCallback implements Callback.ProgressCallback<String> {
		public PhoneNumCallback(int type) {
			requestType = type;
		}
		int requestType = -1;
		@Override
		public void onStarted() {
		}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}
		@Override
		public void onWaiting() {
			// Closed again in onFinished, which runs after both success and error.
			CommonUtil.getInstance().showLoading(ChangPhoneNumActivity.this, null, "正在获取数据，请稍后...");
		}
		@Override
		public void onCancelled(CancelledException arg0) {
		}
		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(ChangPhoneNumActivity.this,AppConstants.networkErrorMessage);
		}
		@Override
		public void onFinished() {
			CommonUtil.getInstance().dismissLoading();
		}
		public void handleResponse(String response) {
			System.out.println("返回数据：" + response);
			try {
				if (requestType == 1) {
					Gson gson = new Gson();
					AllBackData responseBean = gson.fromJson(response,AllBackData.class);
					if (responseBean != null&& responseBean.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if (responseBean != null&& responseBean.code == 0) {
						// On success the next step opens and this screen finishes, so Back does
						// not return to it.
						Intent intent = new Intent(ChangPhoneNumActivity.this,
								ChangPhoneNumCodeActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					} else {
						// Any other code shows the server's message; a null bean throws here and
						// is caught below as a parse error.
						CommonUtil.getInstance().showToast(activity,responseBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The phone text is checked for emptiness without trimming and the password after
			// trimming, so a phone field holding only spaces passes this test and reaches the
			// number check in trimmed form.
			if (!oldPhoneInput.getText().toString().equals("") && !pwdInput.getText().toString().trim().equals("")) {
				if (CommonUtil.getInstance().isPhoneNumber(oldPhoneInput.getText().toString().trim()))
					submitPhoneNum();
				else 
					Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
			}else CommonUtil.getInstance().showToast(activity, "信息输入不完整");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the views are built so that clicks and callbacks have a Context.
		activity = this;
		setContentView(R.layout.change_phonenum_act);
		initViews();
	}
}
