package com.teltavia.cq.callback;

/**
 * Description : 页面可刷新<br/>
 */
public interface Refreshable {
    /**
     * 刷新/重载页面
     */
    void refresh();
}
