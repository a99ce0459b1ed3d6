/*
 * Logs in a phone number that is already registered through another app; the phone and an
 * explanatory message arrive through the launching intent. Commit validates phone and password,
 * then builds a key-sorted parameter map that UrlConfig.buildLoginParams turns into the request.
 * On success the inner callback fills local user row 1, calls JsInterfaceUtils.setPhoneLoggedIn,
 * sets RESULT_OK and finishes. The forgotten-password link opens ForgetPasswordActivity, and a
 * static field exposes the live instance while the screen exists.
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
import com.teltavia.cq.bean.response.LoginResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.url.UrlConfig;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 其他应用注册用户登录
 */
public class RegisteredInOtherAppActivity extends BaseActivity implements OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this object, so
     * destroying an older instance does not clear a newer one that has already replaced it.
     */
    public static RegisteredInOtherAppActivity instance;
    private Activity activity;
    private TextView titleView, commitView, forgetView;
    private EditText phoneEdit, pwdEdit;
    /**
     * Replaced from the intent extras in onCreate before initViews copies it and phoneNum into the
     * message label and the phone field.
     */
    private String message = "";
    private TextView messageView;
    private String phoneNum = "";// 登录时的手机号码

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        // 设置登录手机号码
        phoneEdit.setText(phoneNum);

        messageView = (TextView) findViewById(R.id.tv_text);
        messageView.setText(message);

        forgetView = (TextView) findViewById(R.id.forgetPassword);
        forgetView.setOnClickListener(this);
    }

    // 验证并提交
    private void validateAndSubmit() {
        // Checks run in order and only the first failure is toasted: empty phone, then bad phone
        // format, then empty password. login() is called only when all three pass.
        String phone = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.getInstance().isPhoneNumber(phone)) {
            Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
        } else if (pwd.equals("")) {
            Toast.makeText(activity, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else {
            login();
        }
    }

    /**
     * The network check must pass and local user row 1 must exist to supply the session id. The
     * password is sent as the md5 of its trimmed text, or as an empty value when the field is
     * empty. Place and coordinates come from AppConstants, and the TreeMap keeps the keys sorted
     * before UrlConfig.buildLoginParams builds the request.
     */
    private void login() {
        if (!CommonUtil.getInstance().isNetworkAvailable(activity)) {
            showToast(AppConstants.networkErrorHint);
        } else {
            UserClass userBean = new UserDao(activity).queryForId(1);
            if (userBean == null) {
                showToast(AppConstants.operationFailedText);
            } else {
                TreeMap map = new TreeMap<>();
                map.put("appId", AppConstants.appVersionCode);
                map.put("sessionId", userBean == null ? "" : userBean.getSessionId());
                map.put("loginName", phoneEdit.getText().toString().trim());

                if (!TextUtils.isEmpty(pwdEdit.getText().toString()))
                    map.put("pwd", CommonUtil.getInstance().md5(pwdEdit.getText().toString().trim()));
                else
                    map.put("pwd", "");
                map.put("place", AppConstants.cityName);
                map.put("lng", AppConstants.longitude);
                map.put("lat", AppConstants.latitude);
                RequestParams params = UrlConfig.buildLoginParams(map);
                x.http().post(params,
                        new OtherAppRegisterCallback(3));
            }
        }
    }

    /**
     * Callback for the login request. It is constructed only with type 3, so only that branch of
     * handleResponse runs. onWaiting shows the loading dialog and onFinished dismisses it after
     * success or error.
     */
    private class OtherAppRegisterCallback implements ProgressCallback<String> {
        int responseType = -1;

        public OtherAppRegisterCallback(int type) {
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
         * A relogin code sends the user to the login screen, code 0 is success, and anything else
         * toasts the server message. A null parse result reaches that else branch, where reading
         * message throws. The catch then shows 数据解析错误, as it does for any other exception.
         */
        public void handleResponse(String result) {
            try {
                // 用户登录
                if (responseType == 3) {
                    LoginResponseBean responseBean = new Gson().fromJson(result,
                            LoginResponseBean.class);
                    if (responseBean != null
                            && responseBean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    } else if (responseBean != null && responseBean.code == 0) {

                        CommonUtil.getInstance().hideKeyboard(phoneEdit);
                        CommonUtil.getInstance().hideKeyboard(pwdEdit);

                        // Success overwrites row 1 with the returned token, nickname, avatar and
                        // email, the entered phone, the logged-in flag and login type 0. Gender
                        // values other than 0, 1 and 2 leave the stored sex as it was, and the
                        // authentication state goes to shared preferences.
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

                        if (responseBean.data.gender == 0)
                            userBean.setSex("保密");
                        else if (responseBean.data.gender == 1)
                            userBean.setSex("男");
                        else if (responseBean.data.gender == 2)
                            userBean.setSex("女");

                        if (responseBean.data.isAuthenticated)
                            SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "已认证");
                        else
                            SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "未认证");

                        userBean.setEmail(responseBean.data.email);

                        new UserDao(activity).update(userBean);

                        // Called after the row is saved. RESULT_OK then tells the launching screen
                        // the login succeeded before this one closes.
                        JsInterfaceUtils.setPhoneLoggedIn(mContext);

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
            case R.id.forgetPassword:
                // Opens the password reset screen with a right-to-left slide; this screen stays in
                // the back stack.
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        setContentView(R.layout.register_otherapp_act);

        // The extras are read before initViews because it writes them into the views; a missing
        // extra gives null.
        message = getIntent().getStringExtra("message");
        phoneNum = getIntent().getStringExtra("phoneNum");

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
