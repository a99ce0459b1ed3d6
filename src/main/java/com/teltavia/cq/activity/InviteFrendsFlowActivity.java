/*
 * Displays the invite-friends flow screen: onCreate sets the layout, titles the header, and wires
 * the back arrow to finish with a slide-right transition.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.CommonAdapter;

import java.util.ArrayList;

public class InviteFrendsFlowActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;

	private ArrayList<Integer> items;
	
	/**
	 * Empty holder type; the adapter callback below casts each row's data object to it.
	 */
	public static class Item {		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_frends_flow);
		
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("邀请好友流程");
	}
	

	/**
	 * Row callback for a CommonAdapter: it casts the row data to Item and looks up the row's type
	 * by position in items, so items must hold one entry per row before any row is handled.
	 */
	private CommonAdapter.HandleCallBack adapterCallback = new CommonAdapter.HandleCallBack() {
		
		@Override
		public void handle(int position, View view, ViewGroup parent, Object data, Object extra) {
			Item item = (Item) data;
			int type = items.get(position);
		}

	};
}
