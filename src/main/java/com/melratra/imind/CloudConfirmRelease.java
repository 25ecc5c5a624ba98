package com.melratra.imind;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that confirms a release for the logged in user. On success the release list is loaded
 * again into the layout it was shown in, so the release shows as confirmed.
 */
public class CloudConfirmRelease extends AsyncTask<String, Void, String> {

	static CloudConfirmRelease cl;
	static FragmentActivity CallbackClass;
	static int llToUpdate;
	static CloudConfirmReleaseResponse res;
	static ProgressDialog dialog;

	public static void ConfirmReleaseJSON(FragmentActivity act, int llId, int baseReleaseId, int actualReleaseId){
		CallbackClass = act;
		llToUpdate = llId;
		res = null;
		cl = new CloudConfirmRelease();
		cl.execute(String.valueOf(baseReleaseId), String.valueOf(actualReleaseId));
	}

	@Override
	public void onPreExecute(){
		super.onPreExecute();
		dialog = ProgressDialog.show(CallbackClass, null, CallbackClass.getString(R.string.CloudConfirmRelease_DialogMessage_ConfirmingRelease), true, false);
	}

	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		dialog.dismiss();

		if (res != null && res.IsSuccess){
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudConfirmRelease_DialogCaption_GeneralSuccess, res.Response, null);
			// the cached list still shows the release unconfirmed
			CloudGetReleases.res = null;
			RequestHandler.HandleGetReleases(CallbackClass, llToUpdate);
		} else {
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudConfirmRelease_DialogCaption_GeneralError, res != null && res.ErrorMessage != null && !res.ErrorMessage.isEmpty()
					? res.ErrorMessage : CallbackClass.getString(R.string.CloudConfirmRelease_DialogMessage_ErrorInConfirmRelease), null);
		}
	}

	/**
	 * args[0] is the base release id and args[1] the actual release id.
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			JSONObject json = BasicOperations.UserRequestJSON();
			json.put("baseReleaseId", args[0]);
			json.put("actualReleaseId", args[1]);
			res = BasicOperations.PostJSON(HelperClass.RequestUrlConfirmRelease, json, CloudConfirmReleaseResponse.class);
		} catch (IOException | JSONException e) {
		}
		return null;
	}
}
