/*
 * Drives the app's main shell under Robolectric: the five bottom tabs, the home columns and
 * weather, reordering columns in the channel editor, the first-run guide, and the login gate in
 * the user centre. Static helpers walk the fragment manager and view trees to find the visible
 * page and turn list and grid rows into strings, so the checks compare text rather than views. The
 * seed file named by the stub.data system property is read directly to learn which home columns
 * should appear. The stub backend's Routes supplies captchas for registration, and waitFor polls
 * wherever lists or weather load asynchronously.
 */
package com.teltavia.cq.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.ChannelActivity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.activity.firstpage.MyCollectionActivity;
import com.teltavia.cq.activity.firstpage.PersonalCenterFragment;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.welcome.GuideViewPagerActivity;
import com.teltavia.cq.activity.welcome.WelcomeActivity;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.fragement.ConvenienceFragment;
import com.teltavia.cq.fragement.SceneryFragment;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Routes;

/** The shell: main screen, home columns, channel editor, first run guide, user centre hub. */
public class ShellTest extends AppTestBase {

    /** The page the main screen shows in its content frame. */
    private static Fragment shown(FragmentActivity main) {
        // Only fragments placed in the main content frame count. Earlier pages may still be
        // attached but hidden, so the first one that is not hidden is taken as the page on screen.
        // If none is visible the method returns null, and a caller's getClass call then throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_mainbottom_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity lacks the view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of the first list under the view, each as the texts its row view shows. */
    private static List<String> rows(View root) {
        // Each row view is built fresh through getView with no recycled view, so the text reflects
        // the adapter's data, not what is scrolled into sight. Null rows are skipped, and a
        // missing list or adapter gives an empty result.
        List<String> out = new ArrayList<>();
        ListView list = findList(root);
        if (list != null && list.getAdapter() != null) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (row != null) {
                    out.add(String.join(" ", texts(row)));
                }
            }
        }
        return out;
    }

    /**
     * Depth-first search with children in index order, so a list nested deep inside an earlier
     * child is found before a list that is a direct later child.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows that page {@code page} of the home screen shows once its list has loaded. */
    private static List<String> pageRows(F1_firstf f1, int page) {
        // Selecting the page first brings it into the pager. The fragment is then fetched with
        // getItem; the test relies on getItem returning the instance the pager holds, which the
        // equality check in the channel test also assumes.
        f1.viewPager.setCurrentItem(page);
        Fragment f = ((FragmentPagerAdapter) f1.viewPager.getAdapter()).getItem(page);
        // Waits up to ten seconds until the joined row text contains the marker 新闻第 that loaded
        // rows carry; a list still empty or loading keeps waiting.
        waitFor(() -> f.getView() != null && String.join("", rows(f.getView())).contains("新闻第"), 10000);
        return rows(f.getView());
    }

    /** Whether page {@code page} of the home screen lists items whose titles start with the prefix. */
    private static boolean shows(F1_firstf f1, int page, String prefix) {
        // One row starting with the prefix is enough for the page to pass.
        return pageRows(f1, page).stream().anyMatch(r -> r.startsWith(prefix));
    }

    /** Names of the home columns in the seed data: children of the first menu, selected unless dataType 1. */
    private static List<String> seededHomeColumns(boolean selected) throws Exception {
        // Reads the seed's columns array in file order. The first entry with parentCode "0"
        // becomes the first menu, and its children are collected after that. The seed must
        // therefore list that top-level entry before its children, because first is still null for
        // any child that comes earlier.
        List<String> names = new ArrayList<>();
        String first = null;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("stub.data")), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("columns")) {
                JsonObject c = e.getAsJsonObject();
                if (first == null && "0".equals(c.get("parentCode").getAsString())) {
                    first = c.get("code").getAsString();
                }
                // dataType 1 marks an unselected column. With selected true, a child whose
                // dataType is 0 is kept; with false, only dataType 1 children are kept.
                if (c.get("parentCode").getAsString().equals(first) && (c.get("dataType").getAsInt() != 1) == selected) {
                    names.add(c.get("name").getAsString());
                }
            }
        }
        return names;
    }

    @Test
    public void mainScreenShowsFiveTabsAndSwitchesPages() throws Exception {
        MainActicityBottomMenu main = (MainActicityBottomMenu) startApp();
        assertEquals(Arrays.asList("新闻", "政务", "生活", "我的", "风景"), Arrays.asList(text(main, R.id.tv_bottom_menu1),
                text(main, R.id.tv_bottom_menu2), text(main, R.id.tv_bottom_menu3), text(main, R.id.tv_bottom_menu4),
                text(main, R.id.tv_bottom_menu5)));
        // The theme colour marks the selected tab. At launch the first tab must carry it, and its
        // page must be F1_firstf.
        int selected = main.getResources().getColor(R.color.app_theme_color);
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_bottom_menu1)).getCurrentTextColor());
        assertTrue(shown(main) instanceof F1_firstf);

        // The three arrays are parallel: clicking cells[i] must show pages[i] and colour
        // titles[i]. The cycle starts at tab 2 and ends on tab 1, so the last step checks the
        // return to the home page.
        int[] cells = {R.id.rl_bottom_menu2, R.id.rl_bottom_menu3, R.id.rl_bottom_menu4, R.id.rl_bottom_menu5, R.id.rl_bottom_menu1};
        Class<?>[] pages = {GovernanceHomeFragement.class, ConvenienceFragment.class, PersonalCenterFragment.class,
                SceneryFragment.class, F1_firstf.class};
        int[] titles = {R.id.tv_bottom_menu2, R.id.tv_bottom_menu3, R.id.tv_bottom_menu4, R.id.tv_bottom_menu5, R.id.tv_bottom_menu1};
        for (int i = 0; i < cells.length; i++) {
            main.findViewById(cells[i]).performClick();
            // A condition that is never true makes waitFor a plain 300 ms pause, letting the page
            // switch run before shown() is read.
            waitFor(() -> false, 300);
            assertEquals(pages[i], shown(main).getClass());
            assertEquals(selected, ((TextView) main.findViewById(titles[i])).getCurrentTextColor());
            // titles[(i + 1) % 5] is the next tab in the cycle and must not be highlighted; for i
            // = 4 it wraps to index 0, which is tab 2.
            assertFalse(selected == ((TextView) main.findViewById(titles[(i + 1) % titles.length])).getCurrentTextColor());
        }

        // night style in the settings table darkens the screen when it comes back
        SettingDao settings = new SettingDao(main);
        // Settings row id 1 is edited in the database, and onResume is called directly to replay
        // the screen coming back, which makes it re-read the setting.
        SettingClass s = settings.queryForId(1);
        s.setIsNightStyle(1);
        settings.update(s);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The overlay must be a ColorDrawable with exactly this ARGB value, or the cast or the
        // comparison fails.
        assertEquals(0x99000000, ((ColorDrawable) main.findViewById(R.id.lldaynighmode).getBackground()).getColor());

        // back once warns, back again leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press follows straight after the first and must finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsAPagePerSelectedColumnAndTheWeather() throws Exception {
        MainActicityBottomMenu main = (MainActicityBottomMenu) startApp();
        F1_firstf f1 = (F1_firstf) shown(main);
        // The pager page count and the indicator's child count must both equal the number of
        // selected seed columns: one page and one indicator per column.
        int columns = seededHomeColumns(true).size();
        assertEquals(columns, f1.viewPager.getAdapter().getCount());
        assertEquals(columns, ((ViewGroup) f1.getView().findViewById(R.id.id_indicator)).getChildCount());
        // Pages 0 and 1 each list items carrying their own column's prefix, so each page loads its
        // own column.
        assertTrue(shows(f1, 0, "要闻："));
        assertTrue(shows(f1, 1, "时政："));
        // The weather text arrives asynchronously, so the test waits for any text before comparing
        // it with the stubbed forecast.
        waitFor(() -> ((TextView) f1.getView().findViewById(R.id.tv_main_weather)).getText().length() > 0, 5000);
        assertEquals("8-15°C", ((TextView) f1.getView().findViewById(R.id.tv_main_weather)).getText().toString());
    }

    @Test
    public void channelEditorReordersHomePagesAndTheOrderSticks() throws Exception {
        MainActicityBottomMenu main = (MainActicityBottomMenu) startApp();
        F1_firstf f1 = (F1_firstf) shown(main);
        int columns = f1.viewPager.getAdapter().getCount();
        // Kept so that, after reordering, the same fragment instance can be found at the last
        // position.
        Fragment second = ((FragmentPagerAdapter) f1.viewPager.getAdapter()).getItem(1);
        f1.getView().findViewById(R.id.id_rotat_imageView).performClick();
        // Robolectric records the started intent instead of running it, so the channel screen is
        // built by hand from that same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        GridView selectedGrid = (GridView) channel.findViewById(R.id.gv_channel_selected);
        GridView otherGrid = (GridView) channel.findViewById(R.id.gv_channel_other);
        // The other grid must hold exactly the dataType 1 children, in seed order.
        assertEquals(seededHomeColumns(false), names(otherGrid));
        // 时政 out, then back in: it goes to the end of the selected columns
        assertEquals("时政", names(selectedGrid).get(1));
        // Removing position 1 drops 时政 into the other grid. Clicking it there appends it to the
        // selected grid, whose size is back to columns, so it lands at index columns - 1.
        selectedGrid.performItemClick(null, 1, 0);
        assertTrue(names(otherGrid).contains("时政"));
        otherGrid.performItemClick(null, names(otherGrid).indexOf("时政"), 0);
        assertEquals("时政", names(selectedGrid).get(columns - 1));
        channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(channel.isFinishing());
        // The editor's result code and intent are handed back to the main screen by hand with
        // receiveResult, which triggers the home page rebuild.
        shadowOf(main).receiveResult(open, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        waitFor(() -> false, 300);
        assertEquals(columns, f1.viewPager.getAdapter().getCount());
        // The very fragment that sat at position 1 must now be last, so the pager keeps its
        // fragments across the reorder instead of creating new ones.
        assertEquals(second, ((FragmentPagerAdapter) f1.viewPager.getAdapter()).getItem(columns - 1));
        // Page 1 now shows the column that used to be third, whose items start with 首页：.
        assertTrue(shows(f1, 1, "首页："));

        // Finishing and restarting the app proves the new order was stored, not just held in
        // memory.
        main.finish();
        MainActicityBottomMenu again = (MainActicityBottomMenu) startApp();
        F1_firstf home = (F1_firstf) shown(again);
        assertEquals(columns, home.viewPager.getAdapter().getCount());
        assertTrue(shows(home, 0, "要闻："));
        assertTrue(shows(home, 1, "首页："));
    }

    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        // Cell texts are joined with no separator, unlike rows, so a cell holding just the name
        // yields the bare name that matches the seed names.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(String.join("", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out;
    }

    @Test
    public void firstRunShowsTheGuideOnce() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // next is given up to 20 s for the splash to start the following screen; on a fresh
        // install that must be the guide.
        Activity guide = next(splash, 20000);
        assertTrue(guide instanceof GuideViewPagerActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.tv_guide_start);
        // The start button stays hidden until the last guide page is selected.
        assertFalse(start.getVisibility() == View.VISIBLE);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(next(guide, 5000) instanceof MainActicityBottomMenu);

        // A second splash in the same test goes straight to the main screen, so finishing the
        // guide was recorded.
        Activity splash2 = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(next(splash2, 20000) instanceof MainActicityBottomMenu);
    }

    @Test
    public void userCentreAsksForLoginThenShowsTheUser() throws Exception {
        // Taking the number from the nanosecond clock keeps each run's account unique. It is 139
        // plus the low eight digits, zero padded; a time ending in 00001234 gives 13900001234.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        // Registration posts the md5 form of the password. The later UI login types the plain
        // text, so it only succeeds if the app hashes it the same way.
        String pwd = md5("secret1");
        post("getCaptcha.html", "phone", phone, "type", "0");
        // Routes.lastCaptcha reads the code the stub issued for this phone and type 0, so the
        // getCaptcha call has to come first.
        post("register.html", "loginName", phone, "pwd", pwd, "captcha", Routes.lastCaptcha(phone, "0"));

        MainActicityBottomMenu main = (MainActicityBottomMenu) startApp();
        main.findViewById(R.id.rl_bottom_menu4).performClick();
        waitFor(() -> false, 300);
        assertTrue(shown(main) instanceof PersonalCenterFragment);
        assertEquals("点击登录", text(main, R.id.tv_personal_name));

        // Opening collections while logged out must lead to LoginActivity instead.
        main.findViewById(R.id.tv_my_collection).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(login::isFinishing, 10000));
        // The login screen's result is delivered back by hand so the user centre refreshes its
        // name.
        shadowOf(main).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The default name is 用户 plus the last four digits; substring(7) of 13900001234 gives
        // 1234.
        assertEquals("用户" + phone.substring(7), text(main, R.id.tv_personal_name));
        // Once logged in, the same link opens MyCollectionActivity.
        main.findViewById(R.id.tv_my_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
