/*
 * Dialog button handler that cancels the dialog it is attached to, with no change to the owning
 * CameraDisableActivity.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    DismissClickListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
