/*
 * Runs hap creation, adding photos and editing through MainActivity against the web service. Each
 * test signs up a fresh user with newUser, drives screens with click and type, and polls with
 * waitFor until the screen or a view changes. postHap creates a hap on the server directly, so the
 * later tests reach a hap's detail through the profile list without the create flow. The @Before
 * step gives content-resolver calls a media store and the device one camera. row and screenOf find
 * list rows by the text they show.
 */
package com.zendavel.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.MediaStoreProvider;
import com.zendavel.app.R;
import com.zendavel.app.cropping.activity.CropActivity;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Create a hap, add more photos, edit a hap, and the hashtag rule. */
public class CreateHapJobsTest extends AppTest {

	/** A device has a media store and a back camera. */
	@Before
	public void mediaStoreAndCamera() {
		// Registering under the media store authority routes the app's MediaStore inserts and
		// queries to the test provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Camera id 0 with a default CameraInfo, whose facing field defaults to the back camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
	}

	@Test
	public void createAHapFromTheGalleryWithAFilterAndTextShowsItInLatestAndOnTheProfile() throws Exception {
		MainActivity main = newUser("Cat");
		click(main, R.id.action_add);
		type(main, R.id.editCreatNewHapsTitle, "draft");
		click(main, R.id.btnCreatNewHapsReset);
		// Reset asks first; the positive answer must leave the title empty.
		assertEquals("Are you sure you want to reset this hap?", alertMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", ((EditText) main.findViewById(R.id.editCreatNewHapsTitle)).getText().toString());

		click(main, R.id.txtCreatNewHaps);
		click(main, R.id.imgAddPicture);
		pickFromGalleryAndCrop(main);
		ImageView photo = (ImageView) main.findViewById(R.id.imgAddHapsTap);
		Object cropped = photo.getDrawable();
		click(main, R.id.imgOpentEffectMenu);
		AdapterView<?> effects = (AdapterView<?>) main.findViewById(R.id.galleryImageEffect);
		// Picks the second visible effect; the wait compares drawables by identity, so it ends
		// only when the effect has replaced the cropped picture.
		effects.performItemClick(effects.getChildAt(1), effects.getFirstVisiblePosition() + 1, 1);
		waitFor(() -> photo.getDrawable() != cropped);
		writeText(main, "Sunny!");
		main.getMenuButton().performClick();
		ShadowLooper.idleMainLooper();

		click(main, R.id.btnCreatNewHapsPublish);
		// Publishing with an empty title stops at this alert, and the title is filled in next.
		assertEquals("Please Enter Haps Title.", alertMessage());
		type(main, R.id.editCreatNewHapsTitle, "Beach day");
		type(main, R.id.editCreatNewHapsTags, "sun #sea");
		type(main, R.id.editCreatNewHapsStory, "A sunny day");
		// the picture can't be written (a file stands where its folder goes): nothing is published
		File folder = new File(Environment.getExternalStorageDirectory(), Constants.APP_NAME);
		// An existing folder is moved to a ".kept" sibling so it can be restored; createNewFile
		// then fails unless nothing of that name is left.
		File kept = new File(folder.getPath() + ".kept");
		assertTrue(!folder.exists() || folder.renameTo(kept));
		assertTrue(folder.createNewFile());
		click(main, R.id.btnCreatNewHapsPublish);
		// Polls up to 100 times at 20 ms, about two seconds, so a publish that did go through
		// would have time to show its message before the negative check.
		for (int i = 0; i < 100 && !screen(main).contains("Your hap is published!"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertFalse(screen(main).contains("Your hap is published!"));
		// The blocking file goes and the folder comes back, so the second publish must succeed.
		assertTrue(folder.delete() && (!kept.exists() || kept.renameTo(folder)));
		click(main, R.id.btnCreatNewHapsPublish);
		waitFor(() -> screen(main).contains("Your hap is published!"));

		main.getMenuButton().performClick();
		click(main, R.id.action_haps);
		waitFor(() -> row(main.getWindow().getDecorView(), "Beach day") != null);
		View image = row(main.getWindow().getDecorView(), "Beach day").findViewById(R.id.imgHapsPubliced);
		// The row's picture loads after the row appears; the test waits for the image view's tag
		// to hold a Bitmap.
		waitFor(() -> image.getTag() instanceof Bitmap);
		click(main, R.id.action_profile);
		waitFor(() -> screen(main).contains("Beach day"));
	}

	@Test
	public void addMoreOnTheDetailTakesAPictureAndTheDetailShowsIt() {
		MainActivity main = newUser("Dan");
		// "%23park" is the URL-encoded form of "#park", the form the service stores tags in.
		postHap(main, "Picnic", "%23park", "Lunch");
		openFromProfile(main, "Picnic");
		click(main, R.id.btnAddMoreHaps);
		click(main, R.id.imgAddPicture);
		click(main, R.id.btnTakePicture);
		type(main, R.id.editCaption, "Dessert");
		main.getMenuButton().performClick();
		waitFor(() -> screen(main).contains("Published by") && screen(main).contains("Dessert"));
		ViewGroup photos = (ViewGroup) main.findViewById(R.id.listPublicerImagePost);
		// After one added picture the detail's photo list holds two children, and the original
		// story line is still shown whole.
		assertEquals(2, photos.getChildCount());
		assertTrue(screen(main).contains("Lunch\n"));
	}

	@Test
	public void editOwnHapShowsTheMessageAndTheDetailShowsTheNewTexts() {
		MainActivity main = newUser("Eve");
		postHap(main, "Party", "%23fun", "Late");
		// The create screen is opened before the hap, so the edit has to take over a create form
		// that is already open.
		click(main, R.id.action_add);
		openFromProfile(main, "Party");
		main.getMenuButton().performClick();
		ShadowLooper.idleMainLooper();
		// The menu button on the owner's detail opens the form filled with the hap's title.
		assertEquals("Party", ((EditText) main.findViewById(R.id.editCreatNewHapsTitle)).getText().toString());
		type(main, R.id.editCreatNewHapsTitle, "Big party");
		type(main, R.id.editCreatNewHapsTags, "fun night");
		type(main, R.id.editCreatNewHapsStory, "Very late");
		click(main, R.id.btnCreatNewHapsPublish);
		// The update finishes on its own time, so the test waits for the alert before checking its
		// text.
		waitFor(() -> alertMessage() != null);
		assertEquals("Hap updated successfully", alertMessage());
		waitFor(() -> screen(main).contains("Published by"));
		assertTrue(screen(main).contains("Big party\n"));
		// The tags typed as "fun night" come back on the detail as "#fun #night".
		assertTrue(screen(main).contains("#fun #night\n"));
		assertTrue(screen(main).contains("Very late\n"));
	}

	/**
	 * The tags field keeps at most six space-separated words (an extra space counts as an empty
	 * word); on sending, each word gets a '#' unless it has one, and the text is URL-encoded.
	 */
	@Test
	public void hashtagRule() throws Exception {
		MainActivity main = newUser("Fay");
		String hap = postHap(main, "Trip", "%23go", "Far");
		openFromProfile(main, "Trip");
		main.getMenuButton().performClick();
		ShadowLooper.idleMainLooper();
		EditText tags = (EditText) main.findViewById(R.id.editCreatNewHapsTags);
		// Eight words are cut to the first six.
		tags.setText("a b c d e f g h");
		assertEquals("a b c d e f", tags.getText().toString());
		// The double space makes an empty word: one, two, the empty word, #three, four, five, six
		// add up to seven, so "six" is dropped.
		tags.setText("one two  #three four five six");
		assertEquals("one two  #three four five", tags.getText().toString());
		type(main, R.id.editCreatNewHapsTitle, "Trip");
		click(main, R.id.btnCreatNewHapsPublish);
		waitFor(() -> alertMessage() != null);
		// The stored hap is read back by id through the collaborator endpoint; its first
		// HapsDetail entry holds the tags as sent.
		JSONObject stored = post("UserHaps.php?action=GetHapsOfInviteCollaborator", "{\"HapsID\":\"" + hap + "\"}")
				.getJSONArray("HapsDetail").getJSONObject(0);
		// Traced: one and two gain %23, the empty word stays empty between two %20, #three keeps
		// its single '#', and four and five gain one each.
		assertEquals("%23one%20%23two%20%20%23three%20%23four%20%23five", stored.getString("HashTag"));
	}

	/** The gallery answers the pick with a picture it holds; CropActivity crops it. */
	private static void pickFromGalleryAndCrop(MainActivity main) throws Exception {
		// A 640x480 JPEG is written into DCIM and its path put in the DATA column, so the uri the
		// gallery returns leads to a real file.
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "beach.jpg");
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, picture.getAbsolutePath());
		Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		click(main, R.id.imgPickFromGallery);
		Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// peek leaves the crop request in the queue, and the same intent later carries
		// CropActivity's answer back to main.
		Intent cropping = Shadows.shadowOf(main).peekNextStartedActivity();
		CropActivity crop = next(main);
		click(crop, R.id.btnCrop);
		waitFor(() -> crop.isFinishing());
		// The crop's own result intent is delivered to main as the answer to the crop request.
		Shadows.shadowOf(main).receiveResult(cropping, Activity.RESULT_OK, Shadows.shadowOf(crop).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The text tool: type, font, colour, size and opacity. */
	private static void writeText(MainActivity main, String text) {
		click(main, R.id.imgOpentTextMenu);
		ViewGroup picture = (ViewGroup) main.findViewById(R.id.relAddHapsPhotoTap);
		((EditText) picture.getChildAt(picture.getChildCount() - 1)).setText(text);
		click(main, R.id.imgFontStyle);
		AdapterView<?> fonts = (AdapterView<?>) main.findViewById(R.id.listFontSyle);
		fonts.performItemClick(fonts.getChildAt(0), 0, 0);
		click(main, R.id.imgFontPickColor);
		for (int bar : new int[] { R.id.customSeekBarFontColor, R.id.seekBarFontSize, R.id.seekBarTextOpacity }) {
			// One DPAD_LEFT key press moves each of the colour, size and opacity bars by one key
			// step.
			main.findViewById(bar).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		}
	}

	/** A hap of the signed-in user, made on the server as another device would; returns its id. */
	private static String postHap(Activity main, String title, String tags, String story) {
		// The user id comes from the app's stored preferences, so the hap belongs to the user
		// signed in on this device.
		String me = Utils.getStringFromPreferences(main, "0", "userId", "User");
		try {
			return post("UserHaps.php?action=CreateHaps", new JSONObject().put("UserID", me).put("Title", title)
					.put("HashTag", tags).put("HapsStory", story).put("Lat", "0.0").put("Lng", "0.0").toString())
					.getString("ID");
		} catch (Exception e) {
			// Turns checked JSON and service errors into a test failure, so callers need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	/** Opens the hap from the own profile's list, as a tap on its row does. */
	private static void openFromProfile(MainActivity main, String title) {
		click(main, R.id.action_profile);
		waitFor(() -> screen(main).contains(title));
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.listViewProfileHaps);
		View row = row(list, title);
		// The row's own position is passed, so the list's item-click listener gets the same values
		// as a real tap.
		list.performItemClick(row, list.getPositionForView(row), 0);
		waitFor(() -> screen(main).contains("Published by"));
	}

	private static void answer(int button) {
		// The looper is idled after the click so the button's handler and the dialog's dismissal
		// run before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The list row (a child of an AdapterView) under view that shows the text, or null. */
	private static View row(View view, String text) {
		// An AdapterView's direct children are tried first, and those children are the rows; if
		// none shows the text, the search goes deeper, so a row of a list nested inside another
		// row can still be found.
		if (view instanceof AdapterView) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (screenOf(((ViewGroup) view).getChildAt(i)).contains(text)) {
					return ((ViewGroup) view).getChildAt(i);
				}
			}
		}
		// Any group, an AdapterView included, is searched depth-first, and the first match wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String screenOf(View view) {
		// Every TextView, EditText included, gives its text and a newline; visibility is not
		// checked, so hidden text counts too.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(screenOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		// Views that are neither text nor groups add nothing; a group joins its children's text in
		// child order.
		return out.toString();
	}
}
