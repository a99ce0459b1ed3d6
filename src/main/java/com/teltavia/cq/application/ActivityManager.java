package com.teltavia.cq.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of screens that can be closed together (the picture screens add themselves and close the
 * whole chain at once).
 */
public class ActivityManager {

	private static ActivityManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
