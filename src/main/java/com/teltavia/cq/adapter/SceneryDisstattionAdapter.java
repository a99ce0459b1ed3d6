package com.teltavia.cq.adapter;

import android.content.Context;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.SceneryContentVo;

import java.util.List;

/**
 * The places of a scenery dissertation (SceneryDissertationActivity's sub-list): each row shows
 * the place's picture, name and synopsis on the given row layout; the screen opens a place by
 * its detailViewType.
 */
public class SceneryDisstattionAdapter extends CommonBaseAdapter<SceneryContentVo> {

    public SceneryDisstattionAdapter(Context context, List<SceneryContentVo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, SceneryContentVo data) {
        holder.setText(R.id.scenery_disstation_item_tv_name, data.getName())
                .setText(R.id.scenery_disstation_item_tv_synopsis, data.getSynopsis())
                .setImageUrl(R.id.scenery_disstation_item_iv_image, data.getImageUrl());
    }
}
