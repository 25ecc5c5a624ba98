package com.melratra.imind;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that sends the push registration id of this device to the service, which pushes the
 * user's notifications to it. Nothing is shown.
 */
public class CloudRegisterForPushNotifications extends AsyncTask<String, Void, String> {

	static CloudRegisterForPushNotifications cl;

	public static void RegisterForPushNotificationsJSON(Activity act, String pushUrl){
		cl = new CloudRegisterForPushNotifications();
		cl.execute(pushUrl);
	}

	/**
	 * args[0] is the registration id.
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			JSONObject json = BasicOperations.UserRequestJSON();
			json.put("pushUrl", args[0]);
			BasicOperations.PostJSON(HelperClass.RequestUrlRegisterForPushNotifications, json, null);
		} catch (IOException | JSONException e) {
		}
		return null;
	}
}
