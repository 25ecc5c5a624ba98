/*
 * Requests a newly generated password for an e-mail address. ForgotPasswordSendNewJSON keeps the
 * ForgotPasswordActivity in a static field, clears res and starts the task. A progress dialog
 * covers the request, and doInBackground posts the address and HelperClass.Culture. onPostExecute
 * then shows either the service's Response, whose OK closes the activity, or an error.
 */
package com.melratra.imind;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that asks the service to make a new password for the user of an e-mail address and
 * mail it. On success the service's answer is shown and the screen closes.
 */
public class CloudForgotPasswordSendNew extends AsyncTask<String, Void, String> {

	static CloudForgotPasswordSendNew cl;
	static ForgotPasswordActivity CallbackClass;
	static CloudForgotPasswordSendNewResponse res;
	static ProgressDialog dialog;

	public static void ForgotPasswordSendNewJSON(ForgotPasswordActivity act, String emailAddress){
		CallbackClass = act;
		// Reset so that a request that throws leaves res null and the error alert shows, not a
		// stale answer.
		res = null;
		cl = new CloudForgotPasswordSendNew();
		cl.execute(emailAddress);
	}

	@Override
	public void onPreExecute(){
		super.onPreExecute();
		dialog = ProgressDialog.show(CallbackClass, null, CallbackClass.getString(R.string.CloudForgotPasswordSendNew_DialogMessage_GeneratingPassword), true, false);
	}

	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		dialog.dismiss();

		if (res != null && res.IsSuccess){
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudForgotPasswordSendNew_DialogCaption_GeneralSuccess, res.Response, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CallbackClass.finish();
				}
			});
		} else {
			// The service's ErrorMessage is used when it is present; a null or empty one falls
			// back to the local resource string.
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudLoginUser_DialogCaption_GeneralError, res != null && res.ErrorMessage != null && !res.ErrorMessage.isEmpty()
					? res.ErrorMessage : CallbackClass.getString(R.string.CloudForgotPasswordSendNew_DialogMessage_ErrorGeneratingPassword), null);
		}
	}

	/**
	 * args[0] is the e-mail address.
	 */
	@Override
	protected String doInBackground(String... args) {
		// Built from an empty object, not from BasicOperations.UserRequestJSON as the logged-in
		// requests are.
		JSONObject json = new JSONObject();
		try {
			json.put("emailAddress", args[0]);
			json.put("culture", HelperClass.Culture);
			res = BasicOperations.PostJSON(HelperClass.RequestUrlForgotPasswordSendNew, json, CloudForgotPasswordSendNewResponse.class);
		} catch (IOException | JSONException e) {
		}
		return null;
	}
}
