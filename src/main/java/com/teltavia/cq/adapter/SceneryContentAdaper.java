package com.teltavia.cq.adapter;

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
import com.teltavia.cq.dataclass.SceneryContentVo;

import java.util.List;

/**
 * The scenery tab's list (SceneryFragment): each row shows the place's picture, name, address
 * and distance on the given row layout. SceneryFragment opens a place by its detailViewType.
 */
public class SceneryContentAdaper extends BaseAdapter {

    private Context context;
    private List<SceneryContentVo> datas;
    private int layoutId;

    public SceneryContentAdaper(Context context, List<SceneryContentVo> datas, int layoutId) {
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
            holder.image = (ImageView) convertView.findViewById(R.id.scenery_item_iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.scenery_item_tv_name);
            holder.place = (TextView) convertView.findViewById(R.id.scenery_item_tv_place);
            holder.distance = (TextView) convertView.findViewById(R.id.scenery_item_tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SceneryContentVo data = datas.get(position);
        holder.name.setText(data.getName());
        holder.place.setText(data.getPlace());
        holder.distance.setText(data.getDistance());
        holder.distance.setVisibility(TextUtils.isEmpty(data.getDistance()) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(data.getImageUrl(), holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView place;
        TextView distance;
    }
}
