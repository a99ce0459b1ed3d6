/*
 * Parsed reply whose data is a single string, plus the reply's session id.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class WzSaveDataClass extends DataClass{

	//应答sessionid
	@Expose
	public String	sessionId;

	@Expose
	public String	data;
}
