/*
 * Profile of the logged-in user: image, email, gender, token, login type, nickname and an
 * authentication flag.
 */
package com.teltavia.cq.bean.response;

public class LoginResponseParam {
	public String imgUrl;
	public String email;
	public int gender;
	public String token;
	public int loginType;
	public String nickName;
	public boolean isAuthenticated;
}
