package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.view.XListView;

import org.junit.Test;

/**
 * Opens articles from the first column by tapping their rows. It checks which screen each kind of
 * item opens, the page address and counts of a plain article, how the no-pictures setting changes
 * that address, and how a linked page handles a link to another site. The open helper records the
 * loaded address in the shared lastPage field and reports the page as finished, which is what
 * makes the counts load.
 */
public class ArticleDetailTest extends NewsTestBase {

    /** A plain article opens NewDetailActivity with its page and counts; other kinds open their own screens. */
    @Test
    public void tapOpensDetailByKind() throws Exception {
        Activity main = startApp();
        XListView list = column(main, 0);
        // open builds the started screen, records the URL its WebView loaded in lastPage, then
        // reports the page as finished so the screen asks for its counts.
        Activity detail = open(main, list, "要闻：交通新闻第14条");
        assertEquals(NewDetailActivity.class, detail.getClass());
        // The assertion message is the current praise text, so a failure shows the value seen when
        // the 5 s ran out.
        assertTrue(text(detail, R.id.tvpraiseCount), waitFor(() -> "6".equals(text(detail, R.id.tvpraiseCount)), 5000));
        assertEquals("0", text(detail, R.id.tvreplyCount));
        assertTrue(lastPage, lastPage.startsWith("http://static.portal.example/article/1014.html"));
        // allRows walks every list on the screen; the related-reading list is filled after the
        // page finishes.
        assertTrue(waitFor(() -> allRows(detail.getWindow().getDecorView()).contains("专题：城市更新"), 5000)); // related reading

        // started only taps the row and reads the intent, so these screens are never built; each
        // call consumes one intent from main's queue.
        assertEquals(BigPicActivity.class.getName(), started(main, list, "图集：山城夜景"));
        assertEquals(ChainWebView.class.getName(), started(main, list, "外链：城市服务指南"));
        assertEquals(DirectSeedingActivity.class.getName(), started(main, list, "直播：江北新城发布会"));
        Activity topic = open(main, list, "专题：城市更新");
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class, topic.getClass());
        assertTrue(waitFor(() -> allRows(topic.getWindow().getDecorView()).contains("专题子文：城市更新第6篇"), 5000));
    }

    /** With "no pictures" set in the settings, the article page is asked for without its pictures. */
    @Test
    public void noPicturesSettingAsksForThePageWithoutPictures() throws Exception {
        Activity main = startApp();
        SettingDao settings = new SettingDao(main);
        SettingClass setting = settings.queryForId(1);
        // The setting is written before the row is tapped, because the detail screen reads it
        // while it is created and builds the URL then.
        setting.isNoPic = 1;
        settings.update(setting);
        open(main, column(main, 0), "要闻：交通新闻第14条");
        assertTrue(lastPage, lastPage.startsWith("http://static.portal.example/article/1014.html") && lastPage.contains("isNoPic=1"));
    }

    /** A link to another site in a linked page opens in the browser, away from the page's app bridges. */
    @Test
    public void linkToAnotherSiteOpensOutside() throws Exception {
        Activity main = startApp();
        Activity page = open(main, column(main, 0), "外链：城市服务指南");
        WebView web = page.findViewById(R.id.wvNewsDetail);
        // Loading lastPage makes it the last loaded URL, so the check below can show the outside
        // link never replaced it.
        web.loadUrl(lastPage);
        // true from shouldOverrideUrlLoading means the WebView itself does not load the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/a.html"));
        assertEquals(lastPage, shadowOf(web).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }

    private static String started(Activity main, XListView list, String title) {
        row(list, title).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // null instead of an exception when nothing started, so the caller's assertEquals reports
        // the mismatch.
        return i == null ? null : i.getComponent().getClassName();
    }
}
