/*
 * Wraps an ORMLite Dao for SettingClass rows, built once in the constructor from the shared
 * DatabaseHelper and used by each method. SQL failures are printed and swallowed: reads fall back
 * to an empty list or null, and writes quietly do nothing.
 */
package com.teltavia.cq.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SettingDao {
	private Dao<SettingClass, Integer> settingDao;

	private DatabaseHelper dbHelper;

	public SettingDao(Context context) {
		try {
			this.dbHelper = DatabaseHelper.getHelper(context);
			settingDao = dbHelper.getDao(SettingClass.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void create(SettingClass sc) {
		try {
			settingDao.create(sc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(SettingClass sc) {
		try {
			settingDao.delete(sc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list starts empty, so a failed query still returns a non-null list, which callers cannot
	 * tell apart from an empty table.
	 */
	public List<SettingClass> queryForAll() {
		List<SettingClass> list = new ArrayList<SettingClass>();
		try {
			list = settingDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null both when no row has this id and when the query throws.
	 */
	public SettingClass queryForId(int id) {
		SettingClass sc = null;
		try {
			sc = settingDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sc;
	}

	public void update(SettingClass sc) {
		try {
			settingDao.update(sc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
