/*
 * Response whose data holds a status, a phone code and a session id kept apart from the inherited
 * one.
 */
package com.teltavia.cq.bean.response;

public class UserVisitResponseBean extends AllBackData {
	public UserVisitResponseParam data;

	public class UserVisitResponseParam {
		public int status;
		public String phoneCode;
		public String sessionId;
	}
}
