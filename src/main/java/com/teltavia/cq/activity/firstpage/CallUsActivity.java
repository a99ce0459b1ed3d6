/*
 * An about-us screen with a back arrow and a phone row; tapping the row passes the displayed
 * number to callNumber.
 */
package com.teltavia.cq.activity.firstpage;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;

public class CallUsActivity extends BaseActivity implements OnClickListener {
	private TextView titleView;
	@ID("llcallphone")
private LinearLayout callButton;
	@ID("tvphonenum")
private TextView phoneText;

	// 初始化控件
	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						finish();
						// Closes with slide animations that mirror the forward transition.
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					}
				});
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("关于我们");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llcallphone:
			// The number comes from the text view, so the dialled number is whatever the layout
			// shows.
			callNumber(mContext,phoneText.getText().toString());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_us_activity);
		callButton.setOnClickListener(this);
		initViews();
	}
}
