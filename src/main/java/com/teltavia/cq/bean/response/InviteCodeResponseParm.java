/*
 * Gson model of the invite-code reply. It holds a session id and a data entry with the user's own
 * code, a canSaveCode flag, a count of invited users, an invite flow link, and a share title,
 * description and link. Every field is marked @Expose, which matters when Gson is set to read only
 * exposed fields. The getters and setters read and write the fields directly, with no checks.
 */
package com.teltavia.cq.bean.response;

import com.google.gson.annotations.Expose;
import com.teltavia.cq.dataclass.DataClass;

import java.io.Serializable;

public class InviteCodeResponseParm extends DataClass {
	@Expose
	public DataEntity data;
	/**
	 * Declared here because this class extends DataClass rather than AllBackData.
	 */
	@Expose
	public String sessionId;

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	/**
	 * Static nested, so an instance can be created without an InviteCodeResponseParm.
	 */
	public static class DataEntity implements Serializable {
		@Expose
		public boolean canSaveCode;
		@Expose
		public String inviteFlowUrl;
		/**
		 * A primitive count that stays 0 when the reply leaves it out.
		 */
		@Expose
		public int invitedUserCount;
		@Expose
		public String myCode;
		@Expose
		public String shareDescription;
		@Expose
		public String shareTitle;
		@Expose
		public String shareUrl;


		public boolean isCanSaveCode() {
			return canSaveCode;
		}

		public void setCanSaveCode(boolean canSaveCode) {
			this.canSaveCode = canSaveCode;
		}

		public String getInviteFlowUrl() {
			return inviteFlowUrl;
		}

		public void setInviteFlowUrl(String inviteFlowUrl) {
			this.inviteFlowUrl = inviteFlowUrl;
		}

		public int getInvitedUserCount() {
			return invitedUserCount;
		}

		public void setInvitedUserCount(int invitedUserCount) {
			this.invitedUserCount = invitedUserCount;
		}

		public String getMyCode() {
			return myCode;
		}

		public void setMyCode(String myCode) {
			this.myCode = myCode;
		}

		public String getShareDescription() {
			return shareDescription;
		}

		public void setShareDescription(String shareDescription) {
			this.shareDescription = shareDescription;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

	}
}
