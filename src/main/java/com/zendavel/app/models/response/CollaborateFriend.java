package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;
import com.zendavel.app.fragments.listener.FreindList;

/*
 *  Class : CollaborateFriend
 *  Description :
 *  this class represent a friend who can be invited to collaborate
 */
public class CollaborateFriend implements FreindList {
    /**
     * There are no setters, so these values only ever come from parsing.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("UserName")
    private String uname;
    /**
     * The selection key for invitations.
     */
    @SerializedName("Email")
    private String email;
    @SerializedName("ProfileImage")
    private String profileImage;

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Selection matches on this value, so two friends with the same email count as one.
     */
    public String getEmail() {
        return email;
    }

    public String getProfileImage() {
        return profileImage;
    }

}
