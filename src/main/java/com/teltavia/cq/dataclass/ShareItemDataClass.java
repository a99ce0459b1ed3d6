/*
 * Pairs a share name with an int picture value; the fixed serialVersionUID of 1L keeps serialized
 * copies readable as long as field changes stay compatible.
 */
package com.teltavia.cq.dataclass;

import java.io.Serializable;

public class ShareItemDataClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shareName;

	private int sharePicture;

	private boolean isShow = false;

	public String getShareName() {
		return shareName;
	}

	public int getSharePicture() {
		return sharePicture;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public void setSharePicture(int sharePicture) {
		this.sharePicture = sharePicture;
	}

}
