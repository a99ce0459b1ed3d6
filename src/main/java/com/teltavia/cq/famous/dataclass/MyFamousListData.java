package com.teltavia.cq.famous.dataclass;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述: 名家分类 (mj/category): data[] of {code, value}. The search screens put a local
 * "推荐" entry with an empty code in front of it, so data starts as an empty list.
 */
public class MyFamousListData {

	private List<DataBean> data = new ArrayList<DataBean>();

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String code;
		private String value;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
