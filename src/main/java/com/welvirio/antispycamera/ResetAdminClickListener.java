/*
 * Confirm handler that removes the app's device-admin rights. It resets the activity's controls to
 * the enabled choice, sets state flags 0 and 1 to "0", and greys out the radios, fields and
 * location button. It then cancels any pending alarm and opens this app's system details page.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

final class ResetAdminClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    ResetAdminClickListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The enabled radio is checked before the radios are disabled, so the screen is left
        // showing the camera as usable.
        activity.enabledRadio.setChecked(true);
        CameraDisableActivity.stateValues[1] = "0";
        CameraDisableActivity.stateValues[0] = "0";
        activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
        activity.enabledRadio.setEnabled(false);
        activity.disabledRadio.setEnabled(false);
        activity.locationRadio.setEnabled(false);
        activity.setFieldsEnabled(false);
        activity.setLocationButton.setEnabled(false);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // UseCameraNow reads this key and skips its alarm work while the value is cancel.
        editor.putString("Alarm", "cancel");
        editor.apply();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.welvirio.antispycamera", null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
