/*
 * Feeds a ListView from three parallel arrays. icauthor sets the row count, and name and tag
 * supply each row's text at the same index, so both must be at least as long as icauthor. Each row
 * reuses a cached holder and always shows the launcher icon, whatever icauthor holds.
 */
package com.teltavia.cq.famous.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.famous.dataclass.Famous_datas;

import java.util.ArrayList;
import java.util.List;

public class FamousMyConcernedItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Famous_datas> famous_datas = new ArrayList<>();
	int[] icauthor;
	String[] name;
	String[] tag;


	public FamousMyConcernedItemAdapter(Context context ,int[] icauthor,String[] name,String[] tag) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.icauthor = icauthor;
		this.name =name;
		this.tag = tag;
	}

	private void setData(RecommendDataClass.RecommendDataInfo data) {
	}

	@Override
	public int getCount() {
		return icauthor.length;
	}

	@Override
	public Object getItem(int position){
		// Returns the position itself, boxed as an Integer, or null when icauthor is null or
		// empty.
		if (icauthor != null && icauthor.length > 0) {
			return position;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamousMyConcernedItemAdapter.ViewHolder viewHolder = null;
		// New rows inflate the layout, look up their views once and keep the holder in the tag;
		// recycled rows read it back.
		if (convertView == null){
			viewHolder=new FamousMyConcernedItemAdapter.ViewHolder();
			convertView= layoutInflater.inflate(R.layout.famous_my_concerned_item,null );
			viewHolder.authorIcon =(ImageView)convertView.findViewById(R.id.author_icon);
			viewHolder.authorName =(TextView) convertView.findViewById(R.id.author_name);
			viewHolder.famousHiddenTag =(TextView) convertView.findViewById(R.id.famous_hidden_tag);


			convertView.setTag(viewHolder);


		} else {

			viewHolder=(ViewHolder) convertView.getTag();

		}
		// The icon is reset to the launcher image on every bind, and the values in icauthor are
		// never read here.
		viewHolder.authorIcon.setImageResource(R.drawable.ic_launcher);
		viewHolder.authorName.setText(name[position]);
		viewHolder.famousHiddenTag.setText(tag[position]);
		return convertView;

	}

	/**
	 * Cached views for one row, filled once when the row is inflated.
	 */
	public class ViewHolder{

		private ImageView authorIcon;
		private TextView authorName;
		private TextView famousHiddenTag;

	}

}
