/*
 * Holds the values needed to share one article: title, text, image path and link, plus the source
 * article's ids and type and the user's like and collect states. It is a plain holder with public
 * fields and matching accessors, and nothing here checks the values it is given.
 */
package com.teltavia.cq.dataclass;

public class ShareDialogBean {
	// 分享标题
	public String shareTitle;
	// 分享的内容
	public String shareContext;
	// 分享的图片路径
	public String shareImageUrl;
	// 分享的链接路径
	public String shareUrl;
	// 源文章的id
	public String informationId;

	/**
	 * Stored and returned next to informationId; the two fields are kept separately and neither is
	 * derived from the other.
	 */
	public String newsId;
	// 源文章的类型
	public String sourceType;
	// 赞 的状态
	public boolean isPraised=false;
	// 所属用户id
	public String userId="";
	// 收藏的状态
	public Boolean isCollected = true;
	/**
	 * errorFun and successFun have no accessors, so they are read and written only through the
	 * public fields.
	 */
	public String errorFun;
	public String successFun;

	public String getInformationId() {
		return informationId;
	}

	/**
	 * Returns a boxed Boolean that starts as true; setIsCollected accepts null, and a caller that
	 * unboxes the result to boolean then throws NullPointerException.
	 */
	public Boolean getIsCollected() {
		return isCollected;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getShareContext() {
		return shareContext;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The isPraised/setPraised pair forms a bean property named praised, not isPraised, for tools
	 * that go by accessor names.
	 */
	public boolean isPraised() {
		return isPraised;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public void setIsCollected(Boolean isCollected) {
		this.isCollected = isCollected;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public void setShareContext(String shareContext) {
		this.shareContext = shareContext;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
