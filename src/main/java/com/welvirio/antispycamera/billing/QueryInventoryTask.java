package com.welvirio.antispycamera.billing;

import android.os.Handler;

public class QueryInventoryTask implements Runnable {

	final IabHelper helper;
	final SetupListener listener;
	final Handler handler;
	BillingResult result;
	Inventory inventory;

	public QueryInventoryTask(IabHelper helper, SetupListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	// runs first on its own thread, then again on the handler's to hand on the result
	@Override
	public void run() {
		if (result != null) {
			listener.onQueryInventoryFinished(result, inventory);
			return;
		}
		try {
			inventory = helper.queryInventory();
			result = new BillingResult(0);
		} catch (IllegalStateException e) {
			result = new BillingResult(6);
		}
		helper.flagEndAsync();
		handler.post(this);
	}
}
