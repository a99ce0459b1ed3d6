/*
 * Base screen that gives subclasses view injection, shared lifecycle hooks, swipe-to-close,
 * loading indicators and a POST helper. setContentView inflates the layout, fills View fields
 * through initComponents and sets mContext, so these are ready only after a subclass calls it.
 * onResume and onPause report to JPush and Umeng, register the screen in the application's
 * activity list and tint the day/night overlay from stored settings. onDestroy unregisters the
 * screen and nulls mHandler, after which the dismiss helpers do nothing. Two loaders exist: a
 * plain Dialog in myyProgressDialog, and a LoadingDialog fragment gated by isDisMissFlag and
 * mIsDestroy.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.teltavia.cq.R;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.DataClass;
import com.teltavia.cq.util.HttpUtil;
import com.teltavia.cq.util.UrlBuilder;
import com.teltavia.cq.view.LoadingDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BaseActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {
	protected BaseActivity mContext;
	private GestureDetector mGestureDetector;

	private LoadingDialog progressDialog = null;

	/**
	 * Runtime retention lets initComponents read the annotation by reflection. value is a resource
	 * name looked up under type "id" in the app package.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public static @interface ID {
		String value();
	}

	public static void initComponents(Context context, View resourceView,
			Object targetClass) {
		// Walks up to BaseActivity so a screen that extends another screen also gets its parent's views.
		for (Class<?> cls = targetClass.getClass(); cls != null && cls != BaseActivity.class && cls != Object.class
				&& !cls.getName().startsWith("android."); cls = cls.getSuperclass())
		for (Field f : cls.getDeclaredFields()) {
			// Needed to write the private fields of subclasses.
			f.setAccessible(true);
			if (View.class.isAssignableFrom(f.getType())) {
				String name = f.getName();
				ID id = f.getAnnotation(ID.class);

				int resId;
				if (id != null) {
					resId = context.getResources().getIdentifier(id.value(),
							"id", context.getPackageName());
				} else {
					resId = context.getResources().getIdentifier(name, "id",
							context.getPackageName());
				}

				View view = resourceView.findViewById(resId);
				if (view != null) {
					try {
						f.set(targetClass, view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. Returns false when the connectivity
	 * service or the info array is missing, or when nothing is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The handler is bound to the thread that creates the activity. The dismiss helpers post to
	 * it, so they can be called from background threads, and onDestroy sets it to null.
	 */
	public Handler mHandler = new Handler();

	protected Map<String, String> mParams;
	private ImageView ivMyyProgress;
	private Animation anim;

	@Override
	public void setContentView(int layoutResID) {
		// The view is inflated without a parent so fields can be injected before the tree is
		// attached. mContext is assigned here, not in onCreate, so code that uses mContext, such
		// as the dialog builders, needs setContentView to have run first.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		initComponents(this, view, this);
		mContext = this;
		super.setContentView(view);
	}

	/**
	 * Minimum horizontal travel, in pixels, before onFling closes the screen.
	 */
	public static final int FLEEP_DISTANCE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, which holds while subclasses call setContentView
		// after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mGestureDetector = new GestureDetector(this);
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		};
		// Marks the screen as live, which dismissProgressDialogIsNoNeed checks.
		mIsDestroy = false;
		if (progressDialog == null) {
			progressDialog = new LoadingDialog();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Whenever the detector reports an event as handled, the event is turned into
		// ACTION_CANCEL before normal dispatch, so child views drop that gesture.
		if (mGestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Registers on every resume; onDestroy removes the entry through mContext, which is this
		// screen once setContentView has run.
		XinhualongApplication.getInstanceSync().addActivity(this);

		try {
			SettingDao sdb = new SettingDao(getApplicationContext());
			// Reads the settings row with id 1: isNightStyle 0 gives a fully transparent overlay,
			// and any other value gives semi-transparent black (#99 alpha). Any exception is
			// printed and leaves the overlay as it was.
			if (sdb.queryForId(1).isNightStyle == 0) {
				LinearLayout lldaynigthmode = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (lldaynigthmode!=null) {
					lldaynigthmode.setBackgroundColor(Color
							.parseColor("#00000000"));
				}
			} else {
				LinearLayout lldaynigthmode = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (lldaynigthmode!=null) {
					lldaynigthmode.setBackgroundColor(Color
							.parseColor("#99000000"));
				}
			}
		} catch (Exception e) {
		e.printStackTrace();
		}

	}

	/**
	 * A single Toast is reused, so a new message replaces the text of the previous one instead of
	 * queueing another toast.
	 */
	protected void showToast(String message) {
		if (toast == null) {
			toast = Toast
					.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}

		toast.show();
	}

	/**
	 * Top bar of a screen: shows the back arrow (iv_back), which closes the screen sliding out to
	 * the right, and sets the title (tv_top_title).
	 */
	protected void initTopBar(String title) {
		// Needs a layout that contains iv_back and tv_top_title.
		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler = null;
		mIsDestroy = true;
		// Runs after super.onDestroy and removes the same object that onResume added.
		XinhualongApplication.getInstanceSync().removeActivity(mContext);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	};

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	};

	/**
	 * 呼叫电话号码
	 * 
	 * @param context
	 * @param number
	 */
	public static void callNumber(Context context, String number) {
		if (!TextUtils.isEmpty(number)) {
			// 跳转系统拨号界面
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ number));

			// NEW_TASK lets callers that pass a non-activity context start the dialer; a null or
			// empty number does nothing.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Shared by both showProgressDialog and showProgressDialogMyy overloads and by both
	 * non-fragment dismiss methods.
	 */
	protected Dialog myyProgressDialog;
	/**
	 * True when the fragment loader may be shown again. showProgressDialogIsNoNeed() clears it,
	 * and the task posted by dismissProgressDialogIsNoNeed sets it back; the String overload does
	 * not check it.
	 */
	private boolean isDisMissFlag = true;

	public void showProgressDialog() {
		showProgressDialog(null);
	}

/**
	 * 显示加载框
	 */
	@SuppressLint("NewApi")
	public void showProgressDialog(String message) {

		// The dialog is built once and reused; later calls only swap the text and re-show it. A
		// null or empty message falls back to the default text.
		if (myyProgressDialog == null) {
			myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);
			myyProgressDialog.setContentView(R.layout.myy_progress_dialog);
			myyProgressDialog.setCancelable(true);
			myyProgressDialog.setCanceledOnTouchOutside(true);
			myyProgressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView message2 = (TextView) myyProgressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			ImageView ivproggress2 = (ImageView) myyProgressDialog
					.findViewById(R.id.ivMyyProgress);
			ivproggress2.setAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.loading_dialog_progressbar));
			ivMyyProgress = ivproggress2;
			message2.setText(TextUtils.isEmpty(message) ? "加载中" : message);

			myyProgressDialog.show();
		} else {
			((TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg))
					.setText(TextUtils.isEmpty(message) ? "加载中" : message);
			if (!myyProgressDialog.isShowing()) {
				myyProgressDialog.show();
			}

		}

	}

	public void showProgressDialogIsNoNeed() {
		if (isDisMissFlag) {
			showProgressDialogIsNoNeed(null);
			isDisMissFlag = false;
		}
	}

	@SuppressLint("NewApi")
	public void showProgressDialogIsNoNeed(String message) {

		// Shows the LoadingDialog fragment under the tag "loading" through the platform
		// FragmentManager, unless it is already added, visible or being removed. Any earlier
		// fragment with that tag is removed in the same transaction, which is also added to the
		// back stack.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog();
		}
		if (!progressDialog.isAdded() && !progressDialog.isVisible()
				&& !progressDialog.isRemoving()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("loading");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			// Lets dismissProgressDialogIsNoNeed act for this screen.
			mIsDestroy = false;
			if (!progressDialog.isResumed()) {
				progressDialog.show(ft, "loading");
			}

		}

	}

	public void showProgressDialogMyy() {
		showProgressDialogMyy(null);
	}

	/**
	 * 显示加载框
	 */
	public void showProgressDialogMyy(String message) {

		if (myyProgressDialog == null) {
			myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);
			myyProgressDialog.setContentView(R.layout.myy_progress_dialog);
			myyProgressDialog.setCancelable(true);
			myyProgressDialog.setCanceledOnTouchOutside(true);
			myyProgressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView message2 = (TextView) myyProgressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			ivMyyProgress = (ImageView) myyProgressDialog
					.findViewById(R.id.ivMyyProgress);
			anim = AnimationUtils.loadAnimation(mContext,
					R.anim.loading_dialog_progressbar);
			ivMyyProgress.setAnimation(anim);
			message2.setText(TextUtils.isEmpty(message) ? "加载中" : message);
			myyProgressDialog.show();
		} else {
			((TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg))
					.setText(TextUtils.isEmpty(message) ? "加载中" : message);
			if (!myyProgressDialog.isShowing()) {
				if (!myyProgressDialog.isShowing()) {
					if (ivMyyProgress == null) {
						ivMyyProgress = (ImageView) myyProgressDialog
								.findViewById(R.id.ivMyyProgress);
					}
				}

			}
			if (anim == null) {
				anim = AnimationUtils.loadAnimation(mContext,
						R.anim.loading_dialog_progressbar);
			}
			ivMyyProgress.setAnimation(anim);
			myyProgressDialog.show();
		}
	}

	/**
	 * The posted task dismisses myyProgressDialog on the handler's thread only if it is showing.
	 * After onDestroy has nulled mHandler, the method does nothing, and an exception from dismiss
	 * is only printed.
	 */
	public void dismissProgressDialogMyy() {
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (myyProgressDialog != null
							&& myyProgressDialog.isShowing()) {
						try {
							myyProgressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 隐藏加载框
	 */
	public void dismissProgressDialog() {
		// Does the same as dismissProgressDialogMyy, on the same dialog.
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (myyProgressDialog != null
							&& myyProgressDialog.isShowing()) {
						try {
							myyProgressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Each activity keeps its own flag, set by its own onCreate, onDestroy or
	 * showProgressDialogIsNoNeed.
	 */
	private boolean mIsDestroy = true;

	/**
	 * 隐藏进度对话框(忽略已经关闭的Activity)
	 */
	public void dismissProgressDialogIsNoNeed() {

		// Skipped once mIsDestroy is true or mHandler is null. Otherwise, the posted task
		// dismisses the fragment unless it is hidden and re-arms isDisMissFlag.
		if (mIsDestroy == false && mHandler != null) {
			mHandler.post(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					if (progressDialog != null && !progressDialog.isHidden()) {
						try {
							progressDialog.dismiss();

							isDisMissFlag = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// x is start minus end, so a rightward swipe gives a negative x. For example, down at x=50
		// and up at x=300 with 40 px of vertical drift gives x=-250. That is at most -200, and
		// 250-100=150 exceeds 40, so the screen finishes. A leftward swipe does nothing, and the
		// method always returns false.
		float x = (e1.getX() - e2.getX());
		float y = (e1.getY() - e2.getY());

		if (x <= -FLEEP_DISTANCE && Math.abs(x) - 100 > Math.abs(y)) {
			finish();
		} else if (x >= FLEEP_DISTANCE && Math.abs(x) - 100 > Math.abs(y)) {
		}
		return false;
	}

	/**
	 * 向服务器端post请求数据并处理可能产生的异常(包括网络错误、服务器错误等)，同时返回错误信息到BaseActivity中
	 * 该接口为支持NameValuePair类型参数的接口
	 * 
	 * @param field
	 * @param dataClass
	 * @param nameValuePairs
	 * @return
	 */
	protected String requestDataAndGetErrorMsgPost(UrlBuilder.UrlParams field,
			DataClass dataClass, List<NameValuePair> nameValuePairs) {
		// Fills dataClass in place and returns "" on success. It returns the loaddata_exception
		// string when the request throws or code is null, and the server's msg when code parses
		// below zero. A non-numeric code keeps returnCodeInt at -1, so "abc" returns msg just as
		// "-3" does, while "0" returns "".
		String url = UrlBuilder.buildUrl(field);
		String errorMsgTemp = "";
		try {
			HttpUtil.loadDataClassPost(url, dataClass, nameValuePairs);
			int returnCodeInt = -1;
			try {
				returnCodeInt = Integer.parseInt(dataClass.code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dataClass.code == null) {
				errorMsgTemp = getResources().getString(
						R.string.loaddata_exception);
			} else if (returnCodeInt < 0) {
				errorMsgTemp = dataClass.msg;
			}
		} catch (Exception e) {
			errorMsgTemp = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}

		return errorMsgTemp;
	}

	@Override
	public Resources getResources() {
		// Resets the configuration to Configuration defaults on every call, for example font scale
		// back to 1, so system display settings do not change resource values.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-out-right transition as the top-bar back arrow.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * The single Toast reused by showToast; it stays null until the first message.
	 */
	private Toast toast=null;
}
