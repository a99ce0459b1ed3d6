package com.teltavia.cq.conversation.vo;

import android.text.TextUtils;

import com.teltavia.cq.dataclass.TopicInfoIndexDataClass;

/**
 * A topic as listed by /topicInfoTop.html and /topicInfoMine.html ("dataList"). The fields are
 * those of TopicInfoIndexDataClass.TopicDataInfo (same JSON); this adds the getters the screens
 * read, with the id as a number.
 */
public class SubjectTopListVo extends TopicInfoIndexDataClass.TopicDataInfo {

    /**
     * The topic id as a number; 0 when it is missing or not a number.
     */
    public int getId() {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getName() {
        return name;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
