/*
 * Thin billing helper over PlayStore. startSetup records whether billing is supported and must run
 * before queryInventory or launchPurchaseFlow. Both of those throw IllegalStateException if setup
 * has not succeeded or the helper has been disposed. Setup and purchase report through listeners
 * that are called synchronously on the caller's thread. startAsync and flagEndAsync allow only one
 * named asynchronous operation at a time.
 */
package com.welvirio.antispycamera.billing;

import android.content.Context;

import com.android.vending.billing.PlayStore;

import java.util.Map;

public class IabHelper {

	final Context context;
	boolean setupDone = false;
	boolean disposed = false;
	String asyncOperation = null;

	public IabHelper(Context context) {
		// Keeps the application context, so the helper does not hold on to the activity that
		// created it.
		this.context = context.getApplicationContext();
	}

	public void startSetup(OnSetupFinishedListener listener) {
		checkNotDisposed();
		setupDone = PlayStore.isBillingSupported(context);
		// Code 3 reports that billing is unsupported; the listener runs before startSetup returns.
		listener.onSetupFinished(new BillingResult(setupDone ? 0 : 3));
	}

	public void checkNotDisposed() {
		if (disposed) throw new IllegalStateException("billing helper disposed");
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) throw new IllegalStateException("billing not set up for " + operation);
	}

	/**
	 * Marks one operation as running; starting another before flagEndAsync throws an exception
	 * naming both operations.
	 */
	public synchronized void startAsync(String operation) {
		if (asyncOperation != null)
			throw new IllegalStateException(operation + " while " + asyncOperation + " runs");
		asyncOperation = operation;
	}

	public synchronized void flagEndAsync() {
		asyncOperation = null;
	}

	public Inventory queryInventory() {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		Inventory inventory = new Inventory();
		// Each stored purchase becomes a BillingCallback keyed by product id, with the stored
		// value as its payload; a value that is not a String throws ClassCastException.
		for (Map.Entry<String, ?> bought : PlayStore.getPurchases(context).entrySet()) {
			inventory.purchases.put(bought.getKey(), new BillingCallback(bought.getKey(), (String) bought.getValue()));
		}
		return inventory;
	}

	public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener, String payload) {
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		// A successful buy reports code 0 and echoes the caller's sku and payload back; a failure
		// reports code 1 with a null purchase.
		if (PlayStore.buy(context, sku, payload)) {
			listener.onPurchaseFinished(new BillingResult(0), new BillingCallback(sku, payload));
		} else listener.onPurchaseFinished(new BillingResult(1), null);
	}

	public void dispose() {
		// After dispose, every call that checks for disposal throws, and the setup check fails as
		// well.
		setupDone = false;
		disposed = true;
	}
}
