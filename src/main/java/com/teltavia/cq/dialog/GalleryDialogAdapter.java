/*
 * Pager adapter over a caller-supplied list of page views. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes the view. refreshAdapter swaps in a new list and
 * notifies the pager.
 */
package com.teltavia.cq.dialog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GalleryDialogAdapter extends PagerAdapter {
	private List<View> views;

	public GalleryDialogAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void refreshAdapter(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}
}
