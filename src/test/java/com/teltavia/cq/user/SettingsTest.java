/*
 * Checks the settings screen against the stored settings row with id 1, read after each change:
 * font size, the no-picture and night switches, and cache clearing. The update check is driven by
 * editing the stored app-version row through ORMLite and watching which dialog, if any, appears.
 */
package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.teltavia.cq.R;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.AppClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings are stored and take effect; the cache is emptied; the update check reads the stored versions. */
public class SettingsTest extends UserTestBase {

    /**
     * Queried fresh on each call, so assertions see whatever the screen has written since.
     */
    private static SettingClass settings() {
        return new SettingDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    @Test
    public void settingsAreStoredAndTakeEffect() throws Exception {
        Activity main = hub();
        Activity setting = open(main, R.id.tv_setting);

        click(setting, R.id.liner_fontSize);
        // The dialog's first button is expected to set the large size, stored as 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertEquals("大", text(setting, R.id.tv_fontSize));
        assertEquals(3, settings().fontsize);

        // tap sends a down and an up touch because the switch reacts to touches rather than
        // clicks.
        tap(setting.findViewById(R.id.switch_noPic));
        assertEquals(1, settings().isNoPic);
        tap(setting.findViewById(R.id.switch_night));
        assertEquals(1, settings().isNightStyle);
        // night mode darkens the next screen opened
        Activity next = open(main, R.id.tv_setting);
        View overlay = next.findViewById(R.id.lldaynighmode);
        // 0x99000000 is black at alpha 0x99, about 60 percent opacity.
        assertEquals(0x99000000, ((ColorDrawable) overlay.getBackground()).getColor());

        // cache: a file in the cache directory is gone after clearing
        File junk = new File(setting.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        clickExpectToast(setting, R.id.liner_cache, "缓存已清除");
        assertTrue(!junk.exists());
        // The whole cache directory must be empty, not only this file.
        assertEquals(0, setting.getCacheDir().listFiles().length);
    }

    @Test
    public void updateCheckComparesWithStoredVersions() throws Exception {
        Activity main = hub();
        Activity setting = open(main, R.id.tv_setting);
        int installed = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionCode;
        Dao<AppClass, Integer> apps = DatabaseHelper.getHelper(setting).getDao(AppClass.class);

        AppClass app = apps.queryForId(1);
        // The stored version equals the installed one and the minimum is 0, so no dialog is
        // expected; since the check is asynchronous, the wait is on the settings row taking that
        // version.
        app.vesionNo = installed;
        app.minVersion = 0;
        apps.update(app);
        // Reset so the null check below refers only to this click.
        ShadowAlertDialog.reset();
        click(setting, R.id.liner_version);
        waitFor(() -> settings().vesionNo == installed, 8000);
        assertEquals(installed, settings().vesionNo);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A stored version one above the installed one calls for the ordinary upgrade prompt; no
        // reset is needed because no dialog existed before.
        app.vesionNo = installed + 1;
        apps.update(app);
        click(setting, R.id.liner_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle());

        // A minimum above the installed version makes the upgrade forced; the reset keeps the
        // earlier prompt from meeting the wait.
        app.minVersion = installed + 1;
        apps.update(app);
        ShadowAlertDialog.reset();
        click(setting, R.id.liner_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("强制升级提示", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle());
    }
}
