/*
 * Reads the locally stored login user by fetching id 1 through UserDao.
 */
package com.teltavia.cq.db;

import android.content.Context;

import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;

/**
 * @intro 从客户端的数据库中读取数据相关的工具类
 * */
public class QueryDataBaseUtils {
	/**
	 * function 获取用户本地登录信息
	 * */
	public static UserClass getUserFromDB(Context context){
		UserDao dao = new UserDao(context);
		return dao.queryForId(1);
	}
}
