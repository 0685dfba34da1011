/*
 * Callback fired when a file transaction completes.
 */
package com.zendavel.app.fragments.listener;

public interface FileTransectionListener {
	public void onTransactionCompleted();
}
