/*
 * Dialog button handler that asks the owning CameraDisableActivity to apply its settings and then
 * cancels the dialog that was clicked.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;

final class ApplyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    ApplyClickListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.applySettings();
        dialog.cancel();
    }
}
