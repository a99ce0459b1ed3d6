package com.teltavia.cq.http;

/**
 * Reply of an HttpHelper post as text; both run on the main thread.
 */
public interface RequestCallBack {

	void onSuccess(String result);

	/** The request failed (network or server error); msg says why. */
	void onFailure(String msg);
}
