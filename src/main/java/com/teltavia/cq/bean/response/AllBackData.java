/*
 * Base for the response beans: a numeric code, a session id and a message.
 */
package com.teltavia.cq.bean.response;

public class AllBackData {
	public int code;
	public String sessionId;
	public String message;
}
