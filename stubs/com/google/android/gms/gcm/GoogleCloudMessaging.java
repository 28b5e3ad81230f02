// Stand-in for Google Play services' GCM client, which no registry here serves: only what GcmIntentService calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/** The intent's "message_type" extra, or "gcm" for a plain message. */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");

		return messageType == null ? "gcm" : messageType;
	}
}
