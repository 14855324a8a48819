/*
 * Password screen. When unlock is tapped, it reads the stored password fresh from the password
 * file. On an exact match it opens the main screen and closes itself; otherwise it shows a
 * wrong-password toast and stays open.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordUnlock extends Activity implements View.OnClickListener {

	EditText passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_unlock);
		passwordField = (EditText) findViewById(R.id.passwordField);
		findViewById(R.id.unlockButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every attempt, so a password saved elsewhere applies immediately.
		String[] passwordState = CameraDisableActivity.readPasswordValues(this, "encFile.txt");
		// The comparison is case-sensitive; if the file is missing, index 0 is null and no input
		// matches.
		if (passwordField.getText().toString().equals(passwordState[0])) {
			startActivity(new Intent(this, CameraDisableActivity.class));
			finish();
		} else Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
	}
}
