/*
 * Response model for one activity item: Gson fills the nested info under data, next to the
 * inherited code and message. Only fields marked @Expose are read when the object is parsed
 * through getDataClassFromStr.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ActIndexDataClass extends DataClass {

	/**
	 * Every value is kept as the String received, including times, timestamps and sort numbers, so
	 * callers parse numbers themselves.
	 */
	public static class ActIndexDataInfo implements Serializable {

		@Expose
		public String id;
		@Expose
		public String title;
		@Expose
		public String synopsis;
		@Expose
		public String linkUrl;
		@Expose
		public String imageUrl;
		@Expose
		public String url;
		@Expose
		public String showType;
		@Expose
		public String startTime;
		@Expose
		public String endTime;
		@Expose
		public String startTimestamp;
		@Expose
		public String sortNo;
		@Expose
		public String detailViewType;// 详细页展示样式
		@Expose
		public String recommendImageUrl;// 首页推荐图片地址
		@Expose
		public String sourceType;// 来源类型
		@Expose
		public String overdue;// 是否过期
		@Expose
		public String showTypeStr;
		@Expose
		public String shareUrl;

	}

	@Expose
	public ActIndexDataInfo data;
}
