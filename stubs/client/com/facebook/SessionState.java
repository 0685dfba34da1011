// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.SessionState.
package com.facebook;

/**
 * The states a Session passes through.
 */
public enum SessionState {
	/**
	 * No OPENING or OPENED_TOKEN_UPDATED states here, unlike the SDK.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
