/*
 * Tests the main screen: applying each mode, activating the admin through the system request, and
 * resetting an admin that is already active.
 */
package com.welvirio.antispycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

	@Test
	public void applySetsTheChosenMode() {
		writeState("1", "0", "0");
		// Both the file flag and the shadow's active admin are set, because the screen reads only
		// the flag while the policy call goes to the device policy manager.
		shadowOf(devicePolicyManager).setActiveAdmin(admin);
		CameraDisableActivity activity = Robolectric.buildActivity(CameraDisableActivity.class).setup().get();
		assertTrue(activity.enabledRadio.isChecked());

		activity.disabledRadio.setChecked(true);
		activity.applyButton.performClick();
		// Confirming the apply dialog should put mode "1" into both the camera policy and the
		// state file.
		confirmDialog();
		assertTrue(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("1", readState()[1]);

		activity.locationRadio.setChecked(true);
		activity.applyButton.performClick();
		confirmDialog();
		// Place mode starts the service by its action instead of setting the policy.
		assertEquals("com.welvirio.antispycamera.CameraDisableService", shadowOf(app).getNextStartedService().getAction());
		assertEquals("2", readState()[1]);
	}

	@Test
	public void adminButtonActivatesTheAdmin() {
		CameraDisableActivity activity = Robolectric.buildActivity(CameraDisableActivity.class).setup().get();
		// A fresh state file holds "0" at index 0, so the controls start disabled.
		assertFalse(activity.applyButton.isEnabled());

		activity.findViewById(R.id.adminButton).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		// Returning RESULT_OK for the recorded request drives onActivityResult with request code
		// 20.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);

		assertEquals("1", readState()[0]);
		assertTrue(activity.disabledRadio.isEnabled());
		assertTrue(activity.applyButton.isEnabled());
	}

	@Test
	public void resetRemovesTheAdminAndOpensTheDetailsPage() {
		writeState("1", "1", "0");
		shadowOf(devicePolicyManager).setActiveAdmin(admin);
		CameraDisableActivity activity = Robolectric.buildActivity(CameraDisableActivity.class).setup().get();

		activity.findViewById(R.id.adminButton).performClick();
		confirmDialog();

		// After the reset, the admin should be removed, the admin flag and mode in the static
		// state cleared to "0", the controls disabled, and this package's system details page
		// opened.
		assertFalse(devicePolicyManager.isAdminActive(admin));
		assertEquals("0", CameraDisableActivity.stateValues[0]);
		assertEquals("0", CameraDisableActivity.stateValues[1]);
		assertFalse(activity.applyButton.isEnabled());
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.welvirio.antispycamera", details.getDataString());
	}
}
