/*
 * Completion callback for a purchase flow; on a matching successful purchase it marks the licence
 * as owned in CameraDisableActivity's shared state and keeps the returned purchase.
 */
package com.welvirio.antispycamera;

import com.welvirio.antispycamera.billing.BillingCallback;
import com.welvirio.antispycamera.billing.BillingResult;
import com.welvirio.antispycamera.billing.OnPurchaseFinishedListener;

final class PurchaseFinishedListener
    implements OnPurchaseFinishedListener
{

    final CameraDisableActivity activity;

    PurchaseFinishedListener(CameraDisableActivity cameradisableactivity)
    {
        activity = cameradisableactivity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult billingResult, BillingCallback billingCallbacks)
    {
        // All three checks must pass: a successful result, the licence SKU, and a payload equal to
        // the request id the activity sent. A purchase started elsewhere is therefore ignored.
        if(!billingResult.isFailure() && billingCallbacks.sku.equals("antispywarecamera_licence") && billingCallbacks.payload.equals(activity.purchaseRequestId))
        {
            CameraDisableActivity.stateValues[6] = "1";
            CameraDisableActivity.stateValues[15] = activity.purchaseRequestId;
            
            activity.proOverride = true;
            activity.billingCallback = billingCallbacks;
        }
    }
}
