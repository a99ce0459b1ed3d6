package com.teltavia.cq.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.DataClass;
import com.teltavia.cq.util.AppUpdater;
import com.teltavia.cq.util.HttpUtil;
import com.teltavia.cq.util.UrlBuilder;

/**
 * Base of the app's fragments: the host context, a reused toast, the loading dialog (the same one
 * BaseActivity shows) and the update check.
 */
public class BaseFragement extends Fragment {

	/** The host activity; set when the fragment is attached. */
	protected Context mContext;

	private Toast toast;
	private Dialog myyProgressDialog;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/** One Toast is reused, so quick successive messages replace the text. */
	protected void showToast(String message) {
		Context context = mContext != null ? mContext : getActivity();
		if (context == null) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public void showProgressDialogMyy() {
		if (mContext == null) {
			return;
		}
		if (myyProgressDialog == null) {
			myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);
			myyProgressDialog.setContentView(R.layout.myy_progress_dialog);
			myyProgressDialog.setCancelable(true);
			myyProgressDialog.setCanceledOnTouchOutside(true);
			myyProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView message = (TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg);
			message.setText("加载中");
		}
		// The spinner animation is attached again each time so that a reused dialog spins too.
		ImageView ivMyyProgress = (ImageView) myyProgressDialog.findViewById(R.id.ivMyyProgress);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_dialog_progressbar);
		ivMyyProgress.setAnimation(anim);
		if (!myyProgressDialog.isShowing()) {
			myyProgressDialog.show();
		}
	}

	/** May be called from any thread; a dialog that is not showing is left alone. */
	public void dismissProgressDialogMyy() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (myyProgressDialog != null && myyProgressDialog.isShowing()) {
					try {
						myyProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** Compares the installed version with the one initStart stored and offers the update. */
	public void UpDataAppMethod() {
		if (getActivity() != null) {
			new AppUpdater(getActivity()).checkUpdate();
		}
	}

	/**
	 * Posts to the server path and fills dc; "" on success, otherwise the message to show (the
	 * same rule as BaseActivity.requestDataAndGetErrorMsgPost). Blocking: call off the main thread.
	 */
	protected String requestDataAndGetErrorMsg(UrlBuilder.UrlParams param, DataClass dc) {
		String errorMsg = "";
		try {
			HttpUtil.loadDataClassPost(UrlBuilder.buildUrl(param), dc, null);
			int code = -1;
			try {
				code = Integer.parseInt(dc.code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dc.code == null) {
				errorMsg = mContext.getResources().getString(R.string.loaddata_exception);
			} else if (code < 0) {
				errorMsg = dc.msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = mContext.getResources().getString(R.string.loaddata_exception);
		}
		return errorMsg;
	}
}
