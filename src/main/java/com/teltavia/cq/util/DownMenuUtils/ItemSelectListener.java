/*
 * Callback reporting a selected view with its position and parent position.
 */
package com.teltavia.cq.util.DownMenuUtils;

import android.view.View;

public interface ItemSelectListener {
	public void onItemSelected(View currentView, int position, int parentPosition);
}
