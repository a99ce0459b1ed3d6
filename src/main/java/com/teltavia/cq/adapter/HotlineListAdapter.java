/*
 * Lists hotline entries as single text rows of the form name, full-width colon, phone. Tapping a
 * row opens HotLineCallPhone with that entry's phone string as the "phonesString" extra. Row views
 * are recycled, and their TextView is kept in a HotlineHolder tag.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.HotLineCallPhone;
import com.teltavia.cq.dataclass.HotlineDataClass;

import java.util.ArrayList;
import java.util.List;

public class HotlineListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HotlineDataClass.HotlineInfo> list;
	private List<String> phones = new ArrayList<String>();
	private TextView tv_phone_num1, tv_phone_num2, tv_phone_num3, tv_phone_num4, tv_phone_num5,
			tv_phone_num6;
	private LinearLayout layout, layoutSingle;

	public HotlineListAdapter(Context context, List<HotlineDataClass.HotlineInfo> list, LinearLayout layout,
			LinearLayout layoutSingle, TextView tv_phone_num1, TextView tv_phone_num2, TextView tv_phone_num3,
			TextView tv_phone_num4, TextView tv_phone_num5, TextView tv_phone_num6) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
		this.tv_phone_num1 = tv_phone_num1;
		this.tv_phone_num2 = tv_phone_num2;
		this.tv_phone_num3 = tv_phone_num3;
		this.tv_phone_num4 = tv_phone_num4;
		this.tv_phone_num5 = tv_phone_num5;
		this.tv_phone_num6 = tv_phone_num6;
		this.layoutSingle = layoutSingle;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of throwing. A non-empty list with an
		// out-of-range position still throws from get.
		if (list != null && list.size() > 0) {
			return list.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotlineHolder holder = null;
		if (convertView == null) {
			holder = new HotlineHolder();
			convertView = inflater.inflate(R.layout.item_hotline, null);
			holder.itemHotlineContent = (TextView) convertView.findViewById(R.id.item_hotline_content);
			convertView.setTag(holder);
		} else {
			holder = (HotlineHolder) convertView.getTag();
		}

		// On an empty list the text is left unchanged, so a recycled row would keep its old text.
		if (list != null && list.size() > 0) {
			holder.itemHotlineContent.setText(list.get(position).name + "：" + list.get(position).phone);
		}
		// A new listener is attached on each bind, capturing the row's position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is checked again against the current size when the row is tapped.
				// If the list shrank after binding, a stale row does nothing instead of throwing.
				if (list.size() > position) {
					Intent intent = new Intent(context, HotLineCallPhone.class);
					intent.putExtra("phonesString", list.get(position).phone);
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	public class HotlineHolder {
		TextView itemHotlineContent;
	}

}
