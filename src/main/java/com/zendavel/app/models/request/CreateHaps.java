/*
 * Holds the JSON body for creating or editing a hap, and for adding its photo. Gson writes each
 * field under the key in its annotation. Every field has a setter and none has a getter, so the
 * object is only filled and sent, never read back in Java.
 */
package com.zendavel.app.models.request;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : CreateHaps
 *  Description :
 *  this class represent the request of CreateHaps, EditHaps and addHapsPhoto
 */
public class CreateHaps {
    @SerializedName("UserID")
    private String userId;
    @SerializedName("Title")
    private String title;
    @SerializedName("HashTag")
    private String hashTag;
    @SerializedName("HapsStory")
    private String hapsStory;
    /**
     * A local file path; HttpPostAsynkTask reads this exact key to add the file as ImageData.
     */
    @SerializedName("Image")
    private String image;
    /**
     * Latitude and longitude are strings, so whatever text the caller sets is exactly what goes
     * into the JSON.
     */
    @SerializedName("Lat")
    private String lat;
    @SerializedName("Lng")
    private String lng;
    @SerializedName("CollaboratorID")
    private String collaboratorId;
    /**
     * The field name hapId has no s, but its JSON key is HapsID.
     */
    @SerializedName("HapsID")
    private String hapId;
    @SerializedName("Description")
    private String description;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setHapsStory(String hapsStory) {
        this.hapsStory = hapsStory;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCollaboratorId(String collaboratorId) {
        this.collaboratorId = collaboratorId;
    }

    public void setHapId(String hapId) {
        this.hapId = hapId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
