/*
 * Holds state shared across the whole process in static fields, along with fixed keys, URLs and
 * package names. Mutable fields include bitmaps being edited, the current fragment and hap, screen
 * flags, paging offsets and the last location. Any class can read or write them, and a value lasts
 * until the process ends or another class overwrites it. Nothing here is synchronized, so writes
 * from other threads rely on the callers.
 */
package com.zendavel.app.utils;

import android.graphics.Bitmap;

import com.zendavel.app.fragments.BaseFragment;
import com.zendavel.app.models.InvitedFriend;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapsCreatedResponse;

import java.io.File;
import java.util.ArrayList;

public class Constants {

	/**
	 * Null until an editing flow stores a bitmap. Bitmaps held here stay reachable, and aren't
	 * collected, until the field is reset.
	 */
	public static Bitmap bmp=null;
	public static Bitmap normalBmp=null;
	public static Bitmap editableBmp=null;

	/**
	 * Set by navigation code so other classes can reach the fragment on screen; it may be null
	 * before the first assignment.
	 */
	public static BaseFragment currentFragment;
	public static Hap shareHap;
	public static File shareFile;
	public static ArrayList<InvitedFriend> invitedFriends;
	public static Hap currentHap;
	public static boolean isEditMore;
	public static boolean isPickFromGallery;
	public static boolean isCroped;
	public static boolean isNewHaps;
	public static HapsCreatedResponse newHaps;
	public static boolean isExpolre;
	public static String APP_NAME = "Hapn";
	public static String currentWebUrl = "";
	public static boolean isAppExists = false;
	public static boolean isPublish = false;
	public static boolean isSignUp = false;
	public static boolean isGPSProviderEnabled = true;
	public static boolean isProfileView = false;
	public static boolean isProfileBack =false;
	public static boolean isHapnDetailBack = false;
	public static boolean isProfileViewHaps = false;
	public static boolean isCommentView = false;
	public static boolean isFriendsView = false;
	public static boolean isFbUser=false;

	public static boolean isDoneImageEdit = false;

	/**
	 * Integer codes for the two kinds of user.
	 */
	public static final int HAPS_USER = 2;
	public static final int APP_USER = 1;

	public static final int SHARE = 5;

	/**
	 * Mutable, so it starts at 25 but can be changed at runtime.
	 */
	public static int totalComment = 25;

	/**
	 * Paging offsets start at 0. Each of the three lists below keeps its own offset, so paging one
	 * doesn't move the others.
	 */
	public static int skip = 0;
	public static int currentMenuId = 1;
	public static int currentUserId = 1;
	public static int cameraIndex = 0;
	public static int flashMode = 0;
	public static int isAddHap = 0;

	public static ArrayList<Hap> exploreHaps;
	public static int skipLatest = 0;
	public static int skipPopular = 0;
	public static int skipClose = 0;

	/**
	 * Both minimums are 1; no units are stated here.
	 */
	public static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
	public static long MIN_TIME_BW_UPDATES = 1;
	/**
	 * Stays 0.0, 0.0 until a location is written, so readers can't tell an unset fix from a real
	 * one at those coordinates.
	 */
	public static double lat = 0.0;
	public static double lng = 0.0;

	/**
	 * Passed to GCMRegistrar.register when FacebookLogin finds no GCM id.
	 */
	public final static String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * The broadcast action and extra key have to match between sender and receiver of a push
	 * message.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.zendavel.app.gcm.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	
	/* URL Constants */

	public final static String ACTION_URL = System.getProperty("hapn.service.url", "https://service.example/ictestuser/Haps/WebService/");

	/**
	 * Keys, presumably for JSON or bundle lookups; changing a value breaks every reader that uses
	 * the old string.
	 */
	public static final String RESULT = "result";
	public static final String USER = "User";
	public static final String HAPS_DETAILS_ID = "hapsDetailId";
	public static final String USER_ID = "userId";
	public static final String USER_ACCOUNT = "account";
	public static final String USER_GEOLOCATION = "geolocation";
	public static final String USER_PROFILE = "userProfile";

	public static final String NOTIFICATION = "notification";

	public static final String SOCIAL_THEME_BLUE = "blue";
	public static final String SOCIAL_THEME_WHITE = "white";

    public static final String TERM_URL = "http://service.example/terms.html";
    public static final String PRIVECY_POLICY_URL = "http://service.example/privacy.html";
    public static final String RATE_URL = "http://service.example/rate";
    public static final String HELP_URL = "http://service.example/help.html";

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static final String TWITTER_PACKAGE = "com.twitter.android";

	public static final String WHATSAPP_PACKAGE = "com.whatsapp";
	public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Each value is a package name followed by "&hl=en", for example "com.whatsapp&hl=en",
     * suitable for appending after an "id=" query parameter.
     */
    public static final String FACEBOOK_PLAY_STORE_URL = Constants.FACEBOOK_PACKAGE+"&hl=en";
    public static final String TWITTER_PLAY_STORE_URL = Constants.TWITTER_PACKAGE+"&hl=en";
	public static final String WHATSAPP_PLAY_STORE_URL = Constants.WHATSAPP_PACKAGE+"&hl=en";
	public static final String INSTAGRAM_PLAY_STORE_URL = Constants.INSTAGRAM_PACKAGE+"&hl=en";
}
