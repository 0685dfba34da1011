/*
 * Reads the hap id from the stack, or from Constants.newHaps when there is no stack, and the user
 * id from preferences. It packs them with the selection list into the json field and posts that
 * through HttpAsyncTask with a progress dialog. The reply comes back to onSuccess or onError on
 * this same object. sendWebRequest sends only the json field, so inviteCollaboraters must run
 * before it. showInviteConfirmDialog is the other way in, and it ends either in that same call or
 * in a plain back step.
 */
package com.zendavel.app.classes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.BaseFragment;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invites the friends and phone contacts selected in Utils.invitedFriends to collaborate on the
 * current hap (the stack's, or the one just created when there is no stack). On success the
 * selection is cleared and the screen goes back.
 */
public class InviteFriendsAction implements OnWebRequestListener {

	private MainActivity activity;
	private UIDataStack stack;
	private BaseFragment fragment;
	/** true on the FRIENDS screen, false (the default) on the phone contacts screen. */
	private boolean isCollaborators;
	/**
	 * Body built by inviteCollaboraters and sent as it is by sendWebRequest; it is null until the
	 * first invite builds it.
	 */
	private String json;

	public InviteFriendsAction(MainActivity activity, UIDataStack stack, BaseFragment fragment) {
		this.activity = activity;
		this.stack = stack;
		this.fragment = fragment;
	}

	public void setIsCollaborators(boolean isCollaborators) {
		this.isCollaborators = isCollaborators;
	}

	/**
	 * Null and empty both mean nothing to invite, so the list that is cleared to null after a
	 * success counts as no selection.
	 */
	private boolean hasSelection() {
		return Utils.invitedFriends != null && Utils.invitedFriends.size() > 0;
	}

	public void inviteCollaboraters() {
		if (!hasSelection()) {
			Utils.showAlertDialogBox(activity, "", "Please select at least one friend to invite.", 0);
			return;
		}
		try {
			String hapId;
			if (stack != null) {
				// A loaded hap's id wins over the stored hapId; hapId is used only when the stack
				// holds no Hap object.
				hapId = stack.getHap() != null ? stack.getHap().getId() : stack.getHapId();
			} else {
				hapId = Constants.newHaps.getHapId();
			}
			JSONObject jsonPayload = new JSONObject();
			jsonPayload.put("HapsID", hapId);
			jsonPayload.put("UserID", Utils.getStringFromPreferences(activity, "", "userId", "User"));
			// Gson writes the list as JSON text, which is parsed back into a JSONArray so the body
			// nests it as an array, not as a quoted string.
			jsonPayload.put("InvitedFriends", new JSONArray(new Gson().toJson(Utils.invitedFriends)));
			json = jsonPayload.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "inviteCollaboraters()=>" + e);
		}
	}

	/**
	 * Asks before leaving the phone contacts screen. No keeps the selection, so INVITE on the
	 * FRIENDS screen still sends it.
	 */
	public void showInviteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.application_name));
		builder.setMessage("Invite the selected " + (isCollaborators ? "friends" : "contacts") + " to this hap?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// With nothing selected, Yes just leaves the screen instead of raising the
				// select-a-friend alert.
				if (hasSelection()) {
					inviteCollaboraters();
				} else {
					activity.onBackPressed();
				}
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				activity.onBackPressed();
			}
		});
		builder.create().show();
	}

	@Override
	public void sendWebRequest() {
		if (Utils.checkInternetConenction(activity)) {
			try {
				new HttpAsyncTask(this, activity, true).execute("UserHaps.php?action=inviteCollaborators", json);
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "sendWebRequest()=>" + e);
			}
		} else {
			activity.showNetworkStatus();
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		try {
			// A reply without "result" throws here and is caught below, where it is only logged,
			// so the user sees no message.
			if (result.getString("result").equalsIgnoreCase("TRUE")) {
				// Cleared only on success, so a refused invite keeps the selection for another
				// try.
				Utils.invitedFriends = null;
				Utils.showAlertDialogBox(activity, "", result.optString("Message"), 0);
				activity.onBackPressed();
			} else {
				Utils.showAlertDialogBox(activity, "", result.optString("Message"), 0);
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "onSuccess()=>" + e);
		}
	}

	@Override
	public void onError() {
		Utils.showAlertDialogBox(activity, "", activity.getString(R.string.network_error_msg), 0);
	}

	/**
	 * HttpAsyncTask calls only onSuccess or onError on its listener, never this method.
	 */
	@Override
	public void onFail(String msg) {

	}

	@Override
	public void setView() {

	}
}
