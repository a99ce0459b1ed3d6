/*
 * Holds one favorite entry: its own id, the favorited item's type and id, source, online time and
 * date, list layout, title, images, link and counters. It also has a local isSelect flag for
 * selection state, which starts false. The public fields are matched by plain getters and setters
 * with no checks.
 */
package com.teltavia.cq.bean.response;

public class FavoritesItem {

	public int id;// (integer, optional): 收藏编号 ,
	/**
	 * The type codes are given in the note, but nothing here checks that a value lies in 1..5.
	 */
	public int type;// (integer, optional): 1.频道; 2.新闻; 3.专题; 4.LBS资讯; 5.活动 ,
	public int informationId;// (integer, optional): 资讯编号 ,
	public String infoSource;// (string, optional): 资讯来源 ,
	public int contextType;// (integer, optional): 资讯内容类型 ,
	public String onlineTime;// (string, optional): 上线时间 ,
	public String onlineDate;// (string, optional): 上线日期 ,
	/**
	 * The layout codes are given in the note; values outside 1..3 are stored without any check.
	 */
	public int listViewType;// (integer, optional): 1.纯文字; 2.单图片; 3多图片 ,
	public String title;// (string, optional): 标题 ,
	/**
	 * A single string; this class does not split it into separate images.
	 */
	public String images;// (string, optional): 图片 ,
	public String contentUrl;// (string, optional): 内容地址 ,
	public int replyCount;// (integer, optional): 评论数量 ,
	/**
	 * Separate from id; both are plain ints that default to 0 when unset.
	 */
	public int favoriteId;
	public int viewCount;// (integer, optional): 浏览次数 ,
	public String infoLabel;// (string, optional): 信息标签 ,
	public int sortNo;// (integer, optional): 排序号 
	/**
	 * Set only through setSelect or the field itself; each new instance starts false.
	 */
	public boolean isSelect = false;//是否处于被选中状态

	public String getContentUrl() {
		return contentUrl;
	}

	public int getContextType() {
		return contextType;
	}

	public int getFavoriteId() {
		return favoriteId;
	}

	public int getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public String getInfoLabel() {
		return infoLabel;
	}

	public String getInfoSource() {
		return infoSource;
	}

	public int getInformationId() {
		return informationId;
	}

	public int getListViewType() {
		return listViewType;
	}

	public String getOnlineDate() {
		return onlineDate;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getViewCount() {
		return viewCount;
	}

	/**
	 * The getter takes the same name as the field, following the is-prefix style for booleans.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setContextType(int contextType) {
		this.contextType = contextType;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setInfoLabel(String infoLabel) {
		this.infoLabel = infoLabel;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}

	public void setInformationId(int informationId) {
		this.informationId = informationId;
	}

	public void setListViewType(int listViewType) {
		this.listViewType = listViewType;
	}

	public void setOnlineDate(String onlineDate) {
		this.onlineDate = onlineDate;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * The parameter shadows the field, which is why the assignment uses this.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

}
