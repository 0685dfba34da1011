/*
 * Fetches one page of haps for the filter chosen by filterType (1 Latest, 2 Popular, 3 CloseBy)
 * and shows them in a pull-to-refresh list. sendWebRequest builds the request from location,
 * preferences and the adapter's count, serving the list cached on HapsApplication when one exists
 * and no refresh or load more is pending; otherwise sendRequest posts to GetHaps. onSuccess
 * replaces or extends that cached list, and setView either builds a fresh adapter and scroll
 * listener or notifies the existing adapter. The isLoadMore and isLoaded flags are read and set
 * through the LazyLoadingListener methods, and this object is handed to the scroll listener;
 * setPublishView must be called first because the callbacks hide that view.
 */
package com.zendavel.app.classes;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.HapsApplication;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.adapters.HapsAdapter;
import com.zendavel.app.fragments.listener.LazyLoadingListener;
import com.zendavel.app.fragments.listener.OnViewScrolleListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.HapDetail;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapResponse;
import com.zendavel.app.pulltorefresh.PullToRefreshListView;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to get haps list from server
 * and prepare the list view with it
 *
 */
public class HapsListView implements OnWebRequestListener, LazyLoadingListener {

	private PullToRefreshListView list;
	private View loading;
	private Activity activity;
	private HapsAdapter adapter;
	/**
	 * isLoadMore marks a request for the next page; isPulltoRefresh marks a reload that must skip
	 * the cache.
	 */
	private boolean isLoadMore, isPulltoRefresh;
	private OnViewScrolleListener srollListener;
	private ArrayList<Hap> curList;
	/**
	 * isLoaded backs the completed flag of LazyLoadingListener.
	 */
	private boolean isLoaded;
	private String type;
	private int filterType;


	public HapsListView(PullToRefreshListView list, Activity activity, int filterType,  View loading) {
		this.list = list;
		this.activity = activity;
		this.filterType = filterType;
		this.loading = loading;
	}

	public void setSkip(int skip) {
	}

	public void setTotalRecord(int totalCount) {
	}
	@Override
	public void sendWebRequest() {

		try {
			HapDetail hapDetail = new HapDetail();
			hapDetail.setLat("" + Constants.lat);	
			
			// Ten records per page by default. With 20 rows shown, a load more sends skip 20 and
			// total 10, while a refresh sends skip 0 and total 20 so the reloaded page covers
			// every row already shown.
			hapDetail.setTotalRecords(""+10);
			
			if(adapter != null){				
				if (isPulltoRefresh) {
					hapDetail.setSkip("0");
					Log.v("isPulltoRefresh size=>", "isPulltoRefresh=>"+isPulltoRefresh);
					hapDetail.setTotalRecords(""+adapter.getCount());
				} else {
					isPulltoRefresh = false;
					hapDetail.setSkip(""+adapter.getCount());
					Log.v("Adapter size=>", "size=>"+adapter.getCount());
				}
			}else{
				isPulltoRefresh = false;
				Log.v("Adapter size=>", "size=>"+0);
				hapDetail.setSkip("0");
			}
			
			
			hapDetail.setLng("" + Constants.lng);
			hapDetail.setUserId(Utils.getStringFromPreferences(activity, "0","userId", "User"));
			// The location status is read as a string that defaults to "0".
			String locationStatus = Utils.getStringFromPreferences(activity, "0","geolocation", "User");
			hapDetail.setUserLocationStatus("" + locationStatus);

			// Any filterType other than 1, 2 or 3 sends nothing and leaves the view unchanged.
			switch (filterType) {	
		
			case 1: 

				type = "Latest";
				hapDetail.setFilterType(type);
				// Only a first load without a refresh uses the cache, which stays empty until a
				// first successful response.
				if(!isLoadMore()){
					if(isPulltoRefresh){
						sendRequest(hapDetail);
					}else if (((HapsApplication) activity.getApplication()).hapsLatest.size() == 0) {
						sendRequest(hapDetail);
					} else {
						curList = ((HapsApplication) activity.getApplication()).hapsLatest;
						setView();
					}
				}else{
					sendRequest(hapDetail);
				}
				break;
			case 2:
				type = "Popular";	
				hapDetail.setFilterType(type);
				if(!isLoadMore()){
					if(isPulltoRefresh){
						sendRequest(hapDetail);
					}else if (((HapsApplication) activity.getApplication()).hapsPopular.size() == 0) {
						sendRequest(hapDetail);
					} else {
						curList = ((HapsApplication) activity.getApplication()).hapsPopular;						
						setView();
					}
				}else{
					sendRequest(hapDetail);
				}
				break;
			case 3: 		
				type = "CloseBy";
				hapDetail.setFilterType(type);
				if(!isLoadMore()){
					if(isPulltoRefresh){
						sendRequest(hapDetail);
					}else if (((HapsApplication) activity.getApplication()).hapsClose.size() == 0) {
						sendRequest(hapDetail);
					} else {
						curList = ((HapsApplication) activity.getApplication()).hapsClose;						
						setView();
					}
				}else{
					sendRequest(hapDetail);
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("type", "type=>"+type);
	}

	private void sendRequest(HapDetail hapDetail) {
		try {
			if (Utils.checkInternetConenction(activity)) {
				// The full-screen spinner shows only for a first load; refresh and load more have
				// their own indicators.
				if (!isLoadMore() && !isPulltoRefresh) {
					loading.setVisibility(View.VISIBLE);
				}

				((MainActivity) activity).hideNetworkStatus();
				new HttpAsyncTask(this, activity, false).execute("UserHaps.php?action=GetHaps", 
						new Gson().toJson(hapDetail).toString());				
			} else {				
				((MainActivity) activity).showNetworkStatus();
				// Offline, onError ends any refresh or load more so the user can retry.
				onError();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(JSONObject resultJson) {

		try {
			if (resultJson.getString("result").equalsIgnoreCase("TRUE")) {

				Gson gson = new Gson();
				// The whole response is parsed again with Gson into HapResponse.
				HapResponse res = gson.fromJson(resultJson.toString(), HapResponse.class);
				switch (filterType) {
		
				case 1: 

					// A first load or refresh replaces the cached list and a load more appends the
					// new page to it; curList then points at the cached list that the adapter
					// shows.
					if(!isLoadMore()){
						((HapsApplication) activity.getApplication()).hapsLatest = res.getHaps();
						Log.v("Latest Haps Id ==>", ((HapsApplication) activity.getApplication()).hapsLatest.get(0).getId());
					}else{
						((HapsApplication) activity.getApplication()).hapsLatest.addAll(res.getHaps());
					} 	
					
					curList = ((HapsApplication) activity.getApplication()).hapsLatest;
					break;
				case 2:
					
					if(!isLoadMore()){
						((HapsApplication) activity.getApplication()).hapsPopular = res.getHaps();
						Log.v("Popular Haps Id ==>", ((HapsApplication) activity.getApplication()).hapsPopular.get(0).getId());
					}else{
						((HapsApplication) activity.getApplication()).hapsPopular.addAll(res.getHaps());
					}
					
					curList = ((HapsApplication) activity.getApplication()).hapsPopular;						
					break;
				case 3: 		
				
					if(!isLoadMore()){
						((HapsApplication) activity.getApplication()).hapsClose = res.getHaps();
						Log.v("Close Haps Id ==>", ((HapsApplication) activity.getApplication()).hapsClose.get(0).getId());
					}else{
						((HapsApplication) activity.getApplication()).hapsClose.addAll(res.getHaps());
					}
					
					curList = ((HapsApplication) activity.getApplication()).hapsClose;						
					break;
				}

				setView();

			} else {
				// A failed page during load more marks the list completed, so no further pages are
				// requested, and ends the load more, so a refresh replaces the list again.
				if (isLoadMore()) {
					disableLoadingMoreProgress();
				}else{
					onFail("No Haps available!");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setContent() {
	}

	@Override
	public void onError() {
		// Hides every indicator; during a load more the completed flag is set false so the next
		// scroll may request again.
		loading.setVisibility(View.GONE);
		publishHap.setVisibility(View.GONE);
		// The refresh or load more ends, so the user can pull or scroll to try again.
		list.onRefreshComplete();
		isPulltoRefresh = false;
		if (isLoadMore()) {
			srollListener.removeLoadingProgress();
			setIsCompleted(false);
			setIsLoadMore(false);
		}
	}
	@Override
	public void onFail(String warrMsg) {
		// The no-records text is looked up in the list's parent view, so the list must sit in a
		// parent holding txtNoRecords.
		TextView txtNoRecord = (TextView)((View) list.getParent()).findViewById(R.id.txtNoRecords);			
		txtNoRecord.setText(activity.getString(R.string.no_haps));
		
		loading.setVisibility(View.GONE);
		publishHap.setVisibility(View.GONE);
	}
	@Override
	public void setView() {
		publishHap.setVisibility(View.GONE);
		isPulltoRefresh = false;

		try {

			list.onRefreshComplete();
			// For a first load or refresh, a new adapter and scroll listener replace the old ones
			// and the refresh listener is attached again; for a load more the existing adapter,
			// which shares curList, only needs notifying.
			if (!isLoadMore()) {

				adapter = new HapsAdapter(activity, activity, curList);
				srollListener = new OnViewScrolleListener(this, this,	list, activity);
				list.setAdapter(adapter);
				list.setOnScrollListener(srollListener);
				
				loading.setVisibility(View.GONE);
				list.setShowLastUpdatedText(true);
				list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {	
						// The flag makes sendWebRequest skip the cache and reload from skip 0.
						isPulltoRefresh = true;
						sendWebRequest();											
					}
				});

			}else{

				adapter.notifyDataSetChanged();
				srollListener.removeLoadingProgress();
				Log.v("after added Adapter size=>", "size=>"+adapter.getCount());
				
				// Both flags are reset once the page is shown so the scroll listener can ask for
				// the next one.
				setIsCompleted(false);							
				setIsLoadMore(false);
			}

			loading.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disableLoadingMoreProgress() {
		srollListener.removeLoadingProgress();
		setIsCompleted(true);
		setIsLoadMore(false);

	}
	@Override
	public boolean isCompleted() {
		return isLoaded;
	}

	@Override
	public boolean isLoadMore() {
		return isLoadMore;
	}

	@Override
	public void setIsLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void setIsCompleted(boolean isCompleted) {
		isLoaded = isCompleted;
	}

	private View publishHap;
	public void setPublishView(View publishHap) {
		this.publishHap = publishHap;		
	}

	/**
	 * Shows the publish view and forces a server reload through the refresh path, skipping the
	 * cache; setView, onError or onFail hide the view again.
	 */
	public void refreshViewOnPublish() {
		isPulltoRefresh = true;
		publishHap.setVisibility(View.VISIBLE);		
		sendWebRequest();		
	}	
	
}
