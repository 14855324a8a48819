/*
 * Receives the result of the billing inventory query and copies licence ownership into
 * CameraDisableActivity. It sets the shared flag stateValues[6], the proOverride field, the stored
 * purchase and the visibility of the buy-pro view.
 */
package com.welvirio.antispycamera;

import android.view.View;

import com.welvirio.antispycamera.billing.BillingCallback;
import com.welvirio.antispycamera.billing.BillingResult;
import com.welvirio.antispycamera.billing.Inventory;
import com.welvirio.antispycamera.billing.SetupListener;

final class InventoryFinishedListener implements SetupListener {
    final CameraDisableActivity activity;

    InventoryFinishedListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult callbackResult, Inventory billingCallbacks)
    {
        // Nothing changes if the helper was released in the meantime or the query failed, so a
        // failed lookup never clears a licence state that is already recorded.
        if(activity.billingHelper == null || callbackResult.isFailure())
            return;
        activity.needsRefresh = billingCallbacks.purchases.containsKey("antispywarecamera_licence");
        if(!activity.needsRefresh)
        {
            CameraDisableActivity.stateValues[6] = "0";
            
            activity.proOverride = false;
        } else
        {
            CameraDisableActivity.stateValues[6] = "1";
            
            activity.billingCallback = (BillingCallback)billingCallbacks.purchases.get("antispywarecamera_licence");
            activity.proOverride = true;
            activity.buyProView.setVisibility(View.GONE);
        }
    }
}
