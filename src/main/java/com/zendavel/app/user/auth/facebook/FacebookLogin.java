/*
 * Signs a user in to Facebook through the Session API, then either shows the user's name in a
 * supplied TextView or turns the Graph profile into a registration record and submits it.
 * loginWithFacebook fixes the picture file path and opens a read session. The host activity must
 * pass its activity results to onResults so the session can finish opening. Once the session
 * opens, SessionStatusCallback fetches the user. With no TextView set, saveUserProfile fills
 * UserRegistration.reg and starts the picture download, and each download outcome except start
 * ends in registerFBUser. registerFBUser logs out, then registers with the GCM id or requests one.
 * The single-argument constructor leaves notification null, so registerFBUser and destroyReceiver
 * need the two-argument constructor.
 */
package com.zendavel.app.user.auth.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.zendavel.app.R;
import com.zendavel.app.gcm.PushNotification;
import com.zendavel.app.user.auth.UserRegistration;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@SuppressLint("SimpleDateFormat")
public class FacebookLogin {

	private Activity activity;

	private Context context;

	private GraphObject userProfile;

	private TextView textUserName;

	private final String defaultFile = "drawable://2130837712";

	/**
	 * Set together with filePath by loginWithFacebook, so a login has to start before any picture
	 * download writes here.
	 */
	private File file;

	private String filePath;

	private PushNotification notification;

	/**
	 * One callback instance is reused for every session this object opens.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Context and activity are the same object here, and no push notification is set up.
	 */
	public FacebookLogin(Activity activity) {
		super();
		this.activity = activity;
		this.context = activity;
	}

	/**
	 * Starts GCM registration straight away, so a GCM id may already be known by the time
	 * registerFBUser runs.
	 */
	public FacebookLogin(Context context, Activity activity) {
		super();
		this.context = context;
		this.activity = activity;

		notification = new PushNotification(activity);
		notification.registerGcm();

	}

	/**
	 * A non-null TextView puts the status callback into display mode: the name is shown and no
	 * registration happens.
	 */
	public void setTextView(TextView textView) {
		textUserName = textView;
	}

	/**
	 * Clears the cached token as well as closing, so the next login can't reuse it; registerFBUser
	 * calls this after each signup.
	 */
	public void onClickLogout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	public void destroyReceiver() {
		notification.stopReceiver();
	}

	/**
	 * The discarded UserRegistration instance is followed by writes to the static reg. Any missing
	 * profile key makes toString throw NullPointerException, which the catch only logs, so nothing
	 * is registered.
	 */
	private void saveUserProfile() {
		try {
			if (userProfile.getProperty("email") != null) {
				new UserRegistration(activity);
				UserRegistration.reg.setEmail(userProfile.getProperty("email")
						.toString());
				UserRegistration.reg.setDeviceType("A");
				UserRegistration.reg.setFacebookId(userProfile.getProperty("id")
						.toString());
				UserRegistration.reg.setFname(userProfile
						.getProperty("first_name").toString());
				UserRegistration.reg.setLname(userProfile
						.getProperty("last_name").toString());
				UserRegistration.reg.setGender(userProfile
						.getProperty("gender").toString());
				UserRegistration.reg.setOsVersion(Build.VERSION.RELEASE);
				UserRegistration.reg.setUname(userProfile.getProperty("name")
						.toString());
				UserRegistration.reg.setUserType("1");
				String userPicUrl = "http://graph.facebook.com/" + userProfile.getProperty("id").toString() + "/picture?type=large";
				saveProfilePicture(userPicUrl);
				// The image loader's listener sets the image again when the load ends, to filePath
				// or defaultFile.
				UserRegistration.reg.setImage(filePath);

			} else {
				Utils.showAlertDialogBox(
						activity,
						"",
						"You must have atleast one email address in your facebook account to sign up in hapn.",
						0);
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), " saveUserProfile " + e);
		}
	}

	public void loginWithFacebook() {

		// A fixed name at the external storage root, so each login overwrites the previous
		// picture.
		filePath = Environment.getExternalStorageDirectory() + "/hapn.jpg";
		file = new File(filePath);

		Session session = Session.getActiveSession();

		if (session == null) {
			Session.setActiveSession(new Session(activity));
		}

		Log.e(getClass().getName(), "loginWithFacebook");
		openActiveSession(activity, true, statusCallback);

	}

	/**
	 * A new session is built on each call, replacing whatever active session exists. It is opened
	 * when a cached token was loaded or allowLoginUI is true, so the call from loginWithFacebook
	 * always opens it. Null is returned when it isn't opened or on error.
	 */
	private Session openActiveSession(Activity activity, boolean allowLoginUI,
			Session.StatusCallback callback) {
		try {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);

			openRequest.setPermissions(Arrays.asList(context.getResources()
					.getStringArray(R.array.facebook_permissions)));

			openRequest.setCallback(callback);

			Session session = new Session.Builder(activity).build();

			if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())
					|| allowLoginUI) {
				Session.setActiveSession(session);
				session.openForRead(openRequest);
				return session;
			} else {
				Log.e(getClass().getName(), "openActiveSession");
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "openActiveSession Exceptoin Occurs : " + e);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError it asks for garbage collection and logs the error, and the
			// method returns null.
			System.gc();
			Log.e(getClass().getCanonicalName(), "openActiveSession Exceptoin Occurs : " + e);
		}
		return null;
	}

	/**
	 * Call this from the activity's onActivityResult, or a login that shows the Facebook UI never
	 * reaches the status callback.
	 */
	public void onResults(int requestCode, int resultCode, Intent data) {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(activity, requestCode,
					resultCode, data);
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			Log.e(getClass().getCanonicalName(), "SessionStatusCallback");
			// Only opened states are handled; closed or failed states and the exception argument
			// are ignored.
			if (state.isOpened()) {

				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {

								try {
									Log.e("User name", "User name=>" + user.getFirstName());
									System.out
									.println("Graph Inner Json user "
											+ user.getInnerJSONObject());
									if (user != null) {
										if (textUserName != null) {
											// Order of preference for display: username, then full
											// name, then first name.
											if (user.getUsername() != null) {
												textUserName.setText(user
														.getUsername());
											} else if (user.getName() != null) {
												textUserName.setText(user
														.getName());
											} else {
												textUserName.setText(user
														.getFirstName());
											}

										}

										else {
											// Uses the response's raw GraphObject so
											// saveUserProfile can read JSON keys such as "email"
											// and "first_name".
											userProfile = response.getGraphObject();
											saveUserProfile();
										}
										Log.e("User name", "User name=>");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
			}

		}

	}

	/**
	 * Every callback except start ends in registerFBUser. A failed or cancelled download falls
	 * back to defaultFile, while a successful one is written as JPEG quality 90 to the fixed file.
	 * A file that can't be written falls back to defaultFile too.
	 */
	private void saveProfilePicture(final String profileImageURL) {
		try {
			Log.v("profile Picture==>", profileImageURL);
			Utils.getImageLoader(context).loadImage(profileImageURL,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.e("onLoadingStarted", "imageUri=>" + imageUri);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							UserRegistration.reg.setImage(defaultFile);
							registerFBUser();
							Log.e("onLoadingFailed", "imageUri=>" + imageUri);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Log.e("onLoadingComplete", "imageUri=>" + imageUri);
							Log.e("File", "path=>" + file.getAbsolutePath());

							FileOutputStream fOut = null;
							try {
								// Only the successful-load branch writes the file; its path is
								// recorded only after compress, flush and close all succeed.
								fOut = new FileOutputStream(file);
								loadedImage.compress(Bitmap.CompressFormat.JPEG, 90,
										fOut);
								fOut.flush();
								fOut.close();
								System.out.println("loadedImage" + loadedImage);
								System.out.println("filePath=>" + filePath);
								UserRegistration.reg.setImage(filePath);
							} catch (Exception e) {
								e.printStackTrace();
								UserRegistration.reg.setImage(defaultFile);
							} finally {
								try {
									// Catching Throwable also absorbs the NullPointerException
									// when the stream never opened, and a repeat close of a stream
									// already closed.
									fOut.close();
								} catch (Throwable ignore) {
								}
							}
							registerFBUser();

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							UserRegistration.reg.setImage(defaultFile);
							registerFBUser();
							Log.e("onLoadingCancelled", "imageUri=>"
									+ imageUri);
						}
					});
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), " saveProfilePicture Asy " + e);
		}
	}

	/**
	 * The flags mark a Facebook signup rather than a regular one. The Facebook session is closed
	 * before registration is submitted.
	 */
	private void registerFBUser() {
		Constants.isSignUp = false;
		Constants.isFbUser = true;
		onClickLogout();
		// With an empty GCM id, only a GCM registration request is sent; UserRegistration.register
		// isn't called in that branch.
		if (notification.getGcmId().equals("")) {
			GCMRegistrar.register(context.getApplicationContext(),
					Constants.GOOGLE_SENDER_ID);
		} else {
			UserRegistration.reg.setUserToken(notification.getGcmId());
			UserRegistration.register();
		}
	}

}
