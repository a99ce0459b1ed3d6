/*
 * Renders a list of article rows in a ListView and opens the matching detail screen when a row is
 * tapped. Each item's listViewType picks one of four row layouts: no picture, one thumbnail, one
 * large picture, or three thumbnails. getView inflates or recycles a row, takes its typed holder
 * from the view's tag, fills text and images through the Universal Image Loader singleton, and
 * attaches a click listener that passes the row's position and item to jumpToDetail. jumpToDetail
 * copies the item into a NewListInfo, chooses the target activity from contextType, listViewType
 * and detailViewType, and starts it, so the adapter's context must be an Activity. Screen width is
 * read once at construction and sizes all images, while isHideHeader and columnsInfoId stay fixed
 * for the adapter's life.
 */
package com.teltavia.cq.famous.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.famous.dataclass.MJListItem;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.CircleImageView;

import java.util.ArrayList;

public class FamousListAdapter extends BaseAdapter {
	/**
	 * Backing rows, held by reference; a null list yields zero rows in getCount.
	 */
	private ArrayList<MJListItem> datas;
	private Context context;
	/**
	 * Screen width in pixels, cached at construction and used to size every image in the rows.
	 */
	private int screenWidth;

	/**
	 * When true, rows hide the author avatar and name and make the view count invisible but still
	 * space-taking; when false, the count is removed instead.
	 */
	private boolean isHideHeader = false;

	/**
	 * Sent to every detail screen as the "columnsId" extra; it stays null when the two-argument
	 * constructor is used.
	 */
	private String columnsInfoId;

	public FamousListAdapter(Context context, ArrayList<MJListItem> datas) {
		this.context = context;
		this.datas = datas;
		this.screenWidth = ScreenUtil.getScreenWidth(context);

	}

	public FamousListAdapter(Context context, ArrayList<MJListItem> datas, boolean isHideHeader,String columnsInfoId) {
		this.context = context;
		this.datas = datas;
		this.isHideHeader = isHideHeader;
		this.columnsInfoId = columnsInfoId;
		this.screenWidth = ScreenUtil.getScreenWidth(context);

	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Seven view types give ListView separate recycle pools for listViewType values 0 through
		// 6, so a recycled convertView always has the same layout and holder class as the row it
		// is reused for.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// The raw listViewType is the view type; it decides the layout in getView and also part of
		// the routing in jumpToDetail.
		return datas.get(position).listViewType;
	}

	/**
	 * Builds a NewListInfo from the tapped item and launches the detail screen chosen from the
	 * item's type fields; position is sent as "newsIndex" and stored in shared preferences on the
	 * non-gallery path.
	 */
	private void jumpToDetail(int position,
			final MJListItem item) {

		// Numeric fields are turned into strings with +"" because NewListInfo holds them as text,
		// e.g. id 1024 becomes "1024".
		NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
		newListInfo.id = item.id+"";
		newListInfo.sortNo = item.sortNo+"";
		newListInfo.listViewType = item.listViewType+"";
		newListInfo.title = item.title;
		newListInfo.onlineTime = item.onlineTime;
		newListInfo.onlineDate = item.onlineDate;
		newListInfo.viewCount = item.viewCount;
		newListInfo.contextType = item.contextType+"";
		newListInfo.infoLabel = item.infoLabel;
		newListInfo.images = item.images;
		newListInfo.commentType = item.commentType;
		newListInfo.url = item.url;
		newListInfo.shareUrl = item.shareUrl;
		newListInfo.shareTitle = item.shareTitle;
		newListInfo.shareImgUrl = item.shareImgUrl;
		newListInfo.detailViewType = item.detailViewType;
		newListInfo.sourceType = item.sourceType;
		newListInfo.synopsis = item.synopsis;
		newListInfo.nickname = item.nickname;
		// informationId repeats the id as text and is sent on its own below as the gallery
		// screen's "informationId" extra.
		newListInfo.informationId = item.id+"";

		// contextType 1 is tested first, so it wins over every listViewType; this path uses plain
		// startActivity, with no preference writes, no newsIndex and no request code.
		if (item.contextType==1) {
			// 图集
			Intent intent = new Intent(context, BigPicActivity.class);
			intent.putExtra("informationId",newListInfo.informationId);
			intent.putExtra("columnsId", columnsInfoId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newListInfo);
			intent.putExtras(bundle);
			// The next line casts context to Activity to apply the enter and exit animations, so a
			// non-Activity context throws ClassCastException here.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
		} else {
			Intent intent = null;
			// The remaining routing runs in this order: listViewType 4, then contextType 3, then
			// detailViewType "3", and anything else opens ChainWebView. For example, an item with
			// listViewType 4 and contextType 3 opens DirectSeedingActivity, because the first test
			// already matches.
			if (item.listViewType==4) {
				// 视频
				intent = new Intent(context, DirectSeedingActivity.class);
			} else if (item.contextType == 3) {
				intent = new Intent(context, ChainWebView.class);
			} else {
				if (item.detailViewType.equals("3")) {
					intent = new Intent(context, NewDetailZhuanTiActivity_AndroidCreate.class);
				} else {
					intent = new Intent(context, ChainWebView.class);
				}
			}
			// Both values are written before the activity starts, recording a flag and the tapped
			// row index, e.g. 5 for the sixth row.
			SharedPrefsUtil.saveSharedData(context, "ischangereplycount", true);
			SharedPrefsUtil.saveSharedData(context, "listdatatypeindex", position);

			intent.putExtra("columnsId", columnsInfoId);
			intent.putExtra("newsIndex", position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newListInfo);
			// Only listViewType 2 adds this flag; for other types the key is absent from the
			// bundle.
			if (item.listViewType==2) {// 关闭回复
				bundle.putBoolean("isHideComment",true);
			}
			// The activity is started for result with request code 291, so the hosting Activity's
			// onActivityResult receives the outcome under that code.
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent,
					291);

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches the row's type is assigned; the other three stay null. All
		// three switches on type must group the cases the same way, so that the case that fills a
		// holder is also the case that reads it.
		ViewHolderNoPic viewHolderNoPic = null;
		ViewHolderOnePic viewHolderOnePic = null;
		ViewHolderThreePic viewHolderThreePic = null;
		ViewHolderBigPic viewHolderBigPic = null;
		int type = getItemViewType(position);
		// A fresh row inflates the layout for its type and stores the holder as the view's tag, so
		// later reuse can skip inflation.
		if (convertView == null) {
			switch (type) {
			case 0:
				viewHolderNoPic = new ViewHolderNoPic();
				convertView = LayoutInflater.from(context).inflate(R.layout.mj_listitem_nopic,
						null);

				convertView.setTag(viewHolderNoPic);
				// The holder fields read further down are not assigned anywhere else in this
				// adapter, so they depend on this call to fill them from the inflated view.
				BaseActivity.initComponents(context, convertView, viewHolderNoPic);
				break;
			case 1:
				viewHolderOnePic = new ViewHolderOnePic();
				convertView = LayoutInflater.from(context).inflate(R.layout.mj_listitem_onepic,
						null);
				convertView.setTag(viewHolderOnePic);
				BaseActivity.initComponents(context, convertView, viewHolderOnePic);
				break;
			// Types 2, 5 and 6 share the large-picture layout and holder.
			case 2:
			case 5:
			case 6:
				viewHolderBigPic = new ViewHolderBigPic();
				convertView = LayoutInflater.from(context).inflate(R.layout.mj_listitem_bigpic,
						null);

				convertView.setTag(viewHolderBigPic);
				BaseActivity.initComponents(context, convertView, viewHolderBigPic);
				break;
			case 3:

				viewHolderThreePic = new ViewHolderThreePic();
				convertView = LayoutInflater.from(context).inflate(R.layout.mj_listitem_threepic,
						null);

				convertView.setTag(viewHolderThreePic);
				BaseActivity.initComponents(context, convertView, viewHolderThreePic);
				break;

			// Type 4 and any value not listed use the no-picture layout.
			default:
				viewHolderNoPic = new ViewHolderNoPic();
				convertView = LayoutInflater.from(context).inflate(R.layout.mj_listitem_nopic,
						null);

				convertView.setTag(viewHolderNoPic);
				BaseActivity.initComponents(context, convertView, viewHolderNoPic);
				break;
			}
		} else {
			// A recycled view comes from the same view type's pool, so its tag is the holder class
			// that the matching case casts to.
			switch (type) {
			case 0:
				viewHolderNoPic = (ViewHolderNoPic) convertView.getTag();

				break;

			case 1:
				viewHolderOnePic = (ViewHolderOnePic) convertView.getTag();
				break;
			case 2:
			case 5:
			case 6:
				viewHolderBigPic = (ViewHolderBigPic) convertView.getTag();
				break;

			case 3:
				viewHolderThreePic = (ViewHolderThreePic) convertView.getTag();
				break;

			default:
				viewHolderNoPic = (ViewHolderNoPic) convertView.getTag();
				break;
			}
		}
		final MJListItem item = datas.get(position);
		// item.images is a comma-separated list of image URIs, and imags stays null when that list
		// is null or empty. For example, "a.jpg,b.jpg" gives two entries, so a three-picture row
		// shows both and clears its third slot.
		String[] imags = null;
		if (!TextUtils.isEmpty(item.images)) {
			imags = item.images.split(",");
		}
		switch (type) {
		case 0:
			// Visibility is set again on every bind because a recycled view keeps whatever the
			// previous row set.
			if (isHideHeader) {
				viewHolderNoPic.iv_header.setVisibility(View.GONE);
				viewHolderNoPic.tv_name.setVisibility(View.GONE);
				viewHolderNoPic.tv_viewCount.setVisibility(View.INVISIBLE);
			} else {
				viewHolderNoPic.iv_header.setVisibility(View.VISIBLE);
				viewHolderNoPic.tv_name.setVisibility(View.VISIBLE);
				viewHolderNoPic.tv_viewCount.setVisibility(View.GONE);
			}
			viewHolderNoPic.tv_title.setText(item.title);
			// The avatar check runs after the isHideHeader block and sets iv_header again, so a
			// non-empty avatar makes it visible even when headers are hidden.
			if (item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
				viewHolderNoPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						item.avatar,
						viewHolderNoPic.iv_header, ImageOptions.getAvatarOptions());
			}else {
				viewHolderNoPic.iv_header.setVisibility(View.GONE);
			}
			viewHolderNoPic.tv_name.setText(item.nickname);
			viewHolderNoPic.tv_time.setText(item.onlineDate);
			viewHolderNoPic.tv_viewCount.setText(item.viewCount + "");
			// A new listener is set on each bind so that a recycled view captures this row's
			// position and item rather than an earlier row's.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jumpToDetail(position, item);
				}
			});
			break;
		case 1:
			if (isHideHeader) {
				viewHolderOnePic.iv_header.setVisibility(View.GONE);
				viewHolderOnePic.tv_name.setVisibility(View.GONE);
				viewHolderOnePic.tv_viewCount.setVisibility(View.INVISIBLE);
			} else {
				viewHolderOnePic.iv_header.setVisibility(View.VISIBLE);
				viewHolderOnePic.tv_name.setVisibility(View.VISIBLE);
				viewHolderOnePic.tv_viewCount.setVisibility(View.GONE);
			}

			LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) viewHolderOnePic.iv_image
					.getLayoutParams();
			// The thumbnail is a quarter of the screen wide with a 4:3 ratio; at 1080 px this
			// gives 270 wide by 202 tall (810 / 4, truncated).
			oneParams.width = screenWidth / 4;
			oneParams.height = screenWidth / 4 * 3 / 4;
			viewHolderOnePic.iv_image.setLayoutParams(oneParams);
			viewHolderOnePic.tv_title.setText(item.title);
			if (imags != null && imags.length>=1) {
				ImageLoader.getInstance().displayImage(
						imags[0],
						viewHolderOnePic.iv_image, ImageOptions.getThumbnailOptions());
			} else {
				// Loading a null URI still updates the view, so a recycled thumbnail does not keep
				// the previous row's picture.
				ImageLoader.getInstance().displayImage(null,
						viewHolderOnePic.iv_image, ImageOptions.getThumbnailOptions());
			}

			if (item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
				viewHolderOnePic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						item.avatar,
						viewHolderOnePic.iv_header, ImageOptions.getAvatarOptions());
			}else {
				viewHolderOnePic.iv_header.setVisibility(View.GONE);
			}
			viewHolderOnePic.tv_name.setText(item.nickname);
			viewHolderOnePic.tv_time.setText(item.onlineDate);
			viewHolderOnePic.tv_viewCount.setText(item.viewCount + "");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jumpToDetail(position, item);
				}
			});
			break;
		case 2:
		case 5:
		case 6:
			if (isHideHeader) {
				viewHolderBigPic.iv_header.setVisibility(View.GONE);
				viewHolderBigPic.tv_name.setVisibility(View.GONE);
				viewHolderBigPic.tv_viewCount.setVisibility(View.INVISIBLE);
			} else {
				viewHolderBigPic.iv_header.setVisibility(View.VISIBLE);
				viewHolderBigPic.tv_name.setVisibility(View.VISIBLE);
				viewHolderBigPic.tv_viewCount.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams bigshapram1 = (RelativeLayout.LayoutParams) viewHolderBigPic.iv_image
					.getLayoutParams();
			// The large image is three sevenths of the screen width tall, e.g. 1080 * 3 / 7 = 462
			// after integer division; its framing layout gets the same height below.
			bigshapram1.height = screenWidth * 3 / 7;
			viewHolderBigPic.iv_image.setLayoutParams(bigshapram1);

			android.widget.LinearLayout.LayoutParams params_mj_big_img = (android.widget.LinearLayout.LayoutParams) viewHolderBigPic.mj_big_img_layout
					.getLayoutParams();

			params_mj_big_img.height = screenWidth * 3 / 7;
			viewHolderBigPic.mj_big_img_layout
			.setLayoutParams(params_mj_big_img);
			// The gallery icon and count start hidden and are shown only when multipleImgCount is
			// positive; for example, 8 shows "8" followed by the suffix character.
			viewHolderBigPic.mj_big_img_icon.setVisibility(View.GONE);
			viewHolderBigPic.mj_big_img_num.setVisibility(View.GONE);

			if (item.multipleImgCount>0) {
				viewHolderBigPic.mj_big_img_icon
						.setVisibility(View.VISIBLE);
				viewHolderBigPic.mj_big_img_num
						.setVisibility(View.VISIBLE);
				viewHolderBigPic.mj_big_img_num
						.setText(item.multipleImgCount

								+ "图");
			} else {
				viewHolderBigPic.mj_big_img_icon
						.setVisibility(View.GONE);
				viewHolderBigPic.mj_big_img_num
				.setVisibility(View.GONE);
			}
			viewHolderBigPic.tv_title.setText(item.title);
			if (imags != null && imags.length>=1) {
				ImageLoader.getInstance().displayImage(
						imags[0],
						viewHolderBigPic.iv_image, ImageOptions.getLargeImageOptions());
			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolderBigPic.iv_image, ImageOptions.getLargeImageOptions());
			}

			if (item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
				viewHolderBigPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						item.avatar,
						viewHolderBigPic.iv_header, ImageOptions.getAvatarOptions());
			}else {
				viewHolderBigPic.iv_header.setVisibility(View.GONE);
			}
			viewHolderBigPic.tv_name.setText(item.nickname);
			viewHolderBigPic.tv_time.setText(item.onlineDate);
			viewHolderBigPic.tv_viewCount.setText(item.viewCount + "");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jumpToDetail(position, item);
				}
			});
			break;
		case 3:
			if (isHideHeader) {
				viewHolderThreePic.iv_header.setVisibility(View.GONE);
				viewHolderThreePic.tv_name.setVisibility(View.GONE);
				viewHolderThreePic.tv_viewCount.setVisibility(View.INVISIBLE);
			} else {
				viewHolderThreePic.iv_header.setVisibility(View.VISIBLE);
				viewHolderThreePic.tv_name.setVisibility(View.VISIBLE);
				viewHolderThreePic.tv_viewCount.setVisibility(View.GONE);
			}
			android.widget.LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) viewHolderThreePic.iv_image1
					.getLayoutParams();

			// Each image is a third of (width − 20): 353 x 264 at 1080.
			params1.height = (screenWidth - 20) / 3 * 3 / 4;
			params1.width = (screenWidth - 20) / 3;
			viewHolderThreePic.iv_image1.setLayoutParams(params1);

			android.widget.LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) viewHolderThreePic.iv_image2
					.getLayoutParams();

			params2.height = (screenWidth - 20) / 3 * 3 / 4;
			params2.width = (screenWidth - 20) / 3;
			viewHolderThreePic.iv_image2.setLayoutParams(params2);

			android.widget.LinearLayout.LayoutParams params3 = (android.widget.LinearLayout.LayoutParams) viewHolderThreePic.iv_image3
					.getLayoutParams();

			params3.height = (screenWidth - 20) / 3 * 3 / 4;
			params3.width = (screenWidth - 20) / 3;
			viewHolderThreePic.iv_image3.setLayoutParams(params3);

			viewHolderThreePic.tv_title.setText(item.title);
			// Each of the three slots is filled only if imags has that many entries; a missing
			// slot gets a null URI so a stale picture is cleared.
			if (imags != null && imags.length >= 1) {
				ImageLoader.getInstance().displayImage(
						imags[0],
						viewHolderThreePic.iv_image1, ImageOptions.getThumbnailOptions());
			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolderThreePic.iv_image1, ImageOptions.getThumbnailOptions());
			}
			if (imags != null && imags.length >= 2) {
				ImageLoader.getInstance().displayImage(
						imags[1],
						viewHolderThreePic.iv_image2, ImageOptions.getThumbnailOptions());
			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolderThreePic.iv_image2, ImageOptions.getThumbnailOptions());
			}
			if (imags != null && imags.length >= 3) {
				ImageLoader.getInstance().displayImage(
						imags[2],
						viewHolderThreePic.iv_image3, ImageOptions.getThumbnailOptions());
			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolderThreePic.iv_image3, ImageOptions.getThumbnailOptions());
			}

			if (item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
				viewHolderThreePic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						item.avatar,
						viewHolderThreePic.iv_header, ImageOptions.getAvatarOptions());
			}else {
				viewHolderThreePic.iv_header.setVisibility(View.GONE);
			}
			viewHolderThreePic.tv_name.setText(item.nickname);
			viewHolderThreePic.tv_time.setText(item.onlineDate);
			viewHolderThreePic.tv_viewCount.setText(item.viewCount + "");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jumpToDetail(position, item);
				}
			});
			break;

		default:
			// This is the same binding as type 0, reached for type 4 and any other unlisted
			// listViewType.
			if (isHideHeader) {
				viewHolderNoPic.iv_header.setVisibility(View.GONE);
				viewHolderNoPic.tv_name.setVisibility(View.GONE);
				viewHolderNoPic.tv_viewCount.setVisibility(View.INVISIBLE);
			} else {
				viewHolderNoPic.iv_header.setVisibility(View.VISIBLE);
				viewHolderNoPic.tv_name.setVisibility(View.VISIBLE);
				viewHolderNoPic.tv_viewCount.setVisibility(View.GONE);
			}
			viewHolderNoPic.tv_title.setText(item.title);
			if (item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
				viewHolderNoPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						item.avatar,
						viewHolderNoPic.iv_header, ImageOptions.getAvatarOptions());
			}else {
				viewHolderNoPic.iv_header.setVisibility(View.GONE);
			}
			viewHolderNoPic.tv_name.setText(item.nickname);
			viewHolderNoPic.tv_time.setText(item.onlineDate);
			viewHolderNoPic.tv_viewCount.setText(item.viewCount + "");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jumpToDetail(position, item);
				}
			});
			break;
		}

		return convertView;
	}

	/**
	 * Views of the large-picture row, including the gallery overlay: the count icon, the count
	 * text and the layout that frames the image.
	 */
	class ViewHolderBigPic {
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
		TextView tv_title;
		TextView mj_big_img_num;
		ImageView mj_big_img_icon;
		RelativeLayout mj_big_img_layout;
		ImageView iv_image;
	}

	/**
	 * Views of the single-thumbnail row, whose image is sized to a quarter of the screen width.
	 */
	class ViewHolderOnePic {
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
		TextView tv_title;
		ImageView iv_image;
	}

	/**
	 * Views used by type 0 and by every type that falls to the default case.
	 */
	class ViewHolderNoPic {
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
		TextView tv_title;
	}

	/**
	 * Views of the three-thumbnail row; iv_image1 to iv_image3 take the first three entries of the
	 * split images string, in order.
	 */
	class ViewHolderThreePic {
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
		TextView tv_title;
		ImageView iv_image1;
		ImageView iv_image2;
		ImageView iv_image3;
	}

}
