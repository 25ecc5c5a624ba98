package com.melratra.imind;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * The launcher: the login form. Remembered credentials log in at once, and an intent with
 * CloseApplication closes the app while keeping the login.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent().getBooleanExtra("CloseApplication", false)) {
			finish();
			return;
		}
		
		setContentView(R.layout.activity_main);
		
		findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login(((EditText) findViewById(R.id.editTextUsername)).getText().toString(),
						((EditText) findViewById(R.id.editTextPassword)).getText().toString());
			}
		});
		
		findViewById(R.id.buttonForgotPw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ForgotPasswordActivity.class));
			}
		});
		
		if (BasicOperations.CheckLoginCredentials(this)) {
			SharedPreferences prefs = BasicOperations.GetLoginCredentials(this);
			((CheckBox) findViewById(R.id.checkBoxAutoLogin)).setChecked(true);
			Login(prefs.getString("Username", null), prefs.getString("Password", null));
		}
	}
	
	/**
	 * Back from a screen that the login opened shows the form again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		findViewById(R.id.relativeLayoutMainActivity).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the form while the login runs; CloudLoginUser shows it again when it fails.
	 */
	private void Login(String username, String password) {
		findViewById(R.id.relativeLayoutMainActivity).setVisibility(View.INVISIBLE);
		RequestHandler.HandleLoginUser(this, username, password, R.id.relativeLayoutMainActivity);
	}
	
	/**
	 * Called by CloudLoginUser with the password as it was given. Remember me keeps it hashed, so
	 * the next start's login sends it as it is.
	 */
	public void LoginCompleted(String username, String password) {
		if (((CheckBox) findViewById(R.id.checkBoxAutoLogin)).isChecked()) {
			if (password.length() <= 60) {
				password = BasicOperations.bin2hex(BasicOperations.getHash(password + HelperClass.HashSalt));
			}
			Bundle credentials = new Bundle();
			credentials.putString("Username", username);
			credentials.putString("Password", password);
			BasicOperations.StoreLoginCredentials(this, credentials);
		}
		
		if (HelperClass.PwIsGenerated) {
			startActivity(new Intent(this, ChangePasswordActivity.class));
		} else {
			startActivity(new Intent(this, ApplicationActivity.class));
		}
	}
	
	/**
	 * Called by CloudLoginUser when the service refused the login: remembered credentials that
	 * it refuses are forgotten.
	 */
	public void LoginFailed() {
		BasicOperations.RemoveLoginCredentials(this);
	}
}
