/*
 * Checks how the home tab's columns fill their lists, one column template per test. The tests
 * cover the first column's carousel, paging and pull-to-refresh, the two-item rows, tabs of child
 * columns, a slider of child columns, and the index column's shortcut row. Each test swipes the
 * pager to a column by index and then reads rows through the adapter rather than the laid-out
 * children. Taps go to header views taken from the adapter.
 */
package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.cq.view.XListView;

import org.junit.Test;

import java.util.List;

public class ColumnFeedTest extends NewsTestBase {

    /** 要闻 shows its carousel and first page; the end of the list loads the next page; pulling down reloads the first. */
    @Test
    public void columnShowsPagesCarouselAndRefreshes() throws Exception {
        Activity main = startApp();
        XListView list = column(main, 0);
        List<String> first = rows(list);
        // The last header view holds the column's own header; its texts are joined with "|" so one
        // contains check covers all of them.
        String carousel = String.join("|", texts(list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list)));
        assertTrue(carousel, carousel.contains("要闻轮播图"));
        assertFalse("the shortcut row is INDEX_PLF's only", carousel.contains("违章查询"));
        assertTrue(first.toString(), String.join("\n", first).contains("要闻：交通新闻第14条"));
        assertFalse(first.toString(), String.join("\n", first).contains("要闻：城市新闻第1条"));
        int firstCount = first.size();

        // scrollToEnd reports the last three items as visible and then an idle state, which is
        // what asks for the next page.
        scrollToEnd(list);
        assertTrue(rows(list).toString(), waitFor(() -> String.join("\n", rows(list)).contains("要闻：城市新闻第1条"), 8000));
        // The second page must add exactly 8 rows to the first.
        assertEquals(firstCount + 8, rows(list).size());

        long t = SystemClock.uptimeMillis();
        // A straight vertical drag from y=10 to y=600 at x=100 (590 px down, no sideways movement)
        // pulls the list from its top; the up releases it, which reloads the first page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // A count back at the first page's size, together with the missing second-page title
        // below, shows the list was replaced and not appended to.
        assertTrue(rows(list).toString(), waitFor(() -> rows(list).size() == firstCount, 8000));
        assertFalse(String.join("\n", rows(list)).contains("要闻：城市新闻第1条"));
    }

    /** 图说 (NEWS_TWO_LINE_PLF) shows two items a row; 区县 (NEWS_CHILD_PLF) shows its child tabs, and a tab shows its own list. */
    @Test
    public void twoLineAndChildTabColumns() throws Exception {
        Activity main = startApp();
        XListView twoLine = column(main, 4);
        // HeaderViewListAdapter wraps the column's adapter; the wait covers the list being given
        // its two-item adapter after the rows first appear.
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) twoLine.getAdapter()).getWrappedAdapter() instanceof NewsListAdapterTwoItem, 5000));
        String row = rows(twoLine).get(0);
        // Three parts mean the label occurs twice in the row: "图说：A|图说：B" splits into "", "A|" and
        // "B".
        assertTrue(row, row.split("图说：").length == 3);

        XListView child = column(main, 5);
        assertTrue(rows(child).toString(), String.join("\n", rows(child)).contains("渝中："));
        // For a header position, HeaderViewListAdapter hands back the header view that was added
        // to the list, so clicks on it reach the live screen.
        View header = child.getAdapter().getView(child.getHeaderViewsCount() - 1, null, child);
        // clickable checks a view before its children, so the first clickable view on the way down
        // whose texts include "江北" is the one tapped.
        View tab = clickable(header, "江北");
        tab.performClick();
        // Both conditions are required: the new tab's items must be shown and the first tab's
        // items gone.
        assertTrue(rows(child).toString(), waitFor(() -> String.join("\n", rows(child)).contains("江北：")
                && !String.join("\n", rows(child)).contains("渝中："), 8000));
    }

    /** 专区 (NEWS_CHILD_SLIDER_PLF), swiped to, shows its first child's list; a child's cell shows that child's. */
    @Test
    public void sliderColumnShowsTheChosenChild() throws Exception {
        Activity main = startApp();
        XListView slider = column(main, 7);
        assertTrue(rows(slider).toString(), String.join("\n", rows(slider)).contains("体育："));
        View header = slider.getAdapter().getView(slider.getHeaderViewsCount() - 1, null, slider);
        ViewPager pages = header.findViewById(R.id.vpChildSlider);
        // The pager may have no child pages yet, so the first page is built through its adapter
        // instead.
        View page = pages.getChildCount() > 0 ? pages.getChildAt(0) : (View) pages.getAdapter().instantiateItem(pages, 0);
        GridView grid = page.findViewById(R.id.gvChildeSlider);
        // Position 1 is the second child column; its cell is built fresh by the grid's adapter,
        // and the click listener it carries drives the column.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.llNewsChildView).performClick();
        assertTrue(rows(slider).toString(), waitFor(() -> String.join("\n", rows(slider)).contains("旅游：")
                && !String.join("\n", rows(slider)).contains("体育："), 8000));
    }

    /** 首页 (INDEX_PLF) shows the shortcut row; its 问政 opens tab 2. */
    @Test
    public void indexColumnShortcutsOpenTheirTargets() throws Exception {
        Activity main = startApp();
        XListView index = column(main, 2);
        View header = index.getAdapter().getView(index.getHeaderViewsCount() - 1, null, index);
        // The shortcut row must show exactly these four entries in this order.
        assertEquals("[问政, 预约挂号, 违章查询, 话费充值]", texts(header.findViewById(R.id.llIndexPlx)).toString());
        clickable(header, "问政").performClick();
        // The governance fragment keeps its last instance in a static field; a visible instance
        // means the app switched to that tab.
        assertTrue(waitFor(() -> GovernanceHomeFragement.instance != null && GovernanceHomeFragement.instance.isVisible(), 3000));
    }

    /** The clickable view that shows {@code text} under {@code v}. */
    private static View clickable(View v, String text) {
        // contains compares whole strings, so the text must be one TextView's full text and not
        // only part of it.
        if (v.hasOnClickListeners() && texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no clickable view under v shows the text.
        return null;
    }
}
