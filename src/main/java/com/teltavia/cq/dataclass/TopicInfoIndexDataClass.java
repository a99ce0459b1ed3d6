/*
 * Parsed reply holding one topic: id, creation time raw and as text, name, title, synopsis,
 * several image URLs and link fields, all as strings under @Expose.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicInfoIndexDataClass extends DataClass {

	@Expose
	public TopicDataInfo data;

	/**
	 * Serializable without a declared serialVersionUID, so adding or removing fields changes the
	 * computed one and older serialized copies fail to read back.
	 */
	public static class TopicDataInfo implements Serializable {

		@Expose
		// 话题id号
		public String id;
		@Expose
		public String createTime;
		@Expose
		public String createTimeStr;
		@Expose
		// 话题名称
		public String name;
		@Expose
		public String commentType;
		@Expose
		public String creator;
		@Expose
		public String listImageUrl;
		@Expose
		public String recommendImageUrl;
		@Expose
		public String replyCount;
		@Expose
		public String shareUrl;
		@Expose
		public String synopsis;
		@Expose
		public String title;
		@Expose
		public String topImageUrl;
		@Expose
		public String detailViewType;
		@Expose
		public String sourceType;
		@Expose
		// 话题链接
		public String url;
	}

}
