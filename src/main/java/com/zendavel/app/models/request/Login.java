/*
 * Holds the login body. Gson writes the four fields under the keys in their annotations, and with
 * only setters the object is built and sent but never read in Java.
 */
package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : Login
 *  Description :
 *  this class represent the login request
 */
public class Login {
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    /**
     * DeviceType and UserToken use the same keys that Registration sends, so both requests carry
     * them.
     */
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("UserToken")
    private String userToken;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
