/*
 * Models one follower or listed user as Gson decodes it, with every server value kept as a String
 * and one local boolean, isFollowed, that has no annotation. It implements FreindList and gives a
 * getter and a setter for every field. Several JSON keys that look alike are distinct fields, not
 * aliases, so read the one the reply actually contains.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;
import com.zendavel.app.fragments.listener.FreindList;

/*
 *  Class : UserFollower
 *  Description :
 *  this class represent follower details
 */
public class UserFollower implements FreindList {
    @SerializedName("ID")
    private String Id;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserAccountStatus")
    private String userAccountStatus;
    @SerializedName("ProfileImagePath")
    private String profileImagePath;
    /**
     * isUserCanFollow and UserCanFollow (below) are separate keys stored in separate fields, and
     * setting one never changes the other.
     */
    @SerializedName("isUserCanFollow")
    private String isUserCanFollow;
    /**
     * In the same way, ReqApproval and RequestApproval map to two independent fields.
     */
    @SerializedName("ReqApproval")
    private String reqApproval;
    @SerializedName("FollowStatus")
    private String followStatus;
    @SerializedName("FriendID")
    private String friendId;
    @SerializedName("UserCanFollow")
    private String userCanFollow;
    @SerializedName("RequestApproval")
    private String requestApproval;
    /**
     * Kept as text even though the key reads like a flag; nothing here converts it to a boolean.
     */
    @SerializedName("isBothFollower")
    private String isBothFollower;
    /**
     * Local state with no annotation; setIsFollowed and setFollowed both write this one field, so
     * either can be used and the last call wins.
     */
    private boolean isFollowed;

    /**
     * For example, setIsFollowed(true) followed by setFollowed(false) leaves isFollowed()
     * returning false.
     */
    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReqApproval() {
        return reqApproval;
    }

    public void setReqApproval(String reqApproval) {
        this.reqApproval = reqApproval;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    /**
     * The field is spelled Id with a capital letter; getId and setId are its accessors.
     */
    public String getId() {
        return Id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAccountStatus() {
        return userAccountStatus;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public String getIsUserCanFollow() {
        return isUserCanFollow;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getUserCanFollow() {
        return userCanFollow;
    }

    public String getRequestApproval() {
        return requestApproval;
    }

    public String getIsBothFollower() {
        return isBothFollower;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAccountStatus(String userAccountStatus) {
        this.userAccountStatus = userAccountStatus;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public void setIsUserCanFollow(String isUserCanFollow) {
        this.isUserCanFollow = isUserCanFollow;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setUserCanFollow(String userCanFollow) {
        this.userCanFollow = userCanFollow;
    }

    public void setRequestApproval(String requestApproval) {
        this.requestApproval = requestApproval;
    }

    public void setIsBothFollower(String isBothFollower) {
        this.isBothFollower = isBothFollower;
    }
}
