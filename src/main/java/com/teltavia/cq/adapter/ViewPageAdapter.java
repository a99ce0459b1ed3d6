package com.teltavia.cq.adapter;

import android.view.View;

import java.util.List;

/**
 * The pager over fixed views that the two-tab screens (sent / received) use; MyPagerAdapter does the work.
 */
public class ViewPageAdapter extends MyPagerAdapter {

	public ViewPageAdapter(List<View> views) {
		super(views);
	}
}
