/*
 * Exercises the topics screen: its first page, the kind and order drop-down menus, a topic's page
 * with a comment posted beforehand, and posting a new topic that then shows in the list and in My
 * topics. Other tests check that a tap on the header row opens nothing, that liking a comment
 * after a load-more leaves each comment listed once, and that a picture that cannot be decoded
 * keeps the post screen open with a note. pickMenu opens a drop-down and taps an entry in the
 * popup's list.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.MyTopicActivity;
import com.teltavia.cq.conversation.HomePageSubjectActivity;
import com.teltavia.cq.conversation.activity.SubjectDetailActivity;
import com.teltavia.cq.conversation.activity.SubjectIssueActivity;
import com.teltavia.cq.conversation.vo.SubjectContentVo;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.view.XListViewScrollview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Topics by kind and order; a topic's page with its comments; posting one that then shows in the list and in My topics. */
public class TopicsTest extends PoliticsTestBase {

    @Test
    public void listByKindAndOrderOpenAndPost() throws Exception {
        Activity main = startApp();
        login();
        // The remainder keeps the suffix to at most five digits, short but still varying between
        // runs.
        String said = "我最爱老火锅" + System.nanoTime() % 100000;
        // A second user comments before the topics screen opens; the topic page checked below
        // expects this text as its first comment.
        post("commentSave.html", "token", backendToken(newUser()), "sourceId", "6004", "sourceType", "7", "content", said);

        Activity topics = Robolectric.buildActivity(HomePageSubjectActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.subject_homepage_xlistivew);
        // The first page holds exactly ten topics.
        assertTrue(waitFor(() -> rows(list).size() == 10, 8000));
        assertTrue(rows(list).toString(), rows(list).stream().anyMatch(row -> row.contains("话题12：老街记忆")));

        pickMenu(topics, R.id.dropmenu_subject_kind, 2); // 生活
        // The kind at menu index 2 leaves four topics, with topic 11 first.
        assertTrue(waitFor(() -> rows(list).size() == 4, 8000));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("话题11："));
        pickMenu(topics, R.id.dropmenu_subject_sort, 1); // 热门话题
        // The hot order puts topic 5 first within that kind.
        assertTrue(waitFor(() -> rows(list).get(0).contains("话题5："), 8000));

        int header = list.getHeaderViewsCount();
        // Adapter positions count the header rows, so the first data row sits at the header count;
        // no view is passed because only the position and id are used.
        list.performItemClick(null, header, list.getAdapter().getItemId(header));
        Activity detail = next(topics, 8000);
        assertTrue(detail instanceof SubjectDetailActivity);
        assertTrue(waitFor(() -> "话题5：最爱的火锅店".equals(text(detail, R.id.tvtopicname)), 8000));
        assertEquals(java.util.Arrays.asList("生活"), texts(detail.findViewById(R.id.xcSubjectFlowlayout))); // kind names, not ids
        ListView comments = (ListView) detail.findViewById(R.id.xlvnewsdetailcomments);
        // The wait ends only once the adapter holds at least one comment beyond its header and
        // footer rows.
        assertTrue(waitFor(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount(), 8000));
        // The item just after the headers is the comment posted at the start.
        assertEquals(said, ((GetCommentsDataClass.CommentsInfo) comments.getAdapter().getItem(comments.getHeaderViewsCount())).content);

        topics.findViewById(R.id.subject_homepage_iv_addissue).performClick();
        // Peeked and kept so deliver can return the post screen's result to the topics list.
        Intent started = shadowOf(topics).peekNextStartedActivity();
        Activity issue = next(topics, 8000);
        assertTrue(issue instanceof SubjectIssueActivity);
        String name = "江边夜跑" + System.nanoTime() % 100000;
        type(issue, R.id.subject_issue_et_name, name);
        type(issue, R.id.subject_issue_et_content, "每晚八点南滨路集合");
        ViewGroup kinds = (ViewGroup) issue.findViewById(R.id.subject_issue_flowlayout);
        // The name of the second kind cell is checked before tapping it, so the topic is known to
        // be filed under "生活".
        assertEquals("生活", texts(kinds.getChildAt(1)).get(0));
        kinds.getChildAt(1).performClick();
        click(issue.findViewById(R.id.subject_issue_tv_commit));
        // The post screen finishing is the sign that the post went through.
        assertTrue(waitFor(issue::isFinishing, 8000));
        // Delivering the result makes the topics list reload and show the new topic.
        deliver(topics, started, issue);
        assertRows(list, name, true);

        // My topics (its launcher, tab 4's PersonalCenterFragment, belongs to the user area)
        Activity mine = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        assertTrue(mine instanceof MyTopicActivity);
        assertRows(mine.findViewById(R.id.xlvMyTopic), name, true);
        assertRows(mine.findViewById(R.id.xlvMyTopic), "|0评", true); // its real reply count, not "null评"
    }

    @Test
    public void tapOnListHeaderOpensNothing() throws Exception {
        startApp();
        Activity topics = Robolectric.buildActivity(HomePageSubjectActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.subject_homepage_xlistivew);
        assertTrue(waitFor(() -> rows(list).size() == 10, 8000));
        // the screen's header row (banner, search, menus) takes taps: a tap on its bare area is an item click
        int header = list.getHeaderViewsCount() - 1;
        // An enabled header position means the tap reaches the list's item-click handler.
        assertTrue(list.getAdapter().isEnabled(header));
        list.performItemClick(list.getAdapter().getView(header, null, list), header, list.getAdapter().getItemId(header));
        // The condition never holds, so nothing here ends the wait early; the time lets any
        // started screen show up.
        waitFor(() -> false, 300);
        assertNull(shadowOf(topics).getNextStartedActivity());
    }

    @Test
    public void likingACommentAfterLoadingMoreKeepsEachCommentOnce() throws Exception {
        startApp();
        login();
        Activity topics = Robolectric.buildActivity(HomePageSubjectActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.subject_homepage_xlistivew);
        assertTrue(waitFor(() -> rows(list).size() > 0, 8000));
        int header = list.getHeaderViewsCount();
        // The first data row's topic supplies the id and source type the comments are posted
        // against.
        SubjectContentVo topic = (SubjectContentVo) list.getAdapter().getItem(header);
        // The two comments come from another user, not the one logged in.
        String other = backendToken(newUser());
        for (String said : new String[] {"第一条评论", "第二条评论"}) {
            post("commentSave.html", "token", other, "sourceId", topic.getId() + "", "sourceType", topic.getSourceType(), "content", said);
        }
        list.performItemClick(null, header, list.getAdapter().getItemId(header));
        Activity detail = next(topics, 8000);
        XListViewScrollview comments = (XListViewScrollview) detail.findViewById(R.id.xlvnewsdetailcomments);
        // Header and footer rows are subtracted so the count is comments only.
        int extra = comments.getHeaderViewsCount() + comments.getFooterViewsCount();
        assertTrue(waitFor(() -> comments.getAdapter().getCount() - extra == 2, 8000));

        comments.mFooterView.performClick(); // more comments: there are none after these two
        // A condition that never holds, so the load-more reply has time to arrive before the like.
        waitFor(() -> false, 1000);
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        row.findViewById(R.id.llclickzan).performClick();
        assertTrue(waitFor(() -> toasted("点赞成功"), 8000));
        waitFor(() -> false, 1000);
        // Still two comments: the like reloaded the list instead of appending the same two again.
        assertEquals(2, comments.getAdapter().getCount() - extra); // the list reloaded, not appended again
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the file for real, as a phone does
    public void aPictureThatCannotBeReadStopsThePostWithANote() throws Exception {
        startApp();
        login(null, "13800000000", "123456"); // a seeded user: this mode runs apart from the stand-in's register data
        Activity topics = Robolectric.buildActivity(HomePageSubjectActivity.class).setup().get();
        topics.findViewById(R.id.subject_homepage_iv_addissue).performClick();
        Activity issue = next(topics, 8000);
        String name = "坏图话题" + System.nanoTime() % 100000;
        type(issue, R.id.subject_issue_et_name, name);
        type(issue, R.id.subject_issue_et_content, "附一张打不开的图");
        ((ViewGroup) issue.findViewById(R.id.subject_issue_flowlayout)).getChildAt(1).performClick();
        ViewGroup images = (ViewGroup) issue.findViewById(R.id.subject_issue_ll_images);
        click(images.getChildAt(images.getChildCount() - 1)); // the add-picture cell
        // The picker intent is taken so receiveResult can answer it.
        Intent picker = shadowOf(issue).getNextStartedActivity();
        File broken = new File(issue.getCacheDir(), "broken.jpg");
        // Plain text written as a .jpg cannot be decoded as an image.
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(broken.getAbsolutePath());
        // The picked path goes back under "select_result" as a list of paths.
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        click(issue.findViewById(R.id.subject_issue_tv_commit));
        waitFor(() -> false, 2000);
        // The screen must stay open and show the exact note; the current toast is the failure
        // message.
        assertTrue(toast(), !issue.isFinishing() && "图片处理失败，请重新选择".equals(toast()));
    }

    /**
     * Taps the menu view, takes the application's latest popup, treats the first child of its
     * content as the list and taps entry index, passing it as both position and id; the click must
     * show the popup first.
     */
    static void pickMenu(Activity a, int menu, int index) {
        a.findViewById(menu).performClick();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        ((ListView) ((ViewGroup) pop.getContentView()).getChildAt(0)).performItemClick(null, index, index);
    }
}
