/*
 * Logs in, opens an article from the second page of the first column, and checks its comments. The
 * stored comments must show in the comment screen, sending an empty comment must be refused with a
 * toast, and a posted comment must raise the count and appear in the list.
 */
package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.NewCommentActivity;
import com.teltavia.cq.view.XListView;

import org.junit.Test;

public class CommentsTest extends NewsTestBase {

    /** The comment list shows stored comments; an empty comment is refused; a posted one is listed and counted. */
    @Test
    public void listPostAndCount() throws Exception {
        Activity main = startApp();
        // Logging in registers a new phone number, so each run comments as a fresh user.
        login();
        XListView list = column(main, 0);
        scrollToEnd(list);
        // The article is on the second page, so the end of the list is reached first.
        waitFor(() -> String.join("\n", rows(list)).contains("要闻：交通新闻第2条"), 8000);
        Activity detail = open(main, list, "要闻：交通新闻第2条");
        assertTrue(waitFor(() -> "3".equals(text(detail, R.id.tvreplyCount)), 5000));

        detail.findViewById(R.id.flCommentShow).performClick();
        Activity comments = next(detail, 5000);
        assertEquals(NewCommentActivity.class, comments.getClass());
        assertTrue(waitFor(() -> allRows(comments.getWindow().getDecorView()).contains("已有评论3"), 5000));

        detail.findViewById(R.id.llwritecomment).performClick();
        detail.findViewById(R.id.btsendcomment).performClick();
        assertEquals("请输入评论内容", toast());

        // nanoTime makes the text unique, so finding it proves this post was listed.
        String mine = "新评论" + System.nanoTime();
        type(detail, R.id.etinputcommont, mine);
        detail.findViewById(R.id.btsendcomment).performClick();
        assertTrue(waitFor(() -> "4".equals(text(detail, R.id.tvreplyCount)), 5000));
        // After a successful send the detail screen opens another screen, which must list the new
        // comment.
        Activity after = next(detail, 5000);
        assertTrue(waitFor(() -> allRows(after.getWindow().getDecorView()).contains(mine), 5000));
    }
}
