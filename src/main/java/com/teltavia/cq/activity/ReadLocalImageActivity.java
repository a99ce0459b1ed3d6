/*
 * Lets the user pick up to a set number of local images from a grid and returns the chosen file
 * paths to the caller. initView reads the limit from the "picNum" extra, gets the image paths from
 * ImageScanner and gives them to a CommonAdapter whose itemHandler binds each cell. The
 * selectedPaths list is shared between cell binding, the per-cell click listeners and the finish
 * button, which sends it back through the result intent. Each way out releases the scanner before
 * the activity finishes.
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.util.ImageScanner;

import java.util.ArrayList;
import java.util.List;

public class ReadLocalImageActivity extends BaseActivity implements View.OnClickListener {
	@ID("tv_right")
	private TextView rightButton;
	@ID("iv_back")
	private ImageView backButton;

	@ID("tv_top_title")
	private TextView titleView;

	@ID("gvselectorpic")
	private GridView gridView;

	private CommonAdapter adapter;
	private ImageScanner localImageHelper;
	private List<String> imagePaths;
	/**
	 * Upper limit on selectedPaths, from the "picNum" extra and 9 when the extra is absent.
	 */
	private int maxSelectCount;
	/**
	 * Chosen paths in tap order. Binding reads this list to redraw marks, so a selection survives
	 * when cells are recycled.
	 */
	private ArrayList<String> selectedPaths;
	protected ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	public static class ViewHolder {
		ImageView ivselectorpicture;
		ImageView ivselctortag;
	}

	/**
	 * CommonAdapter calls this for each cell, passing a holder of type ViewHolder (cast below). It
	 * sets the mark from selectedPaths and attaches a fresh click listener for that position.
	 */
	private CommonAdapter.HandleCallBack itemHandler = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(final int position, View view, ViewGroup parent, Object holder,
				Object v) {
			final ViewHolder viewHolder = (ViewHolder) holder;
			// Each bind marks the cell from the current selection. The tag "selector" marks a selected cell, and
			// any other tag means unselected.
			boolean selected = selectedPaths.contains(imagePaths.get(position));
			viewHolder.ivselectorpicture.setTag(selected ? "selector" : "");
			viewHolder.ivselctortag.setBackgroundResource(selected ? R.drawable.selector_radio_check
					: R.drawable.selector_radio);
			imageLoader.displayImage("file://" + imagePaths.get(position),
					viewHolder.ivselectorpicture, displayOptions);
			viewHolder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tag of "selector" means the cell is selected, so the tap deselects it and
					// removes its path. Any other tag takes the select branch.
					if (!TextUtils.isEmpty(viewHolder.ivselectorpicture.getTag().toString())
							&& viewHolder.ivselectorpicture.getTag().equals("selector")) {
						viewHolder.ivselectorpicture.setTag("");
						viewHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
						selectedPaths.remove(imagePaths.get(position));
					} else {
						// The limit is checked before adding. With picNum 3 and three paths
						// chosen, a fourth tap shows the toast and leaves the cell unmarked.
						if (selectedPaths.size() >= maxSelectCount) {
							showToast("最多选择" + maxSelectCount + "张图片");
							return;
						}
						selectedPaths.add(imagePaths.get(position));
						viewHolder.ivselectorpicture.setTag("selector");
						viewHolder.ivselctortag
								.setBackgroundResource(R.drawable.selector_radio_check);
					}
				}
			});
		}
	};

	private void initView() {
		maxSelectCount = getIntent().getIntExtra("picNum", 9);
		imagePaths = new ArrayList<String>();
		selectedPaths = new ArrayList<String>();

		// 初始化图片加载器
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared loader with the default configuration and the application context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
		// 图片显示选项
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.addpicture_send)
				.showImageForEmptyUri(R.drawable.addpicture_send)
				.showImageOnFail(R.drawable.addpicture_send).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// 创建本地图片扫描器
		localImageHelper = ImageScanner.getInstance(this.getApplicationContext());
		// The first path list. The adapter is built on this same list below.
		imagePaths = localImageHelper.getImagePaths(false);

		// 设置头部
		rightButton.setText("完成");
		rightButton.setTextColor(getResources().getColor(R.color.black));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setTextSize(18);
		titleView.setText("");

		// 设置事件监听
		rightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Each cell uses the item_selctorpicture layout and a ViewHolder, and is filled in by
		// itemHandler.
		adapter = new CommonAdapter(getApplicationContext(), imagePaths,
				R.layout.item_selctorpicture, ViewHolder.class, itemHandler);
		gridView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			showProgressDialogMyy();
			Intent intent = new Intent();
			// The same list goes under two keys, so a caller reading either key gets the
			// selection.
			intent.putStringArrayListExtra("selectorpicture", selectedPaths);
			intent.putStringArrayListExtra("select_result", selectedPaths);// 经MultiImageSelector打开时调用方读取的键
			setResult(RESULT_OK, intent);
			// The scanner is released before finish, as on every other exit path.
			localImageHelper.release();
			finish();
			break;
		case R.id.iv_back:
			localImageHelper.release();
			this.finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readlocalimage);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Releases the scanner on any key press, then defers to default handling, which finishes
		// the activity for the back key.
		localImageHelper.release();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The paths are re-read on each resume, and the grid is redrawn from the imagePaths field
		// that itemHandler reads.
		imagePaths = localImageHelper.getImagePaths(true);
		adapter.notifyDataSetChanged();
	}

}
