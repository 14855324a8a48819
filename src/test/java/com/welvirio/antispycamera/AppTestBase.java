/*
 * Shared Robolectric base for the app tests. It exposes the application, its device policy manager
 * and this app's admin component. Helpers write a full sixteen-value state file with a fixed saved
 * place, read the file back, drain the main looper and confirm the newest dialog.
 */
package com.welvirio.antispycamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	Application app = RuntimeEnvironment.getApplication();
	DevicePolicyManager devicePolicyManager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
	ComponentName admin = new ComponentName(app, CameraDeviceAdminReceiver.class);

	void writeState(String adminActive, String mode, String licence) {
		// The place 48.2, 16.37 is what PlaceModeTest measures its fixes against; index 6 takes
		// the licence flag.
		String[] state = {adminActive, mode, "48.2", "16.37", "0", "0", licence, "0", "0", "0", "0", "0", "0", "0", "0", "0"};
		CameraDisableActivity.writeStateValues(app, state);
	}

	String[] readState() {
		return CameraDisableActivity.readStateValues(app, "StateFile.txt");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the positive button of the newest dialog, then drains the looper so any posted work
	 * runs before the assertions.
	 */
	static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
