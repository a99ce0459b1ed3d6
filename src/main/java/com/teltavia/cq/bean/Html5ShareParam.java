package com.teltavia.cq.bean;

/**
 * Share request from a web page; success and error name JS callbacks.
 */
public class Html5ShareParam {
    public String title;//分享内容的标题
    public String icon;//分享的图标URL
    public String content;//分享的内容
    public String url;//点击分享内容跳转的URL
    public String success;//分享成功后的回调js方法名;
    public String error;//分享失败后的回调js方法名;
}
