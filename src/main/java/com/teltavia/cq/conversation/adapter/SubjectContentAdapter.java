package com.teltavia.cq.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.conversation.vo.SubjectContentVo;

import java.util.List;

/**
 * Rows of the topic list: picture, name, who started it, time and reply count, built from the
 * given row layout.
 */
public class SubjectContentAdapter extends BaseAdapter {

    private Context context;
    private List<SubjectContentVo> datas;
    private int layoutId;

    public SubjectContentAdapter(Context context, List<SubjectContentVo> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SubjectContentVo getItem(int position) {
        return datas.get(position);
    }

    /**
     * The position itself: HomePageSubjectActivity turns the list position (after its header)
     * back into an index of its data through this.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.hp_xlistview_item_ivHead);
            holder.nameView = (TextView) convertView.findViewById(R.id.hp_xlistview_item_tv_name);
            holder.initiatorView = (TextView) convertView.findViewById(R.id.hp_xlistview_item_tv_initiator);
            holder.initiatorNameView = (TextView) convertView.findViewById(R.id.hp_xlistview_item_tv_initiator_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.hp_xlistview_item_tv_time);
            holder.replyView = (TextView) convertView.findViewById(R.id.hp_xlistview_item_tv_replay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubjectContentVo topic = datas.get(position);
        holder.nameView.setText(topic.getName());
        // 发起人：没有发起人时隐藏
        if (TextUtils.isEmpty(topic.creator)) {
            holder.initiatorView.setVisibility(View.GONE);
            holder.initiatorNameView.setVisibility(View.GONE);
        } else {
            holder.initiatorView.setVisibility(View.VISIBLE);
            holder.initiatorNameView.setVisibility(View.VISIBLE);
            holder.initiatorNameView.setText(topic.creator);
        }
        holder.timeView.setText(TextUtils.isEmpty(topic.getCreateTimeStr()) ? topic.getCreateTime()
                : topic.getCreateTimeStr());
        holder.replyView.setText((TextUtils.isEmpty(topic.getReplyCount()) ? "0" : topic.getReplyCount()) + "评");
        ImageLoader.getInstance().displayImage(topic.getListImageUrl(), holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView nameView;
        TextView initiatorView;
        TextView initiatorNameView;
        TextView timeView;
        TextView replyView;
    }
}
