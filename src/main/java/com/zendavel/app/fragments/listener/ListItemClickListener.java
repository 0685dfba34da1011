/*
 * Item click listener that asks MainActivity to add a fragment, with no data object, for any row
 * clicked.
 */
package com.zendavel.app.fragments.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zendavel.app.MainActivity;

public class ListItemClickListener implements AdapterView.OnItemClickListener{
	private MainActivity activity;

	/**
	 * The activity must be a MainActivity; any other type throws ClassCastException here.
	 */
	public ListItemClickListener(Activity activity) {
		this.activity = (MainActivity) activity;	


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.addSelectedFragment(4, true, null);
	}
}
