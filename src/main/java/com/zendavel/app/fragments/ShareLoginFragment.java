/*
 * Shows the share settings screen, where tapping the Facebook row hands the Facebook user-name
 * label to the activity's Facebook setup, and tapping the Twitter row runs a browser-based Twitter
 * login inside an embedded WebView. The Twitter login takes two background tasks. The first builds
 * a twitter4j client from the consumer key and secret, fetches a request token for the callback
 * URL, and loads its authentication page. The WebView client then catches the redirect to that
 * callback URL and reads oauth_verifier from it. A second task exchanges the verifier for an
 * access token, stores the token, secret and a logged-in flag in preferences, looks up the user's
 * name, and finally shows that name and hides the WebView.
 */
package com.zendavel.app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.user.auth.twitter.ConstantTwitter;
import com.zendavel.app.utils.Utils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Fragment display share settings.
 * 
 * 
 */
public class ShareLoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Assigned in both onCreate and onCreateView, so it is set before onClick or onResume use it.
	 */
	private MainActivity activity;
	private View v;
	private ProgressDialog pDialog;
	private TextView fbUsername, twitterUsername;
	private WebView webview;
	private String twitterUname;
	/**
	 * Static so the client and request token outlive the first task and reach the second.
	 * getOAuthAccessToken must run on the same Twitter instance that issued the request token.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.share_setting, container, false);
		activity = (MainActivity) getActivity();

		v.findViewById(R.id.relFBshareView).setOnClickListener(this);
		v.findViewById(R.id.relTwittershareView).setOnClickListener(this);

		webview = (WebView) v.findViewById(R.id.webView);
		fbUsername = (TextView) v.findViewById(R.id.txtFbUserName);
		twitterUsername = (TextView) v.findViewById(R.id.txtTwitterUserName);

		// Back button
		activity.getBackButton().setOnClickListener(this);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(getClass().getName(), "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("SHARE SETTING");
		activity.hideMenuButton();
		activity.hideBottomMenu();
		activity.showBackButton();
		activity.setCurrenMenu(activity.current);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Back button click
		case R.id.btnBack:
			activity.onBackPressed();
			break;

		// Facebook button click
		case R.id.relFBshareView:
			// The TextView is passed so the activity can write the Facebook user name into it.
			activity.initFacebookSdk(fbUsername);
			break;

		// Twitter button click
		case R.id.relTwittershareView:
			loginToTwitter();
			break;

		default:
			break;
		}
	}

	/**
	 * Requests a Twitter OAuth token and opens the login page in the web view
	 */
	private void loginToTwitter() {
		try {

			AsyncTask<String, Void, String> mTwitterLoginTask = new AsyncTask<String, Void, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Non-cancelable, so the screen stays blocked until onPostExecute dismisses
					// it.
					pDialog = new ProgressDialog(getActivity());
					pDialog.setMessage(getString(R.string.app_name));
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {

					try {

						ConfigurationBuilder builder = new ConfigurationBuilder();
						builder.setOAuthConsumerKey(ConstantTwitter.TWITTER_CONSUMER_KEY);
						builder.setOAuthConsumerSecret(ConstantTwitter.TWITTER_CONSUMER_SECRET);
						Configuration configuration = builder.build();

						TwitterFactory factory = new TwitterFactory(configuration);
						twitter = factory.getInstance();
						// This callback URL must match the string checked in
						// shouldOverrideUrlLoading; otherwise the redirect is never intercepted.
						requestToken = twitter.getOAuthRequestToken("oauth://t4jsample");

						Log.e("requestToken.getAuthenticationURL())", ""
								+ (requestToken != null ? requestToken.getAuthenticationURL() : null));

					} catch (TwitterException e) {
						// On failure, requestToken keeps its earlier value, which is null on a
						// first run. getAuthenticationURL in onPostExecute then throws, the
						// exception is caught, and no login page opens.
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result is unused, because onPostExecute reads the static requestToken
					// directly.
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					pDialog.dismiss();
					try {
						TwitterLogin_OpenWebview(requestToken.getAuthenticationURL());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private void TwitterLogin_OpenWebview(final String authenticationURL) {
					try {
						// Made visible only for the login flow; the second task's onPostExecute
						// hides it again.
						webview.setVisibility(View.VISIBLE);
						webview.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// Returning true stops the WebView from loading the callback URL
								// itself. Every other URL returns false, so Twitter's pages load
								// normally.
								boolean isTwitter_Callback_Called = false;
								try {
									if (url.contains("oauth://t4jsample")) {
										Uri uri = Uri.parse(url);
										// This is null if the redirect carries no oauth_verifier
										// parameter.
										final String oauthVerifier = uri.getQueryParameter("oauth_verifier");

										// The token exchange and the user lookup are network
										// calls, so they run off the UI thread.
										new AsyncTask<String, Void, String>() {

											@Override
											protected String doInBackground(String... params) {
												AccessToken at = null;
												try {
													at = twitter.getOAuthAccessToken(oauthVerifier);
												} catch (TwitterException e) {
													e.printStackTrace();
												}

												// If the exchange fails, nothing is stored.
												// onPostExecute still runs, shows whatever
												// twitterUname already held, and hides the WebView.
												if (at == null) {
													return null;
												}

												String access_Token = at.getToken();
												String access_Token_secret = at.getTokenSecret();

												// All three values go into the
												// ConstantTwitter.PREFERENCE_NAME preferences under
												// the keys shown.
												Utils.putStringInPreferences(activity, access_Token,
														"oauth_token", ConstantTwitter.PREFERENCE_NAME);
												Utils.putStringInPreferences(activity, access_Token_secret,
														"oauth_token_secret", ConstantTwitter.PREFERENCE_NAME);
												Utils.putBooleanInPreferences(activity, true,
														"isTwitterLogedIn", ConstantTwitter.PREFERENCE_NAME);

												// Kept in its own try block, so the stored tokens
												// remain even when the name lookup fails.
												try {
													long userID = at.getUserId();
													User user = twitter.showUser(userID);
													Log.v("Twitter user name", "user name=>" + user.getName());
													twitterUname = user.getName();
												} catch (TwitterException e) {
													e.printStackTrace();
												}

												return null;
											}

											@Override
											protected void onPostExecute(String result) {
												super.onPostExecute(result);

												// Runs on the UI thread, which is why the views are
												// touched here and not in doInBackground.
												twitterUsername.setText(twitterUname);
												webview.setVisibility(View.GONE);
											}

										}.execute();

										isTwitter_Callback_Called = true;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								return isTwitter_Callback_Called;

							}

						});

						webview.loadUrl(authenticationURL);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			// The "" argument is ignored by doInBackground.
			mTwitterLoginTask.execute("");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
