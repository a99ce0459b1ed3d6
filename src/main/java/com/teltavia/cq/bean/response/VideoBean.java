package com.teltavia.cq.bean.response;

import java.io.Serializable;

/**
 * One playable video: the address handed to VideoSuperPlayer.loadAndPlay. Serializable because
 * the list rows pass it to FullVideoActivity under the "video" extra.
 */
public class VideoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public VideoBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
