package com.teltavia.cq.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Routes;

/** Helpers of the news tests: the home tab's columns, their rows, the article screen, logging in. */
public abstract class NewsTestBase extends AppTestBase {

    /** The page the last article screen opened by {@link #open} loaded. */
    static String lastPage;

    static int phoneSeq = (int) (System.nanoTime() % 1000000);

    /** Swipes the home tab's pager to the column at {@code index} (seed order: 0 要闻, 3 视频, 4 图说) and returns its list. */
    static XListView column(Activity main, int index) {
        F1_firstf f1 = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof F1_firstf) {
                f1 = (F1_firstf) f;
            }
        }
        f1.viewPager.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) f1.viewPager.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null && rows(page.getView().findViewById(R.id.xlvinformationitem)).size() > 0, 10000);
        return (XListView) page.getView().findViewById(R.id.xlvinformationitem);
    }

    /** Texts of each row of the list (header and footer views left out). */
    static List<String> rows(View list) {
        List<String> out = new ArrayList<>();
        AdapterView<?> lv = (AdapterView<?>) list;
        ListAdapter a = (ListAdapter) lv.getAdapter();
        if (a == null) {
            return out;
        }
        int headers = lv instanceof XListView ? ((XListView) lv).getHeaderViewsCount() : 0;
        int footers = lv instanceof XListView ? ((XListView) lv).getFooterViewsCount() : 0;
        for (int i = headers; i < a.getCount() - footers; i++) {
            out.add(String.join("|", texts(a.getView(i, null, lv))));
        }
        return out;
    }

    /** Texts of the rows of every list under the view, one string a row. */
    static String allRows(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            for (String r : rows(v)) {
                sb.append(r).append('\n');
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(allRows(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The row view of the list that shows {@code text}. */
    static View row(XListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    public static void scrollToEnd(XListView list) {
        int total = list.getAdapter().getCount();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, Math.max(0, total - 3), 3, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the row showing {@code title} and returns the screen it opens (its page loaded, if it has one). */
    static Activity open(Activity main, XListView list, String title) throws Exception {
        row(list, title).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started[0]).create();
        Activity a = c.get();
        View w = a.findViewById(R.id.wvNewsDetail);
        if (w instanceof WebView) {
            lastPage = shadowOf((WebView) w).getLastLoadedUrl();
        }
        c.start().postCreate(null).resume().visible();
        waitFor(() -> false, 300);
        if (w instanceof WebView) {
            pageLoaded(a);
        }
        return a;
    }

    /**
     * The article's WebView finishes its page (Robolectric's WebView loads nothing, so the screen's
     * WebViewClient is told, as the real WebView would); the screen then loads the counts.
     */
    static void pageLoaded(Activity a) {
        WebView w = (WebView) a.findViewById(R.id.wvNewsDetail);
        shadowOf(w).getWebViewClient().onPageFinished(w, lastPage);
        waitFor(() -> false, 300);
    }

    /** The dialog of that class shown last. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) {
                    return true;
                }
            }
            return false;
        }, 3000);
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                found = cls.cast(d);
            }
        }
        return found;
    }

    static String text(Activity a, int id) {
        return ((TextView) own(a, id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Registers a new phone at the backend and logs in with it through LoginActivity. */
    static String login() throws Exception {
        String phone = "137" + String.format("%08d", ++phoneSeq);
        post("getCaptcha.html", "phone", phone, "type", "0");
        post("register.html", "loginName", phone, "pwd", md5("pw123456"), "captcha", Routes.lastCaptcha(phone, "0"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, "pw123456");
        login.findViewById(R.id.tv_login).performClick();
        if (!waitFor(login::isFinishing, 8000)) {
            throw new AssertionError("login failed: " + toast());
        }
        return phone;
    }
}
