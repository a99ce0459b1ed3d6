/*
 * Single no-argument callback for whoever reacts when refreshing begins.
 */
package com.teltavia.cq.view;

/**
 * AutoLoadRecyclerView下拉刷新开始时回调。
 */
public interface OnRefreshListener {
    void onStartRefreshing();
}
