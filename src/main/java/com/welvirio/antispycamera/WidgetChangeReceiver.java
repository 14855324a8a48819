/*
 * Receives camera-state messages and updates CameraDisableActivity. It reads the state file again
 * into stateValues, then checks the disabled radio for "1" or the location radio for "2". Fields
 * are enabled only when stateValues[0] is 1, and any other numeric message only refreshes
 * stateValues.
 */
package com.welvirio.antispycamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WidgetChangeReceiver extends BroadcastReceiver {
    final CameraDisableActivity activity;

	WidgetChangeReceiver(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
      String message = intent.getStringExtra("message");
      
      CameraDisableActivity.stateValues = CameraDisableActivity.readStateValues(context, "StateFile.txt");
      switch (Integer.valueOf(message)) {
		case 1:	
		case 2: 
			if (message.equals("1")) activity.disabledRadio.setChecked(true);
			else activity.locationRadio.setChecked(true);
			if (CameraDisableActivity.stateValues[0]!=null && Integer.parseInt(CameraDisableActivity.stateValues[0])==1){
				activity.setFieldsEnabled(true);
			} else activity.setFieldsEnabled(false);
			break;
		}
    }
  }
