/*
 * Models one hap as Gson decodes it from keys such as ID, Title and LikeStatus, plus a local
 * isOpened flag that the JSON mapping does not name. Every server value, counts included, is kept
 * as a String, so callers parse numbers themselves, and a missing key leaves its field null. The
 * same class is the element type of the lists in HapResponse and HapnDetailsResponse.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : Hap
 *  Description :
 *  this model class represent hap response
 */
public class Hap {
    @SerializedName("ID")
    private String id;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("Title")
    private String title;
    @SerializedName("PublishDate")
    private String publishDate;
    @SerializedName("UserName")
    private String userName;
    /**
     * The JSON key is HapsStory while the field is hapsStory; Gson goes only by the annotation, so
     * the two need not match.
     */
    @SerializedName("HapsStory")
    private String hapsStory;
    @SerializedName("CollaboratorID")
    private String collaboratorId;
    @SerializedName("HashTag")
    private String hashTag;
    /**
     * Counts arrive as strings: a CommentCount of "12" stays "12" and must go through
     * Integer.parseInt before any arithmetic, and that call throws on null or non-numeric text.
     */
    @SerializedName("CommentCount")
    private String commentCount;
    @SerializedName("LikeCount")
    private String likeCount;
    @SerializedName("ShareCount")
    private String shareCount;
    @SerializedName("TotalImageCount")
    private String totalImageCount;
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("LikeStatus")
    private String likeStatus;
    /**
     * It has no annotation, so Gson fills it only from a key literally named isOpened; when that
     * key is absent it stays false, and setOpened changes it.
     */
    private boolean isOpened;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHapsStory(String hapsStory) {
        this.hapsStory = hapsStory;
    }

    public void setCollaboratorId(String collaboratorId) {
        this.collaboratorId = collaboratorId;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setTotalImageCount(String totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * This boolean getter returns the local flag, not a server field.
     */
    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        this.isOpened = opened;
    }

    public String getId() {
        return id;
    }

    /**
     * LikeStatus is kept as a raw string, and nothing in this class turns it into a boolean.
     */
    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getHapsStory() {
        return hapsStory;
    }

    public String getCollaboratorId() {
        return collaboratorId;
    }

    public String getHashTag() {
        return hashTag;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getTotalImageCount() {
        return totalImageCount;
    }

    public String getImagePath() {
        return imagePath;
    }

}
