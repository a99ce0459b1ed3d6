/*
 * Opens the district apps from the first page's union button, taps the second data row (江北区) and
 * checks the district news screen's title. Every news item's title must start with the district's
 * name, and tapping the first row must start a detail screen carrying that item's title.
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

/** F1's union button lists the district apps; an app shows that district's news. */
public class DistrictAppsTest extends AreaTestBase {

    @Test
    public void districtAppOpensItsNewsList() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.union_menu).performClick();
        Activity union = next(main, 5000);
        assertEquals("UnionActivity", union.getClass().getSimpleName());
        ListView apps = (ListView) union.findViewById(R.id.xlv_quxiantuijian);
        // The list needs header rows plus at least two data rows, so the position used below
        // exists.
        assertTrue(waitFor(() -> apps.getAdapter().getCount() > apps.getHeaderViewsCount() + 1, 5000));
        // The second data row, just past the first one.
        int pos = apps.getHeaderViewsCount() + 1;
        assertTrue(texts(row(apps, pos)).contains("江北区"));
        tapRow(apps, pos);

        Activity district = next(union, 5000);
        assertEquals("NewListViewActivity", district.getClass().getSimpleName());
        assertEquals("江北区", ((TextView) district.findViewById(R.id.tv_top_title)).getText().toString());
        ListView news = (ListView) district.findViewById(R.id.xlv_NewListviewFragment);
        assertTrue(waitFor(() -> !items(news.getAdapter(), NewListInfo.class).isEmpty(), 5000));
        for (NewListInfo n : items(news.getAdapter(), NewListInfo.class)) {
            // The title is the failure message, so an item from another district is named.
            assertTrue(n.title, n.title.startsWith("江北"));
        }
        NewListInfo first = items(news.getAdapter(), NewListInfo.class).get(0);
        tapRow(news, news.getHeaderViewsCount());
        // The first data row's tap must start a screen carrying the same item as the first
        // NewListInfo.
        Intent open = shadowOf(district).getNextStartedActivity();
        assertEquals(first.title, ((NewListInfo) open.getSerializableExtra("newscontent")).title);
    }
}
