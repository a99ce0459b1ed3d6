/*
 * Opens the all-media column, taps its first data row and checks that NewspaperActvity opens with
 * its title and lists news items. Tapping that list's first row must start a detail screen
 * carrying the same item's title under "newscontent".
 */
package com.teltavia.cq.search;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;

import org.junit.Test;

/** A plain column list (NewspaperActvity from the all-media column) shows its items and opens them. */
public class ColumnListTest extends AreaTestBase {

    @Test
    public void newspaperListShowsColumnItemsAndOpensOne() throws Exception {
        Activity main = startApp();
        openColumn(main, "全媒体");
        ListView grid = (ListView) columnPage().findViewById(R.id.xlvinformationitem);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        // The first data row sits after the header rows.
        tapRow(grid, grid.getHeaderViewsCount());
        Activity paper = next(main, 5000);
        assertEquals("NewspaperActvity", paper.getClass().getSimpleName());
        assertEquals("全媒体报纸", ((TextView) paper.findViewById(R.id.tv_top_title)).getText().toString());
        ListView list = (ListView) paper.findViewById(R.id.xlvJiuLongQunTuan);
        assertTrue(waitFor(() -> !items(list.getAdapter(), NewListInfo.class).isEmpty(), 5000));
        NewListInfo first = items(list.getAdapter(), NewListInfo.class).get(0);
        tapRow(list, list.getHeaderViewsCount());
        Intent open = shadowOf(paper).getNextStartedActivity();
        // A short class name can start with the package or a dot, so everything up to the last dot
        // is removed before comparing.
        assertEquals("NewDetailActivity", open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(first.title, ((NewListInfo) open.getSerializableExtra("newscontent")).title);
    }
}
