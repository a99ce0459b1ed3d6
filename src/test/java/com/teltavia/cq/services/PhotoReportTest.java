/*
 * Exercises photo reports through the app's screens against a backend helper: reporting and
 * commenting on a listed report, publishing one with gallery pictures, a description and a place,
 * then praising and deleting it, and paging past the end of the user's own list. Gallery is
 * registered as MediaStore's provider so the picture picker lists exactly the files photo wrote.
 * account registers a new phone number through post, and login fills the log-in screen only when
 * the app actually opened it. deliver, expectToast, row and share carry results between screens,
 * await toasts and find rows or menu entries by text.
 */
package com.teltavia.cq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.news.NewsTestBase;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.Routes;

/** Photo reports (随手拍): the FORUM_PLF column's list, publishing from "我的分享", praise and delete. */
public class PhotoReportTest extends AppTestBase {

    /** The phone's gallery: MediaStore's image table, as ImageScanner queries it. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths of the gallery's pictures, newest first because insert adds at index 0; being
         * static, the list is shared by every provider instance.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to set up beyond the static list, so the provider reports itself loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection, selection or order, the cursor has one DATA column
            // with one row per stored path in list order; photo("river") then photo("bridge")
            // yields rows bridge.png, river.png.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[] {p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the DATA value is kept, put at the front; the returned URI is the one passed
            // in, not a per-row URI.
            paths.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            return uri;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Saves a small picture and adds it to the gallery. */
    static void photo(String name) throws Exception {
        // The file goes to the app's cache directory named after the argument, so photo("river")
        // writes river.png; calling twice with one name overwrites the file but adds its path
        // again.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A blank 64 by 48 RGB image, written as PNG with javax.imageio.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        // This insert reaches Gallery only after a test has registered it for
        // MediaStore.AUTHORITY, as publishShowsUnderMineThenPraiseAndDelete does first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Hands the finished child's result to the screen that started it. */
    static void deliver(Activity parent, Activity child) {
        // The child must finish on its own within 5000 ms; the failure message names the child's
        // class.
        assertTrue(child.getClass().getSimpleName() + " finished", waitFor(child::isFinishing, 5000));
        // The parent receives the result as answering the child's start intent, with the code and
        // data the child set, so the parent's result handling runs as if the child had returned
        // normally.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The condition is never true and the result is ignored; the call is here only to let up
        // to 100 ms pass so work posted by the result can run.
        waitFor(() -> false, 100);
    }

    static void expectToast(Runnable action, String expected) {
        // Clearing earlier toasts keeps a matching toast from a previous step from satisfying the
        // wait.
        ShadowToast.reset();
        action.run();
        // The wait's result is ignored; the assertion after it reports the toast actually seen if
        // the expected one never came.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The row (of the list's own adapter) that shows the text. */
    static View row(ListView list, String text) {
        // Each row is built from the adapter with no recycled view, so its texts follow the
        // adapter's current data; the first match wins and null means no row shows the text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Taps the entry of the (latest) share dialog named name. */
    static void share(String name) {
        // The latest dialog must be showing and contain the share grid, so the wait skips any
        // earlier dialog without it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview) != null, 5000));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains(name)) {
                // The click goes to the llshare_item view inside the cell, and only the first cell
                // showing the name is tapped.
                v.findViewById(R.id.llshare_item).performClick();
                return;
            }
        }
        // Failing with the missing entry's name makes a menu lacking, say, 举报 plain in the report.
        throw new AssertionError("no " + name);
    }

    /** A registered account (phone, password "secret1") another client set up. */
    static String account() throws Exception {
        // Prefix 137 plus eight digits from the nano clock: nanoTime 1234567890123 keeps 67890123
        // and gives 13767890123, so repeated runs rarely reuse a registered number.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        // A type 0 captcha has to be requested before register; Routes.lastCaptcha then reads the
        // code the backend issued for that phone and type.
        post("getCaptcha.html", "phone", phone, "type", "0");
        // The backend gets CommonUtil's md5 of the password, while login later types the plain
        // secret1 into the app's field.
        assertTrue(post("register.html", "loginName", phone, "pwd", CommonUtil.getInstance().md5("secret1"), "captcha",
                Routes.lastCaptcha(phone, "0")).contains("注册成功"));
        return phone;
    }

    /** Logs in on the log-in screen the app opened (an earlier test's user may still be logged in: then nothing to do). */
    static void login(Activity login, String phone) {
        // Any other screen means an earlier session is still active, and the caller goes on with
        // whatever screen opened.
        if (!"LoginActivity".equals(login.getClass().getSimpleName())) {
            return;
        }
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // The log-in screen must close within 5000 ms of the tap; a refused log-in leaves it open
        // and fails here.
        assertTrue(waitFor(login::isFinishing, 5000));
    }

    @Test
    public void forumListReportAndComment() throws Exception {
        // The account exists before the app starts, so the personal tab's log-in can use it.
        String phone = account();
        Activity main = startApp();
        main.findViewById(R.id.rl_bottom_menu4).performClick();
        // Tab 4's personal header may not exist yet when the tab is tapped, hence the wait before
        // clicking it.
        waitFor(() -> main.findViewById(R.id.rl_personal_head) != null, 8000);
        main.findViewById(R.id.rl_personal_head).performClick();
        login(next(main, 8000), phone);
        // Back to the home tab, whose pager ServicesTest.column swipes to the 拍客 column.
        main.findViewById(R.id.rl_bottom_menu1).performClick();

        // the home tab's 拍客 column lists the reports, newest first
        ListView list = (ListView) ServicesTest.column(main, "拍客").getView().findViewById(R.id.xlvinformationitem);
        // The report has up to 10 s to appear, since row builds the rows again on each check.
        assertTrue(waitFor(() -> row(list, "随手拍：雾中山城") != null, 10000));
        View report = row(list, "随手拍：雾中山城");

        // report it: at least one reason is needed
        report.findViewById(R.id.llmoreone).performClick();
        share("举报");
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        // A submit with no reason ticked must only toast; the same dialog then gets a reason
        // ticked and the second submit succeeds.
        expectToast(() -> reasons.findViewById(R.id.btreportsubmit).performClick(), "至少选择一个举报类型才可以提交");
        reasons.findViewById(R.id.rladvertisement).performClick();
        expectToast(() -> reasons.findViewById(R.id.btreportsubmit).performClick(), "举报成功");

        // open it and comment
        report.performClick();
        Activity detail = next(main, 5000);
        // The detail screen is identified by class name because next returns whatever activity the
        // tap started.
        assertEquals("ReadilyShootDetailActivity", detail.getClass().getSimpleName());
        detail.findViewById(R.id.llwritecomment).performClick();
        // An empty comment is refused with a toast before any text is typed.
        expectToast(() -> detail.findViewById(R.id.btsendcomment).performClick(), "请输入评论内容");
        ((EditText) detail.findViewById(R.id.etinputcommont)).setText("雾里看山");
        detail.findViewById(R.id.btsendcomment).performClick();
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("雾里看山"), 5000));

        // loading more past the last comment (an empty page) keeps the comments shown
        XListView comments = (XListView) detail.findViewById(R.id.xlvnewsdetailcomments);
        assertTrue(waitFor(() -> row(comments, "雾里看山") != null, 5000));
        // The footer click asks the backend for the next page of comments, which comes back empty.
        comments.mFooterView.performClick();
        // A fixed 2 s pause, after which the comment must still be shown, so an empty page must
        // not clear the list.
        waitFor(() -> false, 2000);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("雾里看山"));
    }

    @Test
    public void publishShowsUnderMineThenPraiseAndDelete() throws Exception {
        // Registering Gallery before photo runs makes both inserts land in its list.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        photo("river");
        photo("bridge");
        // The storage and location permissions are granted before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        String phone = account();

        Activity main = startApp();
        // tab 4's "我的分享" asks to log in first
        main.findViewById(R.id.rl_bottom_menu4).performClick();
        waitFor(() -> main.findViewById(R.id.tv_my_shoot) != null, 8000);
        main.findViewById(R.id.tv_my_shoot).performClick();
        Activity opened = next(main, 8000);
        login(opened, phone);
        Activity mine = opened;
        // When log-in had to run, the first tap on 我的分享 only led to log-in, so the entry is tapped
        // again to reach the user's own list; otherwise the first screen opened is already that
        // list.
        if ("LoginActivity".equals(opened.getClass().getSimpleName())) {
            main.findViewById(R.id.tv_my_shoot).performClick();
            mine = next(main, 8000);
        }
        assertEquals("MyReadilyShootActivity", mine.getClass().getSimpleName());

        mine.findViewById(R.id.ivwrite_shoot).performClick();
        Activity release = next(mine, 8000);
        EditText content = (EditText) release.findViewById(R.id.etshootContent);
        // Publishing is refused in order: first for missing text, then, with text but no pictures,
        // for missing pictures.
        expectToast(() -> release.findViewById(R.id.tv_right).performClick(), "请输入要发送的内容");
        content.setText("江边的早晨");
        expectToast(() -> release.findViewById(R.id.tv_right).performClick(), "请选择上传图片");

        // "+" → 从相册中选取 → tick both pictures → 完成
        AdapterView<?> pictures = (AdapterView<?>) release.findViewById(R.id.gvaddpicture);
        // Cell 0 of the picture grid is the only cell before pictures are chosen; its click opens
        // a dialog whose btn_2 opens the gallery screen.
        pictures.getAdapter().getView(0, null, pictures).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        Activity gallery = next(release, 8000);
        GridView grid = (GridView) gallery.findViewById(R.id.gvselectorpic);
        // Exactly two cells are expected, one per path photo added in this test.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2, 8000));
        // a ticked cell, bound again (scrolled off and back), is still ticked: a second tap unticks it
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivselectorpicture).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivselectorpicture).performClick();
        // Both cells are then ticked, so two pictures are chosen when 完成 is tapped.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.ivselectorpicture).performClick();
        }
        gallery.findViewById(R.id.tv_right).performClick();
        deliver(release, gallery);
        assertEquals(3, pictures.getAdapter().getCount()); // two pictures and "+"

        // describe the pictures
        release.findViewById(R.id.rldescribe).performClick();
        Activity describe = next(release, 8000);
        ((EditText) describe.findViewById(R.id.etdescribe)).setText("桥");
        // Confirming the description finishes that screen, and deliver carries the text back to
        // the publishing screen.
        describe.findViewById(R.id.tvchangedescribeOk).performClick();
        deliver(release, describe);

        // the place: located, then picked from the nearby places
        release.findViewById(R.id.llplaceposition).performClick();
        Activity places = next(release, 5000);
        ListView placeList = (ListView) places.findViewById(R.id.lv_location);
        // Every entry equal to 洪崖洞 is clicked by position and id only, with no row view passed.
        for (int i = 0; i < placeList.getAdapter().getCount(); i++) {
            if ("洪崖洞".equals(placeList.getAdapter().getItem(i))) {
                placeList.performItemClick(null, i, i);
            }
        }
        deliver(release, places);
        assertEquals("洪崖洞", ((TextView) release.findViewById(R.id.tvplaceposition)).getText().toString());

        // The success toast comes before the publishing screen finishes; deliver then hands its
        // result to the user's own list.
        expectToast(() -> release.findViewById(R.id.tv_right).performClick(), "发布成功，等待审核");
        deliver(mine, release);

        // the new report heads "mine", waiting for review, with the place picked
        ListView list = (ListView) mine.findViewById(R.id.xlvmyreadilyshoot);
        assertTrue(waitFor(() -> row(list, "江边的早晨") != null, 5000));
        View report = row(list, "江边的早晨");
        Map<String, Object> stored = null;
        // stored reads the reports the backend saved; if several carry this content, the last one
        // wins.
        for (Map<String, Object> s : stored("shoots")) {
            if ("江边的早晨".equals(s.get("content"))) {
                stored = s;
            }
        }
        assertNotNull(stored);
        assertEquals("洪崖洞", stored.get("place"));
        // imgs is comma-joined, so the two chosen pictures must give two parts.
        assertEquals(2, String.valueOf(stored.get("imgs")).split(",").length);
        // descs holds 桥 for the described picture followed by a separator and an empty second
        // description.
        assertEquals("桥, ", stored.get("descs"));
        expectToast(report::performClick, "等待审核");

        // praise it
        expectToast(() -> report.findViewById(R.id.llclickzan).performClick(), "点赞成功");
        // The count is read from a row built again from the adapter, so it reflects the data after
        // the praise.
        assertEquals("1", ((TextView) row(list, "江边的早晨").findViewById(R.id.tvshootpriseCount)).getText().toString());

        // delete it
        report.findViewById(R.id.llmoreone).performClick();
        // share waits for the menu dialog and taps 删除; the toast confirms the delete.
        expectToast(() -> share("删除"), "删除我的随手拍成功");
        // The row must drop out of the adapter within 5 s.
        assertTrue(waitFor(() -> row(list, "江边的早晨") == null, 5000));
    }

    /** Scrolling past the last of "mine" asks for a next page; there is none, and the reports shown stay. */
    @Test
    public void mineKeepsItsReportsWhenNoFurtherPage() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.rl_bottom_menu4).performClick();
        waitFor(() -> main.findViewById(R.id.tv_my_shoot) != null, 8000);
        main.findViewById(R.id.tv_my_shoot).performClick();
        // account() runs here, after the app has started, since only its phone number is needed
        // for this log-in.
        login(next(main, 8000), account());
        // The logged-in user's token is read from the local UserDao at id 1 and used to save a
        // report straight through the backend, skipping the publish screens.
        String token = new UserDao(RuntimeEnvironment.getApplication()).queryForId(1).getToken();
        post("shootInfoSave.html", "token", token, "content", "码头的黄昏", "imgs", "dock.jpg");
        // Tapping again after log-in opens the list, which then loads the report saved just
        // before.
        main.findViewById(R.id.tv_my_shoot).performClick();
        Activity mine = next(main, 8000);
        ListView list = (ListView) mine.findViewById(R.id.xlvmyreadilyshoot);
        assertTrue(waitFor(() -> row(list, "码头的黄昏") != null, 5000));
        NewsTestBase.scrollToEnd((XListView) list);
        // This wait is expected to run out: the row must still be there after 3 s of loading past
        // the end.
        waitFor(() -> row(list, "码头的黄昏") == null, 3000);
        assertNotNull(row(list, "码头的黄昏"));
    }

    /** ReadilyShootActivity (the 拍客 screen of the old home page) hosts the report list in its layout. */
    @Test
    public void shootScreenHostsTheReportList() throws Exception {
        startApp();
        // The activity is built directly with Robolectric instead of through navigation; startApp
        // still runs first, as in the other tests.
        Activity shoot = Robolectric.buildActivity(com.teltavia.cq.activity.ReadilyShootActivity.class).setup().get();
        ListView list = (ListView) shoot.findViewById(R.id.xlvinformationitem);
        assertTrue(waitFor(() -> row(list, "随手拍：雾中山城") != null, 10000));
        // The title bar must read 拍客 once the list has loaded.
        assertEquals("拍客", ((TextView) shoot.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
