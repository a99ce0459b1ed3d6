package com.teltavia.cq.adapter;

import android.view.View;

import java.util.List;

/**
 * The picture pager: MyPagerAdapter over fixed views, plus refreshAdapter for pages added later.
 */
public class ViewPagerAdapter extends MyPagerAdapter {

	private final List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super(views);
		this.views = views;
	}

	/** Shows the given pages; the list handed to the constructor is updated in place. */
	public void refreshAdapter(List<View> pages) {
		if (pages != views) {
			views.clear();
			views.addAll(pages);
		}
		notifyDataSetChanged();
	}
}
