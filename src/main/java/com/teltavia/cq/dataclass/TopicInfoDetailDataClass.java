/*
 * Parsed reply holding topic details (name, image URLs as one string, content and types) plus the
 * session id; the nested type is not Serializable.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class TopicInfoDetailDataClass extends DataClass {
	@Expose
	public TopicInfoDetailDataInfo data;
	// 应答sessionid
	@Expose
	public String sessionId;

	public static class TopicInfoDetailDataInfo {
		@Expose
		// 名称
		public String name;
		@Expose
		// 图片 url
		public String imageUrls;
		@Expose
		// 文章内容
		public String content;
		@Expose
		public String types;
	}
}
