/*
 * Tests the widget side of the app. It covers the widget's look when the camera is disabled and
 * ToggleWidgetService flipping the mode. It also checks the screens the widget opens when the
 * licence, password or admin is missing. It then checks UseCameraNow enabling the camera and
 * scheduling the alarm that restores disabled mode, and the password screen. setUp makes this
 * app's admin active and resets the password file to the defaults before each test.
 */
package com.welvirio.antispycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WidgetTest extends AppTestBase {

	@Before
	public void setUp() {
		shadowOf(devicePolicyManager).setActiveAdmin(admin);
		CameraDisableActivity.writePasswordValues(app, CameraDisableActivity.passwordValues);
	}

	/**
	 * Creates the IntentService and runs its handler once, synchronously, on the given intent.
	 */
	void runService(Class<? extends android.app.IntentService> service, Intent intent) {
		Robolectric.buildIntentService(service, intent).create().handleIntent();
	}

	/**
	 * Returns the class name of the next activity the application started, taking it off the
	 * shadow's queue.
	 */
	String nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void widgetShowsTheCameraStateAndTwoButtons() {
		devicePolicyManager.setCameraDisabled(admin, true);
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CameraWidgetProvider.class, R.layout.widget_layout);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		// A disabled camera should give the widget layer the widget_disabled background.
		assertEquals(R.drawable.widget_disabled, shadowOf(view.findViewById(R.id.widget_layer).getBackground()).getCreatedFromResId());
		assertNotNull(view.findViewById(R.id.button1));
		assertNotNull(view.findViewById(R.id.button2));
	}

	@Test
	public void toggleFlipsTheCamera() {
		// Admin active, mode "0" and licence bought, so each toggle run should flip both the
		// camera policy and the stored mode.
		writeState("1", "0", "1");
		runService(ToggleWidgetService.class, new Intent());
		assertTrue(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("1", readState()[1]);
		runService(ToggleWidgetService.class, new Intent());
		assertFalse(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("0", readState()[1]);
	}

	@Test
	public void widgetButtonsAskForLicencePasswordAndAdmin() {
		// Without a licence (index 6 is "0"), both services should open the purchase instructions
		// instead of acting.
		writeState("1", "0", "0");
		runService(ToggleWidgetService.class, new Intent());
		assertEquals(PurchaseInstruction.class.getName(), nextStartedActivity());
		runService(UseCameraNow.class, new Intent().putExtra("ThisIsAnAlarm", "NO"));
		assertEquals(PurchaseInstruction.class.getName(), nextStartedActivity());

		writeState("1", "0", "1");
		// With a password other than the default, the toggle should open the unlock screen
		// instead.
		CameraDisableActivity.writePasswordValues(app, new String[] {"secret", "0", "0"});
		runService(ToggleWidgetService.class, new Intent());
		assertEquals(PasswordUnlock.class.getName(), nextStartedActivity());

		CameraDisableActivity.writePasswordValues(app, CameraDisableActivity.passwordValues);
		// With the admin flag at "0", the toggle should ask for activation and leave the camera
		// on; a confirmed activation then disables the camera and records the admin.
		writeState("0", "0", "1");
		runService(ToggleWidgetService.class, new Intent());
		assertEquals(ToggleWidgetAdminActivation.class.getName(), nextStartedActivity());
		assertFalse(devicePolicyManager.getCameraDisabled(admin));

		ToggleWidgetAdminActivation activation = Robolectric.buildActivity(ToggleWidgetAdminActivation.class).setup().get();
		Intent request = shadowOf(activation).getNextStartedActivityForResult().intent;
		shadowOf(activation).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("1", readState()[0]);
	}

	@Test
	public void useCameraEnablesTheCameraAndSetsTheAlarm() {
		writeState("1", "1", "1");
		// Delay index 2 is set to 5, so the alarm should fire 5 × 60 × 1000 = 300 000 ms after the
		// service runs, within a 5 s margin.
		CameraDisableActivity.writePasswordValues(app, new String[] {"NoPasswordForMeToday", "0", "5"});
		devicePolicyManager.setCameraDisabled(admin, true);

		// The forwarding screen starts the service; that started intent is then run by hand below.
		Robolectric.buildActivity(LaunchUseCamServiceActivity.class, new Intent().putExtra("ThisIsAnAlarm", "NO")).setup();
		long before = System.currentTimeMillis();
		runService(UseCameraNow.class, shadowOf(app).getNextStartedService());

		assertFalse(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("0", readState()[1]);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long delay = shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime - before;
		assertTrue(delay >= 5 * 60 * 1000 && delay < 5 * 60 * 1000 + 5000);

		// With no password file and UseCameraNow's cached copy cleared, the alarm is expected
		// about 2000 ms ahead, within 1000 ms either way.
		app.deleteFile("encFile.txt");
		UseCameraNow.passwordState = new String[CameraDisableActivity.passwordValues.length];
		writeState("1", "1", "1");
		runService(UseCameraNow.class, new Intent().putExtra("ThisIsAnAlarm", "NO"));
		assertEquals(2000, shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
	}

	@Test
	public void alarmRestoresTheDisabledModeAndTellsTheMainScreen() {
		writeState("1", "0", "1");
		CameraDisableActivity activity = Robolectric.buildActivity(CameraDisableActivity.class).setup().get();
		// With oldState "1", the receiver should start the alarm service intent, which is run
		// twice below.
		new TakePicAlarmReciever().onReceive(app, new Intent().putExtra("oldState", "1"));
		Intent alarm = shadowOf(app).getNextStartedService();

		// With the "Alarm" preference at "cancel", the run should leave the camera enabled.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Alarm", "cancel").commit();
		runService(UseCameraNow.class, alarm);
		assertFalse(devicePolicyManager.getCameraDisabled(admin));

		// With "active", the run should restore disabled mode, and after the looper drains the
		// open main screen's radios should follow.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Alarm", "active").commit();
		runService(UseCameraNow.class, alarm);
		idle();
		assertTrue(devicePolicyManager.getCameraDisabled(admin));
		assertEquals("1", readState()[1]);
		assertTrue(activity.disabledRadio.isChecked());
		assertFalse(activity.locationRadio.isChecked());
	}

	@Test
	public void passwordUnlockOpensTheMainScreenOnlyForTheRightPassword() {
		CameraDisableActivity.writePasswordValues(app, new String[] {"secret", "0", "0"});
		PasswordUnlock unlock = Robolectric.buildActivity(PasswordUnlock.class).setup().get();
		EditText field = (EditText) unlock.findViewById(R.id.passwordField);

		field.setText("wrong");
		unlock.findViewById(R.id.unlockButton).performClick();
		// A wrong entry should start nothing and show the wrong-password toast.
		assertNull(shadowOf(unlock).getNextStartedActivity());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

		field.setText("secret");
		unlock.findViewById(R.id.unlockButton).performClick();
		assertEquals(CameraDisableActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
	}
}
