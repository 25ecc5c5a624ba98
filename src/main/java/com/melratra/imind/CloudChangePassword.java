/*
 * Sends a password change to the service in the background and handles the answer on the UI
 * thread. ChangePasswordJSON puts the calling activity and the salted hash in static fields, then
 * starts the task. onPreExecute shows a progress dialog the user cannot cancel, doInBackground
 * posts the hash with the user's request fields, and onPostExecute dismisses the dialog and
 * branches on the parsed response. On success it clears HelperClass.PwIsGenerated and rewrites any
 * remembered credentials before ApplicationActivity opens.
 */
package com.melratra.imind;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that stores a new password for the logged in user, hashed as CloudLoginUser hashes it.
 * On success remembered credentials take the new password and the application screen opens.
 */
public class CloudChangePassword extends AsyncTask<String, Void, String> {

	static CloudChangePassword cl;
	static ChangePasswordActivity CallbackClass;
	static CloudChangePasswordResponse res;
	static ProgressDialog dialog;
	/**
	 * Kept after the task starts so that onPostExecute can store this same hash as the remembered
	 * password, which MainActivity's next auto-login sends as it is.
	 */
	static String hashedPassword;

	public static void ChangePasswordJSON(ChangePasswordActivity act, String newPassword){
		CallbackClass = act;
		// Reset on each call, so a request that throws leaves null here and onPostExecute takes
		// the error branch rather than reading an earlier answer.
		res = null;
		hashedPassword = BasicOperations.bin2hex(BasicOperations.getHash(newPassword + HelperClass.HashSalt));
		cl = new CloudChangePassword();
		cl.execute(hashedPassword);
	}

	@Override
	public void onPreExecute(){
		super.onPreExecute();
		dialog = ProgressDialog.show(CallbackClass, null, CallbackClass.getString(R.string.CloudChangePassword_DialogMessage_ChangingPassword), true, false);
	}

	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		dialog.dismiss();

		if (res != null && res.IsSuccess){
			HelperClass.PwIsGenerated = false;
			if (BasicOperations.CheckLoginCredentials(CallbackClass)){
				SharedPreferences prefs = BasicOperations.GetLoginCredentials(CallbackClass);
				Bundle credentials = new Bundle();
				credentials.putString("Username", prefs.getString("Username", null));
				// Only the password changes: the stored username is copied back, and nothing is
				// stored when no credentials were remembered.
				credentials.putString("Password", hashedPassword);
				BasicOperations.StoreLoginCredentials(CallbackClass, credentials);
			}
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudChangePassword_DialogCaption_GeneralSuccess, res.Response, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CallbackClass.startActivity(new Intent(CallbackClass, ApplicationActivity.class));
					CallbackClass.finish();
				}
			});
		} else {
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudChangePassword_DialogCaption_GeneralError, res != null && res.ErrorMessage != null && !res.ErrorMessage.isEmpty()
					? res.ErrorMessage : CallbackClass.getString(R.string.CloudChangePassword_DialogMessage_ErrorInChangingPassword), null);
		}
	}

	/**
	 * args[0] is the new password, hashed.
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			JSONObject json = BasicOperations.UserRequestJSON();
			json.put("newPassword", args[0]);
			res = BasicOperations.PostJSON(HelperClass.RequestUrlChangePassword, json, CloudChangePasswordResponse.class);
		} catch (IOException | JSONException e) {
		}
		return null;
	}
}
