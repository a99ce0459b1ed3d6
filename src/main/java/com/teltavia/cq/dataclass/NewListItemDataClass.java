/*
 * Models a news-list reply and its items. Gson fills the top-level sessionId and data, and data
 * holds three lists of one item type, dataList, news and carousels, along with its own sessionId.
 * Each NewListInfo is both a Gson target and an ORMLite row of tb_newlist. Fields with
 * @DatabaseField are stored as columns, while a few carry only @Expose and come back null when a
 * row is loaded. The instance accessors only read or write their fields.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class NewListItemDataClass extends DataClass {

    /**
     * Top-level sessionId. DataListInfo has its own sessionId, and Gson fills each one only from
     * the key at its own JSON level.
     */
    @Expose
    public String sessionId;

    /**
     * Null when the reply has no data object, so check it before reaching the lists.
     */
    @Expose
    public DataListInfo data;

    /**
     * A plain container rather than a table; only its NewListInfo entries are mapped by ORMLite.
     */
    public static class DataListInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * All three lists hold NewListInfo, and any key absent from the JSON leaves its list null
         * rather than empty.
         */
        @Expose
        public List<NewListInfo> dataList;

        @Expose
        public List<NewListInfo> news;

        /**
         * Filled from the carousels key; its entries share every field and column with the other
         * two lists.
         */
        @Expose
        public List<NewListInfo> carousels;

        /**
         * An inner copy of sessionId, read from inside data and independent of the outer field.
         */
        @Expose
        public String sessionId;
    }

    /**
     * Maps to table tb_newlist. Through BaseDaoEnabled an instance can create, update, refresh or
     * delete itself once a Dao is set on it with setDao.
     */
    @DatabaseTable(tableName = "tb_newlist")
    public static class NewListInfo extends BaseDaoEnabled<NewListInfo, Integer> implements Serializable {

        /**
         * Fixed at 1L; changing it makes Java serialization reject instances written under the old
         * value.
         */
        private static final long serialVersionUID = 1L;

        @DatabaseField(generatedId = true)
        private int index;

        /** 是否是视频直播 */
        @Expose
        @DatabaseField
        public String isDataType;

        /** 照片地址 */
        @Expose
        @DatabaseField
        public String images;

        /** 多数据个数 */
        @Expose
        @DatabaseField
        public String multipleImgCount;

        /** 是否点赞 ‘0’-未点赞；‘1’-已点赞 */
        @Expose
        @DatabaseField
        public String isPraised;

        /** 播放状态 */
        @Expose
        @DatabaseField
        public String liveStatus;

        /** 站位-id */
        @Expose
        @DatabaseField
        public String id;

        /** 站位-标题 */
        @Expose
        @DatabaseField
        public String title;

        /** 站位-广告地址 */
        @Expose
        @DatabaseField
        public String url;

        /** 站位-广告内容 */
        @Expose
        @DatabaseField
        public String content;

        /** 站位-描述 */
        @Expose
        @DatabaseField
        public String descs;

        /** 站位-点赞数 */
        @Expose
        @DatabaseField
        public String priseCount;

        /** 站位-集合 */
        @Expose
        @DatabaseField
        public String imgs;

        @Expose
        @DatabaseField
        public String indexname;

        @Expose
        @DatabaseField
        public String threeindexname;

        /** 腾讯社区id */
        @Expose
        @DatabaseField
        public String userId;

        /** 腾讯社区用户图片 */
        @Expose
        @DatabaseField
        public String userImg;

        /** 腾讯社区用户昵称 */
        @Expose
        @DatabaseField
        public String nickname;

        /** 腾讯社区-正式创建时间 */
        @Expose
        @DatabaseField
        public String createTime;

        /**
         * Copied from JSON as given; no parsing or validation of it happens in this class.
         */
        @Expose
        @DatabaseField
        public String listorbanner;

        @Expose
        @DatabaseField
        public String titlename;

        /** listsortno */
        @Expose
        @DatabaseField
        public String sortNo;

        @Expose
        @DatabaseField
        public String status;

        /** 此来源ID */
        @Expose
        public String sourceId;

        /** 新闻描述 */
        @Expose
        @DatabaseField
        public String synopsis;

        /**  来源 */
        @Expose
        @DatabaseField
        public String sourceType;

        /**
         * Same key name and String type as in Html5ReturnParam and MyReceiveDataClass, so a value
         * copies across with setCommentType unchanged.
         */
        @Expose
        @DatabaseField
        public String commentType;

        @Expose
        @DatabaseField
        public String listViewType;

        @Expose
        @DatabaseField
        public String detailViewType;

        /** 主题名称 */
        @Expose
        @DatabaseField
        public String detailTitle;

        @Expose
        @DatabaseField
        public String contentUrl;

        /**
         * Date and time arrive as separate Strings stored unparsed, so ordering by either column
         * compares text, not time.
         */
        @Expose
        @DatabaseField
        public String onlineDate;

        @Expose
        @DatabaseField
        public String onlineTime;

        /**
         * Kept as text like the other switches here; Html5ReturnParam carries the same key.
         */
        @Expose
        @DatabaseField
        public String contextType;

        /** 图文类型Id */
        @Expose
        @DatabaseField
        public String informationId;

        /** 编号 */
        @Expose
        @DatabaseField
        public String type;

        /** 来源资讯 */
        @Expose
        @DatabaseField
        public String infoSource;

        /** 拍摄类型 */
        @Expose
        @DatabaseField
        public String shootType;

        /** 拍摄地点 */
        @Expose
        @DatabaseField
        public String place;

        /** 回复数量 */
        @Expose
        @DatabaseField
        public String replyCount;

        @Expose
        @DatabaseField
        public String infoLabel;

        /** 资讯浏览量 */
        @Expose
        @DatabaseField
        public String viewCount;

        /** 分享地址 */
        @Expose
        @DatabaseField
        public String shareUrl;

        /** 分享标题 */
        @Expose
        @DatabaseField
        public String shareTitle;

        @Expose
        public String shareImgUrl;

        /** 是否选中 */
        @Expose
        public String isCheckState;

        /** 收藏ID */
        @Expose
        public String favoriteId;

        /** 摘要 */
        @Expose
        public String summary;

        /** 分类ID */
        @Expose
        public String infoClassifyId;

        /**
         * Returns the constant 1L; it is static, so it needs no instance.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getContent() {
            return content;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getContextType() {
            return contextType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescs() {
            return descs;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public String getDetailViewType() {
            return detailViewType;
        }

        public String getFavoriteId() {
            return favoriteId;
        }

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getImgs() {
            return imgs;
        }

        /**
         * 0 on a new object; after create or a query it holds the database-assigned key.
         */
        public int getIndex() {
            return index;
        }

        public String getIndexname() {
            return indexname;
        }

        public String getInfoClassifyId() {
            return infoClassifyId;
        }

        public String getInfoLabel() {
            return infoLabel;
        }

        public String getInfoSource() {
            return infoSource;
        }

        public String getInformationId() {
            return informationId;
        }

        /**
         * Not persisted, so any selection state set here is gone once the item is reloaded from
         * the table.
         */
        public String getIsCheckState() {
            return isCheckState;
        }

        public String getIsDataType() {
            return isDataType;
        }

        /**
         * Returns the raw text, for example "1", so callers compare strings rather than booleans.
         */
        public String getIsPraised() {
            return isPraised;
        }

        public String getListViewType() {
            return listViewType;
        }

        public String getListorbanner() {
            return listorbanner;
        }

        /**
         * Reads liveBeginTime, which is declared at the end of the class; methods may use a field
         * declared after them.
         */
        public String getLiveBeginTime() {
            return liveBeginTime;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getMultipleImgCount() {
            return multipleImgCount;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnlineDate() {
            return onlineDate;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getPlace() {
            return place;
        }

        /**
         * Returns the count as text, so parse it before arithmetic: "4" gives 4, while null or
         * non-digits make Integer.parseInt throw.
         */
        public String getPriseCount() {
            return priseCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        /**
         * Null for items loaded from tb_newlist, because this field is not persisted.
         */
        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShootType() {
            return shootType;
        }

        /**
         * Returns the order as text, so sorting it as a String puts "10" before "9"; parse it
         * first to get numeric order.
         */
        public String getSortNo() {
            return sortNo;
        }

        /**
         * Null after loading from tb_newlist, since sourceId has no column.
         */
        public String getSourceId() {
            return sourceId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getStatus() {
            return status;
        }

        public String getSummary() {
            return summary;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getThreeindexname() {
            return threeindexname;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlename() {
            return titlename;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImg() {
            return userImg;
        }

        /**
         * A count held as text; Integer.parseInt on null or non-digits throws
         * NumberFormatException.
         */
        public String getViewCount() {
            return viewCount;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setContextType(String contextType) {
            this.contextType = contextType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public void setDetailViewType(String detailViewType) {
            this.detailViewType = detailViewType;
        }

        /**
         * Kept in memory only; favoriteId has no column in tb_newlist.
         */
        public void setFavoriteId(String favoriteId) {
            this.favoriteId = favoriteId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        /**
         * Changes the row key, so a later update or delete through BaseDaoEnabled targets the row
         * with the new key.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public void setInfoClassifyId(String infoClassifyId) {
            this.infoClassifyId = infoClassifyId;
        }

        public void setInfoLabel(String infoLabel) {
            this.infoLabel = infoLabel;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        /**
         * Changes only the in-memory object; the value is never written to tb_newlist.
         */
        public void setIsCheckState(String isCheckState) {
            this.isCheckState = isCheckState;
        }

        public void setIsDataType(String isDataType) {
            this.isDataType = isDataType;
        }

        /**
         * Stores the text as given; nothing restricts it to '0' or '1'.
         */
        public void setIsPraised(String isPraised) {
            this.isPraised = isPraised;
        }

        public void setListViewType(String listViewType) {
            this.listViewType = listViewType;
        }

        public void setListorbanner(String listorbanner) {
            this.listorbanner = listorbanner;
        }

        /**
         * Writes liveBeginTime, which is persisted and exposed like most fields here.
         */
        public void setLiveBeginTime(String liveBeginTime) {
            this.liveBeginTime = liveBeginTime;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setMultipleImgCount(String multipleImgCount) {
            this.multipleImgCount = multipleImgCount;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnlineDate(String onlineDate) {
            this.onlineDate = onlineDate;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        /**
         * Takes the count as text, so incrementing means parse, add and format back, for example
         * "4" to "5".
         */
        public void setPriseCount(String priseCount) {
            this.priseCount = priseCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        /**
         * Unlike shareImgUrl, shareUrl is a column, so this value survives a save and reload.
         */
        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShootType(String shootType) {
            this.shootType = shootType;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Kept in memory only, because summary has no column; a reload drops it.
         */
        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public void setThreeindexname(String threeindexname) {
            this.threeindexname = threeindexname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        /** 直播开始时间 */
        @Expose
        @DatabaseField
        public String liveBeginTime;
    }
}
