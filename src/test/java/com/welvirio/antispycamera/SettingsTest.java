/*
 * Tests the settings screen. Choosing spinner position 2 stores a five-minute delay at index 2 of
 * the password file, and a reopened screen shows that position again. The notifications button
 * opens this package's system details page.
 */
package com.welvirio.antispycamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

	@Test
	public void delayIsKeptAndNotificationsOpenTheDetailsPage() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((Spinner) settings.findViewById(R.id.spinner)).setSelection(2);
		// Drained so that the spinner's selection callback has run before the file is read.
		idle();
		assertEquals("5", CameraDisableActivity.readPasswordValues(app, "encFile.txt")[2]);

		SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItemPosition());

		reopened.findViewById(R.id.set_notifications).performClick();
		Intent details = shadowOf(reopened).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.welvirio.antispycamera", details.getDataString());
	}
}
