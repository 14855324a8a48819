/*
 * Immutable pair of a product id and the payload sent with its purchase, used for both new and
 * earlier purchases.
 */
package com.welvirio.antispycamera.billing;

public class BillingCallback {

	public final String sku;
	public final String payload;

	public BillingCallback(String sku, String payload) {
		this.sku = sku;
		this.payload = payload;
	}
}
