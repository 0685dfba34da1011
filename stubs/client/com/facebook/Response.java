// Stand-in for the Facebook Android SDK 3 (a sign-in service, not rebuilt here): com.facebook.Response.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * The answer to a Graph request.
 */
public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
