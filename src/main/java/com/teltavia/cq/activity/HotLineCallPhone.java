/*
 * Shows a call-confirmation sheet for one or more hotline numbers passed in the launching intent's
 * "phonesString" extra, and opens the dialer for the number the user picks. onCreate inflates the
 * layout and calls initViews, which reads the extra and chooses between a single-number confirm
 * panel and a multi-number list. onClick turns the chosen number into a tel: URI for ACTION_DIAL,
 * or finishes on cancel and background taps. phonesString is shared between the two: the confirm
 * button dials it whole, which is the single-number path.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;

public class HotLineCallPhone extends BaseActivity implements View.OnClickListener{
	private LinearLayout phoneParent;
	private LinearLayout singlePhoneParent;
	private TextView phoneNum1;
	private TextView phoneNum2;
	private TextView phoneNum3;
	private TextView phoneNum4;
	private TextView singleNumNotice;
	private TextView cancelButton;
	private TextView confirmButton;
	private LinearLayout dayNightLayout;		// 整个页面背景
	
	/**
	 * Raw extra value; a comma marks it as a list of numbers, otherwise the whole string is one
	 * number.
	 */
	private String phonesString = "";	// 存放电话字符串
	private String[] phoneNumbers;		// 存放多个电话号码

	/**
	 * Reads the extra and picks the panel: "110,120" splits into two entries shown in the first
	 * and third rows with the middle row hidden, while "110,120,119" fills the three rows in
	 * order. getIntent().getExtras() is dereferenced directly, so the activity must be started
	 * with extras.
	 */
	@SuppressLint("NewApi")
	private void initViews() {		
		phoneParent = (LinearLayout) findViewById(R.id.tv_phone_parent);
		singlePhoneParent = (LinearLayout) findViewById(R.id.tv_single_phone_parent);
		phoneNum1 = (TextView) findViewById(R.id.tv_phone_num1);		
		phoneNum2 = (TextView) findViewById(R.id.tv_phone_num2);
		phoneNum3 = (TextView) findViewById(R.id.tv_phone_num3);
		phoneNum4 = (TextView) findViewById(R.id.tv_phone_num4);
		
		singleNumNotice = (TextView) findViewById(R.id.tv_single_num_notice);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);

		phoneNum1.setOnClickListener(this);
		phoneNum2.setOnClickListener(this);
		phoneNum3.setOnClickListener(this);
		
		dayNightLayout = (LinearLayout) findViewById(R.id.lldaynighmode);
		
		phoneNum4.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		phoneParent.setOnClickListener(this);
		singlePhoneParent.setOnClickListener(this);		
		phonesString = getIntent().getExtras().getString("phonesString","");
		
		// Any comma selects the list panel; without one the whole string appears in the
		// single-number confirmation text.
		if (phonesString.contains(",")) {
			singlePhoneParent.setVisibility(View.GONE);
			phoneParent.setVisibility(View.VISIBLE);
			phoneNumbers = phonesString.split(",");
			if (phoneNumbers != null&&phoneNumbers.length>0) {
				if (phoneNumbers.length == 2) {
					phoneNum1.setText(phoneNumbers[0]);
					phoneNum3.setText(phoneNumbers[1]);
					phoneNum1.setVisibility(View.VISIBLE);
					phoneNum2.setVisibility(View.GONE);
					phoneNum3.setVisibility(View.VISIBLE);
					phoneParent.setVisibility(View.VISIBLE);
				}else if (phoneNumbers.length == 3) {
					phoneNum1.setText(phoneNumbers[0]);
					phoneNum2.setText(phoneNumbers[1]);
					phoneNum3.setText(phoneNumbers[2]);
					phoneNum1.setVisibility(View.VISIBLE);
					phoneNum2.setVisibility(View.VISIBLE);
					phoneNum3.setVisibility(View.VISIBLE);
					phoneParent.setVisibility(View.VISIBLE);
				}
			}
		}else {
			phoneParent.setVisibility(View.GONE);
			singlePhoneParent.setVisibility(View.VISIBLE);
			singleNumNotice.setText("您确定拨打"+phonesString+"吗?");
		}
	}
	
	/**
	 * Each dial branch only builds an ACTION_DIAL intent, which fills in the dialer without
	 * placing the call; the shared block at the end launches it. Taps on either panel background,
	 * cancel, or the fourth row just finish.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_single_phone_parent:
			finish();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_confirm:
			// Dials the raw extra, trimmed; in the single-number case this is the number shown in
			// the notice.
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phonesString.trim()));
			break;
		case R.id.tv_phone_parent:
			finish();
			break;
		case R.id.tv_phone_num1:
			// Number rows dial their displayed text, so they dial exactly what initViews put on
			// screen.
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum1.getText().toString().trim()));
			break;
		case R.id.tv_phone_num2:
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum2.getText().toString().trim()));
			break;
		case R.id.tv_phone_num3:
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum3.getText().toString().trim()));
			break;
		case R.id.tv_phone_num4:
			this.finish();
			break;
		default:
			break;
		}
		if (intent != null) {
			// Starts the dialer with FLAG_ACTIVITY_NEW_TASK and then finishes this sheet, so
			// backing out of the dialer does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_phone);
		initViews();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Applies the slide-up/slide-down animation pair whenever the activity pauses, including
		// when finish() closes it.
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

}
