package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The hotline list: data.dataList holds one name and phone number per hotline.
 */
public class HotlineDataClass extends DataClass {
	public static class HotlineDataInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@Expose
		public List<HotlineInfo> dataList;
	}

	public static class HotlineInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@Expose
		public String name;
		@Expose
		public String phone;
	}

	@Expose
	public HotlineDataInfo data;

}
