/*
 * Holds the Gson-read reply of a comment list: data wraps dataList, and each CommentsInfo entry
 * carries one comment's fields, from replyId and userId through imageUrl and praise. Every
 * CommentsInfo field, counts and flags included, is a String.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetCommentsDataClass extends DataClass {

	@Expose
	public CommentsDataInfo data;

	public static class CommentsDataInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Null when the JSON lacks this key, so check it before iterating.
		 */
		@Expose
		public List<CommentsInfo> dataList;
	}

	public static class CommentsInfo implements Serializable {

		/**
		 * Fixed at 1L; changing it breaks reading copies serialized under the old value.
		 */
		private static final long serialVersionUID = 1L;

		/** 回复ID */
		@Expose
		public String replyId;

		/** 用户ID */
		@Expose
		public String userId;

		/** 用户昵称 */
		@Expose
		public String userName;

		/** 头像 */
		@Expose
		public String headerImg;

		/** 评论时间 */
		@Expose
		public String commentTime;

		/** 评论位置 */
		@Expose
		public String place;

		/** 评论内容 */
		@Expose
		public String content;

		/** 回复的内容 */
		@Expose
		public String passiveReplyContent;

		/** 回复的用户名称 */
		@Expose
		public String passiveReplyName;

		/** 点赞数量 */
		@Expose
		public String praiseCount;

		/** 评论数量 */
		@Expose
		public String replyCount;

		/** 是否点赞 */
		@Expose
		public String isPraised;

		/** 回复的图片URL */
		@Expose
		public String passiveReplyImageUrl;

		/** 图片URL */
		@Expose
		public String imageUrl;

		/** 点赞标记 */
		@Expose
		public String praise;
	}

}
