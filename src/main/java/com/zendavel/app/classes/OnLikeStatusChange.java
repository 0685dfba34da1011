package com.zendavel.app.classes;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.UserHapsLike;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

/**
 * Sends one like tap to the server, which toggles the like. Callers change the count and icon
 * themselves before sending, so the answer is only logged; offline nothing is sent.
 */
public class OnLikeStatusChange implements OnWebRequestListener {

	private Activity activity;
	private UserHapsLike like;

	public OnLikeStatusChange(Activity activity, UserHapsLike like) {
		this.activity = activity;
		this.like = like;
	}

	@Override
	public void sendWebRequest() {
		// Offline the tap is dropped without notice, although the caller has already shown it on
		// screen.
		if (Utils.checkInternetConenction(activity)) {
			try {
				// false means no progress dialog, so a like tap never blocks the screen.
				new HttpAsyncTask(this, activity, false).execute("UserHaps.php?action=addUserHapsLike",
						new Gson().toJson(like));
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "sendWebRequest()=>" + e);
			}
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
