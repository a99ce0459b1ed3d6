/*
 * Gson model for a list of images with an index; each entry has a URL and a description, and every
 * field is marked @Expose.
 */
package com.teltavia.cq.bean.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ImgJsonArrayBean {

	@Expose
	public int index;
	@Expose
	public ArrayList<ImgInfo> ImgJsonArray;

	public static class ImgInfo implements Serializable {

		@Expose
		public String imgUrl;
		@Expose
		public String desc;

	}
}
