/*
 * Lets the user change their email address. The field is prefilled from locally stored user row 1.
 * On commit, the input is checked for being empty and then for format, and only then posted with
 * the stored token. A successful reply writes the email back into row 1, returns RESULT_OK and
 * closes the screen. The callback shows a loading dialog while the request waits and sends the
 * user to login when the reply carries the relogin code.
 */
package com.teltavia.cq.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeEmailActivity extends BaseActivity implements OnClickListener{
	
	
	private FragmentActivity activity;
	
	private TextView titleView,commitButton;//标题 提交按钮
	private EditText emailEdit;//邮箱
	private ImageView clearButton;//清空按钮
	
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
		 titleView.setText("修改邮箱");
		commitButton=(TextView)findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		emailEdit=(EditText)findViewById(R.id.et_email);
		clearButton=(ImageView)findViewById(R.id.iv_clear);
		clearButton.setOnClickListener(this);
		// Reads user row 1 so the current email is shown for editing; the field starts with
		// whatever this row holds.
		UserClass uc = new UserDao(activity).queryForId(1);
		emailEdit.setText(uc.getEmail());
	}

	
	private void submitEmail() {
		// This request authenticates with the stored token only, and its reply is handled by the
		// callback with requestType 1.
		RequestParams params = new RequestParams("https://api.portal.example/my/modifyEmail.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());
		params.addBodyParameter("email", emailEdit.getText().toString().trim());
		x.http().post(params, new EmailCallback(1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			emailEdit.setText("");
			break;
		case R.id.tv_commit:
			// Empty input is reported before format errors, so a blank field never reaches the
			// isEmail check.
			String email=emailEdit.getText().toString().trim();
			if (email.equals("")) {
				CommonUtil.getInstance().showToast(this, "邮箱不能为空");
			} else if (!CommonUtil.isEmail(email)) {
				CommonUtil.getInstance().showToast(this, "邮箱格式不正确");
			} else {
				submitEmail();
			}
			break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.change_email_activity);
		initViews();
	}
	
	private class EmailCallback implements ProgressCallback<String>{
		/**
		 * Only 1 is ever passed, and handleResponse ignores any other value.
		 */
		int requestType=-1;

		public EmailCallback(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			CommonUtil.getInstance().showToast(ChangeEmailActivity.this, AppConstants.networkErrorMessage);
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
		public void onSuccess(String arg0) {
			handleResponse(arg0);
		}

		@Override
		public void onWaiting() {
			// Pairs with onFinished, which dismisses this dialog whether the request succeeds or
			// fails.
			CommonUtil.getInstance().showLoading(ChangeEmailActivity.this, null, "正在获取数据，请稍后...");
		}
		
		
		public void handleResponse(String arg0){
			System.out.println("返回数据："+arg0);
			try {
				if (requestType==1) {
					AllBackData data;
					data = new Gson().fromJson(arg0, AllBackData.class);
					// A reply equal to reloginCode goes to login. Code 0 saves the email, and any
					// other code shows the server's message.
					if(data !=null && data.code==AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data !=null && data.code==0){
						CommonUtil.getInstance().showToast(activity, "邮箱修改成功");
						UserClass uc = new UserDao(activity).queryForId(1);
						// Setting the id to 1 makes the update write back to the same row that
						// queryForId read.
						uc.setId(1);
						uc.setEmail(emailEdit.getText().toString().trim());
						new UserDao(activity).update(uc);
						Intent intent=new Intent();
						// RESULT_OK tells the calling screen that the email changed, so it can
						// refresh what it shows.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}
				
			} catch (Exception e) {
				// Both JSON parse failures and exceptions thrown while saving land here and show
				// the same parse-error toast.
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
			
		}
		
	}
	
}
