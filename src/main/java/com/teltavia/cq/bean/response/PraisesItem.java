/*
 * Holds one praise record: the praise id, the praising user, the praised object's type, id and
 * source type, the time, a title, and the praiser's nickname and image. Public fields are matched
 * by plain getters and setters with no checks.
 */
package com.teltavia.cq.bean.response;

public class PraisesItem {

	public int id;// (integer, optional): 赞编号 ,
	public int userId;// (integer, optional): 点赞用户编号 ,
	/**
	 * Held as a String, although the note beside it says integer.
	 */
	public String type;// (integer, optional): 赞的对象类型 ,
	/**
	 * Text here, unlike the int ids, so callers compare it as a string.
	 */
	public String sourceId;// (string, optional): 赞的对象编号 ,
	/**
	 * Has no note beside it; it is a plain int that defaults to 0 when unset.
	 */
	public int sourceType;
	public String praiseTime;// (string, optional): 点赞时间 ,
	public String content;// (string, optional): 标题 ,
	public String nickName;// (string, optional): 用户的昵称 ,
	public String sourceUserImage;// (string, optional): 赞的点赞用户头像

	/**
	 * The getters return their fields unchanged, so null strings reach callers as null.
	 */
	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPraiseTime() {
		return praiseTime;
	}

	public String getSourceId() {
		return sourceId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getSourceUserImage() {
		return sourceUserImage;
	}

	public String getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * The setters overwrite the fields directly and accept null.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPraiseTime(String praiseTime) {
		this.praiseTime = praiseTime;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceUserImage(String sourceUserImage) {
		this.sourceUserImage = sourceUserImage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
