/*
 * Maps one menu entry, with its name, parent id and image URL, to the ORMLite table menu.
 */
package com.teltavia.cq.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 菜单
 */
@DatabaseTable(tableName = "menu")
public class MenuClass {

	/**
	 * The database assigns this value on insert.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	/** 菜单名称 */
	@DatabaseField
	public String name;

	/** 父菜单dataId */
	@DatabaseField
	public String parentId;

	@DatabaseField
	public String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads parentId; the accessors use the name ParentCode for that field.
	 */
	public String getParentCode() {
		return parentId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentCode(String parentId) {
		this.parentId = parentId;
	}
}
