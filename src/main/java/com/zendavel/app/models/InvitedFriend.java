package com.zendavel.app.models;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : InvitedFriend
 *  Description :
 *  this class represent a friend or phone contact selected for a collaboration invitation
 */
public class InvitedFriend {
    /**
     * The friend's user id, or "0" for a phone contact.
     */
    @SerializedName("ID")
    private String id;
    /**
     * The selection key: entries are matched on the e-mail.
     */
    @SerializedName("Email")
    private String email;

    /**
     * Phone contacts all take "0", so the id cannot tell them apart; compare entries by email
     * instead.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
