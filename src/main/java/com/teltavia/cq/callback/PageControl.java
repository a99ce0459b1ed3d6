package com.teltavia.cq.callback;

/**
 * Description : 页面控制<br/>
 */
public interface PageControl {
    /**
     * 启动页面
     */
    void start();

    /**
     * 暂停页面
     */
    void stop();
}
