/*
 * Builds and caches Universal Image Loader display options for four kinds of image. Each getter
 * builds its options on first call and returns the same object afterwards. Each set shows its own
 * placeholder while loading, for an empty URI and on failure. Each caches in memory and on disc,
 * downsamples by powers of two and decodes to RGB_565, which halves memory against ARGB_8888 and
 * drops alpha. The fields are public and unsynchronized; setting one to null makes its getter
 * build it again.
 */
package com.zendavel.app.utils;

import android.graphics.Bitmap;

import com.zendavel.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptionUtility {

	/**
	 * Null until the matching getter runs, so read options through the getters and not these
	 * fields.
	 */
	public static DisplayImageOptions displayOptionsProfile;
	public static DisplayImageOptions displayOptionsComment;
	public static DisplayImageOptions displayOptionsFriends;
	public static DisplayImageOptions displayOptionsProfileViewHap;

	/**
	 * Options for profile pictures, using the profile placeholder.
	 */
	public static DisplayImageOptions getDisplayOptionProfile() {
		if (displayOptionsProfile == null) {
			displayOptionsProfile = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.resetViewBeforeLoading()
					.showImageOnFail(R.drawable.profile_place_holder)
					.showImageForEmptyUri(R.drawable.profile_place_holder)
					.showImageOnLoading(R.drawable.profile_place_holder)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptionsProfile;
	}

	/**
	 * Same settings as the profile options but with the comment placeholder.
	 */
	public static DisplayImageOptions getDisplayOptionComment() {
		if (displayOptionsComment == null) {
			displayOptionsComment = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.resetViewBeforeLoading()
					.showImageOnFail(R.drawable.comment_place_holder)
					.showImageForEmptyUri(R.drawable.comment_place_holder)
					.showImageOnLoading(R.drawable.comment_place_holder)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptionsComment;
	}

	/**
	 * Same settings but with the friends placeholder.
	 */
	public static DisplayImageOptions getDisplayOptionFriends() {
		if (displayOptionsFriends == null) {
			displayOptionsFriends = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.resetViewBeforeLoading()
					.showImageOnFail(R.drawable.friends_place_holder)
					.showImageForEmptyUri(R.drawable.friends_place_holder)
					.showImageOnLoading(R.drawable.friends_place_holder)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptionsFriends;
	}

	/**
	 * Same settings but with the haps placeholder, for haps shown in profile view.
	 */
	public static DisplayImageOptions getDisplayOptionProfileViewHap() {
		if (displayOptionsProfileViewHap == null) {
			displayOptionsProfileViewHap = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.resetViewBeforeLoading()
					.showImageOnFail(R.drawable.haps_place_holder)
					.showImageForEmptyUri(R.drawable.haps_place_holder)
					.showImageOnLoading(R.drawable.haps_place_holder)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptionsProfileViewHap;
	}
}
