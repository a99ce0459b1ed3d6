/*
 * Pages through a fixed list of prebuilt views. Each page is added to the ViewPager when it is
 * created and removed when it is destroyed. The view object itself serves as the page key.
 */
package com.teltavia.cq.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyChildViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public MyChildViewPagerAdapter(List<View> aViewList) {
        mViewList = aViewList;
    }

    /**
     * Only the View-container overloads are overridden. A page's view must not still have a parent
     * when it is added again, or addView throws.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mViewList.get(position), 0);
        return mViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity check, which works because instantiateItem returns the page view
        // itself as the key.
        return view == object;
    }

}
