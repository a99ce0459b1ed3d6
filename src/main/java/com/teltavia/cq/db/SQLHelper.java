/*
 * Opens channel.db at version 1 and creates the channel table the first time the database is used.
 * Raising VERSION runs onUpgrade, which drops the table and creates it again, so every stored
 * channel row is lost on upgrade.
 */
package com.teltavia.cq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The channel store used by ChannelManage / ChannelDao (database "channel.db", table "channel").
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "channel.db";
	public static final int VERSION = 1;

	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String SELECTED = "selected";

	private final Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row key that ChannelDao sorts by; id holds the channel's own id and may
		// repeat.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER, " + NAME + " TEXT, " + SELECTED + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		onCreate(db);
	}
}
