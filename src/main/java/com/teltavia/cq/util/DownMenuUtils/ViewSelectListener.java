/*
 * Callback receiving the single view that was selected.
 */
package com.teltavia.cq.util.DownMenuUtils;

import android.view.View;

public interface ViewSelectListener {
	public void onViewSelected(View view);
}
