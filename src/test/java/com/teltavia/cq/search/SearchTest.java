/*
 * Drives the news search screen from the home tab: a keyword search must list only titles
 * containing it, and reopening search must show that keyword first in the history popup. The
 * second test checks the toasts for an empty keyword and for a keyword that matches nothing. Each
 * test starts the app through the base class's helpers and taps views by id.
 */
package com.teltavia.cq.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** News search from the home tab's search button, with its kept history. */
public class SearchTest extends AreaTestBase {

    /**
     * Taps the main screen's search entry and returns the screen that click started, giving next a
     * 5000 ms limit; main stays open underneath, so this can be called again once a search screen
     * is closed.
     */
    static Activity openSearch(Activity main) throws Exception {
        main.findViewById(R.id.tv_main_search).performClick();
        return next(main, 5000);
    }

    @Test
    public void keywordListsMatchesAndHistoryIsShownNextTime() throws Exception {
        Activity main = startApp();
        Activity search = openSearch(main);
        ((EditText) search.findViewById(R.id.et_news_search)).setText("交通");
        search.findViewById(R.id.iv_news_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.xlvinformationitem);
        assertTrue(waitFor(() -> !items(list.getAdapter(), NewListInfo.class).isEmpty(), 5000));
        for (NewListInfo n : items(list.getAdapter(), NewListInfo.class)) {
            assertTrue(n.title, n.title.contains("交通"));
        }
        // Closing the first search screen through its back control lets the second openSearch
        // start a fresh search screen, where the saved keyword is expected to pop up.
        search.findViewById(R.id.news_search_back).performClick();

        Activity again = openSearch(main);
        waitFor(() -> latestPopup() != null && latestPopup().isShowing(), 8000);
        PopupWindow history = latestPopup();
        ListView rows = (ListView) history.getContentView().findViewById(R.id.lvlist_news_search_pop);
        // The history list's first entry, as adapter item and as shown text, must be the keyword
        // just searched, so the newest search heads the list.
        assertEquals("交通", rows.getAdapter().getItem(0));
        assertEquals("交通", texts(row(rows, 0)).get(0));
    }

    @Test
    public void emptyKeywordShowsMessageAndNoResultsSaysSo() throws Exception {
        Activity search = openSearch(startApp());
        // With the edit box still empty, the tap only toasts, and the toast is read at once
        // without waiting.
        search.findViewById(R.id.iv_news_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_news_search)).setText("没有这样的标题");
        search.findViewById(R.id.iv_news_search).performClick();
        assertTrue(waitFor(() -> "没有相关新闻".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
