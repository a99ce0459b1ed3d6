/*
 * Response whose data holds a list of string-to-string maps, beside inherited status fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;
import java.util.Map;

public class ActListType extends AllBackData {

    public act data;
    public class act {
        public ArrayList<Map<String,String>> dataList;
    }

}
