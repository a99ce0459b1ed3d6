/*
 * Models a related-items reply: sessionId and data sit at the top, and data.dataList holds
 * NewListCorrelationInfo entries whose fields, counts and flags included, are all Strings read by
 * Gson. NewListCorrelationInfo also carries ORMLite table metadata. Through BaseDaoEnabled it can
 * create, update, refresh and delete itself once a Dao is set on it.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCorrelationDataClass extends DataClass {

    @Expose
    public String sessionId;

    @Expose
    public NewListCorrelationData data;

    public static class NewListCorrelationData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Declared as ArrayList, so Gson builds that type; it stays null when the key is absent.
         */
        @Expose
        public ArrayList<NewListCorrelationInfo> dataList;
    }

    /**
     * Names the table tb_newlist, the same table name NewListItemDataClass.NewListInfo maps to.
     */
    @DatabaseTable(tableName = "tb_newlist")
    public static class NewListCorrelationInfo extends BaseDaoEnabled<NewListCorrelationInfo, Integer> implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String title;

        @Expose
        public String infoSource;

        /** 资讯分类表id */
        @Expose
        public String informationId;

        /** 类型影响详情展示的页面 h5或-原生*/
        @Expose
        public String type;

        @Expose
        public String sortNo;

        @Expose
        public String infoLabel;

        @Expose
        public String contentUrl;

        @Expose
        public String onlineDate;

        @Expose
        public String sourceType;

        /**
         * A count held as text, so parse it before doing arithmetic with it.
         */
        @Expose
        public String replyCount;

        @Expose
        public String viewCount;

        @Expose
        public String onlineTime;

        /** 列表展示页面的类型 */
        @Expose
        public String listViewType;

        /** 0单图1-多图 */
        @Expose
        public String multipleImgCount;

        /** 是否展示评论 0否-1是 */
        @Expose
        public String commentType;

        /** 详情展示页面的类型 */
        @Expose
        public String detailViewType;

        @Expose
        public String contextType;

        /** 图片 */
        @Expose
        public String images;
    }

}
