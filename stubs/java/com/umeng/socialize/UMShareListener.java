/*
 * Stand-in for the Umeng social SDK's UMShareListener (the SDK is not served by any registry).
 * Here: the outcome of a ShareAction.share(), called on the main looper.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
