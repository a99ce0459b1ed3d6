/*
 * Lets the user page through local images, type a description for each one, and return all
 * descriptions joined by commas. onCreate reads the image paths, the existing descriptions, the
 * start index and a height from the intent, drops a trailing "add" entry and copies the
 * descriptions into one slot per image. PageChangeListener saves the text of the page being left
 * and loads the text of the new page, using lastIndex as a 1-based page position. The confirm
 * button saves the visible text, joins every slot and returns the string under "describeStr".
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.ViewPagerAdapter;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改图片描述界面.
 */
public class DescribeBigPicActivity extends BaseActivity implements View.OnClickListener {
	// 初始化PageViewer
	private MyViewPager viewPager; // 定义一个变量，用来展示ViewPager.
	private ViewPagerAdapter adapter;
	@ID("tvitlelayout")
	private TextView titleView;
	@ID("btnLeft_titlelayout")
	private ImageView backView;
	/**
	 * One slot per image, indexed from 0, and sized in onCreate from the image count.
	 */
	private String[] descriptions;
	@ID("etdescribe")
	private EditText editText;
	@ID("btaddDescribel")
	private Button addButton;
	@ID("tvchangedescribeOk")
	private TextView confirmView;
	@ID("lldescribeShow")
	private LinearLayout descLayout;
	@ID("scdescribe")
	private ScrollView scrollView;
	private int screenHeight;
	private int topBarHeight;
	private Handler handler;
	/**
	 * Existing descriptions from "imgDescs"; index i belongs to image i.
	 */
	private ArrayList<String> descList;
	@ID("rladdpicture")
	private RelativeLayout addPictureLayout;
	@ID("lldescribe")
	private LinearLayout describeLayout;
	/**
	 * From "topheight" (default 60); with more than one image it sets the bottom margin of
	 * describeLayout.
	 */
	private int topHeight;

	// 用一个list 集合来装需要展示的View
	private List<View> views = new ArrayList<View>();
	// 定义一个list集合来装需要显示的图片地址
	private List<String> imagePaths = new ArrayList<String>();
	
	/**
	 * Starts as the 0-based "indexStart" page; onPageSelected later stores index+1 in it.
	 */
	private int currentIndex=0;
	/**
	 * The 1-based position of the page whose text sits in the edit box; 1 means the first page.
	 */
	private int lastIndex=1;
	private String resultText="";
	
	private void initPager() {
		if (imagePaths != null) {
			// The title reads position over total, for example "1/3".
			titleView.setText((currentIndex + 1) + "/" + imagePaths.size());
		}
		// 通过实例化对象 查找 ViewPager 控件
		viewPager = (MyViewPager) this.findViewById(R.id.viewpagerCompanyIntroduce);

		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.describeviewpager));
		viewPager.setPadding(10, 0, 10, 0);
		// 通过 循环 将 图片动态化添加到 views集合中
		for (int i = 0; i < imagePaths.size(); i++) {
			// 通过 inflate 加载 big_pic_loading 布局文件
			View view = View.inflate(this, R.layout.big_pic_loading, null);
			// 查找 实例化 ImageView 当前布局文件中的 ImageView
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_big_pic_loading);
			ProgressBar bar=(ProgressBar) view.findViewById(R.id.probar_big_pic_loading);
			// The spinner is hidden because the images are loaded from local files.
			bar.setVisibility(View.GONE);
			// 将View视图 添加到 views集合中
			views.add(view);
			final String imagePath = "file://" + imagePaths.get(i).replace("\\", "");
			// 将 处理好 图片 添加到 imageLoader 对象中 将图片显示在 ImageView中，同时将 图片imagePath和
			// ImageView 控件对象绑定
			if (!TextUtils.isEmpty(imagePath)) {
				ImageLoader.getInstance().displayImage(imagePath, imageView);
			}
		}
		adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(currentIndex);
	}

	// viewPager 类的PageChangeListener监听器 触发 onPageSelected事件处理
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int paramInt) {
			// Any change in scroll state closes the keyboard.
			KeyboardUtil.toggleKeyboard(editText, "close");
		}
		
		@Override
		public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
			
		}
		
		@Override
		public void onPageSelected(final int index) {
			// Ignores a selected index that is beyond the image count.
			if (imagePaths != null && imagePaths.size() > index) {
				if(lastIndex>index){ //向后翻动
					// Saves the edit box into the slot of the page being left. Going back from
					// page 2 (lastIndex 2) to index 0 stores the text in descriptions[1] and then
					// loads descriptions[0].
					descriptions[lastIndex-1]=editText.getText().toString();
					if(descriptions.length>=index){
						// A stored value that is null or only whitespace shows an empty box with
						// the hint.
						if(descriptions[index]!=null&&!TextUtils.isEmpty(descriptions[index].trim())){
							editText.setText(descriptions[index]);
						}else{
							editText.setText("");
							editText.setHint("请输入图片描述...");
						}
					}else{
						editText.setText("");
						editText.setHint("请输入图片描述...");
					}
				}else{
					descriptions[lastIndex-1]=editText.getText().toString();
					if(descriptions.length>=index+1){
						if(descriptions[index]!=null&&!TextUtils.isEmpty(descriptions[index].trim())){
							editText.setText(descriptions[index]);
						}else{
							editText.setText("");
							editText.setHint("请输入图片描述...");
						}
					}else{
						editText.setText("");
						editText.setHint("请输入图片描述...");
					}
				}
				
				// Both fields become 1-based positions of the page just selected.
				currentIndex=index+1;
				lastIndex=index+1;
				
				titleView.setText((index + 1) + "/" + imagePaths.size());
				
			}
		}
	}

	protected void initViews() {
		handler=new Handler();
		backView.setOnClickListener(this);
		addButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		editText.setOnClickListener(this);
		topBarHeight=getIntent().getIntExtra("topbarHeight", 0);
		screenHeight=ScreenUtil.getScreenHeight(mContext);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) descLayout.getLayoutParams();
		// The description area is the screen height minus 1.5 top bars, using integer math: 1920 -
		// (120*3)/2 = 1740.
		params.height=screenHeight-(topBarHeight*3)/2;
		descLayout.setLayoutParams(params);
		findViewById(R.id.btnLeft_titlelayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The scroll is posted through the handler, so it runs after onCreate returns and leaves
		// the view scrolled to the bottom.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLeft_titlelayout:
			finish();
			break;
		case R.id.tvchangedescribeOk: //确定修改
			// Stores the visible text first, so edits on the current page are included in the
			// result.
			descriptions[lastIndex-1]=editText.getText().toString();
			// Empty slots become a single space, so n images always give n fields. For example
			// ["a", null, "c"] gives "a, ,c".
			for(int i=0;i<descriptions.length;i++){
				if(i==descriptions.length-1){
					if(!TextUtils.isEmpty(descriptions[i])){
						resultText+=descriptions[i];
					}else{
						resultText+=" ";
					}
					
				}else{
					if(!TextUtils.isEmpty(descriptions[i])){
						resultText+=descriptions[i]+",";
					}else{
						resultText+=" ,";
					}
				}
			}
			Intent intent=new Intent();
			intent.putExtra("describeStr", resultText);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.etdescribe:
			// Scrolling by the screen height pushes the view to the bottom when the edit box is
			// tapped.
			scrollView.scrollTo(0, screenHeight);
			break;
		case R.id.btaddDescribel: //查看下一个图片
			// Because lastIndex is 1-based, passing it to setCurrentItem moves to the next page.
			// For example, on page 1 of 3 it selects index 1.
			if(imagePaths.size()>lastIndex){
				viewPager.setCurrentItem(lastIndex);
			}else{
				showToast("已经是最后一张");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_describe_big_pic);
		currentIndex = getIntent().getIntExtra("indexStart", 0);
		imagePaths = getIntent().getStringArrayListExtra("imagelist");
		descList=getIntent().getStringArrayListExtra("imgDescs");
		topHeight=getIntent().getIntExtra("topheight", 60);
		// A trailing "add" placeholder entry is removed so it gets no page or description slot.
		if(imagePaths.size()>0&&imagePaths.get(imagePaths.size()-1).equals("add")){
			imagePaths.remove(imagePaths.size()-1);
		}
		if(imagePaths.size()>0){
			descriptions=new String[imagePaths.size()];
		}
		if(descriptions.length>0){
			if(descList.size()>0){
				// The existing descriptions are copied only when they fit. If there are more
				// descriptions than images, none are copied.
				if(descriptions.length>=descList.size()){
					for(int i=0;i<descList.size();i++){
						descriptions[i]=descList.get(i);
					}
				}
			}
		}
		if(descList.size()>0){
			// The edit box shows the first description whatever "indexStart" is.
			editText.setText(descList.get(0));
		}
		// With several images the next-picture button shows and the bottom margin is 1.5 ×
		// topHeight, which gives 90 for the default of 60.
		if(imagePaths.size()>1){
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) describeLayout.getLayoutParams();
			params.setMargins(0, 0, 0, (topHeight*3)/2);
			describeLayout.setLayoutParams(params);
			addPictureLayout.setVisibility(View.VISIBLE);
		}else{
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) describeLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			describeLayout.setLayoutParams(params);
			addPictureLayout.setVisibility(View.GONE);
		}
		initPager();
		initViews();
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	
}
