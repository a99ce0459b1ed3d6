/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is added to the container
 * when it is instantiated and removed when it is destroyed. The view itself serves as the page
 * key, so isViewFromObject is an identity check.
 */
package com.teltavia.cq.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	private List<View> mViewList; //页面

	/**
	 * 构造函数
	 * @param mViewList
	 */
	public MyPagerAdapter(List<View> mViewList) {
		this.mViewList = mViewList;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
			 {
		((ViewPager) container).removeView(mViewList.get(position));

	}

	@Override
	public int getCount() { // 获得页面数量
		return mViewList.size();

	}

	@Override
	public Object instantiateItem(View container, int position)
			{
		((ViewPager) container).addView(mViewList.get(position), 0);
		return mViewList.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
