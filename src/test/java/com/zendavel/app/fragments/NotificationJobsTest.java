/*
 * Drives the collaboration and notification flows end to end. Users, follows, haps and invitations
 * are created by posting to the server, then each user logs in on the emulated device, where the
 * notification list is opened, read, tapped and dragged. The helpers turn the ListView into the
 * text of each row, find a shown TextView by its exact text, and fire span clicks or touch
 * sequences, each followed by idling the main looper so that posted work runs. The `main` field
 * holds the activity of the latest session, and the second and third tests read it after calling
 * session.
 */
package com.zendavel.app.fragments;

import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.ContactsProvider;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Utils;
import com.zendavel.app.classes.InviteTag;
import com.zendavel.app.classes.UserTag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Collaboration (invite, and the answer from a notification row) and notifications. */
public class NotificationJobsTest extends AppTest {

	/**
	 * Set by session on each login; in the second test session's return value is ignored and this
	 * field is used instead.
	 */
	private MainActivity main;

	@Test
	public void theOwnerInvitesAFriendAndAPhoneContactWhoAcceptOrDeclineFromTheirNotifications() throws Exception {
		// The phone contact row below carries the fourth user's e-mail, and that user later finds
		// the invitation in their own notifications.
		String[] ann = user("Ann"), bob = user("Bob"), dan = user("Dan"), cid = user("Cid");
		// Both follow the owner, so both are listed as possible collaborators; the search below
		// then filters one of them out.
		follow(bob, ann);
		follow(dan, ann);
		hap(ann, "Beach day");
		ContactsProvider.rows = new String[][] { { "7", "Cid Phone", "555-0100", cid[1] } };
		// Registered under the contacts authority after the rows are set, so the app's contact
		// queries read these rows.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);

		MainActivity anns = session(ann);
		// The hap is opened from its image in the owner's feed row, which is looked up once the
		// title shows.
		tap(rowOf(anns.getWindow().getDecorView(), "Beach day", R.id.imgHapsPubliced));
		waitFor(() -> shown(anns, R.id.btnInviteToCollaborate));
		click(anns, R.id.btnInviteToCollaborate);
		// A follower's name appearing shows that the collaborator list has loaded.
		waitFor(() -> find(anns, "Dan") != null);
		// Typing "bo" must hide the other follower; idling lets the filtered list be applied
		// before the null check.
		type(anns, R.id.editSearchCollaborators, "bo");
		ShadowLooper.idleMainLooper();
		assertNull(find(anns, "Dan"));
		((View) find(anns, "Bob").getParent()).performClick();
		// Switches to phone contacts to pick the contact row as well, then goes back to the invite
		// list with both picks.
		click(anns, R.id.btnAddContacts);
		((View) find(anns, "Cid Phone").getParent()).performClick();
		click(anns, R.id.btnBackToInviteList);
		// The positive button of the confirmation dialog sends the invitation to both picks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		waitFor(() -> "Invitation sent successfully".equals(alertMessage()));

		// Both invitees, the friend and the phone contact, get a row with this same text.
		String invitation = "Ann invited you to collaborate on \"Beach day\"";
		MainActivity bobs = session(bob);
		notifications(bobs);
		answer(find(bobs, invitation), BUTTON_POSITIVE);
		// An accepted invitation opens the hap with the add button shown.
		waitFor(() -> shown(bobs, R.id.btnAddMoreHaps)); // the hap opens, and Bob may add photos
		assertTrue(screen(bobs).contains("Beach day"));

		MainActivity cids = session(cid);
		ListView list = notifications(cids);
		// The negative button declines the invitation.
		answer(find(cids, invitation), BUTTON_NEGATIVE);
		drag(list, 20, 320); // refresh: the declined invitation is no longer a link
		waitFor(() -> find(cids, invitation) != null && spans(find(cids, invitation), InviteTag.class).length == 0);

		// the inviter hears of the acceptance (a decline has no feed item: it reaches the inviter by push)
		assertEquals(Arrays.asList("FOLLOW REQUESTS", "Dan started following you", "Bob started following you",
				"NEW ACTIVITY", "Bob accepted your invitation to collaborate"),
				rows(notifications(session(ann))));
	}

	@Test
	public void notificationsShowFollowRequestsAndActivityByTypeAndLeadToProfilesAndHaps() throws Exception {
		String[] ann = user("Ann"), bob = user("Bob"), cid = user("Cid");
		// Five comments from the third user are posted first, so they are the oldest activity and
		// fill the end of the list.
		String hap = hap(ann, "Beach day"), picnic = hap(bob, "Picnic");
		for (int i = 0; i < 5; i++)
			post("UserHaps.php?action=addUserHapsComment", json("HapsID", hap, "UserID", cid[0], "Comment", "c" + i));
		follow(bob, ann);
		post("UserHaps.php?action=addUserHapsLike", json("HapsID", hap, "UserID", bob[0]));
		post("UserHaps.php?action=addUserHapsComment", json("HapsID", hap, "UserID", bob[0], "Comment", "Nice"));
		invite(hap, ann, bob);
		// The collaborator accepts the owner's invitation on the server, which gives the
		// "accepted" row; the invitation to the owner below stays pending.
		post("UserHaps.php?action=respondToCollaboration", json("HapsID", hap, "UserID", bob[0], "AcceptInvitation", "1"));
		invite(picnic, bob, ann);
		// Status 1 makes the owner's account private, so the later follow becomes a request, while
		// the earlier follow still reads as a plain follow.
		post("UserSetting.php?action=UpdateUserAccountStatus", json("UserID", ann[0], "UserAccountStatus", "1"));
		follow(cid, ann);

		// The activity is stored in main, which the rest of this test reads.
		session(ann);
		List<String> expected = new ArrayList<String>(Arrays.asList("FOLLOW REQUESTS", "Cid requested to follow you",
				"Bob started following you", "NEW ACTIVITY", "Bob invited you to collaborate on \"Picnic\"",
				"Bob accepted your invitation to collaborate", "Bob commented on your hap", "Bob liked your hap"));
		// Twelve rows are expected in all: two section headers and ten items. Only four of the
		// five comments fit, so the oldest one is left for the next page.
		expected.addAll(Collections.nCopies(4, "Cid commented on your hap"));
		assertEquals(expected, rows(notifications(main)));

		// The name span leads to the requester's profile, which shows the pending request.
		clickSpan(find(main, "Cid requested to follow you"), UserTag.class); // a name: the profile
		waitFor(() -> find(main, "Cid wants to follow you") != null);
		main.onBackPressed();
		rowOf(list(main), "Bob accepted your invitation to collaborate", R.id.imgUserHaps).performClick(); // an image
		waitFor(() -> find(main, "Beach day") != null);
		main.onBackPressed();

		// A new like, newer than every other activity item.
		post("UserHaps.php?action=addUserHapsLike", json("HapsID", hap, "UserID", cid[0]));
		ListView list = list(main);
		drag(list, 20, 320); // pulled down: refreshed, as many as shown
		// A refresh keeps the same number of items. The new like enters at index 4, after FOLLOW
		// REQUESTS, the two follow rows and NEW ACTIVITY, and the last comment drops off, leaving
		// ten items.
		expected.add(4, "Cid liked your hap");
		expected.remove(expected.size() - 1);
		waitFor(() -> rows(list).equals(expected));
		drag(list, 300, 20); // scrolled to the end: the next page
		// The next page brings the two remaining comments, so all five are now shown.
		expected.addAll(Collections.nCopies(2, "Cid commented on your hap"));
		waitFor(() -> rows(list).equals(expected));
		// Looked up by tag to read isCompleted, which the wait below uses to tell that paging has
		// reached the end.
		NotificationFragment feed = (NotificationFragment) main.getSupportFragmentManager()
				.findFragmentByTag("NotificationFragment");
		drag(list, 100, 200);
		drag(list, 300, 20); // scrolled up a little and to the end again: nothing more
		waitFor(() -> feed.isCompleted() && list.getFooterViewsCount() == 0); // the answer: no more
		// The list still has rows, so the empty-state text stays hidden.
		assertNull(find(main, "No notifications yet"));
		assertEquals(expected, rows(list));
	}

	/** Rules of NotificationFragment and NotificationAdapter for what the server may send. */
	@Test
	public void rowsAreWordedByTypeAndOwnershipAndOnlyAPendingInvitationToMeIsALink() throws Exception {
		// A brand-new user has an empty feed, so the list shows the empty message.
		session(user("Eve"));
		click(main, R.id.action_notification);
		waitFor(() -> find(main, "No notifications yet") != null);
		drag(main.findViewById(R.id.listFollowRequests), 20, 320); // pulled down with nothing loaded: the refresh ends
		waitFor(() -> find(main, "Refreshing...") == null && find(main, "No notifications yet") != null);
		// Builds fourteen feed items from "type ownership [answer]" strings, all from the same
		// user about the same hap; the answer field is blank unless a third part is given. The
		// reply is handed straight to the fragment's onSuccess with result TRUE, so no server call
		// is involved.
		StringBuilder feed = new StringBuilder();
		for (String row : new String[] { "1 TRUE", "1 FALSE", "2 TRUE", "2 FALSE", "3 TRUE", "4 TRUE", "4 FALSE", "5 TRUE",
				"5 FALSE", "6 TRUE", "6 FALSE", "7 TRUE 0", "7 FALSE 0", "7 FALSE 1" }) {
			String[] f = row.split(" ");
			feed.append(feed.length() == 0 ? "" : ",").append(json("TypeID", f[0], "IsUserOwnHaps", f[1], "AcceptInvitation",
					f.length > 2 ? f[2] : "", "UserID", "9", "UserName", "Zed%20Z", "HapsID", "1", "HapsTitle", "Road%20trip"));
		}
		((NotificationFragment) main.getSupportFragmentManager().findFragmentByTag("NotificationFragment"))
				.onSuccess(new JSONObject("{\"result\":\"TRUE\",\"UserFeed\":[" + feed + "]}"));
		ListView list = list(main);
		// Fourteen items go in and thirteen item rows come out, under two section headers; both
		// type-7 rows that are not owned read the same.
		assertEquals(Arrays.asList("FOLLOW REQUESTS", "Zed Z requested to follow you", "Zed Z sent a follow request",
				"Zed Z started following you", "Zed Z started following someone", "NEW ACTIVITY", "Zed Z commented on your hap",
				"Zed Z commented on a hap", "Zed Z liked your hap", "Zed Z liked a hap",
				"Zed Z accepted your invitation to collaborate", "Zed Z accepted an invitation to collaborate",
				"Zed Z was invited to collaborate on your hap \"Road trip\"", "Zed Z invited you to collaborate on \"Road trip\"",
				"Zed Z invited you to collaborate on \"Road trip\""), rows(list));
		List<String> links = new ArrayList<String>();
		// Walks every adapter position after the headers, footers included, and records each
		// clickable span's class and the text it covers; section header rows have no
		// txtNotificationText and add nothing.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(R.id.txtNotificationText);
			for (ClickableSpan link : text == null ? new ClickableSpan[0] : spans(text, ClickableSpan.class))
				links.add(link.getClass().getSimpleName() + " " + text.getText().subSequence(
						((Spanned) text.getText()).getSpanStart(link), ((Spanned) text.getText()).getSpanEnd(link)));
		}
		// Thirteen links are expected: each is a UserTag over the name, except the twelfth, which
		// is an InviteTag over the word "invited".
		List<String> expected = new ArrayList<String>(Collections.nCopies(13, "UserTag Zed Z"));
		expected.set(11, "InviteTag invited");
		assertEquals(expected, links);
	}

	/** Logs the user in on the device (logIn ends the previous user's session first). */
	private MainActivity session(String[] user) {
		// Each call replaces main with the new activity.
		return main = logIn(user[1], "secret1");
	}

	/** Opens the Notifications tab and waits for its rows. */
	private static ListView notifications(MainActivity main) {
		click(main, R.id.action_notification);
		return list(main);
	}

	/** The notifications shown, once loaded. */
	private static ListView list(MainActivity main) {
		// The list only counts as ready when it is shown and its adapter has more than one entry,
		// so a list holding just a single header is not enough.
		waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.listFollowRequests);
			return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 1;
		});
		return (ListView) main.findViewById(R.id.listFollowRequests);
	}

	/** Every row's text, as the list shows it when scrolled there (without the pull header). */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header views and footer views are skipped, but section header rows are kept and read
		// from notification_header.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Each row is built again with a null convertView, so rows scrolled off screen are
			// read as well.
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(R.id.txtNotificationText);
			out.add(String.valueOf((text != null ? text : (TextView) row.findViewById(R.id.notification_header)).getText()));
		}
		return out;
	}

	/** Taps "invited" in an invitation row and answers the dialog. */
	private static void answer(TextView row, int button) {
		// Clicks the first InviteTag span, answers the dialog it opened, and idles so the answer
		// is handled.
		clickSpan(row, InviteTag.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static <T> T[] spans(TextView text, Class<T> type) {
		// The cast needs the text to have been set as a Spanned; the spans cover the whole text.
		return ((Spanned) text.getText()).getSpans(0, text.length(), type);
	}

	/** A tap on a link in a text, as LinkMovementMethod passes it on. */
	private static void clickSpan(TextView text, Class<? extends ClickableSpan> type) {
		// Only the first matching span is clicked; if there is none, the array index throws.
		spans(text, type)[0].onClick(text);
		ShadowLooper.idleMainLooper();
	}

	/** A single tap, confirmed once the double-tap time has passed. */
	private static void tap(View v) {
		// Down and up 50 ms apart at one point, then 400 ms of main-looper time so that a delayed
		// single-tap confirmation can fire.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/** A finger moved down (pull) or up (scroll) over the view. */
	private static void drag(View v, float fromY, float toY) {
		// Down at fromY, ten moves in equal tenths, then up at toY after 120 ms; for example, 20
		// to 320 moves 30 px each step.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	private static boolean shown(MainActivity main, int id) {
		View v = main.findViewById(id);
		return v != null && v.isShown();
	}

	/** The shown text view that reads exactly text, or null. */
	private static TextView find(MainActivity main, String text) {
		return find(main.getWindow().getDecorView(), text);
	}

	/**
	 * Searches the view tree depth first for a shown TextView whose text matches exactly; the
	 * first match in child order wins.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The view with this id in the shown list row that holds text. */
	private static View rowOf(View screen, String text, int id) {
		waitFor(() -> find(screen, text) != null);
		View row = find(screen, text);
		// Climbs from the matched text to the ancestor whose parent is the ListView, which is the
		// row, and then looks up the id inside it.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row.findViewById(id);
	}

	/** A user signed up on another device: {id, e-mail}. */
	private static String[] user(String name) throws Exception {
		// The e-mail is made fresh by newEmail, and session logs in with it and the shared
		// password secret1.
		String email = newEmail(name.toLowerCase());
		JSONObject o = post("User.php?action=Registration", json("UserName", name, "Email", email,
				"Password", "secret1", "FacebookID", "0"));
		return new String[] { o.getString("ID"), email };
	}

	private static String hap(String[] owner, String title) throws Exception {
		// Spaces in the title are sent as %20; the id of the new hap is returned.
		return post("UserHaps.php?action=CreateHaps", json("UserID", owner[0], "Title", title.replace(" ", "%20")))
				.getString("ID");
	}

	private static void follow(String[] follower, String[] friend) throws Exception {
		post("UserFriend.php?action=addFollower", json("UserID", follower[0], "FriendID", friend[0]));
	}

	private static void invite(String hap, String[] from, String[] to) throws Exception {
		// Written out by hand because InvitedFriends is an array of objects, which json cannot
		// build from flat string pairs.
		post("UserHaps.php?action=inviteCollaborators", "{\"HapsID\":\"" + hap + "\",\"UserID\":\"" + from[0]
				+ "\",\"InvitedFriends\":[{\"ID\":\"" + to[0] + "\",\"Email\":\"" + to[1] + "\"}]}");
	}

	private static String json(String... pairs) throws Exception {
		JSONObject o = new JSONObject();
		// Pairs run key then value; an odd count throws on the missing value.
		for (int i = 0; i < pairs.length; i += 2)
			o.put(pairs[i], pairs[i + 1]);
		return o.toString();
	}
}
