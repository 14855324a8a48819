/*
 * Handles a tap on the widget's toggle button and switches the camera between disabled and enabled
 * through the device policy manager. Each request passes a chain of checks. A missing state file
 * or no licence opens PurchaseInstruction, a stored password opens PasswordUnlock, an inactive
 * admin opens ToggleWidgetAdminActivation, and only then is the camera toggled. The new state goes
 * into state[1], and updateWidgets redraws every widget and sets up both buttons.
 */
package com.welvirio.antispycamera;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class ToggleWidgetService extends IntentService {

	/**
	 * Static, so the last state read outlives a single request; the toggle path reads it again
	 * from the state file before use.
	 */
	static String[] state = new String[16];
	/**
	 * Refreshed only when encFile.txt exists; otherwise the previous contents are used, or all
	 * nulls on first use.
	 */
	static String[] passwordState = new String[CameraDisableActivity.passwordValues.length];
	
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;

	public ToggleWidgetService() {
		super("ToggleWidgetService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Without a state file there is nothing to toggle, so the purchase screen opens instead.
		if(!getFileStreamPath("StateFile.txt").exists()){
			Intent eventIntent = new Intent(this, PurchaseInstruction.class);
			eventIntent.putExtra("ButtonType", "Toggle");
			eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			this.startActivity(eventIntent);
		}
		else{
			state = CameraDisableActivity.readStateValues(this, "StateFile.txt");

			// state[6] "0" together with isPro false is the unlicensed case, matching what the
			// billing listeners write.
			if(state[6].equals("0") && !CameraDisableActivity.isPro){
				Intent eventIntent = new Intent(this, PurchaseInstruction.class);
				eventIntent.putExtra("ButtonType", "Toggle");
				eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(eventIntent);
			} else
			{

				if(getFileStreamPath("encFile.txt").exists()){
					passwordState = CameraDisableActivity.readPasswordValues(this, "encFile.txt");
				}

				String passwordArrivedState = passwordState[0];
				// Any stored password other than the marker string sends the user to
				// PasswordUnlock with source widget instead of toggling.
				if (passwordArrivedState != null && ! passwordArrivedState.equals("NoPasswordForMeToday")) {
					Intent eventIntent = new Intent(this, PasswordUnlock.class);
					eventIntent.putExtra("source", "widget");
					eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(eventIntent);
				} else {

					// state[0] "0" means the admin is not active, so activation is requested
					// first; ToggleWidgetAdminActivation sets it to "1" on approval.
					if (state[0].equals("0")){
						Intent eventIntent = new Intent(this, ToggleWidgetAdminActivation.class);
						eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						this.startActivity(eventIntent);

					} else {
						// The enable branch runs for any state[1] other than "0", except "2" while
						// locationState is 1. Those two cases go to the disable branch; for
						// example state[1]="2" with locationState=1 ends with state[1]="1".
						if (!state[1].equals("0")&&(!state[1].equals("2")||CameraDisableService.locationState!=1)){

							if (CameraDisableService.serviceState == 1){

								//cancelling location updates
								CameraDisableService.stopLocationUpdates();
								Intent stopIntent = new Intent();
								stopIntent.setAction("com.welvirio.antispycamera.CameraDisableService");
								stopIntent.setPackage(getPackageName());
								this.stopService(stopIntent);

								//now we wait while serviceState change from 1 to 0
								while (CameraDisableService.serviceState ==1){
									try {
										long endTime = System.currentTimeMillis() + 50;
										while (System.currentTimeMillis() < endTime) {
											synchronized (this) {
												try {
													wait(Math.max(1, endTime - System.currentTimeMillis()));
												} catch (Exception e) {
												}
											}
										}
									} catch (Exception e) {
									}
								}

							}

							devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
							adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);


							devicePolicyManager.setCameraDisabled(adminComponent, false);  
							state[1]="0";
							CameraDisableActivity.writeStateValues(this, state);
							
							updateWidgets(getApplicationContext(), false);
						}
						else{
							//cancelling location updates
							
							
							if (CameraDisableService.serviceState==1) { 
								// Here serviceState is cleared directly, so nothing has to be
								// awaited before the camera is disabled.
								CameraDisableService.serviceState=0;
								CameraDisableService.stopLocationUpdates();
								Intent stopIntent = new Intent();
								stopIntent.setAction("com.welvirio.antispycamera.CameraDisableService");
								stopIntent.setPackage(getPackageName());
								this.stopService(stopIntent);
							}

							devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
							adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);

							devicePolicyManager.setCameraDisabled(adminComponent, true);  
							state[1]="1";
							CameraDisableActivity.writeStateValues(this, state);
							
							SharedPreferences.Editor editor = 
									PreferenceManager.getDefaultSharedPreferences(this).edit();
							// Writing cancel makes UseCameraNow skip any alarm that is still
							// pending, so that alarm cannot restore an older state.
							editor.putString("Alarm", "cancel");
							editor.apply();
							
							updateWidgets(getApplicationContext(), true);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the widget views with the disabled or enabled background. It points button1 at this
	 * service and button2 at LaunchUseCamServiceActivity with ThisIsAnAlarm NO, then pushes the
	 * same views to every placed CameraWidgetProvider widget; with no widgets the loop does
	 * nothing.
	 */
	static public void updateWidgets(Context context, boolean cameraDisabled){

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		if (cameraDisabled){
			views.setInt(R.id.widget_layer, "setBackgroundResource", R.drawable.widget_disabled);
		} else views.setInt(R.id.widget_layer, "setBackgroundResource", R.drawable.widget_enabled);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, CameraWidgetProvider.class));
		int N = widgetIds.length;

		Intent intent = new Intent(context, ToggleWidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		Intent cameraIntent = new Intent(context, LaunchUseCamServiceActivity.class);
		cameraIntent.putExtra("ThisIsAnAlarm", "NO");
		cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 0, cameraIntent, 0);


		views.setOnClickPendingIntent(R.id.button1, pendingIntent);
		views.setOnClickPendingIntent(R.id.button2, activityPendingIntent);
		for (int i = 0; i < N; i++) { 
			manager.updateAppWidget(widgetIds[i], views);
		}

	}
}
