/*
 * Abstract factory for two footer views tied to a RecyclerView: one shown while loading, one shown
 * when there is nothing more to load.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AutoLoadFooterCreator {
	
	protected abstract View getLoadView(Context context, RecyclerView recyclerView);
	
	protected abstract View getNoMoreView(Context context, RecyclerView recyclerView);
}
