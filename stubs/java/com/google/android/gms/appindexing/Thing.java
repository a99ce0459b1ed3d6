/*
 * Stand-in for Google Play services' app-indexing Thing (Play services are not served to this
 * build). Here: the indexed page (name, URL) an Action refers to; kept only.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	private final String name;
	private final Uri url;

	Thing(String name, Uri url) {
		this.name = name;
		this.url = url;
	}

	public static final class Builder {
		private String name;
		private Uri url;

		public Builder() {
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Thing build() {
			return new Thing(name, url);
		}
	}
}
