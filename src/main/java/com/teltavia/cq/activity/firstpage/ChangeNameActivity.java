/*
 * Lets the user change their nickname. The field is prefilled from locally stored user row 1. A
 * non-blank entry is posted together with the stored session and token. A successful reply writes
 * the nickname into row 1, returns RESULT_OK and closes the screen. The callback shows a loading
 * dialog while the request waits and sends the user to login when the reply carries the relogin
 * code.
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

public class ChangeNameActivity extends BaseActivity implements OnClickListener{
	
	
	private FragmentActivity activity;
	
	private TextView titleView,commitButton;//标题 提交按钮
	private EditText nickNameEdit;//昵称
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
		 titleView.setText("修改昵称");
		commitButton=(TextView)findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		nickNameEdit=(EditText)findViewById(R.id.et_nickName);
		clearButton=(ImageView)findViewById(R.id.iv_clear);
		clearButton.setOnClickListener(this);
		// Prefills the field with the stored nickname, so the user edits the current value instead
		// of starting from blank.
		UserClass uc = new UserDao(activity).queryForId(1);
		nickNameEdit.setText(uc.getNickname());
	}

	
	private void submitNickname() {
		RequestParams params = new RequestParams("https://api.portal.example/my/modifyNickname.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		 // Reads user row 1 once and sends both its session and its token with the new nickname.
		 UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId",uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("nickname", nickNameEdit.getText().toString().trim());
		x.http().post(params, new NicknameCallback(1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			nickNameEdit.setText("");
			break;
		case R.id.tv_commit:
			// Input made only of spaces trims to "" and is rejected here, so nothing is sent.
			if (nickNameEdit.getText().toString().trim().equals("")) {
				CommonUtil.getInstance().showToast(this, "修改昵称不能为空");
				break;
			}
			submitNickname();
			break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.change_name_acivity);
		initViews();
	}
	
	private class NicknameCallback implements ProgressCallback<String>{
		/**
		 * Only 1 is passed in, and handleResponse acts only on that value.
		 */
		int requestType=-1;

		public NicknameCallback(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			CommonUtil.getInstance().showToast(ChangeNameActivity.this, AppConstants.networkErrorMessage);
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
			// Shown while the request waits; onFinished dismisses it after either success or
			// error.
			CommonUtil.getInstance().showLoading(ChangeNameActivity.this, null, "正在获取数据，请稍后...");
		}
		
		
		public void handleResponse(String arg0){
			System.out.println("返回数据："+arg0);
			try {
				if (requestType==1) {
					AllBackData data;
					data = new Gson().fromJson(arg0, AllBackData.class);
					// A reply equal to reloginCode goes to login. Code 0 saves the nickname, and
					// any other code shows the server's message.
					if(data !=null && data.code==AppConstants.reloginCode){
						AppConstants.goToLogin(activity);
					}else if(data !=null && data.code==0){
						CommonUtil.getInstance().showToast(activity, "昵称修改成功");
						UserClass uc = new UserDao(activity).queryForId(1);
						// Setting the id to 1 makes the update write back to the row that
						// queryForId read.
						uc.setId(1);
						uc.setNickname(nickNameEdit.getText().toString().trim());
						new UserDao(activity).update(uc);
						Intent intent=new Intent();
						// RESULT_OK signals the calling screen that the nickname changed.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						CommonUtil.getInstance().showToast(activity, data.message);
					}
				}
				
			} catch (Exception e) {
				// Any exception from parsing or saving is caught here and reported with the same
				// parse-error toast.
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
			
		}
		
	}
	
}
