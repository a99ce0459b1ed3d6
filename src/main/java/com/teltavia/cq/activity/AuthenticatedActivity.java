/*
 * Collects real-name verification details (name, ID number, sex, nation, phone and an SMS captcha)
 * and submits them to a server. Sex is picked in a bottom dialog that also sets sexCode. Nation
 * comes back from ChoiceNationActivity under request code 1, with its display text and nationCode.
 * Sending a captcha checks every field except the captcha, posts a signed request and, on success,
 * starts a countdown on the send button. Submitting checks all fields and posts an unsigned form.
 * Both requests share one ResponseCallback class whose requestType picks how the reply is handled.
 * The countdown field doubles as the idle flag: it equals 60 only while no countdown runs.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.DateUtil;
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthenticatedActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Timer timer;
    private TimerTask timerTask;
    //按钮计时，默认60秒
    private int countdown = 60;
    private LinearLayout topBar;
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView closeText;
    private TextView titleText;
    private ImageView searchIcon;
    private TextView rightText;
    private LinearLayout nameLayout;
    private EditText nameEdit;
    private LinearLayout idLayout;
    private EditText idNumberEdit;
    private LinearLayout sexLayout;
    private TextView sexText;
    /**
     * Server value for sex: 1 for 男, 2 for 女. It starts at 1, but validation still needs the sex
     * text chosen before any request is sent.
     */
    private int sexCode = 1;
    private LinearLayout authLayout;
    private EditText phoneEdit;
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    private TextView sendCodeButton;
    private LinearLayout dayNightLayout;
    private LinearLayout nationLayout;
    private TextView nationText;
    /**
     * Nation code returned by ChoiceNationActivity; stays empty until a nation is picked.
     */
    private String nationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated);
        activity = this;
        //设置软键盘为完全压盖整个布局，不覆盖滑动的view
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
    }

    private void initViews() {
        //topbar
        topBar = (LinearLayout) findViewById(R.id.lltopbar);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        closeText = (TextView) findViewById(R.id.tv_close);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("实名认证");
        searchIcon = (ImageView) findViewById(R.id.tv_main_search);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.app_theme_color));
        rightText.setText("完成");
        rightText.setOnClickListener(this);
        //姓名
        nameLayout = (LinearLayout) findViewById(R.id.liner_name);
        nameEdit = (EditText) findViewById(R.id.edittext_name);
        //身份证号
        idLayout = (LinearLayout) findViewById(R.id.liner_name1);
        idNumberEdit = (EditText) findViewById(R.id.edittext_idnumber);
        //性别
        sexLayout = (LinearLayout) findViewById(R.id.liner_sex);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.tv_sex);
        //民族
        nationLayout = (LinearLayout) findViewById(R.id.liner_nation);
        nationLayout.setOnClickListener(this);
        nationText = (TextView) findViewById(R.id.tv_nation);
        //认证
        authLayout = (LinearLayout) findViewById(R.id.liner_authentication);
        phoneEdit = (EditText) findViewById(R.id.edittext_phonenumber);
        captchaLayout = (LinearLayout) findViewById(R.id.liner_captcha);
        captchaEdit = (EditText) findViewById(R.id.edittext_captcha);
        sendCodeButton = (TextView) findViewById(R.id.btn_sendCode);
        sendCodeButton.setOnClickListener(this);
        dayNightLayout = (LinearLayout) findViewById(R.id.lldaynighmode);
    }

    /**
     * Checks the fields in a fixed order, toasts only the first problem found, and returns true
     * only when there is none. clickButton 0 (send captcha) skips the captcha check and 1 (submit)
     * requires it. Sex and nation count as unchosen while their text still reads 请选择, and the
     * trimmed phone must pass CommonUtil.isPhoneNumber.
     */
    private boolean validateInput(int clickButton) {
        boolean canGo = false;
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String nation = nationText.getText().toString().trim();
        String cardNumber = idNumberEdit.getText().toString().trim();
        String captcha = captchaEdit.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (cardNumber.equals("")) {
            Toast.makeText(activity, "请输入身份证号", Toast.LENGTH_SHORT).show();
        } else if (sex.equals("请选择")) {
            Toast.makeText(activity, "请选择性别", Toast.LENGTH_SHORT).show();
        } else if (nation.equals("请选择")) {
            Toast.makeText(activity, "请选择民族", Toast.LENGTH_SHORT).show();
        } else if (phone.equals("")) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.getInstance().isPhoneNumber(phone)) {
            Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
        } else if (captcha.equals("") && clickButton == 1) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            canGo = true;
        }
        return canGo;
    }

    /**
     * 发送验证码的接口
     */
    private void sendCaptcha() {
        // The stored user with id 1 supplies the session; without that row no request is made and
        // only a toast appears.
        UserClass uc = new UserDao(activity).queryForId(1);
        if (uc == null) {
            showToast(AppConstants.networkErrorHint);
        } else {
            // A TreeMap hands the parameters to the signer in sorted key order: appId, phone,
            // sessionId, time, type.
            TreeMap<String, Object> parameters = new TreeMap<>();
            parameters.put("appId", AppConstants.appVersionCode);
            parameters.put("sessionId", uc.getSessionId());
            parameters.put("phone", phoneEdit.getText().toString().trim());
            parameters.put("type", "5");
            parameters.put("time", DateUtil.formatTime(System.currentTimeMillis()));
            try {
                RequestParams params = RequestSigner.getInstance().buildSignedParams(parameters, "https://api.newsapp.example/getCaptcha.html");
                x.http().post(params, new ResponseCallback(1));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向服务器提交信息
     */
    private void submitAuthentication() {
        // Network availability is checked before the user row here, while sendCaptcha checks only
        // the user row.
        if (!CommonUtil.getInstance().isNetworkAvailable(activity)) {
            showToast(AppConstants.networkErrorHint);
        } else {
            UserDao dao = new UserDao(activity);
            UserClass uc = dao.queryForId(1);
            if (uc == null) {
                showToast(AppConstants.operationFailedText);
            } else {
                //向服务器提交数据
                RequestParams params = new RequestParams("https://api.newsapp.example/user/gov/save.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
                params.addBodyParameter("sessionId", uc.getSessionId());
                params.addBodyParameter("token", uc.getToken());
                params.addBodyParameter("name", nameEdit.getText().toString().trim());
                params.addBodyParameter("idCard", idNumberEdit.getText().toString().trim());
                // sexCode is sent as text, "1" or "2".
                params.addBodyParameter("sex", sexCode + "");
                params.addBodyParameter("nation", nationCode);
                params.addBodyParameter("phone", phoneEdit.getText().toString().trim());
                params.addBodyParameter("captcha", captchaEdit.getText().toString().trim());
                x.http().post(params, new ResponseCallback(2));
            }
        }
    }

    /**
     * 开始内置倒计时
     */
    private void startCountdown() {
        // A new Timer is created on each call; callers start one only while countdown is 60.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so every view change is posted through
                // runOnUiThread.
                countdown--;
                // Trace: the first tick comes 100 ms after scheduling and lowers 60 to 59, showing
                // 59秒后重发. Ticks then show 58 down to 2 once a second, and the tick that reaches 1
                // cancels the timer and restores the button. The reset to 60 happens inside the
                // posted UI runnable, so until it runs, countdown stays at 1 and sends are
                // refused.
                if (countdown == 1) {//时间到了
                    System.out.println("--定时取消");
                    timer.cancel();
                    timerTask.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeButton.setClickable(true);
                            sendCodeButton.setText("发送验证码");
                            sendCodeButton.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                            countdown = 60;
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeButton.setText(countdown + "秒后重发");
                            sendCodeButton.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 100, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so no tick touches the views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the nation picker started from onClick; the display name arrives in
        // the nation1 extra and the code in nationCode.
        if (requestCode == 1 && data != null) {
            nationText.setText(data.getStringExtra("nation1").toString());
            nationCode = data.getStringExtra("nationCode").toString();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppConstants.limitInputLength(captchaEdit);
                AppConstants.limitInputLength(idNumberEdit);
                AppConstants.limitInputLength(nameEdit);
                AppConstants.limitInputLength(phoneEdit);
                finish();
                // Called right after finish so the closing uses these slide animations.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.liner_sex://选择性别
                // The dialog's first two buttons are relabelled 男 and 女. Each click sets both the
                // visible text and sexCode, while cancel keeps the previous choice.
                final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(this, 2);
                Button btn_1 = (Button) dialog.getButton1();
                Button btn_2 = (Button) dialog.getButton2();
                Button btn_cancel = (Button) dialog.getButton3();
                btn_1.setText("男");
                btn_2.setText("女");
                dialog.btn_1_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sexText.setText("男");
                        sexCode = 1;
                    }
                });
                dialog.btn_2_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sexText.setText("女");
                        sexCode = 2;
                    }
                });
                dialog.btn_cancel_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.liner_nation://选择民族
                // The picker starts with nation set to 汉族 in its extras and request code 1, the
                // code onActivityResult checks for.
                Intent intent = new Intent(this, ChoiceNationActivity.class);
                Bundle b = new Bundle();
                b.putString("nation", "汉族");
                intent.putExtras(b);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_sendCode:
                // A captcha is sent only when the form is valid without the captcha and no
                // countdown is running, so taps during a countdown do nothing.
                if (validateInput(0) && countdown == 60) {
                    //发送验证码
                    sendCaptcha();
                }
                break;
            case R.id.tv_right://提交认证
                // Submitting requires every field, the captcha included.
                if (validateInput(1)) {
                    submitAuthentication();
                }
                break;
        }
    }

    /**
     * Handles replies to both requests: requestType 1 is the captcha send and 2 is the
     * verification submit. onWaiting shows a loading dialog and onFinished closes it, after both
     * success and error.
     */
    private class ResponseCallback implements Callback.ProgressCallback<String> {
        int requestType = -1;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onWaiting() {
            CommonUtil.getInstance().showLoading(AuthenticatedActivity.this, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        @Override
        public void onSuccess(String o) {
            handleResponse((String) o);
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // A transport failure shows the same network error message for either request type.
            CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {
            CommonUtil.getInstance().dismissLoading();
        }

        public void handleResponse(String response) {
            System.out.println("返回数据：" + response);
            // Any exception while parsing or handling the reply, including malformed JSON, ends in
            // the 数据解析错误 toast.
            try {
                //1.发送短信验证码
                if (requestType == 1) {
                    AllBackData data = new Gson().fromJson(response, AllBackData.class);
                    // The relogin code is checked before the success code and sends the user to
                    // the login screen.
                    if (data != null && data.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    } else if (data != null && data.code == 0) {
                        CommonUtil.getInstance().showToast(activity, "验证码已发送，请注意查收！");
                        // Keeps a second successful send from starting another timer while one is
                        // running.
                        if (countdown == 60) {
                            startCountdown();//开始倒计时
                        }
                    } else {
                        // Any other code shows the server's message text.
                        CommonUtil.getInstance().showToast(activity, data.message);
                    }
                } else if (requestType == 2) {//2.提交身份认证信息
                    AllBackData data = new Gson().fromJson(response, AllBackData.class);
                    if (data != null && data.code == 0) {
                        CommonUtil.getInstance().showToast(activity, "实名认证成功");
                        // On success the verified flag is saved in shared preferences under
                        // isAuthenticed, and user row 1 is written back as it was read.
                        UserClass uc = new UserDao(activity).queryForId(1);
                        SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "已认证");
                        new UserDao(activity).update(uc);
                        // The caller gets RESULT_OK with an empty sessionId extra, and then this
                        // screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("sessionId", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CommonUtil.getInstance().showToast(activity, data.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(activity, "数据解析错误");
            }
        }
    }
}
