/*
 * Opens a news article, picks the 微信好友 cell in its share sheet and checks the share request the
 * app built: platform, title and target URL of the article. The share's answer must then show the
 * success toast and close the sheet.
 */
package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.view.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

public class ShareTest extends NewsTestBase {

    /** The share sheet hands the article to the share SDK; its answer closes the sheet with the code's message. */
    @Test
    public void shareToWeixin() throws Exception {
        Activity main = startApp();
        grantStorage();
        XListView list = column(main, 0);
        Activity detail = open(main, list, "要闻：交通新闻第14条");
        detail.findViewById(R.id.tv_right).performClick();
        Dialog share = dialog(ShareDialog.class);
        assertTrue(String.valueOf(share), share != null && share.isShowing());
        GridView grid = (GridView) share.findViewById(R.id.gvshareview);
        // Clicks every cell labelled 微信好友; if none matches, nothing is shared and the checks on
        // lastShared below fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains("微信好友")) {
                v.findViewById(R.id.llshare_item).performClick();
            }
        }
        // ShareAction.lastShared holds the last share request, so these checks read what the sheet
        // passed on.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        assertEquals("要闻：交通新闻第14条", ShareAction.lastShared.getTitle());
        assertEquals("http://static.portal.example/article/1014.html", ShareAction.lastShared.getTargetUrl());
        assertTrue(waitFor(() -> "分享成功".equals(toast()), 8000));
        assertFalse(share.isShowing());
    }
}
