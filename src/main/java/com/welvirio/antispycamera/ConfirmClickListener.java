/*
 * Dialog button handler that passes the click on to CameraDisableActivity.showLocationDialog and
 * leaves closing the current dialog to the dialog itself.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    ConfirmClickListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.showLocationDialog();
    }
}
