/*
 * Wraps an ORMLite Dao for UserClass rows, obtained once in the constructor from the shared
 * DatabaseHelper and shared by each method. Every SQLException is printed and swallowed, so
 * callers never see a failure.
 */
package com.teltavia.cq.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {
	private Dao<UserClass, Integer> userDao;

	private DatabaseHelper dbHelper;

	public UserDao(Context context) {
		try {
			this.dbHelper = DatabaseHelper.getHelper(context);
			userDao = dbHelper.getDao(UserClass.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed insert leaves no trace but the printed stack trace.
	 */
	public void create(UserClass mc) {
		try {
			userDao.create(mc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(UserClass mc) {
		try {
			userDao.delete(mc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the initial empty list if the query fails.
	 */
	public List<UserClass> queryForAll() {
		List<UserClass> menu = new ArrayList<UserClass>();
		try {
			menu = userDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return menu;
	}

	/**
	 * A missing row and a failed query both return null.
	 */
	public UserClass queryForId(int id) {
		UserClass mc = null;
		try {
			mc = userDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mc;
	}

	public void update(UserClass mc) {
		try {
			userDao.update(mc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
