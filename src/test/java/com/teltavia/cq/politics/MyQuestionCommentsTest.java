/*
 * Checks the comment tabs of my questions. The backend is seeded first with the logged-in user's
 * comment on question 5002 and a reply to it from a second new user, so each tab has a row. The
 * test then replies from the received tab and checks the reply under sent. It deletes the first
 * comment and confirms the backend no longer lists it.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.cq.R;

import org.junit.Test;

/** My question comments: the sent and received lists; reply and delete work. */
public class MyQuestionCommentsTest extends PoliticsTestBase {

    @Test
    public void sentAndReceivedCommentsReplyAndDelete() throws Exception {
        Activity main = startApp();
        String phone = login();
        String mine = "这个问题我也遇到了" + System.nanoTime() % 100000;
        post("commentSave.html", "token", token(main), "sourceId", "5002", "sourceType", "2", "content", mine);
        // The greedy (?s).* makes the group the last replyId in the answer, so
        // ..."replyId":"7"..."replyId":"42"... gives 42; with no match the whole answer is
        // returned unchanged.
        String myId = post("wz/myComments.html", "token", token(main), "type", "1").replaceAll("(?s).*\"replyId\":\"(\\d+)\".*", "$1");
        String other = "同感，希望尽快解决" + System.nanoTime() % 100000;
        post("commentSave.html", "token", backendToken(newUser()), "sourceId", "5002", "sourceType", "2", "content", other,
                "replyId", myId);

        tab2(main).findViewById(R.id.rl_menu4).performClick();
        Activity my = next(main, 8000);
        my.findViewById(R.id.tv_mypolitics_tab_comment).performClick();
        // The condition never holds, so the call is used only for the time it lets pass before the
        // lists are read.
        waitFor(() -> false, 300);
        ListView sent = (ListView) my.findViewById(R.id.xlistview1);
        ListView received = (ListView) my.findViewById(R.id.xlistview2);
        assertRows(sent, mine, true);

        // received: its underline moves under it (the right half); reply to it (empty text first:
        // the code's message), looking at the sent tab, which reloads, before sending
        my.findViewById(R.id.tv_title2).performClick();
        assertRows(received, other, true);
        View line = my.findViewById(R.id.state_line);
        // The underline's x equals its width, meaning it has moved one width to the right, under
        // the second title.
        assertEquals(line.getLayoutParams().width, (int) line.getX());
        MyQuestionsTest.row(received, other).findViewById(R.id.btn_reply).performClick();
        assertEquals(View.VISIBLE, my.findViewById(R.id.rlcommentview).getVisibility());
        click(my.findViewById(R.id.btsendcomment));
        assertEquals("请输入评论内容", toast());
        my.findViewById(R.id.tv_title1).performClick();
        assertRows(sent, mine, true);
        String answer = "谢谢支持" + System.nanoTime() % 100000;
        ((EditText) my.findViewById(R.id.etinputcommont)).setText(answer);
        my.findViewById(R.id.btsendcomment).performClick();
        assertTrue(waitFor(() -> toasted("评论成功"), 8000));

        // sent (shown again): the reply is there, to the other's comment; delete my first comment
        my.findViewById(R.id.tv_title2).performClick();
        my.findViewById(R.id.tv_title1).performClick();
        assertRows(sent, answer, true);
        assertTrue(MyQuestionsTest.row(sent, answer).toString(), String.join("|", texts(MyQuestionsTest.row(sent, answer))).contains(other));
        MyQuestionsTest.row(sent, mine).findViewById(R.id.btn_delete).performClick();
        assertTrue(waitFor(() -> toasted("评论已删除"), 8000));
        assertRows(sent, mine, false);
        assertTrue(!post("wz/myComments.html", "token", token(main), "type", "1").contains(mine));
    }
}
