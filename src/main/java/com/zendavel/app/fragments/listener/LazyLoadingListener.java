/*
 * Paging state flags shared with OnViewScrolleListener, plus a hook for setting content.
 */
package com.zendavel.app.fragments.listener;

public interface LazyLoadingListener {
	void setIsLoadMore(boolean isMore);
	void setIsCompleted(boolean isCompleted);
	boolean isLoadMore();
	boolean isCompleted();
	
	public void setContent();
}
