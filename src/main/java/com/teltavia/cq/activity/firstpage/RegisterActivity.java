/*
 * Runs the first registration step: it checks the phone number typed by the user and asks the
 * server to send a verification code to it. A tap on the commit button validates the number in
 * onClick, then requestCaptcha builds a sorted parameter map from the stored session and posts it
 * as a signed request. RegisterCallback shows a loading dialog while the request waits and parses
 * the JSON reply. Depending on the reply code, it opens the code-entry screen, opens the
 * already-registered screen, or shows a toast. When a child screen returns RESULT_OK under request
 * code 10003, this screen passes that result up and closes.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.DateUtil;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册激活  第一步
 * */
public class RegisterActivity extends BaseActivity implements OnClickListener{
	
	
	private TextView titleView;
	/**
	 * Set to this in onCreate and used as the context for toasts, the DAO and the callback, so it
	 * must be assigned before initViews wires any listener.
	 */
	private Activity activity;
	private TextView commitButton;
	private EditText phoneEdit;
	
	/**
	 * @Title: initViews
	 */
	private void initViews(){
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Hides the keyboard before finishing so it does not stay open over the previous
				// screen during the slide-out animation.
				CommonUtil.getInstance().hideKeyboard(phoneEdit);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("注册");
		commitButton = (TextView) findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone);
	}
	
	
	/**注册验证*/
	private void checkPhone(){
		// Shows a toast for an empty or invalid number but returns nothing, so the checks that
		// actually stop the flow are the early returns in onClick.
		String phoneNum = phoneEdit.getText().toString().trim();
		if(phoneNum.equals("")){
			Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}else{
			if(!CommonUtil.getInstance().isPhoneNumber(phoneNum)){
			    //判断手机号码合法性;
				Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**注册下一步，向服务器端申请验证码*/
	private void requestCaptcha(){
		//1.验证手机号合法性
		checkPhone();
		//2.向服务器申请验证码
		UserDao userDao = new UserDao(activity);
		// The session comes from the locally stored user row with id 1; if that row is missing,
		// only a hint toast is shown and nothing is sent.
		UserClass user = userDao.queryForId(1);
		if(user == null){
		   showToast(AppConstants.emptyDataHint);
		}else{
			//1.请求参数
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			// A TreeMap keeps the keys in sorted order, so the signer always receives appId,
			// phone, sessionId, time and type in the same order.
			params.put("appId", AppConstants.appVersionCode);
			params.put("sessionId", user.getSessionId());//session编号
			params.put("phone", phoneEdit.getText().toString().trim());
			params.put("type", "0");
			String desDate = DateUtil.formatTime(System.currentTimeMillis());
			params.put("time",desDate);
			//2.签名
			RequestSigner mRequestSigner = RequestSigner.getInstance();
			RequestParams signedParams;
			try {
				// buildSignedParams turns the map and endpoint into xUtils request parameters; if
				// it throws NoSuchAlgorithmException, only a stack trace is printed and no request
				// is posted.
				signedParams = mRequestSigner.buildSignedParams(params, "https://api.service.example/getCaptcha.html");
				x.http().post(signedParams, new RegisterCallback(1));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10003 is the request code used for every child screen started here, so a RESULT_OK from
		// any of them closes this screen too and passes the result to whoever opened it.
		if(requestCode == 10003){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit: //跳转到下一步
			// The number is trimmed before both checks, so input made only of spaces counts as
			// empty.
			String phoneNum = phoneEdit.getText().toString().trim();
			if(phoneNum.equals("")){
				Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			boolean flag = CommonUtil.getInstance().isPhoneNumber(phoneNum);
			if(!flag){
				Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			//从服务器获取验证码
			requestCaptcha();
			break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.setContentView(R.layout.register_phone_act);
		initViews();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles the xUtils request lifecycle; requestType records which request created the
	 * callback, and only type 1 (code request) is handled in handleResponse.
	 */
	private class RegisterCallback implements Callback.ProgressCallback<String> {
        int requestType = -1;
		public RegisterCallback(int requestType){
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
			CommonUtil.getInstance().dismissLoading();	
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onWaiting() {
			// onWaiting opens the loading dialog, and onFinished closes it after success, error or
			// cancellation.
			CommonUtil.getInstance().showLoading(mContext, null, "正在获取数据，请稍后...");	
		}
		
		
		/**
		 * @Title: handleResponse
		 */
		public void  handleResponse(String response){
			System.out.println("返回数据："+response);
			try {
				if(requestType == 1){
					Gson g = new Gson();
					AllBackData data = g.fromJson(response,AllBackData.class);
					//1.判断是否发生错误
					if(data != null && data.code == AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else{
					    // Success and the two rate-limit codes all open the code-entry screen;
					    // only the toast differs (sent, requested too often, or daily limit
					    // reached).
					    if(data.code == 0 || data.code == -105000104 || data.code == -105000105){
					    	if(data.code == 0){
					    		CommonUtil.getInstance().showToast(activity, "验证码已发送，请注意查收！");
					    	}else if(data.code == -105000104){
					    		CommonUtil.getInstance().showToast(activity, "您拉取验证码太过频繁，请稍后再试！");
					    	}else if(data.code == -105000105){
					    		CommonUtil.getInstance().showToast(activity, "已达到验证码发送上限，请明日再试！");
					    	}
					    	//跳转页面
					    	Intent itent = new Intent(mContext,RegisterActivity_VerificationCode.class);
					    	itent.putExtra("phoneNum", phoneEdit.getText().toString().trim());
					    	startActivityForResult(itent, 10003);
					    }else if(data != null && data.code == -102000103){ //手机号已注册
					    	if(!data.message.isEmpty()){
					    		Intent itent = new Intent(mContext,RegisteredInOtherAppActivity.class);
						    	itent.putExtra("message", data.message);
						    	itent.putExtra("phoneNum", phoneEdit.getText().toString().trim());
						    	startActivityForResult(itent, 10003);
					    	}else{
					    		CommonUtil.getInstance().showToast(activity, "未获取到已注册的区县联盟APP信息");
					    	}
					    }else {
					    	CommonUtil.getInstance().showToast(activity, data.message);
					    }
					}
				}
			} catch (Exception e) {
				// Any exception raised while parsing or handling the reply ends here, and the user
				// sees a data-parse-error toast.
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
		
	}

		
}
