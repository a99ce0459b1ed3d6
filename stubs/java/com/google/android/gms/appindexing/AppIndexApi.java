/*
 * Stand-in for Google Play services' AppIndexApi (Play services are not served to this build).
 * Here: the page-view reports of app indexing; they go nowhere.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

	void start(GoogleApiClient client, Action action);

	void end(GoogleApiClient client, Action action);
}
