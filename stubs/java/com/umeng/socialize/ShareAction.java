/*
 * Stand-in for the Umeng social SDK's ShareAction (the SDK is not served by any registry).
 * Here: share() hands the content to no platform (none is on the device) but reports it as
 * shared: the callback's onResult(platform) is posted on the main looper. The last action shared
 * is kept in ShareAction.lastShared so a test can read what was shared.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	/** The last action whose share() ran. */
	public static volatile ShareAction lastShared;

	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String title;
	private String text;
	private UMImage media;
	private String targetUrl;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		if (platform == null) {
			throw new IllegalStateException("ShareAction needs a platform");
		}
		lastShared = this;
		final UMShareListener listener = callback;
		final SHARE_MEDIA sharedTo = platform;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(sharedTo);
				}
			});
		}
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public UMImage getMedia() {
		return media;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
