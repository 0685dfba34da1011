/*
 * Flags that mark a notification item as a header or a follower request.
 */
package com.zendavel.app.fragments.listener;

public interface NotificationListener {
	public boolean isHeader();
	void setIsFollowerReq(boolean isFollowerReq);
	boolean isFollowerReq();
}
