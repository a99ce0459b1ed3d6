/*
 * Response model whose data is a single string, plus a sessionId.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class DeleteShootInfoDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public String data;
}
