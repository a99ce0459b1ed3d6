/*
 * Lists NameCode names in a drop-down, showing one row in the theme colour and all others in the
 * unselected colour. setCheckItem records the chosen position and redraws the list. fillValue
 * reapplies the colours on every bind, so a recycled row never carries an old highlight. Every row
 * gets a white background and has its compound drawables cleared.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.NameCode;

import java.util.List;

public class DropDownAdapter_huodong extends BaseAdapter {
	private Context context;
	private List<NameCode> list;
	/**
	 * Highlighted row; 0 marks the first entry before any selection. At -1, fillValue gives every
	 * row the unselected colours.
	 */
	private int checkItemPosition = 0;

	public DropDownAdapter_huodong(Context context, List<NameCode> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; fillValue reads names straight from the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			holder = new ViewHolder();
			// Inflates without a parent, then caches the single TextView in the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down_huodong, null);
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}

		fillValue(position, holder);
		return convertView;
	}

	private void fillValue(int position, ViewHolder holder) {
		holder.mText.setText(list.get(position).name);
		// For example, with checkItemPosition 2, row 2 gets the theme colour and rows 0, 1 and 3
		// the unselected colour. With -1, or with a position beyond the list, every row is
		// unselected.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {

				holder.mText.setTextColor(this.context.getResources().getColor(R.color.app_theme_color));
				holder.mText.setBackgroundColor(Color.WHITE);
				holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			} else {
				holder.mText.setTextColor(this.context.getResources().getColor(R.color.drop_down_unselectedhd));
				holder.mText.setBackgroundColor(Color.WHITE);
				holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} else {
			holder.mText.setTextColor(this.context.getResources().getColor(R.color.drop_down_unselectedhd));
			holder.mText.setBackgroundColor(Color.WHITE);
			holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Accepts any int, and -1 clears the highlight. notifyDataSetChanged rebinds the visible rows,
	 * so the new colours show at once.
	 */
	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView mText;
	}

}
