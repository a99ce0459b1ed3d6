package com.teltavia.cq.bean.response;

/**
 * One of the user's feedback messages (FeedBackListResponseBean.data.dataList) with the reply,
 * if any. id is the list's paging cursor (lastId).
 */
public class FeedBackColumnItem {

	public int id;// 反馈编号
	public String title;// 留言内容
	public String createTime;// 留言时间
	public String replyContent;// 回复内容

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReplyContent() {
		return replyContent;
	}
}
