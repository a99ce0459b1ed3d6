/*
 * Single shared holder, created lazily through a nested holder class, for the gallery dialogs that
 * GalleryDialog opens from its related-items grid. dismissDialog dismisses each non-null
 * registered dialog, then empties the list so later registrations start fresh.
 */
package com.teltavia.cq.dialog;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class GalleryDialogManager extends Application {
	private List<GalleryDialog> dialogs = new LinkedList<GalleryDialog>();

	private GalleryDialogManager() {
	}

	private static class GalleryDialogInstance {
		private static final GalleryDialogManager instance = new GalleryDialogManager();
	}

	public static GalleryDialogManager getInstance() {
		return GalleryDialogInstance.instance;
	}

	public void addDialog(GalleryDialog dialog) {
		dialogs.add(dialog);
	}

	public void dismissDialog() {
		for (GalleryDialog dialog : dialogs) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}
}
