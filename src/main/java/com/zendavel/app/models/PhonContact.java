package com.zendavel.app.models;

import com.zendavel.app.fragments.listener.FreindList;

/*
 *  Class : PhonContact
 *  Description :
 *  this class represent a contact read from the phone
 */
public class PhonContact implements FreindList {
    /**
     * Has no JSON key, so it is only filled from the phone's contacts.
     */
    private int id;
    private String name;
    private String mobileNumber;
    private String email;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Invitations are matched on email, so a contact chosen for an invitation needs one set here.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
