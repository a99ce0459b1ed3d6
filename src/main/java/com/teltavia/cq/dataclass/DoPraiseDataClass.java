/*
 * Response model with a boolean data result and a sessionId.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class DoPraiseDataClass extends DataClass {
	@Expose
	public boolean data;
	@Expose
	public String sessionId;

}
