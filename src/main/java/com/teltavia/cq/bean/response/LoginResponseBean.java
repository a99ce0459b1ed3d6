/*
 * Login response carrying a LoginResponseParam under data, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

public class LoginResponseBean extends AllBackData {

	public LoginResponseParam data;

}
