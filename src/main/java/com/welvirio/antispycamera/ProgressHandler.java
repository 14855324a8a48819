/*
 * Runs on the looper of the thread that created it; each message adds one to the location screen's
 * attempt counter and shows the new count on the progress bar.
 */
package com.welvirio.antispycamera;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{

    final ProgressRunnable owner;

    ProgressHandler(ProgressRunnable progressrunnable)
    {
        owner = progressrunnable;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        owner.location.attempts++;
        owner.location.progressBar.setProgress(owner.location.attempts);
    }
}
