/*
 * Signs a user in either with an account and an MD5-hashed password, or through a third-party
 * OAuth profile, and posts both kinds of request to the same login endpoint. Saved preferences
 * fill in the form at start. The login button first checks the input, then calls login() directly
 * when stored user row 1 already has a session id; otherwise it runs a visit report whose callback
 * calls login(). Third-party buttons run an authorize step and then a profile fetch, which fills
 * the openId, type, nickname and image fields before calling login(). LoginCallback parses the
 * reply; on success it updates user row 1, saves the remember choice and finishes with RESULT_OK.
 */
package com.teltavia.cq.activity.firstpage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.LoginResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.SinaGetInfoDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.controller.activity.GovernanceContactInformationActivity;
import com.teltavia.cq.url.UrlConfig;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Implements OnClickListener for the skip link and the four alternative-login buttons; every other
 * view gets its own anonymous listener.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

  private EditText nameEdit = null;
  private EditText pwdEdit = null;
  private TextView emailText;
  private TextView loginButton;
  private TextView registerText;
  private TextView qqLoginText;
  private TextView weChatLoginText;
  private TextView sinaLoginText;
  private TextView huaLongLoginText;
  private CheckBox rememberCheckBox;
  private TextView forgetPasswordText;
  private TextView titleText;
  private Activity activity;
  private TextView governanceLoginText;

  // 是否记住密码
  private boolean rememberPassword = true;
  /**
   * savedName and savedPwd default to empty strings when read from preferences, so initViews can
   * call length() on savedName without a null check.
   */
  private String savedName = null;
  private String savedPwd = null;
  private boolean rememberChecked = false;
  private UMShareAPI shareApi = null;
  private String fromActivity = "";
  /**
   * openId, loginType, nickName and imgUrl stay null for password login and are set only by
   * platformInfoListener; login() sends each null as an empty string, and values from an earlier
   * third-party attempt stay set for later requests.
   */
  private String openId;
  private String loginType;
  private String nickName;
  private String imgUrl;
  /**
   * Set only for the WEIXIN platform, and written into the user record on a successful login.
   */
  private String unionId = "";
  private CommonUtil.WorkCallback workCallback;
  /**
   * Loaded from UserDao row 1 on the first valid login click and then kept, so later clicks reuse
   * this object instead of reading the row again.
   */
  private UserClass currentUser;
  private TextView skipText;
  private LinearLayout otherLoginLayout;
  private boolean onlyPhoneLogin = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    activity = this;
    // 设置没有titile
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.login);
    // Uses the same preference file and keys that handleResponse writes after a successful login;
    // when nothing is stored yet, remember defaults to true and both fields to empty.
    SharedPreferences preferences = getSharedPreferences("SAVE_USENAME", MODE_PRIVATE);
    rememberPassword = preferences.getBoolean("remember", true);
    savedName = preferences.getString("name", "");
    savedPwd = preferences.getString("pwd", "");
    shareApi = UMShareAPI.get(LoginActivity.this);
    Intent intent = getIntent();
    // May be null when the caller passes no extra; initViews compares it null-safely.
    fromActivity = intent.getStringExtra("fromActivity");
    initViews();

    // Read after initViews because otherLoginLayout is assigned there; hiding the layout before
    // that call would dereference null.
    onlyPhoneLogin = getIntent().getBooleanExtra("isOnlyPhoneLogin",false);
    if(onlyPhoneLogin){
      otherLoginLayout.setVisibility(View.GONE);
    }
  }

  private void initViews() {
    // Passed to reportUserVisit in the login button handler, so login() runs when that utility
    // invokes doMyWork.
    workCallback = new CommonUtil.WorkCallback() {
      @Override
      public void doMyWork() {
        login();
      }
    };

    findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
    findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Hides the keyboard before closing so it does not stay over the previous screen.
        clearInputs();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      }
    });

    titleText = (TextView) findViewById(R.id.tv_top_title);
    titleText.setText("登录");

    forgetPasswordText = (TextView) findViewById(R.id.forgetPassword);
    forgetPasswordText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    registerText = (TextView) findViewById(R.id.register);
    registerText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        KeyboardUtil.toggleKeyboard(nameEdit, "clost");
        Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
        // Request code 4097 is matched in onActivityResult, where a RESULT_OK from registration
        // also closes this screen with RESULT_OK.
        startActivityForResult(i, 4097);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
      }
    });
    rememberCheckBox = (CheckBox) findViewById(R.id.cbrember);
    rememberCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Copies the box state into rememberChecked; handleResponse reads the checkbox itself when
        // it decides what to save.
        rememberChecked = arg1;

      }

    });
    nameEdit = (EditText) findViewById(R.id.et_name);
    pwdEdit = (EditText) findViewById(R.id.et_pwd);

    emailText = (TextView) findViewById(R.id.tv_emailadd);
    loginButton = (TextView) findViewById(R.id.tv_login);

    // With remember on, both fields are filled in and the cursor goes to the end of the name, for
    // example index 11 for an 11-character name; otherwise both fields start blank.
    if (rememberPassword) {
      rememberCheckBox.setChecked(true);
      nameEdit.setText(savedName);
      nameEdit.setSelection(savedName.length());
      pwdEdit.setText(savedPwd);
    } else {
      nameEdit.setText("");
      pwdEdit.setText("");
    }
    loginButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        String name = nameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty; the both-empty
        // case is tested first so it gets one combined message.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(pwd)) {
          CommonUtil.getInstance().showToast(activity, "请输入账号和密码");
        } else if (TextUtils.isEmpty(name)) {
          CommonUtil.getInstance().showToast(LoginActivity.this, "请输入用户名！");
        } else if (TextUtils.isEmpty(pwd)) {
          CommonUtil.getInstance().showToast(LoginActivity.this, "请输入密码！");
        } else {
          if (currentUser == null) {
            currentUser = new UserDao(activity).queryForId(1);
          }
          // A stored row with a non-empty session id sends the login request at once; a missing
          // row or an empty session id runs the visit report first.
          if (currentUser != null && !TextUtils.isEmpty(currentUser.getSessionId())) {
            login();
          } else {
            CommonUtil.getInstance().reportUserVisit(mContext, workCallback);
          }
        }
      }
    });

    qqLoginText = (TextView) findViewById(R.id.tv_loginQQ);
    qqLoginText.setOnClickListener(this);
    weChatLoginText = (TextView) findViewById(R.id.tv_loginWeChat);
    weChatLoginText.setOnClickListener(this);
    sinaLoginText = (TextView) findViewById(R.id.tv_loginSina);
    sinaLoginText.setOnClickListener(this);
    huaLongLoginText = (TextView) findViewById(R.id.tv_loginHuaLongWang);
    huaLongLoginText.setOnClickListener(this);

    skipText = (TextView) findViewById(R.id.textview_skip);
    skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
    skipText.setOnClickListener(this);
    otherLoginLayout = (LinearLayout) findViewById(R.id.linearlayout_other_login);
    governanceLoginText = (TextView) findViewById(R.id.textview_governance_login);
    // When opened from the governance flow, third-party login is hidden and the skip link and
    // governance label are shown.
    if (fromActivity != null && fromActivity.equals("addGovernance")) {
      otherLoginLayout.setVisibility(View.GONE);
      skipText.setVisibility(View.VISIBLE);
      governanceLoginText.setVisibility(View.VISIBLE);
    }
  }

  private void login() {
    KeyboardUtil.toggleKeyboard(nameEdit, "clost");

    // A TreeMap keeps the parameters in key order when UrlConfig builds the request.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("appId", AppConstants.appVersionCode);
    UserClass uc = new UserDao(activity).queryForId(1);
    // Row 1 is read again here instead of using currentUser, so a session id saved by the visit
    // report is picked up; with no row, an empty session id is sent.
    params.put("sessionId", uc == null ? "" : uc.getSessionId());
    params.put("loginName", nameEdit.getText().toString().trim());
    // The emptiness test uses the untrimmed text but the hash uses the trimmed text, so a password
    // of three spaces is sent as the MD5 of an empty string; a truly empty field, as in
    // third-party login, sends an empty pwd.
    if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
      String pwdStr = CommonUtil.getInstance().md5(pwdEdit.getText().toString().trim());
      params.put("pwd", pwdStr);
    } else {
      params.put("pwd", "");
    }
    params.put("place", AppConstants.cityName);
    params.put("lng", AppConstants.longitude);
    params.put("lat", AppConstants.latitude);
    params.put("openId", openId == null ? "" : openId);
    params.put("type", loginType == null ? "" : loginType);
    params.put("nickName", nickName == null ? "" : nickName);
    params.put("imgUrl", imgUrl == null ? "" : imgUrl);

    // requestType 1 sends the reply into the login branch of handleResponse.
    x.http().post(UrlConfig.buildLoginParams(params), new LoginCallback(1));
  }


  private void clearInputs() {
    try {
      // Any exception from hiding the keyboard is printed and swallowed, so closing or finishing
      // the screen still goes ahead.
      CommonUtil.getInstance().hideKeyboard(nameEdit);
      CommonUtil.getInstance().hideKeyboard(pwdEdit);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded before the request-code check so the share SDK receives the results of its own
    // authorization screens.
    shareApi.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 4097:
          setResult(Activity.RESULT_OK);
          finish();
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    SHARE_MEDIA platform = null;
    switch (view.getId()) {
      // Opens the governance contact screen and also returns RESULT_OK to the caller before
      // closing.
      case R.id.textview_skip :
        startActivity(new Intent(LoginActivity.this, GovernanceContactInformationActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
        break;
      case R.id.tv_loginQQ:
        System.out.println("QQ登陆");
        platform = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(LoginActivity.this, platform, authListener);
        break;
      case R.id.tv_loginWeChat:
        System.out.println("微信登录");
        platform = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(LoginActivity.this, platform, authListener);
        break;
      case R.id.tv_loginSina:
        System.out.println("新浪微博");
        // The SINA case sets the SDK's global redirect URL before authorizing; the QQ and WEIXIN
        // cases leave it unchanged.
        Config.REDIRECT_URL = "http://www.portal.example";
        platform = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(LoginActivity.this, platform, authListener);
        break;
      case R.id.tv_loginHuaLongWang:
        Intent intent = new Intent(LoginActivity.this, LoginHualongWangActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
        break;
    }
  }

  /**
   * First stage of third-party login: a successful authorization only starts the profile request,
   * and that request's listener does the actual login; failure or cancel shows a toast naming the
   * platform.
   */
  private UMAuthListener authListener = new UMAuthListener() {
    /**
     * @desc 授权成功的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     * @param data 用户资料返回
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
      shareApi.getPlatformInfo(LoginActivity.this, platform, platformInfoListener);
    }

    /**
     * @desc 授权失败的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
      Toast.makeText(getApplicationContext(), platform + "登录失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * @desc 授权取消的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     */
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
      Toast.makeText(getApplicationContext(), platform + "登录取消", Toast.LENGTH_SHORT).show();
    }
  };

  /**
   * Second stage: copies each platform's profile keys into the login fields and then calls
   * login(). The type codes are 2 for QQ, 0 for WEIXIN and 1 for SINA; any other platform calls
   * login() with whatever fields are already set. Errors and cancels here are ignored without a
   * message.
   */
  private UMAuthListener platformInfoListener = new UMAuthListener() {
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
      if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("QQ")) {
        openId = data.get("openid");
        loginType = "2";
        nickName = data.get("screen_name");
        imgUrl = data.get("profile_image_url");

      } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("WEIXIN")) {
        openId = data.get("openid");
        loginType = "0";
        nickName = data.get("nickname");
        imgUrl = data.get("headimgurl");
        unionId = data.get("unionid");

      } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("SINA")) {
        // SINA returns its profile as one result string, which SinaGetInfoDataClass parses into
        // idstr, screen_name and profile_image_url.
        String result = data.get("result");
        SinaGetInfoDataClass sgidc = new SinaGetInfoDataClass();
        sgidc.getDataClassFromStr(result);
        loginType = "1";
        openId = sgidc.idstr;
        nickName = sgidc.screen_name;
        imgUrl = sgidc.profile_image_url;
      }
      // login() still reads the name and password fields, so whatever is typed there is sent along
      // with the third-party fields.
      login();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {}

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {}
  };

  /**
   * One instance per request; its requestType picks the branch in handleResponse, and only 1 has
   * any handling.
   */
  public class LoginCallback implements Callback.ProgressCallback<String> {
    int requestType = -1;

    public LoginCallback(int requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onWaiting() {
      // The loading dialog shown here is closed in onFinished, which runs after both success and
      // error.
      CommonUtil.getInstance().showLoading(LoginActivity.this, (DialogInterface.OnKeyListener) null, "正在获取数据，请稍后...");
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(String result) {
      handleResponse(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
      CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
      CommonUtil.getInstance().dismissLoading();
    }

    public void handleResponse(String result) {
      // 响应中包含登录凭证，不输出内容
      System.out.println("返回数据：" + (result == null ? 0 : result.length()));
      try {
        if (requestType == 1) {
          LoginResponseBean responseBean = new Gson().fromJson(result, LoginResponseBean.class);
          // reloginCode sends the user back to the login flow, code 0 means success, and any other
          // code shows the server's message.
          if (responseBean != null && responseBean.code == AppConstants.reloginCode) {// 未登录
            AppConstants.goToLogin(activity);
          } else if (responseBean != null && responseBean.code == 0) {// 登录成功
            CommonUtil.getInstance().showToast(activity, "登录成功");
            // Updates row 1 from UserDao in place; the same id is set again before update() writes
            // the row back.
            UserClass userClass = new UserDao(activity).queryForId(1);
            userClass.setId(1);
            userClass.setToken(responseBean.data.token);
            userClass.setNickname(responseBean.data.nickName);
            userClass.setImg_url(responseBean.data.imgUrl);
            // The typed login name is stored as the telephone, so a third-party login with a blank
            // field stores an empty one.
            userClass.setTelephone(nameEdit.getText().toString().trim());
            userClass.setIs_login(1);
            // Gender 0, 1 and 2 map to private, male and female; any other value leaves the stored
            // sex unchanged.
            if (responseBean.data.gender == 0) {
              userClass.setSex("保密");
            } else if (responseBean.data.gender == 1) {
              userClass.setSex("男");
            } else if (responseBean.data.gender == 2) {
              userClass.setSex("女");
            }
            if (responseBean.data.isAuthenticated) {
              SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "已认证");
            } else {
              SharedPrefsUtil.saveSharedData(mContext, "isAuthenticed", "未认证");
            }
            // Server login type 1 is stored as 0, and every other value as 1.
            if (responseBean.data.loginType == 1) {
              userClass.setLogin_type(0);
            } else {
              userClass.setLogin_type(1);
            }
            userClass.setEmail(responseBean.data.email);
            userClass.setUnionId(unionId + "");
            // With the box unchecked, remember is saved as false and name and pwd as empty
            // strings, so onCreate shows blank fields next time.
            boolean remember = rememberCheckBox.isChecked();
            SharedPreferences.Editor editor = getSharedPreferences("SAVE_USENAME", MODE_PRIVATE).edit();
            editor.putBoolean("remember", remember);
            editor.putString("name", remember ? nameEdit.getText().toString().trim() : "");
            editor.putString("pwd", remember ? pwdEdit.getText().toString().trim() : "");
            editor.apply();
            clearInputs();
            new UserDao(activity).update(userClass);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
          } else {
            // A null bean also reaches this branch and throws on message, and the catch below
            // turns that into the generic failure toast.
            CommonUtil.getInstance().showToast(activity, responseBean.message);
          }
        } else if (requestType == 2) {
        }
      } catch (Exception e) {
        // Any parse or database error in this handler ends in a printed stack trace and a generic
        // failure toast, and the screen stays open.
        e.printStackTrace();
        CommonUtil.getInstance().showToast(activity, "登录失败");
      }
    }
  }
}
