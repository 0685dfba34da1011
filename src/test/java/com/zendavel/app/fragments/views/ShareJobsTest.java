/*
 * Runs the share and report flows end to end against the test server. newHap creates another
 * user's hap with a generated JPEG, newUser logs in a fresh account, and openShareSheet waits for
 * that hap's row to load before tapping its share count. The share test checks the prompt for an
 * app that isn't installed, the intent sent to an installed app, and the share count after the
 * result comes back, both on screen and on the server. The report test checks the empty-text alert
 * and the confirmation message.
 */
package com.zendavel.app.fragments.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Share a hap, report a hap: both from the share count of a row in the Haps tab. */
public class ShareJobsTest extends AppTest {

	@Test
	public void sharingStartsTheInstalledAppOrOffersTheInstallAndCountsTheShareOnReturn() throws Exception {
		// The hap is created before the viewer logs in, and openShareSheet then waits for its row
		// to appear.
		JSONObject hap = newHap("Sunset");
		MainActivity main = newUser("sha");
		TextView count = openShareSheet(main, "Sunset");

		// Clears the dialogs recorded so far, so the wait below can only end on a new one.
		ShadowAlertDialog.reset();
		click(main, R.id.txtShareViewTwitter);
		waitFor(() -> alertMessage() != null);
		assertEquals("Twitter is not installed. Install it?", alertMessage());

		// Registers a package named com.whatsapp with the shadow package manager, so the next
		// share finds that app installed.
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		whatsApp.applicationInfo = new ApplicationInfo();
		whatsApp.applicationInfo.packageName = "com.whatsapp";
		Shadows.shadowOf(main.getPackageManager()).installPackage(whatsApp);
		// Reopens the share sheet before choosing the installed app.
		count.performClick();
		click(main, R.id.txtShareViewWhatsApp);
		// every earlier start (sign-up screens included) is listed too: wait for the share's own
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult().requestCode == Constants.SHARE);
		// getNext takes and consumes the start that peek only inspected.
		Intent sent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.whatsapp", sent.getPackage());
		// The hap's image goes out as the stream extra.
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// After RESULT_OK for the request, the row's count goes from 0 to 1 at once, and the
		// server's ShareCount is polled until it matches.
		Shadows.shadowOf(main).receiveResult(sent, Activity.RESULT_OK, null);
		assertEquals("1", count.getText().toString());
		// Lists the owner's own haps, and the new hap comes first, because this freshly registered
		// owner has only the one.
		waitFor(() -> "1".equals(post("UserHaps.php?action=GetHaps", new JSONObject().put("UserID", hap.getString("owner"))
				.put("IsUserOwnHaps", "TRUE").put("skip", "0").put("totalRecords", "10").toString())
				.getJSONArray("Haps").getJSONObject(0).getString("ShareCount")));
	}

	@Test
	public void reportingAsksForTextAndShowsTheServerMessage() throws Exception {
		newHap("Graffiti");
		MainActivity main = newUser("rep");
		openShareSheet(main, "Graffiti");
		click(main, R.id.txtShareViewReport);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relReportView).getVisibility());

		// An empty report is refused with an alert that appears without any wait.
		click(main, R.id.btnReportSubmit);
		assertEquals("Please enter report text.", alertMessage());
		// Reset so the wait below sees the reply to the real submission and not the earlier alert.
		ShadowAlertDialog.reset();
		type(main, R.id.editReportText, "Not a photo of mine");
		click(main, R.id.btnReportSubmit);
		waitFor(() -> alertMessage() != null);
		assertEquals("Thank you, your report has been sent.", alertMessage());
		// A successful report also hides the report panel.
		assertEquals(View.GONE, main.findViewById(R.id.relReportView).getVisibility());
	}

	/** A hap by another user, made on the server directly with a small JPEG; its id and owner. */
	private static JSONObject newHap(String title) throws Exception {
		// The owner registers as user type 1 on device type A, and only the returned ID is used
		// afterwards.
		JSONObject owner = post("User.php?action=Registration", new JSONObject().put("UserName", "Owner")
				.put("Email", newEmail("owner")).put("Password", "secret1").put("FacebookID", "0")
				.put("DeviceType", "A").put("UserType", "1").put("UserToken", "t").toString());
		// A solid 40x30 bitmap compressed to JPEG at quality 90 gives real image bytes, which are
		// sent Base64-encoded without line breaks as ImageData.
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JSONObject hap = post("UserHaps.php?action=CreateHaps", new JSONObject().put("UserID", owner.getString("ID"))
				.put("Title", title).put("HashTag", "").put("HapsStory", "").put("Image", "/x.jpg")
				.put("ImageData", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
				.put("Lat", "0.0").put("Lng", "0.0").put("CollaboratorID", "").toString());
		// Adds the owner's id to the server's reply so the share test can query that user's haps.
		return hap.put("owner", owner.getString("ID"));
	}

	/** Waits for the hap's row in Latest with its image loaded, taps its share count; returns that count. */
	private static TextView openShareSheet(MainActivity main, String title) {
		// The hap list sits in the fragment at tab index 1, and the scan covers only rows
		// currently laid out as children.
		ViewGroup list = (ViewGroup) Utils.getSelectedFragment(1).getView().findViewById(R.id.listHaps);
		// A one-element array lets the lambda pass the found row out, since captured locals must
		// be effectively final.
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View v = list.getChildAt(i);
				TextView t = (TextView) v.findViewById(R.id.txtHapsTitle);
				// A row matches once its title equals the given one and its image view holds a
				// BitmapDrawable, meaning the image has loaded.
				if (t != null && title.equals(t.getText().toString())
						&& ((ImageView) v.findViewById(R.id.imgHapsPubliced)).getDrawable() instanceof BitmapDrawable) {
					row[0] = v;
					return true;
				}
			}
			return false;
		});
		TextView count = (TextView) row[0].findViewById(R.id.txtShareItems);
		// A new hap starts with zero shares.
		assertEquals("0", count.getText().toString());
		count.performClick();
		// Tapping the count opens the sharing panel.
		assertEquals(View.VISIBLE, main.findViewById(R.id.relSharingView).getVisibility());
		return count;
	}
}
