package com.melratra.imind;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets a push registration id from Google Cloud Messaging off the UI thread, keeps it with the app
 * version in the MainActivity preferences (where ApplicationActivity.GetRegistrationId reads it)
 * and sends it to the service.
 */
public class GcmRegisterInBackground extends AsyncTask<String, Void, String> {

	// the project number that the service's pushes are sent under
	static final String SENDER_ID = "583104371927";

	static GcmRegisterInBackground cl;
	static Activity CallbackClass;
	static GoogleCloudMessaging gcm;

	public static void Register(Activity act, GoogleCloudMessaging googleCloudMessaging){
		CallbackClass = act;
		gcm = googleCloudMessaging;
		cl = new GcmRegisterInBackground();
		cl.execute();
	}

	/**
	 * Returns the registration id, or null when GCM could not give one.
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			String regid = gcm.register(SENDER_ID);
			SharedPreferences prefs = CallbackClass.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			prefs.edit()
				.putString("registration_id", regid)
				.putInt("appVersion", BasicOperations.GetAppVersion(CallbackClass))
				.commit();
			return regid;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onPostExecute(String regid){
		super.onPostExecute(regid);
		if (regid != null){
			RequestHandler.HandleRegisterForPushNotificationsJSON(CallbackClass, regid);
		}
	}
}
