/*
 * ViewPager that wraps both of its touch entry points in a catch for IllegalArgumentException.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：图片缩放手势（多指）有时让ViewPager抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A swallowed exception returns false, so the pager does not take this event from its
            // children; later events are dispatched as usual.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports this event as unhandled to the parent.
            return false;
        }
    }
}
