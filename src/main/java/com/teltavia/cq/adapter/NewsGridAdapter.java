/*
 * Fills a grid of article cells from a list of NewListInfo, each cell showing an image, a title, a
 * reply count and an online time. Cells are recycled: a new one is inflated and tagged with a
 * fresh ViewHolderJiaoyan, and a reused one gets its holder back from the tag. Every cell is then
 * rebound from the entry at its position. Images are loaded through the shared ImageLoader
 * instance.
 */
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
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.dataclass.NewListItemDataClass;

import java.util.List;

public class NewsGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewListItemDataClass.NewListInfo> mListArticleListInfo;// 新闻的列表信息
	private String columnitem;
	public NewsGridAdapter(Context context,
			List<NewListItemDataClass.NewListInfo> listArticleListInfo, String comlumnsitemtype) {
		mContext = context;
		mListArticleListInfo = listArticleListInfo;
		columnitem=comlumnsitemtype;
	}

	@Override
	public int getCount() {
		return mListArticleListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticleListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderJiaoyan holder=null;
		if (convertView==null) {
			holder = new ViewHolderJiaoyan();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiaoyan, null);
			convertView.setTag(holder);
			// The holder is set as the tag before initComponents receives it together with the new
			// view, so the tag lookup on reuse returns this same object.
			BaseActivity.initComponents(mContext, convertView, holder);
		
			
		}else{
			holder = (ViewHolderJiaoyan) convertView.getTag();
			
		}

		// All four views are set on each bind, so none keeps a value from the entry a reused cell
		// showed before.
		ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, holder.lljiaoyanimage);
		holder.lljiaoyanmsg.setText(mListArticleListInfo.get(position).titlename);
		holder.lljiaoyancomount.setText(mListArticleListInfo.get(position).replyCount);
		holder.lljiaoyantime.setText(mListArticleListInfo.get(position).onlineTime);
		return convertView;
	}


////////////////////////////////////////item调整////////////////////////////////////////
	public static class ViewHolderJiaoyan {
		ImageView lljiaoyanimage;
		TextView lljiaoyanmsg;
		TextView lljiaoyancomount;
		TextView lljiaoyantime;
	}
}
