/*
 * Wraps the given adapter in WrapAdapter so footer views follow the data items, and watches
 * scrolls and touches for two triggers. A downward scroll that brings the last position into view,
 * footers included, starts a load, and a release after pulling down past the threshold while at
 * the top starts a refresh. mLoading and mRefreshing stay set until completeLoad or
 * completeRefresh, so each trigger fires once per round and no load starts during a refresh. The
 * load callback gets the inner adapter's count, without footers.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带页脚、下拉刷新和自动加载更多的RecyclerView。
 * 在顶部下拉超过一定距离松手回调OnRefreshListener，滚到最后一项回调OnLoadListener；
 * completeRefresh/completeLoad结束对应状态。addFooterView的View排在数据后面，占满一行。
 */
public class AutoLoadRecyclerView extends RecyclerView {

    /** 下拉多少dp后松手刷新 */
    private static final int REFRESH_THRESHOLD_DP = 60;

    private final List<View> mFooterViews = new ArrayList<View>();
    private WrapAdapter mWrapAdapter;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no pull is being tracked; otherwise it holds the y at which the list was last seen
     * at its top.
     */
    private float mDownY = -1;
    private final int mThreshold;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold in pixels, e.g. 60 dp at density 3 gives 180 px.
        mThreshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls toward the end count, so the zero-distance callback after a layout
                // never starts a load on a list that fits on screen.
                if (dy > 0 && isAtLastItem()) {
                    startLoading();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Footers live in mFooterViews, so they carry over to a new adapter.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** 加一个页脚（排在数据之后） */
    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // The footer count is part of getItemCount, so the list has to be told.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** 加载更多结束 */
    public void completeLoad() {
        mLoading = false;
    }

    /** 刷新结束 */
    public void completeRefresh() {
        mRefreshing = false;
    }

    private boolean isAtLastItem() {
        LayoutManager lm = getLayoutManager();
        // This count includes footers: with 20 items and 1 footer it is 21, and a load starts once
        // position 20 shows.
        int count = lm == null ? 0 : lm.getItemCount();
        if (count == 0) {
            return false;
        }
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position; the largest is the list's last one.
            for (int pos : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, pos);
            }
        }
        return last >= count - 1;
    }

    private void startLoading() {
        if (mLoading || mRefreshing || mOnLoadListener == null || mWrapAdapter == null) {
            return;
        }
        mLoading = true;
        mOnLoadListener.onStartLoading(mWrapAdapter.mInner.getItemCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A pull is tracked only when the touch begins with the list already at its top.
            mDownY = canScrollVertically(-1) ? -1 : e.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDownY < 0 && !canScrollVertically(-1)) {
                mDownY = e.getY(); // 滚回顶部后从这里开始算下拉距离
            }
            break;
        case MotionEvent.ACTION_UP:
            // Pulling down gives a positive distance: down at y 100 and up at y 300 is 200, past a
            // threshold of 180.
            if (mDownY >= 0 && !canScrollVertically(-1) && e.getY() - mDownY > mThreshold
                    && !mRefreshing && mOnRefreshListener != null) {
                mRefreshing = true;
                mOnRefreshListener.onStartRefreshing();
            }
            mDownY = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            mDownY = -1;
            break;
        default:
            break;
        }
        // The touch always goes on to the normal scroll handling; the pull is watched, not
        // consumed.
        return super.onTouchEvent(e);
    }

    /** 数据项之后接页脚的适配器 */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /** 页脚的viewType从这里往下数，避开数据项的viewType */
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Data items come first, so inner positions equal wrapper positions and range changes
            // pass through unchanged; a move is redone as a full change.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int innerCount = mInner.getItemCount();
            if (position >= innerCount) {
                // Footer i gets TYPE_FOOTER_BASE + i, e.g. with 10 items position 11 is the second
                // footer.
                return TYPE_FOOTER_BASE + (position - innerCount);
            }
            return mInner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Subtracting the base gives back the footer index; any other type goes to the inner
            // adapter.
            int footerIndex = viewType - TYPE_FOOTER_BASE;
            if (footerIndex >= 0 && footerIndex < mFooterViews.size()) {
                View footer = mFooterViews.get(footerIndex);
                // A view can have only one parent, so a footer left in an old parent is taken out
                // first.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // Full-span parameters make the footer fill a whole row in a staggered grid; being
                // RecyclerView parameters, linear managers accept them too.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                footer.setLayoutParams(lp);
                return new ViewHolder(footer) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers are not bound; they show whatever the caller put in their views.
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }
    }
}
