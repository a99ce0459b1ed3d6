/*
 * Reads and writes rows of SQLHelper's channel table, and each call asks the helper for the
 * database itself. All reads go through query, which sorts rows by the autoincrement _id, so they
 * come back in the order they were inserted. Every column is copied as text into a map keyed by
 * column name. viewCache is the single-row form of listCache.
 */
package com.teltavia.cq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltavia.cq.bean.response.ChannelItem;
import com.teltavia.cq.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel rows in SQLHelper's "channel" table. Rows are returned as column-name to text maps.
 */
public class ChannelDao implements ChannelDaoInface {

	private final SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		// The selected value is stored as its String.valueOf text in a TEXT column, so reads
		// return that same text.
		values.put(SQLHelper.SELECTED, String.valueOf(item.getSelected()));
		SQLiteDatabase db = helper.getWritableDatabase();
		// insert returns -1 on failure, so false means no row was added; a repeated channel id is
		// not refused because the id column has no unique constraint.
		return db.insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// True only when at least one row matched; a null whereClause removes every row.
		return db.delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
	}

	@Override
	public void clearFeedTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	@Override
	public boolean updateCache(ContentValues values, String where, String[] whereValue) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// True only when at least one row changed.
		return db.update(SQLHelper.TABLE_CHANNEL, values, where, whereValue) > 0;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> rows = query(selection, selectionArgs, "1");
		// When nothing matches, the caller gets an empty map instead of null, so lookups just find
		// no keys.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null column list selects every column; limit is "1" for viewCache and null, meaning no
		// limit, for listCache.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
				"_id", limit);
		try {
			int cols = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cols; i++) {
					String value = cursor.getString(i);
					// An integer column comes back as its decimal text, and SQL NULL becomes "",
					// so callers cannot tell NULL from an empty string.
					row.put(cursor.getColumnName(i), value == null ? "" : value);
				}
				rows.add(row);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			cursor.close();
		}
		return rows;
	}
}
