/*
 * Dialog button handler whose click only cancels the dialog it belongs to and leaves the owning
 * CameraDisableActivity untouched.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    CancelClickListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
