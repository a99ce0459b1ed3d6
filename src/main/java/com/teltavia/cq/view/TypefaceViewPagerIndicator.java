/*
 * ViewPagerIndicator that lets the parent build its tabs and then sets their typeface to bold.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签用粗体字的ViewPagerIndicator，其余同父类。
 */
public class TypefaceViewPagerIndicator extends ViewPagerIndicator {

    public TypefaceViewPagerIndicator(Context context) {
        super(context);
    }

    public TypefaceViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabItemTitles(List<String> titles) {
        super.setTabItemTitles(titles);
        // Only direct children that are TextViews are bolded, and only through this method;
        // children added by other means keep their font.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }
}
