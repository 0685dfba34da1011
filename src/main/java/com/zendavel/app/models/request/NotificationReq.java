package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : NotificationReq
 *  Description :
 *  this class represent the request of getUserFeed
 */
public class NotificationReq {
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    @SerializedName("totalRecords")
    private String totalRecords;
    /**
     * Sent as text under the same key User reads back as UserAccountStatus.
     */
    @SerializedName("UserAccountStatus")
    private String userAccountStatus;
    @SerializedName("UserID")
    private String userId;

    /**
     * Paging values are sent as text, so convert counts to strings before setting them.
     */
    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setUserAccountStatus(String userAccountStatus) {
        this.userAccountStatus = userAccountStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
