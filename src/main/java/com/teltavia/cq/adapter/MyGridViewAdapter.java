/*
 * Fills a grid of convenience shortcuts, each cell showing an icon loaded from iconMaxUrl through
 * ImageLoader and the item's name. Tapping a cell opens BottomLifeWebView with the item's name
 * under "location" and its linkUrl under "MyGridViewAdapter2".
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.dataclass.ConvenienceDataClass;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConvenienceDataClass.ConvenienceInfo> list; // gridview数据集合
	private LayoutInflater inflater;

	public MyGridViewAdapter(Context mContext, List<ConvenienceDataClass.ConvenienceInfo> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing into it.
		if (null != list && list.size() > 0) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConvenienceHolder mHolder = null;
		// Inflates and looks up the views only when there is no recycled cell. Otherwise it reuses
		// the holder kept in the view's tag.
		if (convertView == null) {
			mHolder = new ConvenienceHolder();
			convertView = inflater.inflate(R.layout.item_convenience, null);
			mHolder.desTextView =  (TextView) convertView.findViewById(R.id.tv_item_gridview_convenience);
			mHolder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_item_gridview_convenience);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ConvenienceHolder) convertView.getTag();
		}
		
		// With an empty list nothing is bound, and a recycled cell keeps its old icon and text.
		if(null != list && list.size()>0){
			ImageLoader.getInstance().displayImage(list.get(position).iconMaxUrl, mHolder.iconImageView);
			mHolder.desTextView.setText(list.get(position).name);
		}
		
		 // The listener is replaced on every bind, so a recycled cell opens the link for its
		 // current position. The list is read at tap time, so the item shown is the one at that
		 // index when the tap happens.
		 convertView.setOnClickListener(new View.OnClickListener() {
		
					@Override
            public void onClick(View v) {
				Intent intent = new Intent(mContext, BottomLifeWebView.class);
				intent.putExtra("location", list.get(position).name);
				intent.putExtra("MyGridViewAdapter2", list.get(position).linkUrl);
				mContext.startActivity(intent);
					}
				});
		return convertView;
	}

	public class ConvenienceHolder {
		ImageView iconImageView; // 显示的图片
		TextView desTextView;  // 图片文字描述
	}
}
