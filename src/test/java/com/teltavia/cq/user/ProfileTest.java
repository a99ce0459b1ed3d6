/*
 * Drives the user-centre profile screens end to end through the UserTestBase helpers. The first
 * test registers a fresh phone, opens My info from the hub's head row and changes nickname,
 * e-mail, sex and avatar. After each child screen finishes, its result is handed back with deliver
 * before the parent's label is read. The second test walks real-name verification through its
 * validation toasts, the nation picker and a sent code, then checks that the same row opens an
 * edit screen holding the saved values.
 */
package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.teltavia.cq.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.Routes;

/** Jobs 4-5: profile (nickname, gender, e-mail, avatar) and real-name verification. */
public class ProfileTest extends UserTestBase {

    @Test
    public void profileChangesShowInMyInfo() throws Exception {
        Activity main = hub();
        // Registering leaves the user logged in, which is why the head row then opens My info
        // rather than the log-in screen; newPhone keeps this registration from clashing with
        // earlier ones.
        register(main, newPhone(), "pw123456");
        Activity info = open(main, R.id.rl_personal_head);
        assertEquals("MyInfoActivity", info.getClass().getSimpleName());

        click(info, R.id.liner_name);
        Activity name = next(info, 8000);
        type(name, R.id.et_nickName, "新昵称");
        clickExpectToast(name, R.id.tv_commit, "昵称修改成功");
        // The label changes only after My info receives the nickname screen's result; deliver
        // waits for that screen to finish and passes on its result code and intent.
        deliver(info, name);
        assertEquals("新昵称", text(info, R.id.tv_nickName));

        click(info, R.id.liner_email);
        Activity email = next(info, 8000);
        type(email, R.id.et_email, "not-an-email");
        // The bad address must be refused with a toast while the screen stays open, so the
        // corrected address is typed into the same screen.
        clickExpectToast(email, R.id.tv_commit, "邮箱格式不正确");
        type(email, R.id.et_email, "me@example.com");
        clickExpectToast(email, R.id.tv_commit, "邮箱修改成功");
        deliver(info, email);
        assertEquals("me@example.com", text(info, R.id.tv_email));

        click(info, R.id.liner_sex);
        // Sex is chosen in a dialog on My info itself, so there is no child result to deliver; its
        // second button is expected to give 女.
        Dialog sex = ShadowDialog.getLatestDialog();
        // Cleared first so the wait below can only be met by a toast raised by this change.
        ShadowToast.reset();
        sex.findViewById(R.id.btn_2).performClick();
        waitFor(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("女", text(info, R.id.tv_sex));

        // avatar from the camera: the picture lands in the file the app named, then is uploaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and a granted camera permission are set before the tap so that the
        // camera choice starts the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.liner_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file in EXTRA_OUTPUT; with no camera, the test writes a 40 by
        // 40 PNG there itself.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        // The result carries no data intent, so the app has to read the picture from the file it
        // named.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // The uploaded address is kept on the local user row with id 1, read fresh through
        // UserDao.
        assertTrue(user().getImg_url().startsWith("http://static.portal.example/upload/"));

        // everything shows again when My info is opened anew
        Activity again = open(main, R.id.rl_personal_head);
        // A newly opened My info must show stored values, not just labels changed in place;
        // hubName switches tabs so the hub reloads the name.
        assertEquals("新昵称", text(again, R.id.tv_nickName));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("me@example.com", text(again, R.id.tv_email));
        assertEquals("新昵称", hubName(main));
    }

    @Test
    public void realNameVerificationIsSavedAndShown() throws Exception {
        Activity main = hub();
        String phone = newPhone();
        register(main, phone, "pw123456");
        Activity info = open(main, R.id.rl_personal_head);
        // A newly registered user starts unverified.
        assertEquals("未认证", text(info, R.id.tv_authentication));
        click(info, R.id.liner_authentication);
        Activity auth = next(info, 8000);
        assertEquals("AuthenticatedActivity", auth.getClass().getSimpleName());
        // With the form empty, the name is the first field checked.
        clickExpectToast(auth, R.id.tv_right, "请输入姓名");
        type(auth, R.id.edittext_name, "张三");
        type(auth, R.id.edittext_idnumber, "500101199001011234");
        click(auth, R.id.liner_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // Sex is now set by the first button (read back later as 男), so the nation is the next
        // missing field.
        clickExpectToast(auth, R.id.tv_right, "请选择民族");

        click(auth, R.id.liner_nation);
        Activity nations = next(auth, 8000);
        ListView list = (ListView) nations.findViewById(R.id.listView);
        // The nation list loads asynchronously; more than one row is needed so that index 1
        // exists, and rows() skips any header or footer.
        assertTrue(waitFor(() -> rows(list).getCount() > 1, 5000));
        String second = texts(row(list, 1)).get(0);
        row(list, 1).findViewById(R.id.textview_name_nation).performClick();
        deliver(auth, nations);
        assertEquals(second, text(auth, R.id.tv_nation));

        type(auth, R.id.edittext_phonenumber, phone);
        clickExpectToast(auth, R.id.btn_sendCode, "验证码已发送，请注意查收！");
        // The code is read back from Routes for this phone, so the submit passes the code check.
        type(auth, R.id.edittext_captcha, Routes.lastCaptcha(phone, "5"));
        clickExpectToast(auth, R.id.tv_right, "实名认证成功");
        deliver(info, auth);
        assertEquals("已认证", text(info, R.id.tv_authentication));

        click(info, R.id.liner_authentication);
        Activity alter = next(info, 8000);
        // Once verified, the same row opens a different screen.
        assertEquals("AlterAuthenticatedActivity", alter.getClass().getSimpleName());
        // The saved values load asynchronously, so the name is awaited before the other fields are
        // compared; the ID number is only checked for presence.
        assertTrue(waitFor(() -> "张三".equals(text(alter, R.id.edittext_name)), 5000));
        assertEquals("男", text(alter, R.id.tv_sex));
        assertEquals(second, text(alter, R.id.tv_nation));
        assertEquals(phone, text(alter, R.id.tv_phonenumber));
        assertNotNull(text(alter, R.id.edittext_idnumber));
    }
}
