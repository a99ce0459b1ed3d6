package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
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
        String carousel = String.join("|", texts(list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list)));
        assertTrue(carousel, carousel.contains("要闻轮播图"));
        assertTrue(first.toString(), String.join("\n", first).contains("要闻：交通新闻第14条"));
        assertFalse(first.toString(), String.join("\n", first).contains("要闻：城市新闻第1条"));
        int firstCount = first.size();

        scrollToEnd(list);
        assertTrue(rows(list).toString(), waitFor(() -> String.join("\n", rows(list)).contains("要闻：城市新闻第1条"), 8000));
        assertEquals(firstCount + 8, rows(list).size());

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(rows(list).toString(), waitFor(() -> rows(list).size() == firstCount, 8000));
        assertFalse(String.join("\n", rows(list)).contains("要闻：城市新闻第1条"));
    }

    /** 图说 (NEWS_TWO_LINE_PLF) shows two items side by side in each row. */
    @Test
    public void twoLineColumnShowsTwoItemsARow() throws Exception {
        Activity main = startApp();
        XListView list = column(main, 4);
        assertTrue(list.getAdapter().getClass().getName(), waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter() instanceof NewsListAdapterTwoItem, 5000));
        String row = rows(list).get(rows(list).size() - 1);
        assertTrue(rows(list).toString(), row.split("图说").length > 2);
    }
}
