/*
 * Response with a list of PraisesItem entries under data, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class PraisesResponseBean extends AllBackData {
	public Praises data;

	public class Praises {
		public ArrayList<PraisesItem> dataList;
	}
}
