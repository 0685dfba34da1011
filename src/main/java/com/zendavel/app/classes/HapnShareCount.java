/*
 * Posts the hap's id as HapsID to UpdateHapsShareCount when a connection exists and only logs the
 * outcome; when offline nothing is sent and nothing is shown.
 */
package com.zendavel.app.classes;

import android.util.Log;

import com.zendavel.app.MainActivity;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

/**
 * This class used to ask the server to increment
 * the share count of a hap
 *
 */
public class HapnShareCount implements OnWebRequestListener{
	
	private MainActivity activity;
	private Hap hap;

	public HapnShareCount(MainActivity activity, Hap hap){
		this.activity = activity;
		this.hap = hap;
	}

	@Override
	public void sendWebRequest() {
	
		if (Utils.checkInternetConenction(activity)) {
			try {
			
				// The body is built inline as a one-field JSON object; a JSONException from put is
				// caught below and logged.
				new HttpAsyncTask(this, activity, false).execute(
						"UserHaps.php?action=UpdateHapsShareCount", 
						new JSONObject().put("HapsID", hap.getId()).toString()
						);				
			} catch (Exception e) {
				Log.e(this.getClass().getCanonicalName(), "sendWebRequest()=>"+e);
			}
		}
	}

	@Override
	public void onSuccess(JSONObject resultJson) {
		Log.v(this.getClass().getCanonicalName(), "onSuccess()=>"+resultJson);
	}

	@Override
	public void onError() {
		Log.v(this.getClass().getCanonicalName(), "onError()=>");
	}

	@Override
	public void onFail(String errorMsg) {
		Log.v(this.getClass().getCanonicalName(), "onFail()=>");
	}

	@Override
	public void setView() {
	}
}
