/*
 * Tests place mode: saving a position from the location screen, and the service switching the
 * camera as simulated fixes move near to and away from the saved place.
 */
package com.welvirio.antispycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class PlaceModeTest extends AppTestBase {

	LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

	/**
	 * Sends one GPS fix to the registered listeners and drains the looper so their callbacks run.
	 */
	void simulateLocation(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager).simulateLocation(location);
		idle();
	}

	@Test
	public void setLocationSavesThePosition() {
		writeState("1", "0", "0");
		CameraDisableActivity activity = Robolectric.buildActivity(CameraDisableActivity.class).setup().get();
		activity.setLocationButton.performClick();
		confirmDialog();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraDisableLocation.class.getName(), started.getComponent().getClassName());

		// Built from the recorded intent, so the screen starts as the confirmed dialog launched
		// it.
		CameraDisableLocation location = Robolectric.buildActivity(CameraDisableLocation.class, started).setup().get();
		// The progress bar's maximum is 60, the same value attempts takes once a place is saved.
		assertEquals(60, location.progressBar.getMax());
		// This first fix should save the place, show the toast and close the screen.
		simulateLocation(51.5, -0.12);

		assertEquals(51.5, Double.parseDouble(readState()[2]), 1e-9);
		assertEquals(-0.12, Double.parseDouble(readState()[3]), 1e-9);
		assertEquals(60, location.attempts);
		assertTrue(location.isFinishing());
		assertEquals("Place saved", ShadowToast.getTextOfLatestToast());
		// An empty listener list shows that updates were removed after saving.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void serviceDisablesTheCameraNearThePlace() {
		// Mode "2" with writeState's place 48.2, 16.37, which the service loads as its saved
		// place.
		writeState("1", "2", "1");
		shadowOf(devicePolicyManager).setActiveAdmin(admin);
		ServiceController<CameraDisableService> service = Robolectric.buildService(CameraDisableService.class).create().startCommand(0, 1);
		assertEquals(1, CameraDisableService.serviceState);

		// 0.0003° north is about 33 m away, inside the 100 m radius, so the camera should be off
		// and locationState 0.
		simulateLocation(48.2003, 16.37);
		assertTrue(devicePolicyManager.getCameraDisabled(admin));
		assertEquals(0, CameraDisableService.locationState);

		// 0.01° north is about 1.1 km away, outside the radius, so the camera should come back on
		// and locationState become 1.
		simulateLocation(48.21, 16.37);
		assertFalse(devicePolicyManager.getCameraDisabled(admin));
		assertEquals(1, CameraDisableService.locationState);

		// Destroying the service should reset serviceState and leave no location listener
		// registered.
		service.destroy();
		assertEquals(0, CameraDisableService.serviceState);
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}
}
