/*
 * Shows haps matching a search tag in a list, using the UIDataStack handed in through
 * setCurrentObj or changUIAsPerCurrent as both input and cache. onCreateView calls sendWebRequest,
 * which fetches the first ten matches only when the stack holds no haps yet. onSuccess stores them
 * back on the stack and calls setView, so a later view reuses them without a request. The stack
 * must therefore be set before the view is created. Errors and failures only reveal the no-records
 * text.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.HapsAdapter;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.HapsSearch;
import com.zendavel.app.models.response.HapResponse;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

public class HashTagResultsFragment extends BaseFragment implements
		OnWebRequestListener {

	/**
	 * Root view, kept so the request callbacks and setView can find the list and the no-records
	 * text.
	 */
	private View v;
	private MainActivity activity;
	/**
	 * Holds the search tag, user id and cached haps; the host sets it before the view is built.
	 */
	private UIDataStack stack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = (MainActivity) getActivity();
		v = inflater.inflate(R.layout.fragment_search_list, container, false);
		sendWebRequest();
		activity.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		activity.setCurrenMenu(activity.current);
		super.onResume();
	}

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		this.stack = stack;
		super.changUIAsPerCurrent(stack);
	}

	@Override
	public void setCurrentObj(UIDataStack stack) {
		this.stack = stack;
		super.setCurrentObj(stack);
	}

	@Override
	public void sendWebRequest() {
		try {
			if (Utils.checkInternetConenction(getActivity())) {
				activity.hideNetworkStatus();
				// A non-null haps list, even an empty one, counts as already loaded and is
				// rendered without a request.
				if (stack.getHaps() == null) {
					HapsSearch search = new HapsSearch();
					// The tag is URL-encoded before it goes into the JSON body; the first page is
					// skip 0 with 10 records.
					search.setSearchKeyword(Utils.endcodeURLString(stack.getSearchTag()));
					search.setSkip("0");
					search.setTotalRecords("10");
					search.setUserId(stack.getUserId()+"");
					new HttpAsyncTask(this, getActivity(), true).execute(new String[] {"UserHaps.php?action=GetHapsBySearch", new Gson().toJson(search)});
				} else
					setView();
			} else
				activity.showNetworkStatus();
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			// Any other result value leaves the view untouched, so neither the list nor the
			// no-records text changes.
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				HapResponse res = new Gson().fromJson(json.toString(),
						HapResponse.class);
				stack.setHaps(res.getHaps());
				setView();
			}
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	@Override
	public void onError() {
		v.findViewById(R.id.txtNoRecords).setVisibility(ListView.VISIBLE);
	}

	@Override
	public void onFail(String errorMsg) {
		v.findViewById(R.id.txtNoRecords).setVisibility(ListView.VISIBLE);
	}

	@Override
	public void setView() {
		ListView list = (ListView) v.findViewById(R.id.listHaps);
		try {
			// A null or empty list shows the no-records text.
			if (stack.getHaps() != null && !stack.getHaps().isEmpty()) {
				v.findViewById(R.id.txtNoRecords).setVisibility(ListView.GONE);
				list.setAdapter(new HapsAdapter(activity, activity, stack
					.getHaps()));
			} else {
				v.findViewById(R.id.txtNoRecords).setVisibility(ListView.VISIBLE);
			}
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

}
