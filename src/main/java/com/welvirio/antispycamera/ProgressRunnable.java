/*
 * Background loop that posts one message a second to ProgressHandler until
 * CameraDisableLocation.attempts reaches 60. The handler increments the counter, not this loop, so
 * the bar moves about once a second.
 */
package com.welvirio.antispycamera;

import android.os.Handler;

final class ProgressRunnable
    implements Runnable
{

    final CameraDisableLocation location;
    Handler handler;

    ProgressRunnable(CameraDisableLocation cameradisablelocation)
    {
        location = cameradisablelocation;
        handler = new ProgressHandler(this);
    }

    @Override
    public final void run()
    {
        while(location.attempts < 60) 
            try
            {
                handler.sendMessage(handler.obtainMessage());
                Thread.sleep(1000L);
            }
            catch(Throwable throwable) { }
    }
}
