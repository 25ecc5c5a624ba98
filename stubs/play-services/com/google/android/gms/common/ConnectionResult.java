/*
 * Stand-in for Google Play Services, which no registry here serves and which checks for Google's
 * signed app on the device. Only the members that the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
