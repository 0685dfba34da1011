package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : Registration
 *  Description :
 *  this class represent the registration request
 */
public class Registration {
    @SerializedName("UserName")
    private String uname;
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("FacebookID")
    private String facebookId;
    @SerializedName("OSVersion")
    private String osVersion;
    @SerializedName("UserType")
    private String userType;
    @SerializedName("UserToken")
    private String userToken;
    @SerializedName("FirstName")
    private String fname;
    @SerializedName("LastName")
    private String lname;
    @SerializedName("Gender")
    private String gender;
    /**
     * A local file path or "drawable://..."; HttpPostAsynkTask reads this exact key to add a
     * readable file as ImageData.
     */
    @SerializedName("Image")
    private String image;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
