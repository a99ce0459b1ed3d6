/*
 * Response model carrying a boolean data result and a sessionId.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class CollectedDataClass extends DataClass {
	@Expose
	public boolean data;
	@Expose
	public String sessionId;

}
