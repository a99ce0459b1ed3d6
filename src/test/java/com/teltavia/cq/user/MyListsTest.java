/*
 * Checks the user's list screens against data stored directly through the backend. A favourite, a
 * comment, another user's reply and a visitor's like are seeded, then the favourites, likes and
 * comments screens are opened, along with the feedback screen's submit and list. Each test
 * registers a fresh user, seeds with that user's token, opens the screen from the hub and polls
 * row counts because the lists load asynchronously. The last test clears Robolectric's active
 * network to show that an offline submit leaves the form usable.
 */
package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teltavia.cq.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7-8: my favourites, my comments, likes received (stored elsewhere); feedback. */
public class MyListsTest extends UserTestBase {

    @Test
    public void favouritesCommentsAndLikesListWhatWasStoredAndDelete() throws Exception {
        Activity main = hub();
        register(main, newPhone(), "pw123456");
        String token = user().getToken();
        // what the user stored on other screens, and a reply and a like from others
        postJson("collect", "token", token, "sourceId", "1055", "sourceType", "1", "type", "1");
        postJson("commentSave", "token", token, "sourceId", "1055", "sourceType", "1", "content", "我的评论");
        // The user's own comment id is read back so the other account can reply to it.
        JsonObject mine = postJson("my/comments", "token", token, "type", "1");
        String replyId = mine.getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject().get("replyId").getAsString();
        // A seeded second account logs in, so the reply comes from someone other than the test
        // user.
        JsonObject other = postJson("login", "loginName", "13800000000", "pwd", "e10adc3949ba59abbe56e057f20f883e");
        postJson("commentSave", "token", other.getAsJsonObject("data").get("token").getAsString(), "sourceId", "1055",
                "sourceType", "1", "replyId", replyId, "content", "别人的回复");
        // The like targets the comment id with a visitor session, which is why the likes row names
        // a visitor.
        postJson("doPraise", "sessionId", "visitor" + replyId, "sourceId", replyId, "type", "1", "sourceType", "1");

        Activity favs = open(main, R.id.tv_my_collection);
        ListView favList = (ListView) favs.findViewById(R.id.xlistview);
        assertTrue(waitFor(() -> rows(favList).getCount() == 1, 5000));
        // The title button puts the list into edit mode, showing a checkbox per row; ticking the
        // only row and deleting empties the list.
        click(favs, R.id.subject_title_tv_issue);
        find(row(favList, 0), CheckBox.class).performClick();
        clickExpectToast(favs, R.id.linear_delete, "删除收藏成功");
        assertTrue(waitFor(() -> rows(favList).getCount() == 0, 5000));

        // the like is on the comment, so it is listed before the comment is deleted
        Activity likes = open(main, R.id.tv_my_praised);
        ListView likeList = (ListView) likes.findViewById(R.id.xlistview);
        assertTrue(waitFor(() -> rows(likeList).getCount() == 1, 5000));
        assertTrue(texts(row(likeList, 0)).toString(), texts(row(likeList, 0)).contains("游客"));
        assertTrue(texts(row(likeList, 0)).toString(), texts(row(likeList, 0)).contains("赞了我的评论")); // not the article's 资讯

        Activity comments = open(main, R.id.tv_my_comment);
        ListView sent = (ListView) comments.findViewById(R.id.xlistview1);
        assertTrue(waitFor(() -> rows(sent).getCount() == 1, 5000));
        View sentRow = row(sent, 0);
        assertTrue(texts(sentRow).contains("我的评论"));
        assertEquals(View.GONE, sentRow.findViewById(R.id.llSeePicture).getVisibility()); // no picture in it
        // tv_title2 switches to the received tab with its own list; tv_title1 switches back, and
        // the sent list is awaited again before the delete.
        click(comments, R.id.tv_title2);
        ListView received = (ListView) comments.findViewById(R.id.xlistview2);
        assertTrue(waitFor(() -> rows(received).getCount() == 1, 5000));
        assertTrue(texts(row(received, 0)).contains("别人的回复"));
        click(comments, R.id.tv_title1);
        assertTrue(waitFor(() -> rows(sent).getCount() == 1, 5000));
        // This delete is a button on the row itself, so expectToast is given an action instead of
        // a view id.
        expectToast(() -> row(sent, 0).findViewById(R.id.btn_delete).performClick(), "评论已删除");
        assertTrue(waitFor(() -> rows(sent).getCount() == 0, 5000));
    }

    @Test
    public void feedbackIsStoredAndListed() throws Exception {
        Activity main = hub();
        register(main, newPhone(), "pw123456");
        Activity fb = open(main, R.id.tv_feedback);
        type(fb, R.id.page1_et_title, "夜间模式太暗");
        // A title alone is refused; both title and content are needed.
        clickExpectToast(fb, R.id.page1_tv_commit, "请填写完整的反馈信息");
        type(fb, R.id.page1_et_content, "晚上看新闻时字看不清");
        clickExpectToast(fb, R.id.page1_tv_commit, "留言已提交，请耐心等待结果！");
        click(fb, R.id.tv_title2);
        ListView list = (ListView) fb.findViewById(R.id.page2xListView);
        assertTrue(waitFor(() -> rows(list).getCount() == 1, 5000));
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("留言内容：夜间模式太暗")); // the row shows the title
    }

    /** A submit refused while offline leaves the commit button working for the next try. */
    @Test
    public void feedbackCanBeSentAgainAfterAnOfflineTry() throws Exception {
        Activity main = hub();
        register(main, newPhone(), "pw123456");
        Activity fb = open(main, R.id.tv_feedback);
        type(fb, R.id.page1_et_title, "离线时提交");
        type(fb, R.id.page1_et_content, "恢复网络后再提交");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline try.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection when the commit is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        expectToast(() -> tap(fb.findViewById(R.id.page1_tv_commit)), "请检查网络连接");
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the same button must submit, so the refused try did not leave it
        // disabled.
        expectToast(() -> tap(fb.findViewById(R.id.page1_tv_commit)), "留言已提交，请耐心等待结果！");
    }
}
