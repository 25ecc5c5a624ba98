/*
 * Password change screen: the button reads both fields, rejects a mismatch or a password shorter
 * than MinPasswordLength with an alert, and otherwise passes the plain new password to
 * RequestHandler.HandleChangePassword.
 */
package com.melratra.imind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes a new password twice and has the service store it.
 */
public class ChangePasswordActivity extends Activity {
	
	/**
	 * Counted in characters of the typed text, so "abc12" (5) is refused and "abc123" (6) passes.
	 */
	static final int MinPasswordLength = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		findViewById(R.id.buttonChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPassword = ((EditText) findViewById(R.id.editTextNewPassword)).getText().toString();
				String reNewPassword = ((EditText) findViewById(R.id.editTextReNewPassword)).getText().toString();
				// The mismatch check comes first, so two different short entries report the
				// mismatch, not the length.
				if (!newPassword.equals(reNewPassword)) {
					ShowError(R.string.ChangePasswordActivity_DialogMessage_PasswordMismatch);
				} else if (newPassword.length() < MinPasswordLength) {
					ShowError(R.string.ChangePasswordActivity_DialogMessage_PasswordTooShort);
				} else {
					RequestHandler.HandleChangePassword(ChangePasswordActivity.this, newPassword);
				}
			}
		});
	}
	
	private void ShowError(int message) {
		BasicOperations.ShowAlertDialog(this, R.string.ChangePasswordActivity_DialogCaption_GeneralError, getString(message), null);
	}
}
