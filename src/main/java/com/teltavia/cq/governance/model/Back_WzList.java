package com.teltavia.cq.governance.model;

import com.teltavia.cq.bean.response.AllBackData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of /wz/list.html: one page of questions, the carousel and the new-item counts.
 * WzListItem does not extend dataclass.PoliticsHomeVo (same JSON) because the callers read
 * title, status, url... as public fields, which PoliticsHomeVo keeps package-private.
 */
public class Back_WzList extends AllBackData {

    public WzData data;

    public static class WzData {
        public ArrayList<WzListItem> dataList;
        public ArrayList<CarouseItem> carouselList;
        public Others others;
    }

    /**
     * Counts of questions added and replied since the last visit.
     */
    public static class Others {
        public int newAddCnt;
        public int newReplyCnt;
    }

    /**
     * One question row.
     */
    public static class WzListItem implements Serializable {
        public long id;
        public String title;
        // 标签
        public String labelStr;
        public String synopsis;
        // 图片地址，多张以逗号分隔
        public String images;
        // 状态文字
        public String status;
        // 状态码：2 待审核, 3/4 已转交, 7 已回复, 8 已解决, -1 已拒绝
        public int statusNum;
        public int viewCount;
        public int replyCount;
        public String createTime;
        // 分页游标：创建时间原值
        public String createTimeObj;
        // 分页游标：最新回复时间原值
        public String sortReplyTime;
        public String url;
        public String shareUrl;
        public String shareTitle;
        public String shareImgUrl;
        public int detailViewType;
        public int sourceType;
    }

    /**
     * A carousel entry: the same fields as a row, read through getters.
     */
    public static class CarouseItem extends WzListItem {

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public int getDetailViewType() {
            return detailViewType;
        }

        public int getSourceType() {
            return sourceType;
        }
    }
}
