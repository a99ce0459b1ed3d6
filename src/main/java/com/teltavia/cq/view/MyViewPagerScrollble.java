/*
 * ViewPager whose touch handling is gated by a single flag, which starts as true.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager：setScanScroll(false)后不再响应左右滑动，setCurrentItem照常可用。
 */
public class MyViewPagerScrollble extends ViewPager {

    private boolean isCanScroll = true;

    public MyViewPagerScrollble(Context context) {
        super(context);
    }

    public MyViewPagerScrollble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否允许手势滑动 */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, the super call is skipped, so the pager never begins a drag and
        // returns false, which leaves the touch to its children and parents; the same
        // short-circuit applies in onTouchEvent.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
