/*
 * Callback for launchPurchaseFlow; the purchase is null when the result is a failure.
 */
package com.welvirio.antispycamera.billing;

public interface OnPurchaseFinishedListener {

	void onPurchaseFinished(BillingResult result, BillingCallback purchase);
}
