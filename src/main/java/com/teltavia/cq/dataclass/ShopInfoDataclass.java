/*
 * Parsed reply whose data object holds dataList, with one ShopInfoDataInfo per entry. Every mapped
 * field carries @Expose, and counts and distance arrive as strings, so callers must parse them
 * before doing arithmetic.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfoDataclass extends DataClass {
	@Expose
	public ShopInfoData data;

	public static class ShopInfoData implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Gson leaves a field null when its key is missing from the reply, so this list can be
		 * null.
		 */
		@Expose
		public ArrayList<ShopInfoDataInfo> dataList;
	}

	public static class ShopInfoDataInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		// 文章id号
		public String id;
		@Expose
		// 二级标题
		public String synopsis;
		@Expose
		// 内容标题
		public String title;
		@Expose
		// 名称
		public String name;
		@Expose
		// 分享链接
		public String shareUrl;
		@Expose
		// 收藏个数
		public String collectCount;
		@Expose
		// 评论个数
		public String replyCount;
		@Expose
		// 板块首页item的路由
		public String detailViewType;
		@Expose
		// 板块应该获取评论的类型
		public String commentType;
		@Expose
		// 文章详情要请求的url
		public String url;
		@Expose
		// 要显示的板块类型
		public String topType;
		@Expose
		// 图片 url
		public String coverImg;
		@Expose
		// 来源类型
		public String sourceType;
		@Expose
		// 显示距离位置
		public String distance;
		@Expose
		public String address;
		@Expose
		public String label;
	}
}
