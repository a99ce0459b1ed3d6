/*
 * Response whose data holds a list of FeedBackColumnItem entries, beside the inherited status
 * fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class FeedBackListResponseBean extends AllBackData {
    public FeedBackItem data;

    public class FeedBackItem {
        public ArrayList<FeedBackColumnItem> dataList;
    }
}
