package com.zendavel.app.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

/**
 * Shares Constants.shareHap (its title and image link, plus the image saved in Utils.file) with
 * another app. Every share starts with request code Constants.SHARE, which MainActivity counts.
 */
public class SocialShare {

	public SocialShare() {
	}

	/**
	 * Shares with an app package (Twitter, Instagram or WhatsApp), or by e-mail for "gmail".
	 */
	public void share(String target, Activity activity) {
		// target must not be null. A target matching none of the branches does nothing.
		if (target.equals("gmail")) {
			shareWithMail(activity);
		} else if (target.equals(Constants.TWITTER_PACKAGE)) {
			shareWithApp(activity, target, "Twitter", Constants.TWITTER_PLAY_STORE_URL);
		} else if (target.equals(Constants.INSTAGRAM_PACKAGE)) {
			shareWithApp(activity, target, "Instagram", Constants.INSTAGRAM_PLAY_STORE_URL);
		} else if (target.equals(Constants.WHATSAPP_PACKAGE)) {
			shareWithApp(activity, target, "WhatsApp", Constants.WHATSAPP_PLAY_STORE_URL);
		}
	}

	public void shareWithFacebook(Activity activity) {
		shareWithApp(activity, Constants.FACEBOOK_PACKAGE, "Facebook", Constants.FACEBOOK_PLAY_STORE_URL);
	}

	/**
	 * Opens the text message app with the share text; no saved file is needed.
	 */
	public void sendTextMessage(Activity activity) {
		// "smsto:" with no number lets the user pick the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", getShareText());
		startShare(activity, intent);
	}

	/**
	 * Sends the image and text to the app, or offers to install it when it is missing.
	 */
	private void shareWithApp(Activity activity, String pkg, String appName, String storeUrl) {
		try {
			// Only probes whether the package is installed.
			activity.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Utils.showAppInstallDialog(activity, "", appName + " is not installed. Install it?", 0, storeUrl);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// Attaches only a file that exists. Otherwise the app gets the text alone.
		addImage(intent);
		intent.putExtra(Intent.EXTRA_TEXT, getShareText());
		// Sends to that one app with no chooser. If it cannot handle the intent, startShare shows
		// the alert.
		intent.setPackage(pkg);
		startShare(activity, intent);
	}

	private void shareWithMail(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// This type limits the chooser to mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, Constants.shareHap == null ? "" : Utils.decodeURLString(Constants.shareHap.getTitle()));
		intent.putExtra(Intent.EXTRA_TEXT, getShareText());
		addImage(intent);
		// The chooser is started with Constants.SHARE too, so MainActivity counts mail shares
		// alike.
		startShare(activity, Intent.createChooser(intent, "Send email..."));
	}

	private void addImage(Intent intent) {
		if (Utils.file != null && Utils.file.exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Utils.file));
		}
	}

	/**
	 * The hap's decoded title and its image link, or "" when there is no hap to share.
	 */
	private String getShareText() {
		if (Constants.shareHap == null) {
			return "";
		}
		// Title and link are joined by a single space.
		return Utils.decodeURLString(Constants.shareHap.getTitle()) + " " + Constants.shareHap.getImagePath();
	}

	private void startShare(Activity activity, Intent intent) {
		try {
			activity.startActivityForResult(intent, Constants.SHARE);
		} catch (ActivityNotFoundException e) {
			Log.e(getClass().getCanonicalName(), "startShare()=>" + e);
			Utils.showAlertDialogBox(activity, "", "No app is available to share with.", 0);
		}
	}
}
