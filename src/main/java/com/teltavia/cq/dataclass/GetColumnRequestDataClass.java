/*
 * Response model for the column request: data carries the column list, a loading image, version
 * numbers, an expiry flag and a nested AppClass. ColumnsInfo also serves as an ORMLite row of
 * tb_column, so objects parsed by Gson can be saved and reloaded. isSelected and the generated
 * index exist only on the database side, while viewCountType exists only on the JSON side.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class GetColumnRequestDataClass extends DataClass {

	/**
	 * Never stored; it is only read from JSON through DataInfo.loadingImg.
	 */
	public static class LoadingImgInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@Expose
		public String imageUrl;
		@Expose
		public String linkUrl;
		@Expose
		public String showTime;
	}

	@DatabaseTable(tableName = "tb_column")
	public static class ColumnsInfo extends
			BaseDaoEnabled<ColumnsInfo, Integer> implements Serializable {

		private static final long serialVersionUID = 1L;

		@Expose
		@DatabaseField
		public String columnsUrl;
		@Expose
		@DatabaseField
		public String columnsType;
		@Expose
		@DatabaseField
		public String imageUrl;
		/**
		 * This is the column's own code. ColumnsInfo does not extend DataClass, so it has no
		 * relation to the outer response code.
		 */
		@Expose
		@DatabaseField
		public String code;
		@Expose
		@DatabaseField
		public String sortNo;
		@Expose
		@DatabaseField
		public String id;

		public String getCode() {
			return code;
		}

		@DatabaseField
		public int isSelected;

		public String getColumnsType() {
			return columnsType;
		}

		public String getColumnsUrl() {
			return columnsUrl;
		}

		public int getDataType() {
			return dataType;
		}

		/**
		 * ORMLite finds rows for update and delete by this value, so columns fresh from JSON hold
		 * 0 here until they are created or loaded from the table.
		 */
		@DatabaseField(generatedId = true)
		private int index;
		@Expose
		@DatabaseField
		public int dataType;

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getIndex() {
			return index;
		}

		public int getIsSelected() {
			return isSelected;
		}

		public String getName() {
			return name;
		}

		public String getParentCode() {
			return parentCode;
		}

		public String getSortNo() {
			return sortNo;
		}

		public int getSortid() {
			return sortid;
		}

		public String getTempletCode() {
			return templetCode;
		}

		public int getViewCountType() {
			return viewCountType;
		}

		@Expose
		@DatabaseField
		public String templetCode;
		@Expose
		@DatabaseField
		public String parentCode;
		@Expose
		@DatabaseField
		public int sortid;
		@DatabaseField
		@Expose
		public String name;

		/**
		 * Read from JSON but not persisted, so columns loaded from tb_column always report 0 here.
		 */
		@Expose
		public int viewCountType;

		public void setCode(String code) {
			this.code = code;
		}

		public void setColumnsType(String columnsType) {
			this.columnsType = columnsType;
		}

		public void setColumnsUrl(String columnsUrl) {
			this.columnsUrl = columnsUrl;
		}

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setIsSelected(int isSelected) {
			this.isSelected = isSelected;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setParentCode(String parentCode) {
			this.parentCode = parentCode;
		}

		public void setSortNo(String sortNo) {
			this.sortNo = sortNo;
		}

		public void setSortid(int sortid) {
			this.sortid = sortid;
		}

		public void setTempletCode(String templetCode) {
			this.templetCode = templetCode;
		}

		public void setViewCountType(int viewCountType) {
			this.viewCountType = viewCountType;
		}

	}

	/**
	 * Here isExpired is a boolean, while AppClass.isExpired is an int, so any copy between the two
	 * needs a conversion.
	 */
	public static class DataInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@Expose
		public List<ColumnsInfo> columns;
		@Expose
		public LoadingImgInfo loadingImg;
		@Expose
		public boolean isExpired;
		@Expose
		public int imgVersion;
		@Expose
		public int colVersionNo;// 栏目版本号
		@Expose
		public AppClass app;
		/**
		 * Unlike the sibling response models, this sessionId sits inside data rather than at the
		 * top level.
		 */
		@Expose
		public String sessionId;
	}

	@Expose
	public DataInfo data;
}
