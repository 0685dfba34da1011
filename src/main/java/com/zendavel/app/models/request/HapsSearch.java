package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HapsSearch
 *  Description :
 *  this class represent the request of GetHapsBySearch
 */
public class HapsSearch {
    @SerializedName("SearchKeyword")
    private String searchKeyword;
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    @SerializedName("totalRecords")
    private String totalRecords;
    @SerializedName("UserID")
    private String userId;

    /**
     * The keyword is sent as given; nothing here trims or encodes it.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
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
