/*
 * Holds one received item read by Gson: display text and images, a share link, title, text and
 * image, classification and detail ids, display switches, and its source id and type. All fields
 * are public Strings with no accessors or defaults, so absent keys leave them null.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class MyReceiveDataClass extends DataClass {

    /** id */
    @Expose
    public String id;

    /** 标题 */
    @Expose
    public String title;

    /** 摘要内容 */
    @Expose
    public String summary;

    /** 分享网页地址 */
    @Expose
    public String url;

    /** 分享标题 */
    @Expose
    public String shareTitle;

    /** 分享内容 */
    @Expose
    public String synopsis;

    /** 分享图片地址 */
    @Expose
    public String shareImgUrl;

    /** 资讯类型id */
    @Expose
    public String infoClassifyId;

    /** 图标地址 */
    @Expose
    public String images;

    /** 分享网页URL */
    @Expose
    public String shareUrl;

    /** 图集Id */
    @Expose
    public String informationId;

    /** 详情展示页面的类型 */
    @Expose
    public String detailViewType;

    /**
     * Read as plain text; no values are checked here.
     */
    @Expose
    public String type;

    /** 是否显示评论内容 0否-1是 */
    @Expose
    public String commentType;

    /** 是否显示第三方应用数据 0否-1是 */
    @Expose
    public String contextType;

    /** 信息id */
    @Expose
    public String sourceId;

    /** 资源来源地 */
    @Expose
    public String sourceType;

}
