package com.teltavia.cq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltavia.cq.activity.welcome.WelcomeActivity;
import com.teltavia.cq.db.DatabaseHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Starts the backend stand-in once and drives the app from its launcher, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * The app keeps its database helper in a static, which would outlive this test's app data in the
     * same sandbox: each test starts on a fresh install.
     */
    @After
    public void closeDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) instance.get(null);
        if (helper != null) {
            helper.close();
            instance.set(null, null);
        }
    }

    /** Session ids, tokens, password hashes and photos go to the backend over TLS only. */
    @After
    public void noCredentialsInClear() throws Exception {
        List<Map<String, Object>> seen = stored("clearCredentials");
        kind("clearCredentials").clear();
        assertTrue("sent in plain: " + seen, seen.isEmpty());
    }

    /** Rows the backend stand-in keeps under {@code kind} (reports, shareLogs, ...). */
    public static List<Map<String, Object>> stored(String kind) throws Exception {
        return new ArrayList<>(kind(kind));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> kind(String kind) throws Exception {
        Method m = BackendServer.class.getDeclaredMethod("kind", String.class);
        m.setAccessible(true);
        return (List<Map<String, Object>>) m.invoke(null, kind);
    }

    /** Idles the main looper (xUtils answers arrive there) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The activity that {@code from} started next, created, started and resumed. */
    public static Activity next(Activity from, long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started[0]).setup();
        waitFor(() -> false, 300);
        return c.get();
    }

    /** Launches WelcomeActivity and follows the splash (and the guide on a first run) to the main screen. */
    public static Activity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity a = next(splash, 20000);
        while (a != null && !a.getClass().getSimpleName().equals("MainActicityBottomMenu")) {
            View start = a.findViewById(R.id.tv_guide_start);
            if (start == null) {
                return a;
            }
            start.performClick();
            a = next(a, 5000);
        }
        return a;
    }

    /** Posts a form to the backend stand-in as another client of it would, and returns the reply. */
    public static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("appId=1");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.newsapp.example/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The password hash the app sends. */
    public static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The screen's own view with this id, outside its lists (their rows reuse ids such as tvreplyCount). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T own(Activity a, int id) {
        return (T) own(a.getWindow().getDecorView(), id);
    }

    private static View own(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = own(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every non-empty text shown under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
