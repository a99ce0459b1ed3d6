/*
 * Contract for a cache of channel data: reads return each row as a map from column name to string
 * value, and updates and deletes take a where clause with an argument array.
 */
package com.teltavia.cq.dao;

import android.content.ContentValues;

import com.teltavia.cq.bean.response.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	boolean addCache(ChannelItem channelItem);

	boolean deleteCache(String string, String[] strings);

	// 清除数据
	public void clearFeedTable();

	// 更新数据
	public boolean updateCache(ContentValues values, String where,
			String[] whereValue);

	// 查询单条数据
	public Map<String, String> viewCache(String selection,
			String[] selectionArgs);

	// 查询多条数据
	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs);
}
