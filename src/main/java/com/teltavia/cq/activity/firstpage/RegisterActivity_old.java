/*
 * Registers a new account by phone number, SMS code and password, then logs the same account in
 * and stores the result. The send-code button validates the phone, posts a signed captcha request
 * and, on success, starts a 60-step countdown that blocks new requests. The commit button
 * validates all three fields and posts the registration. One inner callback class serves all three
 * requests, and its type number (1 captcha, 2 register, 3 login) chooses how the reply is parsed.
 * A successful registration writes the phone into local user row 1 and chains straight into login,
 * whose success fills that row, sets RESULT_OK and closes the screen; the countdown field is
 * shared between the timer thread and the UI thread.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.LoginResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.DateUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册
 */
public class RegisterActivity_old extends BaseActivity implements OnClickListener {

    /**
     * Used as the Context for toasts, DAO access and runOnUiThread; it is set to this in onCreate
     * before any of these run.
     */
    private Activity activity;
    private TextView titleView, commitView, sendCodeView;
    private EditText phoneEdit, codeEdit, pwdEdit;
    /**
     * Created anew by each startCountdown and cancelled on the last tick or in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before another code may be requested, where 60 means idle. It is volatile
     * because the timer thread decrements it while the UI thread reads it in onClick and in the
     * captcha reply and resets it to 60.
     */
    private volatile int countdown = 60;

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        // Hides the keyboard for each of the three fields before finishing, then plays the reverse
        // slide animation.
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(codeEdit);
                CommonUtil.getInstance().hideKeyboard(phoneEdit);
                CommonUtil.getInstance().hideKeyboard(pwdEdit);
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("注册");
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        sendCodeView = (TextView) findViewById(R.id.btn_sendCode);
        sendCodeView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
    }

    // 验证并提交
    private void validateAndSubmit() {
        // Checks run in order and only the first failure is toasted: empty phone, then phone
        // format, then empty code. Phone and code are already known to be non-empty by the fourth
        // branch, so it fires only for an empty password. For example, a valid phone, code 1234
        // and a blank password end at the 请把注册信息输入完整 toast without sending any request.
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.getInstance().isPhoneNumber(phone)) {
            Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (pwd.equals("") || code.equals("") || phone.equals("")) {
            Toast.makeText(activity, "请把注册信息输入完整！", Toast.LENGTH_SHORT).show();
        } else {
            register();
        }
    }

    /**
     * Restarts the countdown from the current counter value, cancelling any earlier timer first.
     * The first tick runs after 100 ms and then every second. Each tick decrements countdown and
     * posts the label update to the UI thread, because Timer runs on its own thread. Trace: tick 1
     * shows 59秒后重发 and tick 58 shows 2秒后重发. Tick 59 takes the counter to 1, cancels the timer, and
     * on the UI thread restores the blue button and resets the counter to 60, about 58.1 seconds
     * after the start.
     */
    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // Copied into a final local so the posted Runnable shows this tick's value even if
                // the counter changes before it runs.
                final int remaining = countdown;
                if (remaining == 1) {
                    System.out.println("--定时取消");
                    timer.cancel();
                    timerTask.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeView.setClickable(true);
                            sendCodeView.setText("发送验证码");
                            sendCodeView
                                    .setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                            // The reset runs on the UI thread after the button is restored, which
                            // reopens the countdown == 60 gates in onClick and in the captcha
                            // reply.
                            countdown = 60;
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeView.setText(remaining + "秒后重发");
                            sendCodeView
                                    .setBackgroundResource(R.drawable.bg_yuanjiao_gray);
                        }
                    });
                }
            }
        };

        timer.schedule(timerTask, 100, 1000);
    }

    /**
     * Requests an SMS code for the entered phone. Parameters go into a TreeMap so they are ordered
     * by key before RequestSigner builds the signed request. The session of local user row 1 is
     * required; without that row only the network-error hint is shown. If the signer throws
     * NoSuchAlgorithmException, the trace is printed and no request is sent.
     */
    private void sendCaptcha() {
        UserClass userBean = new UserDao(activity).queryForId(1);
        if (userBean == null) {
            showToast(AppConstants.networkErrorHint);
        } else {
            TreeMap<String, Object> buildMap = new TreeMap<>();
            buildMap.put("appId", AppConstants.appVersionCode);
            buildMap.put("sessionId", userBean.getSessionId());
            buildMap.put("phone", phoneEdit.getText().toString().trim());
            buildMap.put("type", "0");
            buildMap.put("time", DateUtil.formatTime(System.currentTimeMillis()));
            try {
                RequestParams params = RequestSigner.getInstance().buildSignedParams(buildMap, "https://api.app-backend.example/getCaptcha.html");
                x.http().post(params, new RegisterCallback(
                        1));
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * Posts the registration as plain body fields without the signer. The password is sent as the
     * md5 of its trimmed text and the session comes from local user row 1. The network check must
     * pass and that row must exist; otherwise a toast is shown and nothing is sent.
     */
    private void register() {
        if (!CommonUtil.getInstance().isNetworkAvailable(activity)) {
            showToast(AppConstants.networkErrorHint);
        } else {
            UserClass userBean = new UserDao(activity).queryForId(1);
            if (userBean == null) {
                showToast(AppConstants.operationFailedText);
            } else {

                RequestParams params = new RequestParams("https://api.app-backend.example//register.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
                params.addBodyParameter("sessionId", userBean.getSessionId());
                params.addBodyParameter("loginName", phoneEdit.getText()
                        .toString().trim());
                params.addBodyParameter("pwd", CommonUtil.getInstance()
                        .md5(pwdEdit.getText().toString().trim()));
                params.addBodyParameter("captcha", codeEdit.getText().toString()
                        .trim());
                x.http().post(params, new RegisterCallback(
                        2));
            }
        }
    }


    /**
     * Logs in with the just-registered phone and password; it is called only from the successful
     * registration reply. An empty password field sends an empty pwd instead of a hash. Place,
     * longitude and latitude come from AppConstants as they stand when the call is made.
     */
    private void login() {
        if (!CommonUtil.getInstance().isNetworkAvailable(activity)) {
            showToast(AppConstants.networkErrorHint);
        } else {
            UserClass userBean = new UserDao(activity).queryForId(1);
            if (userBean == null) {
                showToast(AppConstants.operationFailedText);
            } else {
                RequestParams params = new RequestParams("https://api.app-backend.example//login.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
                params.addBodyParameter("sessionId",
                        userBean == null ? "" : userBean.getSessionId());
                params.addBodyParameter("loginName", phoneEdit.getText()
                        .toString().trim());
                if (!TextUtils.isEmpty(pwdEdit.getText().toString()))
                    params.addBodyParameter("pwd", CommonUtil.getInstance()
                            .md5(pwdEdit.getText().toString().trim()));
                else
                    params.addBodyParameter("pwd", "");
                params.addBodyParameter("place", AppConstants.cityName);
                params.addBodyParameter("lng", AppConstants.longitude);
                params.addBodyParameter("lat", AppConstants.latitude);
                x.http().post(params,
                        new RegisterCallback(3));
            }
        }
    }

    /**
     * Callback shared by the three requests. responseType records which request it belongs to (1
     * captcha, 2 register, 3 login), and handleResponse switches on it. onWaiting shows the
     * loading dialog and onFinished dismisses it after either success or error.
     */
    private class RegisterCallback implements ProgressCallback<String> {
        int responseType = -1;

        public RegisterCallback(int type) {
            responseType = type;
        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            CommonUtil.getInstance().showToast(activity,
                    AppConstants.networkErrorMessage);
        }

        @Override
        public void onFinished() {
            CommonUtil.getInstance().dismissLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onSuccess(String arg0) {
            handleResponse((String) arg0);
        }

        @Override
        public void onWaiting() {
            CommonUtil.getInstance().showLoading(mContext, null,
                    "正在获取数据，请稍后...");
        }

        /**
         * Each branch parses the reply, sends a relogin code to the login screen, treats code 0 as
         * success and otherwise toasts the server message. A reply that parses to null reaches the
         * else branch, where reading message throws. That exception and any other, such as one
         * from a malformed body, end in the catch and the 数据解析错误 toast.
         */
        public void handleResponse(String result) {
            try {
                // 发送验证码
                if (responseType == 1) {
                    AllBackData responseBean = new Gson().fromJson(result,
                            AllBackData.class);
                    if (responseBean != null
                            && responseBean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    } else if (responseBean != null && responseBean.code == 0) {
                        CommonUtil.getInstance().showToast(activity,
                                "验证码已发送，请注意查收！");
                        // Starts the countdown only when idle, so a reply that arrives while one
                        // is running does not restart it.
                        if (countdown == 60) {
                            startCountdown();
                        }
                    } else {
                        CommonUtil.getInstance().showToast(activity,
                                responseBean.message);
                    }
                }
                // 用户注册
                else if (responseType == 2) {
                    AllBackData responseBean = new Gson().fromJson(result,
                            AllBackData.class);
                    if (responseBean != null
                            && responseBean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    } else if (responseBean != null && responseBean.code == 0) {
                        CommonUtil.getInstance()
                                .showToast(activity, "用户注册成功");
                        // Stores the registered phone in local user row 1 before logging in;
                        // register() only sent its request because this row existed.
                        UserClass userBean = new UserDao(activity).queryForId(1);
                        userBean.setId(1);
                        userBean.setTelephone(phoneEdit.getText().toString()
                                .trim());
                        new UserDao(activity).update(userBean);
                        // Registration and login are chained: this posts a second request whose
                        // reply lands in the type 3 branch.
                        login();
                    } else {
                        CommonUtil.getInstance().showToast(activity,
                                responseBean.message);
                    }
                }
                // 用户登录
                else if (responseType == 3) {
                    LoginResponseBean responseBean = new Gson().fromJson(result,
                            LoginResponseBean.class);
                    if (responseBean != null
                            && responseBean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    } else if (responseBean != null && responseBean.code == 0) {

                        CommonUtil.getInstance().hideKeyboard(codeEdit);
                        CommonUtil.getInstance().hideKeyboard(phoneEdit);
                        CommonUtil.getInstance().hideKeyboard(pwdEdit);

                        // Login success overwrites row 1 with the returned token, nickname and
                        // avatar, the entered phone, the logged-in flag and login type 0.
                        UserClass userBean = new UserDao(activity)
                                .queryForId(1);
                        userBean.setId(1);
                        userBean.setToken(responseBean.data.token);
                        userBean.setNickname(responseBean.data.nickName);
                        userBean.setImg_url(responseBean.data.imgUrl);
                        userBean.setTelephone(phoneEdit.getText().toString()
                                .trim());
                        userBean.setIs_login(1);
                        userBean.setLogin_type(0);

                        // Gender 0, 1 and 2 map to 保密, 男 and 女; any other value leaves the stored
                        // sex unchanged.
                        if (responseBean.data.gender == 0)
                            userBean.setSex("保密");
                        else if (responseBean.data.gender == 1)
                            userBean.setSex("男");
                        else if (responseBean.data.gender == 2)
                            userBean.setSex("女");

                        // The authentication state goes to shared preferences under the key
                        // isAuthenticed rather than into the user row.
                        if (responseBean.data.isAuthenticated)
                            SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "已认证");
                        else
                            SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "未认证");

                        userBean.setEmail(responseBean.data.email);

                        new UserDao(activity).update(userBean);

                        // RESULT_OK with an empty intent tells the launching screen the user is
                        // now registered and logged in.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CommonUtil.getInstance().showToast(activity,
                                responseBean.message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(activity, "数据解析错误");
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                validateAndSubmit();
                break;
            case R.id.btn_sendCode:
                // Repeats the phone checks of validateAndSubmit but not the code or password
                // checks. It sends only when countdown is 60, so taps during the countdown do
                // nothing.
                String phone = phoneEdit.getText().toString().trim();
                if (phone.equals(""))
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT)
                            .show();
                else if (!CommonUtil.getInstance().isPhoneNumber(phone))
                    Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT)
                            .show();
                else {
                    if (countdown == 60) {
                        sendCaptcha();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.register_activity);
        initViews();
    }

    /**
     * Cancelling the timer here stops ticks from posting updates to the views of a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
