/*
 * Tells a list item whether it is a comment view.
 */
package com.zendavel.app.fragments.listener;

public interface ListItemListener {
	public boolean isCommentView();
}
