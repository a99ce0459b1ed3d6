package com.teltavia.cq.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.SceneryContentVo;

import java.util.List;

/**
 * The scenery tab's list (SceneryFragment): each row shows the place's picture, name, address
 * and distance on the given row layout. SceneryFragment opens a place by its detailViewType.
 */
public class SceneryContentAdaper extends CommonBaseAdapter<SceneryContentVo> {

    public SceneryContentAdaper(Context context, List<SceneryContentVo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, SceneryContentVo data) {
        holder.setText(R.id.scenery_item_tv_name, data.getName())
                .setText(R.id.scenery_item_tv_place, data.getPlace())
                .setText(R.id.scenery_item_tv_distance, data.getDistance())
                .setVisible(R.id.scenery_item_tv_distance, !TextUtils.isEmpty(data.getDistance()))
                .setImageUrl(R.id.scenery_item_iv_image, data.getImageUrl());
    }
}
