/*
 * Sends user-setting changes and password resets to UserSetting.php. Each public update method
 * builds a small JSON body from stored preferences, holding one value plus UserID. It writes the
 * endpoint into action and the body into json, then calls sendWebRequest. sendWebRequest reads
 * those two fields, so it only sends something meaningful after an update method has set them. All
 * response callbacks are empty, so the reply is not acted on.
 */
package com.zendavel.app.classes;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.User;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

public class UserSettingRequest implements OnWebRequestListener {

	private Context context;
	/**
	 * action holds the endpoint path with its query and json holds the body. Each update method
	 * overwrites both just before sending.
	 */
	private String action;
	private String json;

	public UserSettingRequest(Context context) {
		this.context=context;
	}

	@Override
	public void sendWebRequest() {

		// With no connection, no task starts and an alert with network_error_msg is shown instead.
		// action and json keep their last values.
		if (Utils.checkInternetConenction(context)) {
			try {
				new HttpAsyncTask(this, context, false).execute(action, json);
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "sendWebRequest()=>"+e);
			}
		} else
			Utils.showAlertDialogBox(
					context,
					"",
					context.getResources().getString(R.string.network_error_msg), 0);
	}

	@Override
	public void setView() {

	}

	@Override
	public void onSuccess(JSONObject response) {

	}
	public void updateGeolocation(){
		try {
			// The profile is stored as a JSON string under "userProfile" and parsed back into a
			// User. A failure while reading or parsing lands in the catch below, so no request is
			// sent.
			String userJson = Utils.getStringFromPreferences(context, "","userProfile", "User");
			User user=new Gson().fromJson(userJson, User.class);
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("UserGeolocationSetting", user.getUserGeoLocationSetting());
			jsonObj.put("UserID", user.getId());
			action="UserSetting.php?action=UpdateUserGeoLocationSetting";
			json=jsonObj.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "updateGeolocation()=>"+e);
		}
	}
	public void updatePushNotifaction(){
		try {
			// Same steps as updateGeolocation, with only the push-notification key and action
			// changed.
			String userJson = Utils.getStringFromPreferences(context, "","userProfile", "User");
			User user=new Gson().fromJson(userJson, User.class);
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("UserPushNotificationSetting", user.getUserPushNotificationSetting());
			jsonObj.put("UserID", user.getId());
			action="UserSetting.php?action=UpdateUserPushChatNotificationSetting";
			json=jsonObj.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "updatePushNotifaction()=>"+e);
		}
	}
	public void updateAccountStatus(){
		try {
			// Same steps again, sending the account status value under its own action.
			String userJson = Utils.getStringFromPreferences(context, "","userProfile", "User");
			User user=new Gson().fromJson(userJson, User.class);
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("UserAccountStatus", user.getUserAccountStatus());
			jsonObj.put("UserID", user.getId());
			action="UserSetting.php?action=UpdateUserAccountStatus";
			json=jsonObj.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "updateAccountStatus()=>"+e);
		}
	}
	public void resetPassword(String email){
		try {
			// The id comes from the separately stored "userId" string, not from the parsed
			// profile, so this call does not need "userProfile" to parse.
			String id = Utils.getStringFromPreferences(context, "","userId", "User");
			
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("Email", email);
			jsonObj.put("UserID", id);
			action="UserSetting.php?action=ResetUserPassword";
			json=jsonObj.toString();
			sendWebRequest();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "resetPassword()=>"+e);
		}
	}

	@Override
	public void onFail(String response) {

	}

	@Override
	public void onError() {

	}

}
