/*
 * Exercises the home tab's video column, the video detail and full-screen pages, and live items
 * under Robolectric. Helpers find the ViewPager, pick a column by the private
 * columnsInfo.templetCode of each NewListFragement, take the first ListView in that fragment's
 * view, and find rows by laying the list out on a very tall surface and matching their texts. The
 * player comes from VideoPlayerUtil.getMediaPlayer, and the full-screen test keeps using that one
 * instance across pages. open keeps each screen's ActivityController, so tests pause and resume
 * screens and pass results between them by hand.
 */
package com.teltavia.cq.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.VideoSuperPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class VideoTest extends AppTestBase {

    /** The backend stand-in's video files cannot be decoded here: the player's shadow is told about them. */
    @Before
    public void videoFiles() {
        // Twelve video addresses are registered with a 60000 ms duration and no preparation delay,
        // so preparing completes at once; videoColumn waits for at least as many rows.
        for (int i = 1; i <= 12; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.portal.example/video/v" + i + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** A tall screen, so that the second row lies inside the list's playing window (two rows above the last shown). */
    @Test
    @Config(qualifiers = "h1200dp")
    public void videoColumnPlaysInRowAndPausesOnLeaving() throws Exception {
        Activity main = startApp();
        ListView list = videoColumn(main);
        // row gives null when no laid-out child shows the title, hence the null check.
        View row = row(list, "视频：城市影像第11期");
        assertNotNull(row);

        MediaPlayer player = play(row);
        assertTrue(waitFor(() -> player.isPlaying(), 8000));
        // The row is looked up again because each row() call lays the list out anew and may bind a
        // different child view.
        assertEquals(View.VISIBLE, row(list, "视频：城市影像第11期").findViewById(R.id.video).getVisibility());

        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        // Moving to the next column must stop the row's player; isReallyPlaying reads the shadow's
        // own state.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        waitFor(() -> false, 300);
        assertEquals(false, shadowOf(player).isReallyPlaying());
    }

    @Test
    public void videoDetailShowsCountsRelatedAndTakesPraiseAndComment() throws Exception {
        Activity main = startApp();
        ListView list = videoColumn(main);
        // The row's bottom area opens the detail page instead of starting playback.
        row(list, "视频：城市影像第11期").findViewById(R.id.llvideobottom).performClick();
        Activity detail = next(main, 8000);
        assertEquals("VideoDetailActivity", detail.getClass().getSimpleName());
        assertEquals("视频：城市影像第11期", text(detail, R.id.tvvideotitle));
        ListView related = (ListView) detail.findViewById(R.id.video_list);
        assertTrue(waitFor(() -> related.getAdapter().getCount() > 0, 8000));
        TextView praise = own(detail, R.id.tvpraiseCount);
        // The seeded praise count is 2, and one tap must raise it to 3.
        assertTrue(waitFor(() -> "2".equals(praise.getText().toString()), 8000));

        own(detail, R.id.ivnewszan).performClick();
        assertTrue(waitFor(() -> "3".equals(praise.getText().toString()), 8000));

        // Commenting asks for a login first; the seeded user logs in and the comment is sent.
        detail.findViewById(R.id.llwritecomment).performClick();
        // Without a log-in the comment tap starts LoginActivity; once that finishes, the same tap
        // opens the comment box.
        Activity login = next(detail, 8000);
        ((TextView) login.findViewById(R.id.et_name)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(login::isFinishing, 5000));
        detail.findViewById(R.id.llwritecomment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlcommentview).getVisibility());
        ((TextView) detail.findViewById(R.id.etinputcommont)).setText("好看的城市影像");
        detail.findViewById(R.id.btsendcomment).performClick();
        // The reply count rising to 1 shows the comment was accepted.
        assertTrue(waitFor(() -> text(detail, R.id.tvreplyCount).equals("1"), 5000));
        // The stored comment is counted; the comment list screen (news area) is opened next.
        assertEquals("NewCommentActivity", shadowOf(detail).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
        // Opened again, the page lists the stored comment.
        row(list, "视频：城市影像第11期").findViewById(R.id.llvideobottom).performClick();
        // The comment list on the reopened page fills asynchronously, so the wait is on its texts.
        Activity again = next(main, 8000);
        assertTrue(waitFor(() -> texts(again.findViewById(R.id.xlvnewsdetailcomments)).contains("好看的城市影像"), 8000));

    }

    @Test
    public void fullScreenTakesPositionAndGivesItBack() throws Exception {
        Activity main = startApp();
        ListView list = videoColumn(main);
        row(list, "视频：城市影像第10期").findViewById(R.id.llvideobottom).performClick();
        // open consumes the started intent and keeps the detail's controller for the pauses and
        // resumes below.
        ActivityController<? extends Activity> detailControl = open(main);
        Activity detail = detailControl.get();
        MediaPlayer player = play(detail.getWindow().getDecorView());
        assertTrue(waitFor(player::isPlaying, 8000));
        // Two seconds of playback put the position well past the 1500 ms the next check requires,
        // leaving slack for timing.
        waitFor(() -> false, 2000);

        // 全屏 on the player's bar opens the full screen page at the current position.
        VideoSuperPlayer inline = (VideoSuperPlayer) detail.findViewById(R.id.video);
        textView(inline, "全屏").performClick();
        // The detail is paused by hand, as a screen covered by the full page would be.
        detailControl.pause();
        // peek leaves the intent queued for open below, which consumes it; the intent is kept to
        // deliver the result later.
        Intent toFull = shadowOf(detail).peekNextStartedActivity();
        int sent = toFull.getIntExtra("position", -1);
        assertTrue(sent >= 1500);
        ActivityController<? extends Activity> fullControl = open(detail);
        Activity full = fullControl.get();
        assertEquals("FullVideoActivity", full.getClass().getSimpleName());
        // The full page plays the same player instance, from at least the sent position.
        assertTrue(waitFor(player::isPlaying, 8000));
        assertTrue(player.getCurrentPosition() >= sent);
        waitFor(() -> false, 1000);

        // 退出全屏 gives the position back; the detail page goes on from there.
        textView(full.findViewById(R.id.video), "退出全屏").performClick();
        assertTrue(full.isFinishing());
        int back = shadowOf(full).getResultIntent().getIntExtra("position", -1);
        // After about another second of play, the returned position must be at least 900 ms past
        // the sent one.
        assertTrue(back >= sent + 900);
        fullControl.pause();
        // The result goes back with the intent that started the full page; then the detail resumes
        // and must go on from the returned position.
        shadowOf(detail).receiveResult(toFull, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        detailControl.resume();
        assertTrue(waitFor(player::isPlaying, 8000));
        assertTrue(player.getCurrentPosition() >= back);

        // A pause made on the full screen page is kept when the detail page comes back.
        textView(inline, "全屏").performClick();
        detailControl.pause();
        Intent again = shadowOf(detail).peekNextStartedActivity();
        ActivityController<? extends Activity> fullAgain = open(detail);
        assertTrue(waitFor(player::isPlaying, 8000));
        ((ViewGroup) textView(fullAgain.get().findViewById(R.id.video), "退出全屏").getParent()).getChildAt(0).performClick();
        assertEquals(false, player.isPlaying());
        textView(fullAgain.get().findViewById(R.id.video), "退出全屏").performClick();
        fullAgain.pause();
        shadowOf(detail).receiveResult(again, Activity.RESULT_OK, shadowOf(fullAgain.get()).getResultIntent());
        detailControl.resume();
        waitFor(() -> false, 500);
        // After the result and the resume, the pause made on the full page must still hold.
        assertEquals(false, player.isPlaying());

        // Playing the video afresh clears that pause: the full screen page plays it again.
        MediaPlayer replay = play(detail.getWindow().getDecorView());
        assertTrue(waitFor(replay::isPlaying, 8000));
        textView(inline, "全屏").performClick();
        detailControl.pause();
        // The controller is not needed here; opening the full page again must resume playback.
        open(detail);
        assertTrue(waitFor(replay::isPlaying, 8000));
    }

    @Test
    public void livePageShowsStatusAndRelatedList() throws Exception {
        Activity main = startApp();
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        int other = column(pager, "NEWS_NOMAR"); // 时政 holds the other two live states
        pager.setCurrentItem(other);
        ListView politics = listOf(pager, other);
        assertTrue(waitFor(() -> row(politics, "直播：跨年灯光秀回顾") != null, 5000));
        // Each live row shows a status label; these two rows cover the not-started and ended
        // states.
        assertTrue(texts(row(politics, "直播：轨道新线开通预告")).toString(), texts(row(politics, "直播：轨道新线开通预告")).contains("直播未开始"));
        assertTrue(texts(row(politics, "直播：跨年灯光秀回顾")).toString(), texts(row(politics, "直播：跨年灯光秀回顾")).contains("直播结束"));
        int column = column(pager, "NEWS_NORMAL_TOP_PLF");
        pager.setCurrentItem(column);
        ListView list = listOf(pager, column);
        assertTrue(waitFor(() -> row(list, "直播：江北新城发布会") != null, 5000));
        View live = row(list, "直播：江北新城发布会");
        List<String> shown = texts(live);
        assertTrue(shown.toString(), shown.contains("正在直播"));
        // The live row also shows its participant count.
        assertTrue(shown.toString(), shown.contains("104人参与"));

        live.performClick();
        Activity page = next(main, 8000);
        assertEquals("DirectSeedingActivity", page.getClass().getSimpleName());
        // The live page is the item's web page; Robolectric has no browser, so its load is reported here.
        WebView web = (WebView) page.findViewById(R.id.wvNewsDetail);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("1054"));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ListView related = (ListView) page.findViewById(R.id.myCorrelation);
        assertTrue(waitFor(() -> related.getAdapter().getCount() > 0, 8000));
        // The list is measured 480 wide with unbounded height and laid out at its measured height,
        // so its rows become child views that texts() can read.
        related.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        related.layout(0, 0, 480, related.getMeasuredHeight());
        assertTrue(waitFor(() -> texts(related).contains("外链：城市服务指南"), 8000));
        TextView praise = own(page, R.id.tvpraiseCount);
        assertTrue(waitFor(() -> "4".equals(praise.getText().toString()), 8000));
        // one tap is one like: the count goes up by one and no second like is sent
        own(page, R.id.ivnewszan).performClick();
        assertTrue(waitFor(() -> "5".equals(praise.getText().toString()), 8000));
        // This check waits its full two seconds, so a repeat-like toast arriving late is still
        // caught.
        assertFalse(waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // a link on the page, then the back key: the page goes back first and closes on the next press
        String link = url + "&part=2";
        // false means the web view loads the link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        shadowOf(web).pushEntryToHistory(url); // Robolectric keeps no browser history of its own
        shadowOf(web).pushEntryToHistory(link);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With two history entries, the first back press calls goBack once and the page stays
        // open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press finishes the page.
        assertTrue(page.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Like next(), but keeps the controller so the test can pause and resume the screen. */
    static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it took.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // opened only once.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 8000);
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the started intent keeps its extras, such as position; setup drives the
        // new screen through create, start and resume.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started[0]).setup();
        // A condition that never holds makes waitFor spend its whole timeout, giving queued work
        // on the new screen time to run.
        waitFor(() -> false, 300);
        return c;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, checking the
     * root itself first; gives null if none matches.
     */
    static TextView textView(View under, String text) {
        if (under instanceof TextView && text.equals(((TextView) under).getText().toString())) {
            return (TextView) under;
        }
        if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) under).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row's play button (and accepts mobile data), giving the player it started. */
    static MediaPlayer play(View row) {
        row.findViewById(R.id.play_btn).performClick();
        waitFor(() -> false, 200);
        // The mobile-data dialog may not appear; only a showing dialog that has the start button
        // is confirmed.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            View start = ShadowDialog.getLatestDialog().findViewById(R.id.tvstartplayvideo);
            if (start != null) {
                start.performClick();
            }
        }
        waitFor(() -> false, 200);
        // The player is read from VideoPlayerUtil rather than from the row, so whichever video
        // started, the same shared instance comes back.
        return VideoPlayerUtil.getMediaPlayer();
    }

    /** The home tab's video column, shown, with its rows loaded. */
    static ListView videoColumn(Activity main) throws Exception {
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        int column = column(pager, "NEWS_VIDEO_PLF");
        pager.setCurrentItem(column);
        ListView list = listOf(pager, column);
        // At least 12 rows, the number of videos registered before each test.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 12, 5000));
        return list;
    }

    /**
     * Gives the index of the first NewListFragement whose private columnsInfo has the given
     * templetCode, read by reflection; other fragment types are skipped, and -1 means no match.
     */
    static int column(ViewPager pager, String templetCode) throws Exception {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment f = adapter.getItem(i);
            if (f instanceof NewListFragement) {
                java.lang.reflect.Field field = NewListFragement.class.getDeclaredField("columnsInfo");
                field.setAccessible(true);
                if (templetCode.equals(((GetColumnRequestDataClass.ColumnsInfo) field.get(f)).templetCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    static ListView listOf(ViewPager pager, int column) {
        // The pause gives the fragment time to create its view after the page change.
        waitFor(() -> false, 300);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(column);
        // The first ListView found depth-first in the fragment's view, or null.
        return find(f.getView(), ListView.class);
    }

    /** Lays the list out on a tall screen and gives the row showing the title. */
    static View row(ListView list, String title) {
        // Layout is tried twice, so a row bound only after the first pass is still found.
        for (int attempt = 0; attempt < 2; attempt++) {
            // An exact height of 20000 px makes the list create child views for far more rows than
            // a screen holds, since only laid-out rows exist as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(title)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search giving the root or the first descendant of the given type, or null.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
