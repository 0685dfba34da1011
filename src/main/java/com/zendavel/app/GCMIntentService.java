/*
 * Receives push messages, stores each message's fields in static state, posts a main-thread
 * handler that may open an in-app dialog, and shows a status bar notification that reopens
 * MainActivity with the stored data. A new registration id is handed to UserRegistration for the
 * server side. The static nData, msg and isOpen are shared between the service callbacks and the
 * handler. saveMessage therefore has to run before the handler is posted and before the
 * notification is built, and each new message overwrites the previous one's data.
 */
package com.zendavel.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.zendavel.app.models.NotificationData;
import com.zendavel.app.user.auth.UserRegistration;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.NotificationUtils;
import com.zendavel.app.utils.Utils;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	private static NotificationData nData;
	private static boolean isOpen;
	private static String msg;

	public GCMIntentService() {
		super(Constants.GOOGLE_SENDER_ID);
	}

	/**
	 * Bound to the main looper so that dialogs are shown on the UI thread; the message code sent
	 * is ignored. Nothing happens unless Constants.isAppExists is true. isOpen lets at most one
	 * dialog open per received message, since onMessage clears it just before posting.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			if (Constants.isAppExists) {
				if (!isOpen) {
					try {
						isOpen = true;
						if (nData.getNotificationTypeId() != null) {
							if (nData.getNotificationTypeId().equals("3")) {
								// For type 3, msg holds the decoded message text stored by
								// saveMessage; for type 2, it is rebuilt from a string resource
								// with the decoded user name and title.
								NotificationUtils.showDeclineDialog(MainActivity.context, msg);
							} else if (nData.getNotificationTypeId().equals("2")) {
								msg = String.format(MainActivity.context.getString(R.string.other_got_collaborator_invitation_text), Utils.decodeURLString(nData.getUserName()),
										Utils.decodeURLString(nData.getHapsTitle()));
								NotificationUtils.showNotificationDialog(MainActivity.context, msg, nData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// The token is set before register is called so that the registration carries it.
		UserRegistration.reg.setUserToken(registrationId);
		UserRegistration.register();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");

		String message = Utils.decodeURLString(intent.getExtras().getString("message"));
		Log.i(TAG, "Message=>" + message);
		isOpen = false;
		saveMessage(intent);
		handler.sendEmptyMessage(500);
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = "Message Deleted";
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.app_logo;
		try {
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);
			String title = "Hapn";
			// Notification id 0 and request code 0 with FLAG_UPDATE_CURRENT mean each new message
			// replaces the previous notification and the pending intent's extras, so tapping it
			// delivers the latest nData. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity
			// in the task instead of stacking a new one.
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.putExtra("notification", nData);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, message, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(0, notification);
		} catch (Exception e) {
			Log.e("GCMIntentServices", "generateNotification Exception=>" + e);
		}
	}

	private static void saveMessage(Intent intent) {
		// A fresh object is made per message; if reading the extras throws, the exception is
		// printed and nData keeps whatever fields were set so far. Type 2 stores the invitation
		// fields; any other type stores only the decoded message text and the user name.
		nData = new NotificationData();
		try {
			nData.setNotificationTypeId(intent.getExtras().getString("NotificationTypeID"));
			if (nData.getNotificationTypeId().equals("2")) {
				nData.setData(intent.getExtras().getString("data"));
				nData.setHapsId(intent.getExtras().getString("HapsID"));
				nData.setHapsTitle(intent.getExtras().getString("HapsTitle"));
				nData.setLoginUserId(intent.getExtras().getString("LoginUserID"));
				nData.setUserId(intent.getExtras().getString("UserID"));
				nData.setUserName(intent.getExtras().getString("UserName"));
			} else {
				msg = Utils.decodeURLString(intent.getExtras().getString("message"));
				nData.setUserName(intent.getExtras().getString("UserName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
