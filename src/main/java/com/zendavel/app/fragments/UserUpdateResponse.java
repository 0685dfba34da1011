/*
 * Gson holder for a user-update reply: the "results" status text, the "Message" text and the
 * "UserDetail" object mapped to a User, all readable only through getters.
 */
package com.zendavel.app.fragments;

import com.google.gson.annotations.SerializedName;
import com.zendavel.app.models.response.User;

class UserUpdateResponse {
	
	@SerializedName("results")
	private String results;

	@SerializedName("Message")
	private String message;

	@SerializedName("UserDetail")
	private User user;

	/**
	 * @return the results
	 */
	public String getResults() {
		return results;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}	
}
