/*
 * Gson model of the save-invite-code reply: a boolean data result and a session id, both marked
 * @Expose, with plain accessors.
 */
package com.teltavia.cq.bean.response;

import com.google.gson.annotations.Expose;
import com.teltavia.cq.dataclass.DataClass;

public class SaveInviteCodeResponseParm extends DataClass {
	@Expose
	public boolean data;
	@Expose
	public String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Returns false when data was never set, since false is the default for a primitive boolean.
	 */
	public boolean isData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
