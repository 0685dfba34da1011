/*
 * Callbacks for refreshing a comment counter and the comment view.
 */
package com.zendavel.app.fragments.listener;

public interface CommentListener {
	public void setCommentCounter();
	public void setCommentView();
}
