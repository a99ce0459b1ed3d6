/*
 * Stand-in for Google Play services' Api (Play services are not served to this build).
 * Here: names a service a GoogleApiClient is built with; the stand-in has none to reach.
 */
package com.google.android.gms.common.api;

public final class Api {

	public Api() {
	}
}
