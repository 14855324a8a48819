/*
 * Screen with no layout of its own that forwards the "ThisIsAnAlarm" extra to the UseCameraNow
 * service and closes at once.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchUseCamServiceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, UseCameraNow.class);
		intent.putExtra("ThisIsAnAlarm", getIntent().getStringExtra("ThisIsAnAlarm"));
		startService(intent);
		finish();
	}
}
