/*
 * Covers the columnist column: subscribing to a columnist from the header tiles, after which the
 * header lists only subscribed columnists, and opening a columnist's page of articles. It also
 * covers the columnist search by category and by name. The helpers find header tiles by their
 * text, tell whether a list holds any rows besides headers and footers, and read nicknames from a
 * list's items in order.
 */
package com.teltavia.cq.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.RecommendDataClass.RecommendDataListInfo;

import org.junit.Test;

/** The columnist column: feed, recommended columnists, subscribing, a column page, the search. */
public class ColumnistsTest extends AreaTestBase {

    /**
     * The header's container of columnist tiles; it may be null before the header is built.
     */
    static ViewGroup tiles(View page) {
        return (ViewGroup) page.findViewById(R.id.famous_ll_hiddenhead_scroll);
    }

    /** The columnist tile in the column's header showing {@code name}, or null. */
    static View tile(View page, String name) {
        ViewGroup tiles = tiles(page);
        // The null check lets tile return null while the header is missing instead of throwing.
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains(name)) {
                return tiles.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * True only once the adapter has at least one row besides its header and footer rows.
     */
    static boolean hasRows(ListView list) {
        return list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    @Test
    public void subscribingMakesMyColumnistsAndColumnPageListsArticles() throws Exception {
        Activity main = startApp();
        openColumn(main, "鸣家");
        View page = columnPage();
        ListView feed = (ListView) page.findViewById(R.id.xlistview);
        assertTrue(waitFor(() -> hasRows(feed), 5000));
        assertTrue(waitFor(() -> tile(page, "鸣家2") != null, 5000));
        tile(page, "鸣家2").findViewById(R.id.famous_hidden_focus).performClick();
        Activity login = next(main, 8000);
        // A tap made before logging in opens the login screen and does not subscribe, so after
        // logging in the tap is repeated.
        if (login != null) { // not logged in yet: the app asks first
            logIn(login);
            tile(page, "鸣家2").findViewById(R.id.famous_hidden_focus).performClick();
        }
        // The subscribed marker on the tile turning visible shows the subscription took.
        assertTrue(waitFor(() -> tile(page, "鸣家2").findViewById(R.id.famous_hidden_focused).getVisibility() == View.VISIBLE, 5000));

        // Leaving for another column and coming back rebuilds the header from the subscribed
        // columnists.
        openColumn(main, "段子");
        openColumn(main, "鸣家");
        // Only subscribed columnists are listed now, so "鸣家1" must be gone.
        assertTrue(waitFor(() -> tiles(page).getChildCount() > 0 && texts(tiles(page)).contains("鸣家2")
                && !texts(tiles(page)).contains("鸣家1"), 5000));

        tile(page, "鸣家2").performClick();
        Activity column = next(main, 5000);
        assertEquals("Famous_Special_Column_Activity", column.getClass().getSimpleName());
        ListView articles = (ListView) column.findViewById(R.id.famous_detal_xlistview);
        assertTrue(waitFor(() -> hasRows(articles), 5000));
        // The columnist's name must appear somewhere on the column page.
        assertTrue(texts(column.getWindow().getDecorView()).contains("鸣家2"));
    }

    @Test
    public void columnistSearchByCategoryAndByName() throws Exception {
        Activity main = startApp();
        openColumn(main, "鸣家");
        View page = columnPage();
        waitFor(() -> page.findViewById(R.id.famous_hidden_more) != null, 5000);
        page.findViewById(R.id.famous_hidden_more).performClick();
        Activity search = next(main, 5000);
        ListView categories = (ListView) search.findViewById(R.id.listview1);
        ListView people = (ListView) search.findViewById(R.id.listview2);
        // Four categories; row 2's first text is "财经".
        assertTrue(waitFor(() -> categories.getAdapter().getCount() == 4, 5000));
        assertEquals("财经", texts(row(categories, 2)).get(0));

        tapRow(categories, 2);
        // The category gives exactly these two names, in this order.
        assertTrue(waitFor(() -> names(people).equals(java.util.Arrays.asList("鸣家2", "鸣家5")), 5000));

        ((EditText) search.findViewById(R.id.et_news_search)).setText("鸣家3");
        search.findViewById(R.id.iv_news_search).performClick();
        assertTrue(waitFor(() -> names(people).equals(java.util.Collections.singletonList("鸣家3")), 5000));
    }

    /**
     * Collects the nickname of each RecommendDataListInfo item in adapter order, skipping items of
     * other types.
     */
    static java.util.List<String> names(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (RecommendDataListInfo i : items(list.getAdapter(), RecommendDataListInfo.class)) {
            out.add(i.nickname);
        }
        return out;
    }
}
