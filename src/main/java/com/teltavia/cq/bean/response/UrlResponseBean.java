/*
 * Response whose data wraps a single url string, plus inherited status fields.
 */
package com.teltavia.cq.bean.response;

public class UrlResponseBean extends AllBackData {
	public BackUrl data;

	public class BackUrl {
		public String url;
	}
}
