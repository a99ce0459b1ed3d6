/*
 * Feeds a list of recommended videos. The constructor fixes a thumbnail size from the screen
 * width. getView inflates or reuses a row through a ViewHolder tag and binds title, image, view
 * count and online date from the DataListBean at that position. refreshInfo swaps in a new list
 * and has the attached list redraw.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.PicAndViideoDataClass;
import com.teltavia.cq.util.ScreenUtil;

import java.util.List;

/**
 *
 *         视频点播，推荐视频的 adapter
 *
 */
public class RecommendVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<PicAndViideoDataClass.DataListBean> datas;
    private int width;
    private int height;

    public RecommendVideoAdapter(Context context, List<PicAndViideoDataClass.DataListBean> data) {
        inflater = LayoutInflater.from(context);
        this.datas = data;
        // The thumbnail is a quarter of the screen width with a 4:3 ratio, using integer division.
        // For example, a 1080-pixel screen gives width 270 and height 3 * 67 = 201.
        width = ScreenUtil.getScreenWidth(context) / 4;
        height = 3 * (width / 4);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.video_detail_list_item, null);
            holder = new ViewHolder();
            holder.bg_image = (ImageView) convertView.findViewById(R.id.video_list_pic);
            holder.ic_play = (ImageView) convertView.findViewById(R.id.video_list_play);
            holder.playing = (TextView) convertView.findViewById(R.id.video_list_playing);
            holder.title = (TextView) convertView.findViewById(R.id.video_list_tv);
            holder.pageView = (TextView) convertView.findViewById(R.id.video_list_page_view);
            holder.time = (TextView) convertView.findViewById(R.id.video_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is reapplied on every bind, recycled rows included. The cast requires the
        // image's parent in video_detail_list_item to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bg_image.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
        holder.bg_image.setLayoutParams(layoutParams);
        PicAndViideoDataClass.DataListBean dataListBean = datas.get(position);
        holder.title.setText(dataListBean.getTitle());
        ImageLoader.getInstance().displayImage(dataListBean.getImages(), holder.bg_image);
        // View count and online date go through String.valueOf so they are shown as text rather
        // than being taken as resource ids.
        holder.pageView.setText(String.valueOf(dataListBean.getViewCount()));
        holder.time.setText(String.valueOf(dataListBean.getOnlineDate()));

        return convertView;
    }

    /**
     * 刷新界面
     *
     **/
    public void refreshInfo(List<PicAndViideoDataClass.DataListBean> datasend) {
        // The new list is held by reference, not copied. notifyDataSetChanged makes the list view
        // call getCount and getView again against it.
        datas = datasend;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        ImageView bg_image;
        ImageView ic_play;
        TextView playing;
        TextView title;
        TextView pageView;
        TextView time;
    }
}
