/*
 * Response with a list of CommentItem entries under data, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

import java.util.ArrayList;

public class MyCommentsResponseBean extends AllBackData {
	public Comments data;

	public class Comments {
		public ArrayList<CommentItem> dataList;
	}
}
