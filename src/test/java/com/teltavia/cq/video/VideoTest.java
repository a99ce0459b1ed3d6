package com.teltavia.cq.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class VideoTest extends AppTestBase {

    /** The backend stand-in's video files cannot be decoded here: the player's shadow is told about them. */
    @Before
    public void videoFiles() {
        for (int i = 1; i <= 12; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.portal.example/video/v" + i + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @Test
    public void videoColumnPlaysInRowAndPausesOnLeaving() throws Exception {
        Activity main = startApp();
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        int column = column(pager, "NEWS_VIDEO_PLF");
        pager.setCurrentItem(column);
        ListView list = listOf(pager, column);
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 12, 5000));
        View row = row(list, "视频：城市影像第12期");
        assertNotNull(row);

        MediaPlayer player = play(row);
        assertTrue(waitFor(() -> player.isPlaying(), 3000));
        assertEquals(View.VISIBLE, row.findViewById(R.id.video).getVisibility());

        pager.setCurrentItem(column + 1);
        waitFor(() -> false, 300);
        assertEquals(false, shadowOf(player).isReallyPlaying());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the row's play button (and accepts mobile data), giving the player it started. */
    static MediaPlayer play(View row) {
        row.findViewById(R.id.play_btn).performClick();
        waitFor(() -> false, 200);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            View start = ShadowDialog.getLatestDialog().findViewById(R.id.tvstartplayvideo);
            if (start != null) {
                start.performClick();
            }
        }
        waitFor(() -> false, 200);
        return VideoPlayerUtil.getMediaPlayer();
    }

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
        waitFor(() -> false, 300);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(column);
        return find(f.getView(), ListView.class);
    }

    /** Lays the list out on a tall screen and gives the row showing the title. */
    static View row(ListView list, String title) {
        for (int attempt = 0; attempt < 2; attempt++) {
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
