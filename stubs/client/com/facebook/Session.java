// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.Session.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;

/**
 * A sign-in session. There is no Facebook login screen here: openForRead signs in the account
 * given as a Graph "me" JSON object in the system property facebook.me, and fails without it.
 */
public class Session {

	/** System property holding the signed-in account, a JSON object like Graph's "me". */
	static final String ACCOUNT_PROPERTY = "facebook.me";

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	private StatusCallback callback;

	/** The account this session is open for, null until it is opened. */
	private JSONObject me;

	/** No token is cached on the device, so a new session is always CREATED. */
	public Session(Context context) {
		super();
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	/**
	 * Opens the session for the account in facebook.me and calls the request's callback with
	 * OPENED. Without the property (or with one that is not a JSON object) the login fails: the
	 * state becomes CLOSED_LOGIN_FAILED and the callback gets the exception.
	 */
	public void openForRead(OpenRequest openRequest) {
		// Unlike the SDK, which throws on opening a session already opened, this opens again.
		callback = openRequest.callback;
		Exception exception = null;
		String account = System.getProperty(ACCOUNT_PROPERTY);
		if (account == null) {
			exception = new Exception("Log in failed: no account in the system property " + ACCOUNT_PROPERTY);
		} else {
			try {
				me = new JSONObject(account);
			} catch (Exception e) {
				exception = e;
			}
		}
		state = exception == null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		if (callback != null) {
			// Called at once on the caller's thread; the SDK posts it to a Handler.
			callback.call(this, state, exception);
		}
	}

	/**
	 * openForRead starts no login activity, so no result belongs to this session.
	 *
	 * @return false: the result was not handled
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Closes the session, forgets its account and tells the callback. */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		me = null;
		if (callback != null) {
			callback.call(this, state, null);
		}
	}

	/** The account the session is open for, null when it is not open. */
	JSONObject getMe() {
		return me;
	}

	/** Tells the caller of openForRead how the session's state changed. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** What openForRead asks for: the read permissions and the callback. */
	public static class OpenRequest {

		private StatusCallback callback;

		public OpenRequest(Activity activity) {
			super();
		}

		/** Every permission is taken as granted, so the list is not kept. */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/** Builds a new, unopened Session. */
	public static class Builder {

		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}
}
