/*
 * Response model for a media list: the object under data holds dataList, an array of
 * DataListAllMediaInfo entries, next to a sessionId and the inherited code and message.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class AllMediaDataClass extends DataClass {

	public static class DataListAllMediaInfo implements Serializable {

		@Expose
		public String id;
		@Expose
		public String type;
		@Expose
		public String sortNo;
		@Expose
		public String name;
		@Expose
		public String columnsId;
		@Expose
		public String minImageUrl;
		@Expose
		public String maxImageUrl;
		@Expose
		public String linkUrl;
		@Expose
		public String topColumnsIndex;
		@Expose
		public String appId;
	}

	/**
	 * Gson leaves dataList null when the JSON has no such key, so callers check it before
	 * iterating.
	 */
	public static class DataAllMedia implements Serializable {

		@Expose
		public ArrayList<DataListAllMediaInfo> dataList;

	}

	@Expose
	public DataAllMedia data;
	@Expose
	public String sessionId;

}
