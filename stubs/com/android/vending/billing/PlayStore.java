// Stand-in for Google Play's in-app billing service, which cannot run here.
// Billing works, nothing is bought and every purchase is answered as not paid;
// only a test's own call to recordPurchase makes a sku bought.
package com.android.vending.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PlayStore {

	private static SharedPreferences purchases(Context context) {
		return context.getSharedPreferences("play_store_stand_in", Context.MODE_PRIVATE);
	}

	public static boolean isBillingSupported(Context context) {
		return true;
	}

	// sku to the payload it was bought with
	public static Map<String, ?> getPurchases(Context context) {
		return purchases(context).getAll();
	}

	public static boolean buy(Context context, String sku, String payload) {
		return false;
	}

	public static void recordPurchase(Context context, String sku, String payload) {
		purchases(context).edit().putString(sku, payload).commit();
	}
}
