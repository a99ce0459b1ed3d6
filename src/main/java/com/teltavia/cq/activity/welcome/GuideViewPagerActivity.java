/*
 * Shows the guide pictures as full-screen pages in a ViewPager and reveals the start button only
 * on the last page. Tapping the button records that the guide was seen and replaces this screen
 * with the home screen, while onFling is overridden so swipes only turn pages.
 */
package com.teltavia.cq.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.adapter.MyPagerAdapter;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行（或升级后）由WelcomeActivity打开，滑到最后一页点击开始进入首页
 */
public class GuideViewPagerActivity extends BaseActivity {

	/**
	 * 引导图片，一页一张
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_page1,
			R.drawable.guide_page2, R.drawable.guide_page3 };

	private ViewPager guidePager;
	private TextView startButton;
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_viewpager_activity);
		guidePager = (ViewPager) findViewById(R.id.vp_guide);
		startButton = (TextView) findViewById(R.id.tv_guide_start);

		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			// Each picture is stretched with FIT_XY, so it fills the page whatever its
			// proportions.
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(GUIDE_IMAGES[i]);
			pageViews.add(page);
		}
		guidePager.setAdapter(new MyPagerAdapter(pageViews));
		// 开始按钮只在最后一页显示
		startButton.setVisibility(pageViews.size() <= 1 ? View.VISIBLE : View.GONE);
		// onPageSelected is not called for the first page, so the button's starting state is set
		// just above; with three pictures the button shows only at position 2.
		guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startButton.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMain();
			}
		});
	}

	/**
	 * 记录已看过引导页（firstOpen与当前版本号，WelcomeActivity.isFirstRun据此判断），然后进入首页
	 */
	private void enterMain() {
		SharedPrefsUtil.saveSharedData(this, "firstOpen", false);
		SharedPrefsUtil.saveSharedData(this, "versionCode",
				CommonUtil.getInstance().getVersionCode(this));
		// Home is started before finish, so the guide leaves the back stack and pressing back on
		// home does not return here.
		startActivity(new Intent(this, MainActicityBottomMenu.class));
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 引导页上右滑是翻回上一页，不关闭页面
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}
}
