/*
 * Callback with a single no-argument method, run when something is dismissed.
 */
package com.teltavia.cq.util.DownMenuUtils;

public interface DismissListener {
	public void onDismiss();
}
