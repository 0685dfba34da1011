// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.model.GraphObject.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A Graph object, read from its JSON.
 */
public class GraphObject {

	private final JSONObject json;

	/**
	 * In the SDK GraphObject is an interface, not a class.
	 */
	public GraphObject(JSONObject json) {
		this.json = json;
	}

	/** The property's value, null when the object has none. */
	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
