package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : ReqFollowers
 *  Description :
 *  this class represent the request of the follower lists
 */
public class ReqFollowers {
    @SerializedName("UserID")
    private String userId;
    @SerializedName("FriendID")
    private String friendId;
    @SerializedName("IsFollower")
    private String isFollower;
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    @SerializedName("totalRecords")
    private String totalRecords;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
