package com.teltavia.cq.util;

/**
 * Full request urls from a path on the app server.
 */
public class UrlBuilder {

	public static final String BASE_URL = "http://api.citynews.example/";

	/** A server path, e.g. "weather.html". */
	public static class UrlParams {
		public final String path;

		public UrlParams(String path) {
			this.path = path;
		}
	}

	public static String buildUrl(UrlParams params) {
		String path = params.path;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return BASE_URL + path;
	}
}
