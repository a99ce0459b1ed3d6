/*
 * Response wrapper whose data field holds a dataList of MJListItem entries.
 */
package com.teltavia.cq.famous.dataclass;

import com.teltavia.cq.bean.response.AllBackData;

import java.util.ArrayList;

/**
 * 描    述: 名家列表
 */
public class Back_MJList extends AllBackData {

	public MJList data;

	public class MJList {
		public ArrayList<MJListItem> dataList;
	}

}
