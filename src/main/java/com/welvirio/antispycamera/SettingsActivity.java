/*
 * Screen for choosing the delay in minutes that UseCameraNow uses when it schedules its alarm,
 * kept in state[2] of the password file. onCreate loads the values and turns the stored minutes
 * into a spinner position. Each selection writes the matching value back at once, and onClick
 * opens this app's system details page.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener {

	String[] state = new String[CameraDisableActivity.passwordValues.length];
	Button notificationsButton;

	//state[2] holds the delay in minutes: 0, 1, 5 or 15

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings);

		state = CameraDisableActivity.readPasswordValues(this, "encFile.txt");


		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.delay_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// Stored minutes 0, 1, 5 and 15 map to positions 0 to 3; for example "5" gives position 2.
		// A null value or any other number leaves position 0.
		int place = 0;
		if (state[2]!=null){
			switch (Integer.valueOf(state[2])) {
			case 1: 	
				place=1;
				break;
			case 5: 	
				place=2;
				break;
			case 15: 	
				place=3;
				break;
			}
		}
		spinner.setSelection(place);

		notificationsButton = (Button) findViewById(R.id.set_notifications);
		notificationsButton.setOnClickListener(new NotificationsClickListener(this, this));

	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", "com.welvirio.antispycamera", null);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> apView, View v, int position,
			long id) {
		// Reverses the mapping in onCreate; for example position 3 stores "15". The whole array is
		// written back, so the other password values read in onCreate are kept.
		switch (position) {	
		case 0: 	
			state[2]="0";
			break;
		case 1: 	
			state[2]="1";
			break;
		case 2: 	
			state[2]="5";
			break;
		case 3: 	
			state[2]="15";
			break;
		}
		CameraDisableActivity.writePasswordValues(this, state);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {


	}
}
