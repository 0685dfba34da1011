// Stand-in for the Google Cloud Messaging client library (a push service, not served here): com.google.android.gcm.GCMRegistrar.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the device for push messages. No GCM server is reached: register makes the
 * registration id itself, keeps it and hands it to the app's GCMIntentService, as GCM does.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";

	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Makes a registration id, keeps it (so getRegistrationId returns it at once) and sends it to
	 * the app's &lt;package&gt;.GCMIntentService in a REGISTRATION intent.
	 */
	public static void register(Context context, String... senderIds) {
		String registrationId = UUID.randomUUID().toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		context.startService(intent);
	}

	/** The kept registration id, "" before any register. */
	public static String getRegistrationId(Context context) {
		// Unlike the library, the id is not cleared when the app's version changes.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Nothing in the app tells this library that its server has the id (the library's
	 * setRegisteredOnServer is never called), so the id is never marked as registered on a server.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
