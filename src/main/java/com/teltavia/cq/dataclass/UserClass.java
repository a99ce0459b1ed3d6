/*
 * Stores the user as an ORMLite row in the user table, keyed by id, and exposes every column
 * through getters and setters. Column names are the field names, so renaming a field such as
 * img_url detaches it from rows already stored.
 */
package com.teltavia.cq.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user")
public class UserClass {
	/**
	 * Primary key: ORMLite finds and updates the row by this value, so saving two objects with the
	 * same id writes to one row.
	 */
	@DatabaseField(id = true)
	public int id;
	/**
	 * Defaults to 0 for a newly built object until a load from the table or setIs_login changes
	 * it.
	 */
	@DatabaseField
	public int is_login = 0;
	@DatabaseField
	public String nickname;
	@DatabaseField
	public String username;
	@DatabaseField
	public String token;
	@DatabaseField
	public int login_type;
	@DatabaseField
	public String phoneCode;
	@DatabaseField
	public String sessionId;
	@DatabaseField
	public String telephone;
	@DatabaseField
	public String email;
	@DatabaseField
	public String img_url;
	@DatabaseField
	public String sex;
	@DatabaseField
	public String speciality;
	@DatabaseField
	public String update_time;
	@DatabaseField
	public String unionId;


	public String getEmail() {
		return email;
	}

	public int getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getIs_login() {
		return is_login;
	}

	public int getLogin_type() {
		return login_type;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSex() {
		return sex;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getToken() {
		return token;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUsername() {
		return username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Builds one line listing id, is_login, nickname, username, token, login_type, phoneCode,
	 * sessionId, telephone, email, img_url, sex, speciality and update_time in that order, with
	 * the string fields in single quotes; unionId is left out. A null string prints as 'null', so
	 * a fresh object starts "UserClass{id=0, is_login=0, nickname='null', username='null'".
	 */
	@Override
	public String toString() {
		return "UserClass{" + "id=" + id + ", is_login=" + is_login
				+ ", nickname='" + nickname + '\'' + ", username='" + username
				+ '\'' + ", token='" + token + '\'' + ", login_type="
				+ login_type + ", phoneCode='" + phoneCode + '\''
				+ ", sessionId='" + sessionId + '\'' + ", telephone='"
				+ telephone + '\'' + ", email='" + email + '\'' + ", img_url='"
				+ img_url + '\'' + ", sex='" + sex + '\'' + ", speciality='"
				+ speciality + '\'' + ", update_time='" + update_time + '\''
				+ '}';
	}
}
