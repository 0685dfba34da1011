/*
 * Represents one comment both as a parsed response and as the body of a request. When reading,
 * Gson fills id, dateCreate and the commenter fields. For sending, setters fill hapsId, userId and
 * sourceUserId, which have no getters.
 */
package com.zendavel.app.models.response;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HapsComment
 *  Description :
 *  this class represent a hap comment
 */
public class HapsComment {
    /**
     * id, comment, dateCreate, imagePath and userName have both getters and setters, so a comment
     * can be filled in Java as well as parsed.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("Comment")
    private String comment;
    @SerializedName("HapsID")
    private String hapsId;
    @SerializedName("UserID")
    private String userId;
    /**
     * Request only: the hap owner. Gson leaves out nulls, so a request sends only the keys set.
     */
    @SerializedName("SourceUserID")
    private String sourceUserId;
    /**
     * The date stays the server's raw string; no parsing or format is applied here.
     */
    @SerializedName("DateCreate")
    private String dateCreate;
    /**
     * The commenter's picture.
     */
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("UserName")
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setHapsId(String hapsId) {
        this.hapsId = hapsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
