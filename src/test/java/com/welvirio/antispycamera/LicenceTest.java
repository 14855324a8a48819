/*
 * Tests the licence purchase path against PlayStore. With nothing bought, a buy attempt leaves the
 * buy view shown and the licence flag at "0". With a recorded purchase, the inventory query
 * started at setup hides the buy view, keeps the purchase's payload and leads to "1" at index 6
 * after pause.
 */
package com.welvirio.antispycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.vending.billing.PlayStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LicenceTest extends AppTestBase {

	@Test
	public void nothingIsBoughtAndBuyingIsAnsweredUnpaid() throws Exception {
		ActivityController<CameraDisableActivity> controller = Robolectric.buildActivity(CameraDisableActivity.class).setup();
		CameraDisableActivity activity = controller.get();
		activity.buyProView.performClick();
		// Gives work on other threads a moment to post back before the looper is drained.
		Thread.sleep(200);
		idle();

		assertFalse(activity.proOverride);
		assertEquals(View.VISIBLE, activity.buyProView.getVisibility());
		// Pausing writes stateValues, so the file read next shows what the activity holds.
		controller.pause();
		assertEquals("0", readState()[6]);
	}

	@Test
	public void aRecordedPurchaseUnlocksTheLicence() throws Exception {
		PlayStore.recordPurchase(app, "antispywarecamera_licence", "test");
		ActivityController<CameraDisableActivity> controller = Robolectric.buildActivity(CameraDisableActivity.class).setup();
		CameraDisableActivity activity = controller.get();
		// Polls up to 100 times, 20 ms apart (about 2 s in all), because the inventory query runs
		// on its own thread and posts its result back to the main looper.
		for (int i = 0; i < 100 && activity.buyProView.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}

		assertEquals(View.GONE, activity.buyProView.getVisibility());
		assertEquals("test", activity.billingCallback.payload);
		controller.pause();
		assertEquals("1", readState()[6]);
		// The static isPro flag stays false even when the licence has been bought.
		assertFalse(CameraDisableActivity.isPro);
	}
}
