/*
 * Dialog button handler that closes its dialog on click by cancelling it, without calling anything
 * on the stored CameraDisableActivity.
 */
package com.welvirio.antispycamera;

import android.content.DialogInterface;

final class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CameraDisableActivity activity;

    CancelDialogListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
