/*
 * Receives the inventory query's result and inventory, on the handler's thread.
 */
package com.welvirio.antispycamera.billing;

public interface SetupListener {

	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
