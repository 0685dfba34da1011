/*
 * Lazy-loading scroll listener for a ListView. When the user scrolls to the last item and
 * LazyLoadingListener does not report completed, it adds a loading footer. It then marks the
 * loader completed and load-more, and asks OnWebRequestListener for the next page. Whoever handles
 * the response must call removeLoadingProgress and reset the completed flag, or no further pages
 * load.
 */
package com.zendavel.app.fragments.listener;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendavel.app.R;

public class OnViewScrolleListener implements AbsListView.OnScrollListener  {

	/**
	 * Last scroll state seen. onScroll loads more only while it is not idle, so the first layout
	 * pass does not start a request.
	 */
	private  int curScrollState;
	private LazyLoadingListener lazyListener;
	private OnWebRequestListener onServiceListener; 
	private View footer; 
	private ListView list; 
	private Context context;

	public OnViewScrolleListener(LazyLoadingListener lazyListener, OnWebRequestListener onServiceListener, ListView list, Context context) {
		this.lazyListener = lazyListener;
		this.onServiceListener = onServiceListener; 
		this.list = list;
		this.context = context;
	}

	/**
	 * Removes only the most recently added footer, since addLoadingProgress replaces the field
	 * each time. Errors are printed rather than thrown.
	 */
	public void removeLoadingProgress(){ 
		try {
			list.removeFooterView(footer);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	public void addLoadingProgress(){
		footer = LayoutInflater.from(context).inflate(R.layout.list_footer_view, null);
		list.addFooterView(footer);
	} 

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Redraws the visible rows once scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			view.invalidateViews();
		}
		curScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// at the end of the list while scrolling, load the next page
		if(((totalItemCount == (visibleItemCount+firstVisibleItem)) && !lazyListener.isCompleted()) && (curScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
			Log.v("onScroll", "Load more=>"+totalItemCount);
			addLoadingProgress();
			// Setting completed first blocks the repeated onScroll calls that keep arriving at the
			// bottom from sending duplicate requests.
			lazyListener.setIsCompleted(true);
			lazyListener.setIsLoadMore(true);
			onServiceListener.sendWebRequest();			
		}
	}

}
