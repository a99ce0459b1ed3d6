/*
 * Response with a list of FavoritesItem under data, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class FavoritesResponseBean extends AllBackData {
	public FavoritesData data;
	public class FavoritesData {
	 public ArrayList<FavoritesItem> dataList ;
	}
}
