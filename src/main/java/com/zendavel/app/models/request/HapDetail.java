/*
 * Holds the JSON body of the hap list requests: the location, the asking user, a filter type,
 * paging, and the IsUserOwnHaps, IsFriendHaps, FriendID and SearchKeyword keys. Gson writes each
 * field under the key in its annotation. There are only setters, so nothing here reads a value
 * back.
 */
package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HapDetail
 *  Description :
 *  this class represent the request of the hap lists
 */
public class HapDetail {
    @SerializedName("Lat")
    private String lat;
    @SerializedName("Lng")
    private String lng;
    @SerializedName("UserID")
    private String userId;
    /**
     * This status and the Is... keys below are strings, not booleans or numbers. They go into the
     * JSON as whatever text the caller sets.
     */
    @SerializedName("UserLocationStatus")
    private String userLocationStatus;
    @SerializedName("FilterType")
    private String filterType;
    /**
     * Paging keys are lower camel case, unlike every other key.
     */
    @SerializedName("skip")
    private String skip;
    /**
     * skip and totalRecords are strings too, so the paging numbers must be passed already
     * formatted as text.
     */
    @SerializedName("totalRecords")
    private String totalRecords;
    @SerializedName("IsUserOwnHaps")
    private String isUserOwnHaps;
    @SerializedName("FriendID")
    private String friendId;
    @SerializedName("IsFriendHaps")
    private String isFriendHaps;
    @SerializedName("SearchKeyword")
    private String searchKeyword;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLocationStatus(String userLocationStatus) {
        this.userLocationStatus = userLocationStatus;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setIsUserOwnHaps(String isUserOwnHaps) {
        this.isUserOwnHaps = isUserOwnHaps;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setIsFriendHaps(String isFriendHaps) {
        this.isFriendHaps = isFriendHaps;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
