// Stand-in for the Google Cloud Messaging client library (a push service, not served here): com.google.android.gcm.GCMBaseIntentService.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The app's GCM service. Hands a REGISTRATION intent to onRegistered and a RECEIVE intent to
 * onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";

	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	static final String EXTRA_REGISTRATION_ID = "registration_id";

	/** The sender ids are not used: the stand-in has no server to check them with. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		// Unlike the library, no intent here reaches onError, onUnregistered or onDeletedMessages.
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);

	protected abstract void onError(Context context, String errorId);

	/**
	 * @return true: the caller may retry
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
