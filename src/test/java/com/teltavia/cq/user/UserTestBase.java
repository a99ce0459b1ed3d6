package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.Routes;

/** Steps of the user centre the jobs share: the hub (tab 4), typing, toasts, results, register and log in. */
public abstract class UserTestBase extends AppTestBase {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    /** A phone number no earlier test used. */
    static String newPhone() {
        return String.format("139%08d", SEQ.incrementAndGet());
    }

    /** Starts the app and opens tab 4 (the user centre hub). */
    static Activity hub() throws Exception {
        Activity main = startApp();
        click(main, R.id.rl_bottom_menu4);
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_personal_name) != null, 8000));
        UserClass u = user();
        if (u != null && u.getToken() != null && !u.getToken().isEmpty()) { // an earlier test's user
            logOut(main);
        }
        return main;
    }

    /** Logs out from the settings screen and returns the log-in screen that opens. */
    static Activity logOut(Activity main) throws Exception {
        Activity setting = open(main, R.id.tv_setting);
        click(setting, R.id.tv_logout);
        return next(setting, 5000);
    }

    /** Tab 1 then tab 4 again: the hub shows the current log-in state. */
    static String hubName(Activity main) {
        click(main, R.id.rl_bottom_menu1);
        click(main, R.id.rl_bottom_menu4);
        waitFor(() -> false, 100);
        return ((TextView) main.findViewById(R.id.tv_personal_name)).getText().toString();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName(), v);
        v.performClick();
        waitFor(() -> false, 50);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits until the latest toast is the expected one. */
    static void clickExpectToast(Activity a, int id, String expected) {
        expectToast(() -> click(a, id), expected);
    }

    static void expectToast(Runnable action, String expected) {
        ShadowToast.reset();
        action.run();
        // a later toast (e.g. the reloaded list's) may follow within the same step
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> ShadowToast.showedToast(expected), 5000));
    }

    /** A tap on a view that reads touches (SlideSwitch). */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Hands the finished child's result to the parent that started it for a result. */
    static void deliver(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", waitFor(child::isFinishing, 5000));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> false, 100);
    }

    static UserClass user() {
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    /** Rows of a list (without XListView's header/footer). */
    static Adapter rows(ListView lv) {
        Adapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView lv, int i) {
        return rows(lv).getView(i, null, lv);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Registers a new user from the hub (head → log-in → register → code) and returns the screen shown at the end
     * (RegisterSuccessActivity); the user is then logged in.
     */
    static Activity register(Activity main, String phone, String pwd) throws Exception {
        click(main, R.id.rl_personal_head);
        Activity login = next(main, 8000);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
        click(login, R.id.register);
        Activity reg = next(login, 8000);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_commit);
        Activity code = next(reg, 5000);
        assertEquals("RegisterActivity_VerificationCode", code.getClass().getSimpleName());
        type(code, R.id.et_code, Routes.lastCaptcha(phone, "0"));
        type(code, R.id.et_pwd, pwd);
        click(code, R.id.tv_commit);
        return next(code, 5000);
    }

    /** Logs in from the hub's head (when logged out) and waits for the log-in screen to close. */
    static Activity login(Activity main, String phone, String pwd) throws Exception {
        click(main, R.id.rl_personal_head);
        Activity login = next(main, 8000);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, pwd);
        ShadowToast.reset();
        click(login, R.id.tv_login);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
        return login;
    }

    /** Opens a hub row and returns the screen it starts. */
    static Activity open(Activity main, int row) throws Exception {
        click(main, row);
        return next(main, 8000);
    }

    /** Posts to the backend stand-in as another client would (what the user stored elsewhere). */
    static JsonObject postJson(String path, String... kv) throws Exception {
        return new JsonParser().parse(post(path + ".html", kv)).getAsJsonObject();
    }

    static Intent lastStarted(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }
}
