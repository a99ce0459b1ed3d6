/*
 * Drives the questions list on the main screen's tab 2 end to end: the view-count sort, a text
 * search and its clear button, then the filter screen, whose status and region picks come back to
 * the list as a result. A second test comments on the second data row's question and expects the
 * count to rise by one both on the question's screen and on its row. A third checks the
 * today's-count alert and a load-more page, then opens the first carousel page. pick finds a
 * filter cell by its text and taps it, failing if no cell shows that text.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.teltavia.cq.R;
import com.teltavia.cq.governance.controller.activity.GovernanceSortEditActivity;
import com.teltavia.cq.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

/** Tab 2 lists the questions; sort, search and the status/region filter change the list; a comment counts on its row. */
public class QuestionListTest extends PoliticsTestBase {

    @Test
    public void sortSearchAndFilterChangeTheList() throws Exception {
        Activity main = startApp();
        View tab = tab2(main);
        View list = tab.findViewById(R.id.xlistview);
        // Before any sort the first row is question 14; the row text is the assertion message, so
        // a failure shows what came first instead.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("关于沙坪坝区学校问题的咨询14"));

        tab.findViewById(R.id.ll_sortViewCount).performClick();
        // The trailing "|" keeps a row for question 120 or 125 from matching "咨询12".
        assertTrue(waitFor(() -> rows(list).size() > 0 && rows(list).get(0).contains("咨询12|"), 8000));

        ((EditText) tab.findViewById(R.id.et_search)).setText("南岸");
        tab.findViewById(R.id.rl_search).performClick();
        // The search for "南岸" must leave exactly three rows, and the next line checks which one
        // comes first.
        assertTrue(waitFor(() -> rows(list).size() == 3, 8000));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("关于南岸区医院问题的咨询3"));
        tab.findViewById(R.id.iv_clear).performClick();
        // Clearing the search brings back a full page of at least ten rows, not only the three
        // matches.
        assertTrue(waitFor(() -> rows(list).size() >= 10, 8000));

        tab.findViewById(R.id.ll_sortEdit).performClick();
        // The intent is peeked, not taken, so it is still there for deliver to answer once the
        // filter screen commits.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity filter = next(main, 8000);
        assertTrue(filter instanceof GovernanceSortEditActivity);
        GridView status = (GridView) filter.findViewById(R.id.gridview_sort);
        GridView area = (GridView) filter.findViewById(R.id.gridview_area);
        // The region grid fills asynchronously; picking before it has cells would make pick throw
        // "no 渝中区".
        assertTrue(waitFor(() -> area.getAdapter().getCount() > 0, 5000));
        pick(status, "已解决");
        pick(area, "渝中区");
        filter.findViewById(R.id.tv_commit).performClick();
        // Hands the filter screen's result back to the main screen under the peeked intent, which
        // is what makes the list reload.
        deliver(main, started, filter);
        // Status and region together narrow the list to one question.
        assertTrue(waitFor(() -> rows(list).size() == 1, 8000));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("关于渝中区医院问题的咨询11"));
    }

    @Test
    public void commentOnAQuestionCountsOnItsScreenAndRow() throws Exception {
        Activity main = startApp();
        login();
        AdapterView<ListAdapter> list = tab2(main).findViewById(R.id.xlistview);
        int pos = -1;
        // Finds the second data row: header and footer positions report a negative view type and
        // are skipped, and data++ == 1 compares the count before it grows. With types -1, 0, 0 the
        // loop passes i=1 (count was 0) and stops at i=2. The list needs at least two data rows.
        for (int i = 0, data = 0; pos < 0; i++) {
            if (list.getAdapter().getItemViewType(i) >= 0 && data++ == 1) {
                pos = i;
            }
        }
        // pos changes inside the loop, so the lambdas below need this unchanging copy.
        int row = pos;
        // The expected count is taken before commenting; a count of "4" gives "5".
        String after = String.valueOf(Integer.parseInt(replyCount(list, row)) + 1);
        list.getAdapter().getView(row, null, list).performClick();
        Activity detail = next(main, 5000);
        detail.findViewById(R.id.llwritecomment).performClick();
        // The nanoTime suffix keeps each run's comment text different from earlier ones.
        type(detail, R.id.etinputcommont, "问政评论" + System.nanoTime());
        detail.findViewById(R.id.btsendcomment).performClick();
        assertTrue(waitFor(() -> after.equals(((TextView) own(detail, R.id.tvreplyCount)).getText().toString()), 5000));
        next(detail, 5000);
        // replyCount rebuilds the row each poll, so the wait sees the adapter's latest data; the
        // last value read is the failure message.
        assertTrue(replyCount(list, row), waitFor(() -> after.equals(replyCount(list, row)), 8000));
    }

    @Test
    public void headerShowsTodaysCountAndCarouselOpensAfterLoadMore() throws Exception {
        // A question saved before the app starts makes today's count non-zero, so the alert bar is
        // shown.
        post("wz/save.html", "token", backendToken(newUser()), "title", "今天的问政" + System.nanoTime(), "content", "路灯不亮", "regionCode", "500103");
        Activity main = startApp();
        View tab = tab2(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_alert).getVisibility());
        assertTrue(((TextView) tab.findViewById(R.id.tv_alert)).getText().toString().contains("今日新增问政"));

        XListView list = tab.findViewById(R.id.xlistview);
        int before = rows(list).size();
        // Tapping the footer asks for the next page; the wait passes only once the row count grows
        // past the first page.
        list.mFooterView.performClick();
        assertTrue(waitFor(() -> rows(list).size() > before, 8000));
        // The carousel's first child is taken as its ViewPager; instantiateItem builds page 0 so
        // it can be tapped.
        ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.mImageCycleView)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        // getNextStartedActivity takes the intent, so a second read would return a later one or
        // null.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(opened != null && opened.getComponent().getClassName().endsWith("NewDetailActivity"));
    }

    /**
     * Builds a fresh row view for the adapter position and reads its comment-count text.
     */
    static String replyCount(AdapterView<ListAdapter> list, int pos) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.tv_commentCount)).getText().toString();
    }

    /**
     * Walks the grid's cells in order and taps the first whose texts include the exact name; the
     * AssertionError names the missing one.
     */
    static void pick(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            List<String> t = texts(v);
            if (t.contains(name)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
