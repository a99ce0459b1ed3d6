/*
 * Models a detail-status reply: sessionId plus data holding praised and collected flags and the
 * praise, view and reply counts.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 返回结果
 */
public class InfomationDetailDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public InfomationDetailInfo data;

	/**
	 * The two flags are primitive booleans, so an absent key reads as false, not null, while the
	 * String counts stay null.
	 */
	public static class InfomationDetailInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 是否点赞 */
		@Expose
		public boolean isPraised;

		/** 是否收藏 */
		@Expose
		public boolean isCollected;

		/**
		 * 赞数量
		 */
		@Expose
		public String praiseCount;

		/**
		 * 浏览数量
		 */
		@Expose
		public String viewCount;

		/**
		 * 评论数量
		 */
		@Expose
		public String replyCount;
	}

}
