/*
 * Runs the second registration step: the user enters the texted code and a password, and the app
 * registers and then logs in automatically. onCreate reads the phone number from the intent and
 * starts a 60-second resend countdown at once. The countdown field also serves as the idle flag,
 * so resend requests are only allowed when it holds 60. Three requests share
 * VerificationCodeCallback, each tagged with a type: 1 resends the code, 2 registers, and 3 logs
 * in. A successful registration (type 2) starts the login (type 3). A successful login stores the
 * token and profile in the user row with id 1 and opens the success screen. A RESULT_OK returned
 * from that screen under 10003 closes this one.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.url.UrlConfig;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.LoginResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.DateUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册激活  第二步
 * */
public class RegisterActivity_VerificationCode extends BaseActivity implements OnClickListener{

	/**
	 * Static reference to the live screen; it is set in onCreate and cleared in onDestroy only if
	 * it still points to this instance, so a newer instance is never wiped out.
	 */
	public static RegisterActivity_VerificationCode instance = null;
	private TextView titleView;
	private Activity activity;
	private TextView commitView;
	private EditText codeEdit;
	private EditText pwdEdit;
	private TextView sendCodeView;
	
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * 60 means no countdown is running. It is lowered once per second from the timer thread and
	 * put back to 60 on the UI thread when the countdown ends.
	 */
	private int countdown = 60;
	/**
	 * Filled from the "phoneNum" extra in onCreate; the code request, registration and login all
	 * use it rather than reading an edit field.
	 */
	private String phone="";

	private EditText invitationEdit;
	
	/**
	 * @Title: initViews
	 */
	private void initViews(){
		invitationEdit = (EditText)findViewById(R.id.edtext_invitation_code);
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtil.getInstance().hideKeyboard(codeEdit);
				CommonUtil.getInstance().hideKeyboard(pwdEdit);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("注册");
		commitView = (TextView) findViewById(R.id.tv_commit);
		commitView.setOnClickListener(this);
		
		sendCodeView = (TextView) findViewById(R.id.btn_sendCode);
		sendCodeView.setOnClickListener(this);
		
		codeEdit = (EditText) findViewById(R.id.et_code);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
	}
		
	private void submitForm(){
		String code = codeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		if(code.equals("")){
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code is already known to be non-empty here. This check also catches an empty
		// password or a phone extra that arrived empty.
		if(!pwd.equals("")&&!code.equals("")&&!phone.equals("")){
			register();
		}else {
			Toast.makeText(activity, "请把注册信息输入完整！", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * The first tick runs after 100 ms and then every second. Each tick lowers countdown before
	 * checking it: 60 becomes 59 and the button shows "59秒后重发". The tick that reaches 1 (the 59th,
	 * after about 58 s) stops the timer instead of showing a number.
	 */
	private void startCountdown(){
		//启用定时器
		timer = new Timer();
		timerTask = new TimerTask(){
			@Override
			public void run() {
				countdown = countdown - 1;
				// Timer threads must not touch views, so both branches post their view changes to
				// the UI thread with runOnUiThread.
				if (countdown == 1) {   
					System.out.println("--定时取消");  
					timer.cancel();  
					timerTask.cancel();  
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendCodeView.setClickable(true);
			            	sendCodeView.setText("发送验证码");
			            	sendCodeView.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
			            	// Putting countdown back to 60 re-enables the resend branch in onClick
			            	// and lets a successful resend start a new countdown.
			            	countdown = 60;
						}
					});
				}else {  
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendCodeView.setText(countdown+"秒后重发");
			            	sendCodeView.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
						}
					});
				}  
			}
		}; 
		// A new Timer is created on each call, and only the latest one is kept in the field that
		// onDestroy cancels.
		timer.schedule(timerTask, 100, 1000);
	}
	
	/**注册下一步，向服务器端申请验证码*/
	private void requestCaptcha(){
		//2.向服务器申请验证码
		UserDao userDao = new UserDao(activity);
		UserClass user = userDao.queryForId(1);
		if(user == null){
		   showToast(AppConstants.emptyDataHint);
		}else{
			//1.请求参数
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			params.put("appId", AppConstants.appVersionCode);
			params.put("sessionId", user.getSessionId());//session编号
			// Uses the phone passed in from the first step; the request is otherwise the same
			// signed code request that step sends.
			params.put("phone", phone);
			params.put("type", "0");
			String desDate = DateUtil.formatTime(System.currentTimeMillis());
			params.put("time",desDate);
			//2.签名
			RequestSigner mRequestSigner = RequestSigner.getInstance();
			RequestParams signedParams;
			try {
				signedParams = mRequestSigner.buildSignedParams(params, "https://api.service.example/getCaptcha.html");
				x.http().post(signedParams, new VerificationCodeCallback(1));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**注册*/
	private void register(){
		// Without a network connection, only a hint toast is shown; with one, a missing local user
		// row gives an operation-failed toast.
		if(!CommonUtil.getInstance().isNetworkAvailable(activity)){
			showToast(AppConstants.emptyDataHint);
		}else{
			UserDao userDao = new UserDao(activity);
			UserClass user = userDao.queryForId(1);
			if(user == null){
				showToast(AppConstants.operationFailedText);
			}else{
				RequestParams params = new RequestParams("https://api.service.example//register.html"); //访问地址
				params.addBodyParameter("appId", AppConstants.appVersionCode);
				params.addBodyParameter("sessionId", user.getSessionId());
				params.addBodyParameter("loginName", phone); //用户手机号
				// The trimmed password is sent as its MD5 hash, never as plain text; login hashes
				// it the same way so the two match.
				String password = CommonUtil.getInstance().md5(pwdEdit.getText().toString().trim());
				params.addBodyParameter("pwd", password);
				params.addBodyParameter("captcha", codeEdit.getText().toString().trim());
				if(invitationEdit.getText().toString().trim()!= null){
					params.addBodyParameter("ic", invitationEdit.getText().toString().trim());
				}
				// Type 2 makes handleResponse run the registration branch, which chains into login
				// on success.
				x.http().post(params, new VerificationCodeCallback(2));
			}
		}
	}
	
	/**登录*/
	private void login(){
		//1.是否联网
			if(!CommonUtil.getInstance().isNetworkAvailable(activity)){
				showToast(AppConstants.emptyDataHint);
			}else{
				UserDao userDao = new UserDao(activity);
				UserClass user = userDao.queryForId(1);
				if(user == null){
					showToast(AppConstants.operationFailedText);
				}else{
					TreeMap<String, Object> params = new TreeMap<String, Object>();
					params.put("appId", AppConstants.appVersionCode);
					params.put("sessionId", user==null?"":user.getSessionId());//session编号
					params.put("loginName", phone);
					// An empty password field sends an empty string rather than a hash of empty
					// text.
					if(!TextUtils.isEmpty(pwdEdit.getText().toString())){
						params.put("pwd", CommonUtil.getInstance().md5(pwdEdit.getText().toString().trim()));
					}else{
						params.put("pwd", "");
					}
					params.put("place", AppConstants.cityName); //用户地点
					params.put("lng", AppConstants.longitude); //用户经度
				    params.put("lat", AppConstants.latitude); //用户纬度
					// UrlConfig.buildLoginParams turns the sorted map, which includes the stored
					// place and coordinates, into the request; a type 3 callback reads the reply
					// as LoginResponseBean.
					x.http().post(UrlConfig.buildLoginParams(params), new VerificationCodeCallback(3));
				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterSuccessActivity is started with 10003, so its RESULT_OK closes this screen and
		// then, through the same check, the first step as well.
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
		case R.id.tv_commit: //提交注册
			submitForm();
			break;
		case R.id.btn_sendCode:
			//2.向服务器申请验证码
			if(countdown == 60){
				requestCaptcha();
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		this.setContentView(R.layout.register_activity);
		this.phone = getIntent().getStringExtra("phoneNum");
		initViews();
		// The countdown starts at once because the previous screen has just asked for a code.
		startCountdown();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks from posting view updates after the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private class VerificationCodeCallback implements Callback.ProgressCallback<String> {
        int requestType = -1;
		public VerificationCodeCallback(int requestType){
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
			CommonUtil.getInstance().showLoading(mContext, null, "正在获取数据，请稍后...");	
		}
		/**
		 * @Title: handleResponse
		 */
		public void  handleResponse(String response){
			// 登录返回含token，不打印
			if(requestType != 3){
				System.out.println("返回数据："+response);
			}
			try {
				Gson g = new Gson();
				// On a successful resend, a new countdown starts only if the previous one has
				// finished and reset countdown to 60, so two timers never run over each other
				// through this path.
				if(requestType == 1){
					AllBackData data = g.fromJson(response,AllBackData.class);
					if(data != null && data.code == AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data != null && data.code == 0){
						CommonUtil.getInstance().showToast(activity, "验证码已发送，请注意查收！");
						if(countdown == 60){  //第二次重新发送的时候 倒计时控件已经不再运行
							startCountdown();  //重新发送且倒计时结束后 点击发送验证码时启动的功能
						}
					}else {
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}else if(requestType == 2){
					AllBackData data = g.fromJson(response,AllBackData.class);
					if(data != null && data.code == AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data != null && data.code == 0){ //注册成功
						CommonUtil.getInstance().showToast(activity, "用户注册成功");
						//保存登录手机号
						UserDao userdao = new UserDao(activity);
						UserClass user = userdao.queryForId(1);
						// The phone is written into the existing user row with id 1 before login,
						// so the row already has the number even if login later fails.
						user.setId(1);
						user.setTelephone(phone);//保存用户手机号
						UserDao udao = new UserDao(activity);
					    udao.update(user);
					    
					    // Registration success goes straight into login with the same phone and
					    // password, so the user does not sign in by hand.
					    login();  //登陆
					}else{
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}else if(requestType == 3){
					LoginResponseBean bean = g.fromJson(response, LoginResponseBean.class);
					if(bean != null && bean.code == AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(bean != null && bean.code == 0){
						//保存Token到数据库
						CommonUtil.getInstance().hideKeyboard(codeEdit);
						CommonUtil.getInstance().hideKeyboard(pwdEdit);
				    	UserDao userdao = new UserDao(activity);
						UserClass user = userdao.queryForId(1);
						user.setId(1);
						// The token, nickname, avatar, phone, login flags and email from the login
						// reply all overwrite the same row with id 1.
						user.setToken(bean.data.token);
						user.setNickname(bean.data.nickName);
						user.setImg_url(bean.data.imgUrl);
						user.setTelephone(phone);
						user.setIs_login(1);
						user.setLogin_type(0);
						// Gender 0, 1 and 2 map to the labels for secret, male and female; any
						// other value leaves the stored sex unchanged.
						if(bean.data.gender == 0){
							user.setSex("保密");
						}else if(bean.data.gender == 1){
							user.setSex("男");
						}else if(bean.data.gender == 2){
							user.setSex("女");
						}
						// The authentication state is stored as a display label in shared
						// preferences under "isAuthenticed", not in the user row.
						if(bean.data.isAuthenticated){
							SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "已认证");
						}else{
							SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "未认证");
						}
						user.setEmail(bean.data.email);
						UserDao udao = new UserDao(activity);
					    udao.update(user);
					    JsInterfaceUtils.setPhoneLoggedIn(mContext);
					    //跳转页面
					    Intent itent = new Intent(mContext,RegisterSuccessActivity.class);
				    	// Opened with 10003, so onActivityResult closes this screen when the
				    	// success screen returns RESULT_OK.
				    	startActivityForResult(itent, 10003);
					}else {
						CommonUtil.getInstance().showToast(activity, bean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from parsing or handling a reply of any of the three types ends
				// here, and the user sees a data-parse-error toast.
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
	}

	
	
		
}
