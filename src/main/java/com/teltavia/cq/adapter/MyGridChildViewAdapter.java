/*
 * Binds a list of column entries to grid cells, each showing the entry's name and a circular icon
 * loaded through ImageLoader. The cell whose position equals indexBut is drawn as selected: its
 * label is set selected and its icon URL ends in "3.png" instead of "30.png". When a load fails or
 * returns no bitmap, setDefaultImage picks a bundled drawable from the entry's name and selection
 * state. A tap only reports the cell's position to the HandleChildView callback. The adapter never
 * changes indexBut itself, so the highlight moves only after the owner calls setIndexBut and the
 * cells are bound again.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.view.CircleImageView;

import java.util.List;

public class MyGridChildViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every bind rather than copied, so changes the owner makes to this list appear the
     * next time the cells are bound.
     */
    public List<GetColumnRequestDataClass.ColumnsInfo> data;
    private LayoutInflater _inflater;
    private HandleChildView mHandleChildView;
    /**
     * Starts at 0, so the first cell is drawn as selected until setIndexBut is called.
     */
    private int indexBut;

    public MyGridChildViewAdapter(Context context,
                                  List<GetColumnRequestDataClass.ColumnsInfo> data,
                                  HandleChildView mHandleChildView){
        this.data = data;
        this.context = context;
        this.mHandleChildView = mHandleChildView;
        _inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Only a freshly inflated cell looks up its views. A recycled cell reuses the ViewHolder
        // stored in its tag, so every field below must be rewritten on each bind.
        if(convertView==null){
            convertView = _inflater.inflate(R.layout.item_grid_child_slide,null);
            holder = new ViewHolder();
            holder.tvChildASlider1 = (TextView) convertView.findViewById(R.id.tvChildASlider1);
            holder.ivChildASlider1 = (CircleImageView) convertView.findViewById(R.id.ivChildASlider1);
            holder.llNewsChildView = (LinearLayout) convertView.findViewById(R.id.llNewsChildView);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvChildASlider1.setText(data.get(position).getName());

        String url;
        final boolean finalIsSelector;
        // Chooses both the URL suffix and the selected state from the same comparison. With
        // indexBut 2, position 2 loads imageUrl + "3.png" and every other position loads imageUrl
        // + "30.png".
        if(position == indexBut){
            url = data.get(position).imageUrl + "3.png";
            holder.tvChildASlider1.setSelected(true);
            finalIsSelector = true;
        }else{
            url = data.get(position).imageUrl + "30.png";
            holder.tvChildASlider1.setSelected(false);
            finalIsSelector = false;
        }
        // The listener runs later, on ImageLoader's callback, so it needs these final copies of
        // the holder, the position and the selection flag.
        final ViewHolder finalHolder = holder;
        ImageLoader.getInstance().displayImage(url, holder.ivChildASlider1, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setDefaultImage(finalHolder.ivChildASlider1 , position , finalIsSelector);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load with a null bitmap is treated like a failure and falls back to
                // the bundled drawable.
                if (loadedImage == null){
                    setDefaultImage(finalHolder.ivChildASlider1 , position , finalIsSelector);
                }else {
                    // Clears any fallback background left from an earlier bind of this recycled
                    // view, so it does not show behind the loaded bitmap.
                    finalHolder.ivChildASlider1.setBackgroundResource(0);
                    finalHolder.ivChildASlider1.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });



        // The listener is set again on every bind, so a recycled cell reports its current position
        // and not the one it was first created for.
        holder.llNewsChildView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mHandleChildView.setSelectorindex(position);
            }
        });
        return convertView;
    }
    /**
     * Clears the background first, then sets the pressed or normal drawable for the listed names
     * only. A null or empty name, or a name not listed, leaves the icon with no background at all.
     * The name is read from data at call time, so the list should not shrink between the load
     * starting and this callback.
     */
    private void setDefaultImage(CircleImageView ivChildASlider1 , int position , boolean finalIsSelector){
        ivChildASlider1.setBackgroundResource(0);
        if (!TextUtils.isEmpty(data.get(position).getName())){
            if (data.get(position).getName().equals("逐梦")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_zhuomeng_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_zhuomeng_bg);
                }
            }else if (data.get(position).getName().equals("今日话题")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_jinrihuati_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_jinrihuati_bg);
                }
            }else if (data.get(position).getName().equals("百姓故事")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_baixinggushi_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_baixinggushi_bg);
                }
            }else if (data.get(position).getName().equals("万花筒")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_wanhuatong_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_wanhuatong_bg);
                }
            }else if (data.get(position).getName().equals("山城攻略")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_shanchenggonglv_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_shanchenggonglv_bg);
                }
            }else if (data.get(position).getName().equals("椒言")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_jiaoyan_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_jiaoyan_bg);
                }
            }else if (data.get(position).getName().equals("手机剧")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_shoujiju_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_shoujiju_bg);
                }
            }else if (data.get(position).getName().equals("撩山城")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_liaoshancheng_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_liaoshancheng_bg);
                }
            }else if (data.get(position).getName().equals("直播")){
                if (finalIsSelector){
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_child_zhibo_press);
                }else {
                    ivChildASlider1.setBackgroundResource(R.drawable.icon_child_zhibo_bg);
                }
            }
        }
    }
    /**
     * Caches the three views of one cell so that a rebind skips the findViewById lookups.
     */
    private class ViewHolder{
        private TextView tvChildASlider1;
        private CircleImageView ivChildASlider1;
        private LinearLayout llNewsChildView;
    }

    /**
     * Implemented by the owner of the grid. It receives the tapped position and is where the
     * selection change belongs.
     */
    public interface  HandleChildView {
         void setSelectorindex(int position);
    }

    /**
     * Only stores the index. The new highlight and icon URLs appear after the cells are bound
     * again.
     */
    public void setIndexBut(int selectorindex) {
        this.indexBut = selectorindex;
    }

}
