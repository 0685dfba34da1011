package com.zendavel.app.user.auth.twitter;

/**
 * Twitter consumer key and secret, and the preferences file that holds the Twitter access token,
 * its secret and the logged-in flag.
 */
public class ConstantTwitter {

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Every reader and writer of the Twitter token, its secret and the logged-in flag must use
	 * this same file name.
	 */
	public static final String PREFERENCE_NAME = "twitter_oauth";
}
