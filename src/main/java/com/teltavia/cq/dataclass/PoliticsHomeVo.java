/*
 * Holds one entry for a list screen as a Serializable bean, mostly accessed through getters and
 * setters. replyCount, shareUrl and viewCount are public and also have accessors, and both paths
 * write the same field. shareTitle, shareImgUrl and synopsis are public with no accessors at all,
 * so they are read and assigned directly.
 */
package com.teltavia.cq.dataclass;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field changes that value, and copies serialized before the change can no
 * longer be read.
 */
public class PoliticsHomeVo implements Serializable{

    String askStatus;

    String content;

    String createTime;
    public String getAskStatus() {
        return askStatus;
    }
    public String getContent() {
        return content;
    }
    public String getCreateTime() {
        return createTime;
    }
    /**
     * detailViewType, sourceType and statusNum are ints while status is a String. status and
     * statusNum are stored separately, and this class does not keep them in step.
     */
    public int getDetailViewType() {
        return detailViewType;
    }
    public long getId() {
        return id;
    }
    public String getLabelStr() {
        return labelStr;
    }
    public int getReplyCount() {
        return replyCount;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public int getSourceType() {
        return sourceType;
    }
    public String getStatus() {
        return status;
    }
    public int getStatusNum() {
        return statusNum;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    public int getViewCount() {
        return viewCount;
    }
    public void setAskStatus(String askStatus) {
        this.askStatus = askStatus;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDetailViewType(int detailViewType) {
        this.detailViewType = detailViewType;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    int detailViewType;

    long id;

    String labelStr;

    public int replyCount;

    public String shareUrl;

    int sourceType;

    String status;

    int statusNum;

    String title;

    String url;

    public int viewCount;
    
   
    /**
     * No getter or setter exists for this field or the two below it, so callers assign and read
     * them directly.
     */
    public String shareTitle;
    
   
    public String shareImgUrl;
   
    public String synopsis;

}
