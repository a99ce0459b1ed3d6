/*
 * Owns the app's SQLite database file through ORMLite. getHelper lazily builds one shared
 * instance, and getDao hands out DAOs cached by entity class name. The open-helper callbacks
 * create seven tables on a fresh install and add columns when upgrading from a version below 2.
 * Callers go through getHelper(context).getDao(...) for each operation, so they share this
 * instance and its DAO map.
 */
package com.teltavia.cq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.teltavia.cq.dataclass.AppClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SearchSpDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库辅助类
 * */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	//得到数据库帮助类对象
	private static DatabaseHelper instance;
	
	//数据库名称
	private static final String TABLE_NAME = "cqliving.db";
	//数据库版本
	private static final int DB_VERSION = 2;
	
	//保存需要进行orm操作的表到该map
	private Map<String,Dao> daos = new HashMap<String,Dao>();
	
	//私有化该构造函数
	private DatabaseHelper(Context context) {
		// The null cursor factory selects SQLite's default cursor factory. Comparing DB_VERSION
		// with the stored version decides whether onCreate or onUpgrade runs.
		super(context, TABLE_NAME, null, DB_VERSION);
	}
	/**
	 * @function 用单例模式来获取数据库帮助类
	 * */
	public synchronized static DatabaseHelper getHelper(Context context) {
		// The singleton is built from the application context rather than the caller's context.
		// Only the first call's context is used to build it.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null){
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}
	/**
	 * @function 关闭数据库
	 * */	
	@Override 
	public void close() {
		super.close();
		for (String key : daos.keySet()) {
			Dao dao = daos.get(key);
		}
	}
	
	/**
	 * @function 获取Dao对象,按类名缓存
	 * @param clazz 实体类
	 * */	
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {   
		Dao dao = null;
		String className = clazz.getSimpleName();
		// Entries are keyed by getSimpleName. On a miss, the call falls through to ORMLite's
		// getDao, and the result is stored for later calls.
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}
	/**
	 * @function 表格的创建
	 * */	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// All createTable calls share one try, so an exception stops the remaining tables from
		// being created and is only printed.
		try {
			//创建表格
			TableUtils.createTable(connectionSource, UserClass.class);
			TableUtils.createTable(connectionSource, GetColumnRequestDataClass.ColumnsInfo.class);
			TableUtils.createTable(connectionSource, NewListItemDataClass.NewListInfo.class);
			TableUtils.createTable(connectionSource, SettingClass.class);
			TableUtils.createTable(connectionSource, SearchSpDataClass.class);
			TableUtils.createTable(connectionSource, AppClass.class);
			TableUtils.createTable(connectionSource, MenuClass.class);
		} catch (SQLException e){
			e.printStackTrace();
		}
	}
	/**
	 * @function 升级(增加表里面的字段)
	 * */	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		//2版本直播未来时间字段添加
		if(oldVersion < 2) {
			// Upgrading from version 1 runs both blocks. The new columns get defaults of -1 for
			// liveBeginTime and liveStatus and '0' for unionId and dataType, so existing rows
			// receive those values.
			try {
				getDao(NewListItemDataClass.NewListInfo.class).executeRaw("ALTER TABLE `tb_newlist` ADD COLUMN liveBeginTime INTEGER DEFAULT '-1';");
				getDao(NewListItemDataClass.NewListInfo.class).executeRaw("ALTER TABLE `tb_newlist` ADD COLUMN liveStatus INTEGER DEFAULT '-1';");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		//2版本unionId字段添加
		if(oldVersion < 2) {
			// Each block has its own try, so a failure in the first block does not skip this one.
			// Within a block, a failing statement skips the statements after it.
			try {
				getDao(UserClass.class).executeRaw("ALTER TABLE `user` ADD COLUMN unionId TEXT DEFAULT '0';");
				getDao(NewListItemDataClass.NewListInfo.class).executeRaw("ALTER TABLE `tb_column` ADD COLUMN dataType INTEGER DEFAULT '0';");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
