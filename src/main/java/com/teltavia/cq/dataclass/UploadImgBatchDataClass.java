/*
 * Parsed image upload reply giving maxUrls and minUrls as single strings, plus the reply's session
 * id.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UploadImgBatchDataClass extends DataClass {

	@Expose
	public DataInfo data;
	// 应答sessionid
	@Expose
	public String sessionId;

	public static class DataInfo implements Serializable {
		@Expose
		public String maxUrls;
		@Expose
		public String minUrls;
	}
}
