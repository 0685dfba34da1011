/*
 * Exercises the settings screen, the sharing accounts and the find-friends step after sign-up.
 * Each test reaches the screen through the UI and then checks the outcome both on screen and in
 * the server's records, read back by profile. The share test sets two system properties before
 * connecting the accounts and clears them in finally, so later tests do not inherit them. tap
 * waits out the double-tap timeout, because these rows act only once a single tap is confirmed.
 */
package com.zendavel.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.ContactsProvider;
import com.zendavel.app.HapnTestRunner;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.user.auth.UserAuthActivity;
import com.zendavel.app.user.auth.twitter.ConstantTwitter;
import com.zendavel.app.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings, share accounts, find friends. */
public class SettingsJobsTest extends AppTest {

	@Test
	public void settingsSwitchesAreStoredOnTheServerPagesOpenAndLogOutReturnsToTheAuthScreen() throws Exception {
		String email = newEmail("sia");
		signUp("Sia", email, "secret1");
		MainActivity main = openSettings((MainActivity) start());
		// The new user's id comes from the app's "User" preferences, under userId.
		String id = RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).getString("userId", "");
		// Each click flips one switch; the wait polls the server profile until all three have
		// changed: status 1, geolocation 0, push 0.
		click(main, R.id.switchAccountPrivatePublic);
		click(main, R.id.switchGeolocation);
		click(main, R.id.switchPushTofication);
		waitFor(() -> profile(id).getString("UserAccountStatus").equals("1")
				&& profile(id).getString("UserGeolocationSetting").equals("0")
				&& profile(id).getString("UserPushNotificationSetting").equals("0"));
		// The terms row opens the web view on TERM_URL.
		tap(main, R.id.txtTermService);
		WebView web = (WebView) main.findViewById(R.id.webview);
		ShadowWebView page = Shadows.shadowOf(web);
		assertEquals(Constants.TERM_URL, page.getLastLoadedUrl());
		page.pushEntryToHistory(Constants.TERM_URL); // the user follows a link to the help page
		page.pushEntryToHistory(Constants.HELP_URL);
		// onPageFinished is called by hand, since the shadow web view does not load pages; the
		// back and forward buttons are checked only after this call.
		page.getWebViewClient().onPageFinished(web, web.getUrl());
		assertTrue(main.findViewById(R.id.btnGoBack).isEnabled()); // a disabled button gets no tap
		click(main, R.id.btnGoBack);
		assertEquals(Constants.TERM_URL, web.getUrl());
		page.getWebViewClient().onPageFinished(web, web.getUrl());
		assertTrue(main.findViewById(R.id.btnGoForword).isEnabled());
		click(main, R.id.btnGoForword);
		assertEquals(Constants.HELP_URL, web.getUrl());
		click(main, R.id.btnReload);
		// One reload was made on the web view.
		assertEquals(1, page.getReloadInvocations());
		click(main, R.id.btnShare);
		click(main, R.id.txtOpenInBrowser);
		// The activity started by "open in browser" carries TERM_URL as its data.
		assertEquals(Constants.TERM_URL, Shadows.shadowOf(main).getNextStartedActivity().getDataString());
		click(main, R.id.btnShare);
		click(main, R.id.txtMailLink);
		// The started intent wraps another one under EXTRA_INTENT, and that inner intent holds the
		// link as EXTRA_TEXT.
		Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Constants.TERM_URL, mail.getStringExtra(Intent.EXTRA_TEXT));
		main.getBackButton().performClick();
		// Back returns to the settings list, where the reset row is found again.
		waitFor(() -> main.findViewById(R.id.txtResetPassword) != null);
		tap(main, R.id.txtResetPassword);
		// The reset screen is the activity that settings started.
		Activity reset = next(main);
		type(reset, R.id.editResetPwdEmail, email);
		click(reset, R.id.btnResetPwd);
		waitFor(() -> ("A new password has been sent to " + email).equals(alertMessage()));
		confirm();
		// Confirming the success dialog closes the reset screen.
		assertTrue(reset.isFinishing());
		tap(main, R.id.txtLogout);
		confirm();
		// Logging out is confirmed in a dialog and leads to the auth activity.
		assertTrue(next(main) instanceof UserAuthActivity);
	}

	@Test
	public void shareSettingsConnectFacebookAndTwitterAndShowTheAccountNames() throws Exception {
		MainActivity main = openSettings(newUser("Tom"));
		tap(main, R.id.txtShareSetting);
		waitFor(() -> main.findViewById(R.id.relFBshareView) != null);
		// Set before the connect taps and cleared in finally, even if an assertion fails.
		System.setProperty("facebook.me", "{\"id\":\"77\",\"name\":\"Tom Fb\",\"email\":\"tom@fb.example\"}");
		System.setProperty("twitter.account", "tom_tw");
		try {
			click(main, R.id.relFBshareView);
			waitFor(() -> text(main, R.id.txtFbUserName).equals("Tom Fb"));

			click(main, R.id.relTwittershareView);
			ShadowWebView page = Shadows.shadowOf((WebView) main.findViewById(R.id.webView));
			waitFor(() -> page.getLastLoadedUrl() != null);
			// Opens the web view's login URL directly, without following redirects, to read the
			// Location header. The web view client must then take over that redirect.
			HttpURLConnection login = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
			login.setInstanceFollowRedirects(false);
			String redirect = login.getHeaderField("Location");
			assertTrue(redirect.startsWith("oauth://t4jsample"));
			assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) main.findViewById(R.id.webView), redirect));
			waitFor(() -> text(main, R.id.txtTwitterUserName).equals("tom_tw"));
		} finally {
			System.clearProperty("facebook.me");
			System.clearProperty("twitter.account");
		}
		// The stored token and the logged-in flag show that the Twitter connection finished.
		SharedPreferences tokens = main.getSharedPreferences(ConstantTwitter.PREFERENCE_NAME, Context.MODE_PRIVATE);
		assertTrue(tokens.getString("oauth_token", "").startsWith("1001-"));
		assertTrue(tokens.getBoolean("isTwitterLogedIn", false));
		// The login web view is hidden again once the account is connected.
		assertEquals(View.GONE, main.findViewById(R.id.webView).getVisibility());
	}

	@Test
	public void findFriendsAfterSignUpInvitesTheContactsListsThoseOnHapnAndFollows() throws Exception {
		String ann = newEmail("ann"), pal = newEmail("pal");
		// Only the first contact is registered; the second address has no account.
		JSONObject friend = post("User.php?action=Registration", "{\"UserName\":\"Ann%20Lee\",\"Email\":\"" + ann
				+ "\",\"Password\":\"secret1\",\"FacebookID\":\"0\"}");
		// Both contacts carry e-mails, and invitations are expected at both addresses.
		ContactsProvider.rows = new String[][] { { "1", "Ann Phone", "555-0100", ann }, { "2", "Pal Phone", "555-0101", pal } };
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Activity find = signUp("Me", newEmail("me"), "secret1");
		click(find, R.id.btnImportOk);
		waitFor(() -> String.valueOf(alertMessage()).startsWith("Invitation sent"));
		// The test server's mail record holds one entry per sent mail, with "to=" and the address.
		String mails = HapnTestRunner.server().mails().toString();
		assertTrue(mails.contains("to=" + ann) && mails.contains("to=" + pal));
		confirm();
		waitFor(() -> find.findViewById(R.id.txtFollowUnFollow) != null);
		// The registered contact is listed under their server name, not the phone name, with a
		// follow button.
		assertTrue(screen(find).contains("Ann Lee\nfollow\n"));
		click(find, R.id.txtFollowUnFollow);
		// The server's follower count for the friend rises to 1.
		waitFor(() -> profile(friend.getString("ID")).getString("FollowerCnt").equals("1"));
		assertEquals("Unfollow", text(find, R.id.txtFollowUnFollow));
		click(find, R.id.action_edit);
		// The edit action leaves find friends for the main screen.
		assertTrue(next(find) instanceof MainActivity);
	}

	private static JSONObject profile(String userId) {
		// Reads the user's profile straight from the server, so its fields are strings such as "1"
		// and "0".
		return post("User.php?action=GetUserProfileInfo", "{\"UserID\":\"" + userId + "\"}");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MainActivity openSettings(MainActivity main) {
		click(main, R.id.action_profile);
		// The profile tab must be shown before the settings button is clicked; the wait then ends
		// once the logout row is visible.
		waitFor(() -> main.findViewById(R.id.btnSetting).isShown());
		click(main, R.id.btnSetting);
		waitFor(() -> main.findViewById(R.id.txtLogout) != null && main.findViewById(R.id.txtLogout).isShown());
		return main;
	}

	/** Presses the positive button of the dialog shown last. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A single tap on a settings row, which acts once the gesture detector confirms it. */
	private static void tap(MainActivity main, int id) {
		View row = main.findViewById(id);
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
		// The double-tap timeout plus 50 ms passes, so the detector stops waiting for a second tap
		// and confirms this one.
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
	}
}
