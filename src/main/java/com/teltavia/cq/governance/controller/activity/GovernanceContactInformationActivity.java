/*
 * Fills the field from the "creatorPhone" extra, or from the number saved earlier when the extra
 * is empty, and puts the cursor at the end. commit trims the input and stops with a toast when it
 * is empty or fails CommonUtil's phone check. Only a number that passes both checks is saved and
 * reported as RESULT_OK.
 */
package com.teltavia.cq.governance.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

/**
 * 问政联系方式：未登录跳过登录（LoginActivity）或第三方账号发问政（GovernancePoliticsIssueActivity，
 * extra "creatorPhone"预填）时填写联系电话，保存在SharedPrefsUtil的"contactInformation"，以RESULT_OK返回
 */
public class GovernanceContactInformationActivity extends BaseActivity {

	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.governance_contact_information_activity);
		initTopBar("联系方式");

		phoneEdit = (EditText) findViewById(R.id.et_contact_phone);
		String phone = getIntent().getStringExtra("creatorPhone");
		if (TextUtils.isEmpty(phone)) {
			// The saved value is read with "" as its default, so on a first visit the field stays
			// empty.
			phone = (String) SharedPrefsUtil.getSharedData(this, "contactInformation", "");
		}
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phone.length());
		}

		TextView commitButton = (TextView) findViewById(R.id.tv_contact_commit);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void commit() {
		// Trimming means input made only of spaces counts as empty.
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入联系电话");
		} else if (!CommonUtil.getInstance().isPhoneNumber(phone)) {
			showToast("请输入正确的联系电话");
		} else {
			SharedPrefsUtil.saveSharedData(this, "contactInformation", phone);
			CommonUtil.getInstance().hideKeyboard(phoneEdit);
			// The result is set before finish so that the calling screen receives it.
			setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
