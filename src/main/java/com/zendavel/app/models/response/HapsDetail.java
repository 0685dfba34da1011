/*
 * Read-only Gson model for one entry keyed by ID that also names its parent through HapsID, along
 * with user, description, image path, creation date and comment text. It has no setters, so its
 * values come from deserialization, and any key missing from the JSON makes the matching getter
 * return null.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HapsDetail
 *  Description:
 *  this model class represent hap details
 */
public class HapsDetail {
    /**
     * The field is spelled Id with a capital letter; getId is its accessor.
     */
    @SerializedName("ID")
    private String Id;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("HapsID")
    private String hapsId;
    @SerializedName("Description")
    private String description;
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("DateCreate")
    private String dateCreate;
    @SerializedName("Comment")
    private String comment;

    public String getId() {
        return Id;
    }

    public String getUserId() {
        return userId;
    }

    public String getHapsId() {
        return hapsId;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUserName() {
        return userName;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getComment() {
        return comment;
    }
}
