/*
 * Holds one comment record: its author, the content item and reply it belongs to, praise and reply
 * counts, its text and image, and the nickname, text and image of the comment it answers. The
 * fields are public and are also reached through plain getters and setters, which read or write
 * them with no checks or conversion.
 */
package com.teltavia.cq.bean.response;

public class CommentItem {

	/**
	 * The ids are primitive ints, so a missing id reads as 0 and cannot be told apart from a real
	 * 0.
	 */
	public int userId;// (integer, optional): 用户编号 ,
	public int replyId;// (integer, optional): 评论编号 可以用于点赞 ,
	public int sourceId;// (integer, optional): 内容编号 ,
	/**
	 * Held as a String, although the note beside it says integer; nothing here converts it.
	 */
	public String sourceType;// (integer, optional): 内容类型 ,
	public String sourceTitle;// (string, optional): 点赞标题 ,
	/**
	 * Both counts default to 0 when they are never set.
	 */
	public int praiseCount;// (integer, optional): 点赞次数 ,
	public int replyCount;// (integer, optional): 回复次数 ,
	/**
	 * Stored as text just as received; no date parsing happens in this class.
	 */
	public String commentTime;// (string, optional): 评论时间 ,
	public String userName;// (string, optional): 评论用户名称 ,
	public String headerImg;// (string, optional): 评论用户头像 ,
	public String content;// (string, optional): 评论内容 ,
	public String imageUrl;// (string, optional): 评论配图 ,
	public String passiveReplyName;// (string, optional): 被回复用户昵称 ,
	public String passiveReplyContent;// (string, optional): 被回复评论内容 ,
	public String passiveReplyImageUrl;// string, optional): 被回复评论配图

	/**
	 * The getters return their fields unchanged, so a null string reaches the caller as null.
	 */
	public String getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPassiveReplyContent() {
		return passiveReplyContent;
	}

	public String getPassiveReplyImageUrl() {
		return passiveReplyImageUrl;
	}

	public String getPassiveReplyName() {
		return passiveReplyName;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getReplyId() {
		return replyId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getSourceTitle() {
		return sourceTitle;
	}

	public String getSourceType() {
		return sourceType;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The setters overwrite the public fields directly and accept any value, including null.
	 */
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPassiveReplyContent(String passiveReplyContent) {
		this.passiveReplyContent = passiveReplyContent;
	}

	public void setPassiveReplyImageUrl(String passiveReplyImageUrl) {
		this.passiveReplyImageUrl = passiveReplyImageUrl;
	}

	public void setPassiveReplyName(String passiveReplyName) {
		this.passiveReplyName = passiveReplyName;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
