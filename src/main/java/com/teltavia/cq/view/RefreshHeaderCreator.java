/*
 * Abstract contract for a pull-to-refresh header on a RecyclerView: subclasses supply the view and
 * react to pull distance against a threshold, release, start and stop.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract  class RefreshHeaderCreator {
    protected View mRefreshView;

    public abstract View getRefreshView(Context context, RecyclerView parent);

    public abstract boolean onReleaseToRefresh(float moveY, int thresholdHeight);

    public abstract void onStartRefreshing();

    public abstract boolean onStartPull(float moveY, int thresholdHeight);

    public abstract void onStopRefresh();
}
