/*
 * Loads the signed-in user's real-name record and shows it in text views. onCreate binds the
 * views, then loadUserInfo posts a request with the session of user row 1, and AuthCallback fills
 * in the name, ID number, sex, nation and phone from the reply. The right action only checks the
 * shown fields and toasts for the first one that fails; it sends nothing.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.AuthenticatedResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description:实名认证
 */
public class AlterAuthenticatedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for toasts, the DAO and the network check.
	 */
	private Activity activity;
	private LinearLayout topBar;
	private LinearLayout backLayout;
	private ImageView backButton;
	private TextView closeView;
	private TextView titleView;
	private ImageView searchIcon;
	private TextView rightAction;

	private LinearLayout nameLayout;
	private TextView nameView;
	private LinearLayout idLayout;
	private TextView idNumberView;
	private LinearLayout sexLayout;
	private TextView sexView;
	private LinearLayout nationLayout;
	private TextView nationView;
	private LinearLayout authLayout;
	private TextView phoneView;//手机号

	private LinearLayout dayNightLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alterauthenticated);
		activity = this;
		
		initViews();
		loadUserInfo();
	}
		
	/**
	 * With no network, only a hint toast is shown and no request is made.
	 */
	private void loadUserInfo(){
		if(!CommonUtil.getInstance().isNetworkAvailable(activity)){
			showToast(AppConstants.networkErrorHint);
		}else{
			UserDao userDao= new UserDao(activity);
			// The user row with id 1 supplies the session and token for the request.
			UserClass userClass = userDao.queryForId(1);

			RequestParams params = new RequestParams("https://api.portal.example//user/gov/get.html");
			params.addBodyParameter("appId", AppConstants.appVersionCode);
			params.addBodyParameter("sessionId", userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken());
			
			// requestType 1 is the only kind that AuthCallback handles.
			x.http().post(params, new AuthCallback(1));
		}
	}

	private void initViews() {

		topBar = (LinearLayout) findViewById(R.id.lltopbar);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		closeView = (TextView) findViewById(R.id.tv_close);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("实名认证");
		
		searchIcon = (ImageView) findViewById(R.id.tv_main_search);
		rightAction = (TextView) findViewById(R.id.tv_right);
		rightAction.setTextColor(getResources().getColor(R.color.black));
		// This action is wired to onClick, which runs the field checks.
		rightAction.setText("修改");
		rightAction.setOnClickListener(this);

		nameLayout = (LinearLayout) findViewById(R.id.liner_name);
		nameView = (TextView) findViewById(R.id.edittext_name);
		idLayout = (LinearLayout) findViewById(R.id.liner_idnumber);
		idNumberView = (TextView) findViewById(R.id.edittext_idnumber);
		sexLayout = (LinearLayout) findViewById(R.id.liner_sex);
		sexView = (TextView) findViewById(R.id.tv_sex);
		nationLayout = (LinearLayout) findViewById(R.id.liner_nation);
		nationView = (TextView) findViewById(R.id.tv_nation);
		nationView.setOnClickListener(this);
		authLayout = (LinearLayout) findViewById(R.id.liner_authentication);
		phoneView = (TextView) findViewById(R.id.tv_phonenumber);

		dayNightLayout = (LinearLayout) findViewById(R.id.lldaynighmode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard for the input views, then closes with a slide-out animation.
		case R.id.iv_back:
			CommonUtil.getInstance().hideKeyboard(nameView);
			CommonUtil.getInstance().hideKeyboard(idNumberView);
			CommonUtil.getInstance().hideKeyboard(idNumberView);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
			
		// Checks run in order: name, ID number, sex not equal to the "请选择" placeholder, then phone
		// non-empty and accepted by isPhoneNumber; the first failure shows a toast and stops.
		case R.id.tv_right://提交前校验输入
			String name = nameView.getText().toString().trim();
			String phone = phoneView.getText().toString().trim();
			String sex = sexView.getText().toString().trim();
			nationView.getText().toString().trim();
			String idnumber = idNumberView.getText().toString().trim();
			
			if(name.equals("")){
				Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			if(idnumber.equals("")){
				Toast.makeText(activity, "请输入身份证号", Toast.LENGTH_SHORT).show();
				break;
			}
			if(sex.equals("请选择")){
				Toast.makeText(activity, "请选择性别", Toast.LENGTH_SHORT).show();
				break;
			}
			if(phone.equals("")){
				Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}else{
				if(!CommonUtil.getInstance().isPhoneNumber(phone)){
					Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	private class AuthCallback implements Callback.ProgressCallback<String>{
		/**
		 * Any value other than 1 makes handleResponse do nothing.
		 */
		int requestType=-1;
		
		/**
		 * Holds the last parsed reply for this callback.
		 */
		private AuthenticatedResponseBean response;		//认证response实体类
		
		public AuthCallback(int requesttype){
			this.requestType=requesttype;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
		}

		/**
		 * Dismisses the loading dialog that onWaiting shows.
		 */
		@Override
		public void onFinished() {
			CommonUtil.getInstance().dismissLoading();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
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
			CommonUtil.getInstance().showLoading((Context) AlterAuthenticatedActivity.this, (DialogInterface.OnKeyListener) null, "正在获取数据，请稍后...");
		}
		
		protected void handleResponse(String json){
			System.out.println("返回数据："+json);
			try{
				if(this.requestType==1){
					this.response = new Gson().fromJson(json, AuthenticatedResponseBean.class);
					// Code 0 fills the fields; any other code shows the server message.
					if(this.response!=null && this.response.getCode()==0){
						nameView.setText(this.response.getData().getName().toString());
						idNumberView.setText(this.response.getData().getIdCard().toString());
						// A sex of 1 shows "男", and any other value shows "女", e.g. 2 gives "女".
						sexView.setText(this.response.getData().getSex() == 1 ? "男" : "女");
						nationView.setText(this.response.getData().getNationName().toString());
						phoneView.setText(this.response.getData().getPhone().toString());
					}else{
						CommonUtil.getInstance().showToast(activity, this.response.getMessage().toString());
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
	}
	
}
