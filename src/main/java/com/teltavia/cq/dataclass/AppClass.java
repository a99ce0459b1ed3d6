/*
 * Holds application information both as a row of the ORMLite table app, keyed by id, and as a Gson
 * target. Fields with @Expose come from the server response. colVersionNo, imgVersion and
 * publishTime lack @Expose, so Expose-filtered parsing leaves them untouched; they get values only
 * through their setters or from a stored row. The getters and setters just read and write the
 * public fields.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app")
public class AppClass {
	@Expose
	@DatabaseField
	public String name;
	/**
	 * With id = true the caller supplies the key and nothing generates it, so creating a second
	 * row with an existing id fails on the primary key.
	 */
	@Expose
	@DatabaseField(id = true)
	public int id;
	@Expose
	@DatabaseField
	public String url;
	@Expose
	@DatabaseField
	public String updateContext;
	@Expose
	@DatabaseField
	public String showTime;
	@Expose
	@DatabaseField
	public int minVersion;
	@Expose
	@DatabaseField
	public String loadImageUrl;
	@Expose
	@DatabaseField
	public String loadLinkUrl;
	@Expose
	@DatabaseField
	public int vesionNo;
	@Expose
	@DatabaseField
	public String viewVersion;
	@DatabaseField
	public int colVersionNo;
	@DatabaseField
	public int imgVersion;
	/**
	 * Starts at 0. That value stays when the JSON omits the key, because Gson builds the object
	 * through its no-argument constructor.
	 */
	@Expose
	@DatabaseField
	public int isExpired = 0;
	/**
	 * Excluded from JSON parsing; persisted only by local code.
	 */
	@DatabaseField
	public String publishTime;

	public int getColVersionNo() {
		return colVersionNo;
	}

	public int getId() {
		return id;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public int getIsExpired() {
		return isExpired;
	}

	public String getLoadImageUrl() {
		return loadImageUrl;
	}

	public String getLoadLinkUrl() {
		return loadLinkUrl;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public String getName() {
		return name;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getUpdateContext() {
		return updateContext;
	}

	public String getUrl() {
		return url;
	}

	public int getVesionNo() {
		return vesionNo;
	}

	public String getViewVersion() {
		return viewVersion;
	}

	public void setColVersionNo(int colVersionNo) {
		this.colVersionNo = colVersionNo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}

	public void setIsExpired(int isExpired) {
		this.isExpired = isExpired;
	}

	public void setLoadImageUrl(String loadImageUrl) {
		this.loadImageUrl = loadImageUrl;
	}

	public void setLoadLinkUrl(String loadLinkUrl) {
		this.loadLinkUrl = loadLinkUrl;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setUpdateContext(String updateContext) {
		this.updateContext = updateContext;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVesionNo(int vesionNo) {
		this.vesionNo = vesionNo;
	}

	public void setViewVersion(String viewVersion) {
		this.viewVersion = viewVersion;
	}

}
