/*
 * Walks the account flows from the user hub the way a user would: registering with phone and
 * captcha, log-in checks and log-out, the remember-password box, resetting a forgotten password,
 * and changing the password and the phone. Each test uses a fresh number from newPhone so accounts
 * never collide. Captchas are read from the stub backend's Routes, keyed by phone and a purpose
 * code: 0 for register, 2 for reset, 4 for the new phone. Outcomes are judged by toasts, the hub's
 * display name and the stored user token.
 */
package com.teltavia.cq.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.teltavia.cq.R;

import org.junit.Test;

import stubs.backend.Routes;

/** Jobs 1-3: register, log in / log out, forgot / change password and change phone. */
public class AccountTest extends UserTestBase {

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        Activity main = hub();
        assertEquals("点击登录", hubName(main));
        String phone = newPhone();
        click(main, R.id.rl_personal_head);
        Activity login = next(main, 8000);
        click(login, R.id.register);
        Activity reg = next(login, 8000);
        // A five-digit number is refused with a toast before any screen change.
        type(reg, R.id.et_phone, "12345");
        clickExpectToast(reg, R.id.tv_commit, "无效的手机号码");
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_commit);
        Activity code = next(reg, 5000);
        assertNotNull(Routes.lastCaptcha(phone, "0"));
        // Picks a code that cannot match the issued one: 111111 if the issued code happens to be
        // 000000, otherwise 000000.
        type(code, R.id.et_code, "000000".equals(Routes.lastCaptcha(phone, "0")) ? "111111" : "000000");
        type(code, R.id.et_pwd, "pw123456");
        clickExpectToast(code, R.id.tv_commit, "验证码错误");
        type(code, R.id.et_code, Routes.lastCaptcha(phone, "0"));
        click(code, R.id.tv_commit);
        Activity done = next(code, 5000);
        assertEquals("RegisterSuccessActivity", done.getClass().getSimpleName());
        // Registration logs the user in, so the token is non-empty and the hub, still the same
        // activity, shows 用户 plus the last four digits.
        assertFalse(user().getToken().isEmpty());
        assertEquals("用户" + phone.substring(7), hubName(main));
    }

    @Test
    public void logInAndLogOut() throws Exception {
        Activity main = hub();
        String phone = newPhone();
        register(main, phone, "pw123456");
        // logOut returns the login screen it leads to, and the stored token becomes the empty
        // string, not null.
        assertEquals("LoginActivity", logOut(main).getClass().getSimpleName());
        assertEquals("", user().getToken());
        assertEquals("点击登录", hubName(main));

        click(main, R.id.rl_personal_head);
        Activity login = next(main, 8000);
        // Both fields empty gives the combined prompt; with only a password, the name prompt; with
        // a name and an empty password, the password prompt. A wrong password then reaches the
        // backend and gets its error.
        clickExpectToast(login, R.id.tv_login, "请输入账号和密码");
        type(login, R.id.et_pwd, "x");
        clickExpectToast(login, R.id.tv_login, "请输入用户名！");
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, "");
        clickExpectToast(login, R.id.tv_login, "请输入密码！");
        type(login, R.id.et_pwd, "wrong99");
        clickExpectToast(login, R.id.tv_login, "密码错误");

        // A correct login finishes the screen and restores the name on the hub.
        assertTrue(login(main, phone, "pw123456").isFinishing());
        assertEquals("用户" + phone.substring(7), hubName(main));
    }

    /** Ticked (the default), "remember password" fills the next log-in screen; unticked, it leaves it empty. */
    @Test
    public void rememberPasswordFillsTheNextLogIn() throws Exception {
        Activity main = hub();
        String phone = newPhone();
        register(main, phone, "pw123456");
        logOut(main);
        assertTrue(login(main, phone, "pw123456").isFinishing());

        // With the box ticked by default, logging out opens a login screen already filled with the
        // number and password.
        Activity login = logOut(main);
        assertEquals(phone, text(login, R.id.et_name));
        assertEquals("pw123456", text(login, R.id.et_pwd));
        ((CheckBox) login.findViewById(R.id.cbrember)).setChecked(false);
        // Unticking and logging in still succeeds, but the next logout shows empty fields.
        clickExpectToast(login, R.id.tv_login, "登录成功");

        login = logOut(main);
        assertEquals("", text(login, R.id.et_name));
        assertEquals("", text(login, R.id.et_pwd));
    }

    @Test
    public void forgotAndChangedPasswordAndPhone() throws Exception {
        Activity main = hub();
        String phone = newPhone();
        register(main, phone, "old111");
        logOut(main);

        // forgot password from the log-in screen
        click(main, R.id.rl_personal_head);
        Activity login = next(main, 8000);
        click(login, R.id.forgetPassword);
        Activity forget = next(login, 8000);
        type(forget, R.id.et_phone, phone);
        clickExpectToast(forget, R.id.btn_sendCode, "验证码已发送，请注意查收！");
        // Purpose code 2 is the reset captcha.
        type(forget, R.id.et_code, Routes.lastCaptcha(phone, "2"));
        type(forget, R.id.et_pwd1, "new222");
        type(forget, R.id.et_pwd2, "new222");
        clickExpectToast(forget, R.id.tv_commit, "密码已重置成功");
        // Typing continues on the log-in screen that opened the reset screen, where the old
        // password now fails.
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, "old111");
        clickExpectToast(login, R.id.tv_login, "密码错误");
        type(login, R.id.et_pwd, "new222");
        clickExpectToast(login, R.id.tv_login, "登录成功");

        // change password in Settings: back to log-in, only the new one works
        Activity setting = open(main, R.id.tv_setting);
        click(setting, R.id.liner_changePwd);
        Activity change = next(setting, 8000);
        type(change, R.id.et_password_old, "new222");
        type(change, R.id.et_password_new, "new333");
        type(change, R.id.et_password_new2, "new333");
        clickExpectToast(change, R.id.tv_commit, "密码修改成功,请重新登录");
        // After the change, the local user row 1 must hold an empty token.
        assertEquals("the revoked token is dropped", "", new com.teltavia.cq.dao.UserDao(change).queryForId(1).getToken());
        login = next(change, 8000);
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, "new222");
        clickExpectToast(login, R.id.tv_login, "密码错误");
        type(login, R.id.et_pwd, "new333");
        clickExpectToast(login, R.id.tv_login, "登录成功");

        // change phone: old phone + password, then the new phone's code
        String phone2 = newPhone();
        setting = open(main, R.id.tv_setting);
        click(setting, R.id.liner_changePhoneNum);
        Activity step1 = next(setting, 8000);
        type(step1, R.id.et_phoneNum_old, phone);
        type(step1, R.id.et_pwd, "new333");
        click(step1, R.id.btn_next);
        Activity step2 = next(step1, 5000);
        type(step2, R.id.et_phoneNum, phone2);
        clickExpectToast(step2, R.id.btn_sendCode, "验证码已发送，请注意查收！");
        // Step 1 needed the old phone and current password; step 2 takes the code sent to the new
        // phone under purpose code 4.
        type(step2, R.id.et_code, Routes.lastCaptcha(phone2, "4"));
        clickExpectToast(step2, R.id.tv_commit, "手机号已修改成功");
        login = logOut(main);
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, "new333");
        // The old number has no account any more, while the new number logs in with the same
        // password.
        clickExpectToast(login, R.id.tv_login, "用户不存在");
        type(login, R.id.et_name, phone2);
        clickExpectToast(login, R.id.tv_login, "登录成功");
    }
}
