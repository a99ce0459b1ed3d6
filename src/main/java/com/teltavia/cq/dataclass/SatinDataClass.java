/*
 * Gson-mapped response with a sessionId and a data wrapper whose dataList holds one SatinInfo per
 * item. Every item field is a public String, so callers may use the fields directly or the
 * accessors. Accessors exist for only some fields; title, synopsis and commentType have none.
 * Counts such as praiseCount, despiseCount and replyCount are strings and must be parsed before
 * arithmetic, and a missing one is null rather than 0.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SatinDataClass extends DataClass {
    
    @Expose
    public SatinDataInfo data;

    @Expose
    public String sessionId;

    public static class SatinDataInfo implements Serializable {

        /**
         * A fixed serialVersionUID keeps Java serialization of this wrapper readable across
         * compatible changes, such as adding a field.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Null when the data object has no dataList key; an empty JSON array gives an empty list
         * instead.
         */
        @Expose
        public List<SatinInfo> dataList;
    }

    public static class SatinInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String sourceType;

        @Expose
        public String title;

        @Expose
        public String synopsis;

        @Expose
        public String url;

        @Expose
        public String content;

        @Expose
        public String shareUrl;

        @Expose
        public String onlineTime;

        /**
         * isPraised is a string flag rather than a boolean, so callers compare its text instead of
         * testing it directly.
         */
        @Expose
        public String isPraised;

        @Expose
        public String commentType;

        /**
         * praiseCount and despiseCount are separate strings. Changing one never touches the other,
         * and nothing here keeps them consistent.
         */
        @Expose
        public String praiseCount;

        @Expose
        public String despiseCount;

        @Expose
        public String detailViewType;

        @Expose
        public String replyCount;

        /**
         * The accessors read and write the same public fields that Gson fills, so a setter called
         * after parsing overwrites the parsed value.
         */
        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getDetailViewType() {
            return detailViewType;
        }

        public void setDetailViewType(String detailViewType) {
            this.detailViewType = detailViewType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
        
        public String getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getDespiseCount() {
            return despiseCount;
        }

        public void setDespiseCount(String despiseCount) {
            this.despiseCount = despiseCount;
        }

        public String getIsPraised() {
            return isPraised;
        }

        public void setIsPraised(String isPraised) {
            this.isPraised = isPraised;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }
    }
}
