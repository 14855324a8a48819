/*
 * Widget provider that, on each update request, asks whether the camera is disabled and passes
 * that to ToggleWidgetService.updateWidgets to redraw the widgets.
 */
package com.welvirio.antispycamera;

import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class CameraWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// A null admin asks whether any admin has the camera disabled, not only this app's admin.
		ToggleWidgetService.updateWidgets(context, devicePolicyManager.getCameraDisabled(null));
	}
}
