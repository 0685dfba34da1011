/*
 * Sends a sign-up request and handles the server's reply. All state is static: each construction
 * replaces the shared activity and listener and starts an empty Registration, which callers fill
 * and then send with register(). The constructor must run before register(), because register()
 * reads these fields. A successful reply stores the user id and profile the same way login does.
 * Navigation then depends on Constants.isSignUp.
 */
package com.zendavel.app.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpPostAsynkTask;
import com.zendavel.app.models.request.Registration;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

/**
 * The Class UserRegistration.
 */
public class UserRegistration implements OnWebRequestListener {

	/** The activity. */
	private static Activity activity;
	
	/** The reg. */
	public static Registration reg;
	
	/** The listener. */
	public static OnWebRequestListener listener;
	
	/**
	 * Instantiates a new user registration.
	 *
	 * @param act the act
	 */
	public UserRegistration(Activity act) {
		// A later instance replaces this activity for every pending callback, because the field is
		// static.
		activity = act;
		reg = new Registration();
		listener = this;
	}
	
	/**
	 * Register user on HAPN Website.
	 */
	public static void register() {
		try {
			// Gson serializes whatever has been set on reg so far. Any exception while starting
			// the task is ignored, and nothing is sent.
			new HttpPostAsynkTask(activity, listener).execute("User.php?action=Registration", new Gson().toJson(reg).toString());
		} catch (Exception exception) {}
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#sendWebRequest()
	 */
	@Override
	public void sendWebRequest() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onSuccess(org.json.JSONObject)
	 */
	public void onSuccess(JSONObject json) {
		try {
			if(json.getString("result").equalsIgnoreCase("true")) {
				Log.e("Registred user Id", "Success");
				Utils.putStringInPreferences(activity, json.getString("ID"), "userId", "User");
				Utils.putStringInPreferences(activity, json.toString(), "userProfile", "User");
				setView();
			} else {
				onFail(json.getString("Message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onError()
	 */
	public void onError() {
		Utils.showAlertDialogBox(activity, activity.getResources().getString(R.string.network_error), 
				activity.getResources().getString(R.string.network_error_msg), R.drawable.alert);
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onFail(java.lang.String)
	 */
	public void onFail(String failMsg) {
		// Only this exact message produces a dialog. Any other failure text is not shown.
		if(failMsg.equals("User Already Registered !!!")) {
			Utils.showAlertDialogBox(activity, "", failMsg, R.drawable.alert);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#setView()
	 */
	public void setView() {
		// UserSignUpActivity sets isSignUp to true before registering, so a normal sign-up
		// continues to contact import; otherwise the main activity opens.
		if(Constants.isSignUp) 
			activity.startActivity(new Intent(activity, ImportContactActivity.class));
		else 
			Utils.startMainActivity(activity);
	}

}
