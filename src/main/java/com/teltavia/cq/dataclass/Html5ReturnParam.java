/*
 * Carries what a detail page needs to open and be shared: an id, url and title, display switches,
 * share title, text, link and image, and the source id and type. Every field is a public String
 * with @Expose. Each accessor only reads or writes its own field, so direct field access and the
 * accessors are interchangeable.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class Html5ReturnParam extends DataClass {

    /** id */
    @Expose
    public String id;

    /** 是否显示评论内容 0否-1是 */
    @Expose
    public String commentType;

    /** 是否显示第三方应用数据  0否-1是 */
    @Expose
    public String contextType;

    /** 详情展示页面的类型 */
    @Expose
    public String detailViewType;

    /** url地址 */
    @Expose
    public String url;

    /** 标题 */
    @Expose
    public String title;

    /** 分享标题 */
    @Expose
    public String shareTitle;

    /** 分享内容 */
    @Expose
    public String synopsis;

    /** 分享url */
    @Expose
    public String shareUrl;

    /** sourceId */
    @Expose
    public String sourceId;

    /** sourceType */
    @Expose
    public String sourceType;

    /** 分享图片地址 */
    @Expose
    public String shareImgUrl;

    /**
     * Returns text, so test the switch with a string compare such as "1".equals(getCommentType()),
     * not a numeric one.
     */
    public String getCommentType() {
        return commentType;
    }

    public String getContextType() {
        return contextType;
    }

    public String getDetailViewType() {
        return detailViewType;
    }

    public String getId() {
        return id;
    }

    /**
     * Null until set or filled by Gson, since no field here has a default value.
     */
    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the value as given; nothing limits it to 0 or 1.
     */
    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public void setDetailViewType(String detailViewType) {
        this.detailViewType = detailViewType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Like every setter here, it accepts null and does no trimming or checks.
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
