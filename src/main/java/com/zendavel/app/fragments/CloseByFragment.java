/*
 * Shows a pull-to-refresh list of haps that a HapsListView, created with the constant 3, loads and
 * manages on its own, and refreshes that list on resume after a publish.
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

public class CloseByFragment extends BaseFragment {
	/**
	 * Offset and page size handed to the pager before its first request; the fragment itself never
	 * changes them.
	 */
	private int skip = 0;

	private int totalRecord = 10;

	private HapsListView pager;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		PullToRefreshListView pullListView;
		View v;
		try {
			// Registered as the current fragment, so code that reads Constants.currentFragment
			// reaches this instance.
			Constants.currentFragment = this;
			v = inflater.inflate(R.layout.fragment_hapns_list, container,
					false);
			pullListView = (PullToRefreshListView) v
					.findViewById(R.id.listHaps);
			// The pager gets the list, the progress view and later the publishing-status view, and
			// skip, the publish view and the total are all set before sendWebRequest starts the
			// first load.
			pager = new HapsListView(pullListView, getActivity(), 3,
					v.findViewById(R.id.relContentLoadingProgress));
			pager.setSkip(skip);
			pager.setPublishView(v.findViewById(R.id.txtPublishingHap));
			pager.setTotalRecord(totalRecord);
			pager.sendWebRequest();

			return v;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Constants.isPublish is a one-shot flag set elsewhere; LatestFragment, the page shown on
		// return, clears it. If onCreateView failed, pager is still null here.
		if (Constants.isPublish) {
			pager.refreshViewOnPublish();
		}
		
	}

}
