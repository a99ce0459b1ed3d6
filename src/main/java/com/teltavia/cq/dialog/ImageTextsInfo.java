/*
 * Maps the image-and-text JSON response onto an envelope of code, message and sessionId around a
 * data object with two string lists. analysis builds it with Gson, which fills the private fields
 * directly, so the outer class needs only getters.
 */
package com.teltavia.cq.dialog;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 图文数据 实体类
 */
public class ImageTextsInfo implements Serializable {

	/**
	 * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON,
	 * so callers must handle both.
	 */
	public static ImageTextsInfo analysis(String results) {
		return new Gson().fromJson(results, ImageTextsInfo.class);
	}

	/**
	 * code : 0
	 * message : ok
	 * sessionId : null
	 * data : {"images":[...],"descriptions":[]}
	 */

	private int code;
	private String message;
	private String sessionId;
	private ImageTextsContent data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getSessionId() {
		return sessionId;
	}

	public ImageTextsContent getData() {
		return data;
	}

	/**
	 * images and descriptions are separate lists; nothing here keeps their lengths equal, so
	 * pairing them by index needs a size check.
	 */
	public class ImageTextsContent implements Serializable {
		/**
		 * 图片 list
		 */
		private List<String> images;
		/**
		 * 图片描述 list
		 */
		private List<String> descriptions;

		public List<String> getImages() {
			return images;
		}

		public List<String> getDescriptions() {
			return descriptions;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public void setDescriptions(List<String> descriptions) {
			this.descriptions = descriptions;
		}

		@Override
		public String toString() {
			return "ImageTextsContent{" +
					"images=" + images +
					", descriptions=" + descriptions +
					'}';
		}
	}

	@Override
	public String toString() {
		return "ImageTextsInfo{" +
				"code=" + code +
				", message='" + message + '\'' +
				", sessionId='" + sessionId + '\'' +
				", data=" + data +
				'}';
	}
}
