/*
 * Shows a screen made only of the activity_readilyshoot_includefragment layout, with no added
 * behavior.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;

import com.teltavia.cq.R;

public class ReadilyShootActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readilyshoot_includefragment);
	}
}
