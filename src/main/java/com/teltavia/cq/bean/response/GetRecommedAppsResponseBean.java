/*
 * Response whose data wraps a list of GetRecommedAppsResponseItem entries, plus inherited status
 * fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class GetRecommedAppsResponseBean extends AllBackData {
	public DataList data;

	public class DataList {
		public ArrayList<GetRecommedAppsResponseItem> dataList;

	}

}
