package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : FriendListToCollaborate
 *  Description :
 *  this class represent the request of GetFriendListToCollaborate
 */
public class FriendListToCollaborate {
    /**
     * The hap key is plural, HapsID, as in the other hap requests.
     */
    @SerializedName("HapsID")
    private String hapsId;
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    @SerializedName("totalRecords")
    private String totalRecords;
    @SerializedName("UserID")
    private String userId;

    public void setHapsId(String hapsId) {
        this.hapsId = hapsId;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
