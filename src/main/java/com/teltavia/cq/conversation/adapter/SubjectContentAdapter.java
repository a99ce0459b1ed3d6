package com.teltavia.cq.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.conversation.vo.SubjectContentVo;

import java.util.List;

/**
 * Rows of the topic list: picture, name, who started it, time and reply count, built from the
 * given row layout. getItemId is the position: HomePageSubjectActivity turns the list position
 * (after its header) back into an index of its data through it.
 */
public class SubjectContentAdapter extends CommonBaseAdapter<SubjectContentVo> {

    public SubjectContentAdapter(Context context, List<SubjectContentVo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, SubjectContentVo topic) {
        holder.setText(R.id.hp_xlistview_item_tv_name, topic.getName());
        // 发起人：没有发起人时隐藏
        boolean hasCreator = !TextUtils.isEmpty(topic.creator);
        holder.setVisible(R.id.hp_xlistview_item_tv_initiator, hasCreator)
                .setVisible(R.id.hp_xlistview_item_tv_initiator_name, hasCreator);
        if (hasCreator) {
            holder.setText(R.id.hp_xlistview_item_tv_initiator_name, topic.creator);
        }
        holder.setText(R.id.hp_xlistview_item_tv_time, TextUtils.isEmpty(topic.getCreateTimeStr())
                ? topic.getCreateTime() : topic.getCreateTimeStr());
        holder.setText(R.id.hp_xlistview_item_tv_replay,
                (TextUtils.isEmpty(topic.getReplyCount()) ? "0" : topic.getReplyCount()) + "评");
        holder.setImageUrl(R.id.hp_xlistview_item_ivHead, topic.getListImageUrl());
    }
}
