/*
 * Builds a list of convenience categories, where each row holds a heading, an optional icon and a
 * nested grid of that category's items. The heading comes from the first item's typeName. When
 * typeName splits on commas into two or more parts, part one is the text and part two is an icon
 * URL loaded by ImageLoader; otherwise the whole typeName is the text and the icon is hidden. Each
 * bind creates a new MyGridViewAdapter over the row's dataList and attaches it to the row's grid,
 * which then handles cell taps. A row with no items is blanked, and any image load still pending
 * on its recycled icon is cancelled.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.ConvenienceDataClass;
import com.teltavia.cq.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyListViewFragmentConvenienceAdapter extends BaseAdapter {
	/**
	 * The empty list is only a default. The constructor replaces it with the caller's list, which
	 * is read live by getCount and getView.
	 */
	private List<ConvenienceDataClass.ConvenienceDataInfo> list1 = new ArrayList<>();
	
	private List<ConvenienceDataClass.ConvenienceInfo> list ;

	/**
	 * Holds only the grid adapter created most recently. Each row's grid keeps its own adapter, so
	 * this field does not describe any particular row.
	 */
	private MyGridViewAdapter adapter; // gridview 适配器
	
	private ConvenienceDataClass.ConvenienceDataInfo convenienceDataInfo ;
	private ConvenienceDataClass.ConvenienceDataInfo convenienceDataInfo1 ;
	private ConvenienceDataClass.ConvenienceDataInfo convenienceDataInfo2 ;
	
	private LayoutInflater inflater;
	private Context context ;
	
	private boolean flag1 = true ;
	private boolean flag2 = false ;
	private boolean flag3 = false ;
	
	private String classification = "" ;
	

	public MyListViewFragmentConvenienceAdapter(Context context ,
			List<ConvenienceDataClass.ConvenienceDataInfo> list1) {
		super();
		this.context = context ;
		this.inflater =LayoutInflater.from(this.context);
		this.list1 = list1 ;
		convenienceDataInfo = new ConvenienceDataClass.ConvenienceDataInfo() ;
		convenienceDataInfo.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>() ;
		
		convenienceDataInfo1 =new ConvenienceDataClass.ConvenienceDataInfo() ;
		convenienceDataInfo1.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>() ;
		
		convenienceDataInfo2 = new ConvenienceDataClass.ConvenienceDataInfo() ;
		convenienceDataInfo2.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>() ;
		
	}

	@Override
	public int getCount() {
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty instead of indexing into it.
		if(null != list1 && list1.size() > 0){
			return list1.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ItemListViewConvenienceHolder {
		TextView tvItemListViewConvenience;
		ImageView ivItemListViewConvenience ;
		MyGridView gridViewItemListViewConvenience;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ItemListViewConvenienceHolder holder =null ;
		// Builds the row's views and holder once. Recycled rows reuse the holder from the tag, so
		// every branch below must reset what it does not set.
		if(null == convertView){
			holder = new ItemListViewConvenienceHolder() ;
			convertView = inflater.inflate(R.layout.item_adapter_listview_convenience, null) ;
			holder.tvItemListViewConvenience = (TextView) convertView.findViewById(R.id.tv_item_adapter_listview_convenience);
			
			holder.gridViewItemListViewConvenience = (MyGridView) convertView.findViewById(R.id.mygridview_item_adapter_listview_convenience);
			
			holder.ivItemListViewConvenience = (ImageView) convertView
					.findViewById(R.id.iv_item_adapter_listview_convenience);
			
			convertView .setTag(holder) ;
		}else {
		 holder =(ItemListViewConvenienceHolder)convertView .getTag() ;
		}
				
				
				if(null != list1 && list1.size() > 0){
                    if (list1.get(position).dataList != null && list1.get(position).dataList.size() > 0) {
                        // Only the first item's typeName is used for the heading. All items in the
                        // row are assumed to share it.
                        String data =list1.get(position).dataList.get(0).typeName ;
                        // Example: "Food,U" splits into ["Food", "U"], which shows heading "Food"
                        // and loads icon URL U. "Food" or "Food," yields one part, because split
                        // drops trailing empty strings, so the else branch shows the raw typeName
                        // with no icon.
                        String[] spString = data.split(",") ;
                        if(null != spString && spString.length >1){
                            holder.tvItemListViewConvenience.setText(spString[0]);
                            final ItemListViewConvenienceHolder finalHolder = holder;
                            ImageLoader.getInstance().displayImage(spString[1], holder.ivItemListViewConvenience, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Made visible again because an earlier bind of this recycled
                                    // row, or a failed load, may have hidden the icon.
                                    finalHolder.ivItemListViewConvenience.setVisibility(View.VISIBLE);
                                    finalHolder.ivItemListViewConvenience.setImageBitmap(loadedImage);
                                }
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    finalHolder.ivItemListViewConvenience.setVisibility(View.GONE);
                                }
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }
                            });
                        }else {
                            // Without an icon URL, the whole typeName, commas included, becomes
                            // the heading.
                            holder.ivItemListViewConvenience.setVisibility(View.GONE);
                            holder.tvItemListViewConvenience.setText(list1.get(position).dataList.get(0).typeName);
                        }
                        // A new grid adapter is created on every bind, so the nested grid always
                        // shows this row's dataList even when the row view is recycled.
                        adapter =new  MyGridViewAdapter(context , list1.get(position).dataList) ;
                        holder.gridViewItemListViewConvenience.setAdapter(adapter) ;
                    } else {
                        // Cancels a load that may still be pending from this view's earlier row,
                        // so its late callback cannot reveal an icon on an empty row. The text and
                        // grid adapter are then cleared.
                        ImageLoader.getInstance().cancelDisplayTask(holder.ivItemListViewConvenience);
                        holder.tvItemListViewConvenience.setText("");
                        holder.ivItemListViewConvenience.setVisibility(View.GONE);
                        holder.gridViewItemListViewConvenience.setAdapter(null);
                    }
				}
		return convertView;
	}
}
