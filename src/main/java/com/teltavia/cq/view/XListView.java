/*
 * ListView with a pull-to-refresh header and a load-more footer, both built in code. The list
 * registers itself as its own scroll listener and forwards events to any listener passed to
 * setOnScrollListener. Dragging at the top grows the header, and releasing past the threshold
 * calls startRefresh. Reaching the end or tapping the footer calls startLoadMore. mPullRefreshing
 * and mPullLoading block repeats until stopRefresh or stopLoadMore clears them.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Pulling the header down past {@link #REFRESH_THRESHOLD_DP} and releasing calls
 * {@link IXListViewListener#onRefresh()}; scrolling to the last row (or a click on the footer)
 * with loading enabled calls {@link IXListViewListener#onLoadMore()}. stopRefresh/stopLoadMore
 * end each phase.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉多少dp后松开刷新 */
    private static final int REFRESH_THRESHOLD_DP = 60;
    /** 拖动阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no previous Y; onTouchEvent seeds it from the first event it sees if the
     * down event was missed.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    /**
     * Pixel threshold: at density 3, 60dp becomes 180px.
     */
    private int mThreshold;

    public XListViewFooter mFooterView;
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private int mScrollState = SCROLL_STATE_IDLE;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // The super call is needed because this class's setOnScrollListener only stores the
        // outside listener; the list itself stays the real listener and forwards events.
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mThreshold = (int) (REFRESH_THRESHOLD_DP * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setGravity(Gravity.CENTER);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // The header starts at height 0, so it stays invisible until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        // Created here but attached only in setAdapter.
        mFooterView = new XListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 页脚只加一次，并保证在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** 是否允许下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /** 是否允许加载更多 */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any load still marked as running, so the next scroll or footer tap
            // can start one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** 结束刷新 */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The hint is reset and the header collapsed even if no refresh was running.
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /** 结束加载更多 */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    /** 设置上次刷新时间 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return mPullLoading;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag clamp to 0.
        if (height < 0) {
            height = 0;
        }
        mHeaderHeight = height;
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        // Each height change is reported, but only to a listener that is an OnXScrollListener.
        invokeOnScrolling();
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight(mHeaderHeight + (int) delta);
        // The hint changes during a drag only when refresh is allowed and none is running; during
        // a refresh it keeps the loading text.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderHint.setText(mHeaderHeight > mThreshold ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list pinned to its first row while the header resizes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        if (mPullRefreshing) {
            // While refreshing, a header pulled taller shrinks back to the threshold and a shorter
            // one keeps its height; otherwise it collapses.
            setHeaderHeight(Math.min(mHeaderHeight, mThreshold));
        } else {
            setHeaderHeight(0);
        }
    }

    protected void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderHint.setText("正在加载...");
        // Holding the header at the threshold keeps the loading text visible until stopRefresh is
        // called.
        setHeaderHeight(mThreshold);
        if (mListViewListener != null) {
            // Called synchronously; the owner must call stopRefresh, or later pulls never refresh.
            mListViewListener.onRefresh();
        }
    }

    protected void startLoadMore() {
        // No load starts while another load or a refresh is running, so stopLoadMore must come
        // before the next load.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header follows the finger only on the top row, and only when it is already open
            // or the finger moves down, so pushing up shrinks the header first. Movement is
            // damped: a 90px move changes it by 50px, so reaching 180px takes 324px.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (mHeaderHeight > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            }
            break;
        // Up, cancel and any other action end the drag; only ACTION_UP can start a refresh.
        default:
            mLastY = -1;
            if (getFirstVisiblePosition() == 0 && mEnablePullRefresh
                    && ev.getActionMasked() == MotionEvent.ACTION_UP
                    && mHeaderHeight > mThreshold) {
                // This runs before resetHeaderHeight so the reset sees the refreshing flag: a
                // 200px header at a 180px threshold settles at 180 instead of collapsing.
                startRefresh();
            }
            resetHeaderHeight();
            break;
        }
        // The event still reaches ListView, so ordinary scrolling continues.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored, not installed; onScroll and onScrollStateChanged forward to it.
        mScrollListener = l;
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saved so onScroll can ignore callbacks made while idle.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滚动到最后一项时加载更多（布局引起的回调不算）
        if (mEnablePullLoad && mScrollState != SCROLL_STATE_IDLE
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Needs at least one data row besides the header and footer. For example, 1 header, 20
            // rows and 1 footer give 22; first visible 15 plus 7 visible reaches 22, so a load
            // starts.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 页脚：显示“查看更多”/“正在加载...”。hide()收起为0高度，show()恢复。
     */
    public static class XListViewFooter extends LinearLayout {
        /**
         * Only STATE_LOADING changes the text; any other value shows the normal hint.
         */
        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 2;

        private final TextView mHint;

        public XListViewFooter(Context context) {
            this(context, null);
        }

        public XListViewFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mHint = new TextView(context);
            mHint.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            mHint.setPadding(0, pad, 0, pad);
            mHint.setText("查看更多");
            addView(mHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        public void setState(int state) {
            mHint.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
        }

        /** 隐藏页脚（高度为0） */
        public void hide() {
            mHint.setVisibility(View.GONE);
        }

        /** 显示页脚 */
        public void show() {
            mHint.setVisibility(View.VISIBLE);
        }
    }

    /** 滚动监听，另外在头部高度变化时回调onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** 刷新与加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
