/*
 * Password change screen. onClick checks the three inputs and calls submitChange, which posts MD5
 * hashes of the old and new passwords with the token of user row 1. PasswordCallback shows a
 * loading dialog while waiting and dismisses it in onFinished. On success it clears the stored
 * login state of row 1, opens LoginActivity and finishes. The activity field is set in onCreate
 * and serves as the Context for the DAO and the toasts.
 */
package com.teltavia.cq.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangPassWordActivity extends BaseActivity implements OnClickListener {

	/**
	 * Assigned in onCreate before initViews, so it is set before any click or callback can use it.
	 */
	private FragmentActivity activity;
	private TextView titleView;
	private TextView commitButton;
	// 1.旧密码 2.新密码 3.确认新密码
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	
	// 初始化控件
	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					}
				});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("修改密码");
		
		commitButton = (TextView)findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		
		oldPwdInput = (EditText)findViewById(R.id.et_password_old);
		newPwdInput = (EditText)findViewById(R.id.et_password_new);
		confirmPwdInput = (EditText)findViewById(R.id.et_password_new2);
	}
	
	// 提交修改
	private void submitChange() {
		RequestParams params = new RequestParams("https://api.newsapp.example//updatePwd.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		UserDao userdao = new UserDao(activity);
		UserClass uc = userdao.queryForId(1);
		params.addBodyParameter("token", uc.getToken());
		// The text is trimmed before hashing, the same way onClick trims it for validation, so "
		// abc " and "abc" produce the same hash.
		params.addBodyParameter("pwd", CommonUtil.getInstance().md5(oldPwdInput.getText().toString().trim()));
		params.addBodyParameter("newPwd", CommonUtil.getInstance().md5(newPwdInput.getText().toString().trim()));
		// Type 1 is the only request type handleResponse acts on.
		x.http().post(params, new PasswordCallback(1));
	}
	
	private class PasswordCallback  implements Callback.ProgressCallback<String>{
		public PasswordCallback(int type){
			requestType = type;
		}
		int requestType = -1;
		@Override
		public void onStarted() {}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}
		@Override
		public void onWaiting() {
			// The loading dialog opened here is closed in onFinished, which runs whether the
			// request succeeds or fails.
			CommonUtil.getInstance().showLoading(ChangPassWordActivity.this, null, "正在获取数据，请稍后...");
		}
		@Override
		public void onCancelled(CancelledException arg0) {}
		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(ChangPassWordActivity.this, AppConstants.networkErrorMessage);
		}
		@Override
		public void onFinished() {
			CommonUtil.getInstance().dismissLoading();
		}
		public void handleResponse(String response) {
		System.out.println("返回数据：" + response);
		try {
			if(requestType == 1){
				Gson gson = new Gson();
				AllBackData responseBean = gson.fromJson(response, AllBackData.class);
				if(responseBean != null && responseBean.code == AppConstants.reloginCode){
					AppConstants.goToLogin(activity);
				}else if(responseBean != null && responseBean.code == 0){
					// After the change, the token, login flag and profile fields of row 1 are
					// blanked and saved, so the app behaves as logged out until the user logs in
					// with the new password.
					CommonUtil.getInstance().showToast(activity,"密码修改成功,请重新登录");
					UserDao userDao = new UserDao(activity);
					UserClass uc = userDao.queryForId(1);
					// Keeps the id at 1 so update writes back to the same row that was read.
					uc.setId(1);
					uc.setToken("");
					uc.setIs_login(0);
					uc.setImg_url("");
					uc.setNickname("");
					uc.setUsername("");
					new UserDao(activity).update(uc);
					Intent intent = new Intent(ChangPassWordActivity.this,
							LoginActivity.class);
					startActivity(intent);
					// Finished so that Back from the login screen does not return here.
					finish();
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else{
					// Any other code shows the server's message; a null bean throws here and is
					// caught below as a parse error.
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
		case R.id.tv_commit:
			String oldPwd = oldPwdInput.getText().toString().trim();
			String newPwd = newPwdInput.getText().toString().trim();
			String newPwd2 = confirmPwdInput.getText().toString().trim();
			// Inputs that are blank after trimming count as missing. The mismatch check runs
			// before the same-as-old check. Example: old "a1", new "a1", confirm "a1" passes the
			// first check and is rejected by the second.
			if(!oldPwd.equals("") && !newPwd.equals("") && !newPwd2.equals("")){
				if(!newPwd.equals(newPwd2)){
					CommonUtil.getInstance().showToast(activity,"新密码输入不一致");
					return;
				}
				if(oldPwd.equals(newPwd)){
					CommonUtil.getInstance().showToast(activity, "旧密码与新密码不能一致");
					return;
				}
				submitChange();
			}else{
				CommonUtil.getInstance().showToast(activity, "信息输入不完整");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_act);
		activity = this;
		initViews();
	}
}
