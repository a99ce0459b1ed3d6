/*
 * Runs one account's question list through edit, follow-up, rating and deletion. A new question is
 * stored through the backend first, and the list must also hold replied questions such as 咨询12 and
 * 咨询13. Screens started from the list are taken with next(). For the editor, its result is handed
 * back with deliver() so the list shows the new title. Each backend change is also checked by
 * reading wz/myList.html with the user's token.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.governance.controller.activity.GovernanceMyPoliticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My questions: list, edit, follow-up question, rate (0 stars: the code's message), delete. */
public class MyQuestionsTest extends PoliticsTestBase {

    @Test
    public void editFollowUpRateAndDelete() throws Exception {
        Activity main = startApp();
        login(null, "13800000000", "123456");
        String title = "垃圾清运不及时" + System.nanoTime() % 100000;
        post("wz/save.html", "token", token(main), "title", title, "content", "小区垃圾两天没人收", "regionCode", "500103");

        tab2(main).findViewById(R.id.rl_menu4).performClick();
        Activity mine = next(main, 8000);
        assertTrue(mine instanceof GovernanceMyPoliticsActivity);
        ListView list = (ListView) mine.findViewById(R.id.mypolicts_xlistview);
        assertRows(list, title, true);
        // The "|" that rows() puts after each text keeps 咨询12 from matching a longer title such as
        // 咨询120.
        assertTrue(String.join("\n", rows(list)).contains("关于江北区噪音问题的咨询12|"));

        // edit: the editor opens filled in; the new title shows in the list
        row(list, title).findViewById(R.id.politics_update).performClick();
        // waitStarted only peeks, so next() still gets the editor, while toEdit is kept to deliver
        // its result later.
        Intent toEdit = waitStarted(mine);
        Activity edit = next(mine, 0);
        assertTrue(waitFor(() -> title.equals(text(edit, R.id.politics_issue_et_tg)), 8000));
        type(edit, R.id.politics_issue_et_tg, title + "（已修改）");
        ViewGroup collect = (ViewGroup) edit.findViewById(R.id.linear_subUserInfo);
        ((EditText) ((ViewGroup) collect.getChildAt(0)).getChildAt(1)).setText("13800000000");
        click(edit.findViewById(R.id.politics_tv_issue));
        assertTrue(waitFor(edit::isFinishing, 8000));
        deliver(mine, toEdit, edit);
        assertRows(list, title + "（已修改）", true);

        // follow-up question on a replied one
        row(list, "咨询12|").findViewById(R.id.politics_zhuiwen).performClick();
        Activity ask = next(mine, 8000);
        type(ask, R.id.politics_issue_et_describe, "什么时候能修好？");
        click(ask.findViewById(R.id.politics_tv_issue));
        assertTrue(waitFor(ask::isFinishing, 8000));
        assertEquals("追问发布成功", toast());

        // rate: no star first, then four stars
        row(list, "咨询13|").findViewById(R.id.politics_grade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_finish).performClick();
        assertEquals("请点击星星，为本次问政对象服务评分", toast());
        row(list, "咨询13|").findViewById(R.id.politics_grade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_finish).performClick();
        assertTrue(waitFor(() -> toasted("评分提交成功"), 8000));
        // img4 is the fourth star, so the stored record must show score 4.
        assertTrue(post("wz/myList.html", "token", token(main)).contains("\"score\":4"));

        // delete after confirming
        row(list, title).findViewById(R.id.politics_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否删除该问政信息?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRows(list, title, false);
        // A never-true condition only lets time pass before the backend is asked.
        waitFor(() -> false, 500);
        assertFalse(post("wz/myList.html", "token", token(main)).contains(title));
    }

    /** The view of the first row showing the text. */
    static View row(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItemViewType(i) >= 0) {
                View v = a.getView(i, null, list);
                if (String.join("|", texts(v)).contains(text)) {
                    return v;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }
}
