// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.model.GraphUser.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A Graph user, the answer to "me".
 */
public class GraphUser extends GraphObject {

	/**
	 * An interface in the SDK; here a class built from JSON.
	 */
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getName() {
		return getString("name");
	}

	public String getFirstName() {
		return getString("first_name");
	}

	/** Null when the account has no username, as Graph accounts now have none. */
	public String getUsername() {
		return getString("username");
	}

	private String getString(String key) {
		return getInnerJSONObject().isNull(key) ? null : getInnerJSONObject().optString(key);
	}
}
