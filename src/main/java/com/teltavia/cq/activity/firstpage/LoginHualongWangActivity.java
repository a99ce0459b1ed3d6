/*
 * Reuses the parent login form and only retitles it and hides the other-login entries. The views
 * exist because the parent's onCreate, run first, has already set the layout.
 */
package com.teltavia.cq.activity.firstpage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.cq.R;

/**
 * 华龙网账号登录（LoginActivity的"华龙网"按钮）：与LoginActivity同一个登录表单，同样提交login.html，
 * 只是标题不同，并且不再显示第三方登录入口
 */
public class LoginHualongWangActivity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("华龙网账号登录");
		findViewById(R.id.linearlayout_other_login).setVisibility(View.GONE);
		findViewById(R.id.tv_loginHuaLongWang).setVisibility(View.GONE);
	}
}
