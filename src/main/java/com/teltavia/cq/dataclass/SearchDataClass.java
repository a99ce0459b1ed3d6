/*
 * Gson-mapped search response whose data list reuses NewListItemDataClass.NewListInfo, so search
 * results share that item shape.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SearchDataClass extends DataClass {

    @Expose
    public SearchDataInfo data;
    
    @Expose
    public String sessionId;
    
    public static class SearchDataInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null when the key is absent.
         */
        @Expose
        public List<NewListItemDataClass.NewListInfo> dataList;

    }
    
}
