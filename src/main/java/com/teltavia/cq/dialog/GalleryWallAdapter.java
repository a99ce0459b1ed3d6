/*
 * Feeds a list or grid with one cell per RecommendImageInfo.DetailInfo, each showing one picture
 * and the item's title. The constructor fixes a single picture size from the screen width, and
 * getView applies that size to every cell it binds. Cells are reused: a newly inflated view stores
 * a ViewHolder in its tag, and a recycled view gets its child views back from that tag. Pictures
 * load through the shared ImageLoader instance with options from ImageOptions.
 */
package com.teltavia.cq.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;

import java.util.List;

/**
 * <p>
 * 精彩页面
 * </p>
 */
public class GalleryWallAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount, getItem and getView all read it, so a null list makes each of
	 * them throw.
	 */
	private List<RecommendImageInfo.DetailInfo> datas;
	private Context context;
	private LayoutInflater inflater;

	// 图片的高
	private int imgHeight = 0;

	// 图片的宽
	private int imgWidth = 0;

	/**
	 * 设置组件的宽高
	 *
	 * @param image  imageView组件
	 * @param width  宽
	 * @param height 高
	 * @return params
	 */
	private ViewGroup.LayoutParams setParams(ImageView image, int width, int height) {
		// Edits the view's own LayoutParams object and returns it, so the caller passes the same
		// object back to setLayoutParams and the view lays out again.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.width = width;
		params.height = height;
		return params;
	}

	/**
	 * 保存数据并按屏幕宽度计算图片宽高（宽为一半，高为宽的 3/4）
	 *
	 * @param context 上下文
	 * @param datas   传入的数据
	 */
	public GalleryWallAdapter(Context context, List<RecommendImageInfo.DetailInfo> datas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		// Integer division: if getScreenWidth returns 1080, width is 540 and height is 540 / 4 * 3 = 405.
		// Dividing by 4 first drops the remainder, so a width of 542 also gives 405, not 406.
		imgWidth = ScreenUtil.getScreenWidth(context) / 2;
		imgHeight = imgWidth / 4 * 3;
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
		// Position doubles as the id, so ids follow list order, not item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery_dialog_wall, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_wall);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_wall);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RecommendImageInfo.DetailInfo info = datas.get(position);
		// Applied on every bind, recycled views included, so every cell ends up the size computed
		// in the constructor.
		viewHolder.image.setLayoutParams(setParams(viewHolder.image, imgWidth, imgHeight));
		// 多张图片以逗号分隔时，显示第一张非空图片
		if (!TextUtils.isEmpty(info.getImages()) && info.getImages().indexOf(",") != -1) {
			String[] imgUris = info.getImages().split(",");
			for (int i = 0; i < imgUris.length; i++) {
				if (!TextUtils.isEmpty(imgUris[i])) {
					ImageLoader.getInstance().displayImage(imgUris[i], viewHolder.image, ImageOptions.getOptions());
					break;
				}
			}
		} else {
			// With no comma, the whole string, even if empty or null, goes to the loader as one
			// address.
			ImageLoader.getInstance().displayImage(info.getImages(), viewHolder.image, ImageOptions.getOptions());
		}
		viewHolder.content.setText(info.getTitle());
		return convertView;
	}

	/**
	 * item相关类
	 */
	private static class ViewHolder {
		ImageView image;
		TextView content;
	}
}
