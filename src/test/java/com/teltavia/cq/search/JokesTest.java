/*
 * Checks the jokes column: its first page, a load-more page, and the first joke's detail screen.
 * On that screen a praise and a despise each add one to their counts, and a favourite works,
 * asking the user to log in first if needed. A comment sent from the detail screen must then show
 * in its comment list.
 */
package com.teltavia.cq.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.GetCommentsDataClass.CommentsInfo;
import com.teltavia.cq.dataclass.SatinDataClass.SatinInfo;
import com.teltavia.cq.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jokes column lists and pages jokes; a joke's detail with praise, despise, favourite, comments. */
public class JokesTest extends AreaTestBase {

    @Test
    public void jokesColumnPagesAndDetailCountsPraiseAndDespise() throws Exception {
        Activity main = startApp();
        openColumn(main, "段子");
        XListView list = (XListView) columnPage().findViewById(R.id.fragment_satin_listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && !items(list.getAdapter(), SatinInfo.class).isEmpty(), 5000));
        // The first page's size, which the load-more must exceed.
        int first = items(list.getAdapter(), SatinInfo.class).size();
        list.mFooterView.performClick();
        assertTrue(waitFor(() -> items(list.getAdapter(), SatinInfo.class).size() > first, 5000));

        SatinInfo joke = items(list.getAdapter(), SatinInfo.class).get(0);
        // The first data row is expected to show the first joke collected above.
        tapRow(list, list.getHeaderViewsCount());
        Activity detail = next(main, 5000);
        assertEquals("SatinDetailActivity", detail.getClass().getSimpleName());
        assertEquals(joke.content, ((TextView) detail.findViewById(R.id.tv_satin_detail)).getText().toString());

        TextView praise = own(detail, R.id.tvpraiseCount);
        int praised = Integer.parseInt(praise.getText().toString());
        own(detail, R.id.ivnewszan).performClick();
        // A praise of 7 must show 8.
        assertTrue(waitFor(() -> praise.getText().toString().equals(String.valueOf(praised + 1)), 5000));

        TextView despise = own(detail, R.id.tvdespiseCount);
        int despised = Integer.parseInt(despise.getText().toString());
        own(detail, R.id.ivnewscai).performClick();
        assertTrue(waitFor(() -> despise.getText().toString().equals(String.valueOf(despised + 1)), 5000));

        own(detail, R.id.ivcollect).performClick();
        Activity login = next(detail, 8000);
        // Without a login the favourite tap opens the login screen with a note; backTo pauses and
        // resumes the detail screen after logging in, and the tap is made again.
        if (login != null) { // not logged in yet: the app asks first
            assertEquals("请登录后收藏", ShadowToast.getTextOfLatestToast());
            logIn(login);
            backTo(detail);
            own(detail, R.id.ivcollect).performClick();
        }
        // The favourite button turns selected once the favourite is saved.
        assertTrue(waitFor(() -> own(detail, R.id.ivcollect).isSelected(), 5000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.llwritecomment).performClick();
        ((EditText) detail.findViewById(R.id.etinputcommont)).setText("笑死我了");
        detail.findViewById(R.id.btsendcomment).performClick();
        // Either reply text counts as the comment being accepted.
        assertTrue(waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())
                || "成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Pausing and resuming the screen reloads its comments so the new one can be found.
        backTo(detail);
        ListView comments = (ListView) detail.findViewById(R.id.xlvnewsdetailcomments);
        assertTrue(waitFor(() -> items(comments.getAdapter(), CommentsInfo.class).stream()
                .anyMatch(c -> "笑死我了".equals(c.content)), 5000));
    }
}
