/*
 * Stand-in for the Umeng social SDK's UMShareAPI (the SDK is not served by any registry).
 * Here: third-party sign-in with no platform clients on the device, so no one is ever signed in.
 * QQ and WeChat sign-in need their apps, so it ends in onError ("未安装…客户端"); Sina's web
 * sign-in has no one to complete it, so it ends in onCancel. The answer is posted on the main
 * looper. There is never a pending platform screen, so onActivityResult has nothing to deliver.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answerNotSignedIn(platform, ACTION_AUTHORIZE, listener);
	}

	/** The profile needs a signed-in user, and there is none. */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answerNotSignedIn(platform, ACTION_GET_PROFILE, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answerNotSignedIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (platform == SHARE_MEDIA.SINA) {
					listener.onCancel(platform, action);
				} else {
					listener.onError(platform, action, new IllegalStateException("未安装" + platform + "客户端"));
				}
			}
		});
	}
}
