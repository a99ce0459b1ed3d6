/*
 * XListView that reports the height of all its rows and starts load-more when any scroll in its
 * window brings its bottom into view. It does this through a ViewTreeObserver listener that is
 * registered only while attached.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * 放在ScrollView里的XListView：测量时展开全部行，由外层ScrollView滚动。
 * 外层滚到露出本列表底部时加载更多（每批数据只触发一次），页脚点击同样加载更多。
 * 其余接口与XListView相同。
 */
public class XListViewScrollview extends XListView {

    private final Rect mVisibleRect = new Rect();
    /** 上次因滚到底部而加载时的行数，行数不变就不再重复加载 */
    private int mLoadedAtCount = -1;

    private final ViewTreeObserver.OnScrollChangedListener mOuterScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The observer fires for any scroll in the window, so it returns early when
                    // the row count matches the last trigger, the list has no height yet, or there
                    // are no data rows.
                    if (getCount() == mLoadedAtCount || getHeight() == 0
                            || getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
                        return;
                    }
                    // getLocalVisibleRect is false when the list is fully off screen, and a
                    // visible bottom equal to the height means the last row shows. Recording the
                    // count first means a load that adds no rows never fires again, while growing
                    // from 22 to 32 rows allows the next trigger.
                    if (getLocalVisibleRect(mVisibleRect) && mVisibleRect.bottom >= getHeight()) {
                        mLoadedAtCount = getCount();
                        startLoadMore();
                    }
                }
            };

    public XListViewScrollview(Context context) {
        super(context);
    }

    public XListViewScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal on detach, so the listener is taken off the observer when the view
        // leaves the window.
        getViewTreeObserver().addOnScrollChangedListener(mOuterScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mOuterScrollListener);
        super.onDetachedFromWindow();
    }

    /** 与XListView.IXListViewListener相同，供以本类名引用 */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
