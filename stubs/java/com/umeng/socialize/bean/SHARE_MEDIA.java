/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (the SDK is not served by any registry).
 * Here: the platforms the app shares to and signs in with; toString() is the constant's name
 * ("QQ", "WEIXIN", "SINA"), which the callers compare.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ,
	QZONE,
	WEIXIN,
	WEIXIN_CIRCLE,
	SINA
}
