/*
 * Binds rows of an all-media list and sends each row's click to one of three places, chosen by the
 * row's type string. Type "1" opens a web view with the row's link URL. Type "2" opens the
 * newspaper screen with the row's column id and name. Any other type switches the bottom menu to
 * the tab after topColumnsIndex and, for tab 1, asks F1_firstf to show the row's column. A Handler
 * shows or hides a progress dialog when it receives message code 0 or 1.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.NewspaperActvity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.dataclass.AllMediaDataClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.MyViewPagerScrollble;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements
		View.OnClickListener, Serializable {
	// Static reference that each run of the three-argument constructor overwrites, so it always
	// points at the most recently built instance.
	public static NewListFragement instance;
	private View view;
	private Context context;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private MyViewPagerScrollble myViewPagerScrollble;
	private int screenWidth;
	private NewListFragement mNewListFragement;

	// Leaves every field unset and screenWidth at 0; only the three-argument constructor fills
	// them and calls initControl.
	public NewListFragement() {
	}

	// Stores the arguments and computes the screen width before calling initControl, so
	// initControl runs with these fields already set.
	public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo,
			MyViewPagerScrollble myViewPagerScrollble) {
		this.context = context;
		this.columnsInfo = columnsInfo;
		this.myViewPagerScrollble = myViewPagerScrollble;
		mNewListFragement = this;
		screenWidth = ScreenUtil.getScreenWidth(context);
		instance = this;
		initControl(context);
	}

	

	// Indexed by adapter position both when a row is bound and later when it is clicked.
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;

	/** holder缓存对象定义 */
	public static class ViewHolderAllMedia {
		ImageView ivAllMedioIcon;
		TextView tvAllMedioText;
	}

	// Runs on each row bind: sets the name, loads maxImageUrl or shows the fixed drawable URI when
	// it is empty, and attaches a new click listener for that position.
	private CommonAdapter.HandleCallBack mHandleCallBackAllMedia = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(final int position, View view, ViewGroup parent,
				Object holder, Object data) {
			final ViewHolderAllMedia mHolder = (ViewHolderAllMedia) holder;

			mHolder.tvAllMedioText
					.setText(mArrayListAllMedia.get(position).name);

			if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).maxImageUrl)) {
				ImageLoader.getInstance().displayImage(
						mArrayListAllMedia.get(position).maxImageUrl,
						mHolder.ivAllMedioIcon, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// A failed load of the row's URL falls back to the same fixed
								// drawable URI used for an empty URL.
								ImageLoader.getInstance().displayImage(
										"drawable://2130838072",
										mHolder.ivAllMedioIcon);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								mHolder.ivAllMedioIcon
										.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://2130838072",
						mHolder.ivAllMedioIcon);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read again when the click happens, so each branch checks it is
					// non-null and longer than position before indexing it.
					if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position
							&& !TextUtils.isEmpty(mArrayListAllMedia
									.get(position).type)
							&& mArrayListAllMedia.get(position).type
									.equals("1")) {
						Intent intent = new Intent(getActivity(),
								BottomLifeWebView.class);
						intent.putExtra("qmt",
								mArrayListAllMedia.get(position).linkUrl);
						startActivity(intent);

					} else if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position
							&& !TextUtils.isEmpty(mArrayListAllMedia
									.get(position).type)
							&& mArrayListAllMedia.get(position).type
									.equals("2")) {
						Intent intent = new Intent(mContext,
								NewspaperActvity.class);
						intent.putExtra("newsid",
								mArrayListAllMedia.get(position).columnsId);
						intent.putExtra("newsTitle",
								mArrayListAllMedia.get(position).name);
						startActivity(intent);
					} else if (mArrayListAllMedia != null
							&& mArrayListAllMedia.size() > position) {
						// Stays 0 unless the index parses. For example, topColumnsIndex "0" gives
						// 0 + 1 = 1, so tab 1 is selected. A non-numeric index throws before the
						// assignment, leaving 0, so no tab switch happens.
						int selectTablePosition = 0;
						if (!TextUtils.isEmpty(mArrayListAllMedia
								.get(position).topColumnsIndex)) {
							// if 条件主要非空判断
							try {
								selectTablePosition = Integer
										.parseInt(mArrayListAllMedia
												.get(position).topColumnsIndex) + 1;
								if (null != MainActicityBottomMenu.instance) {
									MainActicityBottomMenu.instance
											.selectTab(selectTablePosition);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						if (!TextUtils.isEmpty((mArrayListAllMedia
								.get(position).type))
								&& !TextUtils
										.isEmpty((mArrayListAllMedia
												.get(position).columnsId))) {
							try {
								String cid = mArrayListAllMedia.get(position).columnsId;
								// Only a switch to tab 1 passes the column id on; rows that pick
								// any other tab just change the tab.
								if (selectTablePosition == 1) {
									F1_firstf.currentInstance
											.updateColumnView(cid);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			});

		}
	};
	private ProgressDialog progressBar;
	// Message code 0 shows the progress dialog, code 1 hides it, and other codes do nothing;
	// nothing happens at all if the thread running the handler is interrupted.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progressBar.show();
					break;
				case 1:
					progressBar.hide();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

}
