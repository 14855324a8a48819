/*
 * Lets the user take a photo while the camera is locked and puts the lock back afterwards. A
 * non-alarm request passes the same purchase and password checks as ToggleWidgetService. If the
 * camera is locked, it stops the location service, enables the camera, sets state[1] to "0", opens
 * the still-camera app and schedules an alarm that carries the prior state. When
 * TakePicAlarmReciever delivers that alarm, a camera that opens means the prior state is restored
 * and broadcast; otherwise the alarm is scheduled again.
 */
package com.welvirio.antispycamera;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.GregorianCalendar;

public class UseCameraNow extends IntentService {

	static DevicePolicyManager devicePolicyManager;
	static ComponentName adminComponent;
	static String[] state = new String[16];
	static String[] passwordState = new String[CameraDisableActivity.passwordValues.length];
	Camera camera;

	public UseCameraNow() {
		super("UseCameraNow");
	}

	/**
	 * Returns null when the camera cannot be opened, for example while another app holds it;
	 * callers treat null as the camera still being in use.
	 */
	private static Camera openCamera() {
		Camera c = null;
		try {       
			c = Camera.open();
		}
		catch (Exception e){}
		return c;
	}

	/**
	 * Fires TakePicAlarmReciever after delay minutes, or after 2 s when delay is null or "0"; for
	 * example "5" gives now plus 300000 ms. Request code 1 with FLAG_UPDATE_CURRENT keeps one
	 * pending alarm and refreshes its oldState. The method also sets the Alarm preference to
	 * active.
	 */
	private void scheduleAlarm(String delay, String oldState){
		Long time = new GregorianCalendar().getTimeInMillis();
		Long time2;
		if (delay == null || delay.equals("0")) time2=time+2000; else
			time2=time+Long.parseLong(delay)*60*1000;
		Intent intentAlarm = new Intent(this, TakePicAlarmReciever.class);
		intentAlarm.putExtra("oldState", oldState);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time2, PendingIntent.getBroadcast(this, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));

		SharedPreferences.Editor editor = 
				PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("Alarm", "active");
		editor.apply();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (camera!=null) camera.release();
	}

	@Override
	protected void onHandleIntent(Intent rawIntent) {

		if (rawIntent.getStringExtra("ThisIsAnAlarm").equals("YES")) {

			devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);

			// cancel is written by the manual disable in ToggleWidgetService and by
			// ResetAdminClickListener; in that case this alarm ends here and is not scheduled
			// again.
			if (!PreferenceManager.getDefaultSharedPreferences(this).getString("Alarm", "").equals("cancel")){

				state = CameraDisableActivity.readStateValues(this, "StateFile.txt");
				boolean cameraDisabled = devicePolicyManager.getCameraDisabled(adminComponent);

				//only act while the camera is temporarily enabled and the admin is active
				if (!cameraDisabled && state[1].equals("0") && state[0].equals("1")){


					// Test open: getting a handle means no other app holds the camera, and the
					// handle is released at once so the lock can be applied again.
					camera = openCamera();
					if (camera != null) {
						//camera is free again: restore the original state

						camera.release();

						//writing original app state (before android camera call)
						String originalAppState = rawIntent.getStringExtra("originalAppState1");
						// The prior state arrives in the alarm extra, so it is the value state[1]
						// held before the photo request set it to "0".
						state[1]=originalAppState;
						CameraDisableActivity.writeStateValues(this, state); 

						// Prior state "1": stop the location service if it is running, lock the
						// camera and redraw the widgets as disabled.
						if (originalAppState.equals("1")) {
							//cancelling location updates
							
							if (CameraDisableService.serviceState==1) { 
								CameraDisableService.serviceState=0;
								CameraDisableService.stopLocationUpdates();
								Intent stopIntent = new Intent();
								stopIntent.setAction("com.welvirio.antispycamera.CameraDisableService");
								stopIntent.setPackage(getPackageName());
								this.stopService(stopIntent);
							}
							devicePolicyManager.setCameraDisabled(adminComponent, true);
							ToggleWidgetService.updateWidgets(this, true);
						}

						// Prior state "2": start CameraDisableService instead of locking here,
						// passing screen_state true when the screen is off.
						if (originalAppState.equals("2")) {
							Intent intent = new Intent();
							intent.setAction("com.welvirio.antispycamera.CameraDisableService");
							intent.setPackage(getPackageName());
							PowerManager powMan = (PowerManager) getSystemService(Context.POWER_SERVICE);
							intent.putExtra("screen_state", !powMan.isScreenOn());
							intent.putExtra("starterApp", "BOOT_RECEIVER");
							this.startService(intent);
						}
						
						// Local broadcast that carries the restored state as message;
						// WidgetChangeReceiver parses this value to update the activity's radios.
						Intent intent = new Intent("widget-change-camera-state");
						intent.putExtra("message", originalAppState);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						
					} else 
					{
						//camera is still in use: schedule the alarm again

						//Reading password variables
						if(getFileStreamPath("encFile.txt").exists()){
							passwordState = CameraDisableActivity.readPasswordValues(this, "encFile.txt");
						}

						// Tries again with the same delay and the same prior state, so that state
						// survives any number of retries. With no password file, passwordState[2]
						// may be null, which gives the 2 s default.
						scheduleAlarm(passwordState[2], rawIntent.getStringExtra("originalAppState1"));
					} 

				} else 
				{
					Log.e("::WidgetError", "#Real_ERROR!!!! "+"appState[0]="+state[0]+" appState[1]="+state[1]);
				}
			}
		} else
		{


			// Non-alarm request: the same checks as the widget toggle, except that the purchase
			// screen gets no ButtonType extra.
			if(!getFileStreamPath("StateFile.txt").exists()){
				Intent eventIntent = new Intent(this, PurchaseInstruction.class);
				eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(eventIntent);
			}
			else{
				state = CameraDisableActivity.readStateValues(this, "StateFile.txt");

				if(state[6].equals("0") && !CameraDisableActivity.isPro){
					Intent eventIntent = new Intent(this, PurchaseInstruction.class);
					eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(eventIntent);
				} else
				{

					if(getFileStreamPath("encFile.txt").exists()){
						passwordState = CameraDisableActivity.readPasswordValues(this, "encFile.txt");
					}

					String passwordArrivedState = passwordState[0];
					if (passwordArrivedState != null && ! passwordArrivedState.equals("NoPasswordForMeToday")) {
						Intent eventIntent = new Intent(this, PasswordUnlock.class);
						eventIntent.putExtra("source", "widget");
						eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						this.startActivity(eventIntent);
					} else
					{  
						// If the admin is inactive or the camera is already enabled, only the
						// camera app opens; there is nothing to restore, so no alarm is set.
						if (state[0].equals("0") || (state[1].equals("0"))){
							Intent eventIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
							eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.startActivity(eventIntent);

						} else {
							//stopping the location service
							if (CameraDisableService.serviceState==1) {

								Intent stopIntent = new Intent();
								stopIntent.setAction("com.welvirio.antispycamera.CameraDisableService");
								stopIntent.setPackage(getPackageName());
								this.stopService(stopIntent);

								//now we wait while ServiceState change from 1 to 0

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

							ToggleWidgetService.updateWidgets(this, false);

							// Saved before state[1] is overwritten; this value travels in the
							// alarm and is what the alarm branch writes back.
							String originalAppState = state[1]; 

							state[1]="0";
							CameraDisableActivity.writeStateValues(this, state); 


							Intent eventIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
							eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.startActivity(eventIntent);

							// Scheduled after the camera app starts; the first check runs after
							// the chosen delay, or after 2 s when none is set.
							scheduleAlarm(passwordState[2], originalAppState);

						}
					}
				}
			}
		}
	} 
}
