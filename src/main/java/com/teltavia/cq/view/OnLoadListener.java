package com.teltavia.cq.view;

/**
 * AutoLoadRecyclerView滚到底部开始加载时回调。
 */
public interface OnLoadListener {
    /**
     * @param wantStart 要加载的第一条数据的位置（即已有数据条数）
     */
    void onStartLoading(int wantStart);
}
