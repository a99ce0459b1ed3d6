package com.teltavia.cq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.SatinDetailActivity;
import com.teltavia.cq.dataclass.SatinDataClass.SatinInfo;

import java.util.List;

/**
 * The jokes column list (SatinFragment, SatinActivity): each row shows the joke's text and its
 * praise, despise and comment counts on item_satin; a tap opens SatinDetailActivity with the
 * joke under "SatinInfo".
 */
public class SatinListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SatinInfo> mList;

	public SatinListViewAdapter(Context context, List<SatinInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SatinInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_satin, parent, false);
			holder = new ViewHolder();
			holder.cbisdelete = (CheckBox) convertView.findViewById(R.id.cbisdelete);
			holder.item_satin_content = (TextView) convertView.findViewById(R.id.item_satin_content);
			holder.llZanAndCaiView = (LinearLayout) convertView.findViewById(R.id.llZanAndCaiView);
			holder.item_satin_zan = (ImageView) convertView.findViewById(R.id.item_satin_zan);
			holder.item_satin_zan_count = (TextView) convertView.findViewById(R.id.item_satin_zan_count);
			holder.item_satin_cai = (ImageView) convertView.findViewById(R.id.item_satin_cai);
			holder.item_satin_cai_count = (TextView) convertView.findViewById(R.id.item_satin_cai_count);
			holder.item_satin_comment = (ImageView) convertView.findViewById(R.id.item_satin_comment);
			holder.item_satin_comment_count = (TextView) convertView.findViewById(R.id.item_satin_comment_count);
			holder.tvDivLineCrude = (TextView) convertView.findViewById(R.id.tvDivLineCrude);
			holder.tvDivLineThin = (TextView) convertView.findViewById(R.id.tvDivLineThin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SatinInfo info = mList.get(position);
		// The list row has no delete mode (that is the favourites list in NewsListAdapter).
		holder.cbisdelete.setVisibility(View.GONE);
		holder.item_satin_content.setText(TextUtils.isEmpty(info.content) ? info.synopsis : info.content);
		holder.llZanAndCaiView.setVisibility(View.VISIBLE);
		holder.item_satin_zan.setSelected("1".equals(info.isPraised));
		holder.item_satin_zan_count.setText(countText(info.praiseCount));
		holder.item_satin_cai_count.setText(countText(info.despiseCount));
		holder.item_satin_comment_count.setText(countText(info.replyCount));
		holder.tvDivLineCrude.setVisibility(View.VISIBLE);
		holder.tvDivLineThin.setVisibility(View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SatinDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SatinInfo", info);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private static String countText(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	static class ViewHolder {
		CheckBox cbisdelete;
		TextView item_satin_content;
		LinearLayout llZanAndCaiView;
		ImageView item_satin_zan;
		TextView item_satin_zan_count;
		ImageView item_satin_cai;
		TextView item_satin_cai_count;
		ImageView item_satin_comment;
		TextView item_satin_comment_count;
		TextView tvDivLineCrude;
		TextView tvDivLineThin;
	}
}
