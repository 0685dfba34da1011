package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : UserHapsLike
 *  Description :
 *  this class represent the request of addUserHapsLike
 */
public class UserHapsLike {
    @SerializedName("HapsID")
    private String hapsId;
    /**
     * The hap owner; userId is the liker.
     */
    @SerializedName("SourceUserID")
    private String sourceUserId;
    @SerializedName("UserID")
    private String userId;

    public void setHapsId(String hapsId) {
        this.hapsId = hapsId;
    }

    /**
     * Takes the hap owner; the liker goes in setUserId.
     */
    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
