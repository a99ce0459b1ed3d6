/*
 * Response wrapper whose data field carries a dataList of MJUserItem entries inside RecommendObj.
 */
package com.teltavia.cq.famous.dataclass;

import com.teltavia.cq.bean.response.AllBackData;

import java.util.ArrayList;

public class Back_MJ_Recommend extends AllBackData {
	public RecommendObj data;

	public class RecommendObj {
		public ArrayList<MJUserItem> dataList;
	}
}
