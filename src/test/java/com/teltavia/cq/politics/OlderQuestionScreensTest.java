/*
 * Drives the older question screens. The first test gets question 咨询7 from the backend's list and
 * opens PoliticsDetailsActivity with it. On a comment seeded by another user, it checks praise,
 * favourite and report. The second test posts a question on PoliticsIssueActivity, taking the kind
 * from a dialog and the region from PoliticsAreaActivity, whose result is delivered back. The
 * stored record must carry the title, region code and type.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.PoliticsAreaActivity;
import com.teltavia.cq.activity.PoliticsDetailsActivity;
import com.teltavia.cq.activity.PoliticsIssueActivity;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older question screens: a question's page with comments, praise, favourite and report; posting one with its kind and region. */
public class OlderQuestionScreensTest extends PoliticsTestBase {

    @Test
    public void detailCommentsPraiseFavouriteReport() throws Exception {
        Activity main = startApp();
        login();
        String said = "医院排队太久" + System.nanoTime() % 100000;
        // Seeded before the screen opens, so the comment appears when the screen loads its
        // comments.
        post("commentSave.html", "token", backendToken(newUser()), "sourceId", "5006", "sourceType", "2", "content", said);
        // the question as the older list hands it on (/wz/list.html row)
        PoliticsHomeVo vo = JsonUtil.getListObject(PoliticsHomeVo.class,
                new JSONObject(post("wz/list.html", "query", "咨询7")).getJSONObject("data"), "dataList").get(0);
        Activity detail = Robolectric.buildActivity(PoliticsDetailsActivity.class,
                new Intent(main, PoliticsDetailsActivity.class).putExtra("politcsdetail", vo)).setup().get();

        ListView comments = (ListView) detail.findViewById(R.id.xlvnewsdetailcomments);
        int header = comments.getHeaderViewsCount();
        // The wait ends once the adapter holds more than its headers and footers; with one of
        // each, the count must reach 3.
        assertTrue(waitFor(() -> comments.getAdapter().getCount() > header + comments.getFooterViewsCount(), 8000));
        // The first comment sits at the position right after the headers.
        assertEquals(said, ((GetCommentsDataClass.CommentsInfo) comments.getAdapter().getItem(header)).content);
        View row = comments.getAdapter().getView(header, null, comments);

        row.findViewById(R.id.llclickzan).performClick();
        assertTrue(waitFor(() -> toasted("点赞成功"), 8000));

        detail.findViewById(R.id.rlmycollect).performClick();
        assertTrue(waitFor(() -> own(detail, R.id.ivcollect).isSelected(), 8000));
        assertTrue(post("favorites.html", "token", token(main)).contains("\"id\":\"5006\""));

        row.performClick();
        // Clicking the comment row opens a dialog whose btn_3 opens the report dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_3).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btreportsubmit).performClick();
        assertEquals("至少选择一个举报类型才可以提交", toast());
        // Choosing one report type lets the second submit through.
        report.findViewById(R.id.rlObscene).performClick();
        report.findViewById(R.id.btreportsubmit).performClick();
        assertTrue(waitFor(() -> toasted("举报成功"), 8000));
    }

    @Test
    public void postWithKindAndRegion() throws Exception {
        Activity main = startApp();
        login();
        Activity issue = Robolectric.buildActivity(PoliticsIssueActivity.class).setup().get();
        // With nothing filled in, the missing kind is the first thing the send reports.
        click(issue.findViewById(R.id.politics_tv_issue));
        assertEquals("请您选择事件类型", toast());

        issue.findViewById(R.id.politics_event_kind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_whistle_blowing).performClick();
        assertEquals("投诉举报", text(issue, R.id.politics_tv_event_kind));

        issue.findViewById(R.id.politics_area).performClick();
        // Peeking leaves the intent for next() and keeps it for deliver().
        Intent toArea = shadowOf(issue).peekNextStartedActivity();
        Activity area = next(issue, 8000);
        assertTrue(area instanceof PoliticsAreaActivity);
        ListView areas = (ListView) area.findViewById(R.id.politics_area_xlistview);
        assertTrue(waitFor(() -> rows(areas).size() == 5, 8000));
        // pulled up past the last row: the service sends the whole list, so it is shown once, not twice
        XListView pulled = (XListView) areas;
        // A touch-scroll state and then a scroll showing the last three items mimic pulling up
        // past the end. Up to 3 seconds are then given for extra rows, and there must still be
        // five.
        pulled.onScrollStateChanged(pulled, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        pulled.onScroll(pulled, 0, 3, pulled.getCount());
        pulled.onScroll(pulled, pulled.getCount() - 3, 3, pulled.getCount());
        waitFor(() -> rows(areas).size() > 5, 3000);
        assertEquals(5, rows(areas).size());
        int header = areas.getHeaderViewsCount();
        assertEquals("南岸区", rows(areas).get(2));
        // rows() skips headers but adapter positions count them, so row 2 is clicked at header +
        // 2; with one header that is position 3.
        areas.performItemClick(null, header + 2, header + 2);
        deliver(issue, toArea, area);
        assertEquals("南岸区", text(issue, R.id.politics_tv_area));

        String title = "夜间施工扰民" + System.nanoTime() % 100000;
        type(issue, R.id.politics_issue_et_tg, title);
        type(issue, R.id.politics_issue_et_describe, "工地每晚十二点后还在施工");
        click(issue.findViewById(R.id.politics_tv_issue));
        assertTrue(waitFor(issue::isFinishing, 8000));
        assertEquals("发布成功，等待审核通过", toast());
        String stored = post("wz/myList.html", "token", token(main));
        assertTrue(stored, stored.contains(title) && stored.contains("\"regionCode\":\"500108\"") && stored.contains("\"type\":\"2\""));
    }
}
