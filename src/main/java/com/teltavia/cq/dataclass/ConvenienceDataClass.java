/*
 * Response model for service entries: data wraps dataList, and each ConvenienceInfo item in it
 * carries its own type name and type sort key next to its display fields.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ConvenienceDataClass extends DataClass {
	public static class ConvenienceDataInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@Expose
		public List<ConvenienceInfo> dataList;
	}

	/**
	 * Type information repeats on every entry, so the list stays flat; any grouping by type is
	 * done from these fields.
	 */
	public static class ConvenienceInfo implements Serializable {

		/**
		 * 便民服务data类
		 */
		private static final long serialVersionUID = 1L;
		@Expose
		public String typeName;
		@Expose
		public String typeSortNo;
		@Expose
		public String name;
		@Expose
		public String iconMinUrl;
		@Expose
		public String iconMaxUrl;
		@Expose
		public String linkUrl;
	}

	@Expose
	public String sessionId;
	@Expose
	public ConvenienceDataInfo data;

}
