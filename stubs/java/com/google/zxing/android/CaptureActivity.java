/*
 * Stand-in for the zxing-android scanner screen, com.google.zxing.android.CaptureActivity (not
 * served by any registry). Here: there is no camera, so the screen closes at once with
 * RESULT_CANCELED and no scanned content.
 */
package com.google.zxing.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
