/*
 * Shows a fixed no-location choice followed by the passed place names and returns the one tapped;
 * the list is built once in onCreate and the adapter reads it directly.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;

import java.util.ArrayList;

/**
 * 选择所在位置：评论、爆料等表单定位后打开，extra "listlocation"为附近地点名称。
 * 选中的地点以extra "location"返回（RESULT_OK）；选"不显示位置"时返回表单的占位文字"点击获取位置"，
 * 表单据此隐藏位置。
 */
public class MyLocationActivity extends BaseActivity {

	/**
	 * 表单上表示未设置位置的占位文字
	 */
	private static final String NO_LOCATION = "点击获取位置";

	/**
	 * Index 0 always holds the no-location entry, so list positions match the adapter's rows and
	 * position 0 maps to NO_LOCATION.
	 */
	private ArrayList<String> locations = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_location_activity);
		initTopBar("所在位置");

		locations.add("不显示位置");
		ArrayList<String> names = getIntent().getStringArrayListExtra("listlocation");
		if (names != null) {
			for (String name : names) {
				// 定位失败时调用方可能放入空地址
				if (name != null && name.trim().length() > 0 && !locations.contains(name)) {
					// Blank and repeated names are skipped: for ["", A, A, B] the list becomes
					// [不显示位置, A, B].
					locations.add(name);
				}
			}
		}

		ListView listView = (ListView) findViewById(R.id.lv_location);
		listView.setAdapter(new LocationAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Row 0 returns the form's placeholder text rather than its own label, because the
				// form tests for that text to hide the location.
				data.putExtra("location", position == 0 ? NO_LOCATION : locations.get(position));
				setResult(Activity.RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	private class LocationAdapter extends CommonBaseAdapter<String> {
		LocationAdapter() {
			super(MyLocationActivity.this, locations, R.layout.my_location_item);
		}

		@Override
		public void convert(CommonViewHolder holder, String name) {
			holder.setText(R.id.tv_location_name, name);
		}
	}
}
