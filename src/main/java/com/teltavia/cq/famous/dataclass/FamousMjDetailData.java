/*
 * Getter and setter holder for a detail response: a top-level code, message and sessionId plus one
 * nested DataEntity. DataEntity describes a single profile (avatar, background image, category,
 * description, id, subscription flag, nickname, sort number, type) and carries a list of
 * ExtendedInfoEntity items, each a title, content and update date. The accessors do no checks and
 * no copying. getExtendedInfo therefore returns the same list reference that was set, and getData
 * returns null until setData has been called.
 */
package com.teltavia.cq.famous.dataclass;

import java.util.List;

public class FamousMjDetailData {

	private DataEntity data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getCode() {
		return code;
	}

	public DataEntity getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows for fields.
	 */
	private int code;
	private String message;
	private String sessionId;

	public static class DataEntity {

		private String avatar;
		private String bgImgUrl;
		private String categoryName;
		private String description;
		private int id;
		/**
		 * This is an int, not a boolean, and nothing here assigns a meaning to particular values.
		 */
		private int isSubscribe;
		private String nickname;
		/**
		 * The type is Object, so any value can be stored here, and callers must check the runtime
		 * type before treating it as a number or a string.
		 */
		private Object sortNo;
		private int type;
		/**
		 * This stays null until setExtendedInfo is called, so callers iterating it should guard
		 * against null.
		 */
		private List<ExtendedInfoEntity> extendedInfo;

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setBgImgUrl(String bgImgUrl) {
			this.bgImgUrl = bgImgUrl;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsSubscribe(int isSubscribe) {
			this.isSubscribe = isSubscribe;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setSortNo(Object sortNo) {
			this.sortNo = sortNo;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setExtendedInfo(List<ExtendedInfoEntity> extendedInfo) {
			this.extendedInfo = extendedInfo;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getBgImgUrl() {
			return bgImgUrl;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public String getDescription() {
			return description;
		}

		public int getId() {
			return id;
		}

		public int getIsSubscribe() {
			return isSubscribe;
		}

		public String getNickname() {
			return nickname;
		}

		public Object getSortNo() {
			return sortNo;
		}

		public int getType() {
			return type;
		}

		public List<ExtendedInfoEntity> getExtendedInfo() {
			return extendedInfo;
		}

		public static class ExtendedInfoEntity {

			private String content;
			private String title;
			/**
			 * The date is kept as an unparsed string, and no format is enforced here.
			 */
			private String updateDate;

			public void setContent(String content) {
				this.content = content;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setUpdateDate(String updateDate) {
				this.updateDate = updateDate;
			}

			public String getContent() {
				return content;
			}

			public String getTitle() {
				return title;
			}

			public String getUpdateDate() {
				return updateDate;
			}
		}
	}
}
