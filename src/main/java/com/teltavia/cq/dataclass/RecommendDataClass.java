/*
 * Gson-mapped response whose data holds a list of recommended entries, each described only by
 * string fields.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendDataClass extends DataClass {
    
    @Expose
    public RecommendDataInfo data;
    
    public static class RecommendDataInfo implements Serializable {
        
        @Expose
        public ArrayList<RecommendDataListInfo> dataList;
        
    }

    public static class RecommendDataListInfo implements Serializable {
        
        @Expose
        public String recommendId;

        @Expose
        public String id;
        
        @Expose
        public String type;
        
        @Expose
        public String nickname;
        
        @Expose
        public String avatar;

        /**
         * isSubscribe and sortNo are strings, so sorting by sortNo needs parsing first. Compared
         * as text, "10" comes before "9".
         */
        @Expose
        public String isSubscribe;

        @Expose
        public String categoryName;
        
        @Expose
        public String description;
        
        @Expose
        public String sortNo;
        
        @Expose
        public String bgImgUrl;
        
        @Expose
        public String extendedInfo;
        
    }

}
