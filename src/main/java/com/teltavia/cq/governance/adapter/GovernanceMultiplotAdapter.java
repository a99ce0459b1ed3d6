/*
 * Supplies the picture cells for a governance row's grid. It takes an array of picture addresses,
 * keeps at most the first three, and shows each one in a square image view loaded through the
 * shared ImageLoader.
 */
package com.teltavia.cq.governance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.util.ScreenUtil;

public class GovernanceMultiplotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] imagesArr;
    private int screenWidth;

	public GovernanceMultiplotAdapter(Context context, String[] images) {
		inflater = LayoutInflater.from(context);
		imagesArr = filterImages(images);
        screenWidth = ScreenUtil.getScreenWidth(context);
	}

	/**
	 * Arrays longer than three are cut to their first three entries, so five addresses give the
	 * first three. Arrays of three or fewer are returned as the same array.
	 */
	private String[] filterImages(String[] images) {
		//仅显示三张图
		if (images.length>3) {
			String[] newImages=new String[3];
			for (int i = 0; i < newImages.length; i++) {
				newImages[i]=images[i];
			}
			images=newImages;
		}
		return images;
	}
	
	@Override
	public int getCount() {
		return imagesArr.length;
	}

	@Override
	public Object getItem(int position) {
		return imagesArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adapter_governance_multiplot, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_governance_multiplot_image);
			convertView.setTag(holder);
		} else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Each cell is a square 0.3 of the screen width, for example 324 by 324 on a 1080-pixel
        // screen. The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        para.width = (int) (screenWidth * 0.3);
        para.height = (int) (screenWidth * 0.3);
        holder.image.setLayoutParams(para);
        ImageLoader.getInstance().displayImage(imagesArr[position], holder.image);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}

}
