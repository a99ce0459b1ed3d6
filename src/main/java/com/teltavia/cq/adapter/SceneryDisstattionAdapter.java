package com.teltavia.cq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.SceneryContentVo;

import java.util.List;

/**
 * The places of a scenery dissertation (SceneryDissertationActivity's sub-list): each row shows
 * the place's picture, name and synopsis on the given row layout; the screen opens a place by
 * its detailViewType.
 */
public class SceneryDisstattionAdapter extends BaseAdapter {

    private Context context;
    private List<SceneryContentVo> datas;
    private int layoutId;

    public SceneryDisstattionAdapter(Context context, List<SceneryContentVo> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SceneryContentVo getItem(int position) {
        return datas.get(position);
    }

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
            holder.image = (ImageView) convertView.findViewById(R.id.scenery_disstation_item_iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.scenery_disstation_item_tv_name);
            holder.synopsis = (TextView) convertView.findViewById(R.id.scenery_disstation_item_tv_synopsis);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SceneryContentVo data = datas.get(position);
        holder.name.setText(data.getName());
        holder.synopsis.setText(data.getSynopsis());
        ImageLoader.getInstance().displayImage(data.getImageUrl(), holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView synopsis;
    }
}
