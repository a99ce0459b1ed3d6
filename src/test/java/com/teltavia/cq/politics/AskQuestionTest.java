/*
 * Posts a question from tab 2's ask screen while logged out. An empty title gives a message. A
 * send with a title leads to LoginActivity, which is completed from that very intent, and the ask
 * screen keeps its text for the next send. A region from the drop-down popup and a picture handed
 * back as the album's result are added before the final send. The stored record is then read back
 * from the backend, and the question is looked for in my questions as awaiting review.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.governance.controller.activity.GovernanceMyPoliticsActivity;
import com.teltavia.cq.governance.controller.activity.GovernancePoliticsIssueActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Ask a question from tab 2 (title, text, region and a picture); it shows in my questions as awaiting review. */
public class AskQuestionTest extends PoliticsTestBase {

    @Test
    public void askQuestionShowsInMyQuestions() throws Exception {
        Activity main = startApp();
        // User row 1 may still be logged in from an earlier test, so it is reset first; otherwise
        // the send would not lead to Login.
        loggedOut(main);
        View tab = tab2(main);
        tab.findViewById(R.id.rl_menu1).performClick();
        Activity issue = next(main, 8000);
        assertTrue(issue instanceof GovernancePoliticsIssueActivity);

        // an empty title: the code's message
        type(issue, R.id.politics_issue_et_describe, "路灯坏了三天，晚上很黑");
        click(issue.findViewById(R.id.politics_tv_issue));
        assertEquals("请您输入标题", toast());

        // logged out: sent to Login
        String title = "路灯不亮" + System.nanoTime() % 100000;
        type(issue, R.id.politics_issue_et_tg, title);
        click(issue.findViewById(R.id.politics_tv_issue));
        // getNextStartedActivity takes the intent off the queue, and login() builds LoginActivity
        // from it, so it runs as started by this screen.
        Intent toLogin = shadowOf(issue).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login(toLogin, newUser(), "pw123456");

        // region: 江北区 from the drop menu
        issue.findViewById(R.id.politi_kind_droupmenu).performClick();
        PopupWindow pop = shadowOf(issue.getApplication()).getLatestPopupWindow();
        // The popup's content is a group whose first child is the region list; position 1 is its
        // second row.
        ListView regions = (ListView) ((ViewGroup) pop.getContentView()).getChildAt(0);
        regions.performItemClick(null, 1, 1);

        // a picture, through the add-picture cell and the album button
        shadowOf(issue.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(((ViewGroup) issue.findViewById(R.id.scrollview_linnear)).getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent picker = shadowOf(issue).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File("src/main/res/drawable/choice_image.png").getAbsolutePath());
        // The relative path resolves against the working directory, so the test must run from the
        // module root for the picture file to exist.
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        click(issue.findViewById(R.id.politics_tv_issue));
        assertTrue(waitFor(issue::isFinishing, 8000));
        assertEquals("发布成功，等待审核通过", toast());
        String stored = post("wz/myList.html", "token", token(main));
        assertTrue(stored, stored.contains("\"regionCode\":\"500105\"") && stored.contains("upload/wz"));

        tab.findViewById(R.id.rl_menu4).performClick();
        Activity mine = next(main, 8000);
        assertTrue(mine instanceof GovernanceMyPoliticsActivity);
        View list = mine.findViewById(R.id.mypolicts_xlistview);
        assertRows(list, title, true);
        String row = rows(list).stream().filter(r -> r.contains(title)).findFirst().get();
        assertTrue(row, row.contains("待审核"));
    }
}
