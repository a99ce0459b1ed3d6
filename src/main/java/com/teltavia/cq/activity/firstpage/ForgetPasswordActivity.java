/*
 * Runs a password reset by phone: the user enters a phone number, requests a verification code,
 * then submits the code with a new password typed twice. Both server calls are xUtils posts whose
 * replies reach a RequestCallback tagged 1 for the code request or 2 for the reset. The countdown
 * field is shared state: while it equals 60 no countdown runs and a code may be requested, and a
 * successful code request starts a timer that counts it down and then restores it. Both requests
 * read the session from the stored user with id 1 and stop with a failure toast if none exists.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.teltavia.cq.util.DateUtil;
import com.teltavia.cq.util.RequestSigner;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private Activity activity;
	private TextView titleView,commitView;
	private EditText phoneEdit, codeEdit, pwd1Edit, pwd2Edit;

	/**
	 * Seconds left before another code can be requested. The value 60 also marks the idle state
	 * checked by onClick and handleResponse, so the reset value and those checks must stay equal.
	 */
	private int countdown = 60; //倒计时
	private TextView sendCodeView; //验证码的按钮
	private Timer timer; //定时器
	private TimerTask timerTask; //定时器任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.forget_password_activity);
		initViews();
	}
	@Override
	protected void onDestroy() {
		// Stops the timer so its task no longer posts view updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	private void initViews() {
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("忘记密码");
		commitView = (TextView) findViewById(R.id.tv_commit);
		commitView.setOnClickListener(this);
		sendCodeView = (TextView)findViewById(R.id.btn_sendCode);
		sendCodeView.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		pwd1Edit = (EditText) findViewById(R.id.et_pwd1);
		pwd2Edit = (EditText) findViewById(R.id.et_pwd2);
	}

	/**
	 * 校验输入后提交重置密码
	 */
	private void submitRegister() {
		// Checks run in order: empty phone, malformed phone, empty code. Once all four fields are
		// filled the passwords are compared, so the final else is reached only when a password
		// field is empty.
		String phoneStr, codeStr, pwd1Str, pwd2Str;
		phoneStr = phoneEdit.getText().toString().trim();
		codeStr = codeEdit.getText().toString().trim();
		pwd1Str = pwd1Edit.getText().toString().trim();
		pwd2Str = pwd2Edit.getText().toString().trim();
		if(phoneStr.equals("")){
			Toast.makeText(activity,"请输入手机号码",Toast.LENGTH_SHORT).show();
		}else if( !CommonUtil.getInstance().isPhoneNumber(phoneStr)){
			Toast.makeText(activity,"无效的手机号码",Toast.LENGTH_SHORT).show();
		}else if(codeStr.equals("")){
			Toast.makeText(activity,"请输入验证码",Toast.LENGTH_SHORT).show();
		}else if(!pwd1Str.equals("") && !codeStr.equals("") && !phoneStr.equals("") && !pwd2Str.equals("")){
			if( !pwd2Str.equals(pwd1Str)){
				Toast.makeText(activity,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
			}else{
				submitResetPassword();
			}
		}else{
			Toast.makeText(activity,"请把注册信息输入完整！",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开启倒计时
	 */
	private void startCountdown(){
		// A new Timer is made for each countdown, and callers start one only while countdown is
		// 60.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's background thread, so view changes are posted through
				// runOnUiThread. From 60, the first tick shows 59 and the 59th tick reaches 1,
				// which cancels the timer and re-enables the button.
				countdown--;
				if(countdown == 1){
					System.out.println("--定时取消");
					timer.cancel();
					timerTask.cancel();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendCodeView.setClickable(true);
							sendCodeView.setText("发送验证码");
							sendCodeView.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
							// Setting 60 again on the UI thread is what lets onClick send another
							// code request.
							countdown = 60;
						}
					});
				}
				else{
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendCodeView.setText(countdown + "秒后重发");
							sendCodeView.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
						}
					});
				}
			}
		};

		// The first tick comes after 100 ms, then one each second.
		timer.schedule(timerTask, 100, 1000);
	}

	/**
	 * 获取验证码
	 */
	private void requestCaptcha() {
		if (CommonUtil.getInstance().isNetworkAvailable(activity) == false) {
			showToast(AppConstants.networkErrorHint);
			return;
		}
		UserDao userDao = new UserDao(activity);
		// Session data comes from the stored user with id 1; without it no request is sent.
		UserClass userClass = userDao.queryForId(1);
		if (userClass == null) {
			showToast(AppConstants.operationFailedText);
			return;
		}
		// TreeMap keeps the keys in sorted order when they are handed to the signer.
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("appId", AppConstants.appVersionCode);
		map.put("sessionId",userClass.getSessionId());
		map.put("phone", phoneEdit.getText().toString().trim());
		map.put("type", "2");
		map.put("time", DateUtil.formatTime(System.currentTimeMillis()));
		try {
			RequestParams params = RequestSigner.getInstance().buildSignedParams(map, "https://api.portal.example/getCaptcha.html");
			x.http().post(params, new RequestCallback(1));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置密码
	 */
	private void submitResetPassword(){
		RequestParams   params	= new RequestParams("https://api.portal.example//findPwd.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserClass userClass = new UserDao(activity).queryForId(1);
		if (userClass == null) {
			showToast(AppConstants.operationFailedText);
			return;
		}
		params.addBodyParameter("sessionId", userClass.getSessionId());
		// The new password goes through CommonUtil's md5 helper before it is sent; the second
		// password field is used only for the equality check.
		params.addBodyParameter("pwd", CommonUtil.getInstance().md5(pwd1Edit.getText().toString().trim()));
		params.addBodyParameter("captcha", codeEdit.getText().toString().trim());
		params.addBodyParameter("phone", phoneEdit.getText().toString().trim());
		x.http().post(params, new RequestCallback(2));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sendCode:
				String phoneStr = phoneEdit.getText().toString().trim();
				if(phoneStr.equals("")){
					Toast.makeText(activity,"请输入手机号",Toast.LENGTH_SHORT).show();
					return;
				}
				if(!CommonUtil.getInstance().isPhoneNumber(phoneStr)){
					Toast.makeText(activity,"无效的手机号码",Toast.LENGTH_SHORT).show();
					return;
				}
				// Taps are ignored while a countdown runs, since countdown then differs from 60.
				if(countdown == 60){
					requestCaptcha();
				}
				break;
			case R.id.tv_commit:
				submitRegister();
				break;
		}
	}

	/**
	 * The requestType set at construction selects how handleResponse reads the reply: 1 for the
	 * code request, 2 for the reset.
	 */
	private class RequestCallback implements Callback.ProgressCallback<String> {
		int requestType = -1;

		public RequestCallback(int type){
			this.requestType = type;
		}

		public void handleResponse(String result){
			System.out.println("返回数据："+result);
			try {
				if(requestType == 1){
					AllBackData allBackData = new Gson().fromJson(result, AllBackData.class);
					// A code equal to AppConstants.reloginCode sends the user to login; code 0
					// means success, and any other code shows the server's message.
					if (allBackData != null && allBackData.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if(allBackData != null && allBackData.code == 0){
						CommonUtil.getInstance().showToast(activity,"验证码已发送，请注意查收！");
						// Keeps a reply that arrives during a running countdown from starting a
						// second timer.
						if(countdown == 60){
							startCountdown();
						}
					}
					else {
						CommonUtil.getInstance().showToast(activity,allBackData.message);
					}
				}
				else if(requestType == 2){
					AllBackData allBack = new Gson().fromJson(result, AllBackData.class);
					if (allBack != null && allBack.code == AppConstants.reloginCode) {
						AppConstants.goToLogin(activity);
					} else if(allBack != null && allBack.code == 0){
						CommonUtil.getInstance().showToast(activity,"密码已重置成功");
						finish();
					}
					else {
						CommonUtil.getInstance().showToast(activity,allBack.message);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity,"数据解析错误");
			}
		}


		/**
		 * onWaiting shows the loading dialog and onFinished dismisses it, so the dialog brackets
		 * each request.
		 */
		@Override
		public void onWaiting() {
			CommonUtil.getInstance().showLoading(activity,null,"正在获取数据，请稍后...");
		}

		@Override
		public void onStarted() {}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(activity,AppConstants.networkErrorMessage);
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {}

		@Override
		public void onFinished() {
			CommonUtil.getInstance().dismissLoading();
		}

	}
}
