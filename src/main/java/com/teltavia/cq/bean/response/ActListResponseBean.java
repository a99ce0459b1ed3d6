/*
 * Response holding a list of ActListItem entries under data, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class ActListResponseBean extends AllBackData {
    public ActList data;
    public class ActList {
        public ArrayList<ActListItem> dataList;
    }

}
