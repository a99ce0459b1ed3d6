/*
 * Gson-mapped response holding a sessionId and a data wrapper whose dataList has one DataListInfo
 * per item. Every item field is a String, including counts and flags.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReadilyShootDataClass extends DataClass {

    @Expose
    public DataInfo data;

    @Expose
    public String sessionId;

    public static class DataInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        public List<DataListInfo> dataList;
    }

    public static class DataListInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        
        @Expose
        public String id;

        @Expose
        public String userId;

        @Expose
        public String nickname;

        @Expose
        public String userImg;

        @Expose
        public String place;

        @Expose
        public String shootType;

        @Expose
        public String createTime;

        @Expose
        public String descs;

        /**
         * isPraised, priseCount and replyCount arrive as strings, so arithmetic needs parsing
         * first. A missing key leaves null rather than 0.
         */
        @Expose
        public String isPraised;

        //点赞数
        @Expose
        public String priseCount;
        
        @Expose
        public String replyCount;

        @Expose
        public String content;

        @Expose
        public String imgs;

    }

}
