/*
 * Parsed profile reply whose snake_case field names match the JSON keys under Gson's default
 * naming, plus a nested status holding three id strings; renaming a field breaks that match.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SinaGetInfoDataClass extends DataClass {
	@Expose
	public StatusInfo status;
	@Expose
	//昵称
	public String screen_name;
	@Expose
	//头像地址
	public String	profile_image_url;
	@Expose
	public String	name;
	@Expose
	public String	cover_image_phone;

	@Expose
	public String idstr;
	public static class StatusInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		@Expose
		public String mid;
		@Expose
		public String idstr;
		@Expose
		public String id;
	}


}
