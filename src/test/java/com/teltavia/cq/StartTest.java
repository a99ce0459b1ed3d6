/*
 * Checks how the app starts: the launcher intent, the splash and its countdown, what the splash
 * stores before the main screen opens, and the offline prompt that sends the user to the system
 * settings.
 */
package com.teltavia.cq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.teltavia.cq.activity.welcome.WelcomeActivity;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start and the splash to home. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherStartsTheSplashAfterTheApplicationStartUp() {
        Context app = RuntimeEnvironment.getApplication();
        // The application object Robolectric created from the manifest must be the app's own
        // class.
        assertTrue(app instanceof XinhualongApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent is resolved from the manifest, so this pins WelcomeActivity as the
        // entry point.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.iv_ad));
        TextView countdown = splash.findViewById(R.id.tv_time);
        // waitFor idles the main looper in 50 ms steps, so the countdown's posted updates run
        // until its text starts with the prefix or 10 s pass.
        assertTrue(waitFor(() -> countdown.getText().toString().startsWith("跳过"), 10000));
    }

    @Test
    public void splashStoresTheSessionAndColumnsThenOpensTheMainScreen() throws Exception {
        Activity main = startApp();
        assertEquals("MainActicityBottomMenu", main.getClass().getSimpleName());
        // The user row with id 1 must carry a session id by the time the main screen opens.
        assertFalse(new UserDao(main).queryForId(1).getSessionId().isEmpty());
        // At least one stored column must use the MINGJIA_PLF template, which shows that the
        // column list was saved to the database.
        assertTrue(DatabaseHelper.getHelper(main).getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                .queryBuilder().where().eq("templetCode", "MINGJIA_PLF").countOf() > 0);
        // An always-false condition just idles the looper for a full second, giving a late dialog
        // time to appear before the null check.
        waitFor(() -> false, 1000);
        assertNull("no update prompt for the current release", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutNetworkTheSplashAsksToConnectAndOpensTheSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both calls are needed: the active network info alone still leaves listed networks that a
        // connectivity check could find.
        shadowOf(cm).clearAllNetworks();
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请连接网络", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
        // Clicking the positive button must start the system settings screen and finish the
        // splash.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
