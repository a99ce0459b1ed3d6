/*
 * One recommended app: its ids, name, icon, sort order, carousel flag, column id and download
 * link.
 */
package com.teltavia.cq.bean.response;

public class GetRecommedAppsResponseItem {
	public String id;
	public String appId;
	public String appName;
	public String appIcon;
	public int sortNo;
	public boolean isCarousel;
	public String columnsId;
	public String downloadUrl;
}
