package com.zendavel.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.NotificationData;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapResponse;

import org.json.JSONObject;

/**
 * Dialogs for push notifications: a declined collaboration (type "3") and a collaboration
 * invitation (type "2") that the user accepts or declines from the dialog.
 */
public class NotificationUtils {

	/**
	 * Tells the inviter that the invitee declined.
	 */
	public static void showDeclineDialog(Context context, String msg) {
		Utils.showAlertDialogBox(context, "", msg, 0);
	}

	/**
	 * Asks the invitee to accept or decline the invitation. Accepting opens the hap once the
	 * server answers; declining only tells the server.
	 */
	public static void showNotificationDialog(final Context context, String msg, final NotificationData nData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.application_name));
		builder.setMessage(msg);
		// Not cancelable, so back or a tap outside cannot leave the invitation unanswered; only
		// Accept or Decline closes it.
		builder.setCancelable(false);
		builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				respondToCollaboration(context, nData, true);
			}
		});
		builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				respondToCollaboration(context, nData, false);
			}
		});
		builder.create().show();
	}

	/**
	 * Sends the answer to the invitation.
	 */
	private static void respondToCollaboration(Context context, NotificationData nData, boolean accept) {
		// The invitee is the notification's login user, or the stored user when it is not set.
		String userId = nData.getLoginUserId();
		// An empty LoginUserID is treated like a missing one, and the stored user is then named as
		// the invitee.
		if (userId == null || userId.equals("")) {
			userId = Utils.getStringFromPreferences(context, "", "userId", "User");
		}
		// The notification's UserID is the inviter and is sent as FriendID. Accept sends "1" and
		// decline sends "2".
		respondToCollaboration(context, nData.getHapsId(), userId, nData.getUserId(), accept ? "1" : "2",
				new ResponseListener(context, accept), true);
	}

	/**
	 * Posts an invitee's answer to a collaboration invitation (also from InviteTag), or shows the
	 * network alert when offline.
	 *
	 * @param acceptInvitation "1" accepts, "2" declines
	 */
	public static void respondToCollaboration(Context context, String hapsId, String userId, String friendId,
			String acceptInvitation, OnWebRequestListener listener, boolean showProgress) {
		// When offline, no request is made and none is queued for later; the user sees only the
		// network alert.
		if (Utils.checkInternetConenction(context)) {
			try {
				JSONObject json = new JSONObject();
				json.put("HapsID", hapsId);
				json.put("UserID", userId);
				json.put("FriendID", friendId);
				json.put("AcceptInvitation", acceptInvitation);
				new HttpAsyncTask(listener, context, showProgress)
						.execute("UserHaps.php?action=respondToCollaboration", json.toString());
			} catch (Exception e) {
				Log.e(NotificationUtils.class.getCanonicalName(), "respondToCollaboration()=>" + e);
			}
		} else {
			Utils.showAlertDialogBox(context, "", context.getResources().getString(R.string.network_error_msg), 0);
		}
	}

	/**
	 * Handles the server's answer: an accepted invitation answers with the hap, which is opened.
	 */
	private static class ResponseListener implements OnWebRequestListener {

		private Context context;
		private boolean accept;

		ResponseListener(Context context, boolean accept) {
			this.context = context;
			this.accept = accept;
		}

		@Override
		public void onSuccess(JSONObject json) {
			try {
				// The comparison ignores case, so "true" and "TRUE" both count. A missing result
				// key throws into the catch, so only a log line follows.
				if (json.getString("result").equalsIgnoreCase("TRUE")) {
					// A decline that succeeds shows nothing. An accept opens the hap, and the cast
					// below needs the context to be a MainActivity.
					if (accept) {
						// Only the first entry of HapDetail is opened. An empty list throws and is
						// only logged, so the screen stays as it was.
						Hap hap = new Gson().fromJson(json.toString(), HapResponse.class).getHapDetail().get(0);
						UIDataStack stack = new UIDataStack();
						stack.setHap(hap);
						stack.setHapId(hap.getId());
						// The hap's user id must be numeric text, or parseInt throws and the hap
						// is not opened.
						stack.setUserId(Integer.parseInt(hap.getUserId()));
						((MainActivity) context).addSelectedFragment(4, true, stack);
					}
				} else {
					// When Message is absent, optString gives empty text, so the alert has no
					// message.
					Utils.showAlertDialogBox(context, "", json.optString("Message"), 0);
				}
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "onSuccess()=>" + e);
			}
		}

		@Override
		public void onError() {
			Utils.showAlertDialogBox(context, "", context.getResources().getString(R.string.network_error_msg), 0);
		}

		@Override
		public void onFail(String msg) {

		}

		@Override
		public void sendWebRequest() {

		}

		@Override
		public void setView() {

		}
	}
}
