/*
 * A plain holder in which each private field has one getter and one setter, with no other logic.
 * Nothing keeps the fields consistent with each other, and any of them may be unset. When an entry
 * is read back from Gson text, a field absent from the text keeps its default: 0 for userId, false
 * for followerHaps and null for every other field.
 */
package com.zendavel.app.classes;

import com.zendavel.app.models.response.CollaborateFriendResponse;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapnDetailsResponse;
import com.zendavel.app.models.response.SearchUserResponse;
import com.zendavel.app.models.response.User;

import java.util.ArrayList;

/**
 * The state of one screen: MainActivity stores it as Gson text in the back-stack entry and reads
 * it back, so every field is plain data (no View, Context or Bitmap). The hash tag type is named
 * in full because classes.HashTag, a span in this package, would hide it.
 */
public class UIDataStack {

	/**
	 * Gson matches the stored text to these field names, so renaming a field drops its value from
	 * entries that were already stored.
	 */
	private int userId;
	/**
	 * May be set together with hap; InviteFriendsAction uses this id only when hap is null.
	 */
	private String hapId;
	private Hap hap;
	private HapnDetailsResponse hapnDetails;
	/**
	 * Declared as ArrayList, so Gson rebuilds that concrete type when it reads the entry back.
	 */
	private ArrayList<Hap> haps;
	private User userProfile;
	private String viewId;
	private String searchTag;
	private com.zendavel.app.models.response.HashTag hashTag;
	private SearchUserResponse searchUserRes;
	private boolean followerHaps;
	private String friendId;
	private CollaborateFriendResponse collaborators;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHapId() {
		return hapId;
	}

	public void setHapId(String hapId) {
		this.hapId = hapId;
	}

	public Hap getHap() {
		return hap;
	}

	public void setHap(Hap hap) {
		this.hap = hap;
	}

	public HapnDetailsResponse getHapnDetails() {
		return hapnDetails;
	}

	public void setHapnDetails(HapnDetailsResponse hapnDetails) {
		this.hapnDetails = hapnDetails;
	}

	public ArrayList<Hap> getHaps() {
		return haps;
	}

	public void setHaps(ArrayList<Hap> haps) {
		this.haps = haps;
	}

	public User getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(User userProfile) {
		this.userProfile = userProfile;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getSearchTag() {
		return searchTag;
	}

	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}

	public com.zendavel.app.models.response.HashTag getHashTag() {
		return hashTag;
	}

	public void setHashTag(com.zendavel.app.models.response.HashTag hashTag) {
		this.hashTag = hashTag;
	}

	public SearchUserResponse getSearchUserRes() {
		return searchUserRes;
	}

	public void setSearchUserRes(SearchUserResponse searchUserRes) {
		this.searchUserRes = searchUserRes;
	}

	/**
	 * Gson stores this under the field name followerHaps; it reads fields, not this is-prefixed
	 * getter.
	 */
	public boolean isFollowerHaps() {
		return followerHaps;
	}

	public void setFollowerHaps(boolean followerHaps) {
		this.followerHaps = followerHaps;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public CollaborateFriendResponse getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(CollaborateFriendResponse collaborators) {
		this.collaborators = collaborators;
	}
}
