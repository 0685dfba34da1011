package com.zendavel.app.models;

import java.io.Serializable;

/*
 *  Class : NotificationData
 *  Description :
 *  this class represent the extras of a push notification
 */
public class NotificationData implements Serializable {
    /**
     * The version id is fixed, so a copy passed as a Serializable extra still reads back after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Extra "NotificationTypeID": "2" invitation, "3" declined.
     */
    private String notificationTypeId;
    /**
     * Extra "data".
     */
    private String data;
    /**
     * Extra "HapsID".
     */
    private String hapsId;
    /**
     * Extra "HapsTitle", URL-encoded.
     */
    private String hapsTitle;
    /**
     * Extra "LoginUserID": the invitee.
     */
    private String loginUserId;
    /**
     * Extra "UserID": the inviter.
     */
    private String userId;
    /**
     * Extra "UserName": the inviter, URL-encoded.
     */
    private String userName;

    /**
     * The type is compared as text ("2" or "3"), not as a number.
     */
    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(String notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHapsId() {
        return hapsId;
    }

    public void setHapsId(String hapsId) {
        this.hapsId = hapsId;
    }

    /**
     * Returned still URL-encoded; decode it before display.
     */
    public String getHapsTitle() {
        return hapsTitle;
    }

    public void setHapsTitle(String hapsTitle) {
        this.hapsTitle = hapsTitle;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returned still URL-encoded, like the hap title; decode it before display.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
