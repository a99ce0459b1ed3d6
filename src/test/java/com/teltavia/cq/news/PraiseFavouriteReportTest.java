/*
 * Drives one news article as a new logged-in user through praise, favourite and report. Praise is
 * checked on the shown count, which must move from 5 to 6 once and stay at 6 after a second tap.
 * The report goes through the share sheet's report cell and a reasons dialog, and is checked in
 * the stored reports. The favourite is checked last, on the favourites screen.
 */
package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.MyCollectionActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class PraiseFavouriteReportTest extends NewsTestBase {

    /** Praise counts once; a favourite shows in 我的收藏; a report needs a reason and is then stored. */
    @Test
    public void praiseFavouriteReport() throws Exception {
        Activity main = startApp();
        login();
        grantStorage();
        XListView list = column(main, 0);
        Activity detail = open(main, list, "要闻：城市新闻第13条");
        assertTrue(waitFor(() -> "5".equals(text(detail, R.id.tvpraiseCount)), 5000));
        own(detail, R.id.ivnewszan).performClick();
        assertTrue(waitFor(() -> "6".equals(text(detail, R.id.tvpraiseCount)), 5000));
        own(detail, R.id.ivnewszan).performClick();
        assertTrue(waitFor(() -> "您已经赞过了".equals(toast()), 5000));
        assertEquals("6", text(detail, R.id.tvpraiseCount));

        own(detail, R.id.ivcollect).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(toast()), 5000));

        detail.findViewById(R.id.tv_right).performClick();
        Dialog share = dialog(ShareDialog.class);
        GridView grid = (GridView) share.findViewById(R.id.gvshareview);
        View report = null;
        // Keeps the last cell whose texts include 举报; if no cell matches, report stays null and
        // the click below fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains("举报")) {
                report = v;
            }
        }
        report.findViewById(R.id.llshare_item).performClick();
        Dialog reasons = dialog();
        reasons.findViewById(R.id.btreportsubmit).performClick();
        assertEquals("至少选择一个举报类型才可以提交", toast());
        // Counted just before the valid submit, so the check for exactly one more report holds
        // whatever earlier tests stored.
        int before = stored("reports").size();
        reasons.findViewById(R.id.rladvertisement).performClick();
        reasons.findViewById(R.id.btreportsubmit).performClick();
        assertTrue(waitFor(() -> "举报成功".equals(toast()), 5000));
        List<Map<String, Object>> reports = stored("reports");
        assertEquals(before + 1, reports.size());
        // At least one stored report must carry sourceId 1013; String.valueOf lets a numeric or a
        // text value match alike.
        assertTrue(reports.stream().anyMatch(r -> "1013".equals(String.valueOf(r.get("sourceId")))));

        // 我的收藏 (the user centre's entry belongs to the user area; the screen is opened as that entry opens it)
        Activity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The favourites list's rows are polled for up to 15 seconds until the article's title
        // appears among them.
        assertTrue(waitFor(() -> String.join("\n", rows(favourites.findViewById(R.id.xlistview))).contains("要闻：城市新闻第13条"), 15000));
    }
}
