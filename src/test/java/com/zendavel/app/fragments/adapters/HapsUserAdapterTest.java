/*
 * Builds single rows of HapsUserAdapter from JSON follower records and checks the text, visibility
 * and tap behaviour of each row's follow button. viewing sets up the shared UIDataStack and the
 * list kind. own or other supplies the follow-state keys, button renders row 0 and tap clicks it.
 * viewing must run before button, because button reads both fields that viewing sets, and main
 * must be logged in first.
 */
package com.zendavel.app.fragments.adapters;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.models.response.User;
import com.zendavel.app.models.response.UserFollower;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The follow button of the followers and following rows (HapsUserAdapter, mode 3). */
public class HapsUserAdapterTest extends AppTest {

	/**
	 * Logged-in activity that backs every adapter and ListView; it is set once before any row is
	 * built.
	 */
	private MainActivity main;
	/**
	 * Replaced by each viewing call; the adapter is given it, and follow taps change the following
	 * count stored in its profile.
	 */
	private UIDataStack stack;

	@Test
	public void followButtonShowsEachFollowStateAndChangesOnTap() throws Exception {
		String email = newEmail("uma");
		String me = post("User.php?action=Registration", "{\"UserName\":\"Uma\",\"Email\":\"" + email
				+ "\",\"Password\":\"secret1\",\"FacebookID\":\"0\"}").getString("ID");
		main = logIn(email, "secret1");

		// The viewed owner is the logged-in user, so these rows carry the own() keys.
		viewing(me, true);
		assertEquals("follow", button("0", own("TRUE", "")).getText());
		assertEquals("Pending", button("0", own("FALSE", "0")).getText());
		assertEquals("Unfollow", button("0", own("FALSE", "1")).getText());
		// A row that lists the logged-in user themself hides the button, even with a follow status
		// of 1.
		assertEquals(View.GONE, button("0", own("FALSE", "1") + ",\"FriendID\":\"" + me + "\"").getVisibility());
		// Following raises the stored following count from 2 to 3, and the unfollow tap below, on
		// the same stack, brings it back to 2.
		assertEquals("Unfollow", tap(button("0", own("TRUE", ""))).getText());
		assertEquals("3", stack.getUserProfile().getFollowingCnt());
		assertEquals("follow", tap(button("0", own("FALSE", "1"))).getText());
		assertEquals("2", stack.getUserProfile().getFollowingCnt());
		// For a listed user with account status 1, the tap ends on Pending and leaves no click
		// listener.
		TextView privateOne = tap(button("1", own("TRUE", "")));
		assertEquals("Pending", privateOne.getText());
		assertFalse(privateOne.hasOnClickListeners());

		// In the owner's following list, the same canFollow TRUE row shows Unfollow instead of
		// follow.
		viewing(me, false);
		assertEquals("Unfollow", button("0", own("TRUE", "")).getText());

		// The owner id differs from the logged-in user's, and the rows use the other() key names.
		viewing("999998", true);
		assertEquals("follow", button("0", other("TRUE", "")).getText());
		assertEquals("Pending", button("0", other("FALSE", "0")).getText());
		assertEquals("Unfollow", button("0", other("FALSE", "1")).getText());
		assertEquals("Pending", tap(button("1", other("TRUE", ""))).getText());
		assertEquals("Unfollow", tap(button("0", other("TRUE", ""))).getText());
		assertEquals("follow", tap(button("0", other("FALSE", "1"))).getText());
	}

	/** A list of owner's followers (or following), with owner's counts 5 and 2. */
	private void viewing(String owner, boolean followers) {
		stack = new UIDataStack();
		// parseInt throws on anything non-numeric, so owner must be an integer id string.
		stack.setUserId(Integer.parseInt(owner));
		// Counts are strings in the JSON; the follow taps are checked against this FollowingCnt of
		// 2.
		stack.setUserProfile(new Gson().fromJson("{\"FollowerCnt\":\"5\",\"FollowingCnt\":\"2\"}", User.class));
		this.followers = followers;
	}

	/**
	 * Tells whether the next rows belong to a followers list or a following list; each new adapter
	 * gets it through setIsFollowers.
	 */
	private boolean followers;

	/** The keys an own list reads: can I follow the listed user, and the status of my follow. */
	private static String own(String canFollow, String status) {
		// Returns a brace-less JSON fragment that button splices into the row object.
		return "\"isUserCanFollow\":\"" + canFollow + "\",\"FollowStatus\":\"" + status + "\"";
	}

	/** The same for another user's list. */
	private static String other(String canFollow, String status) {
		return "\"UserCanFollow\":\"" + canFollow + "\",\"ReqApproval\":\"" + status + "\"";
	}

	/** The follow button of one row as the server sends it, for a listed user of account status "0"/"1". */
	private TextView button(String accountStatus, String state) {
		ArrayList<FreindList> rows = new ArrayList<FreindList>();
		rows.add(new Gson().fromJson("{\"FriendID\":\"999999\",\"UserName\":\"Vic\",\"UserAccountStatus\":\""
				+ accountStatus + "\"," + state + "}", UserFollower.class));
		// A fresh adapter on every call keeps one tap from affecting later rows; both setters run
		// before getView builds the row.
		HapsUserAdapter adapter = new HapsUserAdapter(main, 3, rows);
		adapter.setIsFollowers(followers);
		adapter.setCurrentObject(stack);
		// With a null convertView, getView inflates a new row, and only its follow TextView is
		// returned.
		return (TextView) adapter.getView(0, null, new ListView(main)).findViewById(R.id.txtFollowUnFollow);
	}

	/**
	 * Returns the same view so its state after the click can be asserted in one expression.
	 */
	private static TextView tap(TextView button) {
		button.performClick();
		return button;
	}
}
