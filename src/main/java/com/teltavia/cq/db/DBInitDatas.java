/*
 * Seeds the local ORMLite database with default content. initDB runs initColumnDatas, initSetting
 * and initMenu in that order, and each one gets its DAOs from the shared DatabaseHelper singleton.
 * Columns are written as a three-level tree whose code field joins the ancestor ids with dots, as
 * in 850, then 850.861, then 850.861.1330. Menu and setting rows are inserted only when a lookup
 * of id 1 returns null, while column inserts are attempted on every call. SQL errors are printed
 * and swallowed, so one failed insert does not stop the rest.
 */
package com.teltavia.cq.db;

import android.content.Context;

import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.dataclass.SettingClass;

import java.sql.SQLException;

/**
 * 初始化数据库的数据
 * **/
public class DBInitDatas {
	
	/**
	 * Passed to every DatabaseHelper.getHelper call, which converts it to the application context.
	 */
	public Context context;
	
	public DBInitDatas(Context context){
		this.context = context;
	}
	
	/**
	 * @function 初始化数据库数据
	 * */
	public void initDB(){
		// The three steps write to separate tables, and nothing shown makes one depend on another.
		initColumnDatas();//初始化栏目
		initSetting();
		initMenu();
	}
	
	private void initMenu(){
		try{
			// A lookup of menu id 1 decides whether the five entries below are inserted; only a
			// null result triggers seeding.
			MenuClass menu = (MenuClass)DatabaseHelper.getHelper(context).getDao(MenuClass.class).queryForId(1);
			if(menu == null){
				//初始化menu
				String mIds[] = {"850","880","884","885","887"};
				// mIds and mNames are parallel, so index i of both describes one menu entry. The
				// same id string serves as parentId and, parsed, as the primary key, so "850"
				// gives id 850.
				String mNames[] = {"新闻","政务","生活","我的","风景"};
				for(int i = 0; i < mNames.length; i++){
					menu = new MenuClass();
					menu.parentId = mIds[i];
					menu.imageUrl = "";
					menu.name = mNames[i];
					// parseInt cannot throw here because every mIds entry is a decimal literal.
					menu.id = Integer.parseInt(mIds[i]);
					DatabaseHelper.getHelper(context).getDao(MenuClass.class).create(menu);
				}
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * @function 初始化默认栏目数据
	 * */
	public void initColumnDatas(){
		// Top-level columns use parentCode "0" as the root marker, and id and code are the same
		// string, so both are "850" for the first entry.
		String parentIds[] = {"850","880","884","885","887"};
		String parentNames[] = {"新闻","政务","生活","我的","风景"};
		String imageUrls[] = {"","","","",""};//先设置为空
		
		for(int i = 0; i < parentIds.length; i++){
			GetColumnRequestDataClass.ColumnsInfo columnsInfo = new GetColumnRequestDataClass.ColumnsInfo();
			columnsInfo.id = parentIds[i];
			columnsInfo.code = parentIds[i];
			columnsInfo.parentCode = "0";
			columnsInfo.name = parentNames[i];
			columnsInfo.imageUrl = imageUrls[i];
			columnsInfo.viewCountType = 0;
			try {
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(columnsInfo);//添加到数据库中
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		//second level栏目
		Integer subIds[] = {851,852,853,854,2165,855,861,856,857,858,859,873,874,875,876,877,878,879,863,868,
				881,882,883};
		// subIds, subNames, templates and columnsUrls each hold 23 entries, and position i must
		// describe the same column in all four.
		String subNames[] = {"动新闻","看区县","问政","愉生活","鸣家","云视听","名栏目","时政","社会",
				"娱乐","摄影家","理财","汽车","旅游","房产","健康","教育","文艺","宜居","意大利",
				"政务大厅","网络问政","区县集群"};
		String templates[] = {"NEWS_NORMAL_TOP_PLF","NEWS_NORMAL_TOP_PLF","NOMAL_LINK","NEWS_NORMAL_TOP_PLF",
				"MINGJIA_PLF","NEWS_VIDEO_PLF","NEWS_CHILD_SLIDER_PLF","NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWS_NORMAL_NOTOP_PLF","NEWS_NOMAR",
				"NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWS_CHILD_NOTOP_PLF","NEWS_CHILD_NOTOP_PLF","NEWS_NOMAR",
				"NOMAL_LINK","CQ_RECOMMEND_APP_PLF"};
		String columnsUrls[] = {"","","http://inquiry.example/htmlapp/","","","","",
		  "","","","","","","","","","","","",
		  "","http://inquiry.example/htmlapp/","",""};
		for(int i = 0; i < subIds.length; i++){
			String parentId ="";
			// Position decides the parent: indexes 0 to 19 go under parentIds[0] and 20 to 22
			// under parentIds[1]. For example, i = 20 gives parentId "880" and code "880.881",
			// while i = 0 gives "850.851".
			if(i >= 0 && i <= 19){
				parentId = parentIds[0];
			}else if(i >= 20 && i <= 22){
				parentId = parentIds[1];
			}
			GetColumnRequestDataClass.ColumnsInfo columnsInfo = new GetColumnRequestDataClass.ColumnsInfo();
			columnsInfo.name = subNames[i];
			columnsInfo.code = parentId + "." + subIds[i];
			columnsInfo.id= subIds[i]+"";
			// Only second-level columns get isSelected set to 1 here; top-level and third-level
			// rows leave it unset.
			columnsInfo.isSelected = 1;//默认被选中
			columnsInfo.columnsUrl=columnsUrls[i];
			columnsInfo.parentCode = parentId;
			columnsInfo.templetCode = templates[i];
			columnsInfo.viewCountType = 0;
			try {
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(columnsInfo);//添加到数据库中 
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		//第三层栏目添加到数据库
		Integer subIds2[] = {1330,1331,1332,1333,1334,1335,1336,1337,1338,864,865,866,867,869,870,871,872};
		// Third-level codes are written out in full rather than built, so each must agree with the
		// parentCode chosen in the loop below, for example "850.863.864" under "850.863".
		String codes[] = {"850.861.1330",
							"850.861.1331","850.861.1332","850.861.1333","850.861.1334","850.861.1335","850.861.1336","850.861.1337",
							"850.861.1338","850.863.864","850.863.865","850.863.866","850.863.867","850.868.869","850.868.870","850.868.871","850.868.872"};
		String subNames2[] = {"逐梦","今日话题","百姓故事","万花筒","山城攻略","椒言","手机剧","撩山城","直播","行业看点","手机置业","公租房","楼市问政",
				"经济","体育","旅游","文化"};
		String templates2[] = {"NOMAL_LINK",
				"NOMAL_LINK","NOMAL_LINK","NEWS_NOMAR","NOMAL_LINK","NEWS_NOMAR","NEWS_NOMAR","NOMAL_LINK","NEWS_NOMAR",
				"NEWS_NORMAL_TOP_PLF","CQ_BUILDING_PLF","NOMAL_LINK","NOMAL_LINK","NEWS_NORMAL_TOP_PLF","NEWS_NORMAL_TOP_PLF","NEWS_NORMAL_TOP_PLF","NEWS_NORMAL_TOP_PLF"};
		// Only indexes 10 to 12 get columnsType "2"; the rest get an empty string.
		String columnsType[] = {"","","","","","","","","",
				"","2","2","2","","","",""};
		String columnsUrls2[] = {"http://topics.example/html/2016-12/07/content_39746283.htm",
				"http://city.example/cqztlm/2016-12/20/content_39939113.htm","http://city.example/cqztlm/2016-12/17/content_39908768.htm","",
				"http://lifestyle.example/html/2016-12/21/content_39941120.htm","",
				"","http://video.example/first/2016-12/18/content_39922235.htm","","",
				"","http://housing.example/online/sjzy/gzf_search.html",
				"http://inquiry.example/htmlapp/wywz_p1.aspx",
				"","","","",""};
		String subImageUrls2[] = {"","","","","","","","","",
				"","","","","","","",""};
		// The loop runs over subIds2.length, which is 17.
		for(int i = 0; i < subIds2.length; i++){
			GetColumnRequestDataClass.ColumnsInfo columnsInfo = new GetColumnRequestDataClass.ColumnsInfo();
			columnsInfo.id = String.valueOf(subIds2[i]);
			columnsInfo.code = codes[i];
			// The branches are checked in order, so the second one only receives indexes 9 to 12
			// even though its bound starts above 4. For example, i = 9 yields "850.863" and i = 13
			// yields "850.868".
			if(i >= 0 && i <= 8){
				columnsInfo.parentCode = "850.861";
			}else if(i >4 && i <= 12){
				columnsInfo.parentCode = "850.863";
			}else if(i >= 13){
				columnsInfo.parentCode = "850.868";
			}
			columnsInfo.name = subNames2[i];
			columnsInfo.imageUrl = subImageUrls2[i];
			columnsInfo.columnsType = columnsType[i];
			columnsInfo.columnsUrl = columnsUrls2[i];
			columnsInfo.templetCode = templates2[i];
			columnsInfo.viewCountType = 0;
			try {
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(columnsInfo);//添加到数据库中 
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the single settings row with id 1 when it is absent: fontsize 2, isNightStyle 0,
	 * isNoPic 0, isPush 1, vesionNo 1 and viewVersion "1.0.0".
	 */
	public void initSetting() {
		try {
			SettingClass setClass = (SettingClass)DatabaseHelper.getHelper(context).getDao(SettingClass.class).queryForId(1);
			if (setClass == null) {
				setClass = new SettingClass();
				setClass.setId(1);
				setClass.setFontsize(2);
				setClass.setIsNightStyle(0);
				setClass.setIsNoPic(0);
				setClass.setIsPush(1);
				setClass.setVesionNo(1);
				setClass.setViewVersion("1.0.0");
				DatabaseHelper.getHelper(context).getDao(SettingClass.class).create(setClass);
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	
}
