/*
 * Covers the Haps screens: the three pager tabs, a hap's detail, likes and comments. Tests seed
 * the server directly with register, hap, comment and clearHaps, as other devices would, then open
 * MainActivity with openMain. They read the UI by fragment tag: page finds a tab inside
 * PagerFragment, and view finds a top-level fragment. The main field holds the current activity
 * controller, which page, view, row and settle all read, so openMain has to come first. The touch
 * helpers share one down time per gesture and advance the main looper between events, so
 * timing-based gesture code sees real intervals.
 */
package com.zendavel.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browse haps, open a hap, like / unlike, comments. */
public class HapsJobsTest extends AppTest {

	/**
	 * Replaced on every openMain, so older screens are not reachable through it.
	 */
	private ActivityController<MainActivity> main;

	@Test
	public void browseLatestPopularAndCloseByWithRefreshAndLoadMore() throws Exception {
		signUp("Vic", newEmail("vic"), "secret1");
		clearHaps();
		openMain();
		// With every hap deleted, the Latest tab shows its empty message.
		waitFor(() -> "No Haps available!".equals(text(page(0), R.id.txtNoRecords)));

		String olga = register("Olga");
		// 11 plain haps plus New York and Paris make 13, more than one page of 10.
		for (int i = 1; i <= 11; i++)
			hap(olga, "Plain " + i);
		String newYork = hap(olga, "New York", "40.71", "-74.0");
		hap(olga, "Paris", "48.85", "2.35");
		// New York's single like puts it first in Popular, while Paris, the newest hap, leads
		// Latest.
		post("UserHaps.php?action=addUserHapsLike", "{\"HapsID\":\"" + newYork + "\",\"UserID\":\"" + olga + "\"}");
		locate(51.5, -0.12);

		MainActivity screen = openMain();
		waitFor(() -> titles(page(0)).size() == 10 && titles(page(1)).size() == 10);
		assertEquals("Paris", titles(page(0)).get(0));
		assertEquals("New York", titles(page(1)).get(0));
		assertTrue(screen(screen).contains("Published By Olga No collaborator"));
		click(screen, R.id.btnCloseBy);
		settle();
		waitFor(() -> titles(page(2)).size() == 2);
		// Only the two haps with real coordinates are listed under Close by, Paris first.
		assertEquals("[Paris, New York]", titles(page(2)).toString());

		click(screen, R.id.btnLatest);
		settle();
		hap(olga, "Fresh");
		drag(list(page(0)), 20, list(page(0)).getHeight() - 10);
		waitFor(() -> titles(page(0)).get(0).equals("Fresh"));
		// A pull after one new hap puts it on top and still shows one page of 10.
		assertEquals(10, titles(page(0)).size());
		scrollToEnd(list(page(0)));
		waitFor(() -> titles(page(0)).size() == 14);
		// Loading more brings all 14 haps (13 plus Fresh), with the oldest, "Plain 1", at index
		// 13.
		assertEquals("Plain 1", titles(page(0)).get(13));

		// past the last page a refresh still replaces the rows; offline or with the service down a
		// refresh ends
		scrollToEnd(list(page(0)));
		// The loading footer goes once no page is left.
		waitFor(() -> list(page(0)).getFooterViewsCount() == 0);
		// Back at the top, so the drag is a pull to refresh and not a scroll.
		list(page(0)).setSelection(0);
		settle();
		hap(olga, "Fresher");
		drag(list(page(0)), 20, list(page(0)).getHeight() - 10);
		waitFor(() -> titles(page(0)).get(0).equals("Fresher"));
		// Even past the last page, the refresh keeps all 14 rows, with the new hap on top.
		assertEquals(14, titles(page(0)).size());
		offline(() -> {
			drag(list(page(0)), 20, list(page(0)).getHeight() - 10);
			assertFalse(screen(screen).contains("Refreshing..."));
		});
		serviceDown(() -> {
			drag(list(page(0)), 20, list(page(0)).getHeight() - 10);
			waitFor(() -> !screen(screen).contains("Refreshing..."));
		});
	}

	@Test
	public void openingAHapShowsItsPhotosStoryTagsCountsCommentsAndEditOnlyToTheOwner() throws Exception {
		String email = newEmail("olga");
		signUp("Olga", email, "secret1");
		String olga = logInId(email);
		String hap = hap(olga, "Beach day");
		// The URL-encoded description has to show decoded as "Second look".
		post("UserHaps.php?action=addHapsPhoto", new JSONObject().put("HapsID", hap).put("UserID", olga)
				.put("Description", "Second%20look").put("ImageData", jpeg()).toString());
		comment(hap, register("Ann"), "Nice");

		View detail = openHap(openMain(), "Beach day");
		assertEquals("#fun #sun", text(detail, R.id.txtPublicerDetailsTags));
		assertEquals("0", text(detail, R.id.txtPublicerDetailsLikeItems));
		assertEquals("1", text(detail, R.id.txtPublicerDetailsCommentItems));
		String shown = screen(main.get());
		for (String s : new String[] { "Published by Olga", "A story", "#Olga", "Second look", "Ann", "Nice", "EDIT", "Add more" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// Two photos: the one the hap was created with and the one added.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.listPublicerImagePost)).getChildCount());
		// a refresh ends offline and with the service down
		PullToRefreshScrollView pull = (PullToRefreshScrollView) detail.findViewById(R.id.pullToRefreshScrollView);
		offline(() -> {
			drag(pull, 20, pull.getHeight() - 10);
			assertFalse(pull.isRefreshing());
		});
		serviceDown(() -> {
			drag(pull, 20, pull.getHeight() - 10);
			waitFor(() -> !pull.isRefreshing());
		});

		signUp("Vic", newEmail("vic"), "secret1");
		detail = openHap(openMain(), "Beach day");
		// For a second user viewing it, the edit menu button and Add more are hidden.
		assertFalse(main.get().getMenuButton().isShown());
		assertFalse(detail.findViewById(R.id.btnAddMoreHaps).isShown());
	}

	@Test
	public void doubleTapInTheListLikesAndTheLikeCountInTheDetailUnlikes() throws Exception {
		signUp("Vic", newEmail("vic"), "secret1");
		hap(register("Olga"), "Likeable");
		MainActivity screen = openMain();
		waitFor(() -> row("Likeable") != null);
		View row = row("Likeable");
		doubleTap(row.findViewById(R.id.imgHapsPubliced));
		// The double tap likes at once, and the row's count goes to 1.
		assertEquals("1", text(row, R.id.txtLikeItems));

		View detail = openHap(screen, "Likeable");
		TextView likes = (TextView) detail.findViewById(R.id.txtPublicerDetailsLikeItems);
		assertEquals("1", likes.getText().toString());
		assertEquals(R.drawable.ic_big_blue_like, icon(likes));
		// A click on the detail's like count unlikes, and the icon turns white.
		likes.performClick();
		assertEquals("0", likes.getText().toString());
		assertEquals(R.drawable.ic_big_white_like, icon(likes));

		back(screen);
		likes = (TextView) openHap(screen, "Likeable").findViewById(R.id.txtPublicerDetailsLikeItems);
		// The unlike is still there after leaving and reopening the hap.
		assertEquals("0", likes.getText().toString());
		assertEquals(R.drawable.ic_big_white_like, icon(likes));
	}

	@Test
	public void commentsAreAddedPagedAndDeletedByTheHapOwner() throws Exception {
		String email = newEmail("olga");
		signUp("Olga", email, "secret1");
		String hap = hap(logInId(email), "Talked about");
		String ann = register("Ann");
		for (int i = 1; i <= 12; i++)
			comment(hap, ann, "c" + i);

		MainActivity screen = openMain();
		View detail = openHap(screen, "Talked about");
		EditText box = (EditText) detail.findViewById(R.id.editAddComments);
		box.setText("Hello");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// 12 seeded comments plus the typed one make 13.
		assertEquals("13", text(detail, R.id.txtPublicerDetailsCommentItems));
		waitFor(() -> screen(screen).contains("\nHello\n"));

		// The "View all" row opens the full comment screen.
		child((ViewGroup) detail.findViewById(R.id.listPublicerPostComments), "View all 13 comments").performClick();
		waitFor(() -> view("CommentsFragment") != null && view("CommentsFragment").isShown());
		ViewGroup comments = (ViewGroup) view("CommentsFragment").findViewById(R.id.linearComments);
		// c2 is not shown at first, so older comments wait for the load-more row.
		assertFalse(screen(screen).contains("\nc2\n"));
		box = (EditText) view("CommentsFragment").findViewById(R.id.editAddComments);
		box.setText("Again");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Waits for the server to list "Again" as well as the screen, so later counts include it.
		waitFor(() -> screen(screen).contains("\nAgain\n") && post("UserHaps.php?action=GetHapsComment",
				"{\"HapsID\":\"" + hap + "\",\"skip\":\"0\"}").toString().contains("\"Again\""));
		child(comments, null).performClick();
		waitFor(() -> screen(screen).contains("\nc2\n"));

		View c12 = child(comments, "c12");
		swipeLeft(c12.findViewById(R.id.relCommentView));
		assertTrue(c12.findViewById(R.id.relCommentView).getTranslationX() < 0);
		c12.findViewById(R.id.imgDeleteComment).performClick();
		assertEquals("Are you sure want to delete this comment?", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// About 640 ms of frames lets the removal finish.
		frames(40);
		assertFalse(screen(screen).contains("\nc12\n"));

		back(screen);
		back(screen);
		detail = openHap(screen, "Talked about");
		waitFor(() -> screen(screen).contains("View all 13 comments"));
		assertFalse(screen(screen).contains("\nc12\n"));
		// Count: 12 seeded, plus Hello and Again, minus the deleted c12 gives 13.
		assertEquals("13", text(detail, R.id.txtPublicerDetailsCommentItems));
	}

	// ---- helpers ----

	/**
	 * Opens the main screen for the user signed in, on a touch screen. The app's screens are single
	 * fragment instances, so the app closes first.
	 */
	private MainActivity openMain() {
		closeApp();
		// Touch mode is set before the activity is built, so its views start in touch mode.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		return main.get();
	}

	/** Taps the image of a hap in the Latest list and waits for the hap's screen; returns its view. */
	private View openHap(MainActivity screen, String title) {
		waitFor(() -> row(title) != null);
		// Real touch events, not a click, so the row's gesture handling opens the hap.
		tap(row(title).findViewById(R.id.imgHapsPubliced));
		waitFor(() -> view("HapnDetailsFragment") != null && title.equals(text(view("HapnDetailsFragment"), R.id.txtHapsTitle)));
		return view("HapnDetailsFragment");
	}

	/** The back key; the screen it returns to shows before the next key. */
	private static void back(MainActivity screen) {
		screen.onBackPressed();
		ShadowLooper.idleMainLooper();
	}

	/** Time passes and the screen is drawn (Robolectric draws nothing by itself), so scrolls end. */
	private void settle() {
		View decor = main.get().getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			// Each round advances one second and draws the whole window into a bitmap of its size;
			// createBitmap throws on a zero size, so the window must already be laid out.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void frames(int n) {
		// Each step advances 16 ms, about one frame: 40 steps is 640 ms, 100 is 1.6 s.
		for (int i = 0; i < n; i++)
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	/**
	 * A user made on the server alone, with the shared password; returns the server's ID.
	 */
	private static String register(String name) throws Exception {
		return post("User.php?action=Registration", new JSONObject().put("UserName", name)
				.put("Email", newEmail(name)).put("Password", "secret1").put("FacebookID", "0").toString()).getString("ID");
	}

	/** The id of a user signed up through the app, as another device logging in learns it. */
	private static String logInId(String email) throws Exception {
		return post("User.php?action=Login", new JSONObject().put("Email", email).put("Password", "secret1").toString())
				.getString("ID");
	}

	private static String jpeg() {
		// A blank 8x8 picture; NO_WRAP keeps line breaks out of the JSON string.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private static String hap(String owner, String title) throws Exception {
		return hap(owner, title, "0.0", "0.0");
	}

	/**
	 * The tags and story are sent URL-encoded, the form the app itself sends, and the detail shows
	 * them decoded.
	 */
	private static String hap(String owner, String title, String lat, String lng) throws Exception {
		return post("UserHaps.php?action=CreateHaps", new JSONObject().put("UserID", owner).put("Title", title)
				.put("HashTag", "%23fun%20%23sun").put("HapsStory", "A%20story").put("Lat", lat).put("Lng", lng)
				.put("ImageData", jpeg()).toString()).getString("ID");
	}

	private static void comment(String hap, String user, String text) throws Exception {
		post("UserHaps.php?action=addUserHapsComment",
				new JSONObject().put("HapsID", hap).put("UserID", user).put("Comment", text).toString());
	}

	/** Another device deletes every hap a new user can see, so the lists start empty. */
	private static void clearHaps() throws Exception {
		String viewer = register("Cleaner");
		// Asks for up to 100 haps at a time and deletes each; the loop ends when a reply no longer
		// has a Haps key.
		for (JSONObject page; (page = post("UserHaps.php?action=GetHaps", "{\"UserID\":\"" + viewer
				+ "\",\"totalRecords\":\"100\"}")).has("Haps");) {
			JSONArray haps = page.getJSONArray("Haps");
			for (int i = 0; i < haps.length(); i++)
				post("UserHaps.php?action=DeleteHaps", "{\"HapsID\":\"" + haps.getJSONObject(i).getString("ID") + "\"}");
		}
	}

	/** The device's location provider reports a fix. */
	private static void locate(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		Shadows.shadowOf(lm).simulateLocation(fix);
		// The fix is delivered on the main looper, so the idle lets listeners get it before the
		// caller goes on.
		ShadowLooper.idleMainLooper();
	}

	/** The view of the screen whose fragment has this tag, or null. */
	private View view(String tag) {
		Fragment f = main.get().getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : f.getView();
	}

	/** The view of tab i (Latest, Popular, Close by) on the Haps screen, or null. */
	private View page(int i) {
		// The Haps screen must be open, since pager is not checked for null; the tag has the form
		// the ViewPager adapter gives a tab, and tab is null until that tab has been created.
		Fragment pager = main.get().getSupportFragmentManager().findFragmentByTag("PagerFragment");
		Fragment tab = pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
		return tab == null ? null : tab.getView();
	}

	private static ListView list(View page) {
		return (ListView) page.findViewById(R.id.listHaps);
	}

	private static String text(View parent, int id) {
		return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int icon(TextView view) {
		// The resource id of the left compound drawable.
		return Shadows.shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** The titles of a list's rows, in order. */
	private static List<String> titles(View page) {
		List<String> titles = new ArrayList<String>();
		if (page == null || list(page).getAdapter() == null)
			return titles;
		ListView list = list(page);
		// ListView counts header and footer rows, so the index range skips them; each row is built
		// anew through getView, so rows off-screen are counted too.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.txtHapsTitle));
		return titles;
	}

	/** The shown row of the Latest list with this title, or null. */
	private View row(String title) {
		View page = page(0);
		if (page == null)
			return null;
		ListView list = list(page);
		// Only rows attached to the list, that is shown on screen, are checked; header and footer
		// rows have no title view and are skipped.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.txtHapsTitle) != null && title.equals(text(list.getChildAt(i), R.id.txtHapsTitle)))
				return list.getChildAt(i);
		return null;
	}

	/** The child of a comment list showing this text (null: the load-more row). */
	private static View child(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View c = parent.getChildAt(i);
			// Null text picks the row holding the progress loader; a bare TextView child matches
			// by its own text, such as the "View all" row; any other child matches by its comment
			// text.
			if (text == null ? c.findViewById(R.id.progressCommentLoader) != null
					: c instanceof TextView ? text.equals(((TextView) c).getText().toString())
							: c.findViewById(R.id.txtCommenterComment) != null && text.equals(text(c, R.id.txtCommenterComment)))
				return c;
		}
		throw new AssertionError("no " + text + " shown");
	}

	private static void touch(View v, int action, float x, float y, long down) {
		// The gesture's down time is shared and the event time is now; dispatch goes through
		// dispatchTouchEvent, so listeners and parent interception both take part.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void tap(View v) {
		long down = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, 5, 5, down);
		// 50 ms between down and up keeps it a short tap, and the 500 ms after lifting lets
		// delayed tap handling run.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		touch(v, MotionEvent.ACTION_UP, 5, 5, down);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private static void doubleTap(View v) {
		for (int i = 0; i < 2; i++) {
			// Each tap gets its own down time; the two taps come about 100 ms apart.
			long down = SystemClock.uptimeMillis();
			touch(v, MotionEvent.ACTION_DOWN, 5, 5, down);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			touch(v, MotionEvent.ACTION_UP, 5, 5, down);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		ShadowLooper.idleMainLooper();
	}

	/** A finger moves over the view from one height to another, rests, and lifts. */
	private static void drag(View v, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		// Ten steps 20 ms apart: from 20 to a height of 410, each step moves (400 - 10 - 20) / 10
		// = 37 px.
		float x = v.getWidth() / 2f;
		touch(v, MotionEvent.ACTION_DOWN, x, fromY, down);
		for (int i = 1; i <= 10; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			touch(v, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, down);
		}
		// A 300 ms rest then one more move at the same spot before lifting.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		touch(v, MotionEvent.ACTION_MOVE, x, toY, down);
		touch(v, MotionEvent.ACTION_UP, x, toY, down);
		ShadowLooper.idleMainLooper();
	}

	/** A quick move of the finger to the left over the view. */
	private static void swipeLeft(View v) {
		long down = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		// Five 10 ms steps of 15 % of the width each take the finger from 90 % to 15 % of the
		// width in about 50 ms.
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, down);
		for (int i = 1; i <= 5; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			touch(v, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - 0.15f * i), y, down);
		}
		touch(v, MotionEvent.ACTION_UP, v.getWidth() * 0.15f, y, down);
		// About 480 ms of frames lets the swiped row finish moving.
		frames(30);
	}

	/** The user flings the list to its last row; the frames of the fling pass. */
	private static void scrollToEnd(ListView list) {
		// The last index includes any footer; 100 frames, about 1.6 s, let the smooth scroll
		// finish.
		list.smoothScrollToPosition(list.getCount() - 1);
		frames(100);
	}
}
