/*
 * Lists saved search strings, each row showing the text and a delete icon. Tapping the icon
 * removes that string from the backing list and calls notifyDataSetChanged. The list then redraws
 * with one row fewer, and later entries shift up by one.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;

import java.util.List;

public class NewsSearchListAdapter extends BaseAdapter {
	private List<String> listserach;
	private Context mContext;
	public NewsSearchListAdapter(List<String> listserach, Context context) {
		this.listserach=listserach;
		mContext=context;
	}

	@Override
	public int getCount() {
		return listserach.size();
	}

	@Override
	public Object getItem(int position) {
		return listserach.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null) {
            holder=new Holder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_new_search_list, null);
			holder.nSearchTV=(TextView) convertView.findViewById(R.id.news_search_item_tv);
		    holder.nSearchIm=(ImageView) convertView.findViewById(R.id.delete_item_news_search);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// With an empty list getCount is 0, so no row is bound and this guard only matters for a
		// non-null list.
		if (listserach!=null&&listserach.size()>0) {
			holder.nSearchTV.setText(listserach.get(position));
			holder.nSearchIm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The removal also changes the caller's list, since the adapter holds that
					// same list object; the captured position stays correct because
					// notifyDataSetChanged rebinds every visible row with its new position.
					listserach.remove(position);
					NewsSearchListAdapter.this.notifyDataSetChanged();
				}
			});
		}
		
		return convertView;
	}
    public class Holder{
		TextView nSearchTV;
		ImageView nSearchIm;
	}

}
