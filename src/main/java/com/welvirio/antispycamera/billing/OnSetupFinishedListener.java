/*
 * Callback that IabHelper.startSetup invokes with code 0 or code 3.
 */
package com.welvirio.antispycamera.billing;

public interface OnSetupFinishedListener {

	void onSetupFinished(BillingResult result);
}
