/*
 * A list adapter showing one text row per entry in the data list of a MyFamousListData, with the
 * row at selectedIndex drawn as selected. The caller moves the highlight with setSelectedIndex,
 * but that call does not redraw, so notifyDataSetChanged or setDatas must follow it. Row clicks
 * pass the row position to the onItemClickListenr set through setOnItemClickListenr, which must be
 * registered before any row is clicked because the click handler calls it without a check.
 */
package com.teltavia.cq.famous.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.famous.dataclass.MyFamousListData;

public class ItemFirstListviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private MyFamousListData myFamousListData = new MyFamousListData();
    public int selectPosition = 0;
    private onItemClickListenr onItemClickListenr;
    /**
     * Position drawn as selected, starting at the first row (0).
     */
    private int selectedIndex = 0;

    public ItemFirstListviewAdapter(Context context,
                                    MyFamousListData myFamousListData) {
        this.context = context;
        this.myFamousListData = myFamousListData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is 0 when the list is null or empty, otherwise the list size, so getView is
        // only asked for positions that exist.
        return myFamousListData.getData() != null && myFamousListData.getData().size() > 0 ? myFamousListData.getData().size() : 0;
    }

    @Override
    public MyFamousListData.DataBean getItem(int arg0) {
        // Returns null only for an empty list; getView calls getValue on the result, so it relies
        // on being asked only for positions below getCount.
        return myFamousListData != null && myFamousListData.getData().size() > 0 ? myFamousListData.getData().get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its TextView cached in a ViewHolder tag; a recycled row reuses
        // that tag and skips the lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.famous_item_listview_first, null);
            viewHolder.firstTextView = (TextView) convertView
                    .findViewById(R.id.left_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Selection is set on every bind, in both branches, because a recycled row still carries
        // the state of the position it showed before.
        if (selectedIndex == position) {
            viewHolder.firstTextView.setSelected(true);
        } else {
            viewHolder.firstTextView.setSelected(false);
        }

        // Concatenating with an empty string turns the value into a String whatever its type.
        initializeViews(getItem(position).getValue() + "",
                (ViewHolder) convertView.getTag());
        // A new listener is attached on each bind so that it captures this row's current position
        // rather than the one the recycled view had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenr.onclick(position);
            }
        });
        return convertView;
    }

    public void setDatas(MyFamousListData myFamousListData) {
        this.myFamousListData = myFamousListData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListenr(onItemClickListenr onItemClickListenr) {
        this.onItemClickListenr = onItemClickListenr;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private void initializeViews(String content, ViewHolder holder) {
        holder.firstTextView.setText(content);
    }

    public class ViewHolder {
        TextView firstTextView;
    }

    public interface onItemClickListenr {
        void onclick(int position);
    }

}
