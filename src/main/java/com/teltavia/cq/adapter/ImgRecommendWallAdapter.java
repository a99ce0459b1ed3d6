/*
 * Shows picture items as rows, each with an image at a fixed size and the item's title. The width
 * is half the screen minus 5 dp, and the height is three quarters of it. Both sizes are worked out
 * once in the constructor, so every row shares them. The item's images string may hold several
 * comma-separated URLs, and only the first non-empty one is loaded through ImageSaver.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.PicAndViideoDataClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageSaver;
import com.teltavia.cq.util.ScreenUtil;

import java.util.List;

public class ImgRecommendWallAdapter extends BaseAdapter {

    private Context context;
    private List<PicAndViideoDataClass.DataListBean> datas;
    private LayoutInflater inflater;

    public ImgRecommendWallAdapter(Context context, List<PicAndViideoDataClass.DataListBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        // For example, on a 1080 px wide screen, if dp2px returns 15 the width is 540 - 15 = 525.
        // The height is then 525/4 = 131, times 3, which gives 393.
        imgWidth = (ScreenUtil.getScreenWidth(context) /2) - CommonUtil.getInstance().dp2px(context,5.0F);
        imgHeight = (imgWidth/4)*3;
    }

    /**
     * These initialisers run before the constructor body, so the sizes set in the constructor are
     * not overwritten with 0.
     */
    private int imgWidth=0;
    private int imgHeight=0;
    /**
     * Changes the view's existing params in place and returns that same object, so the view must
     * already have params.
     */
    private ViewGroup.LayoutParams setParams( ImageView iv, int w, int h){
        ViewGroup.LayoutParams param = iv.getLayoutParams();
        param.width= w;
        param.height=h;
        return param;
    }
    private static class ViewHolder {
        ImageView image;
        TextView content;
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
            convertView = inflater.inflate(R.layout.item_big_pic_wall, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_wall);
            holder.content = (TextView) convertView.findViewById(R.id.tv_item_wall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PicAndViideoDataClass.DataListBean data= datas.get(position);
        holder.image.setLayoutParams(setParams( holder.image,imgWidth,imgHeight));
        // for a comma-separated image list, show the first non-empty entry
        if(!TextUtils.isEmpty(data.getImages()) && (data.getImages()).indexOf(",") != -1){
            String[] strArr = (data.getImages()).split(",");
            for(int i= 0; i< strArr.length; i++ ){
                if(!TextUtils.isEmpty(strArr[i])){
                    ImageSaver.loadImage(context,strArr[i],holder.image);
                    break;
                }
            }
        }else {
            // A string with no comma is passed whole, even when it is null or empty.
            ImageSaver.loadImage(context, data.getImages(), holder.image);
        }
        holder.content.setText(data.getTitle());
        return convertView;
    }
}
