package com.teltavia.cq.callback;

import com.teltavia.cq.dataclass.PushToControllerDataClass;

/**
 * Description : 接口<br/>
 */
public interface GradeReplyView {
    /**
     * 展示评分
     */
    void showGradeDialog();

    /**
     * 回复评论
     */
    void callbackReplyComment(PushToControllerDataClass data);
}
