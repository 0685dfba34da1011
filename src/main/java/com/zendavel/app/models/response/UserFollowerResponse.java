/*
 * Gson wrapper for follower replies that holds a result string and two UserFollower lists under
 * separate keys, FollowersList and UserList; whichever key a reply lacks leaves its list null, so
 * check both lists before iterating.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : UserFollowerResponse
 *  Description :
 *  this class represent user follower response
 */
public class UserFollowerResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("FollowersList")
    private ArrayList<UserFollower> followers;
    @SerializedName("UserList")
    private ArrayList<UserFollower> userList;

    public String getResult() {
        return result;
    }

    public ArrayList<UserFollower> getFollowers() {
        return followers;
    }

    public ArrayList<UserFollower> getUserList() {
        return userList;
    }
}
