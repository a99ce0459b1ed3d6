/*
 * Wraps an ORMLite Dao for MenuClass rows. The constructor gets that Dao once from the shared
 * DatabaseHelper, and every method except clearTable reuses it. SQL failures are printed and
 * swallowed, so callers get an empty list, a null result or no effect. Only create rethrows the
 * failure.
 */
package com.teltavia.cq.dao;

import android.app.Activity;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MenuDao {

	public static final String TABLE_MENU = "menu";
	private Dao<MenuClass, Integer> classDao;

	private DatabaseHelper dbHelper;

	public MenuDao(Context context) {
		try {
			this.dbHelper = DatabaseHelper.getHelper(context);
			classDao = dbHelper.getDao(MenuClass.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up its own Dao through the given Activity, loads every row and passes that list to
	 * delete, so the work grows with the size of the table.
	 */
	public void clearTable(Activity mContext) {
		DatabaseHelper helper;
		try {
			helper = DatabaseHelper.getHelper(mContext);
			Dao<MenuClass, Integer> roleDao = helper
					.getDao(MenuClass.class);
			List<MenuClass> r = roleDao.queryForAll();
			roleDao.delete(r);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the stack trace and then rethrows, so the caller can react to a failed insert that
	 * the other methods would hide.
	 */
	public void create(MenuClass mc) throws SQLException {
		try {
			classDao.create(mc);
		} catch (SQLException e) {

			e.printStackTrace();
			throw e;
		}

	}

	public void delete(MenuClass mc) {
		try {
			classDao.delete(mc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<MenuClass> queryForAll() {
		List<MenuClass> menu = new ArrayList<MenuClass>();
		try {
			menu = classDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return menu;
	}

	public MenuClass queryForId(int id) {
		MenuClass mc = null;
		try {
			mc = classDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mc;
	}

	public void update(MenuClass mc) {
		try {
			classDao.update(mc);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
