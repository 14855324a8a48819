/*
 * Click listener that hands every click to SettingsActivity.onClick, which handles the view by its
 * id.
 */
package com.welvirio.antispycamera;

import android.content.Context;
import android.view.View;

final class NotificationsClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	NotificationsClickListener(SettingsActivity settingsactivity, Context context) {
		activity = settingsactivity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
