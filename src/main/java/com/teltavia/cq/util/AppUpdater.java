/*
 * Reads a locally stored update record, asks the user to update, downloads the APK to external
 * storage and opens the system installer, but only once the file's signing certificates match the
 * running app. checkUpdate reads row 1 of the AppClass table on a worker thread into the shared
 * updateInfo field and then messages handler. handleMessage then shows either a non-cancelable
 * forced dialog or a normal dialog, or, when nothing is newer, copies the stored version numbers
 * into settings row 1. Confirming a dialog calls downloadApk, whose worker thread reports back
 * through handler to onDownloadFinished or onDownloadFailed. The object must be constructed on a
 * thread with a Looper, normally the main thread, because handler binds to the constructing
 * thread.
 */
package com.teltavia.cq.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.teltavia.cq.R;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.AppClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检查应用更新，下载并安装新版本。
 */

public class AppUpdater {

    /**
     * Used for dialogs, toasts, package queries, database access and the install intent.
     */
    public Context context;
    /**
     * Written by the worker thread in checkUpdate and read later on handler's thread and by the
     * dialog buttons; it is null until checkUpdate has filled it, and the dialog and version
     * methods are reached only through handler.
     */
    private UpdateInfo updateInfo;
    /**
     * One builder is shared by both dialog methods, so settings made by one call, such as
     * setCancelable(false) or the cancel button, remain on it for the next dialog.
     */
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Created anew by each downloadApk call and cancelled by onDownloadFinished or
     * onDownloadFailed.
     */
    private ProgressDialog progressDialog;
    /**
     * The file sits in the external storage root; downloadApk writes it, and installApk, the
     * signature check and the FileProvider URI all read that same path.
     */
    private String apkFileName = "chongqing.apk";

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Optional prompt: OK downloads updateInfo's URL, and Cancel only closes the dialog.
     */
    private void showUpdateDialog(String title) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }
        alertDialogBuilder.setIcon(R.drawable.icon_alert);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(updateInfo.getUpdateContent());
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The APK is saved under the external storage root, so the download starts only
                // when that storage reports MEDIA_MOUNTED; otherwise a toast is shown and nothing
                // is fetched.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk(updateInfo.getUrl());
                } else {
                    Toast.makeText(context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Forced variant with the same download path; it adds no cancel button of its own, and
     * setCancelable(false) blocks dismissal by back press or outside touch.
     */
    private void showForceUpdateDialog(String title) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }
        alertDialogBuilder.setIcon(R.drawable.icon_alert);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(updateInfo.getUpdateContent());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk(updateInfo.getUrl());
                } else {
                    Toast.makeText(context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * check if the app must update.
     *
     * @return
     */
    private boolean isForceUpdate() {
        // Forces the update when the installed versionCode is below viewVersion; for example,
        // installed 5 against viewVersion 7 returns true. handler checks this before
        // hasNewVersion, so a forced update wins when both conditions hold.
        int viewVersion = updateInfo.getViewVersion();
        int currentVersion = this.getVersionCode();
        return currentVersion < viewVersion;
    }

    /**
     * check if the app has new version.
     *
     * @return
     */
    private boolean hasNewVersion() {
        // Strictly greater: a stored 6 against an installed 5 offers the update, while 5 against 5
        // counts as up to date.
        int serverVersion = updateInfo.getVersionNo();
        Log.i("update", serverVersion + "");
        int currentVersion = this.getVersionCode();
        return serverVersion > currentVersion;
    }

    private int getVersionCode() {
        // Stays -1 if the package lookup fails, so any stored version of 0 or more compares above
        // it and leads to the forced dialog.
        int versionCode = -1;
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread.
     * handleMessage ignores the message contents and receives only checkUpdate's empty message,
     * while the download callbacks use post, whose Runnables run instead of handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (isForceUpdate()) {
                showForceUpdateDialog("强制升级提示");
            } else if (hasNewVersion()) {
                showUpdateDialog("升级提示");
            } else {
                // Up to date: copies the version numbers from AppClass row 1 into SettingClass row
                // 1 and saves them. If a row is missing, the resulting exception is only logged.
                try {
                    //将当前版本信息同步到设置中
                    AppClass appClass = null;
                    Dao<AppClass, Integer> appClassDao = DatabaseHelper.getHelper(context).getDao(AppClass.class);
                    appClass = appClassDao.queryForId(1);
                    SettingClass settingClass = new SettingDao(context).queryForId(1);
                    settingClass.vesionNo = appClass.getVesionNo();
                    settingClass.viewVersion = appClass.getViewVersion();
                    new SettingDao(context).update(settingClass);
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.i(getClass().toString(), "当前已是最新版本");
            }
        }
    };

    /**
     * check app update,if a new version found,show update dialog.
     */
    public void checkUpdate() {
        // The database read runs off the calling thread, and results reach the UI only through
        // handler.
        new Thread() {
            public void run() {
                // A fresh UpdateInfo replaces any earlier one before the row is read.
                updateInfo = new UpdateInfo();
                try {
                    AppClass appClass = null;
                    Dao<AppClass, Integer> appClassDao = DatabaseHelper.getHelper(context).getDao(AppClass.class);
                    appClass = appClassDao.queryForId(1);
                    updateInfo.setVersionNo(appClass.vesionNo);
                    updateInfo.setUrl(appClass.url);
                    updateInfo.setUpdateContent(appClass.updateContext);
                    // isForceUpdate's threshold, viewVersion, is taken from the record's
                    // getMinVersion(), and the record's viewVersion field is stored as
                    // UpdateInfo's minVersion.
                    updateInfo.setViewVersion(appClass.getMinVersion());
                    updateInfo.setMinVersion(appClass.viewVersion);
                    // Sent only after every field is set; if the query or a getter throws, no
                    // message goes out and no dialog appears.
                    handler.sendEmptyMessage(0);
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * download apk.
     *
     * @param url
     */
    void downloadApk(final String url) {
        // Shown on the calling thread, which is the dialog button's UI thread, before the worker
        // thread starts.
        progressDialog = new ProgressDialog(context);    //进度条，在下载的时候实时更新进度，提高用户友好度
        //水平进度条样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgress(0);
        progressDialog.show();

        // Network and file work runs on a new thread, and completion is posted back through
        // handler.
        new Thread() {
            public void run() {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    // The entity's declared length becomes the progress maximum and is -1 when the
                    // server sends none. Progress counts bytes, so a 2,048,000-byte file reaches
                    // the maximum after 2000 full 1024-byte reads.
                    HttpEntity entity = response.getEntity();
                    //获取网络文件的长度
                    int length = (int) entity.getContentLength();

                    // 这里设置的是进度条的最大值
                    progressDialog.setMax(length);

                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                    if (is != null) {
                        // Overwrites any earlier file of the same name.
                        File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];   //每次最大读取1024
                        int ch = -1;
                        int process = 0;          //已经下载了多少
                        //不停的读取
                        while ((ch = is.read(buf)) != -1) {
                            // read returns up to 1024 bytes, and only the ch bytes actually read
                            // are written and added to process.
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;

                            //在这里动态更新dialog中的进度条数值
                            progressDialog.setProgress(process);
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    } finally {
                        // Runs on both success and failure, so the file and the input stream are
                        // closed before the outcome is reported.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }

                    // down operation has finished.
                    onDownloadFinished();

                } catch (ClientProtocolException e) {
                    // Either failure cancels the progress dialog and shows a toast through
                    // onDownloadFailed; other exception types are not caught here.
                    e.printStackTrace();
                    onDownloadFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadFailed();
                }

            }

        }.start();
    }

    /**
     * on down finished,dismiss the loading view and install apk.
     */
    void onDownloadFinished() {
        // Posted to handler so that cancelling the dialog and launching the installer run on
        // handler's thread, not on the download thread.
        handler.post(new Runnable() {
            public void run() {
                //下载完毕后，关闭进度条，去执行安装程序
                progressDialog.cancel();
                installApk();
            }
        });
    }

    private void onDownloadFailed() {
        // Same hand-off as onDownloadFinished, but it ends with a toast instead of installation.
        handler.post(new Runnable() {
            public void run() {
                progressDialog.cancel();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * install the apk on device.
     */
    void installApk() {
        // The installer opens only if isSignedBySameKey passes for the saved file; otherwise only
        // a toast appears.
        File apkFile = new File(Environment.getExternalStorageDirectory(), apkFileName);
        if (!isSignedBySameKey(apkFile)) {
            Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.teltavia.cq.fileProvider",
                    new File(Environment.getExternalStorageDirectory(), apkFileName));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), apkFileName)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names the same package as the running app, and
     * has a signature set equal to the installed one; any null value, empty array or lookup
     * failure returns false.
     */
    private boolean isSignedBySameKey(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Comparing sets ignores order and duplicates: an archive {A,B} against installed
            // {B,A} matches, while {A} against {A,B} does not.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
