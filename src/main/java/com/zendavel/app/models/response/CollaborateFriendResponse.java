/*
 * Holds one Gson-decoded reply that carries a result string, an email and a list of
 * CollaborateFriend entries; the getters hand back the stored references and the setters replace
 * them.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  Class : CollaborateFriendResponse
 *  Description :
 *  This class represent collaborate friend list response
 */
public class CollaborateFriendResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("CollaborateEmail")
    private String collaborateEmail;
    @SerializedName("FriendList")
    private ArrayList<CollaborateFriend> friendList;

    public String getResult() {
        return result;
    }

    public String getCollaborateEmail() {
        return collaborateEmail;
    }

    public ArrayList<CollaborateFriend> getFriendList() {
        return friendList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCollaborateEmail(String collaborateEmail) {
        this.collaborateEmail = collaborateEmail;
    }

    public void setFriendList(ArrayList<CollaborateFriend> friendList) {
        this.friendList = friendList;
    }
}
