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
    @SerializedName("Lat")
    private String lat;
    @SerializedName("Lng")
    private String lng;
    @SerializedName("CollaboratorID")
    private String collaboratorId;
    @SerializedName("HapsID")
    private String hapId;
    @SerializedName("Description")
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public String getHapsStory() {
        return hapsStory;
    }

    public void setHapsStory(String hapsStory) {
        this.hapsStory = hapsStory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCollaboratorId() {
        return collaboratorId;
    }

    public void setCollaboratorId(String collaboratorId) {
        this.collaboratorId = collaboratorId;
    }

    public String getHapId() {
        return hapId;
    }

    public void setHapId(String hapId) {
        this.hapId = hapId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
