/*
 * Lists governance target entries by name and opens a face-to-face detail screen for the tapped
 * entry when a network is available. getView reuses rows through a holder that looks up the name
 * view in its constructor. initializeViews binds the text and click handler, and reFresh swaps in
 * a new list.
 */
package com.teltavia.cq.governance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.governance.controller.activity.GovernanceFaceToFaceDetailActivity;
import com.teltavia.cq.governance.model.GovernanceObjects.DataEntity.ObjListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * listview列表
 */

public class GovernanceObjectItemListviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor's argument. getCount and getItem read
     * whichever list is current, so a null list would throw on first use.
     */
    private List<ObjListEntity> nations = new ArrayList<ObjListEntity>();
    private LayoutInflater layoutInflater;

    public GovernanceObjectItemListviewAdapter(Context context, List<ObjListEntity> nations) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.nations = nations;
    }

    protected class ViewHolder {

        private TextView textviewName;

        public ViewHolder(View view) {
            this.textviewName = (TextView) view.findViewById(R.id.textview_name_nation);
        }

    }

    @Override
    public int getCount() {
        return nations.size();
    }

    @Override
    public ObjListEntity getItem(int position) {
        return nations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.govnerance_item_objectlistview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        initializeViews((ObjListEntity) getItem(position), viewHolder);

        return convertView;
    }

    /**
     * The text comes from the entity value's toString, so a null value throws here. The listener
     * is set on the name view rather than the row, and it is replaced on every bind so it holds
     * the entity now shown.
     */
    private void initializeViews(final ObjListEntity object, ViewHolder holder) {
        holder.textviewName.setText(object.getValue().toString());
        holder.textviewName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a network, only a long toast appears and no screen opens. With one, the
                // entity goes into the intent as the "politcsObject" extra.
                if(BaseActivity.isNetworkAvailable(context)){
                    Intent intent = new Intent(context, GovernanceFaceToFaceDetailActivity.class);
                    intent.putExtra("politcsObject", object);
                    context.startActivity(intent);
                }else {

                    Toast.makeText(context, "当前网络不佳", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * The list reference is swapped rather than merged. notifyDataSetChanged then makes the list
     * view redraw from the new list.
     */
    public void reFresh(List<ObjListEntity> nations) {
        this.nations = nations;
        notifyDataSetChanged();
    }

}
