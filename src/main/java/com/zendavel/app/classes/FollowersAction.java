/*
 * Follows or unfollows one user for the signed-in user by posting to UserFriend.php. A constructor
 * fixes the target id and account status; addFollower or removeFollower then sets the endpoint,
 * the JSON body and the status field and calls sendWebRequest with this object as the callback.
 */
package com.zendavel.app.classes;

import android.content.Context;
import android.util.Log;

import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.User;
import com.zendavel.app.models.response.UserFollower;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

public class FollowersAction implements OnWebRequestListener{

	private String action,  json;
	private String friendId, status, userAccountStatus;
	private Context context;

	public FollowersAction(User user, Context context) {

		this.context = context;		
		friendId = user.getId();
		userAccountStatus = user.getUserAccountStatus();
	}
	/**
	 * The target is the entry's friend id when present, otherwise its user id.
	 */
	public FollowersAction(UserFollower user, Context context) {

		this.context = context;	
		if (user.getFriendId() == null) {
			friendId = user.getUserId();			
		} else {
			friendId = user.getFriendId();
		}
		userAccountStatus = user.getUserAccountStatus();
	}

	@Override
	public void sendWebRequest() {

		if (Utils.checkInternetConenction(context)) {
			try {
				// action already carries the full path with its query string.
				new HttpAsyncTask(this, context, false).execute(action, json);
			} catch (Exception e) {
				Log.e(this.getClass().getCanonicalName(), "sendWebRequest()=>" + e);
			}
		}else{
			// Without a connection the user sees an alert and no request is made.
			Utils.showAlertDialogBox(context, "", context.getResources().getString(R.string.network_error_msg), 0);
		}
	}

	@Override
	public void onSuccess(JSONObject jsonArr) {
		
	}

	@Override
	public void setView() {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onFail(String errorMsg) {

	}

	/**
	 * Returns "1" after addFollower and "0" after removeFollower; it is set before the request is
	 * sent, so it does not reflect the server's answer, and it is null before either call.
	 */
	public String getStatus(){
		return status;
	}

	public void addFollower() {
		try {
			// An empty string is sent as UserID when none is stored.
			String userId = Utils.getStringFromPreferences(context, "", "userId", "User");
			JSONObject jsonPayload = new JSONObject();
			jsonPayload.put("FriendID", friendId);
			jsonPayload.put("UserAccountStatus", userAccountStatus);
			jsonPayload.put("UserID", userId);

			action = "UserFriend.php?action=addFollower";
			json = jsonPayload.toString();
			status = "1";
			sendWebRequest();

		} catch (Exception e) {
			Log.e(this.getClass().getCanonicalName(), "addFollower()=>" + e);
		}
	}

	public void removeFollower() {
		try {
			String userId = Utils.getStringFromPreferences(context, "", "userId", "User");
			JSONObject jsonPayload = new JSONObject();
			jsonPayload.put("FriendID", friendId);
			jsonPayload.put("UserID", userId);

			action = "UserFriend.php?action=removeFollower";
			json = jsonPayload.toString();
			status = "0";
			sendWebRequest();

		} catch (Exception e) {
			Log.e(this.getClass().getCanonicalName(), "removeFollower()=>" + e);
		}
	}
}
