/*
 * Runs the splash screen: it shows a cached launch image with a skip countdown while it registers
 * the user with the server, refreshes the columns and app settings, and then opens the guide or
 * main screen. onCreate starts a location client whose fixes fill shared coordinates, reads the
 * cached app row to size the countdown and show the ad, and then posts userVisit. The userVisit
 * callback stores the session and, once a sessionId is stored, posts initStart, whose callback
 * rewrites the menu, column and app tables. The countdown timer starts only from these callbacks'
 * onFinished or after a pause and resume. At zero, jumpToNextPage picks the next screen from the
 * first-run check, while a tap on the ad opens its link instead.
 */
package com.teltavia.cq.activity.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.main.MainActicityBottomMenu;
import com.teltavia.cq.activity.webview.WebUrlActivity;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.bean.response.ChannelManage;
import com.teltavia.cq.bean.response.UserVisitResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.AppClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DBInitDatas;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity implements
        View.OnClickListener {

    private FrameLayout adLayout, detailLayout;// 广告及详情
    private ImageView adImage;// 广告图
    private Timer timer;
    View rootView;
    private TextView timeText;
    private TimerTask timerTask;
    /**
     * Seconds shown on the skip bar before the next screen opens. It stays 2 on first run or when
     * cached app row 1 has no showTime; otherwise loadAppSettings replaces it. The skip bar sets
     * it to 0, and each timer tick lowers it by one.
     */
    private int countdown = 2;
    /**
     * Copied from user row 1 in onResume and jumpToNextPage. An empty value at jump time makes
     * jumpToNextPage show the network dialog instead of leaving.
     */
    private String sessionId; //身份唯一标头
    public LocationClient locationClient = null;
    /**
     * Created with the activity so that onCreate registers and onDestroy unregisters the same
     * instance.
     */
    public BDLocationListener locationListener = new LocationReceiver();
    private String locationText = "", address;

    private LinearLayout timerLayout;// 跳过布局
    private Activity activity;

    /**
     * Filled by saveColumns from the initStart response and then written to the ColumnsInfo table.
     */
    private List<GetColumnRequestDataClass.ColumnsInfo> columns; //栏目集合
    /**
     * Created empty in onCreate and passed to ChannelManage.getManage from saveColumns.
     */
    private ArrayList<String> channelNames; //栏目文字信息
    private RelativeLayout parentLayout;

    /**
     * Reads cached app row 1 and, except on first run, takes its showTime as the countdown length.
     * A showTime saved by saveAppInfo on one launch therefore sets the countdown on the next:
     * showTime "5" gives a 5 s countdown. On first run the default of 2 stays.
     */
    private void loadAppSettings() { //加载开屏图及其他设置
        AppClass ac = null;
        try {
            ac = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class)
                    .queryForId(1);
            if (ac != null && !TextUtils.isEmpty(ac.showTime)) {
                if (!isFirstRun())
                    countdown = Integer.parseInt(ac.showTime);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts as a first run whenever the stored versionCode preference differs from the installed
     * version code, so it is true again after an upgrade. Otherwise it returns firstOpen, which
     * defaults to true when never stored. Example: stored 0 (the default) against installed 12
     * gives true. Nothing in this class writes either preference, so the result does not change
     * between calls on this screen.
     */
    private boolean isFirstRun() {
        Boolean isFirstOpen = (Boolean) SharedPrefsUtil.getSharedData(activity,
                "firstOpen", true);
        Integer versionCode = (Integer) SharedPrefsUtil.getSharedData(activity,
                "versionCode", 0);
        // 判断版本号是否更新了
        if (versionCode != CommonUtil.getInstance().getVersionCode(activity)) {
            return true;
        } else {
            return isFirstOpen;
        }
    }

    /**
     * On first run it hides the skip bar and the ad image. It also seeds the local database
     * through DBInitDatas when settings row 1 is missing, so later reads of the settings table
     * find a row. On later runs it does nothing.
     */
    private void initLocalData() {
        if (isFirstRun()) { //首次运行，设置一些事件
            timerLayout.setVisibility(View.INVISIBLE);
            adImage.setVisibility(View.INVISIBLE);
            // 判断是否存在发布设置数据
            SettingClass sc = null;
            try {
                sc = (SettingClass) DatabaseHelper
                        .getHelper(activity)
                        .getDao(SettingClass.class)
                        .queryForId(1);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A failed query also leaves sc null, which likewise triggers seeding.
            if (sc == null) {
                // 初始化本地数据库 APP设置信息表
                new DBInitDatas(activity).initDB();
            }
            if (AppConstants.isFirstLaunch) { //是否首次启动
                adImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Without network only the dialog is shown and no request is posted, so no callback starts the
     * countdown. The dialog's button then leaves for the system settings.
     */
    private void requestUserVisit() {
        //请求userVisit 接口数据，并写入用户数据库
        if (!isNetworkAvailable(activity)) {
            showNetworkDialog();
        } else {
            UserClass uc = new UserDao(activity).queryForId(1);

            // With a sessionId already stored, initStart is posted right away, before userVisit.
            // onFinished of userVisit later checks the stored sessionId again.
            if (uc != null && !TextUtils.isEmpty(uc.getSessionId())) {
                requestInitStart();
            }

            // A TreeMap hands the parameters to the signer in ascending key order. A missing user
            // row, sessionId or token is sent as an empty string.
            TreeMap<String, Object> map = new TreeMap<>();

            map.put("appId", AppConstants.appVersionCode);
            map.put("sessionId", uc != null && uc.getSessionId() != null ? uc.getSessionId() : "");
            map.put("token", uc != null && uc.getToken() != null ? uc.getToken() : "");
            map.put("phoneCode", XinhualongApplication.phoneCode);
            // Place and coordinates are whatever the location listener has stored by this moment;
            // a fix that arrives later is not part of this request.
            map.put("place", AppConstants.cityName);
            map.put("lng", AppConstants.longitude);
            map.put("lat", AppConstants.latitude);
            try {
                RequestParams params = RequestSigner.getInstance().buildSignedParams(map, "https://api.newsapp.example/userVisit.html");
                x.http().post(params, new ResponseCallback(1));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted as plain body parameters, unlike userVisit. It queries the user row again, so a
     * sessionId saved by the userVisit response is included.
     */
    private void requestInitStart() { // 请求栏目及APP相关接口信息
        RequestParams params = new RequestParams("https://api.newsapp.example/initStart.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(activity).queryForId(1);
        params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc != null && uc.getToken() != null ? uc.getToken() : "");
        params.addBodyParameter("appVersion", XinhualongApplication.appVersion);
        AppClass ac = null;
        try {
            ac = (AppClass) DatabaseHelper.getHelper(activity)
                    .getDao(AppClass.class).queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cached image and column versions come from app row 1, which saveAppInfo writes from
        // the previous initStart response. Without a row, versions 1 and 0 are sent.
        if (ac != null) { //保存当前启动页和版本信息
            params.addBodyParameter("loadingImgVersion", "" + ac.getImgVersion());
            params.addBodyParameter("columnsVersion", (ac.getColVersionNo()) + "");
        } else {
            params.addBodyParameter("loadingImgVersion", "1");
            params.addBodyParameter("columnsVersion", "0");
        }
        params.addBodyParameter("type", "1");
        x.http().post(params, new ResponseCallback(2));
    }

    /**
     * Must run after onCreate has assigned parentLayout, since a missing link makes that layout
     * unclickable here. The launch image comes from the cached app row, so an image received in
     * this launch's initStart is shown only on the next launch.
     */
    private void initViews() {
        adLayout = (FrameLayout) findViewById(R.id.fl_ad);
        // mutate gives this view its own drawable state, so the alpha change (30 of 255) does not
        // reach other views that share the same background drawable.
        adLayout.getBackground().mutate().setAlpha(30);// 设置背景透明度

        detailLayout = (FrameLayout) findViewById(R.id.fl_xiangqing);
        detailLayout.getBackground().mutate().setAlpha(50);// 设置背景透明度
        detailLayout.setOnClickListener(this);

        adImage = (ImageView) findViewById(R.id.iv_ad);
        timeText = (TextView) findViewById(R.id.tv_time);
        try {
            AppClass ac = (AppClass) DatabaseHelper.getHelper(activity)
                    .getDao(AppClass.class).queryForId(1);
            // The image is loaded only when the cached row has a non-empty URL and isExpired is 0.
            if (ac != null && ac.loadImageUrl != null
                    && !"".equals(ac.loadImageUrl) && ac.isExpired == 0) {
                ImageLoader.getInstance().displayImage(
                        ac.loadImageUrl, adImage,
                        new ImageLoadingListener() {//imageLoader斌定 设置ImageViwe图片
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    adImage.setImageBitmap(loadedImage);
                                } else {
                                    adImage.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override

                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
            // No row, an empty link or an expired image hides the detail button and turns off taps
            // on the whole screen. saveAppInfo can turn taps on again.
            if (ac == null || ac.loadLinkUrl == null
                    || "".equals(ac.loadLinkUrl) || ac.isExpired == 1) {
                detailLayout.setVisibility(View.GONE);
                parentLayout.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels both timer and task and drops them, so the next startTimer builds new ones. A
     * TimerTask cannot be scheduled a second time once it has been scheduled or cancelled.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Builds a timer and a task only when none exist, so repeated calls while it runs add no
     * second schedule.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, and the UI work is posted to the main thread. At
                    // zero the next screen opens and the timer stops.
                    if (countdown <= 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jumpToNextPage();
                                stopCountdown();
                            }
                        });
                    } else {
                        // Worked example with countdown 2: the first tick, at about 2 s, shows 2s
                        // and lowers the count to 1. The tick at 3 s shows 1s and lowers it to 0,
                        // and the tick at 4 s finds 0 and jumps.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On first run the ad and skip bar stay hidden while the countdown
                                // still runs.
                                if (!isFirstRun()) {
                                    adImage.setVisibility(View.VISIBLE);
                                    timerLayout.setVisibility(View.VISIBLE);
                                }
                                Log.d("WelcomeActivity", countdown + "");
                                timeText.setText("跳过 " + " " + countdown + "s");
                                if (countdown > 0)
                                    countdown--;

                            }
                        });
                    }
                }
            };
            // The first tick comes after 2000 ms, then one every 1000 ms.
            timer.schedule(timerTask, 2000, 1000);
        }
    }

    /**
     * The dialog cannot be cancelled, so its one button is the only way out. That button opens the
     * system settings and finishes this activity, so the splash flow does not continue by itself.
     */
    private void showNetworkDialog() {
        new AlertDialog.Builder(this).setIcon(R.drawable.icon_alert)
                .setTitle("请连接网络").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }

    /**
     * Reads sessionId again from user row 1, since the userVisit response may have stored it after
     * onResume read it. A sessionId is required to leave; without one the network dialog is shown
     * instead.
     */
    private void jumpToNextPage() {
        try {
            UserClass uc = new UserDao(activity).queryForId(1);
            if (uc != null)
                sessionId = uc.getSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sessionId)) {
            showNetworkDialog();
        } else {
            // 判断是否第一次运行
            if (isFirstRun()) {
                // First run opens the guide pager, otherwise the main screen opens; either way
                // this activity finishes with a slide transition.
                startActivity(new Intent(activity,
                        GuideViewPagerActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else {
                startActivity(new Intent(getApplicationContext(),
                        MainActicityBottomMenu.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

            // When the launching intent carried a data URI, it is also passed to
            // KeyboardUtil.handleIntent after the next screen has been started.
            if (activity.getIntent().getData() != null) {
                KeyboardUtil.handleIntent(this,
                        getIntent());
                finish();
            }
        }
    }

    /**
     * Cancels the timer, which discards its scheduled task, and drops both references so that
     * startTimer can build new ones. The task object itself is not cancelled separately.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * Must run before locationClient.start so these options apply. Coordinates come back in the
     * bd09ll system, and address, location description and POI details are requested with GPS
     * opened.
     */
    private void configureLocation() { //百度定位配置项
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    // 自定义定位监听器，接收定位结果
    public class LocationReceiver implements BDLocationListener {

        /**
         * Last city from a GPS or network fix, kept on this listener. Each fix is turned into
         * shared coordinates for userVisit. A GPS fix stores raw double text, while a network fix
         * stores six-decimal text and also the address as AppConstants.cityName. Other result
         * types only add a description to the local text and leave AppConstants unchanged.
         */
        String city = "";

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 格式化地图返回的数据
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());

            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();
                // GPS coordinates are stored with Double's default text, so the digit count
                // varies; 29.5630127 stays as it is.
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                city = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                // The grouping size is six digits, so coordinates, with at most three integer
                // digits, never get a separator. Six decimals are kept; for example, 29.5630127
                // gives "29.563013".
                // The shared latitude and longitude are parsed as numbers later, so the format
                // keeps a point as the decimal separator whatever the device locale.
                DecimalFormat decimalFormat = new DecimalFormat(
                        "#,#####0.000000", DecimalFormatSymbols.getInstance(Locale.US));
                // Only a network fix updates the shared cityName that userVisit sends.
                AppConstants.latitude = decimalFormat.format(location
                        .getLatitude());
                AppConstants.longitude = decimalFormat.format(location
                        .getLongitude());
                sb.append("\ndescribe : ");
                address = location.getAddrStr();
                // cityName receives the full address string, not only the city.
                AppConstants.cityName = address;
                sb.append("网络定位成功");
                city = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            String areaStr = null;
            if (address != null) {
                if (-1 != address.indexOf("中国")) {
                    address = address.replace("中国", "");
                }
                int shengIndex = address.lastIndexOf("省");
                int shiIndex = address.lastIndexOf("市");
                int quIndex = address.lastIndexOf("区");
                if (shengIndex != -1) {
                    if (shiIndex != -1) {
                        if (quIndex != -1) {
                            areaStr = address.substring(shiIndex + 1, quIndex + 1);
                        } else {
                            areaStr = address.substring(shengIndex + 1, shiIndex + 1);
                        }
                    } else {
                        if (quIndex != -1) {
                            areaStr = address.substring(shengIndex + 1, quIndex + 1);
                        } else {
                            areaStr = address.substring(shengIndex + 1);
                        }
                    }
                }

            }

        }
    }

    /**
     * One class serves both requests: type 1 for userVisit and type 2 for initStart, chosen by the
     * constructor argument. onSuccess passes the body to handleResponse, and onFinished then
     * chains the next step.
     */
    private class ResponseCallback implements ProgressCallback<String> {
        int requestType = -1;

        public ResponseCallback(int type) {
            requestType = type;
        }

        /**
         * Type 1 saves the session into user row 1, and type 2 rewrites the columns and app
         * settings. Any other type is ignored.
         */
        public void handleResponse(String result) {
            if (requestType == 1) {//用户版本信息
                System.out.println("userVisit返回  flag == 1：" + result);
                UserVisitResponseBean responseBean;
                try {
                    responseBean = new Gson().fromJson(result, UserVisitResponseBean.class);
                    // A code equal to AppConstants.reloginCode stops the countdown and saves no user
                    // data.
                    if (responseBean != null && responseBean.code == AppConstants.reloginCode) {
                        // This only clears a running timer. onFinished still runs afterwards and
                        // may request initStart or start the timer again.
                        stopCountdown();
                    } else {
                        // Status 1 only warns with a toast; the session is saved either way.
                        if (responseBean != null && responseBean.code == 0) {
                            //验证用户是否被禁用
                            if (responseBean.data.status == 1) {
                                Toast.makeText(activity, "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
                            }
                            // 保存用户信息
                            try {
                                // Inserts row 1 or updates it, writing only sessionId and
                                // phoneCode. On update, the token already stored in the row is
                                // kept.
                                UserClass uc = new UserDao(activity).queryForId(1);
                                if (uc == null) {
                                    uc = new UserClass();
                                    uc.setId(1);
                                    uc.setSessionId(responseBean.data.sessionId);
                                    uc.setPhoneCode(responseBean.data.phoneCode);
                                    new UserDao(activity).create(uc);
                                } else {
                                    uc.setId(1);
                                    uc.setSessionId(responseBean.data.sessionId);
                                    uc.setPhoneCode(responseBean.data.phoneCode);
                                    new UserDao(activity).update(uc);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any non-zero code other than reloginCode shows the server's message.
                            CommonUtil.getInstance().showToast(activity, responseBean.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.getInstance().showToast(activity, "数据解析错误");
                }


            } else if (requestType == 2) {
                // 栏目信息
                System.out.println("initStart返回： flag == 2  " + result);
                // The raw body is parsed by GetColumnRequestDataClass itself, and columns are
                // saved before the app info.
                GetColumnRequestDataClass getColumnRequestDataClass = new GetColumnRequestDataClass();
                getColumnRequestDataClass.getDataClassFromStr(result);
                // 保存栏目信息
                saveColumns(getColumnRequestDataClass);
                // 保存App信息及启动图信息
                saveAppInfo(getColumnRequestDataClass);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
            // Dismisses the shared loading indicator after either request.
            CommonUtil.getInstance().dismissLoading();
            // Runs after userVisit whether it succeeded or failed. initStart follows only if a
            // sessionId is stored by then; otherwise the countdown starts directly.
            if (requestType == 1) {
                // 验证sessionId
                UserClass uc = new UserDao(activity).queryForId(1);
                if (uc != null && !TextUtils.isEmpty(uc.getSessionId())) {
                    requestInitStart();
                } else {
                    startTimer();
                }
            } else if (requestType == 2) { //栏目及设置相关
                // The countdown always starts after initStart ends, whether it succeeded or
                // failed.
                startTimer();
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onSuccess(String result) {
            handleResponse(result);
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Needs a non-empty column list. The top-level menu table is rebuilt whatever the response
     * code, while the ColumnsInfo table is rebuilt only when the code is "0". Any exception stops
     * the rest of the save and is only printed.
     */
    private void saveColumns(GetColumnRequestDataClass result) {
        // 保存栏目信息
        try {
            if (result != null && result.data != null
                    && result.data.columns != null
                    && result.data.columns.size() > 0) {

                // 保存顶级栏目菜单
                new MenuDao(activity).clearTable(activity);
                // The menu table was just cleared, so each top-level column (parentCode "0") that
                // has an image becomes one menu row, with its code stored as parentId. A top-level
                // column without an image gets no menu row.
                for (int i = 0; i < result.data.columns.size(); i++) {
                    if (result.data.columns.get(i).getParentCode().equals("0")
                            && result.data.columns.get(i).imageUrl != null) {
                        MenuClass menuClass = new MenuClass();
                        menuClass.imageUrl = result.data.columns.get(i).imageUrl;
                        menuClass.name = result.data.columns.get(i).name;
                        menuClass.parentId = result.data.columns.get(i).code;
                        new MenuDao(activity).create(menuClass);
                        //初始化menu
                    }
                }

                // Emptied before the new items are added, so the list holds only this response's
                // columns.
                columns.clear();
                // 配置栏目管理
                ChannelManage.getManage(XinhualongApplication.getInstanceSync().getDbHelper(), channelNames);
                ChannelManage.channelManage = null;// 清空栏目管理数据
                if (result.data != null
                        && result.data.columns != null
                        && result.data.columns.size() > 0
                        && result != null
                        && !TextUtils.isEmpty(result.code)
                        && result.code.equals("0")) {
                    columns.addAll(result.data.columns);
                    // 保存栏目信息
                    if (columns.size() > 0) {
                        // The table is emptied before inserting, so its rows hold only this
                        // response. sortid keeps the response order, starting from 0.
                        Dao columnsInfoDao = DatabaseHelper.getHelper(getApplicationContext()).getDao(ColumnsInfo.class);
                        // 清空栏目表数据
                        columnsInfoDao.delete(columnsInfoDao.queryForAll());
                        for (int i = 0; i < columns.size(); i++) {
                            ColumnsInfo columnsInfo = new ColumnsInfo();
                            columnsInfo.setDao(columnsInfoDao);
                            columnsInfo.setId(columns.get(i).id);
                            columnsInfo.setName(columns.get(i).name);
                            columnsInfo.setTempletCode(columns.get(i).templetCode);
                            columnsInfo.setParentCode(columns.get(i).parentCode);
                            columnsInfo.setCode(columns.get(i).code);
                            columnsInfo.setSortNo(columns.get(i).sortNo);
                            columnsInfo.setImageUrl(columns.get(i).imageUrl);
                            columnsInfo.setColumnsType(columns.get(i).columnsType);
                            columnsInfo.setColumnsUrl(columns.get(i).columnsUrl);
                            // dataType 1 is stored as isSelected 0 with dataType 1. Any other
                            // dataType is stored as isSelected 1 with dataType 0; for example,
                            // dataType 2 becomes selected with dataType 0.
                            columnsInfo.setIsSelected(columns.get(i).dataType == 1 ? 0 : 1);
                            columnsInfo.setSortid(i);
                            columnsInfo.setDataType(columns.get(i).dataType == 1 ? 1 : 0);
                            columnsInfo.create();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh app row 1 from the response and writes it whole, so fields this method does
     * not set are written with AppClass's defaults rather than kept from the previous row.
     * initViews and loadAppSettings read the saved image URL, link and showTime on the next
     * launch, while the link also changes this screen's tap handling now.
     */
    private void saveAppInfo(GetColumnRequestDataClass result) {
        if (result.data == null)
            return;
        AppClass appClass = new AppClass();
        appClass.setId(1);

        if (result.data.columns != null && result.data.columns.size() > 0) {

        }

        appClass.setColVersionNo(result.data.colVersionNo);
        appClass.setImgVersion(result.data.imgVersion);
        if (result.data.isExpired) {
            appClass.setIsExpired(1);
        } else {
            appClass.setIsExpired(0);
        }
        if (result.data != null && result.data.app != null) {
            appClass.setVesionNo(result.data.app.vesionNo);
            appClass.setViewVersion(result.data.app.viewVersion);
            appClass.setMinVersion(result.data.app.minVersion);
            appClass.setUpdateContext(result.data.app.updateContext);
            appClass.setUrl(result.data.app.url);
            appClass.setName(result.data.app.name);
            appClass.setPublishTime(result.data.app.getPublishTime());
        }

        // 保存发布图信息
        if (result.data.loadingImg != null) {
            // Without loadingImg in the response, the image URL, link and showTime are not set on
            // the new row.
            appClass.setLoadImageUrl(result.data.loadingImg.imageUrl);
            appClass.setLoadLinkUrl(result.data.loadingImg.linkUrl);
            appClass.showTime = result.data.loadingImg.showTime;
            // An empty link hides the detail button and turns off taps right away, even though
            // this launch's image came from the cached row.
            if (TextUtils.isEmpty(result.data.loadingImg.linkUrl)) {
                detailLayout.setVisibility(View.GONE);
                parentLayout.setClickable(false);
            }
        }
        // 启动图处于有效时间
        if (result.data != null
                && result.data.loadingImg != null
                && !TextUtils.isEmpty(result.data.loadingImg.imageUrl)
                && appClass.isExpired == 0
                && result.data != null
                && !TextUtils.isEmpty(result.data.loadingImg.linkUrl)) {
            // Taps are turned on only for a non-empty image URL and link while isExpired is 0.
            parentLayout.setClickable(true);// 可点击
        }
        // 保存启动图信息
        try {
            // Row 1 is created on the first save and updated afterwards.
            AppClass appClass2 = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
            if (appClass2 == null) {
                DatabaseHelper.getHelper(activity).getDao(AppClass.class)
                        .create(appClass);
            } else {
                DatabaseHelper.getHelper(activity).getDao(AppClass.class)
                        .update(appClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A screen tap opens the ad link only when the ad image is visible and app row 1 has a
     * non-empty link. The link is read from the database at tap time, so it reflects any row saved
     * by this launch's initStart. The skip bar sets countdown to 0, so the next timer tick opens
     * the next screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_parent:
                AppClass ac = null;
                try {
                    ac = (AppClass) DatabaseHelper
                            .getHelper(activity)
                            .getDao(AppClass.class)
                            .queryForId(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ac != null) {
                    if (adImage.getVisibility() == View.VISIBLE) {//可见才跳转
                        if (ac.loadLinkUrl != null
                                && !"".equals(ac.loadLinkUrl)) {
                            // The countdown stops first, so no tick can open the next screen after
                            // the link screen starts.
                            stopCountdown();
                            Intent intent = new Intent(this,
                                    WebUrlActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "精彩链接");
                            bundle.putString("intentUrl", ac.loadLinkUrl);
                            bundle.putBoolean("backMenu", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
                break;
            case R.id.timer_parent:
                countdown = 0;
                break;
        }
    }


    /**
     * Order matters: parentLayout and timerLayout are bound before initViews and initLocalData use
     * them. columns and channelNames exist before userVisit goes out, which happens last. The ad
     * and skip bar are hidden at the end of every launch, and timer ticks show them again on
     * non-first runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        rootView = View.inflate(this, R.layout.welcome_activity, null);
        setContentView(rootView);
        timerLayout = (LinearLayout) rootView.findViewById(R.id.timer_parent);
        timerLayout.setOnClickListener(this);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        parentLayout.setOnClickListener(this);
        // 定位服务
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        columns = new ArrayList<ColumnsInfo>();
        configureLocation();
        // Location starts before userVisit is built, but fixes arrive asynchronously.
        locationClient.start();
        initViews();
        channelNames = new ArrayList<String>();
        loadAppSettings();// 加载开屏配置
        initLocalData();
        requestUserVisit();
        adImage.setVisibility(View.INVISIBLE);
        timerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops the timer so no tick runs jumpToNextPage after destruction, and detaches the listener
     * before stopping the location client.
     */
    @Override
    protected void onDestroy() {
        stopCountdown();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Set only by onPause, so onResume restarts the countdown only after a real pause, not on the
     * first resume.
     */
    private boolean paused = false;

    /**
     * The timer is cancelled while the screen is away, and countdown keeps its value. onResume
     * continues from that value, with the 2 s first delay again.
     */
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        JPushInterface.onPause(this);
        cancelTimer();
    }

    /**
     * The restart here happens even if the userVisit and initStart callbacks have not finished
     * yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            UserClass uc = new UserDao(activity).queryForId(1);
            if (uc != null)
                sessionId = uc.getSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JPushInterface.onResume(this);
        if (paused) {
            startTimer();
            paused = false;
        }
    }
}
