/*
 * Item of a list response whose public fields are read directly, with viewCount also reachable
 * through a getter and setter.
 */
package com.teltavia.cq.famous.dataclass;

/**
 * 描    述: 列表
 */
public class MJListItem {

	public int id;
	public int contextType;
	public String shareUrl;
	/**
	 * Held as a String, so the count is never parsed or validated as a number here.
	 */
	public String viewCount;
	public String commentType;
	public String detailViewType;
	public String onlineDate;
	public String onlineTime;
	public String sourceType;
	public String shareTitle;
	public String images;
	public String infoLabel;
	public int listViewType;
	public String synopsis;
	public String avatar;
	public String nickname;
	public String url;
	public int multipleImgCount;
	public int sortNo;
	public String title;
	public String shareImgUrl;

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
