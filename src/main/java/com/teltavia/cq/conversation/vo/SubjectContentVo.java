package com.teltavia.cq.conversation.vo;

/**
 * A topic of the list /topicInfo.html ("dataList"), also built by hand from a SubjectTopListVo or
 * a /topicInfoIndex.html reply before opening SubjectDetailActivity. Adds the link, view type,
 * synopsis and comment type getters to SubjectTopListVo, and the setters used to build one.
 */
public class SubjectContentVo extends SubjectTopListVo {

    public String getUrl() {
        return url;
    }

    public String getDetailViewType() {
        return detailViewType;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListImageUrl(String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public void setRecommendImageUrl(String recommendImageUrl) {
        this.recommendImageUrl = recommendImageUrl;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDetailViewType(String detailViewType) {
        this.detailViewType = detailViewType;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
}
