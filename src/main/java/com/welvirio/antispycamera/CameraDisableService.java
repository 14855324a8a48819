/*
 * Background service for place mode. It loads the saved place from the state file and follows the
 * position through the GPS and network providers. On each fix it disables the camera when the fix
 * lies within 100 metres of that place and enables it otherwise. The location manager and listener
 * are static, so CameraDisableActivity can stop updates before stopping the service. serviceState
 * is 1 after a start and 0 after destroy.
 */
package com.welvirio.antispycamera;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class CameraDisableService extends Service implements LocationListener {

	//1 while the service follows the position
	static int serviceState = 0;
	//0 near the saved place (camera disabled), 1 away from it (camera enabled)
	static int locationState = 0;
	static LocationManager locationManager;
	static LocationListener locationListener;

	Location place;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String[] state = CameraDisableActivity.readStateValues(this, "StateFile.txt");
		place = new Location("saved");
		// A fresh state file holds "0" here, which gives a place at 0,0; a null value makes
		// parseDouble throw.
		place.setLatitude(Double.parseDouble(state[2]));
		place.setLongitude(Double.parseDouble(state[3]));

		// Drops the listener from an earlier start, so repeated starts do not stack up listeners.
		stopLocationUpdates();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationListener = this;
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		serviceState = 1;
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	static void stopLocationUpdates() {
		// Does nothing until a start has stored a manager.
		if (locationManager != null) locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocationUpdates();
		serviceState = 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		ComponentName adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);
		// distanceTo measures in metres. With the place at 48.2, 16.37, a fix 0.0003° further
		// north is about 33 m away and disables the camera, while one 0.01° north is about 1.1 km
		// away and enables it.
		boolean near = location.distanceTo(place) < 100;
		devicePolicyManager.setCameraDisabled(adminComponent, near);
		locationState = near ? 0 : 1;
		ToggleWidgetService.updateWidgets(this, near);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
