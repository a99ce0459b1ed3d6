/*
 * Lets a signed-in user change their phone number in two steps: first request a verification code
 * for the new number, then submit the number with that code. sendCode puts the request fields,
 * including the session from locally stored user row 1, into a map. It signs them through
 * RequestSigner and posts them; a successful reply starts a countdown on the send button that
 * blocks re-sending. submitPhoneChange posts the number and code as plain body parameters, and a
 * successful reply saves the number into user row 1, returns RESULT_OK and closes the screen. Both
 * requests share one callback class, which tells them apart by requestType 1 or 2.
 */
package com.teltavia.cq.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangPhoneNumCodeActivity extends BaseActivity implements OnClickListener{

	private FragmentActivity activity;
	private TextView titleView,commitButton;//标题 提交按钮
	private EditText phoneNumEdit,codeEdit;//手机号 验证码
	private TextView sendCodeButton;//发送验证码
	/**
	 * The value 60 means no countdown is running: onClick only sends a code while it is 60, and
	 * the timer task puts it back to 60 when it stops.
	 */
	private int countdown=60;//倒计时数,初始值为60
	private Timer timer;
	private TimerTask timerTask;
	
	private void initViews(){
		
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		 titleView=(TextView)findViewById(R.id.tv_top_title);
		 titleView.setText("更换手机号");
		commitButton=(TextView)findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		phoneNumEdit=(EditText)findViewById(R.id.et_phoneNum);
		codeEdit=(EditText)findViewById(R.id.et_code);
		sendCodeButton=(TextView)findViewById(R.id.btn_sendCode);
		sendCodeButton.setOnClickListener(this);
	}
	
	
	// 发送验证码倒计时
	private void startCountdown() {
		// Timer runs its task on a background thread, so every button change below is posted to
		// the UI thread with runOnUiThread.
		timer = new Timer();
		 timerTask = new TimerTask() {
			@Override
			public void run() {
				// Starting from 60, the first tick gives 59 and shows "59秒后重发". The label counts
				// down to 2, and the tick that reaches 1 stops the timer and restores the button.
				countdown--;
				if (countdown==1) {
					System.out.println("--定时取消");
					timer.cancel();
					timerTask.cancel();
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							sendCodeButton.setClickable(true);
							sendCodeButton.setText("发送验证码");
							sendCodeButton.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
							// Resetting here, rather than on the timer thread, is what lets the
							// next tap on the send button pass the countdown==60 check again.
							countdown=60;
						}
					});
				} else {
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							sendCodeButton.setText(countdown+"秒后重发");
							sendCodeButton.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
							
						}
					});
				}
			}
		};
		// The first tick comes 100 ms after scheduling, then one every 1000 ms.
		timer.schedule(timerTask, 100,1000);//delay=100毫秒  period=1秒
	}
	
	private void sendCode() {
		// Without a network, the method stops here and shows a hint; it never touches the database
		// or the signer.
		if (!CommonUtil.getInstance().isNetworkAvailable(activity)) {
			showToast(AppConstants.networkErrorHint);
			return;
		}
		// User row 1 holds the current session; if it is missing, a failure toast is shown and no
		// request is made.
		UserClass uc = new UserDao(activity).queryForId(1);
		if (uc==null) {
			showToast(AppConstants.operationFailedText);
		} else {
			// A TreeMap hands the fields to the signer sorted by key, so their order does not
			// depend on the order of the put calls.
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			map.put("appId",AppConstants.appVersionCode);
			map.put("sessionId",uc.getSessionId());
			map.put("phone",phoneNumEdit.getText().toString().trim());
			map.put("type","4");
			map.put("time",DateUtil.formatTime(System.currentTimeMillis()));
			RequestParams params;
			try {
				params = RequestSigner.getInstance().buildSignedParams(map, "https://api.portal.example/getCaptcha.html");
				x.http().post(params, new PhoneNumCodeCallback(1));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void submitPhoneChange() {
		// The reply is handled by the callback's requestType 2 branch, which saves the number
		// locally on success.
		RequestParams params = new RequestParams("https://api.portal.example//changePhone2.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", new UserDao(activity).queryForId(1).getSessionId());
		params.addBodyParameter("loginName", phoneNumEdit.getText().toString().trim());
		params.addBodyParameter("captcha", codeEdit.getText().toString().trim());
		x.http().post(params, new PhoneNumCodeCallback(2));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendCode:
			// The checks run in order: empty number, then number format, and only then the
			// countdown check.
			String phoneNum=phoneNumEdit.getText().toString().trim();
			if(phoneNum.equals(""))
				CommonUtil.getInstance().showToast(activity, "请输入手机号码");
			else if(!CommonUtil.getInstance().isPhoneNumber(phoneNum))
				CommonUtil.getInstance().showToast(activity, "请输入正确的手机号码");
			else{
				// While a countdown is running, taps are ignored with no message.
				if( countdown==60)
				sendCode();
			}
			break;
		case R.id.tv_commit:
			// Collects the name of each empty field; if both are empty, the toast reads "请输入手机号
			// 验证码 " and nothing is sent.
			String checked="";
			if (TextUtils.isEmpty(phoneNumEdit.getText().toString().trim())) {
				checked+="手机号 ";
			}
			if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
				checked+="验证码 ";
			}
			if (!TextUtils.isEmpty(checked)) {
				showToast("请输入"+checked);
				return;
			}
			submitPhoneChange();
			break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.change_phonenum_code_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks from posting button updates after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private class PhoneNumCodeCallback implements ProgressCallback<String>{
		/**
		 * 1 marks the code request and 2 the phone change; any other value makes handleResponse do
		 * nothing.
		 */
		int requestType=-1;

		public PhoneNumCodeCallback(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
		}

		@Override
		public void onFinished() {
			// Dismisses the loading dialog that onWaiting shows, on both success and error.
			CommonUtil.getInstance().dismissLoading();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String arg0) {
			handleResponse(arg0);
		}

		@Override
		public void onWaiting() {
			CommonUtil.getInstance().showLoading(ChangPhoneNumCodeActivity.this, null, "正在获取数据，请稍后...");
		}
		
		
		public void handleResponse(String arg0){
			System.out.println("返回数据："+arg0);
			try {
				if (requestType==1) {
					AllBackData data;
					data = new Gson().fromJson(arg0, AllBackData.class);
					// A reply equal to reloginCode sends the user to login. Code 0 means success,
					// and any other code shows the server's message.
					if(data !=null && data.code==AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data !=null && data.code==0){
						// The countdown starts only after the server accepts the code request, so
						// a failed send leaves the button ready to tap again.
						startCountdown();
						CommonUtil.getInstance().showToast(activity, "验证码已发送，请注意查收！");
					}else{
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}else if (requestType==2) {
					AllBackData data;
					data = new Gson().fromJson(arg0, AllBackData.class);
					if(data !=null && data.code==AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data !=null && data.code==0){
						CommonUtil.getInstance().showToast(activity, "手机号已修改成功");
						// Writes the new number into stored user row 1, so screens that read this
						// row see it.
						UserClass uc = new UserDao(activity).queryForId(1);
						uc.setTelephone(phoneNumEdit.getText().toString().trim());
						new UserDao(activity).update(uc);
						Intent intent=new Intent();
						// RESULT_OK with an empty intent tells the calling screen that the change
						// succeeded.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
			
		}
		
	}
	
}
