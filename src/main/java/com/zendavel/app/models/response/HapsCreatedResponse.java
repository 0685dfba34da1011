/*
 * Holds a hap ID and an image path decoded from the keys ID and path. It also holds two local
 * values, a first-image Bitmap and a title, which have no annotation and are set through their
 * setters.
 */
package com.zendavel.app.models.response;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/*
 *  Class : HapsCreatedResponse
 *  Description:
 *  this model class represent  craated hap details
 */
public class HapsCreatedResponse {
    @SerializedName("ID")
    private String hapId;
    @SerializedName("path")
    private String imagePath;
    /**
     * This field is filled with setFirstImage; the JSON keys ID and path never reach it.
     */
    private Bitmap firstImage;
    private String hapTitle;

    public String getHapTitle() {
        return hapTitle;
    }

    public void setHapTitle(String hapTitle) {
        this.hapTitle = hapTitle;
    }

    public String getHapId() {
        return hapId;
    }

    public void setHapId(String hapId) {
        this.hapId = hapId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(Bitmap firstImage) {
        this.firstImage = firstImage;
    }
}
