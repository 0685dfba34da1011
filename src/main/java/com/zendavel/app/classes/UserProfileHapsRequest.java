/*
 * Sends paged requests to "UserHaps.php?action=GetHaps" for one user's own haps and hands the
 * results to a UserProfileFragment. Creating an instance sends the first page at once. Later pages
 * come from loadMoreResults, and setTotalRecord restarts from offset zero. Both share the skip and
 * totalRecord fields with sendWebRequest. onSuccess either passes the parsed haps to the fragment
 * or, on a non-TRUE result, ends the fragment's paging.
 */
package com.zendavel.app.classes;

import android.app.Activity;

import com.google.gson.Gson;
import com.zendavel.app.fragments.UserProfileFragment;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.HapDetail;
import com.zendavel.app.models.response.HapResponse;
import com.zendavel.app.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHapsRequest implements OnWebRequestListener {

	private UserProfileFragment profile;
	/**
	 * skip is the offset of the first record asked for, and totalRecord is the page size. Both are
	 * read on every send.
	 */
	private int skip = 0;
	private int id,totalRecord=10;
	private Activity activity;

	public UserProfileHapsRequest(int id, UserProfileFragment profile, Activity activity) {
		super();
		this.profile = profile;
		this.id = id;
		this.activity =activity;
		sendWebRequest();
	}

	@Override
	public void sendWebRequest() {
		try {
			final String URL = "UserHaps.php?action=GetHaps";
			HapDetail hd = new HapDetail();
			// Each value goes as a string by appending "", so a skip of 20 is sent as "20".
			// Latitude and longitude are read from Constants at send time, not when the object was
			// created.
			hd.setLat(Constants.lat + "");
			hd.setSkip(skip + "");
			hd.setLng(Constants.lng + "");
			hd.setIsUserOwnHaps("TRUE");
			hd.setUserId(this.id + "");
			hd.setTotalRecords(totalRecord + "");
			String json = new Gson().toJson(hd).toString();
			new HttpAsyncTask(this, activity, false).execute(URL, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setView() {
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// Any result other than "TRUE" (case ignored) counts as no more data. The fragment is
			// only updated when its scroll listener exists.
			if (response.getString("result").equalsIgnoreCase("TRUE")) {
				HapResponse res = new Gson().fromJson(response.toString(), HapResponse.class);
				profile.loadUserHaps(res.getHaps());
			} else {
				if(profile.srollListener!=null){
					profile.srollListener.removeLoadingProgress();
					profile.setIsCompleted(true);
					profile.setIsLoadMore(false);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadMoreResults(int skip) {
		this.skip = skip;
		sendWebRequest();
	}

	@Override
	public void onFail(String response) {

	}

	@Override
	public void onError() {

	}

	public void setTotalRecord(int totalRecord) {
		// The offset goes back to 0 because a new page size makes the old offset meaningless for
		// the next request.
		skip=0;
		this.totalRecord = totalRecord;
		sendWebRequest();
	}

}
