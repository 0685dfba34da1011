/*
 * Gson wrapper for a notification reply: a result string and the UserFeed entries under the key
 * UserFeed, which stay null if that key is absent.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : UserFeedResponse
 *  Description :
 *  this class represent notification response
 */
public class UserFeedResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("UserFeed")
    private ArrayList<UserFeed> userFeeds;

    public String getResult() {
        return result;
    }

    public ArrayList<UserFeed> getUserFeeds() {
        return userFeeds;
    }
}
