/*
 * Shows one list of haps in a pull-to-refresh view. Loading and progress display are handed to a
 * HapsListView built with the type value 2, a skip of 0 and a totalRecord of 10. Any exception
 * during inflation or setup makes onCreateView return null.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.app.R;
import com.zendavel.app.classes.HapsListView;
import com.zendavel.app.pulltorefresh.PullToRefreshListView;
import com.zendavel.app.utils.Constants;

public class PopularFragment  extends BaseFragment {
	private HapsListView pager;
	/**
	 * skip and totalRecord are copied into the HapsListView before its first request.
	 */
	private int skip=0;
	private int totalRecord=10;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
		Constants.currentFragment=this; 
		View v = null;
		try{
			v = inflater.inflate(R.layout.fragment_hapns_list, container, false);	
			PullToRefreshListView list=(PullToRefreshListView)v.findViewById(R.id.listHaps);
			pager=new HapsListView(list,getActivity(),2,v.findViewById(R.id.relContentLoadingProgress));
			pager.setSkip(skip);
			pager.setPublishView(v.findViewById(R.id.txtPublishingHap));
			pager.setTotalRecord(totalRecord);
			pager.sendWebRequest();		
		}catch(Exception e){			
			v = null;
		}
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is left for LatestFragment to clear: the tabs resume in no fixed order, and
		// Latest, the page shown on return, must refresh too.
		if(Constants.isPublish){
			pager.refreshViewOnPublish();
		}
	}
	
}
