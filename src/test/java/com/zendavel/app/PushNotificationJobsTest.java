/*
 * Drives push handling end to end. Users and a hap are made by posting straight to the web
 * service, as other devices would; one user logs in through the app, and a GCM-style RECEIVE
 * intent is fed to GCMIntentService. Each test waits for the system notification and the dialog it
 * raises, type 2 for an invitation and type 3 for a decline, and acts on the dialog as the user
 * would.
 */
package com.zendavel.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notification: GCM (its stand-in) hands a message to GCMIntentService. */
public class PushNotificationJobsTest extends AppTest {

	@Test
	public void aPushShowsASystemNotificationAndTheInvitationOrTheDeclineDialog() throws Exception {
		String[] ann = user("Ann"), bob = user("Bob");
		String hap = post("UserHaps.php?action=CreateHaps", json("UserID", ann[0], "Title", "Beach%20day")).getString("ID");
		// Built by hand because InvitedFriends is an array of objects, which the flat json helper
		// cannot produce.
		post("UserHaps.php?action=inviteCollaborators", "{\"HapsID\":\"" + hap + "\",\"UserID\":\"" + ann[0]
				+ "\",\"InvitedFriends\":[{\"ID\":\"" + bob[0] + "\",\"Email\":\"" + bob[1] + "\"}]}");

		MainActivity bobs = session(bob);
		// Text extras are sent URL-encoded, %20 for a space; the asserted texts show them decoded.
		push("NotificationTypeID", "2", "message", "Ann%20invited%20you%20to%20collaborate", "HapsID", hap,
				"HapsTitle", "Beach%20day", "LoginUserID", bob[0], "UserID", ann[0], "UserName", "Ann");
		// One push raises both the system notification and the dialog; waitFor runs the main
		// looper until both are present.
		waitFor(() -> "Ann invited you to collaborate".equals(notificationText()) && alertMessage() != null);
		assertEquals("Ann invited you to collaborate on \"Beach day\"", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// accepted: the hap opens, and Bob, now a collaborator, may add photos to it
		waitFor(() -> bobs.findViewById(R.id.btnAddMoreHaps) != null && bobs.findViewById(R.id.btnAddMoreHaps).isShown());
		assertTrue(screen(bobs).contains("Beach day"));

		session(ann);
		// Clears Bob's invitation dialog so alertMessage reports only what the decline push shows.
		ShadowAlertDialog.reset();
		push("NotificationTypeID", "3", "message", "Bob%20declined%20your%20invitation%20to%20collaborate",
				"UserID", bob[0], "UserName", "Bob");
		String declined = "Bob declined your invitation to collaborate";
		waitFor(() -> declined.equals(notificationText()) && declined.equals(alertMessage()));
		// the same dialog when the closed app is opened from the notification
		closeApp();
		ShadowAlertDialog.reset();
		// The notification's content intent carries the saved launch intent; building MainActivity
		// from it mirrors a tap on the notification.
		Robolectric.buildActivity(MainActivity.class, shadowOf(notification().contentIntent).getSavedIntent()).setup();
		// Asserted with no wait, so the dialog must already be showing once setup returns.
		assertEquals(declined, alertMessage());
	}

	@Test
	public void theInvitationDialogStillShowsAfterBackFromTheProfile() throws Exception {
		String[] ann = user("Ann"), bob = user("Bob");
		MainActivity bobs = session(bob);
		click(bobs, R.id.action_profile);
		waitFor(() -> bobs.findViewById(R.id.txtProfileName) != null && bobs.findViewById(R.id.txtProfileName).isShown());
		bobs.onBackPressed();
		// time for any fragment transition to end before the push
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowAlertDialog.reset();
		// HapsID 1 is not a hap created here; the assertion covers only the dialog text, built
		// from the message and HapsTitle extras.
		push("NotificationTypeID", "2", "message", "Ann%20invited%20you%20to%20collaborate", "HapsID", "1",
				"HapsTitle", "Beach%20day", "LoginUserID", bob[0], "UserID", ann[0], "UserName", "Ann");
		waitFor(() -> alertMessage() != null);
		assertEquals("Ann invited you to collaborate on \"Beach day\"", alertMessage());
	}

	/** Logs the user in on the device (logIn ends the previous user's session first). */
	private MainActivity session(String[] user) {
		return logIn(user[1], "secret1");
	}

	/** Delivers a message as GCM does: a RECEIVE intent with the message's extras. */
	private static void push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras are key, value pairs; an odd count leaves a key without a value and throws.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		// Null while nothing is posted; otherwise the first notification, which is the one
		// checked.
		return all.isEmpty() ? null : all.get(0);
	}

	private static String notificationText() {
		Notification n = notification();
		return n == null ? null : String.valueOf(shadowOf(n).getContentText());
	}

	/** A user signed up on another device: {id, e-mail}. */
	private static String[] user(String name) throws Exception {
		String email = newEmail(name.toLowerCase());
		// Registered straight with the server, with the same password that session() logs in with.
		JSONObject o = post("User.php?action=Registration", json("UserName", name, "Email", email,
				"Password", "secret1", "FacebookID", "0"));
		return new String[] { o.getString("ID"), email };
	}

	private static String json(String... pairs) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			o.put(pairs[i], pairs[i + 1]);
		return o.toString();
	}
}
