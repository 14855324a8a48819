/*
 * Purchases found by queryInventory, keyed by product id.
 */
package com.welvirio.antispycamera.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	public final Map<String, BillingCallback> purchases = new HashMap<String, BillingCallback>();
}
