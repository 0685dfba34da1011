/*
 * Gson model for a user-search reply: a result string and the list under the key User, which stays
 * null when that key is missing.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : SearchUserResponse
 *  Description :
 *  this class represent search  response
 */
public class SearchUserResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("User")
    private ArrayList<User> users;

    public String getResult() {
        return result;
    }

    public ArrayList<User> getUsers() {
        return users;
    }
}
