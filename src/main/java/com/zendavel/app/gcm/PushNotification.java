package com.zendavel.app.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.zendavel.app.utils.Constants;

/**
 * Starts GCM registration for an activity and gives its registration id. While registered, a
 * receiver on the activity logs the messages broadcast with Constants.DISPLAY_MESSAGE_ACTION;
 * stopReceiver removes it.
 */
public class PushNotification {

	private Activity activity;
	private boolean isReceiverRegistered;

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(getClass().getCanonicalName(), "GCM message=>" + intent.getStringExtra(Constants.EXTRA_MESSAGE));
		}
	};

	public PushNotification(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Registers the message receiver and, when the device has no registration id yet, starts GCM
	 * registration so an id may be ready by the time it is needed.
	 */
	public void registerGcm() {
		try {
			activity.registerReceiver(messageReceiver, new IntentFilter(Constants.DISPLAY_MESSAGE_ACTION));
			// Set only after registerReceiver returns, so a failed registration is never
			// unregistered.
			isReceiverRegistered = true;
			// getGcmId never returns null, so equals is safe here.
			if (getGcmId().equals("")) {
				GCMRegistrar.register(activity, Constants.GOOGLE_SENDER_ID);
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "registerGcm()=>" + e);
		}
	}

	/**
	 * The registration id, or "" when the device is not registered; never null.
	 */
	public String getGcmId() {
		String id = GCMRegistrar.getRegistrationId(activity);
		return id == null ? "" : id;
	}

	/**
	 * Removes the message receiver; safe when it was never registered or already removed.
	 */
	public void stopReceiver() {
		if (isReceiverRegistered) {
			try {
				// Must be the same activity the receiver was registered on.
				activity.unregisterReceiver(messageReceiver);
			} catch (IllegalArgumentException e) {
				Log.e(getClass().getCanonicalName(), "stopReceiver()=>" + e);
			}
			// Cleared even when unregister threw, so a second call does nothing.
			isReceiverRegistered = false;
		}
	}
}
