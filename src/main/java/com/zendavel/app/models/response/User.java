/*
 * Carries a user's profile as parsed from the server, and also serves as the body of the profile
 * update request. Gson maps each annotated field to its key. currentUsr is transient, so by
 * default Gson skips it both when reading and when writing. Several fields are request only, with
 * a setter but no getter. The counts and settings have both, so they can be read from a response
 * and changed in Java.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : User
 *  Description :
 *  this class represent user profile details
 */
public class User {
    /**
     * id is what identifies a parsed user; it has a getter but no setter.
     */
    @SerializedName("ID")
    private String id;
    /**
     * Request only (UpdateUserProfile); separate from id.
     */
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    /**
     * Only the first name is kept; this class has no LastName key.
     */
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("UserLocation")
    private String userLocation;
    /**
     * Request only (UpdateUserProfile); the server stores it as UserLocation.
     */
    @SerializedName("Location")
    private String location;
    @SerializedName("UserDescription")
    private String userDescription;
    /**
     * ProfileImage is the picture the server returns, while the Image key below is what an update
     * sends, so setting one does not change the other.
     */
    @SerializedName("ProfileImage")
    private String profileImage;
    /**
     * Request only: a local file path; HttpPostAsynkTask reads this exact key to add the file as
     * ImageData.
     */
    @SerializedName("Image")
    private String image;
    /**
     * The account status and both settings are strings with getters and setters, so their values
     * are whatever text the server sends or the caller sets.
     */
    @SerializedName("UserAccountStatus")
    private String userAccountStatus;
    /**
     * The key spells "Geolocation" with a lower-case l.
     */
    @SerializedName("UserGeolocationSetting")
    private String userGeoLocationSetting;
    @SerializedName("UserPushNotificationSetting")
    private String userPushNotificationSetting;
    /**
     * The counts are strings, not numbers, so any arithmetic on them needs a parse first, and that
     * parse can fail on empty or non-numeric text.
     */
    @SerializedName("FollowerCnt")
    private String followerCnt;
    @SerializedName("FollowingCnt")
    private String followingCnt;
    @SerializedName("HapsCnt")
    private String hapsCnt;
    /**
     * UserCanFollow is also a string rather than a boolean, and it has a setter, so a caller can
     * change it on a parsed object.
     */
    @SerializedName("UserCanFollow")
    private String userCanFollow;
    /**
     * FollowApproval and RequestApproval have getters only, so their values come only from
     * responses.
     */
    @SerializedName("FollowApproval")
    private String followApproval;
    @SerializedName("RequestApproval")
    private String requestApproval;
    /**
     * Has no JSON key, so it is false after parsing and only marks the signed-in user's profile.
     */
    private transient boolean currentUsr;

    public String getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserAccountStatus() {
        return userAccountStatus;
    }

    public void setUserAccountStatus(String userAccountStatus) {
        this.userAccountStatus = userAccountStatus;
    }

    public String getUserGeoLocationSetting() {
        return userGeoLocationSetting;
    }

    public void setUserGeoLocationSetting(String userGeoLocationSetting) {
        this.userGeoLocationSetting = userGeoLocationSetting;
    }

    public String getUserPushNotificationSetting() {
        return userPushNotificationSetting;
    }

    public void setUserPushNotificationSetting(String userPushNotificationSetting) {
        this.userPushNotificationSetting = userPushNotificationSetting;
    }

    public String getFollowerCnt() {
        return followerCnt;
    }

    public void setFollowerCnt(String followerCnt) {
        this.followerCnt = followerCnt;
    }

    public String getFollowingCnt() {
        return followingCnt;
    }

    public void setFollowingCnt(String followingCnt) {
        this.followingCnt = followingCnt;
    }

    public String getHapsCnt() {
        return hapsCnt;
    }

    public void setHapsCnt(String hapsCnt) {
        this.hapsCnt = hapsCnt;
    }

    public String getUserCanFollow() {
        return userCanFollow;
    }

    public void setUserCanFollow(String userCanFollow) {
        this.userCanFollow = userCanFollow;
    }

    public String getFollowApproval() {
        return followApproval;
    }

    public String getRequestApproval() {
        return requestApproval;
    }

    public void setCurrentUsr(boolean currentUsr) {
        this.currentUsr = currentUsr;
    }
}
