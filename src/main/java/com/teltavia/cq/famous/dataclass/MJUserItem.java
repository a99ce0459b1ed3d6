/*
 * Person entry in which every field, including id, sortNo and isSubscribe, is a String.
 */
package com.teltavia.cq.famous.dataclass;

/**
 * 描    述: 名家人物
 */
public class MJUserItem {

	public String type;
	public String isSubscribe;
	public String description;
	public String avatar;
	public String categoryName;
	public String sortNo;
	public String nickname;
	public String id;

}
