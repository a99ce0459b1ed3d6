/*
 * Displays the activity_politics layout and adds nothing beyond BaseActivity.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;

import com.teltavia.cq.R;

public class PoliticsPlfActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_politics);

	}

	
}
