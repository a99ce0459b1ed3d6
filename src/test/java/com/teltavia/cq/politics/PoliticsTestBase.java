package com.teltavia.cq.politics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Routes;

/** Helpers shared by the politics tests: tab 2, list rows, logging in through LoginActivity. */
public abstract class PoliticsTestBase extends AppTestBase {

    static int phoneSeq = (int) (System.nanoTime() % 1000000);

    /** Opens tab 2 of the main screen and waits for its question list. */
    static View tab2(Activity main) {
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        waitFor(() -> GovernanceHomeFragement.instance != null && GovernanceHomeFragement.instance.getActivity() == main
                && GovernanceHomeFragement.instance.getView() != null
                && rows(GovernanceHomeFragement.instance.getView().findViewById(R.id.xlistview)).size() > 0, 10000);
        return GovernanceHomeFragement.instance.getView();
    }

    /** Texts of every row the list's adapter holds (headers and footers included, they show no texts of rows). */
    static List<String> rows(View list) {
        AdapterView<ListAdapter> lv = (AdapterView<ListAdapter>) list;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItemViewType(i) < 0) {
                continue;
            }
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(String.join("|", texts(row)));
        }
        return out;
    }

    /** Waits until the list's rows contain the text (or not, when present is false). */
    static boolean waitRows(View list, String text, boolean present) {
        return waitFor(() -> String.join("\n", rows(list)).contains(text) == present, 8000);
    }

    static void assertRows(View list, String text, boolean present) {
        if (!waitRows(list, text, present)) {
            throw new AssertionError((present ? "no " : "still ") + text + " in " + rows(list));
        }
    }

    /** Whether a toast with the text was shown (a later toast may have covered it). */
    static boolean toasted(String text) {
        return text.equals(toast()) || ShadowToast.showedToast(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Registers a new phone at the backend (password pw123456) and returns it. */
    static String newUser() throws Exception {
        String phone = "139" + String.format("%08d", ++phoneSeq);
        post("getCaptcha.html", "phone", phone, "type", "0");
        post("register.html", "loginName", phone, "pwd", md5("pw123456"), "captcha", Routes.lastCaptcha(phone, "0"));
        return phone;
    }

    /** Logs in through LoginActivity (built from {@code started}, or a plain one when null). */
    static void login(Intent started, String phone, String pwd) {
        Activity login = (started == null ? Robolectric.buildActivity(LoginActivity.class)
                : Robolectric.buildActivity(LoginActivity.class, started)).setup().get();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.tv_login).performClick();
        if (!waitFor(login::isFinishing, 8000)) {
            throw new AssertionError("login failed: " + toast());
        }
    }

    /** A new user, logged in. */
    static String login() throws Exception {
        String phone = newUser();
        login(null, phone, "pw123456");
        return phone;
    }

    /** Logs a registered phone in at the backend directly (another person than the app's user) and returns the token. */
    static String backendToken(String phone) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"token\":\"(\\w+)\"")
                .matcher(post("login.html", "loginName", phone, "pwd", md5("pw123456")));
        return m.find() ? m.group(1) : null;
    }

    /** Starts logged out: DatabaseHelper is a singleton, so the user row of an earlier test in this JVM is still there. */
    static void loggedOut(Activity a) {
        UserDao dao = new UserDao(a);
        com.teltavia.cq.dataclass.UserClass u = dao.queryForId(1);
        if (u != null) {
            u.setIs_login(0);
            u.setToken("");
            dao.update(u);
        }
    }

    /** The token of the logged-in user, for reading back what the backend stored. */
    static String token(Activity a) {
        return new UserDao(a).queryForId(1).getToken();
    }

    /** Delivers the result of the activity {@code child} (started for a result by {@code parent}). */
    static void deliver(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> false, 200);
    }

    /** Waits for the next activity {@code from} starts and returns its intent, leaving it to next(). */
    static Intent waitStarted(Activity from) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).peekNextStartedActivity()) != null, 8000);
        return i[0];
    }

    static View click(View v) {
        v.performClick();
        waitFor(() -> false, 200);
        return v;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
