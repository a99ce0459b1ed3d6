/*
 * Parsed reply carrying a boolean data flag and the reply's session id, both under @Expose.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class ShareLogDataClass extends DataClass {

	// 分享是否成功
	@Expose
	public boolean data;
	// 应答sessionid
	@Expose
	public String sessionId;
}
