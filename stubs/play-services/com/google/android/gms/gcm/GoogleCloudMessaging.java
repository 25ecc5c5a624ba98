/*
 * Stand-in for Google Cloud Messaging (Play Services), which no registry here serves. Only the
 * members that the app calls: it hands out a new registration id for each app instance and sender,
 * as GCM does, without any Google server.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String packageName;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		return packageName + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
	}
}
