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
    /**
     * IsFollower is a string flag; the text set here is sent unchanged.
     */
    @SerializedName("IsFollower")
    private String isFollower;
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    @SerializedName("totalRecords")
    private String totalRecords;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    /**
     * Paging values are sent as text, so convert counts to strings before setting them.
     */
    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
