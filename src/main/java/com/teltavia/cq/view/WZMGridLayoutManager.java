/*
 * Staggered grid layout manager whose public constructors switch gap handling off, so items are
 * not moved between spans to close gaps.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 自定义的Recyclerview的管理类
 */
public class WZMGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Keeps the default gap strategy; being private, it can only be called from within this class.
     */
    private WZMGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);

    }

    /**
     * Always lays out vertically.
     */
    public WZMGridLayoutManager(int span) {
        super(span, StaggeredGridLayoutManager.VERTICAL);
        setGapStrategy(GAP_HANDLING_NONE);
    }

    /**
     * Reverse layout is applied on top of the given orientation.
     */
    public WZMGridLayoutManager(int spanCount, int orientation, boolean reverseLayout) {
        super(spanCount, orientation);
        setReverseLayout(reverseLayout);
        this.setGapStrategy(GAP_HANDLING_NONE);
    }

    /**
     * Constructor used when the manager is named in layout XML.
     */
    public WZMGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setGapStrategy(GAP_HANDLING_NONE);
    }

}
