/*
 * Describes a response that Gson turns into objects: the outer class carries a data wrapper, whose
 * dataList holds one DataListBean per item. Each field is marked @Expose, which matters when the
 * Gson instance is built to skip unannotated fields; a field without the annotation would then
 * stay at its default. Parsing fills the outer object, then data, then each list element, and any
 * level is null if its key is absent. Fields typed as Object take whatever JSON type arrives, so
 * readers must check the runtime type before casting.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class PicAndViideoDataClass extends DataClass {
    /**
     * Null when the response has no data key, so check data before reading data.dataList.
     */
    @Expose
    public DataListInfo data;

    /**
     * Wrapper that only mirrors the JSON nesting, where the list sits under its own key.
     */
    public static class DataListInfo implements Serializable {
        /**
         * Gson builds an ArrayList here. It is null, not empty, when the key is missing, while an
         * empty JSON array gives an empty list.
         */
        @Expose
        public ArrayList<DataListBean> dataList;

    }
    /**
     * One list item. Its fields are private, but Gson reads and writes them by reflection, so the
     * getters and setters serve Java callers only.
     */
    public static class DataListBean implements Serializable{

        @Expose
        private int commentType;
        @Expose
        private String contentUrl;
        @Expose
        private int contextType;
        @Expose
        private String detailTitle;
        /**
         * Object fields like this one get Gson's default mapping: a JSON string becomes a String,
         * a number a Double, an object a map, and null stays null. For example, a value of 3 is
         * read back as 3.0.
         */
        @Expose
        private Object detailViewType;
        /**
         * id, informationId and the other int fields read as 0 when the JSON omits them, so 0
         * cannot be told apart from absent.
         */
        @Expose
        private int id;
        /**
         * images is held as one string and returned unchanged; this class does not split or parse
         * it.
         */
        @Expose
        private String images;
        @Expose
        private String infoLabel;
        @Expose
        private Object infoSource;
        @Expose
        private int informationId;
        @Expose
        private int listViewType;
        @Expose
        private Object liveBeginTime;
        @Expose
        private Object liveStatus;
        @Expose
        private Object multipleImgCount;
        @Expose
        private Object onlineDate;
        @Expose
        private Object onlineTime;
        /**
         * replyCount is an Object, not an int, so a count of 12 comes back from getReplyCount() as
         * the Double 12.0 and must be converted before integer use.
         */
        @Expose
        private Object replyCount;
        @Expose
        private String shareImgUrl;
        @Expose
        private String shareTitle;
        @Expose
        private String shareUrl;
        @Expose
        private Object sortNo;
        @Expose
        private String sourceType;
        @Expose
        private String synopsis;
        @Expose
        private String title;
        @Expose
        private int type;
        @Expose
        private String url;
        @Expose
        private Object viewCount;

        public int getCommentType() {
            return commentType;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public int getContextType() {
            return contextType;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public Object getDetailViewType() {
            return detailViewType;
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

        public Object getInfoSource() {
            return infoSource;
        }

        public int getInformationId() {
            return informationId;
        }

        public int getListViewType() {
            return listViewType;
        }

        public Object getLiveBeginTime() {
            return liveBeginTime;
        }

        public Object getLiveStatus() {
            return liveStatus;
        }

        public Object getMultipleImgCount() {
            return multipleImgCount;
        }

        public Object getOnlineDate() {
            return onlineDate;
        }

        public Object getOnlineTime() {
            return onlineTime;
        }

        /**
         * Returns the raw Object, so a caller cannot rely on a numeric type without checking it
         * first.
         */
        public Object getReplyCount() {
            return replyCount;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public Object getSortNo() {
            return sortNo;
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

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public Object getViewCount() {
            return viewCount;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setContextType(int contextType) {
            this.contextType = contextType;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public void setDetailViewType(Object detailViewType) {
            this.detailViewType = detailViewType;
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

        public void setInfoSource(Object infoSource) {
            this.infoSource = infoSource;
        }

        public void setInformationId(int informationId) {
            this.informationId = informationId;
        }

        public void setListViewType(int listViewType) {
            this.listViewType = listViewType;
        }

        public void setLiveBeginTime(Object liveBeginTime) {
            this.liveBeginTime = liveBeginTime;
        }

        public void setLiveStatus(Object liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setMultipleImgCount(Object multipleImgCount) {
            this.multipleImgCount = multipleImgCount;
        }

        public void setOnlineDate(Object onlineDate) {
            this.onlineDate = onlineDate;
        }

        public void setOnlineTime(Object onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setReplyCount(Object replyCount) {
            this.replyCount = replyCount;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setSortNo(Object sortNo) {
            this.sortNo = sortNo;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setViewCount(Object viewCount) {
            this.viewCount = viewCount;
        }
    }
}
