/*
 * Screen that only shows the purchase instruction layout; the widget services open it when no
 * licence is recorded.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseInstruction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_instruction);
	}
}
