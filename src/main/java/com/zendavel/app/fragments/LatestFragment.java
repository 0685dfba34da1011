/*
 * Shows the latest haps in a pull-to-refresh list managed by a HapsListView, which starts with
 * skip 0 and 10 records and sends its request as soon as the view is built. Registers itself as
 * Constants.currentFragment, and on resume refreshes the list once whenever the shared isPublish
 * flag is raised.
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

public class LatestFragment extends BaseFragment {

	private HapsListView pager;
	private int skip=0,totalRecord=10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			Constants.currentFragment = this;
			View view = inflater.inflate(R.layout.fragment_hapns_list,
				container, false);

			PullToRefreshListView list = (PullToRefreshListView) view
				.findViewById(R.id.listHaps);
			pager = new HapsListView(list, getActivity(), 1,
					view.findViewById(R.id.relContentLoadingProgress));
			pager.setSkip(skip);
			pager.setPublishView(view.findViewById(R.id.txtPublishingHap));
			pager.setTotalRecord(totalRecord);
			pager.sendWebRequest();
			return view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(Constants.isPublish){
			pager.refreshViewOnPublish();
			// Clearing the flag keeps later resumes from refreshing again for the same publish.
			Constants.isPublish=false;
		}
	}
}
