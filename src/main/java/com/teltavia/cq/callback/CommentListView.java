/*
 * View contract for a comment list that shows and hides a loading dialog, replies to one comment,
 * and opens the comment list.
 */
package com.teltavia.cq.callback;

import com.teltavia.cq.dataclass.GetCommentsDataClass;

/**
 * Description : 接口<br/>
 */
public interface CommentListView {
    /**
     * 证明需要loadDialog
     */
    void showProgress();

    /**
     * 去除loadDialog
     */
    void dismissProgress();

    /**
     * Gets the chosen comment as a CommentsInfo entry.
     */
    void replyComment(GetCommentsDataClass.CommentsInfo data);

    void goToCommentList();
}
