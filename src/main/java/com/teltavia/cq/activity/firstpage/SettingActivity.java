/*
 * Drives the settings screen: each row and switch is wired to a handler, filled from the locally
 * stored user and settings records, and any change is written straight back to those records. The
 * user, settings and app records are each read as row 1. Every switch or font choice reloads that
 * row, changes one field and saves it, so no copy is held between actions. Logout posts the
 * session through xUtils and, on success, blanks the stored user and opens the login screen.
 * Updating runs from the update dialog through a background download and a signature check to the
 * system installer, with results handed back to the main thread through the handler.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.webview.WebUrlActivity;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.AppClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.AppUpdater;
import com.teltavia.cq.util.CacheUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.UpdateInfo;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.SlideSwitch;
import com.teltavia.cq.view.SlideSwitch.SlideListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener itself so every row registered in initViews is routed through the
 * single switch in onClick.
 */
public class SettingActivity extends BaseActivity implements OnClickListener{
	
	/**活动的Activity对象*/
	private FragmentActivity activityContext;
	/**
	 * Filled by loadSettings and the font dialog; logoutText also acts as the logout button.
	 */
	private TextView titleText,phoneText,fontSizeText,cacheText,versionText,logoutText;
	
	/**拖动开关*/
	private SlideSwitch pushSwitch,nightSwitch,noPicSwitch;

	/**布局*/
	private LinearLayout changePhoneLayout,changePwdLayout,versionLayout,agreementLayout,cacheLayout,fontSizeLayout;
	/**
	 * The night-mode listeners check this layout for null before tinting it, so toggling works
	 * whether or not it has been bound.
	 */
	@ID(value = "lldaynighmode")
	private LinearLayout dayNightLayout;

	/**app updates**/
	private ProgressDialog progressDialog;
	/**
	 * Created on the first showUpdateDialog call and reused on later calls, so each call
	 * overwrites its title, message and buttons.
	 */
	private AlertDialog.Builder alertBuilder;
	/**
	 * Read by isUpdateAvailable and showUpdateDialog, which both dereference it, so it must be set
	 * before a message reaches the handler.
	 */
	private UpdateInfo updateInfo;


	/**
	 * Built in a field initializer, so it runs on the main thread; the download callbacks post to
	 * it so dialog and toast work leaves the background thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isUpdateAvailable()) {
				showUpdateDialog();
			} else {
				try {
					// With no update pending, the version number and display version of app row 1
					// are copied into settings row 1 and saved.
					AppClass mAppClass = (AppClass) DatabaseHelper.getHelper(activityContext).getDao(AppClass.class).queryForId(1);

					SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
					mSettingClass.vesionNo = mAppClass.getVesionNo();//设置版本
					mSettingClass.viewVersion = mAppClass.getViewVersion();//设置版本
					new SettingDao(activityContext).update(mSettingClass);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shown even when the copy above fails, because both catches only print the error.
				CommonUtil.getInstance().showToast(activityContext, "当前版本已是最新版本");
			}
		}

	};
	/**
	 * Rebuilds the screen from storage; onCreate and onResume both call it, so changes made on
	 * other screens appear on return.
	 */
	private void loadSettings() {
		UserClass mUserClass = new UserDao(activityContext).queryForId(1);
		// 登录判断
		try {
			// A missing user or blank token counts as logged out, so logout and the
			// account-changing rows are hidden.
			if(mUserClass==null||mUserClass.getToken()==null||mUserClass.getToken().equals("")){
				logoutText.setVisibility(View.GONE);
				changePwdLayout.setVisibility(View.GONE);
				changePhoneLayout.setVisibility(View.GONE);
			}
			if(mUserClass.getTelephone()!=null&&!mUserClass.getTelephone().equals("")){
				// Keeps the first three and everything from index 8; for example 13812345678 shows
				// as 138***678. A number shorter than eight characters throws, and the catch ends
				// this block.
				String phone = mUserClass.getTelephone().substring(0,3)+"***"+mUserClass.getTelephone().substring(8);	
				phoneText.setText(phone);
			}
			// Any login type other than 0 hides password and phone changes even for a logged-in
			// user.
			if(mUserClass.login_type != 0){

				changePwdLayout.setVisibility(View.GONE);
				changePhoneLayout.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
		try {
			// Flags are stored as ints; any nonzero value shows the switch as on.
			pushSwitch.setState(mSettingClass.isPush==0?false:true);
			nightSwitch.setState(mSettingClass.isNightStyle==0?false:true);
			noPicSwitch.setState(mSettingClass.isNoPic==0?false:true);
			// Codes 1, 2 and 3 map to small, medium and large; any other value leaves the label as
			// it is.
			if(mSettingClass.fontsize==1){
				fontSizeText.setText("小");
			}else if(mSettingClass.fontsize==2){
				fontSizeText.setText("中");
			}else if(mSettingClass.fontsize==3){
				fontSizeText.setText("大");
			}
			versionText.setText(XinhualongApplication.getInstanceSync().versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Runs in its own try so a size failure cannot undo the switch and label setup above.
			String totalCache=CacheUtil.getDataSize(activityContext);
			cacheText.setText(""+totalCache);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Back closes the screen with the slide reversed relative to the forward transitions used
		// elsewhere here.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("设置");
		changePhoneLayout = (LinearLayout) findViewById(R.id.liner_changePhoneNum);
		changePhoneLayout.setOnClickListener(this);
		changePwdLayout = (LinearLayout) findViewById(R.id.liner_changePwd);
		changePwdLayout.setOnClickListener(this);
		logoutText = (TextView) findViewById(R.id.tv_logout);
		logoutText.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.tv_version);
		versionLayout = (LinearLayout) findViewById(R.id.liner_version);
		versionLayout.setOnClickListener(this);
		agreementLayout = (LinearLayout) findViewById(R.id.liner_xieyi);
		agreementLayout.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.tv_changePhoneNum);
		cacheLayout = (LinearLayout) findViewById(R.id.liner_cache);
		cacheLayout.setOnClickListener(this);
		cacheText = (TextView) findViewById(R.id.tv_cache);
		fontSizeLayout = (LinearLayout) findViewById(R.id.liner_fontSize);
		fontSizeLayout.setOnClickListener(this);
		fontSizeText = (TextView) findViewById(R.id.tv_fontSize);
		pushSwitch = (SlideSwitch) findViewById(R.id.switch_push);
		pushSwitch.setSlideListener(new SlideListener() {
			
			@Override
			public void open() {
				 // Each toggle reloads row 1 instead of reusing the object from loadSettings, so
				 // it saves over the latest stored values.
				 SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
				 mSettingClass.setId(1);
				 mSettingClass.setIsPush(1);
				 // The push service is resumed or stopped before the flag is saved, keeping the
				 // stored flag in step with the switch.
				 JPushInterface.resumePush(mContext);
				 new SettingDao(activityContext).update(mSettingClass);
			}

			@Override
			public void close() {
				SettingClass mSettingClass1 = new SettingDao(activityContext).queryForId(1);
				mSettingClass1.setId(1);
				mSettingClass1.setIsPush(0);
				JPushInterface.stopPush(mContext);
				new SettingDao(activityContext).update(mSettingClass1);
			}
		});
		nightSwitch = (SlideSwitch) findViewById(R.id.switch_night);
		nightSwitch.setSlideListener(new SlideListener() {
			
			@Override
			public void open() {
				SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
				mSettingClass.setId(1);
				mSettingClass.setIsNightStyle(1);
				new SettingDao(activityContext).update(mSettingClass);
				// ARGB colors: opening lays a semi-transparent black tint over the layout, closing
				// sets it fully transparent.
				if (dayNightLayout != null)
					dayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
			}
			
			@Override
			public void close() {
				SettingClass mSettingClass1 = new SettingDao(activityContext).queryForId(1);
				mSettingClass1.setId(1);
				mSettingClass1.setIsNightStyle(0);
				new SettingDao(activityContext).update(mSettingClass1);
				if (dayNightLayout != null)
					dayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
			}
		});
		noPicSwitch = (SlideSwitch) findViewById(R.id.switch_noPic);
		noPicSwitch.setSlideListener(new SlideListener() {
			
			@Override
			public void open() {
				SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
				mSettingClass.setId(1);
				mSettingClass.setIsNoPic(1);
				new SettingDao(activityContext).update(mSettingClass);
			}
			
			@Override
			public void close() {
				SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
				mSettingClass.setId(1);
				mSettingClass.setIsNoPic(0);
				new SettingDao(activityContext).update(mSettingClass);
			}
		});
	}
	/**
   	 * 退出登录
   	 */
   	private void logout() {

   		// Posts appId plus the sessionId and token of user row 1; a missing user row makes the
   		// getters throw before any request is sent.
   		RequestParams params = new RequestParams("https://api.cityapp.example/logout.html");
   		params.addBodyParameter("appId", AppConstants.appVersionCode);
   		UserClass user = new UserDao(activityContext).queryForId(1);
   		params.addBodyParameter("sessionId", user.getSessionId());
		params.addBodyParameter("token", user.getToken());
   		// Tagged with type 1, the only type handleLogoutResponse acts on.
   		x.http().post(params, new LogoutCallback(1));
	}
    private class LogoutCallback implements ProgressCallback<String>{
    	/**
    	 * Selects the branch in handleLogoutResponse; -1 means no branch runs.
    	 */
    	int requestType = -1;

		public LogoutCallback(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(String result) {
			handleLogoutResponse(result);

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(SettingActivity.this, AppConstants.networkErrorMessage);
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// xUtils calls this after success, error or cancellation, so the loading dialog from
			// onWaiting is closed on every outcome.
			CommonUtil.getInstance().dismissLoading();
		}
		@Override
		public void onWaiting() {
			CommonUtil.getInstance().showLoading(SettingActivity.this, null, "正在退出登录，请稍后...");
		}
		@Override
		public void onStarted() {

		}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		
		}

	    /**
	     * Parses the reply as AllBackData and branches on its code; any exception, including a
	     * failed parse, shows the parse-error toast.
	     */
	    public void handleLogoutResponse(String result) {
	        System.out.println("返回数据："+result);
	  		try {
	       		if(requestType==1){
	       			AllBackData allData = new Gson().fromJson(result, AllBackData.class);
					// The relogin code sends the user to login without clearing local data.
					if(allData!=null&&allData.code==AppConstants.reloginCode){//token失效
						AppConstants.goToLogin(activityContext);
						return;
					}else if(allData!=null&&allData.code==0){
						CommonUtil.getInstance().showToast(activityContext, "已注销");
						// On code 0 the token, login flag, avatar, phone and union id of row 1 are
						// blanked, then the login screen opens and this one finishes.
						UserClass mUserClass = new UserDao(activityContext).queryForId(1);
						mUserClass.setId(1);
						mUserClass.setToken("");
						mUserClass.setIs_login(0);
						mUserClass.setImg_url("");
						mUserClass.setTelephone("");
						mUserClass.setUnionId("");
						new UserDao(activityContext).update(mUserClass);
						startActivity(new Intent(SettingActivity.this,LoginActivity.class));
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						finish();
					}else{
						// A null parse result lands here, and reading its message throws into the
						// parse-error toast.
						CommonUtil.getInstance().showToast(activityContext, allData.message);
					}
				}

	       	} catch (Exception e) {
	       		e.printStackTrace();
	       		CommonUtil.getInstance().showToast(activityContext, "数据解析错误");
	   		}
	    }
    	
    }
	/**
	 * 弹出应用升级对话框
	 */
	private void showUpdateDialog() {
		if (alertBuilder == null) {
			alertBuilder = new AlertDialog.Builder(this);
		}
		alertBuilder.setIcon(android.R.drawable.ic_dialog_info);
		alertBuilder.setTitle("请升级APP至版本" + updateInfo.getMinVersion());
		alertBuilder.setMessage(updateInfo.getUpdateContent());
		// Not cancelable, so the back key cannot dismiss it; only the two buttons close it.
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download is saved to external storage, so it starts only when that storage
				// is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					downloadApk(updateInfo.getUrl());
				} else
					Toast.makeText(activityContext, "SD卡不可用，请插入SD卡",
							Toast.LENGTH_SHORT).show();
			}
		});
		alertBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertBuilder.create().show();
	}
	/**
	 * 判断服务器版本是否高于当前版本
	 */
	private boolean isUpdateAvailable() {
		// Compares the server number to the installed versionCode; server 12 against installed 11
		// returns true, 11 against 11 returns false.
		int versionNo = updateInfo.getVersionNo();
		Log.i("update", versionNo+"");
		return versionNo > getVersionCode();
	}
	/**
	 * @return current Version Number
	 * */
	private int getVersionCode() {
		// Stays -1 if the package lookup fails, so any server number of 0 or more then counts as
		// newer.
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	void onDownloadComplete() {
		// The download thread calls this, so the dialog cancel and installer launch are posted to
		// the main-thread handler.
		handler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				installApk();
			}
		});

	}
	private void onDownloadFailed() {
		handler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				Toast.makeText(activityContext, "下载失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Ignores null and only prints close failures, so the finally block in downloadApk can close
	 * both streams without its own try.
	 */
	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void downloadApk(final String url) {
		// A new dialog each call; the download thread updates its max and progress as bytes
		// arrive.
		progressDialog = new ProgressDialog(activityContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();

		// Network access runs on a plain thread because Android rejects network calls on the main
		// thread.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Content length becomes the progress maximum, so progress is counted in
					// bytes.
					int length = (int) entity.getContentLength();
					progressDialog.setMax(length);
					is = entity.getContent();
					if (is != null) {
						File outputFile = new File(Environment
								.getExternalStorageDirectory(),
								"chongqing.apk");
						fileOutputStream = new FileOutputStream(outputFile);
						byte[] b = new byte[1024];
						int charb = -1;
						int count = 0;
						// Progress adds the bytes actually read; a 2,500-byte file read in full
						// chunks reports 1024, 2048, then 2500.
						while ((charb = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, charb);
							count += charb;
							progressDialog.setProgress(count);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called only after the file is flushed and closed, so the installer sees the
					// complete package.
					onDownloadComplete();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					onDownloadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					onDownloadFailed();
				} finally {
					// Runs on every path; closing an already closed FileOutputStream again does
					// nothing.
					closeQuietly(is);
					closeQuietly(fileOutputStream);
				}
			}
		}.start();
	}
	void installApk() {
		File apkFile = new File(Environment
				.getExternalStorageDirectory(), "chongqing.apk");
		// Failing packages are deleted so a later attempt cannot install the same file.
		if (!isSignedAsThisApp(apkFile)) {
			apkFile.delete();
			Toast.makeText(activityContext, "安装包校验失败",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		// Rejects an unreadable archive, one without signatures, or one whose package name differs
		// from this app.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so the
			// signers and their order must match.
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches an id registered with this listener in initViews.
		switch (v.getId()) {
		case R.id.liner_xieyi://用户协议

			Intent intent = new Intent(SettingActivity.this, WebUrlActivity.class);
			intent.putExtra("intentUrl", "file:///android_asset/user_agreement.html");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
			break;
		case R.id.liner_version://版本更新
			new AppUpdater(activityContext).checkUpdate();
			break;
		case R.id.liner_cache://缓存清除
			// Clears the app data directory under /data/data, then reads the size again for the
			// label.
			File ff = new File("/data/data/"+ activityContext.getPackageName());
			CacheUtil.clearAll(activityContext, ff+"");  
			try {
				String totalCache=CacheUtil.getDataSize(activityContext);		
				// Either branch shows an emptied cache: "0.0" is shown as returned, and any other
				// value is shown as 0MB.
				if("0.0".equals(totalCache)){
					cacheText.setText(""+totalCache);
				}else{
					cacheText.setText("0MB");
				}
				CommonUtil.getInstance().showToast(activityContext,"缓存已清除");
				
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
			// Image loader caches are separate from the data directory, so they are cleared on
			// their own.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			break;
		case R.id.liner_fontSize://字体大小
			// The buttons read large, medium, small from top to bottom, so buttons 1 to 3 store
			// codes 3, 2 and 1, matching loadSettings.
			final BottomDiaogThreeButton dialog=new BottomDiaogThreeButton(SettingActivity.this);
			Button btn1=(Button) dialog.getButton1();
			Button btn2=(Button) dialog.getButton2();
			Button btn3=(Button) dialog.getButton3();
			btn1.setText("大");
			btn2.setText("中");
			btn3.setText("小");
			dialog.btn_1_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
					mSettingClass.fontsize = 3;
					new SettingDao(activityContext).update(mSettingClass);
					fontSizeText.setText("大");
					dialog.dismiss();
				}
			});
			dialog.btn_2_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
					mSettingClass.fontsize = 2;
					new SettingDao(activityContext).update(mSettingClass);
					fontSizeText.setText("中");
					dialog.dismiss();
				}
			});
			dialog.btn_3_Listener(new OnClickListener() {//小字
				@Override
				public void onClick(View v) {
					SettingClass mSettingClass = new SettingDao(activityContext).queryForId(1);
					mSettingClass.fontsize = 1;
					new SettingDao(activityContext).update(mSettingClass);
					fontSizeText.setText("小");
					dialog.dismiss();
				}
			});
			dialog.btn_cancel_Listener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.liner_changePwd://修改密码
			startActivity(new Intent(SettingActivity.this,ChangPassWordActivity.class));
			// The password screen replaces this one, so the settings screen is rebuilt from
			// scratch when opened again.
			finish();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;	
		case R.id.liner_changePhoneNum://修改手机号
			// This screen stays open, and onResume refreshes the masked phone when the user comes
			// back.
			startActivity(new Intent(SettingActivity.this,ChangPhoneNumActivity.class));
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;	
		case R.id.tv_logout:// 退出登陆
			logout();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initViews and loadSettings, which pass it to the DAOs and dialogs.
		activityContext=SettingActivity.this;
		setContentView(R.layout.setting_activity);
		initViews();
		loadSettings();
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	protected void onResume() {

		// Refreshes switches, labels and login-dependent rows each time the screen returns to the
		// front.
		loadSettings();
		super.onResume();
	}
}
