/*
 * Covers following, explore and search, and the user's own profile. Users and haps are created on
 * the server with names that carry a time-based code, because the server keeps its data across
 * tests; the e-mail is derived from the name, so as() can log in knowing only the name. View
 * helpers look only inside the fragment shown in R.id.container and wait until the view is shown.
 * The drag and swipe helpers build touch sequences whose timing decides whether the list reads
 * them as a scroll, a pull or a swipe.
 */
package com.zendavel.app.fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Follow, explore and search, profiles. */
public class SocialJobsTest extends AppTest {

	@Test
	public void followingAPrivateUserWaitsForTheirAcceptAndUnfollowingIsConfirmed() throws Exception {
		String pia = unique("Pia"), rex = unique("Rex");
		String piaId = register(pia);
		register(rex);
		// Status 1 makes the first user's account private before anyone follows.
		post("UserSetting.php?action=UpdateUserAccountStatus", "{\"UserAccountStatus\":\"1\",\"UserID\":\"" + piaId + "\"}");
		hap(piaId, "Secret cove", "#cove");

		MainActivity main = as(rex);
		openProfile(main, pia);
		// A private profile hides the haps list from a user who does not follow it.
		assertTrue(view(main, R.id.txtPrivateUserHaps).isShown());
		assertFalse(view(main, R.id.listViewProfileHaps).isShown());
		click(main, R.id.btnProfileFollow);
		// The button reads "Request send" until the owner accepts.
		assertEquals("Request send", text(main, R.id.btnProfileFollow));

		main = as(pia);
		openProfile(main, rex);
		assertEquals(rex + " wants to follow you", text(main, R.id.txtProfileAccessProfileName));
		// Accepting the request hides the access panel.
		click(main, R.id.imgAccessRight);
		assertFalse(view(main, R.id.relProfileAccessView).isShown());

		MainActivity again = as(rex);
		openProfile(again, pia);
		ListView haps = (ListView) waitForView(again, R.id.listViewProfileHaps);
		assertEquals("Secret cove", title(haps, 0));
		assertEquals("Unfollow", text(again, R.id.btnProfileFollow));
		// After acceptance the haps are visible, and the follower count is 1.
		assertEquals("1", text(again, R.id.txtProfileFollowersCount));

		click(again, R.id.action_profile);
		waitFor(() -> text(again, R.id.txtProfileFollowingCount).equals("1"));
		click(again, R.id.relProfileFollowing);
		ListView following = (ListView) waitForView(again, R.id.listCollaboratePerson);
		waitFor(() -> following.getCount() == 1);
		TextView unfollow = (TextView) following.getChildAt(0).findViewById(R.id.txtFollowUnFollow);
		assertEquals("Unfollow", unfollow.getText().toString());
		// Unfollowing asks for confirmation, and the list empties only after the positive answer.
		unfollow.performClick();
		assertEquals("Are you sure you want to unfollow " + pia + "?", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> following.getCount() == 0);
		again.onBackPressed();
		waitFor(() -> text(again, R.id.txtProfileFollowingCount).equals("0"));
	}

	@Test
	public void exploreAndSearchFillGridsAndListsFromTheInput() throws Exception {
		String kai = unique("Kai"), lea = unique("Lea"), mo = unique("Mo");
		// The code is the name's part from Q onward: for "Kai Q0123456", code is "Q0123456" and
		// tag is "dune0123456".
		String code = kai.substring(kai.indexOf('Q')), tag = "dune" + code.substring(1);
		String kaiId = register(kai), leaId = register(lea), moId = register(mo);
		String dune = hap(kaiId, "Dune walk", "#" + tag + " #sand");
		for (int i = 0; i < 50; i++) // popular, so it leads the Explore grid whatever other tests posted
			post("UserHaps.php?action=UpdateHapsShareCount", "{\"HapsID\":\"" + dune + "\"}");
		// The third user follows both: one with a hap and one without any.
		for (String friend : new String[] { kaiId, moId })
			post("UserFriend.php?action=addFollower", "{\"UserID\":\"" + leaId + "\",\"FriendID\":\"" + friend + "\"}");

		MainActivity main = as(lea);
		// With the service down, opening Explore shows the network error text.
		serviceDown(() -> {
			click(main, R.id.action_explore);
			waitFor(() -> main.getString(R.string.network_error_msg).equals(text(main, R.id.txtExploreNoRecordMsg)));
		});
		// Leaving Explore and coming back reloads it after the service is back.
		click(main, R.id.action_profile);
		click(main, R.id.action_explore);
		assertTrue(titles((GridView) waitForView(main, R.id.gridExplore)).contains("Dune walk"));
		// a tap on the search box opens search once: back returns to Explore
		View box = waitForView(main, R.id.editExploreSearch);
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		waitForView(main, R.id.btnHashTagSearch);
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(main) instanceof ExploreFragment);
		// The user search on the code lists exactly one row, because each code is different.
		tapRow(search(main, R.id.btnUserSearch, code));
		waitForView(main, R.id.relProfileView);
		assertEquals(kai, text(main, R.id.txtProfileName));

		main.onBackPressed();
		// Back goes to the search screen, where a hashtag search finds the dune hap.
		tapRow(search(main, R.id.btnHashTagSearch, tag));
		GridView found = (GridView) waitForView(main, R.id.gridExplore);
		waitFor(() -> titles(found).equals(Arrays.asList("Dune walk")));
		found.performItemClick(found.getChildAt(0), 0, 0);
		TextView tags = (TextView) waitForView(main, R.id.txtPublicerDetailsTags);
		waitFor(() -> tags.getText().toString().equals("#" + tag + " #sand"));
		tags.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888))); // a device draws it before a tap
		((Spanned) tags.getText()).getSpans(0, tags.length(), ClickableSpan.class)[0].onClick(tags);
		// The first tag span leads to the list of haps under that tag.
		ListView tagged = (ListView) waitForView(main, R.id.listHaps);
		waitFor(() -> titles(tagged).equals(Arrays.asList("Dune walk")));

		click(main, R.id.action_profile);
		waitForView(main, R.id.relProfileFollowing).performClick();
		// Of the two followed users, row 1 has no haps and shows the empty message, while row 0
		// shows the dune hap.
		tapRow((ListView) waitForView(main, R.id.listCollaboratePerson), 1, 2);
		waitForView(main, R.id.txtExploreNoRecordMsg);
		assertEquals("No Explore Record found", text(main, R.id.txtExploreNoRecordMsg));
		main.onBackPressed();
		tapRow((ListView) waitForView(main, R.id.listCollaboratePerson), 0, 2);
		GridView friendHaps = (GridView) waitForView(main, R.id.gridExplore);
		waitFor(() -> titles(friendHaps).equals(Arrays.asList("Dune walk")));
	}

	@Test
	public void ownProfileShowsCountsAndPagedHapsAndDeletesASwipedHap() throws Exception {
		String olga = unique("Olga"), finn = unique("Finn");
		String olgaId = register(olga), finnId = register(finn), last = null;
		// Twelve haps are created; last keeps the id of "Walk 12", the newest.
		for (int i = 1; i <= 12; i++)
			last = hap(olgaId, "Walk " + i, "#walk");
		post("UserFriend.php?action=addFollower", "{\"UserID\":\"" + finnId + "\",\"FriendID\":\"" + olgaId + "\"}");

		MainActivity main = as(olga);
		click(main, R.id.action_profile);
		ListView haps = (ListView) waitForView(main, R.id.listViewProfileHaps);
		assertEquals(Arrays.asList(olga, "1", "0", "12"), Arrays.asList(text(main, R.id.txtProfileName),
				text(main, R.id.txtProfileFollowersCount), text(main, R.id.txtProfileFollowingCount),
				text(main, R.id.txtProfileHapsCount)));
		// The first page shows ten of the twelve haps.
		assertEquals(10, rows(haps));
		// Dragging from near the bottom to y -1500 scrolls to the end, which loads the last two.
		drag(haps, haps.getHeight() - 10, -1500);
		waitFor(() -> rows(haps) == 12);

		// Renames the newest hap on the server, so the next refresh must show the new title first.
		post("UserHaps.php?action=EditHaps", "{\"HapsID\":\"" + last + "\",\"UserID\":\"" + olgaId + "\",\"Title\":\"Dusk%20walk\"}");
		offline(() -> drag(haps, 5, 400)); // the refresh ends, so the next one runs
		drag(haps, 5, 400);
		waitFor(() -> title(haps, 0).equals("Dusk walk"));

		// The list is at the top after the refresh, so this child index is the first hap row.
		View row = haps.getChildAt(haps.getHeaderViewsCount() - haps.getFirstVisiblePosition());
		// The swipe moves the item box left and reveals the delete button.
		swipeLeft(row.findViewById(R.id.relPostItemBox));
		assertTrue(row.findViewById(R.id.relPostItemBox).getTranslationX() < 0);
		row.findViewById(R.id.imgMyHapsDelete).performClick();
		assertEquals("Are you sure want to delete this Hapn?", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After deleting, "Walk 11" leads the list, and the count reads 11 on screen and on the
		// server.
		waitFor(() -> title(haps, 0).equals("Walk 11") && text(main, R.id.txtProfileHapsCount).equals("11"));
		waitFor(() -> post("User.php?action=GetUserProfileInfo", "{\"UserID\":\"" + olgaId + "\"}").getString("HapsCnt").equals("11"));

		click(main, R.id.relProfileFollowers);
		ListView followers = (ListView) waitForView(main, R.id.listCollaboratePerson);
		waitFor(() -> followers.getCount() == 1);
		// The one follower appears in the followers list.
		assertEquals(finn, ((TextView) followers.getChildAt(0).findViewById(R.id.txtShareIntent)).getText().toString());
	}

	private static final String PASSWORD = "secret1";

	/** A name no other user has: the server keeps its users for the whole run. */
	private static String unique(String first) {
		// Microseconds modulo ten million, padded to seven digits: nanoTime 123456789000 gives
		// 123456789, then 3456789, so the name is "Pia Q3456789".
		return first + " Q" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
	}

	private static String email(String name) {
		return name.replace(" ", ".").toLowerCase() + "@mail.example";
	}

	/** Signs a user up on the server, as another device's app would; returns the id. */
	private static String register(String name) throws Exception {
		// Spaces in the name are sent as %20, and the e-mail is derived from the name.
		return post("User.php?action=Registration", new JSONObject().put("UserName", name.replace(" ", "%20"))
				.put("Email", email(name)).put("Password", PASSWORD).put("FacebookID", "0").toString()).getString("ID");
	}

	/** Publishes a hap with a small picture, as the owner's device would; returns the id. */
	private static String hap(String owner, String title, String tags) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 8×8 JPEG, Base64-encoded without line breaks; "#" and spaces in the tags are
		// URL-encoded.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return post("UserHaps.php?action=CreateHaps", new JSONObject().put("UserID", owner)
				.put("Title", title.replace(" ", "%20")).put("HashTag", tags.replace("#", "%23").replace(" ", "%20"))
				.put("HapsStory", "").put("ImageData", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
				.toString()).getString("ID");
	}

	/** Another user's main screen (logIn closes the app first, as before another user logs in). */
	private static MainActivity as(String name) {
		return logIn(email(name), PASSWORD);
	}

	/** Finds a user with the Explore tab's user search and opens their profile. */
	private static void openProfile(MainActivity main, String name) {
		click(main, R.id.action_explore);
		tapRow(search(main, R.id.btnUserSearch, name));
		waitForView(main, R.id.relProfileView);
	}

	/** Touches Explore's search box (unless searching already), then searches on a tab. */
	private static ListView search(MainActivity main, int tab, String text) {
		if (!(shown(main) instanceof ExploreSearchFragment)) {
			long t = SystemClock.uptimeMillis();
			// A touch down alone opens search; the hashtag tab button shows that it is open.
			waitForView(main, R.id.editExploreSearch).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			waitForView(main, R.id.btnHashTagSearch);
		}
		click(main, tab);
		EditText edit = (EditText) view(main, R.id.editExploreSearch);
		edit.setText(text);
		// Sets the query and fires the search action as the keyboard would, then returns the
		// results list once it is shown.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return (ListView) waitForView(main, R.id.listExploreSearchResults);
	}

	/** Taps the only row once the list shows it. */
	private static void tapRow(ListView list) {
		tapRow(list, 0, 1);
	}

	private static void tapRow(ListView list, int row, int rows) {
		// Waits until both the adapter count and the laid-out children equal rows before clicking
		// the child at that index.
		waitFor(() -> list.getCount() == rows && list.getChildCount() == rows);
		list.getChildAt(row).performClick();
	}

	/** The fragment shown in the main screen's container. */
	private static BaseFragment shown(MainActivity main) {
		return (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static View view(MainActivity main, int id) {
		// Only the view under the fragment in the container is searched.
		return shown(main).getView().findViewById(id);
	}

	private static View waitForView(MainActivity main, int id) {
		// The checks run in order, so view is only called once the fragment and its view exist.
		waitFor(() -> shown(main) != null && shown(main).getView() != null && view(main, id) != null
				&& view(main, id).isShown());
		return view(main, id);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) view(main, id)).getText().toString();
	}

	private static List<String> titles(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		// Only Hap items are counted, skipping other entries; titles are URL-decoded.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Hap)
				out.add(Utils.decodeURLString(((Hap) list.getItemAtPosition(i)).getTitle()));
		return out;
	}

	/** The title of a profile list row, as the list draws it. */
	private static String title(ListView list, int row) {
		// The header count is added so that row 0 is the first hap; the row is built with a null
		// convertView.
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(R.id.txtMyHapsTitle)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger moved slowly over the view from y to y: a scroll, or a pull at the top. */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The number of moves is |dy| / 8, 100 ms apart: dragging 5 to 400 gives 49 moves over
		// about 5 s, a slow gesture; under 8 px there are no moves.
		int steps = (int) Math.abs(toY - fromY) / 8;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= steps; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x,
					fromY + (toY - fromY) * i / steps, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 100 + 100, MotionEvent.ACTION_UP, x, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A quick swipe to the left across the view; its animation is let run. */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// From 10 px inside the right edge to x 10 in five moves within 60 ms; for width 320 the
		// moves go 250, 190, 130, 70, 10.
		float y = view.getHeight() / 2f, from = view.getWidth() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * (from - 10) / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
