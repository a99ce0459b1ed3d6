package com.teltavia.cq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 标签栏外层的横向滚动View：拖到两端时可越界一小段后回弹；setScrolledTo供指示器跟随翻页滚动。
 */
public class BounceScrollView extends HorizontalScrollView {

    /** 最大越界距离(dp) */
    private static final int MAX_OVER_SCROLL_DP = 40;
    private final int mMaxOverScroll;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOverScroll = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setHorizontalScrollBarEnabled(false);
    }

    /** 滚到(x, y)，由ViewPagerIndicator在翻页时调用 */
    public void setScrolledTo(int x, float y) {
        scrollTo(x, (int) y);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                mMaxOverScroll, maxOverScrollY, isTouchEvent);
    }
}
