/*
 * Talks to the points (integral) server: it signs the user in for the day, checks whether they
 * have already signed, loads their level and point balance, and reports article reads. Each public
 * method first reads the saved user with getUserInfo and does nothing when none is found. It then
 * posts appId, v, sessionId and token to an endpoint under BASE_URL, and updates the views it was
 * given inside the HttpHelper callback. Sign results pop up as a centred Toast built from the
 * custom_dialog layout by createCustomDialog, with the texts joined by strBuilder. One shared
 * instance comes from getInstance.
 */
package com.teltavia.cq.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.callback.Refreshable;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.IntegralInfoDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.dataclass.UserIsSignDataClass;
import com.teltavia.cq.dataclass.UserSignDataClass;
import com.teltavia.cq.http.HttpCallBack;
import com.teltavia.cq.http.HttpHelper;
import com.teltavia.cq.http.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于积分系统相关的控制器
 */
public class IntegralControl {

    /**
     * Holds the user last read from the database. Every public method overwrites it at its start,
     * and on the singleton this value is shared by all callers.
     */
    private UserClass userInfo = null;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object, so
     * other threads never see a half-constructed instance.
     */
    private volatile static IntegralControl _instance = null;

    //登录页面的请求码值
    private static final int USER_INTEGRAL_SYSTEM_REQUEST_CODE_FOR_LOGIN = 0xf200;  //用户是否登陆的值

    //积分接口所在的服务器
    private static final String BASE_URL = "https://api.newsapp.example/";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private IntegralControl() {
    }

    /**
     * 以单列模式返回一个IntegralControl对象
     *
     * @return 返回一个IntegralControl对象
     */
    public static IntegralControl getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an object.
        if (_instance == null) {
            synchronized (IntegralControl.class) {
                if (_instance == null) {
                    _instance = new IntegralControl();
                }
            }
        }

        return _instance;
    }

    /**
     * 用户使用签到获取积分
     *
     * @param activity   Activity指针对象
     * @param ivSign     签到按钮
     * @param llSigned   已经签到的内容布局
     * @param integralInf 用户更新积分接口
     */
    public void userIntegralSign(final LayoutInflater inflater, final Activity activity, final ImageView ivSign, final LinearLayout llSigned, final Refreshable integralInf) {
        // If getUserInfo returns null (no row or a database error), the whole method is a silent
        // no-op.
        userInfo = getUserInfo(activity);

        if (userInfo != null) {
            //判断是否已经登陆
            if (TextUtils.isEmpty(userInfo.getToken())) {
                // A user with no token is sent to LoginActivity. The caller's onActivityResult
                // sees the result under request code 0xf200.
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), USER_INTEGRAL_SYSTEM_REQUEST_CODE_FOR_LOGIN);
                // Returns without signing. The caller must call this method again after login to
                // actually sign.
                return;
            }

            //用户已登录，且已绑定手机号码才能签到
            if (!TextUtils.isEmpty(userInfo.getTelephone())) {
                Map<String, String> params = new HashMap<>();  //用户基本信息

                params.put("appId", AppConstants.appVersionCode);
                params.put("v", "1");
                params.put("sessionId", userInfo.getSessionId());
                params.put("token", userInfo.getToken());

                // The response is parsed into UserSignDataClass. Unlike the info requests, this
                // call passes the activity to HttpHelper.
                HttpHelper.getInstance().post(activity, BASE_URL + "point/doSign.html", params, new HttpCallBack<UserSignDataClass>() {

                    @Override
                    public void onSuccess(UserSignDataClass signResult) {

                        // Only code "0" counts as success. Any other code, or a null result, takes
                        // the else branch below.
                        if (signResult != null && "0".equals(signResult.code)) {  //签到成功
                            // The button is hidden and the signed layout shown at once, so the
                            // user cannot tap sign twice. Null views are skipped.
                            if (ivSign != null)
                                ivSign.setVisibility(View.GONE);

                            if (llSigned != null)
                                llSigned.setVisibility(View.VISIBLE);

                            //弹出的Toast对话框的信息
                            UserSignDataClass.DataInfo info = signResult.getData();

                            // The continuous-sign dialog is chosen only when days and continuous
                            // points are present and the points parse to more than 0. Otherwise
                            // the plain "签到成功" dialog is used. A non-numeric string here makes
                            // parseInt throw inside the callback.
                            if (signResult.getData() != null && !TextUtils.isEmpty(info.getSignContinuousDays()) && !TextUtils.isEmpty(info.getSignContinuousPoint()) && Integer.parseInt(info.getSignContinuousPoint()) > 0) {//连续签到

                                if (!TextUtils.isEmpty(info.getSignPoint())) {

                                    // The dialog shows the sum of both awards. For example, days
                                    // "7", continuous "5" and sign point "10" give the title
                                    // "连续签到7天" and the count "+15".
                                    int point1 = Integer.parseInt(info.getSignContinuousPoint());
                                    int point2 = Integer.parseInt(info.getSignPoint());
                                    createCustomDialog(inflater, activity, strBuilder("连续签到", info.getSignContinuousDays(), "天"), String.valueOf(point1 + point2));
                                } else {
                                    // With no daily point, only the continuous bonus is shown,
                                    // e.g. "+5".
                                    createCustomDialog(inflater, activity, strBuilder("连续签到", info.getSignContinuousDays(), "天"), info.getSignContinuousPoint());
                                }
                            } else {//签到一次

                                //弹出积分框
                                if (info != null && !TextUtils.isEmpty(info.getSignPoint())) {
                                    // If info is null or has no sign point, no dialog appears, but
                                    // the refresh below still runs.
                                    createCustomDialog(inflater, activity, "签到成功", info.getSignPoint());
                                }
                            }

                            //回调接口，更新标题积分
                            if (integralInf != null)
                                integralInf.refresh();

                        } else {//签到失败
                            // A non-"0" result still shows the signed state. This matches a server
                            // answer such as "already signed today", whose data can carry the
                            // earlier award.
                            if (llSigned != null)
                                llSigned.setVisibility(View.VISIBLE);

                            if (ivSign != null)
                                ivSign.setVisibility(View.GONE);

                            UserSignDataClass.DataInfo info = null;

                            if (signResult != null)
                                info = signResult.getData();

                            // Unlike the success branch, this test does not require the continuous
                            // points to be greater than 0. A value of "0" therefore still picks
                            // the continuous-sign dialog.
                            if (info != null && !TextUtils.isEmpty(info.getSignContinuousDays()) && !TextUtils.isEmpty(info.getSignContinuousPoint())) {//连续签到

                                if (!TextUtils.isEmpty(info.getSignPoint())) {

                                    int point1 = Integer.parseInt(info.getSignContinuousPoint());
                                    int point2 = Integer.parseInt(info.getSignPoint());
                                    createCustomDialog(inflater, activity, strBuilder("连续签到", info.getSignContinuousDays(), "天"), String.valueOf(point1 + point2));
                                } else {
                                    createCustomDialog(inflater, activity, strBuilder("连续签到", info.getSignContinuousDays(), "天"), info.getSignContinuousPoint());
                                }
                            } else {//签到一次

                                //弹出积分框
                                if (info != null && !TextUtils.isEmpty(info.getSignPoint())) {
                                    createCustomDialog(inflater, activity, "签到成功", info.getSignPoint());
                                } else {
                                    // The server message is shown as a plain Toast only when there
                                    // is no award data to display. An empty msg shows nothing.
                                    if (signResult != null) {
                                        if (!TextUtils.isEmpty(signResult.msg)) {
                                            Toast.makeText(activity, signResult.msg, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 用户积分中心初始化
     *
     * @param activity     Activity指针对象
     * @param ivLevelIcon  等级icon
     * @param tvLevelCount 等级数值
     */
    public void userIntegralCenterInfo(final Activity activity, final ImageView ivLevelIcon, final TextView tvLevelCount,
                                       final TextView tvCurrentPoint, final LinearLayout llCurrentPointContainer, TextView tvHint) {
        // The same early exit as in userIntegralSign: no stored user means the views are left
        // untouched.
        userInfo = getUserInfo(activity);

        if (userInfo != null) {
            //用户没有绑定手机号或者没有登陆
            if (TextUtils.isEmpty(userInfo.getTelephone())) {
                // With no telephone, the level and points are hidden and their texts cleared. The
                // caller must pass non-null views here, because this branch does not check for
                // null.
                ivLevelIcon.setVisibility(View.GONE);
                tvLevelCount.setVisibility(View.GONE);
                llCurrentPointContainer.setVisibility(View.GONE);
                tvLevelCount.setText("");
                tvCurrentPoint.setText("");

                //已登录但未绑定手机号时显示提示
                if (!TextUtils.isEmpty(userInfo.getToken())) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            } else {  //用户已经绑定手机号
                tvHint.setVisibility(View.GONE);

                Map<String, String> params = new HashMap<>();  //用户基本信息

                params.put("appId", AppConstants.appVersionCode);
                params.put("v", "1");
                params.put("sessionId", userInfo.getSessionId());
                params.put("token", userInfo.getToken());

                // Fetches level, small icon URL and current points into IntegralInfoDataClass.
                HttpHelper.getInstance().post(null, BASE_URL + "point/myInfo.html", params, new HttpCallBack<IntegralInfoDataClass>() {

                    @Override
                    public void onSuccess(IntegralInfoDataClass integralInfo) {

                        if (integralInfo != null && "0".equals(integralInfo.code)) {

                            IntegralInfoDataClass.DataInfo item = integralInfo.getData();

                            //显示等级
                            if (tvLevelCount != null && ivLevelIcon != null) {
                                // The level is shown as "Lv." plus the server value, e.g. "3"
                                // becomes "Lv.3". The icon is shown or hidden together with the
                                // text.
                                if (item != null && !TextUtils.isEmpty(item.getLevel())) {
                                    tvLevelCount.setText(strBuilder("Lv.", item.getLevel()));
                                    tvLevelCount.setVisibility(View.VISIBLE);
                                    ivLevelIcon.setVisibility(View.VISIBLE);
                                } else {
                                    tvLevelCount.setText("");
                                    tvLevelCount.setVisibility(View.GONE);
                                    ivLevelIcon.setVisibility(View.GONE);
                                }
                            }

                            //等级图标
                            if (ivLevelIcon != null && item != null) {
                                // An empty icon URL leaves whatever image the view already had,
                                // which may be the icon_level resource from the layout.
                                if (!TextUtils.isEmpty(item.getIconSmall())) {
                                    // 请求不随页面关闭而丢弃，用Application的Context加载，页面已销毁时也不出错
                                    Glide.with(activity.getApplicationContext()).load(item.getIconSmall()).placeholder(R.drawable.icon_level).into(ivLevelIcon);
                                }
                            }

                            //显示积分
                            if (tvCurrentPoint != null && llCurrentPointContainer != null) {
                                // Points are shown as "剩余 " plus the value, e.g. "剩余 120". An
                                // empty value hides the whole container.
                                if (item != null && !TextUtils.isEmpty(item.getCurrentPoint())) {
                                    tvCurrentPoint.setText(strBuilder("剩余 ", item.getCurrentPoint()));
                                    llCurrentPointContainer.setVisibility(View.VISIBLE);
                                } else {
                                    tvCurrentPoint.setText("");
                                    llCurrentPointContainer.setVisibility(View.GONE);
                                }
                            }

                        } else {

                            // On a failed response the views are reset only when all four are
                            // non-null. If any is null, the others keep their previous content.
                            if (tvLevelCount != null && ivLevelIcon != null && tvCurrentPoint != null && llCurrentPointContainer != null) {
                                tvLevelCount.setVisibility(View.GONE);
                                ivLevelIcon.setVisibility(View.GONE);
                                tvCurrentPoint.setText("");
                                tvLevelCount.setText("");
                                llCurrentPointContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 用户判断是否已经签到
     *
     * @param activity Activity指针对象
     * @param ivSign   签到按钮
     * @param llSigned 已经签到的内容布局
     */
    public void userIntegralIsSign(final Activity activity, final ImageView ivSign, final LinearLayout llSigned) {
        userInfo = getUserInfo(activity);

        if (userInfo != null) {
            Map<String, String> params = new HashMap<>();  //用户基本信息

            params.put("appId", AppConstants.appVersionCode);
            params.put("v", "1");
            params.put("sessionId", userInfo.getSessionId());
            params.put("token", userInfo.getToken());

            // Only reads the sign state, so no login or telephone check is made first. The token
            // may be empty.
            HttpHelper.getInstance().post(null, BASE_URL + "point/isSign.html", params, new HttpCallBack<UserIsSignDataClass>() {

                @Override
                public void onSuccess(UserIsSignDataClass isSign) {
                    if ("0".equals(isSign.code)) {  //判断data是否为true或false值，用以区别显示签到按钮或者已签到
                        // data true means already signed today, so the signed layout replaces the
                        // button.
                        if (isSign.data) {
                            //签到按钮
                            if (ivSign != null)
                                ivSign.setVisibility(View.GONE);

                            //已经签到内容布局
                            if (llSigned != null)
                                llSigned.setVisibility(View.VISIBLE);

                        } else {
                            //签到按钮
                            if (ivSign != null)
                                ivSign.setVisibility(View.VISIBLE);

                            //已经签到内容布局
                            if (llSigned != null)
                                llSigned.setVisibility(View.GONE);
                        }
                    } else {//请求未成功

                        //签到按钮
                        if (ivSign != null)
                            ivSign.setVisibility(View.VISIBLE);

                        //已经签到内容布局
                        if (llSigned != null)
                            llSigned.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 用户使用阅读获取积分
     *
     * @param activity Activity指针对象
     * @param info     ListView项对象
     */
    public void userIntegralAddPointOfReadArticle(Activity activity, NewListItemDataClass.NewListInfo info) {
        userInfo = getUserInfo(activity);

        if (userInfo != null) {
            Map<String, String> params = new HashMap<>();  //用户基本信息

            params.put("appId", AppConstants.appVersionCode);
            params.put("v", "1");
            params.put("sessionId", userInfo.getSessionId());
            params.put("token", userInfo.getToken());

            // sourceType and informationId from the list item identify which article was read. The
            // server decides whether points are awarded.
            params.put("sourceType", info.getSourceType());  //来源
            params.put("informationId", info.getInformationId());  //资讯Id

            //提交阅读积分
            HttpHelper.getInstance().post(activity, BASE_URL + "point/read/addPoint.html", params, new RequestCallBack() {

                // The response is ignored both ways, so reading an article gives no visible
                // feedback.
                @Override
                public void onSuccess(String msg) {
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * 获取数据库当中的用户信息
     *
     * @param context Activity对象或者Service当中的Context
     * @return 无用户信息使，返回null；否则返回UserClass对象
     */
    private UserClass getUserInfo(Context context) {
        UserClass userInfo = null;

        try {
            // A new UserDao is built on every call from the given context. Any exception it or the
            // query throws is printed, and null is returned.
            UserDao userDao = new UserDao(context);

            // Only the row with id 1 is read, so a single stored user is assumed.
            userInfo = userDao.queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Shows the custom_dialog layout as a centred long Toast without filling its title or count,
     * so the layout's default texts appear.
     */
    @SuppressLint("InflateParams")
    private void createCustomDialog(final LayoutInflater inflater, final Activity activity) {
        final View view = inflater.inflate(R.layout.custom_dialog, null);

        // The Toast is built on the application context so it does not hold on to the activity.
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @SuppressLint("InflateParams")
    private void createCustomDialog(final LayoutInflater inflater, final Activity activity, String title, String integralCount) {

        // Any failure while inflating the layout or finding its views is printed, and no popup is
        // shown.
        try {
            final View view = inflater.inflate(R.layout.custom_dialog, null);
            final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_custom_dialog);//标题
            final TextView tvIntegralCount = (TextView) view.findViewById(R.id.tv_integral_count_custom_dialog);//连续签到积分值

            tvTitle.setText(title);
            // The count is prefixed with "+", so "15" is shown as "+15".
            tvIntegralCount.setText(strBuilder("+", integralCount));

            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each argument in order using String.valueOf, so a null argument becomes "null" and
     * no arguments give "". For example, ("连续签到", "7", "天") gives "连续签到7天".
     */
    private String strBuilder(Object... objs) {
        StringBuilder strBuilder = new StringBuilder();

        for (Object s : objs) {
            strBuilder.append(s);
        }

        return strBuilder.toString();
    }
}
