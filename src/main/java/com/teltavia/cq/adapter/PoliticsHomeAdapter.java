/*
 * Binds a politics listing row: the title, a status text coloured by its value, the view and reply
 * counts, and the creation time. The context, list and layout id are handed to CommonBaseAdapter.
 */
package com.teltavia.cq.adapter;

import android.content.Context;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.PoliticsHomeVo;

import java.util.List;

public class PoliticsHomeAdapter extends CommonBaseAdapter<PoliticsHomeVo> {
    public PoliticsHomeAdapter(Context context, List<PoliticsHomeVo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, PoliticsHomeVo data) {
        holder.setText(R.id.politics_home_title, data.getTitle());
        // Only the three statuses 已回复, 已转交 and 已受理 are written, each with its own colour resource.
        // Any other status leaves the status view as it was.
        if (data.getStatus().equals("已回复")) {
            holder.setText(R.id.plitics_home_status, data.getStatus(), R.color.plitics_status_replied);
        } else if (data.getStatus().equals("已转交")) {
            holder.setText(R.id.plitics_home_status, data.getStatus(), R.color.plitics_status_forwarded);
        } else if (data.getStatus().equals("已受理")) {
            holder.setText(R.id.plitics_home_status, data.getStatus(), R.color.plitics_status_accepted);
        }
        // Each setText returns the holder, which lets the three count and time fields be written
        // in one chain.
        holder.setText(R.id.plitics_home_read_count, data.getViewCount())
                .setText(R.id.plitics_home_coment_count, data.getReplyCount())
                .setText(R.id.pliticts_home_times, data.getCreateTime());
    }
}
