/*
 * Adapts a string array to list rows inflated from menu_list_item, and can color one chosen row
 * with the theme color. Callers set the highlight flag and the selected position before the rows
 * are requested.
 */
package com.teltavia.cq.util.DownMenuUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.cq.R;

public class MenuListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount returns its length, and every position indexes it directly.
	 */
	private String[] items;
	private int popupWidth;
	private int iconResId;
	private boolean highlightSelected;
	/**
	 * Defaults to 0, so with highlighting on and no position set, the first row is colored.
	 */
	private int selectedPosition;

	public MenuListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setHighlightSelected(boolean highlightSelected) {
		this.highlightSelected = highlightSelected;
	}

	public void setPopupWidth(int popupWidth) {
		this.popupWidth = popupWidth;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so a row never keeps
		// the theme color from an earlier position.
		convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_menu_item);

		textView.setText(items[position]);
		if (highlightSelected) {
			if (selectedPosition == position) {
				textView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
			}
		}

		return convertView;
	}

}
