/*
 * Persists app settings as one ORMLite row of the tb_setting table, with getters and setters over
 * the public fields. Each @DatabaseField becomes a column named after its field, so renaming a
 * field such as vesionNo renames its column, and rows already stored no longer map to it.
 */
package com.teltavia.cq.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_setting")
public class SettingClass {

	/**
	 * Plain int column, as are most flags below; no setter checks a range, so any int is stored as
	 * given.
	 */
	@DatabaseField
	public int vesionNo;
	/**
	 * 更新栏目数据
	 */
	@DatabaseField
	public int columnUpdate;
	/**
	 * 主页头条推送
	 */
	@DatabaseField
	public int isPush;
	/**
	 * 首页展示样式
	 */
	@DatabaseField
	public String viewVersion;
	/**
	 * 是否启用无图模式
	 */
	@DatabaseField
	public int isNoPic;
	/**
	 * 文字大小设置
	 */
	@DatabaseField
	public int fontsize;
	/**
	 * 夜间模式
	 */
	@DatabaseField
	public int isNightStyle;
	/**
	 * Primary key: ORMLite finds, updates and deletes the stored row by this value, so two objects
	 * with the same id address the same row.
	 */
	@DatabaseField(id = true)
	public int id;

	public int getColumnUpdate() {
		return columnUpdate;
	}

	public int getFontsize() {
		return fontsize;
	}

	public int getId() {
		return id;
	}

	public int getIsNightStyle() {
		return isNightStyle;
	}

	public int getIsNoPic() {
		return isNoPic;
	}

	public int getIsPush() {
		return isPush;
	}

	public int getVesionNo() {
		return vesionNo;
	}

	public String getViewVersion() {
		return viewVersion;
	}

	public void setColumnUpdate(int columnUpdate) {
		this.columnUpdate = columnUpdate;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsNightStyle(int isNightStyle) {
		this.isNightStyle = isNightStyle;
	}

	public void setIsNoPic(int isNoPic) {
		this.isNoPic = isNoPic;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}

	public void setVesionNo(int vesionNo) {
		this.vesionNo = vesionNo;
	}

	public void setViewVersion(String viewVersion) {
		this.viewVersion = viewVersion;
	}

}
