/*
 * Maps the recommendation JSON response: code, message and sessionId wrap a DataInfo whose
 * dataList holds one DetailInfo per item. analysis builds the whole tree with Gson, which writes
 * the private fields directly, so DetailInfo has getters only. GalleryWallAdapter consumes
 * DetailInfo entries, reading their title and their comma-separated images.
 */
package com.teltavia.cq.dialog;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精彩推荐 图片
 */
public class RecommendImageInfo implements Serializable{

	/**
	 * Gives null for null or empty input and throws JsonSyntaxException on malformed JSON.
	 */
	public static RecommendImageInfo analysis(String results) {
		return new Gson().fromJson(results, RecommendImageInfo.class);
	}


	/**
	 * code : 0
	 * message : OK!
	 * sessionId : ...
	 * data : {"dataList":[{...}]}
	 */

	private int code;
	private String message;
	private String sessionId;
	/**
	 * Left null when the response has no data field, so getData() and then getDataList() each need
	 * a null check before the list goes to an adapter.
	 */
	private DataInfo data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getSessionId() {
		return sessionId;
	}

	public DataInfo getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setData(DataInfo data) {
		this.data = data;
	}

	/**
	 * data
	 */
	public class DataInfo implements Serializable {
		/**
		 * 返回的信息列表
		 */
		private ArrayList<DetailInfo> dataList;

		public ArrayList<DetailInfo> getDataList() {
			return dataList;
		}

		/**
		 * Replaces the list reference; an adapter built on the old list keeps showing the old
		 * entries.
		 */
		public void setDataList(ArrayList<DetailInfo> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			// Prints each DetailInfo through its own toString, so the output grows with the length
			// of the list.
			return "DataInfo{" +
					"dataList=" + dataList +
					'}';
		}
	}

	/**
	 * 推荐条目的详细数据
	 */
	public class DetailInfo implements Serializable {

		/**
		 * id
		 */
		private int id;
		/**
		 * 资讯 id
		 */
		private int informationId;
		/**
		 * 排序
		 */
		private int sortNo;
		/**
		 * 列表显示类型1-单个大图2-1大图+2小图3-3个小图
		 */
		private int listViewType;
		/**
		 * 资讯标题
		 */
		private String title;
		/**
		 * 详情头部标题
		 */
		private String detailTitle;
		/**
		 * 资讯栏目对应的网址
		 */
		private String contentUrl;
		/**
		 * 资讯来源
		 */
		private String infoSource;
		/**
		 * 发布日期
		 */
		private String onlineDate;
		/**
		 * 发布时间
		 */
		private String onlineTime;
		/**
		 * 评论数
		 */
		private int replyCount;
		/**
		 * 访问数
		 */
		private String viewCount;
		/**
		 * 类型0-普通资讯1-广告2-体育赛程列表3-体育赛程详情4-信息专题
		 */
		private int type;
		/**
		 * 内容类型 文字、图片、视频、音频（1、2、3、4） 以及 直播间
		 */
		private int contextType;
		/**
		 * 图标
		 */
		private String infoLabel;
		/**
		 * 图片列表（逗号分隔）
		 */
		private String images;
		/**
		 * 评论类型（1=不开启评论功能,2=模拟评论,3=实时评论）
		 */
		private int commentType;
		/**
		 * 访问 url
		 */
		private String url;
		/**
		 * 分享 url
		 */
		private String shareUrl;
		/**
		 * 分享标题
		 */
		private String shareTitle;
		/**
		 * 分享图片地址
		 */
		private String shareImgUrl;
		/**
		 * 详情类型 0:多图分组 1、3:普通文字 2:组图 4、5:视频 6、7:音频 8、9:直播间 10:大于3张图资讯（列表三行小图）
		 */
		private int detailViewType;
		/**
		 * 资讯类型
		 */
		private int sourceType;
		/**
		 * 头条资讯详情中的多图数量
		 */
		private int multipleImgCount;
		/**
		 * 摘要
		 */
		private String synopsis;
		/**
		 * 直播开始时间
		 */
		private String liveBeginTime;
		/**
		 * 直播状态
		 */
		private String liveStatus;
		/**
		 * 直播类型
		 */
		private String liveType;

		public int getId() {
			return id;
		}

		public int getInformationId() {
			return informationId;
		}

		public int getSortNo() {
			return sortNo;
		}

		/**
		 * A number field missing from the JSON reads as 0, which is none of the documented values
		 * 1, 2 or 3.
		 */
		public int getListViewType() {
			return listViewType;
		}

		public String getTitle() {
			return title;
		}

		public String getDetailTitle() {
			return detailTitle;
		}

		public String getContentUrl() {
			return contentUrl;
		}

		public String getInfoSource() {
			return infoSource;
		}

		/**
		 * Date and time arrive as separate raw strings, and no parsing happens here.
		 */
		public String getOnlineDate() {
			return onlineDate;
		}

		public String getOnlineTime() {
			return onlineTime;
		}

		public int getReplyCount() {
			return replyCount;
		}

		/**
		 * replyCount is an int while viewCount is a String, so the view count is kept as sent and
		 * needs parsing before any arithmetic.
		 */
		public String getViewCount() {
			return viewCount;
		}

		/**
		 * A missing type reads as 0, which the field's comment lists as an ordinary item.
		 */
		public int getType() {
			return type;
		}

		public int getContextType() {
			return contextType;
		}

		public String getInfoLabel() {
			return infoLabel;
		}

		/**
		 * Raw comma-separated string; GalleryWallAdapter splits it and shows the first non-empty
		 * address.
		 */
		public String getImages() {
			return images;
		}

		/**
		 * A missing commentType reads as 0, outside the documented values 1 to 3.
		 */
		public int getCommentType() {
			return commentType;
		}

		public String getUrl() {
			return url;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public String getShareImgUrl() {
			return shareImgUrl;
		}

		/**
		 * Several documented values share a meaning, for example 4 and 5 both denote video, so
		 * checks must cover each value of a group.
		 */
		public int getDetailViewType() {
			return detailViewType;
		}

		public int getSourceType() {
			return sourceType;
		}

		public int getMultipleImgCount() {
			return multipleImgCount;
		}

		public String getSynopsis() {
			return synopsis;
		}

		/**
		 * The live fields stay strings as sent, with no conversion.
		 */
		public String getLiveBeginTime() {
			return liveBeginTime;
		}

		public String getLiveStatus() {
			return liveStatus;
		}

		public String getLiveType() {
			return liveType;
		}

		@Override
		public String toString() {
			return "DetailInfo{" +
					"id=" + id +
					", informationId=" + informationId +
					", sortNo=" + sortNo +
					", listViewType=" + listViewType +
					", title='" + title + '\'' +
					", detailTitle='" + detailTitle + '\'' +
					", contentUrl='" + contentUrl + '\'' +
					", infoSource='" + infoSource + '\'' +
					", onlineDate='" + onlineDate + '\'' +
					", onlineTime='" + onlineTime + '\'' +
					", replyCount=" + replyCount +
					", viewCount='" + viewCount + '\'' +
					", type=" + type +
					", contextType=" + contextType +
					", infoLabel='" + infoLabel + '\'' +
					", images='" + images + '\'' +
					", commentType=" + commentType +
					", url='" + url + '\'' +
					", shareUrl='" + shareUrl + '\'' +
					", shareTitle='" + shareTitle + '\'' +
					", shareImgUrl='" + shareImgUrl + '\'' +
					", detailViewType=" + detailViewType +
					", sourceType=" + sourceType +
					", multipleImgCount=" + multipleImgCount +
					", synopsis='" + synopsis + '\'' +
					", liveBeginTime='" + liveBeginTime + '\'' +
					", liveStatus='" + liveStatus + '\'' +
					", liveType='" + liveType + '\'' +
					'}';
		}
	}

	/**
	 * Nests the toString of data, which in turn nests each DetailInfo, so one call prints the
	 * whole response.
	 */
	@Override
	public String toString() {
		return "RecommendImageInfo{" +
				"code=" + code +
				", message='" + message + '\'' +
				", sessionId='" + sessionId + '\'' +
				", data=" + data +
				'}';
	}
}
