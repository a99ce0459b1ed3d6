package com.teltavia.cq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.SatinDetailActivity;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.SatinDataClass.SatinInfo;

import java.util.List;

/**
 * The jokes column list (SatinFragment, SatinActivity): each row shows the joke's text and its
 * praise, despise and comment counts on item_satin; a tap opens SatinDetailActivity with the
 * joke under "SatinInfo".
 */
public class SatinListViewAdapter extends CommonBaseAdapter<SatinInfo> {

	public SatinListViewAdapter(Context context, List<SatinInfo> list) {
		super(context, list, R.layout.item_satin);
	}

	@Override
	public void convert(CommonViewHolder holder, final SatinInfo info) {
		// The list row has no delete mode (that is the favourites list in NewsListAdapter).
		holder.setVisible(R.id.cbisdelete, false)
				.setText(R.id.item_satin_content, TextUtils.isEmpty(info.content) ? info.synopsis : info.content)
				.setVisible(R.id.llZanAndCaiView, true)
				.setText(R.id.item_satin_zan_count, countText(info.praiseCount))
				.setText(R.id.item_satin_cai_count, countText(info.despiseCount))
				.setText(R.id.item_satin_comment_count, countText(info.replyCount))
				.setVisible(R.id.tvDivLineCrude, true)
				.setVisible(R.id.tvDivLineThin, false);
		holder.getView(R.id.item_satin_zan).setSelected("1".equals(info.isPraised));

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SatinDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SatinInfo", info);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	private static String countText(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}
}
