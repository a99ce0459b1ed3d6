/*
 * Shows politics areas by name. The context, list and row layout id go to CommonBaseAdapter, and
 * convert writes each PoliticsAreaVo's name into the view with id politics_area_item_tv_name.
 */
package com.teltavia.cq.adapter;

import android.content.Context;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.PoliticsAreaVo;

import java.util.List;

public class PoliticsAreaAdapter extends CommonBaseAdapter<PoliticsAreaVo>{

    public PoliticsAreaAdapter(Context context, List<PoliticsAreaVo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, PoliticsAreaVo data) {
        holder.setText(R.id.politics_area_item_tv_name,data.getName());
    }
}
