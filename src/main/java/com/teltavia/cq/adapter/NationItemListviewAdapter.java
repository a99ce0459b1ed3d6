/*
 * Shows a list of nation entries, one name per row, and reports a tapped name to a single
 * listener. getView reuses rows through a ViewHolder stored as the view tag. initializeViews then
 * writes the name and binds a click handler to the row's text view. setOnSelectListener must be
 * called before any name is tapped, because the handler calls the stored listener with no null
 * check.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.NationResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 民族Adapter
 *
 */
public class NationItemListviewAdapter extends BaseAdapter {
	private List<NationResponseBean.DataEntity.DataListEntity> nations = new ArrayList<NationResponseBean.DataEntity.DataListEntity>();
	private Context context;
	private LayoutInflater layoutInflater;
	private itemOnClickListener itemOnClickListener;

	public NationItemListviewAdapter(Context context, List<NationResponseBean.DataEntity.DataListEntity> nations) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The caller's list object replaces the empty list made at the field, so later changes the
		// caller makes to it appear after notifyDataSetChanged.
		this.nations = nations;
	}

	@Override
	public int getCount() {
		return nations.size();
	}

	@Override
	public NationResponseBean.DataEntity.DataListEntity getItem(int position) {
		return nations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_nationlistview, null);
			// Only a newly inflated row gets a new holder and runs findViewById; a recycled row
			// reuses the holder from its tag.
			convertView.setTag(new ViewHolder(convertView));
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final NationResponseBean.DataEntity.DataListEntity object, ViewHolder holder) {
		holder.textviewName.setText(object.getName().toString());
		// The handler is rebound on every bind, so a recycled row reports the entry now shown in
		// it, not the one it first held.
		holder.textviewName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemOnClickListener.onClick(object);
			}
		});
	}

	/**
	 * 对item中点事件进行返回
	 */
	public interface itemOnClickListener {
		/**
		 * @param nation 点击项对应的nation
		 */
		void onClick(NationResponseBean.DataEntity.DataListEntity nation);
	}

	/**
	 * 设置点击监听
	 */
	public void setOnSelectListener(itemOnClickListener onItemOnClickListener) {
		this.itemOnClickListener = onItemOnClickListener;
	}

	protected class ViewHolder {
		private TextView textviewName;

		public ViewHolder(View view) {
			textviewName = (TextView) view.findViewById(R.id.textview_name_nation);
		}
	}
}
