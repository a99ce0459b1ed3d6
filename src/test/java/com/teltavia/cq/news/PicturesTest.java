/*
 * Opens the first column's gallery article and checks that it lands on BigPicActivity. Its pager
 * must first show the first caption and a 1/3 counter, then the second caption and 2/3 after
 * paging.
 */
package com.teltavia.cq.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.view.XListView;

import org.junit.Test;

public class PicturesTest extends NewsTestBase {

    /** The gallery shows the article's images with their captions and pages between them. */
    @Test
    public void galleryPages() throws Exception {
        Activity main = startApp();
        XListView list = column(main, 0);
        Activity gallery = open(main, list, "图集：山城夜景");
        assertEquals(BigPicActivity.class, gallery.getClass());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpagerCompanyIntroduce);
        assertTrue(waitFor(() -> shown(gallery).contains("1/3"), 5000));
        assertTrue(shown(gallery), shown(gallery).contains("图集：山城夜景 (1)"));
        // Pager items count from zero, so item 1 is the second of the three images.
        pager.setCurrentItem(1);
        assertTrue(shown(gallery), waitFor(() -> shown(gallery).contains("图集：山城夜景 (2)"), 8000));
        assertTrue(shown(gallery).contains("2/3"));
    }

    /**
     * Joins every text collected under the window's decor view with "|", so one contains check can
     * see the counter and the caption together.
     */
    private static String shown(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
