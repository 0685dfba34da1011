/*
 * Covers one edit-profile session: the empty-name check, field edits, a cropped camera picture and
 * the saved result. The camera and the cropper are stood in for by hand. The test writes a red
 * 400x300 JPEG to the file named in the camera intent and answers the camera request. It then
 * builds CropActivity itself from the crop intent, once with its output folder blocked by a file
 * to get a cancelled crop, and once normally.
 */
package com.zendavel.app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.MediaStoreProvider;
import com.zendavel.app.R;
import com.zendavel.app.cropping.activity.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit profile. */
public class EditProfileJobsTest extends AppTest {

	@Test
	public void editProfileSavesTheFieldsAndACroppedCameraPicture() throws Exception {
		// Media store calls from the app reach the test provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		MainActivity main = newUser("Fay");
		click(main, R.id.action_profile);
		waitFor(() -> main.findViewById(R.id.relProfileView).isShown());
		click(main, R.id.action_edit);
		// A cleared name makes saving stop at this alert.
		type(main, R.id.editEditProfileName, "");
		click(main, R.id.action_edit);
		assertEquals("Please enter Name", alertMessage());
		type(main, R.id.editEditProfileName, "Fay Newname");
		type(main, R.id.editEditProfileLocation, "Lyon");
		type(main, R.id.editEditProfileDescription, "Takes pictures");

		click(main, R.id.imgEditProfilePicture);
		click(main, R.id.txtTackPhoto);
		ShadowActivity shadow = Shadows.shadowOf(main);
		// Taking the camera request out of the queue gives its EXTRA_OUTPUT, the file the app will
		// read the picture from.
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The answer carries no data, so the app has to find the picture in the output file.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		// Answering the camera makes the app start the crop, whose intent is taken next.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// a crop that can't be written (a file stands where its folder goes) is cancelled
		File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
		// createNewFile succeeds only if the folder does not exist, and the file then stands where
		// the crop wants its folder.
		assertTrue(folder.createNewFile());
		CropActivity failing = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		failing.findViewById(R.id.btnCrop).performClick();
		waitFor(() -> failing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(failing).getResultCode());
		assertTrue(folder.delete());
		// The same crop intent is used again once the blocking file is gone, and this crop's code
		// and intent go back to main.
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.btnCrop).performClick();
		waitFor(() -> cropper.isFinishing());
		shadow.receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());

		click(main, R.id.action_edit);
		waitFor(() -> "Profile updated successfully".equals(alertMessage()));
		// The success alert is closed with its positive button, and the looper runs so the profile
		// screen shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String profile = screen(main);
		// The message shows the whole profile text when the check fails.
		assertTrue(profile, profile.contains("MY PROFILE\n") && profile.contains("Lyon\nTakes pictures\n"));
		ImageView picture = (ImageView) main.findViewById(R.id.imgProfilePicture);
		// A square crop of the 400x300 red picture; the decode happens after the screen shows, so
		// the test waits.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && isRedSquare(((BitmapDrawable) picture.getDrawable()).getBitmap()));

		click(main, R.id.action_edit);
		// Reopening the editor shows the name read back, not the text that was typed.
		assertEquals("Fay Newname", ((EditText) main.findViewById(R.id.editEditProfileName)).getText().toString());
	}

	private static boolean isRedSquare(Bitmap b) {
		int center = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Loose bounds on red and green allow for JPEG shifting the colour a little.
		return b.getWidth() == b.getHeight() && Color.red(center) > 200 && Color.green(center) < 50;
	}
}
