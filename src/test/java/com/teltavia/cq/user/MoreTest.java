/*
 * Covers the hub's secondary screens: invite codes, the about page's dial link, the self-help Q&A
 * web page and the list of a user's own topics. Data is prepared through backend calls and
 * register, the screens are opened from the hub, and their views are polled until the asynchronous
 * loads settle.
 */
package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.AnswerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Invite friends, about (call us), self-help Q&A, my topics. */
public class MoreTest extends UserTestBase {

    @Test
    public void inviteCodeShowsAndAFriendsCodeIsAcceptedOnce() throws Exception {
        Activity main = hub();
        register(main, newPhone(), "pw123456");
        Activity invite = open(main, R.id.tv_invite_friends);
        // The user's own code loads asynchronously and starts with INV.
        assertTrue(waitFor(() -> text(invite, R.id.tv_invitation_code).startsWith("INV"), 5000));
        // An empty code field is refused before any request.
        clickExpectToast(invite, R.id.button_invitation_code, "请输入好友邀请码");
        type(invite, R.id.edtext_invitation_code, "INV10001"); // the seeded friend's code
        clickExpectToast(invite, R.id.button_invitation_code, "好友邀请码验证成功");
        // Once a code is accepted the entry block is hidden, and a freshly opened invite screen
        // keeps it hidden, so the state outlives the activity.
        assertEquals(View.GONE, invite.findViewById(R.id.linearlayou_write_friends_invite_code).getVisibility());
        Activity again = open(main, R.id.tv_invite_friends);
        assertTrue(waitFor(() -> text(again, R.id.tv_invitation_code).startsWith("INV"), 5000));
        assertEquals(View.GONE, again.findViewById(R.id.linearlayou_write_friends_invite_code).getVisibility());
        type(again, R.id.edtext_invitation_code, "INV10001");
        // Even typed into the hidden field, a second code is refused with the already-filled
        // message.
        clickExpectToast(again, R.id.button_invitation_code, "您已填写过邀请码");
    }

    @Test
    public void aboutQaAndMyTopics() throws Exception {
        Activity main = hub();
        Activity about = open(main, R.id.tv_call_us);
        assertEquals("关于我们", text(about, R.id.tv_top_title));
        click(about, R.id.llcallphone);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data must be tel: followed by the number shown on screen.
        assertEquals("tel:" + text(about, R.id.tvphonenum), dial.getDataString());

        String page = "http://static.portal.example/qa/index.html";
        // AnswerActivity is built directly with a url extra and must load exactly that url into
        // its WebView.
        Activity qa = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("url", page)).setup().get();
        assertEquals(page, shadowOf((WebView) qa.findViewById(R.id.webView)).getLastLoadedUrl());

        main = hub();
        register(main, newPhone(), "pw123456");
        String token = user().getToken();
        // Two topics are created for this user through the backend, so the list should show two
        // rows.
        postJson("topicInfoSave", "token", token, "name", "我的话题一", "content", "内容一", "typeIds", "1");
        postJson("topicInfoSave", "token", token, "name", "我的话题二", "content", "内容二", "typeIds", "1");
        Activity topics = open(main, R.id.tv_my_topic);
        ListView list = (ListView) topics.findViewById(R.id.xlvMyTopic);
        assertTrue(waitFor(() -> rows(list).getCount() == 2, 5000));
        String first = texts(row(list, 0)).toString();
        // The menu button on the first row deletes that topic. The list and the backend count must
        // both drop to one, and the remaining row must differ from the deleted one.
        row(list, 0).findViewById(R.id.ll_menu).performClick();
        assertTrue(waitFor(() -> rows(list).getCount() == 1 && myTopics(token) == 1, 5000));
        assertTrue(!texts(row(list, 0)).toString().equals(first));
    }

    /** How many topics the backend lists for the user. */
    private static int myTopics(String token) {
        // Any failure of the call is rethrown as an AssertionError, so the method declares no
        // checked exception and a failed call fails the test.
        try {
            return postJson("topicInfoMine", "token", token).getAsJsonObject("data").getAsJsonArray("dataList").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
