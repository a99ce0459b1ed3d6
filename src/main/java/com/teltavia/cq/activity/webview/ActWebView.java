package com.teltavia.cq.activity.webview;

import com.teltavia.cq.activity.ChainWebView;

/**
 * 活动 page opened from JumpControl and the page's JS (detailViewType 99, request 20001) with
 * informationId and newscontent: the same screen as ChainWebView, which reads those extras and
 * answers 20001 through JsInterfaceUtils.handleLoginResult.
 */
public class ActWebView extends ChainWebView {
}
