/*
 * Gathers UI and device helpers behind a lazily created singleton: toasts, a loading dialog, an
 * alert, a share dialog, keyboard control, screen and network queries, validation regexes, MD5
 * hashing and a visit report. The dialog and toast handles live in static fields shared by every
 * caller. Each show call therefore dismisses or cancels the previous one, so at most one of each
 * is kept. reportUserVisit reads the stored user and posts it. UserVisitCallback parses the reply,
 * saves the returned session into the same user row, and only then runs the caller's WorkCallback.
 */
package com.teltavia.cq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.bean.response.UserVisitResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.XListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommonUtil
{

	/*
	 * 单例对象实例
	 */
	private volatile static CommonUtil instance = null;
	
	/**
	 * 加载对话框
	 */
	private static LoadingDialog2 loadingDialog = null;
	/**
	 * 提示框
	 */
	private static Toast toast = null;
	
	/**
	 * 警告对话框
	 */
	private static AlertDialog.Builder alertBuilder = null;
	
	/**
	 * 分享对话框
	 */
	private static ShareDialog shareDialog = null;
	/** 构造方法 **/
	private CommonUtil()
	{
	}
	
	/** 获取单例工具类对象 **/
	public static CommonUtil getInstance()
	{
		// 对象实例化时与否判断（不使用同步代码块，instance不等于null时，直接返回对象，提高运行效率）
		if (instance == null)
		{
			//同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
			synchronized (CommonUtil.class)
			{
				//未初始化，则初始instance变量
				if (instance == null)
				{
					instance = new CommonUtil();
				}
			}
		}
		return instance;
	}
	/**
	 * 是否邮箱
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail)
	{
		if (strEmail != null && !"".equals(strEmail))
		{
			String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			return m.matches();
		}
		return false;
	}
	/**
	 * 判断字符串是否为空
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isNullOrEmpty(String string)
	{
		return string == null || "".equals(string);
	}
	
	/** 获取屏幕宽度 **/
	public int getScreenWidth(Activity activity)
	{
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	/** 获取当前应用版本号 **/
	public final int getVersionCode(Context ctx)
	{
		// 1000 is returned when the package lookup fails.
		int version = 1000;
		try
		{
			version = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * dp -> px
	 * 
	 * @param
	 * @param dp : 要转换的dp值
	 * @return dp根据屏幕density转换成的px值
	 */
	public final int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// with density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 显示分享对话框
	 * @param activity
	 * @param myWebView
	 * @param typeList
	 * @param shareDialogBean
	 * @param listener
	 */
	public final void showShareDialog(Activity activity,WebView myWebView,String[] typeList,ShareDialogBean shareDialogBean,ShareDialog.MyDialogListener listener,int positon,NewListFragement newListFragement)
	{
		try{
			// Only one share dialog is kept in the static field. The old one is dismissed before a
			// new one is built from the arguments, and any failure is swallowed.
			if(shareDialog!=null)
			{
				shareDialog.dismiss();
				shareDialog = null;
			}
			shareDialog = new ShareDialog(activity, myWebView, typeList, shareDialogBean, listener,positon,newListFragement);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * 显示进度提示框
	 * 
	 * @param context : 调用该方法的上下文
	 * @param listener : 对话框返回键监听事件
	 * @param msg : 进度提示文本
	 */
	public final void showLoading(Context context,
			DialogInterface.OnKeyListener listener, String msg)
	{
		//如果对象已初始化，则对其进行dismiss操作
		try{
			if (loadingDialog != null)
			{
				dismissLoading();
			}
			//重新初始化对话框对象
			loadingDialog = new LoadingDialog2(context);
			//设置进度对话框不可被空白区域取消关闭
			loadingDialog.setCanceledOnTouchOutside(false);
			// The dialog is cancelable, so the back key closes it; LoadingDialog2.onKeyUp also
			// dismisses it on back.
			loadingDialog.setCancelable(true);
			//如果提示文本为空，则使用默认的提示文本（正在加载...）
			if (msg == null || msg.equals(""))
			{
				loadingDialog.setMessage("正在加载...");
			}
			else
			{
				loadingDialog.setMessage(msg);
			}
			
			//若返回监听事件不为空，则给进度对话框添加按键监听事件
			if (listener != null)
			{
				loadingDialog.setOnKeyListener(listener);
			}
			loadingDialog.show();
		}catch(Exception e){}
	}
	
	public void reportUserVisit(Context context,WorkCallback callback){
		//回传用户访问信息
		UserDao userDao = new UserDao(context);
		// The user is always stored under id 1. A missing user, or a missing sessionId or token,
		// sends empty strings for those fields.
		UserClass uc = userDao.queryForId(1);
		RequestParams requestParams = new RequestParams("https://api.newsapp.example/userVisit.html");
		requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
		requestParams.addBodyParameter("sessionId", uc==null||uc.getSessionId()==null?"":uc.getSessionId());
		requestParams.addBodyParameter("token", uc==null||uc.getToken()==null?"":uc.getToken());
		requestParams.addBodyParameter("phoneCode", XinhualongApplication.deviceId);
		requestParams.addBodyParameter("place", AppConstants.cityName);
		requestParams.addBodyParameter("lng", AppConstants.longitude);
		requestParams.addBodyParameter("lat", AppConstants.latitude);
		System.out.println("x.http().post(requestParams, new callBack(1)); +");	
		// The reply is handled asynchronously by UserVisitCallback. callback runs only after a
		// code-0 reply has been saved.
		x.http().post(requestParams, new UserVisitCallback(context,callback));		
	}
	
	public interface WorkCallback{
		public void doMyWork();
	}
	
	/**
	 * This is an inner class so it can reach CommonUtil. Only onSuccess acts and every other state
	 * is ignored, so callback never runs after an error or cancel.
	 */
	private class UserVisitCallback implements Callback.ProgressCallback<String>{
		private Context context;
		private WorkCallback callback;
		public UserVisitCallback(Context context,WorkCallback callback){
			this.context = context;
			this.callback = callback;
		}
		
		@Override
		public void onSuccess(String result) {
			handleResponse(result);//成功
		}
		
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			
			
		}
		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
			
		}
		@Override
		public void onFinished() {
			
			
		}
		@Override
		public void onWaiting() {
			
			
		}
		@Override
		public void onStarted() {
			
			
		}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			
			
		}
		public void handleResponse(String result){
			try
			{				
				Gson gson = new Gson();
				UserVisitResponseBean responseBean = gson.fromJson(result,UserVisitResponseBean.class);
				// A relogin code is dropped without any message. A null bean falls to the else
				// branch, where reading its message throws, and the outer catch shows the
				// parse-error toast.
				if (responseBean==null||responseBean.code!=AppConstants.reloginCode)				
				{
					if(responseBean!=null&&responseBean.code==0)
					{
						// Status 1 only adds a warning toast; saving and the callback still
						// happen.
						if(responseBean.data.status==1){
							Toast.makeText(context , "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
						}
						try {
							UserDao userDao = new UserDao(context);
							UserClass uc = userDao.queryForId(1);
							// Creates row 1 on the first success and updates it afterwards, so
							// there is one user record. A database failure skips
							// callback.doMyWork.
							if(uc==null){
							UserClass user= new UserClass();
							user.setId(1);
							user.setSessionId(responseBean.data.sessionId);
							user.setPhoneCode(responseBean.data.phoneCode);
							userDao.create(user);}else{
								uc.setId(1);
								uc.setSessionId(responseBean.data.sessionId);
								uc.setPhoneCode(responseBean.data.phoneCode);
								userDao.update(uc);
							}
							callback.doMyWork();
						} catch (Exception e) {
							e.printStackTrace();
						}							
					}
					else
					{
						// Any non-zero code other than relogin shows the server's own message.
						CommonUtil.getInstance().showToast(context, responseBean.message);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				CommonUtil.getInstance().showToast(context, "数据解析错误");
			}
		}
	
        	
	}
	
	
	
	
	
	/**
	 * 显示Toast
	 * 
	 * @param ctx : 弹出提示的上下文
	 * @param msg : Toast显示的消息
	 */
	public final void showToast(Context ctx, String msg)
	{
		showToast(ctx, msg, false);
	}
	
	/**
	 * 显示一个不会自动消失的alert对话框
	 */
	public void showAlert(Context ctx , String title , String msg) {
		// A new builder is made on each call. The dialog cannot be cancelled, so it closes only
		// through its OK button, whose listener adds nothing to the default close.
		alertBuilder = new AlertDialog.Builder(ctx);  
		alertBuilder.setIcon(R.drawable.icon_alert);//设置对话框的图标  
		alertBuilder.setTitle(title);//设置对话框的标题  
		alertBuilder.setMessage(msg);//设置对话框的内容  
		alertBuilder.setCancelable(false);//禁止取消 
        //设置对话框的确定按钮  
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            @Override  
            public void onClick(DialogInterface arg0, int arg1) {  
            	//不做任何事情
            }  
        });  
        AlertDialog dialog = alertBuilder.create();//创建对话框  
        dialog.show();//显示对话框 				
	}
	
	/**
	 * 显示Toast
	 * 
	 * @param ctx
	 * @param msg
	 * @param showTime
	 */
	public final void showToast(Context ctx, String msg, boolean showTime)
	{
		//对象为空时，对象进行初始化
		if (toast == null)
		{
			//showTime => true:Toast.LENGTH_LONG; false:Toast.LENGTH_SHORT
			if (showTime)
			{
				// Built on the application context because the toast stays in the static field
				// after the caller is gone.
				toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG);
			}
			else
			{
				toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			}
		}
		else
		{
			// Cancelling first hides a toast still on screen, so quick calls replace messages
			// rather than queue them.
			toast.cancel();
			toast = Toast.makeText(ctx.getApplicationContext(), msg, showTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		}
		//显示消息提示
		toast.show();
	}
	
	/**
	 * 重绘ViewPager
	 */
	public void refreshViewPager(ViewPager viewPager)
	{
		viewPager.invalidate();
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param view
	 */
	public final void hideKeyboard(View view)
	{
		if (view != null)
		{
			InputMethodManager imm = ((InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	public final void showKeyboard(View view)
	{
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}
	
	/**
	 * 停留隐藏载入更多控件
	 * 
	 * @param listView
	 */
	public void disablePullLoad(XListView listView)
	{
		listView.setPullLoadEnable(false);
	}
	
	/**
	 * 停留显示载入更多控件
	 * 
	 * @param listView
	 */
	public void enablePullLoad(XListView listView)
	{
		listView.setPullLoadEnable(true);
	}
	
	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = getNetworkInfo(context);
		// When there is no active network the info is null, which counts as unavailable.
		return info != null ? info.isAvailable() : false;
	}

	/**
	 * Opens url in the system browser when it leaves the host of the page that the web view shows,
	 * so that the page's JS bridge stays with that host. Returns whether it did.
	 */
	public boolean openOtherHostOutside(Context context, WebView view, String url)
	{
		// A page with no URL or no host never sends links out, so the method returns false.
		String currentHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
		// A target with no host compares as the text "null". It then differs from any real host
		// and is opened outside.
		if (currentHost == null || currentHost.equalsIgnoreCase(String.valueOf(Uri.parse(url).getHost()))) {
			return false;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// true is returned even when starting the activity failed.
		return true;
	}
	
	/**
	 * 将字符串MD5加密
	 * 
	 * @param s
	 * @return
	 */
	public  String md5(String s)
	{
		String hash = "";
		try
		{
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(s.getBytes("UTF-8"));
			byte[] digest = messagedigest.digest();
			StringBuffer sb = new StringBuffer();
			// Each byte becomes exactly two lowercase hex digits, zero-padded, giving a
			// 32-character hash. The empty string is returned if MD5 or UTF-8 is unavailable.
			for (int i = 0; i < digest.length; i++)
			{
				if (Integer.toHexString(0xFF & digest[i]).length() == 1)
				{
					sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
				}
				else
				{
					sb.append(Integer.toHexString(0xFF & digest[i]));
				}
			}
			hash = sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return hash;
	}
	
	
	
	/**
	 * 获取网络连接
	 * 
	 * @param context
	 * @return
	 */
	public NetworkInfo getNetworkInfo(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active.
		return cm.getActiveNetworkInfo();
	}
	
	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 */
	public void hideSoftInput(final Context context)
	{
		// context must be an Activity or the cast throws. The work is posted to the UI thread.
		Activity tempActivity = (Activity) context;
		final Activity activity = tempActivity;
		tempActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager manager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Nothing happens when no view has focus.
				if (activity.getCurrentFocus() != null)
				{
					manager.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			}
		});
	}
	
	/**将\n转成<br/>*/
	public String newlineToBr(String content)
	{
		// Only \n is replaced, so \r\n becomes \r<br/>.
		return content.replace("\n", "<br/>");
	}
	
	/**
	 * 切换到与栏目id对应的页面
	 */
	public void setCurrentColumn(String columnId, ArrayList<GetColumnRequestDataClass.ColumnsInfo> columns, MyViewPagerScrollble viewPager)
	{
		// Linear search for the first column whose id equals columnId; an empty columnId or id
		// never matches. With ids a, b, c and columnId b, the pager moves to 1. With columnId z
		// the index ends at -1 and the page stays.
		int index = 0;
		while (true)
		{
			//未找到对应栏目
			if (index >= columns.size())
			{
				index = -1;
				break;
			}
			if (!TextUtils.isEmpty(columnId) && !TextUtils.isEmpty(columns.get(index).id) && columns.get(index).id.equals(columnId))
			{
				break;
			}
			index++;
		}
		if (index != -1)
		{
			viewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * 判断是否是电话号码
	 */
	public final boolean isPhoneNumber(String phoneNumber){
		// Empty input is accepted as valid.
		if(TextUtils.isEmpty(phoneNumber)) return true;
		// Accepts a landline (0, 2–3 digits, an optional hyphen or space, then 7–8 digits) or an
		// 11-digit mobile starting 13 to 18, such as 13812345678. matches requires the whole
		// string to fit.
		String isPhone="0\\d{2,3}-\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|13[0-9]\\d{8}|18[0-9]\\d{8}|14[0-9]\\d{8}|15[0-9]\\d{8}|17[0-9]\\d{8}|16[0-9]\\d{8}";
        return phoneNumber.matches(isPhone);
	}
	/**
	 * 关闭进度框
	 */
	public final void dismissLoading()
	{
		try{
			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
				// Clearing the field lets showLoading build a fresh dialog next time.
				loadingDialog = null;
			}
		}catch(Exception e){}
	}
	/**
	 * 进度框
	 * 
	 */
	private static class LoadingDialog2 extends ProgressDialog
	{
		public LoadingDialog2(Context context)
		{
			super(context);
		}
		
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			boolean result;
			//判断如果是返回键，关闭进度对话框
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back dismisses the dialog, but the static field in CommonUtil keeps referring to
				// it until dismissLoading runs.
				dismiss();
				result = true;
			}
			//判断如果按下其它键，交给父类处理
			else
			{
				result = super.onKeyUp(keyCode, event);
			}
			return result;
		}
	}
	
}
