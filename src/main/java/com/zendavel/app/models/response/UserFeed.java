/*
 * Models one notification row as Gson decodes it from keys such as TypeID, HapsID and FriendID,
 * plus two local values, displayText and isFollowerReq, that have no annotation. Through
 * NotificationListener, code that holds only the interface can call isHeader, which always returns
 * false here, and can read or set the follower-request flag. Every server value, TypeID and
 * AcceptInvitation included, is kept as an unparsed String.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;
import com.zendavel.app.fragments.listener.NotificationListener;

/*
 *  Class : UserFeed
 *  Description :
 *  this class represent raw notification details
 */
public class UserFeed implements NotificationListener {
    @SerializedName("ID")
    private String Id;
    @SerializedName("HapsTitle")
    private String hapsTitle;
    @SerializedName("HapsID")
    private String hapsId;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("FriendID")
    private String friendId;
    @SerializedName("UserName")
    private String userName;
    /**
     * IsUserOwnHaps is kept as text; compare the string, because nothing here turns it into a
     * boolean.
     */
    @SerializedName("IsUserOwnHaps")
    private String isUserOwnHaps;
    /**
     * TypeID is stored unparsed, so any check against it must either compare strings or parse the
     * value first.
     */
    @SerializedName("TypeID")
    private String typeId;
    @SerializedName("HapsImagePath")
    private String hapsImagePath;
    @SerializedName("DateEdit")
    private String dateEdit;
    @SerializedName("AcceptInvitation")
    private String acceptInvitation;
    @SerializedName("ProfileImage")
    private String profileImage;
    /**
     * It has no annotation, so Gson fills it only from a key literally named displayText;
     * otherwise setDisplayText sets it.
     */
    private String displayText;
    @SerializedName("Comment")
    private String comment;
    /**
     * It is false after decoding unless the JSON has a key named isFollowerReq; setIsFollowerReq
     * is the interface method that changes it.
     */
    private boolean isFollowerReq;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setHapsTitle(String hapsTitle) {
        this.hapsTitle = hapsTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsUserOwnHaps(String isUserOwnHaps) {
        this.isUserOwnHaps = isUserOwnHaps;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setAcceptInvitation(String acceptInvitation) {
        this.acceptInvitation = acceptInvitation;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setHapsId(String hapsId) {
        this.hapsId = hapsId;
    }

    public void setDateEdit(String dateEdit) {
        this.dateEdit = dateEdit;
    }

    public void setHapsImagePath(String hapsImagePath) {
        this.hapsImagePath = hapsImagePath;
    }

    public String getId() {
        return Id;
    }

    public String getHapsTitle() {
        return hapsTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIsUserOwnHaps() {
        return isUserOwnHaps;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getAcceptInvitation() {
        return acceptInvitation;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getHapsId() {
        return hapsId;
    }

    public String getDateEdit() {
        return dateEdit;
    }

    public String getHapsImagePath() {
        return hapsImagePath;
    }

    /**
     * Fixed at false for every instance, unlike isFollowerReq, which can differ from one object to
     * the next.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isFollowerReq() {
        return isFollowerReq;
    }

    @Override
    public void setIsFollowerReq(boolean isFollowerReq) {
        this.isFollowerReq = isFollowerReq;
    }
}
