/*
 * Main screen that turns the camera on, turns it off, or turns it off only near a saved place,
 * through the device policy manager. State lives in two private files that hold one value per
 * line. onCreate creates either file with defaults when it is missing. onResume reloads the state
 * into the shared static array and sets the radios from it, and onPause writes the array back.
 * applySettings stops any running place service, then either starts it again or sets the camera
 * policy directly, and records the mode. Admin activation goes through the system add-admin
 * screen, and a confirmed result unlocks the controls; billing is set up in onCreate and disposed
 * in onDestroy.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.welvirio.antispycamera.billing.BillingCallback;
import com.welvirio.antispycamera.billing.IabHelper;
import com.welvirio.antispycamera.billing.SetupListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class CameraDisableActivity extends Activity implements View.OnClickListener {

	//StateFile.txt: [0] admin active, [1] mode (0 enabled, 1 disabled, 2 at the saved place),
	//[2] and [3] the saved place, [6] licence bought, [15] the purchase that bought it
	static String[] stateValues = new String[16];
	//encFile.txt: [0] password, [2] delay in minutes
	static String[] passwordValues = {"NoPasswordForMeToday", "0", "0"};
	static boolean isPro = false;

	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	RadioButton enabledRadio;
	RadioButton disabledRadio;
	RadioButton locationRadio;
	Button setLocationButton;
	Button applyButton;
	View buyProView;
	WidgetChangeReceiver widgetChangeReceiver;

	IabHelper billingHelper;
	SetupListener setupListener;
	BillingCallback billingCallback;
	boolean needsRefresh;
	boolean proOverride;
	/**
	 * A new random id for each purchase attempt, sent to the billing flow as its payload.
	 */
	String purchaseRequestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);

		// First run: write sixteen "0" lines, so that later reads fill every index and the equals
		// checks below compare against "0" instead of null.
		if (!getFileStreamPath("StateFile.txt").exists()) {
			String[] defaults = new String[16];
			Arrays.fill(defaults, "0");
			writeStateValues(this, defaults);
		}
		// The password file is seeded with the static defaults only when it is absent, so a saved
		// password is never overwritten here.
		if (!getFileStreamPath("encFile.txt").exists()) writePasswordValues(this, passwordValues);
		stateValues = readStateValues(this, "StateFile.txt");

		enabledRadio = (RadioButton) findViewById(R.id.enabledRadio);
		disabledRadio = (RadioButton) findViewById(R.id.disabledRadio);
		locationRadio = (RadioButton) findViewById(R.id.locationRadio);
		setLocationButton = (Button) findViewById(R.id.setLocationButton);
		applyButton = (Button) findViewById(R.id.applyButton);
		buyProView = findViewById(R.id.buyProView);
		setLocationButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		buyProView.setOnClickListener(this);
		findViewById(R.id.adminButton).setOnClickListener(this);
		findViewById(R.id.settingsButton).setOnClickListener(this);

		widgetChangeReceiver = new WidgetChangeReceiver(this);
		// Local broadcasts with this action reach the receiver for as long as this screen lives;
		// onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(widgetChangeReceiver, new IntentFilter("widget-change-camera-state"));

		billingHelper = new IabHelper(this);
		setupListener = new InventoryFinishedListener(this);
		// IabHelper.startSetup calls the given listener before it returns, so setup finishes
		// synchronously inside onCreate.
		billingHelper.startSetup(new SetupFinishedListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, because the location screen and the widget services write the
		// state file while this screen is in the background.
		stateValues = readStateValues(this, "StateFile.txt");
		// The mode controls are usable only while the file records the admin as active ("1").
		setAdminControlsEnabled(stateValues[0].equals("1"));
		// "1" checks the disabled option and "2" the place option; any other value falls back to
		// enabled.
		if (stateValues[1].equals("1")) disabledRadio.setChecked(true);
		else if (stateValues[1].equals("2")) locationRadio.setChecked(true);
		else enabledRadio.setChecked(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the in-memory state, including changes not yet written, such as a reset made
		// through a dialog.
		writeStateValues(this, stateValues);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(widgetChangeReceiver);
		billingHelper.dispose();
		billingHelper = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyButton:
			new AlertDialog.Builder(this).setMessage(R.string.apply_question)
					.setPositiveButton(R.string.ok, new ApplyClickListener(this))
					.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
			break;
		case R.id.setLocationButton:
			new AlertDialog.Builder(this).setMessage(R.string.location_question)
					.setPositiveButton(R.string.ok, new ConfirmClickListener(this))
					.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
			break;
		case R.id.adminButton:
			// An admin that is already active gets a reset confirmation instead of a second
			// activation request.
			if (stateValues[0].equals("1")) {
				new AlertDialog.Builder(this).setMessage(R.string.reset_question)
						.setPositiveButton(R.string.ok, new ResetAdminClickListener(this))
						.setNegativeButton(R.string.cancel, new DismissClickListener(this)).show();
			} else {
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Sometimes camera is a real problem...");
				// Request code 20 is the one onActivityResult checks for.
				startActivityForResult(intent, 20);
			}
			break;
		case R.id.buyProView:
			// The payload comes back inside the BillingCallback that IabHelper builds on success.
			purchaseRequestId = UUID.randomUUID().toString();
			billingHelper.launchPurchaseFlow("antispywarecamera_licence", new PurchaseFinishedListener(this), purchaseRequestId);
			break;
		case R.id.settingsButton:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed activation for request 20 marks the admin active; a cancel leaves the
		// state untouched.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			stateValues[0] = "1";
			// Written at once rather than at onPause, so the services and widgets reading the file
			// see the admin straight away.
			writeStateValues(this, stateValues);
			setAdminControlsEnabled(true);
		}
	}

	/**
	 * Enables or disables all mode controls together; setFieldsEnabled handles the apply button on
	 * its own.
	 */
	void setAdminControlsEnabled(boolean enabled) {
		enabledRadio.setEnabled(enabled);
		disabledRadio.setEnabled(enabled);
		locationRadio.setEnabled(enabled);
		setLocationButton.setEnabled(enabled);
		setFieldsEnabled(enabled);
	}

	void setFieldsEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
	}

	/**
	 * Switches to the mode picked in the radios. A running place service is stopped first, so its
	 * location listener cannot override the new choice. Mode "2" then starts the service again,
	 * while "0" and "1" set the camera policy directly and redraw the widgets. For example,
	 * picking disabled gives "1", calls setCameraDisabled(admin, true) and writes "1" to index 1.
	 */
	void applySettings() {
		if (CameraDisableService.serviceState == 1) {
			CameraDisableService.stopLocationUpdates();
			Intent stopIntent = new Intent("com.welvirio.antispycamera.CameraDisableService");
			stopIntent.setPackage(getPackageName());
			stopService(stopIntent);
		}
		// The place option wins if several are checked; when neither place nor disabled is checked
		// the result is "0".
		String mode = locationRadio.isChecked() ? "2" : disabledRadio.isChecked() ? "1" : "0";
		if (mode.equals("2")) {
			// The service is addressed by its action and pinned to this package.
			Intent intent = new Intent("com.welvirio.antispycamera.CameraDisableService");
			intent.setPackage(getPackageName());
			startService(intent);
		} else {
			devicePolicyManager.setCameraDisabled(adminComponent, mode.equals("1"));
			ToggleWidgetService.updateWidgets(this, mode.equals("1"));
		}
		stateValues[1] = mode;
		writeStateValues(this, stateValues);
	}

	void showLocationDialog() {
		startActivity(new Intent(this, CameraDisableLocation.class));
	}

	/**
	 * Always reads sixteen values, whatever the file name.
	 */
	static String[] readStateValues(Context context, String fileName) {
		return readValues(context, fileName, new String[16]);
	}

	/**
	 * The length follows passwordValues, which has three entries.
	 */
	static String[] readPasswordValues(Context context, String fileName) {
		return readValues(context, fileName, new String[passwordValues.length]);
	}

	static void writeStateValues(Context context, String[] values) {
		writeValues(context, "StateFile.txt", values);
	}

	static void writePasswordValues(Context context, String[] values) {
		writeValues(context, "encFile.txt", values);
	}

	/**
	 * Fills values line by line. If the file is short, readLine returns null and the remaining
	 * slots stay null. If the file is missing, openFileInput throws, the exception is swallowed,
	 * and the whole array comes back null.
	 */
	private static String[] readValues(Context context, String fileName, String[] values) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
			for (int i = 0; i < values.length; i++) values[i] = reader.readLine();
			reader.close();
		} catch (IOException e) {
		}
		return values;
	}

	/**
	 * MODE_PRIVATE replaces the file's contents. Each value is written followed by a newline, and
	 * a null value becomes the text "null". IOExceptions are ignored, so a failed write goes
	 * unnoticed by callers.
	 */
	private static void writeValues(Context context, String fileName, String[] values) {
		try {
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			for (String value : values) out.write((value + "\n").getBytes());
			out.close();
		} catch (IOException e) {
		}
	}
}
