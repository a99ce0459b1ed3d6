/*
 * Holds a video's URL, its name and an int image value, all set together by the constructor and
 * changeable later through setters.
 */
package com.teltavia.cq.dataclass;

public class VideoDataClass {

	private String url;
	private String videoName;
	private int videoImage;

	/**
	 * There is no no-argument constructor, so each creation site must pass all three values in the
	 * order url, name, image.
	 */
	public VideoDataClass(String url, String videoName, int videoImage) {
		this.videoName = videoName;
		this.videoImage = videoImage;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getVideoImage() {
		return videoImage;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoImage(int videoImage) {
		this.videoImage = videoImage;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
