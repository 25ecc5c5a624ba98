/*
 * Forgot-password form: the button trims the typed address, shows an alert when nothing is left,
 * and otherwise hands the address to RequestHandler.
 */
package com.melratra.imind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for the e-mail address of the user whose password the service is to make anew.
 */
public class ForgotPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		findViewById(R.id.buttonSendNewPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means an address of only spaces counts as empty, and the address
				// that is sent has no surrounding blanks.
				String email = ((EditText) findViewById(R.id.editTextEmailAddress)).getText().toString().trim();
				if (email.isEmpty()) {
					BasicOperations.ShowAlertDialog(ForgotPasswordActivity.this, R.string.CloudLoginUser_DialogCaption_GeneralError, getString(R.string.ForgotPaaswordActivity_DialogMessage_PleaseInputEmail), null);
				} else {
					RequestHandler.HandleForgotPasswordSendNewJSON(ForgotPasswordActivity.this, email);
				}
			}
		});
	}
}
