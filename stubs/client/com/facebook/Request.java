// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.Request.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Graph requests. Only "me" is asked for, and it is answered from the account the session was
 * opened for.
 */
public class Request {

	/** Answers a "me" request. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Answers with the session's account on the main thread, as the SDK does. A session that is
	 * not open has no account, so the user and the response's graph object are null.
	 */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		final GraphUser user = session.getMe() == null ? null : new GraphUser(session.getMe());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Unlike the SDK's, this response never reports an error.
				callback.onCompleted(user, new Response(user));
			}
		});
	}
}
