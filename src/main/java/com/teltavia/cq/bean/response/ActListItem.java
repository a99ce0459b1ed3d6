package com.teltavia.cq.bean.response;

import java.io.Serializable;

/**
 * One row of actList.html. ActIndexDataClass.ActIndexDataInfo has the same names, but there
 * everything is text, while the list screens test overdue as a flag and use id, sortNo,
 * sourceType and detailViewType as numbers, so the row has its own class.
 */
public class ActListItem implements Serializable {

	public long id;
	public String title;
	public String synopsis;
	public String url;
	public String imageUrl;
	public String recommendImageUrl;
	public String shareUrl;
	public int sourceType;
	public int detailViewType;
	/** Label of the kind of activity. */
	public String showTypeStr;
	public String startTime;
	public String endTime;
	/** Paging cursor, sent back as lastSortNo. */
	public long sortNo;
	/** True once the activity has ended. */
	public boolean overdue;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}

	public String getShowTypeStr() {
		return showTypeStr;
	}
}
