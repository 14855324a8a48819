/*
 * Screen opened from the widget that asks the user to activate this app's device admin and records
 * the answer. Each onResume starts the system request with code 20. On approval onActivityResult
 * sets state flags 0 and 1 to "1" and disables the camera; on refusal it sets both to "0". The
 * screen then finishes.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class ToggleWidgetAdminActivation extends Activity {

	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	static String[] state = new String[16];

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20) {
			if (resultCode == Activity.RESULT_OK) {
				state = CameraDisableActivity.readStateValues(this, "StateFile.txt");
				state[0]="1";
				state[1]="1";
				CameraDisableActivity.writeStateValues(this, state);
				// The flags are saved before the camera is disabled, and the widgets are then
				// redrawn with their disabled look.
				devicePolicyManager.setCameraDisabled(adminComponent, true);  
				ToggleWidgetService.updateWidgets(this, true);
				
			}
			else {
				state = CameraDisableActivity.readStateValues(this, "StateFile.txt");
				state[0]="0";
				state[1]="0";
				CameraDisableActivity.writeStateValues(this, state);
				
			}	
		}
		// finish runs for every result and request code, so the screen closes even when another
		// request returns.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toggle_widget_admin_activation);
	}	

	@Override
	protected void onResume() {
		super.onResume();

		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Sometimes camera is a real problem...");
		startActivityForResult(intent, 20);  
	}
}
