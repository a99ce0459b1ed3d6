/*
 * Hosts the personal-centre fragment in a frame, with the fragment's back button turned on.
 */
package com.teltavia.cq.activity.firstpage;

import android.os.Bundle;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;

/**
 * 个人中心页面（各页头部的头像按钮打开）：内容即底部菜单"我的"tab的PersonalCenterFragment，加返回按钮
 */
public class PersonalCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity);
		// On recreation the fragment manager restores the fragment already added, so adding it
		// again here would stack a second copy.
		if (savedInstanceState == null) {
			PersonalCenterFragment fragment = new PersonalCenterFragment();
			Bundle args = new Bundle();
			args.putBoolean(PersonalCenterFragment.ARG_SHOW_BACK, true);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_personal_center, fragment).commit();
		}
	}
}
