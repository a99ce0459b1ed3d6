/*
 * Shows news in rows of two cells, pairing the left list's entry at a position with the right
 * list's entry at the same position. The left list alone sets the row count, and a row past the
 * end of the right list hides its right cell. getView sizes both images from the screen width and
 * loads images only when the stored no-picture setting is 0. It fills counts and labels with
 * fallbacks and binds each cell's click to open a picture viewer or an article detail screen. The
 * picture path casts mContext to Activity, so the adapter needs an Activity context.
 */
package com.teltavia.cq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsListAdapterTwoItem extends BaseAdapter {
	private Context mContext;
	/**
	 * Drives getCount and getItem; the right list may be shorter and is only read at positions it
	 * holds.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;// 新闻的列表信息
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	/**
	 * Read once in the constructor, so image sizes keep the width measured when the adapter was
	 * built.
	 */
	private int screenWidth;// 手机屏幕宽度
	private String columnitem;
	/**
	 * Passed as the columnsId extra to every screen a cell opens.
	 */
	private String columnsid;
	public NewsListAdapterTwoItem(Context context,
			ArrayList<NewListItemDataClass.NewListInfo> listArticleListInfoleft,
			ArrayList<NewListItemDataClass.NewListInfo> listArticleListInforight, String cl,
			String columnsid) {
		mContext = context;
		mListArticleListInfoleft = listArticleListInfoleft;
		mListArticleListInforight = listArticleListInforight;
        columnitem=cl;
        this.columnsid=columnsid;
        screenWidth = ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		return mListArticleListInfoleft.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticleListInfoleft.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private static final int TYPE_ITEM10= 10;
	@Override
	public int getItemViewType(int position) {
	
		return TYPE_ITEM10;
	}
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderTwoColumn holder=	null;
		// Every position yields TYPE_ITEM10, so each switch below takes that case and one layout
		// serves all rows.
		int type = getItemViewType(position);
			//没有convertView，需要inflate
			if (convertView == null)
			{
				switch (type)
				{
					case TYPE_ITEM10:
						holder = new ViewHolderTwoColumn();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiaoyan, null);
						convertView.setTag(holder);
						// The holder is attached as the tag before initComponents gets it with the
						// inflated view, so the tag lookup on reuse returns the same object.
						BaseActivity.initComponents(mContext, convertView, holder);
						break;
				}
			}
			//有convertView，按tag取得较早保存的引用
			else
			{
				switch (type)
				{
					case TYPE_ITEM10:
						holder = (ViewHolderTwoColumn) convertView.getTag();
						break;
				}
			}
			//设置资源
			switch (type)
			{
				case TYPE_ITEM10:
					/**
					 * 根据屏幕宽度改变图片高度和宽度
					 */
					LinearLayout.LayoutParams paramsleft = (LinearLayout.LayoutParams) holder.lljiaoyanimageleft
							.getLayoutParams();


					// Each image is half of (screen width − 20) wide and three quarters of that
					// high; with a width of 1080, width is (1080−20)/2 = 530 and height is 530*3/4
					// = 397 after integer division.
					paramsleft.width = (screenWidth - 20) / 2;
					paramsleft.height = (screenWidth - 20) / 2 * 3 / 4;
					holder.lljiaoyanimageleft.setLayoutParams(paramsleft);
					LinearLayout.LayoutParams paramsright = (LinearLayout.LayoutParams) holder.lljiaoyanimageright
							.getLayoutParams();

					paramsright.width = (screenWidth - 20) / 2;
					paramsright.height = (screenWidth - 20) / 2 * 3 / 4;
					holder.lljiaoyanimageright.setLayoutParams(paramsright);
					try {
						SettingDao dao=new SettingDao(mContext);
						// Settings row 1 is queried for every cell; the image is requested only
						// when its no-picture flag is 0, and any exception from the lookup is
						// printed and the image is skipped.
						if(dao.queryForId(1).getIsNoPic()==0) {
							ImageLoader.getInstance().displayImage(mListArticleListInfoleft.get(position).images, holder.lljiaoyanimageleft);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.lljiaoyanmsgleft.setText(mListArticleListInfoleft.get(position).title);
					// An empty or null count shows as "0" instead of blank text.
					if (!TextUtils.isEmpty(mListArticleListInfoleft.get(position).viewCount)) {
						holder.tvviewCountleft.setText(mListArticleListInfoleft.get(position).viewCount);
					}else{
						holder.tvviewCountleft.setText("0");
					}
					if (!TextUtils.isEmpty(mListArticleListInfoleft.get(position).infoLabel)) {
						holder.tvinfoLabelleft.setVisibility(View.VISIBLE);
						// Commas are stripped from the label text; an empty label is hidden with
						// GONE so it takes no space.
						holder.tvinfoLabelleft.setText(mListArticleListInfoleft.get(position).infoLabel.replace(",",""));
					}else{
						holder.tvinfoLabelleft.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(mListArticleListInfoleft.get(position).replyCount)) {
						holder.lljiaoyancomountleft.setText(mListArticleListInfoleft.get(position).replyCount);
					}else {
						holder.lljiaoyancomountleft.setText("0");
					}

					holder.lljiaoyantimeleft.setText(mListArticleListInfoleft.get(position).onlineDate);



					// With 5 left and 3 right entries, rows 0 to 2 show both cells and rows 3 and
					// 4 hide the right one; INVISIBLE rather than GONE keeps the right cell's
					// space in the row.
					if (mListArticleListInforight.size() > position){
						holder.llitem_right.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(mListArticleListInforight.get(position).viewCount)) {
							holder.tvviewCountright.setText(mListArticleListInforight.get(position).viewCount);
						}else{
							holder.tvviewCountright.setText("0");
						}
						try {
							SettingDao dao=new SettingDao(mContext);
							if(dao.queryForId(1).getIsNoPic()==0) {
								ImageLoader.getInstance().displayImage(mListArticleListInforight.get(position).images, holder.lljiaoyanimageright);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				 		holder.lljiaoyanmsgright.setText(mListArticleListInforight.get(position).title);
						if (!TextUtils.isEmpty(mListArticleListInforight.get(position).replyCount)) {
							holder.lljiaoyancomountright.setText(mListArticleListInforight.get(position).replyCount);
						}else {
							holder.lljiaoyancomountright.setText("0");
						}
						if (!TextUtils.isEmpty(mListArticleListInforight.get(position).infoLabel)) {
							holder.tvinfoLabelright.setVisibility(View.VISIBLE);
							holder.tvinfoLabelright.setText(mListArticleListInforight.get(position).infoLabel.replace(",",""));
						}else{
							holder.tvinfoLabelright.setVisibility(View.GONE);
						}
						holder.lljiaoyantimeright.setText(mListArticleListInforight.get(position).onlineDate);
					} else {
						holder.llitem_right.setVisibility(View.INVISIBLE);
					}
					// position is final, so the handler reads the entry at this position from the
					// list when tapped.
					holder.llitem_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The view count goes up by one in memory before opening; a value that
							// does not parse as an int stays unchanged because the exception is
							// swallowed.
							if (!TextUtils.isEmpty(mListArticleListInfoleft.get(position).viewCount)) {
								try {
									mListArticleListInfoleft.get(position).setViewCount((Integer.parseInt(mListArticleListInfoleft.get(position).viewCount)+1)+"");
								} catch (Exception e) {
								}
							}
							// A contextType of "1" opens BigPicActivity with the entry's
							// informationId, the column id and the serialized entry, then applies
							// the scale and alpha transition.
							if(!TextUtils.isEmpty(mListArticleListInfoleft.get(position).contextType)&&mListArticleListInfoleft.get(position).contextType.equals("1")){
								Intent intent = new Intent(mContext, BigPicActivity.class);
								intent.putExtra("informationId", mListArticleListInfoleft.get(position).informationId);
								intent.putExtra("columnsId", columnsid);
								Bundle mbundle = new Bundle();
								mbundle.putSerializable("newscontent",
										(Serializable) mListArticleListInfoleft.get(position));
								intent.putExtras(mbundle);
								mContext.startActivity(intent);
								((Activity) mContext).overridePendingTransition(R.anim.my_scale_action,
										R.anim.my_alpha_action);
							}else {
								// Any other entry opens NewDetailActivity; before that, the
								// "ischangereplycount" flag and the tapped position go to shared
								// preferences, and this cell's list goes into a static field of
								// NewListFragement, so the saved index refers to that list.
								SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
								SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
								NewListFragement.mListArticleListInfoTemp = mListArticleListInfoleft;

								Intent intent = new Intent(mContext, NewDetailActivity.class);
								intent.putExtra("columnsId", columnsid);
								Bundle mbundle = new Bundle();
								mbundle.putSerializable("newscontent",
										(Serializable) mListArticleListInfoleft.get(position));
								// Entries of type "2" also put isHideComment as true in the
								// bundle.
								if ("2".equals(mListArticleListInfoleft.get(position).type)){
									mbundle.putBoolean("isHideComment",true);
								}
								intent.putExtras(mbundle);
								mContext.startActivity(intent);
							}
						}
					});
					holder.llitem_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same steps as the left handler but on the right list; it runs only
							// through a visible right cell, which exists only for positions the
							// right list holds.
							if (!TextUtils.isEmpty(mListArticleListInforight.get(position).viewCount)) {
								try {
									mListArticleListInforight.get(position).setViewCount((Integer.parseInt(mListArticleListInforight.get(position).viewCount)+1)+"");
								} catch (Exception e) {
								}
							}
							if(!TextUtils.isEmpty(mListArticleListInforight.get(position).contextType)&&mListArticleListInforight.get(position).contextType.equals("1")){

								Intent intent = new Intent(mContext, BigPicActivity.class);
								intent.putExtra("informationId", mListArticleListInforight.get(position).informationId);
								intent.putExtra("columnsId", columnsid);
								Bundle mbundle = new Bundle();
								mbundle.putSerializable("newscontent",
										(Serializable) mListArticleListInforight.get(position));
								intent.putExtras(mbundle);
								mContext.startActivity(intent);
								((Activity) mContext).overridePendingTransition(R.anim.my_scale_action,
										R.anim.my_alpha_action);
							}else {
								SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
								SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
								// The right list, not the left one, is stored here, so the saved
								// position indexes the list the entry came from.
								NewListFragement.mListArticleListInfoTemp = mListArticleListInforight;
								Intent intent = new Intent(mContext, NewDetailActivity.class);
								intent.putExtra("columnsId", columnsid);
								intent.putExtra("columnsId",columnsid);
								Bundle mbundle = new Bundle();
								mbundle.putSerializable("newscontent",
										(Serializable) mListArticleListInforight.get(position));
								if ("2".equals(mListArticleListInforight.get(position).type)){
									mbundle.putBoolean("isHideComment",true);
								}
								intent.putExtras(mbundle);
								mContext.startActivity(intent);
							}
						}
					});
					break;
			}
			return convertView;
	}


	/**
	 * One holder covers both cells of a row; left and right fields differ only by their suffix.
	 */
	public static class ViewHolderTwoColumn {// 双列

		LinearLayout llitem_left;
		ImageView lljiaoyanimageleft;
		TextView lljiaoyanmsgleft;
		TextView lljiaoyancomountleft;
		TextView lljiaoyantimeleft;
		TextView tvviewCountleft;
		TextView tvinfoLabelleft;
    	LinearLayout llitem_right;
		ImageView lljiaoyanimageright;
		TextView lljiaoyanmsgright;
		TextView lljiaoyancomountright;
		TextView tvviewCountright;
		TextView lljiaoyantimeright;
		TextView tvinfoLabelright;
	}


}
