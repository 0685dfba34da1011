package com.zendavel.app.classes;

import android.app.Activity;
import android.util.Log;

import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

/**
 * Answers a follow request made to the logged-in (private) user: "1" accepts, "0" denies. The
 * caller hides the request bar at once, so the answer is only logged.
 */
public class UserProfileAccessRequest implements OnWebRequestListener {

	private Activity activity;
	private String json;

	public UserProfileAccessRequest(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param friendId the user who asked to follow
	 * @param status "1" to accept, "0" to deny
	 */
	public void responsdToFollowRequest(String friendId, String status) {
		try {
			JSONObject jsonPayload = new JSONObject();
			jsonPayload.put("UserID", Utils.getStringFromPreferences(activity, "", "userId", "User"));
			jsonPayload.put("FriendID", friendId);
			// Denial here is "0", unlike the "2" used to decline a collaboration invitation.
			jsonPayload.put("RequestApproval", status);
			// Kept in a field because sendWebRequest takes no arguments.
			json = jsonPayload.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "responsdToFollowRequest()=>" + e);
		}
	}

	@Override
	public void sendWebRequest() {
		if (Utils.checkInternetConenction(activity)) {
			try {
				// false means no progress dialog. The answer is only logged.
				new HttpAsyncTask(this, activity, false).execute("UserFriend.php?action=respondToFollowRequest", json);
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "sendWebRequest()=>" + e);
			}
		} else {
			// Offline the answer is not sent, and the request bar is already hidden by the caller.
			Utils.showAlertDialogBox(activity, "", activity.getString(R.string.network_error_msg), 0);
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		Log.v(getClass().getCanonicalName(), "onSuccess()=>" + result);
	}

	@Override
	public void onFail(String msg) {
		Log.v(getClass().getCanonicalName(), "onFail()=>" + msg);
	}

	@Override
	public void onError() {
		Log.v(getClass().getCanonicalName(), "onError()");
	}

	@Override
	public void setView() {

	}
}
