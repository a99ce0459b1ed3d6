/*
 * Shows shop entries as list rows, each with a cover image, name, address, reply count, an
 * optional text label and a pinned badge. Row views are recycled, and their child views are kept
 * in a ViewHolder stored as the view's tag. Each bind reads setting row 1 through SettingDao to
 * choose between loading the item's cover and a fixed drawable URI. A tap copies the item's fields
 * into a NewListInfo and opens NewDetailActivity with it and the column id given at construction.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShopInfoDataclass;
import com.teltavia.cq.util.ScreenUtil;

import java.util.ArrayList;

public class BusinessInfoAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, so getCount and every bind read its current
	 * contents.
	 */
	private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Sent unchanged as the "columnsId" extra with every detail screen opened from this list.
	 */
	private String columnsId;
	public BusinessInfoAdapter(Context context,
			ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo,  String columnsId) {
		this.mShopInfoDataInfo = mShopInfoDataInfo;
		this.context = context;
		this.columnsId = columnsId;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mShopInfoDataInfo.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mShopInfoDataInfo.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Inflation and the findViewById lookups run only for a new row; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.busniess_listview_item, null);
			holder.buniess_listview_item_image = (ImageView) convertView
					.findViewById(R.id.buniess_listview_item_image);
			holder.buniess_listview_item_shopname = (TextView) convertView
					.findViewById(R.id.buniess_listview_item_shopname);
			holder.buniess_listview_item_add = (TextView) convertView
					.findViewById(R.id.buniess_listview_item_add);
			holder.buniess_listview_item_comments = (TextView) convertView
					.findViewById(R.id.buniess_listview_item_comments);
			holder.tvSetTop = (TextView) convertView.findViewById(R.id.tvSetTop);
			holder.tvinfoLabel = (TextView) convertView.findViewById(R.id.tvinfoLabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// 16:9 cover image sized to the screen width
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.buniess_listview_item_image.getLayoutParams();
		int sw = ScreenUtil.getScreenWidth(context);
		// Integer division runs first: for a width of 1080, 1080/16 = 67 and 67*9 = 603, a little
		// below the exact 607.5, so the height can fall up to 8 px short.
		int height = (sw/16) * 9;
		param.height=height;
		holder.buniess_listview_item_image.setLayoutParams(param);
		
		
		//新闻标签
		if(!TextUtils.isEmpty(mShopInfoDataInfo.get(position).label)){//文字标签（用于显示特殊新闻）
			holder.tvinfoLabel.setText(mShopInfoDataInfo.get(position).label);
			holder.tvinfoLabel.setVisibility(View.VISIBLE);
		}else{
			holder.tvinfoLabel.setVisibility(View.GONE);
		}
		//列表右上角标签
		if(!TextUtils.isEmpty(mShopInfoDataInfo.get(position).topType) && mShopInfoDataInfo.get(position).topType.equals("1")){
			holder.tvSetTop.setVisibility(View.VISIBLE);
		}else{
			holder.tvSetTop.setVisibility(View.GONE);
		}
		
		//如果是无图模式就不加载图片
		SettingDao settingdao = new SettingDao(context);
		SettingClass sc = settingdao.queryForId(1);

		if (sc != null) {
			if(sc.isNoPic == 0){
				ImageLoader.getInstance().displayImage(mShopInfoDataInfo.get(position).coverImg,
						holder.buniess_listview_item_image);
			}else if(sc.isNoPic == 1){
				ImageLoader.getInstance().displayImage("drawable-xxhdpi://2130837858",
						holder.buniess_listview_item_image);
			}
		}
		holder.buniess_listview_item_shopname
				.setText(mShopInfoDataInfo.get(position).name);
		holder.buniess_listview_item_add
				.setText(mShopInfoDataInfo.get(position).address);
		holder.buniess_listview_item_comments
				.setText(mShopInfoDataInfo.get(position).replyCount + " 评论");
		// A new listener is attached on each bind, capturing this bind's position, so a recycled
		// view always opens its current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are copied when the row is tapped, not when it is bound, so they
				// reflect the list's contents at that moment. The item id fills both id and
				// informationId.
				NewListItemDataClass.NewListInfo newCont = new NewListItemDataClass.NewListInfo();
				newCont.id =mShopInfoDataInfo.get(position).id;
				newCont.informationId =mShopInfoDataInfo.get(position).id;
				newCont.replyCount =mShopInfoDataInfo.get(position).replyCount;
				newCont.url =mShopInfoDataInfo.get(position).url;
				newCont.images =mShopInfoDataInfo.get(position).coverImg;
				newCont.shareUrl =mShopInfoDataInfo.get(position).shareUrl;
				newCont.detailViewType =mShopInfoDataInfo.get(position).detailViewType;
				newCont.sourceType =mShopInfoDataInfo.get(position).sourceType;
				newCont.title =mShopInfoDataInfo.get(position).title;
				newCont.synopsis =mShopInfoDataInfo.get(position).synopsis;
				newCont.commentType =mShopInfoDataInfo.get(position).commentType;
				Intent intent = new Intent(context, NewDetailActivity.class);
				intent.putExtra("fromactivity", "商情");
				intent.putExtra("columnsId", columnsId);
				Bundle bundle = new Bundle();
				// The detail screen receives the copied entry as a Serializable under the
				// "newscontent" key.
				bundle.putSerializable("newscontent", newCont);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView buniess_listview_item_image;
		TextView buniess_listview_item_shopname;
		TextView buniess_listview_item_add;
		TextView buniess_listview_item_comments;
		TextView tvSetTop,tvinfoLabel;
	}

}
