package com.zendavel.app.models;

import com.zendavel.app.fragments.listener.NotificationListener;

/*
 *  Class : NotificationHeader
 *  Description :
 *  this class represent a section header in the notification list
 */
public class NotificationHeader implements NotificationListener {
    /**
     * Has no JSON key, so it only holds the section title set by the screen.
     */
    private String headerText;
    /**
     * False until set; it only applies to this header.
     */
    private boolean isFollowerReq;

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    @Override
    public boolean isHeader() {
        // Always true, which is how the notification list tells a section header from an entry.
        return true;
    }

    @Override
    public boolean isFollowerReq() {
        return isFollowerReq;
    }

    @Override
    public void setIsFollowerReq(boolean isFollowerReq) {
        this.isFollowerReq = isFollowerReq;
    }
}
