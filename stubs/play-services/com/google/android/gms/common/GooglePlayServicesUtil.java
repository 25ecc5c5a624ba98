/*
 * Stand-in for Google Play Services, which no registry here serves and which checks for Google's
 * signed app on the device. Only the members that the app calls.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/**
	 * Answers SUCCESS, as on a device that has Play Services.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
