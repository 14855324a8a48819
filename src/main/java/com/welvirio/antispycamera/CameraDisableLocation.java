/*
 * Screen that captures the current position as the saved place for place mode. It asks both the
 * GPS and the network providers for updates with no minimum time or distance. The first fix from
 * either provider is written to indices 2 and 3 of the state file; updates then stop and the
 * screen closes. A ProgressRunnable is started on a separate thread alongside.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

public class CameraDisableLocation extends Activity implements LocationListener {

	int attempts = 0;
	ProgressBar progressBar;
	LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		new Thread(new ProgressRunnable(this)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates whenever the screen leaves the foreground, so the providers do
		// not keep reporting behind it.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Reads the file fresh rather than using CameraDisableActivity.stateValues, and replaces
		// only the two place fields.
		String[] state = CameraDisableActivity.readStateValues(this, "StateFile.txt");
		state[2] = String.valueOf(location.getLatitude());
		state[3] = String.valueOf(location.getLongitude());
		CameraDisableActivity.writeStateValues(this, state);
		// Removing the listener here keeps later fixes from overwriting the place just saved.
		locationManager.removeUpdates(this);
		attempts = 60;
		Toast.makeText(this, R.string.location_saved, Toast.LENGTH_SHORT).show();
		finish();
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
