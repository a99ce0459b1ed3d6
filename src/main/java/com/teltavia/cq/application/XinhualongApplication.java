package com.teltavia.cq.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.cq.db.SQLHelper;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * The application object: starts the libraries, knows the device and app version, and keeps the
 * list of open activities (BaseActivity adds itself on resume and removes itself on destroy).
 */
public class XinhualongApplication extends Application {

	private static XinhualongApplication instance;

	/** Device identifier sent as phoneCode. */
	public static String deviceId = "";
	public static String phoneCode = "";
	/** versionCode of the installed app, sent as appVersion to initStart. */
	public static String appVersion = "";

	public String versionName = "";

	/** Open activities, oldest first. */
	public List<Activity> activities = new LinkedList<Activity>();

	private SQLHelper dbHelper;

	// The publisher's share keys are not part of the tree; these name the platforms only.
	private static final String WEIXIN_APP_ID = "wx_app_id";
	private static final String WEIXIN_APP_SECRET = "wx_app_secret";
	private static final String QQ_APP_ID = "qq_app_id";
	private static final String QQ_APP_KEY = "qq_app_key";
	private static final String SINA_APP_KEY = "sina_app_key";
	private static final String SINA_APP_SECRET = "sina_app_secret";
	private static final String SINA_REDIRECT_URL = "http://sns.whalecloud.com";

	public static synchronized XinhualongApplication getInstanceSync() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		x.Ext.init(this);
		x.Ext.setDebug(false);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
		PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);

		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceId = androidId == null ? "" : androidId;
		phoneCode = deviceId;

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = String.valueOf(info.versionCode);
			versionName = info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized SQLHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new SQLHelper(this);
		}
		return dbHelper;
	}
}
