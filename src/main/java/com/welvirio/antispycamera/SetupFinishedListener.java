/*
 * Runs when billing setup ends. Only when setup succeeded on an unlicensed install does it start
 * an inventory query on a new thread, and the result goes to the activity's setupListener.
 */
package com.welvirio.antispycamera;

import android.os.Handler;

import com.welvirio.antispycamera.billing.BillingResult;
import com.welvirio.antispycamera.billing.IabHelper;
import com.welvirio.antispycamera.billing.OnSetupFinishedListener;
import com.welvirio.antispycamera.billing.QueryInventoryTask;
import com.welvirio.antispycamera.billing.SetupListener;

final class SetupFinishedListener
    implements OnSetupFinishedListener
{

    final CameraDisableActivity activity;

    SetupFinishedListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult)
    {
        if(billingResult.isSuccess() && activity.billingHelper != null && CameraDisableActivity.stateValues[6].equals("0") && !CameraDisableActivity.isPro)
        {
            IabHelper iabhelper = activity.billingHelper;
            SetupListener setuplistener = activity.setupListener;
            // The Handler is created on the thread that runs this callback and is passed to the
            // worker thread together with the helper and the listener.
            Handler handler = new Handler();
            // The helper's own checks and its startAsync call run before the thread starts.
            iabhelper.checkNotDisposed();
            iabhelper.checkSetupDone("queryInventory");
            iabhelper.startAsync("refresh inventory");
            (new Thread(new QueryInventoryTask(iabhelper, setuplistener, handler))).start();
        }
    }
}
