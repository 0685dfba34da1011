/*
 * Static helpers shared across the app's screens. They cover preference storage, dialogs, show and
 * hide animations for views, image loading and caching, a JSON POST request, relative-date text,
 * URL and UTF-8 encoding checks, and phone contact lookups. Most state lives in public static
 * fields, so every caller sees the same image loader, display options, view stack, invited-friend
 * list and last saved file. The show and hide animation methods push to and pop from the shared
 * view stack through addToStack and removeToStack, so shows and hides must pair up for the stack
 * to stay in step. getImageLoader builds its loader lazily, using the options that
 * getDisplayOption also builds lazily.
 */
package com.zendavel.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.AddContactsFragment;
import com.zendavel.app.fragments.AddHapsFragment;
import com.zendavel.app.fragments.CameraFragment;
import com.zendavel.app.fragments.CloseByFragment;
import com.zendavel.app.fragments.CollaborateFragment;
import com.zendavel.app.fragments.CommentsFragment;
import com.zendavel.app.fragments.CreateNewHapsFragment;
import com.zendavel.app.fragments.EditProfileFragment;
import com.zendavel.app.fragments.ExploreFragment;
import com.zendavel.app.fragments.ExploreSearchFragment;
import com.zendavel.app.fragments.FollowersFragment;
import com.zendavel.app.fragments.FollowingFragment;
import com.zendavel.app.fragments.HapnDetailsFragment;
import com.zendavel.app.fragments.HashTagResultsFragment;
import com.zendavel.app.fragments.ImportContactFragment;
import com.zendavel.app.fragments.LatestFragment;
import com.zendavel.app.fragments.NotificationFragment;
import com.zendavel.app.fragments.PagerFragment;
import com.zendavel.app.fragments.PhonContactFollewerFragment;
import com.zendavel.app.fragments.PopularFragment;
import com.zendavel.app.fragments.SettingFragment;
import com.zendavel.app.fragments.ShareLoginFragment;
import com.zendavel.app.fragments.SuccessHapsFragment;
import com.zendavel.app.fragments.UserProfileFragment;
import com.zendavel.app.fragments.WebViewFragment;
import com.zendavel.app.fragments.listener.FileTransectionListener;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.views.TextFormatView;
import com.zendavel.app.models.InvitedFriend;
import com.zendavel.app.models.PhonContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SimpleDateFormat")
public class Utils {

	/**
	 * The single shared loader. getImageLoader creates and initializes it on its first call and
	 * reuses it afterwards.
	 */
	public static ImageLoader imageLoader;

	/**
	 * Holds the most recent JPEG target chosen by saveInSdcard. It is replaced on each save and is
	 * assigned from a background thread.
	 */
	public static File file;

	/**
	 * Shown views in the order they were shown, each stored as a map with the keys "view" and
	 * "direction". It stays null until the first push. addToStack appends to it and removeToStack
	 * drops its last entry.
	 */
	public static ArrayList<HashMap<String, Object>> viewStack;
	/**
	 * Null until addInvitedFriend first adds an entry. removeInvitedFriend sets it back to null
	 * when its last entry is removed.
	 */
	public static ArrayList<InvitedFriend> invitedFriends;
 
	/**
	 * Built once by getDisplayOption and installed as the loader's default options, so every load
	 * that passes no options of its own uses it.
	 */
	public static DisplayImageOptions displayOptions;
	
	/**
	 * Fragment instances created once, when the class loads. getSelectedFragment hands them out by
	 * index, so a given position returns the same instance on every call. The array order is the
	 * index mapping: position 0 is the PagerFragment and position 4 the HapnDetailsFragment.
	 */
	private static Fragment newInstance[] = { new PagerFragment(),
			new LatestFragment(), new PopularFragment(),
			new CloseByFragment(), new HapnDetailsFragment(),
			new CreateNewHapsFragment(),new AddHapsFragment(),
			new CollaborateFragment(),new CameraFragment(),new ExploreFragment(),
			new UserProfileFragment(),new EditProfileFragment(),
			new FollowersFragment(),new SettingFragment(),new NotificationFragment(),new AddContactsFragment(),
			new SuccessHapsFragment(),new CommentsFragment(),new ExploreSearchFragment(),new HashTagResultsFragment(),
			new FollowingFragment(),new WebViewFragment(),new ShareLoginFragment(),new ImportContactFragment(),
			new PhonContactFollewerFragment()};

	/**
	 * Resets the editing flag and bitmap in Constants, and the last-used text settings that
	 * TextFormatView keeps in static fields, to their starting values. The text size becomes 50,
	 * alpha becomes 255 (fully opaque) and colour becomes white. The typeface, text and editable
	 * bitmap are cleared.
	 */
	public static void removeHapsEditMode() {
		Constants.isEditMore = false;
		TextFormatView.lastTypeface = null;
		TextFormatView.lastTextSize = 50;
		TextFormatView.lastAlpha = 255;
		TextFormatView.lastText = null;
		TextFormatView.lastColor = Color.WHITE;
		Constants.editableBmp =null;
	}
	 
	/**
	 * Compares the id with the one saved under the key userId in the User preferences file, which
	 * reads as an empty string when nothing is saved. userId must not be null, because equals is
	 * called on it.
	 */
	public static boolean isLoginUser(String userId,Context context){
		String loginUserId =  getStringFromPreferences(context, "",
				"userId", "User");
		return userId.equals(loginUserId);
	}

	/**
	 * Enables the view's drawing cache and builds it, so a later getDrawingCache call returns a
	 * bitmap snapshot of the view.
	 */
	public static void setDrawingCatchwithHighQuality(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
	}

	/**
	 * Returns a mutable ARGB_8888 copy of the bitmap with the source drawn onto it at the origin.
	 * If the copy or the draw throws, the error is printed and null is returned.
	 */
	public static Bitmap getMutableBitmap(Bitmap bitmap) {
		Bitmap workingBitmap = null;
		try {
			workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(workingBitmap);
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
		} catch (Exception e) {
			e.printStackTrace();
			workingBitmap = null;
		}
		return workingBitmap;
	}

	/**
	 * Returns the shared instance at that index. The array holds 25 fragments, so any position
	 * outside 0 to 24 throws ArrayIndexOutOfBoundsException.
	 */
	public static Fragment getSelectedFragment(int position) {
		return newInstance[position];
	}

	/**
	 * Builds a full-width divider one pixel high, filled with the gray colour resource. Its
	 * RelativeLayout params mean it is meant to be added to a RelativeLayout.
	 */
	public static View getGrayBorder(Context context) {
		View v = new View(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		v.setLayoutParams(params);
		v.setBackgroundColor(context.getResources().getColor(R.color.color_gray));
		return v;
	}

	/** Clear all fragments added in backstack **/
	public static void clearBackStack(BaseActionBarActivity activity) {
		// Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the support back
		// stack. The pop is asynchronous and takes effect when the fragment manager next runs its
		// pending transactions.
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/** Insert bitmap into the media store and return its URI **/
	public static Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage stores the bitmap in the media store with the title Title and no
		// description. It returns a content URI string, which Uri.parse turns into the returned
		// Uri.
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/** It navigate to main activity **/
	@SuppressLint("InlinedApi")
	public static void startMainActivity(Activity activity) {
		// NEW_TASK together with CLEAR_TASK removes every activity in the task before MainActivity
		// starts. NO_HISTORY keeps MainActivity out of the history once the user leaves it.
		activity.startActivity(new Intent(activity, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK));
		// The calling activity is finished as well, so it cannot be returned to.
		activity.finish();
	}

	/**
	 * Get real file path from URI
	 * 
	 * @param contentUri
	 * @param context
	 * @return
	 */
	public static String getRealPathFromURI(Uri contentUri, Context context) {
		// Queries the URI for all columns and reads the media store DATA column from the first
		// row. On an empty result, moveToFirst returns false and the following getString throws.
		// If the column is absent, getColumnIndex gives -1.
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor
				.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	/**
	 * This function store data into SharedPreferences
	 * 
	 * @param c
	 *            : this is context of which used for access SharedPreferences
	 * @param value
	 *            : value, which you want to saved
	 * @param key
	 *            : Key reference of the value
	 * @return
	 */
	public static boolean putStringInPreferences(Context c, String value,
			String key, String pKey) {
		// pKey names the private preferences file and key names the entry inside it. commit writes
		// synchronously, and the method returns true whatever commit reports.
		SharedPreferences sharedPreferences = c.getSharedPreferences(pKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}

	/**
	 * this function gives data from SharedPreferences
	 * 
	 * @param c
	 *            : this is context of which used for access SharedPreferences
	 * @param defaultV
	 *            : default value of the key
	 * @param key
	 *            : Key reference of the value which you want find
	 * @return
	 */
	public static String getStringFromPreferences(Context c, String defaultV,
			String key, String pKey) {
		// Reads from the private preferences file named pKey and returns defaultV when the key has
		// no entry.
		SharedPreferences sharedPreferences = c.getSharedPreferences(pKey,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultV);
	}

	/**
	 * This function store boolean into SharedPreferences
	 * 
	 * @param c
	 *            : this is context of which used for access SharedPreferences
	 * @param value
	 *            : (Boolean value) value, which you want to saved
	 * @param key
	 *            : Key reference of the value
	 * @return
	 */
	public static boolean putBooleanInPreferences(Context c, boolean value,
			String key, String pKey) {
		// Uses the same file-and-key scheme as putStringInPreferences but stores a boolean. It
		// returns true whatever commit reports.
		SharedPreferences sharedPreferences = c.getSharedPreferences(pKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return true;
	}

	/**
	 * this function gives boolean data from SharedPreferences
	 * 
	 * @param c
	 *            : this is context of which used for access SharedPreferences
	 * @param defaultV
	 *            : default value of the key
	 * @param key
	 *            : Key reference of the value which you want find
	 * @return
	 */
	public static boolean getBooleanFromPreferences(Context c,
			boolean defaultV, String key, String pKey) {
		// Returns defaultV when the pKey file holds no entry for key.
		SharedPreferences sharedPreferences = c.getSharedPreferences(pKey,
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defaultV);
	}

	/**
	 * Get Typeface from asset file
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static Typeface getFontTypeface(Context context, String path) {
		// The path is relative to the assets folder. A new Typeface is created on every call, with
		// no caching.
		return Typeface.createFromAsset(context.getAssets(), path);
	}

	/**
	 * Shows a message dialog with a single Ok button that dismisses it. The title always comes
	 * from the application_name string. An iconId of 0 means no icon.
	 */
	public static void showAlertDialogBox(final Context context, String title,
			String msg, int iconId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.application_name));
		builder.setMessage(msg);
		// Not cancelable, so back presses and outside touches do not close it; only the Ok button
		// does.
		builder.setCancelable(false);
		if (iconId != 0) {
			builder.setIcon(context.getResources().getDrawable(iconId));
		}
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * show dialog box for install app
	 * @param context
	 * @param title
	 * @param msg
	 * @param iconId
	 * @param appUrl
	 */
	public static void showAppInstallDialog(final Context context,String title,String msg,int iconId,final String appUrl){
		// Built the same way as showAlertDialogBox but with Install and Cancel buttons. Install
		// dismisses the dialog and then opens the store page for appUrl.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.application_name));
		builder.setMessage(msg);
		builder.setCancelable(false);
		if (iconId != 0) {
			builder.setIcon(context.getResources().getDrawable(iconId));
		}
		builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				startPlayStoreIntent(context,appUrl);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * appUrl is sent as the id query parameter. The market: scheme is tried first. If no activity
	 * handles it, the web page on play.google.com is opened instead, and an
	 * ActivityNotFoundException from that second start is not caught.
	 */
	private static void startPlayStoreIntent(Context context,String appUrl){
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appUrl)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appUrl)));
		}
	}
	/**
	 * Posts the json as the request body to Constants.ACTION_URL followed by url, and returns the
	 * whole response body as one string. The HTTP status is not checked, so an error body comes
	 * back like a success body. On any exception, or a null content stream, crInterface.onError is
	 * called and the empty string is returned. The call blocks the calling thread, and Android
	 * rejects network calls made on the main thread.
	 */
	public static String sendHttpRequest(
			OnWebRequestListener crInterface,String url,String json) {
		InputStream inputStream = null;
		String result = "";
		try {
			String url_select = Constants.ACTION_URL + url;

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url_select);

			Log.v("Url==>>>",url_select);
			// UTF8 is accepted by Java as an alias for the UTF-8 charset.
			StringEntity se = new StringEntity(json,"UTF8");

			httppost.setEntity(se);

			httppost.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpclient.execute(httppost);

			inputStream = httpResponse.getEntity().getContent();

			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else{ 
				crInterface.onError();
			}
		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
			crInterface.onError();
		}

		return result;
	}
	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks are
	 * dropped: a body of a, newline, b comes back as ab. The reader decodes with the platform
	 * default charset.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;

	}

	/**
	 * this method is used for check internet is available or Not
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkInternetConenction(Context context) {
		// get Connectivity Manager object to check connection
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Check for network connections
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			// Reached only when there is an active network that reports itself both available and
			// connected.
			return true;

		} else {
			// The active network is missing, unavailable or not connected.
			System.out.println("Internet Connection Not Present");
			return false;
		}
	}
	/**
	 * Just start fade in fade out animation
	 * @param v
	 * @param context
	 */
	public static void setFadeInFadeOutAnim(final View v, Context context) {
		// Plays the fade-with-zoom animation and sets the view to GONE only when the animation
		// ends, so the view stays visible while it animates.
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.fade_in_out_with_zoom_in_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(anim);
	}


	/**
	 * enable View and showing with animation
	 * 
	 * @param view
	 * @param direction
	 * @param context
	 */
	 public static void enableViewWithAnim(View[] view, int direction,
			Context context) {
		// Shows each view that is not currently shown, sliding it in from the top when direction
		// is 0 and from the bottom for any other value. isShown is also false when an ancestor is
		// hidden, so such a view is treated as hidden. Views that are already shown are skipped
		// and not pushed.
		for (View v : view) {
			if (!v.isShown()) {
				int anim;
				if (direction == 0)
					anim = R.anim.button_translate_top_to_out;
				else
					anim = R.anim.button_translate_bottom_to_out;
				v.setVisibility(View.VISIBLE);
				v.startAnimation(AnimationUtils.loadAnimation(context, anim));
				// The main menu is never put on viewStack, so the pushes stay in step with the
				// pops in disableViewWithAnim, which also skips it.
				if(v.getId()!=R.id.relMainMenu){
					addToStack(v,direction); 
				} 
			}
		}
	}

	
	@SuppressLint("NewApi")
	public static void startAnimation(View view, int x){
		// Slides the view to a horizontal translation of x pixels over 300 ms.
		// ViewPropertyAnimator needs API 12, hence the NewApi suppression.
		view.animate()
	    .translationX(x)
	    .setDuration(300)
	    .start();
	}
	

	/**
	 * Disable View and hiding with animation
	 * 
	 * @param view
	 * @param direction
	 * @param context
	 */
	public static void disableViewWithAnim(View[] view, int direction,
			Context context) {
		// Hides each shown view with the slide-out animation: from the top when direction is 0,
		// from the bottom otherwise. The animation starts before the view is set to GONE, so the
		// view still animates out.
		for (View v : view) {
			if (v.isShown()) {
				int anim;
				if (direction == 0)
					anim = R.anim.button_translate_top_to_in;
				else
					anim = R.anim.button_translate_bottom_to_in;
				v.startAnimation(AnimationUtils.loadAnimation(context, anim));
				v.setVisibility(View.GONE);
				// The main menu is never pushed on show, so it pops nothing.
				if(v.getId()!=R.id.relMainMenu){
					// removeToStack drops the most recent entry, not necessarily the one for v.
					// Views are therefore expected to be hidden in the reverse of the order they
					// were shown.
					removeToStack();
				}
			}

		}
	}
	
	/**
	 * Flips each view. Hidden views get the slide-in, are set VISIBLE and are pushed; shown views
	 * get the slide-out, are set GONE and are popped. Unlike enableViewWithAnim and
	 * disableViewWithAnim, the main menu is not excluded here.
	 */
	public static void toggleViewAnim(View[] view, int direction,
			Context context) {
		for (View v : view) {
			int anim;
			int visibility;
			
			if (!v.isShown()) {
				if (direction == 0)
					anim = R.anim.button_translate_top_to_out;
				else
					anim = R.anim.button_translate_bottom_to_out;
				visibility = View.VISIBLE;
				addToStack(v, direction);
			} else {
				if (direction == 0)
					anim = R.anim.button_translate_top_to_in;
				else
					anim = R.anim.button_translate_bottom_to_in;
				visibility = View.GONE;
				removeToStack();
			}
			// The animation is started before the visibility change in both branches, so a view
			// that is being hidden still plays its exit.
			v.startAnimation(AnimationUtils.loadAnimation(context, anim));
			v.setVisibility(visibility);
		}
	}
	
	/**
	 * remove specific profile from catch
	 * @param profileImage
	 * @param activity
	 */
	public static void removeProfileFromCatch(String profileImage,Activity activity) {
		// Deletes the disc-cache file for the image URL when it exists, then drops the
		// memory-cache entries held under that URL, so the next load fetches the image again.
		File file = getImageLoader(activity).getDiscCache().get(profileImage);
		if (file.exists())
			file.delete();
		MemoryCacheUtils.removeFromCache(profileImage, getImageLoader(activity)
				.getMemoryCache());
	}

	/**
	 * Get the shared ImageLoader, initializing it on first use
	 * 
	 * @param context
	 * @return
	 */
	public static ImageLoader getImageLoader(Context context) {
		// The builder is made on every call but only used on the first, when the singleton is
		// initialized. Later calls return the existing loader, so the context passed first sets
		// the configuration.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(getDisplayOption());
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(builder.build());
		}
		return imageLoader;
	}

	/**
	 *Set Display option of The Images
	 * 
	 * @return
	 */
	public static DisplayImageOptions getDisplayOption() {
		// Images are cached on disc and in memory, and the placeholder is shown while loading, on
		// failure and for empty URIs. Decoding samples down by powers of two and uses RGB_565,
		// which takes two bytes per pixel instead of four.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.resetViewBeforeLoading()  
					.showImageOnFail(R.drawable.image_placholder)
					.showImageForEmptyUri(R.drawable.image_placholder)
					.showImageOnLoading(R.drawable.image_placholder)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptions;
	}

	/**
	 * Tint the seek bar thumb with the given color
	 * 
	 * @param progressColor
	 * @param seekprogress
	 * @param context
	 */
	public static void setProgressBarDrawable(int progressColor,
			SeekBar seekprogress, Context context) {
		// Decodes the thumb drawable and makes a mutable ARGB_8888 copy, because a Canvas can only
		// draw into a mutable bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.seekbar_thumb);
		Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor(progressColor);
		c.drawColor(progressColor, PorterDuff.Mode.DST_ATOP);
		c.drawPaint(p);
		// A new BitmapDrawable is made on each call, replacing the seek bar's previous thumb.
		seekprogress.setThumb(new BitmapDrawable(context.getResources(), bmp));
	}
/**
 * get device current width in pixel
 * @param context
 * @return
 */
	public static int getDeviceWidth(Context context) {
		// The context must be an Activity. Otherwise the cast throws, the error is printed, and
		// the untouched DisplayMetrics gives a width of 0.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		try {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displaymetrics.widthPixels;
	}
	/**
	 * get device current height in pixel 
	 * @param context
	 * @return
	 */
	public static int getDeviceHeight(Context context) {
		// Follows the same rule as getDeviceWidth: a context that is not an Activity yields a
		// height of 0.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		try {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displaymetrics.heightPixels;
	}

	// Date format of server dates, in GMT
	public static SimpleDateFormat getDateFormate(){
		// Pattern for server timestamps. The single-letter H, m and s fields also accept two-digit
		// values when parsing. The zone is GMT, so parsed strings are read as GMT times. A new
		// instance is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd H:m:s");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf;
	}
	public static String decodeURLString(String str){
		try {
			// A literal %20 is first turned into +, which URLDecoder then decodes to a space, so
			// both forms end up as spaces.
			str = URLDecoder.decode(str.replace("%20", "+"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return str;
	}
	public static String endcodeURLString(String str){
		try { 
			// URLEncoder writes spaces as +, and the replace turns them into %20, so a b becomes
			// a%20b. A literal plus in the input has already become %2B, so the replace leaves it
			// alone.
			str = URLEncoder.encode(str,"UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return str;
	}
	/**
	 * Handles text whose UTF-8 bytes were decoded as Latin-1. The string is turned back into those
	 * single bytes; if they form valid UTF-8 they are decoded again as UTF-8, otherwise the input
	 * is returned unchanged. Plain ASCII comes back the same either way.
	 */
	public static String fixEncoding(String s){
		try {
			byte[] bytes = s.getBytes("ISO-8859-1");
			if (!validUTF8(bytes))
				return s;
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Impossible, throw unchecked
			throw new IllegalStateException("No Latin1 or UTF-8: "
					+ e.getMessage());
		}

	}
	/**
	 * Checks UTF-8 byte patterns. 0xxxxxxx is ASCII; 110xxxxx, 1110xxxx and 11110xxx start
	 * sequences of two, three and four bytes; each following byte must match 10xxxxxx. A leading
	 * byte order mark is skipped.
	 */
	public static boolean validUTF8(byte[] input) {
		int i = 0;
		// Check for BOM
		if (input.length >= 3 && (input[0] & 0xFF) == 0xEF
				&& (input[1] & 0xFF) == 0xBB & (input[2] & 0xFF) == 0xBF) {
			i = 3;
		}

		int end;
		for (int j = input.length; i < j; ++i) {
			// The byte is sign-extended into an int, but every mask below tests only the low eight
			// bits, so the sign has no effect.
			int octet = input[i];
			if ((octet & 0x80) == 0) {
				continue; // ASCII
			}

			// Check for UTF-8 leading byte
			if ((octet & 0xE0) == 0xC0) {
				// end is the index of the sequence's last byte.
				end = i + 1;
			} else if ((octet & 0xF0) == 0xE0) {
				end = i + 2;
			} else if ((octet & 0xF8) == 0xF0) {
				end = i + 3;
			} else {
				// Not a valid leading byte
				return false;
			}

			// Sequence truncated by the end of input
			if (end >= j) {
				// With 3 bytes, a two-byte lead at i=2 gives end=3, which equals the length, so
				// the input is rejected.
				return false;
			}

			// Steps onto each continuation byte in turn. The outer loop's ++i then moves past the
			// last one.
			while (i < end) {
				i++;
				octet = input[i];
				if ((octet & 0xC0) != 0x80) {
					// Not a valid trailing byte
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * get published date duration from current date   
	 * @param uploadDate
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getPublishedDuretion(Date uploadDate) {

		// Splits the time since uploadDate into years, months, weeks, days, hours, minutes and
		// seconds, each taken from what the larger unit leaves over. A month counts as 30 days and
		// a year as 12 of those, or 360 days. Only the largest non-zero unit is reported.
		try {
			Date curRentDate = Calendar.getInstance().getTime();
			Log.v("Current date", "Today date=>"+curRentDate);
			Log.v("Upload date", "Server date=>"+uploadDate);

			// Elapsed milliseconds. A future uploadDate makes this negative, so every quotient is
			// zero or negative and the result falls through to 0s.
			long different = curRentDate.getTime() - uploadDate.getTime();

			long secondsInMilli = 1000;
			long minutesInMilli = secondsInMilli * 60;
			long hoursInMilli = minutesInMilli * 60;
			long daysInMilli = hoursInMilli * 24;
			Log.v("Days Different", "Different mill=>"+daysInMilli);
			
			long weekInMilli = daysInMilli * 7;
			long monthInMilli = daysInMilli * 30;
			long yearInMilli = monthInMilli * 12;

			long elapsedDays;
			long elapsedHours;
			long elapsedMinutes;
			long elapsedSeconds;
			long elapsedMonth;
			long elapsedWeek;
			long elapsedYear;
			// For 40 days: 0 years, then 1 month out of the first 30 days, then 1 week and 3 days
			// from the remaining 10. The text is 1 month ago.
			elapsedYear = different / yearInMilli;
			different = different  % yearInMilli;
			elapsedMonth = different / monthInMilli;
			different = different % monthInMilli;
			elapsedWeek = different / weekInMilli;
			different = different % weekInMilli;
			
			
			elapsedDays = different / daysInMilli;
			Log.v("Days Different", "Different days=>"+elapsedDays);
			
			different = different % daysInMilli;
			elapsedHours = different / hoursInMilli;
			different = different % hoursInMilli;
			elapsedMinutes = different / minutesInMilli;
			different = different % minutesInMilli;
			elapsedSeconds = different / secondsInMilli;

			String finalDurefun = "";
			if(elapsedYear == 1){
				finalDurefun = elapsedYear+" year ago";
			}else if(elapsedYear > 1){
				finalDurefun = elapsedYear+" years ago";
			}else if(elapsedMonth == 1){
				finalDurefun = elapsedMonth+" month ago";
			}else if(elapsedMonth > 1){
				finalDurefun = elapsedMonth+" months ago";
			}else if(elapsedWeek ==1){
				finalDurefun = elapsedWeek+" week ago";
			}else if(elapsedWeek > 1){
				finalDurefun = elapsedWeek+" weeks ago";
			}else if(elapsedDays==1){
				finalDurefun = "Yesterday";
			}else if(elapsedDays>1){
				finalDurefun = elapsedDays+" days ago";
			}else if(elapsedHours > 0){
				finalDurefun = elapsedHours + "h";
			}else if(elapsedMinutes > 0){
				finalDurefun = elapsedMinutes + "m";
			}else if(elapsedSeconds > 0){ 
				finalDurefun = elapsedSeconds + "s";
			}else{
				finalDurefun = "0s";
			}
			return finalDurefun;
		} catch (Exception e) { 
			e.printStackTrace();
			try{ 
				return null;
			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * The Settings button opens the location source settings screen from the given context, and
	 * Cancel closes the dialog.
	 */
	@SuppressWarnings("deprecation")
	public static void showSettingsAlert(final Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// Setting Dialog Title
		alertDialog.setTitle("GPS is settings");

		// Setting Dialog Message
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}
	/**
	 * Add view in stack
	 * @param v
	 * @param direction
	 */
	public static void addToStack(View v, int direction) {
		// Appends v with its direction unless that same view object is already on the stack, so
		// each view appears at most once. Views are compared by identity. The stack is created on
		// first use.
		try{
			HashMap<String, Object> store=null;
			boolean isExists = false;
			if(viewStack!=null){ 
				store= new HashMap<String, Object>();
				store.put("direction",direction);
				store.put("view",v);
				for(int i=0;i<viewStack.size();i++){
					if(v==viewStack.get(i).get("view")){
						isExists = true;  
						break;
					} 
				}
			}else{ 
				viewStack= new ArrayList<HashMap<String,Object>>();
				store= new HashMap<String, Object>();
				store.put("direction",direction);
				store.put("view",v);
			}
			if(!isExists){
				viewStack.add(store);
			}
			Log.d("addToStack size", ""+viewStack.size());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Remove view from stack
	 */
	public static void removeToStack() {
		// Removes the most recently added entry, whichever view was hidden. It does nothing when
		// the stack is empty or not yet created.
		try{
			if(viewStack!=null){
				if(viewStack.size()>0){
					viewStack.remove(viewStack.size()-1);
				}
				Log.d("removeToStack size", ""+viewStack.size());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Writes Constants.bmp to external storage on a background thread, then calls
	 * fileTran.onTransactionCompleted on the main thread. saveInSdcard only prints its errors, so
	 * the callback runs even when the save fails. After a successful save, Utils.file is the
	 * written file.
	 */
	public static void startSaveFileTask(final MainActivity activty,final FileTransectionListener fileTran){
		// AsyncTask must be executed from the main thread for onPostExecute to run there.
		try{ new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				saveInSdcard(activty);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				fileTran.onTransactionCompleted();
				super.onPostExecute(result);
			}
		}.execute();
		}catch(Exception e){
			Log.e("Utils", "shareFile Error==>"+e.getMessage());
		}
	}
	
	/**
	 * Saves into a folder named after Constants.APP_NAME at the root of external storage, creating
	 * the folder if it is missing. The file name is the current time in milliseconds plus .jpg, so
	 * each save makes a new file. The bitmap is written as a JPEG at quality 100.
	 */
	private static void saveInSdcard(MainActivity activity) {
		FileOutputStream fos = null;
		try {
			File dir = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + Constants.APP_NAME);
			if (!dir.exists()) {
				dir.mkdir();
			}
			file = new File(dir, System.currentTimeMillis() + ".jpg");

			fos = new FileOutputStream(file);
			Constants.bmp.compress(
					Bitmap.CompressFormat.JPEG, 100,
					fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != fos) {
					// The stream may already be closed by the try block. A second close on it has
					// no effect, and any error here is ignored.
					fos.close();
				}
			} catch (Throwable tt) {
			}
		}
	}
	
	/**
	 * Disables only the direct children of v; grandchildren keep their state. v must be a
	 * ViewGroup or the cast throws.
	 */
	public static void disableAllView(View v){
		for(int i=0; i<((ViewGroup)v).getChildCount(); ++i) {
	        View child = ((ViewGroup)v).getChildAt(i);
	        Log.v("Utils", "disableAllView=>child"+i);
	        child.setEnabled(false);
	    }
	}
	
	/**
	 * Enables only the direct children of v, the counterpart of disableAllView. v must be a
	 * ViewGroup.
	 */
	public static void enableAllView(View v){
		for(int i=0; i<((ViewGroup)v).getChildCount(); ++i) {
	        View child = ((ViewGroup)v).getChildAt(i);
	        child.setEnabled(true);
	    }
	}
	
	/**
	 * Formats the age of a server timestamp string, which getDateFormate parses as GMT, from the
	 * seconds returned by diffrentBetweentwoDate. The sign is dropped, so future times read like
	 * past ones. An unparsable string gives 0 seconds, shown as 0s.
	 */
	public static String getPublishedDuration(String dateFormat) {
		
		long tmpIntrvl = diffrentBetweentwoDate(dateFormat);
		String tmpString = "";
		if(tmpIntrvl<0){
			tmpIntrvl = -tmpIntrvl;
		}
		if(tmpIntrvl < 86400){ //less than a day
			// 59 seconds gives 59s, 60 gives 60s, 61 gives 1m and 3600 gives 60m.
			if(tmpIntrvl <= 60){
				tmpString = tmpIntrvl + "s";
			}else if(tmpIntrvl <= 3600){
				tmpString = (tmpIntrvl/60) + "m";
			}else if((tmpIntrvl / 3600) <= 1){
				tmpString = "1h";
			}else{
				// Integer division has already truncated the value, so Math.round leaves it
				// unchanged.
				tmpString = Math.round(tmpIntrvl / 3600) + "h";
			}
		}else{ // a day or more
			// Whole days by truncation: 200000 seconds gives 2, shown as 2 days ago, and 100000
			// gives 1, shown as Yesterday.
			int nDays = Math.round(tmpIntrvl / 86400);
			if(nDays<=0){
				tmpString = "Today";
			}else if(0 < nDays && nDays <= 1){
				tmpString = "Yesterday";
			}else if(1 < nDays && nDays < 7){
				tmpString = nDays+" days ago";
			}else if(7 <= nDays && nDays < 14 ){
				// 7 to 13 days give 1 week ago. 14 to 29 days give 2 to 4 weeks ago, so 20 days
				// gives 2 weeks ago.
				tmpString = (nDays/7) + " week ago";
			}else if (14 <= nDays && nDays < 30 ){
				tmpString = (nDays /7 )+ " weeks ago";
			}else if(30 <= nDays && nDays < 60){
				// Months are 30-day blocks, so 45 days gives 1 month ago and 100 days gives 3
				// months ago. Years are 365-day blocks, so 800 days gives 2 years ago.
				tmpString = (nDays/30) +" month ago";
			}else if(60 <= nDays && nDays < 365){
				tmpString = (nDays/30) +" months ago";
			}else if(365 <= nDays && nDays < 730 ){
				tmpString = (nDays/365)+" year ago";
			}else if (730 <= nDays ){
				tmpString = (nDays/365)+" years ago"; 
			}
			
		}
		return tmpString;

	}
	/**
	 * Returns the seconds from the parsed date to now, positive for past dates. A ParseException
	 * is printed and 0 is returned.
	 */
	private static long diffrentBetweentwoDate(String dateFormat){
		
		long differentSecond = 0;
		try{
			Date startDate = getDateFormate().parse(dateFormat);
			Date endDate = new Date();
			differentSecond = printDifference(startDate,endDate);
			
		}catch(ParseException p){
			p.printStackTrace();
		}
		return differentSecond;
	}

	/**
	 * Returns whole seconds between the two dates, truncated toward zero, so -1500 ms gives -1.
	 * The dates and the raw difference are printed to standard output.
	 */
	public static long printDifference(Date startDate, Date endDate) {

		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : " + endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long elapsedSecond;
		elapsedSecond = different / secondsInMilli;
		return elapsedSecond;
	}
	/**
	 * Creates the list on first use. An entry with the same email may be added more than once.
	 */
	public static void addInvitedFriend(InvitedFriend friend){
		 if(invitedFriends ==null){
			 invitedFriends = new ArrayList<InvitedFriend>();
		 }
		 invitedFriends.add(friend);
	}
	/**
	 * Removes the first entry whose email equals the friend's email, then sets the list to null if
	 * it is now empty. Readers must therefore check for null, not only for size.
	 */
	public static void removeInvitedFriend(InvitedFriend friend){
		if(invitedFriends!=null){
	 		if(invitedFriends.size()>0){
	 			for(int i=0;i<invitedFriends.size();i++){
	 				if(invitedFriends.get(i).getEmail().equals(friend.getEmail())){
	 					invitedFriends.remove(i);
	 					Log.v("Utils", "removeInvitedFriend ");
	 					break;
	 				}
	 			}
	 			if(invitedFriends.size()==0){
	 				invitedFriends = null;
	 			}
	 		}		
		}
	}
	/**
	 * Sets the id of the first entry with that email. An unknown email, or a missing list, leaves
	 * everything unchanged.
	 */
	public static void updateInvitedFriend(String email,String id){
		if(invitedFriends!=null){
	 		if(invitedFriends.size()>0){
	 			for(int i=0;i<invitedFriends.size();i++){
	 				if(invitedFriends.get(i).getEmail().equals(email)){
	 					invitedFriends.get(i).setId(id);
	 					Log.v("Utils", "updateInvitedFriend ");
	 					break;
	 				}
	 			}
	 		}		
		}
	}
	   public static void openKeyBoard(Context context,EditText edittext) {
	        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        imm.showSoftInput(edittext, 0);
	    }
	   /**
	    * Hides the keyboard using edittext's window token. If edittext is not attached to a window
	    * the token is null and nothing is hidden.
	    */
	   public static void closeKeyBoard(Context context,EditText edittext){
	    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	    }
	/**
	 * Unlike disableAllView and enableAllView, this recurses into nested groups, so every
	 * descendant gets the state. The group itself is left as it was.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }
	public static void removeViewWithSlide(View v,Context context){
		// The view is set to GONE right after the slide starts; the slide still plays.
		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_to_right));
		v.setVisibility(View.GONE);
	}
	/**
	 * Builds one PhonContact for each pairing of an email row with a phone row of the same
	 * contact. Each email row triggers a phone query on its CONTACT_ID, and each phone row found
	 * adds an entry with that email and the phone's name and number. A contact with two emails and
	 * two numbers gives four entries. Contacts with no phone number are left out.
	 */
	public static ArrayList<FreindList> getPhoneContact(Context context){
		ArrayList<FreindList> contacts = new ArrayList<FreindList>();
		if(contacts.size()==0){
			final ContentResolver cr = context.getContentResolver();
			// Query for email from database, our new Uri
			Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null,
			        null, null);

			// Check database for any entries that match email
			if (cur.getCount() > 0) {
				PhonContact contact = null;
			    while (cur.moveToNext()) {
			        String strId = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
			        // Check for phone number
			        final Cursor phonCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
			                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ?", new String[] { strId },
			                null);  
			        if (phonCur.getCount() > 0) {
			            while (phonCur.moveToNext()) { 
			            	contact = new PhonContact();
			            	contact.setId(Integer.parseInt(strId));
			            	contact.setName(phonCur.getString(phonCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
			               	contact.setMobileNumber(phonCur.getString(
			                        phonCur
			                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			            	contact.setEmail(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
			               	contacts.add(contact);
			            }
			        }
			        // Each phone cursor is closed before the next email row is read, so only one
			        // is open at a time.
			        phonCur.close();
			    } 
			}
			cur.close();
		}
		return contacts;
	}
	
	/**
	 * Joins all contact emails with commas and no spaces: emails e1 and e2 give e1,e2. Returns
	 * null when there are no contacts. Each entry is cast to PhonContact, which is the only type
	 * getPhoneContact adds.
	 */
	public static String getPhonContactEmailString(Context context){
		String phonContactEmailsString =null;
		 ArrayList<FreindList> contacts = getPhoneContact(context);
		 for(int i=0;i<contacts.size();i++){
			 PhonContact contact = (PhonContact) contacts.get(i);
			 if(phonContactEmailsString ==null){
				 phonContactEmailsString = contact.getEmail();
			 }else{
				 phonContactEmailsString +=","+contact.getEmail(); 
			 }
		 }
		 Log.v("Utils", "getContactEmailString=>"+phonContactEmailsString);
		return phonContactEmailsString;
	}
	
	/**
	 * Works like getPhonContactEmailString but wraps each email in single quotes: e1 and e2 give
	 * 'e1','e2'. Returns null when there are no contacts.
	 */
	public static String getPhonContactEmailStringWithSingleQuot(Context context){
		String phonContactEmailsString =null;
		 ArrayList<FreindList> contacts = getPhoneContact(context);
		 for(int i=0;i<contacts.size();i++){
			 PhonContact contact = (PhonContact) contacts.get(i);
			 if(phonContactEmailsString ==null){
				 phonContactEmailsString = "'"+contact.getEmail()+"'";
			 }else{
				 phonContactEmailsString +=",'"+contact.getEmail()+"'"; 
			 }
		 }
		 Log.v("Utils", "getContactEmailString=>"+phonContactEmailsString);
		return phonContactEmailsString;
	}
	
	/**
	 * Gives the layout full width and a height of three quarters of the device width, a 4:3 box: a
	 * 1080-pixel-wide screen gives 810. New params replace the old ones, so earlier margins and
	 * rules on the layout are lost.
	 */
	public static void setDeviceWiseImageHeight(Context context,RelativeLayout relativeLayout) {
		int deviceWidth = Utils.getDeviceWidth(context);
		int height = (deviceWidth*3)/4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
		relativeLayout.setLayoutParams(params);
	}
	
}
