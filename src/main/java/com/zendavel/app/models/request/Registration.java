/*
 * Holds the registration body with account, device and profile fields, each written by Gson under
 * the key in its annotation. Every field has only a setter, so the object is filled and serialized
 * but never read back in Java.
 */
package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : Registration
 *  Description :
 *  this class represent the registration request
 */
public class Registration {
    /**
     * The field names are shortened (uname, fname, lname) while the keys are UserName, FirstName
     * and LastName, so match by key when comparing with the server side.
     */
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
    /**
     * OSVersion, like DeviceType, is a string the caller supplies; nothing in this class reads the
     * platform.
     */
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
    /**
     * Gender is a free string, and this class puts no limit on its values.
     */
    @SerializedName("Gender")
    private String gender;
    /**
     * A local file path or "drawable://..."; HttpPostAsynkTask reads this exact key to add a
     * readable file as ImageData.
     */
    @SerializedName("Image")
    private String image;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
