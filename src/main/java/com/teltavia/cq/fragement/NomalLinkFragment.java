/*
 * Builds a WebViewFragment for a link column by putting the trimmed column URL into its "loadUrl"
 * argument; templetCode is stored next to it, but WebViewFragment reads only "loadUrl".
 */
package com.teltavia.cq.fragement;

import android.os.Bundle;

/**
 * 普通链接栏目（模板NOMAL_LINK / P_NOMAL_LINK）：在栏目页里显示栏目地址columnsUrl的网页。
 * 显示由WebViewFragment完成（地址放在其参数"loadUrl"里），两种模板显示相同。
 */
public class NomalLinkFragment extends WebViewFragment {

	/**
	 * 系统重建Fragment时使用，参数从arguments恢复
	 */
	public NomalLinkFragment() {
	}

	public NomalLinkFragment(String columnsUrl, String templetCode) {
		Bundle args = new Bundle();
		args.putString("loadUrl", columnsUrl == null ? null : columnsUrl.trim());
		args.putString("templetCode", templetCode);
		setArguments(args);
	}
}
